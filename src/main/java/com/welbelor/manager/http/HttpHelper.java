package com.welbelor.manager.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import org.json.JSONObject;

public class HttpHelper {
    private static HttpHelper mHttpManager;

    private HttpHelper(Context context) {

    }

    public static HttpHelper getInstance(Context context) {
        if (mHttpManager == null) {
            mHttpManager = new HttpHelper(context);
        }
        return mHttpManager;
    }

    public void CommonHttpRequestNoParam(final RequestQueue mQueue, final String url, Response.Listener<String> rs, Response.ErrorListener et) {
        StringRequest stringRequest = new StringRequest(
                url, rs, et
        );
        mQueue.add(stringRequest);
    }

    public void CommonHttpRequestNoParamPost(final RequestQueue mQueue, final String url, Response.Listener<String> rs, Response.ErrorListener et) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url, rs, et
        );
        stringRequest.setShouldCache(false);
        mQueue.add(stringRequest);
    }

    public void CommonHttpRequestGet(RequestQueue mQueue, final String url, Response.Listener<String> rs, Response.ErrorListener et, final Map<String, String> map) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, rs, et) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        mQueue.add(stringRequest);
    }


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

    public void CommonHttpRequestJson(RequestQueue mQueue, final String url, Response.Listener<JSONObject> rs, Response.ErrorListener et, final Map<String, String> map) {
        final JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        mQueue.add(jr);
    }

    public void CommonHttpRequestPostJson(RequestQueue mQueue, final String url, Response.Listener<JSONObject> rs, Response.ErrorListener et, final Map<String, String> map) {
        final JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        }, et
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        mQueue.add(stringRequest);
    }
}
