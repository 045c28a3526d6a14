/*
 * Wraps Volley request building: each method creates one request around the caller's listeners and
 * adds it to the given queue. The GET variants put the parameter map into the URL through
 * appendParams. The POST variants send it as a form body, either through getParams or, for the
 * JSON-reply POST, through an overridden getBody. getInstance lazily creates one shared instance,
 * and the constructor keeps nothing from its context.
 */
package com.welbelor.manager.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class HttpHelper {
    private static HttpHelper mHttpManager;

    private HttpHelper(Context context) {

    }

    /**
     * The first call creates the instance; later calls return it no matter which context they
     * pass.
     */
    public static HttpHelper getInstance(Context context) {
        if (mHttpManager == null) {
            mHttpManager = new HttpHelper(context);
        }
        return mHttpManager;
    }

    /**
     * This StringRequest constructor uses GET and keeps Volley's default caching, while the POST
     * variants turn caching off.
     */
    public void CommonHttpRequestNoParam(final RequestQueue mQueue, final String url, Response.Listener<String> rs, Response.ErrorListener et) {
        StringRequest stringRequest = new StringRequest(
                url, rs, et
        );
        mQueue.add(stringRequest);
    }

    /**
     * POST with no parameters, so the request body is empty.
     */
    public void CommonHttpRequestNoParamPost(final RequestQueue mQueue, final String url, Response.Listener<String> rs, Response.ErrorListener et) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url, rs, et
        );
        stringRequest.setShouldCache(false);
        mQueue.add(stringRequest);
    }

    /**
     * For GET, the parameters travel in the URL built by appendParams.
     */
    public void CommonHttpRequestGet(RequestQueue mQueue, final String url, Response.Listener<String> rs, Response.ErrorListener et, final Map<String, String> map) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                appendParams(url, map), rs, et) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        mQueue.add(stringRequest);
    }


    /**
     * Volley encodes the map from getParams as a UTF-8 form body for POST.
     */
    public void CommonHttpRequestPost(RequestQueue mQueue, final String url, Response.Listener<String> rs, Response.ErrorListener et, final Map<String, String> map) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url, rs, et
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        stringRequest.setShouldCache(false);
        mQueue.add(stringRequest);
    }

    public void CommonHttpRequestJson(RequestQueue mQueue, final String url, final Response.Listener<JSONObject> rs, final Response.ErrorListener et, final Map<String, String> map) {
        // The cast to JSONObject picks the constructor that takes a JSON body rather than the one
        // that takes a String. The wrapped listeners just forward to rs and et.
        final JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, appendParams(url, map), (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                rs.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                et.onErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        mQueue.add(jr);
    }

    public void CommonHttpRequestPostJson(RequestQueue mQueue, final String url, final Response.Listener<JSONObject> rs, Response.ErrorListener et, final Map<String, String> map) {
        final JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                rs.onResponse(response);
            }
        }, et
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            // The parameters go as the form body; a JSON request would send only its JSON object.
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public byte[] getBody() {
                String form = appendParams("", map); // "?a=1&b=2", or "" for none
                // substring(1) drops the leading '?', so {a=1,b=2} becomes "a=1&b=2". An empty or
                // null map gives a null body.
                return form.isEmpty() ? null : form.substring(1).getBytes(StandardCharsets.UTF_8);
            }
        };
        mQueue.add(stringRequest);
    }

    private static String appendParams(String url, Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Starts with '?' unless the URL already has a query, and with '&' in that case. Every
        // pair after the first uses '&'.
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Pairs with a null key or a null value are skipped and do not affect the
                // separator.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                sb.append(sep).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                sep = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the URL is returned without any parameters.
            return url;
        }
        return sb.toString();
    }
}
