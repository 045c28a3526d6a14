/*
 * Converts registry resources to and from JSON text and UTF-8 bytes. Reading goes through
 * stringToResource or stringToResources into JSONObjectToService, which picks HsfResource or
 * HttpResource from the resourceType key, fills the type-specific fields, then the shared ones,
 * the param list and the return schema. Writing goes through resourceToJSONObject, and the list
 * and map variants gather its output into a JSON array. Malformed JSON and missing required keys
 * surface as IllegalStateException.
 */
package com.alibaba.cchannel.registry.util;

import com.ali.fixHelper;
import com.alibaba.cchannel.registry.enums.Type;
import com.alibaba.cchannel.registry.metainfo.Domain;
import com.alibaba.cchannel.registry.metainfo.HsfResource;
import com.alibaba.cchannel.registry.metainfo.HttpMethod;
import com.alibaba.cchannel.registry.metainfo.HttpResource;
import com.alibaba.cchannel.registry.metainfo.HttpTarget;
import com.alibaba.cchannel.registry.metainfo.Param;
import com.alibaba.cchannel.registry.metainfo.Resource;
import com.alibaba.cchannel.registry.metainfo.ResourceType;
import com.alibaba.cloud.channel.data.schema.ListSchema;
import com.alibaba.cloud.channel.data.schema.MapSchema;
import com.alibaba.cloud.channel.data.schema.PrimitiveSchema;
import com.alibaba.cloud.channel.data.schema.Schema;
import com.alibaba.cloud.channel.data.schema.SetSchema;
import com.alibaba.cloud.channel.data.schema.StructSchema;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import thrfit.org.apache.thrift.protocol.TStruct;

public abstract class ResourceUtil {

	/**
	 * These constants are the JSON key names shared by the reading and writing paths.
	 */
	private static final String interfaceName = "interfaceName";

	private static final String methodName = "methodName";
	
	private static final String returnType = "returnType";
	
	private static final String paramSchemas = "paramSchemas";

	private static final String resourceId = "resourceId";

	private static final String domain = "domain";

	private static final String resourceType = "resourceType";

	private static final String ip = "ip";

	private static final String url = "url";

	private static final String port = "port";

	private static final String params = "params";

	private static final String resourceName = "resourceName";

	private static final String version = "version";

	private static final String retry = "retry";

	private static final String timeout = "timeout";

	private static final String isSecure = "isSecure";

	private static final String created = "created";

	private static final String rps = "rps";

	private static final String tps = "tps";

	private static final String httpMethod = "httpMethod";

	/**
	 * Param entries use the short keys name and type rather than a paramName key.
	 */
	private static final String paramName = "name";

	private static final String paramType = "type";
	
	private static final String httpTarget = "httpTarget";
	
	private static final String isByte = "isByte";

	/**
	 * toByte and toResource both use this charset, so bytes written by one decode in the other.
	 */
	private static Charset utf8;

	static{
		fixHelper.fixfunc(new int[]{11958, 1});
		utf8 = Charset.forName("utf-8");
	}

	public static byte[] toByte(Resource resource){
		if(resource == null){
			throw new IllegalArgumentException("resource can not be null");
		}

		// A null resource is rejected here before any JSON is built.
		return resourceToString(resource).getBytes(utf8);
	}

	public static Resource toResource(byte[] b){
		return stringToResource(new String(b, utf8));
	}

	/**
	 * Results are keyed by resourceId, so a later entry with the same id replaces an earlier one;
	 * entries that come back null, such as those lacking a domain, are skipped.
	 */
	public static Map<Integer, Resource> stringToResources(String text){
		Map<Integer, Resource> services = new HashMap<Integer, Resource>();
		try {
			JSONArray array = new JSONArray(text);
			JSONObject json;
			Resource resource;
			for(int i = 0; i < array.length(); i++){
				// Each array element must be a JSON object; anything else fails this cast with
				// ClassCastException rather than the wrapped JSON error.
				json = (JSONObject) array.get(i);
				resource = JSONObjectToService(json);
				if(resource != null){
					services.put(resource.getResourceId(), resource);
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException("parse json error : ", e);
		}
		return services;
	}

	public static Resource stringToResource(String text){
		JSONObject json;
		try {
			json = new JSONObject(text);
		} catch (JSONException e) {
			throw new IllegalStateException("parse json error : ", e);
		}
		return JSONObjectToService(json);
	}

	private static Resource JSONObjectToService(JSONObject json){
		Resource service;
		try {
			String rType = json.getString(resourceType);
			// An unknown type name makes valueOf throw IllegalArgumentException, which the
			// JSONException catch does not wrap.
			ResourceType rt = ResourceType.valueOf(rType);

			switch (rt){
			case HSF:
				HsfResource hsfService = new HsfResource();
				hsfService.setInterfaceName(json.getString(interfaceName));
				hsfService.setMethodName(json.getString(methodName));
				hsfService.setResourceType(rt);
				// isByte is optional for HSF, while the HTTP branch reads it with getBoolean and
				// so requires it.
				if(json.has(isByte)){
					hsfService.setByte(json.getBoolean(isByte));
				}
				// isSecure is required for HSF; the HTTP branch never reads it.
				hsfService.setSecure(json.getBoolean(isSecure));
				service = hsfService;
				break;
			case HTTP:
				HttpResource httpService = new HttpResource();
				httpService.setHttpMethod(HttpMethod.valueOf(json.getString(httpMethod)));
				
				if(json.has(httpTarget)){
					// httpTarget is optional; when absent the resource keeps whatever default
					// HttpResource has.
					httpService.setHttpTarget(HttpTarget.valueOf(json.getString(httpTarget)));
				}

				httpService.setByte(json.getBoolean(isByte));
				httpService.setUrl(json.getString(url));
				service = httpService;
				break;
			// Reachable only if ResourceType has constants other than HSF and HTTP.
			default:
				throw new IllegalStateException("convert resource error");
			}

			// A resource without a domain key is dropped: null is returned after the type-specific
			// object was built, and stringToResource hands that null to its caller.
			if(!json.has(domain)){
				return null;
			}
			
			service.setDomain(Domain.valueOf(json.getString(domain)));
			// resourceId, resourceName, version, created, retry, rps, timeout and tps are
			// required; a missing one throws JSONException, rethrown as IllegalStateException. ip,
			// port, params and returnType are optional.
			service.setResourceId(json.getInt(resourceId));
			service.setResourceName(json.getString(resourceName));
			service.setVersion(json.getString(version));
			if(json.has(ip)){
				service.setIp(json.getString(ip));
			}
			if(json.has(port)){
				service.setPort(json.getInt(port));
			}
			service.setCreated(json.getLong(created));

			if(json.has(params)){
				JSONArray array = json.getJSONArray(params);
				service.setParams(toParams(array));
			}

			if(json.has(returnType)){
				// getSchema turns the type name into a schema; collection types get string
				// elements, so LIST becomes a list of STRING and MAP a string-to-string map.
				Type type = Type.valueOf(json.getString(returnType));
				Schema schema = getSchema(type);
				// Type constants not handled by getSchema give null, leaving the return type
				// unset.
				if(schema != null){
					service.setReturnType(schema);
				}
			}
			
			if(json.has(paramSchemas)){
				
			}
			
			service.setResourceType(rt);
			service.setRetry(json.getInt(retry));
			service.setRps(json.getInt(rps));
			service.setTimeout(json.getLong(timeout));
			service.setTps(json.getInt(tps));
		} catch (JSONException e) {
			throw new IllegalStateException("parse json error : ", e);
		}
		return service;
	}

	/**
	 * Maps each handled Type to a fixed schema; constants missing from the switch yield null.
	 */
	private static Schema getSchema(Type type){
		Schema schema = null;
		switch(type){
		case BOOL:
			schema = PrimitiveSchema.BOOL;
			break;
		case BYTE:
			schema = PrimitiveSchema.BYTE;
			break;
		case CHAR:
			schema = PrimitiveSchema.CHAR;
			break;
		case DOUBLE:
			schema = PrimitiveSchema.DOUBLE;
			break;
		case LIST:
			schema = new ListSchema(PrimitiveSchema.STRING);
			break;
		case LONG:
			schema = PrimitiveSchema.I64;
			break;
		case MAP:
			schema = new MapSchema(PrimitiveSchema.STRING, PrimitiveSchema.STRING);
			break;
		case SET:
			schema = new SetSchema(PrimitiveSchema.STRING);
			break;
		case SHORT:
			schema = PrimitiveSchema.I16;
			break;
		case STRING:
			schema = PrimitiveSchema.STRING;
			break;
		case STRUCT:
			// STRUCT gets a schema over a freshly constructed TStruct, with no field information
			// taken from the JSON.
			TStruct struct = new TStruct();
			schema = new StructSchema(struct);
			break;
		}
		
		return schema;

	}

	public static String resourceToString(Resource resource){
		return resourceToJSONObject(resource).toString();
	}
	/**
	 * Builds one Param per array element; an element lacking name or type leaves that field unset
	 * instead of failing, while a non-object element fails the cast with ClassCastException.
	 */
	private static List<Param> toParams(JSONArray array){
		List<Param> params = new java.util.ArrayList<Param>();

		JSONObject jp;
		for (int i = 0; i < array.length(); i++) {
			try {
				Param p = new Param();
				jp = (JSONObject) array.get(i);

				if (jp.has(paramName)) {
					String name = jp.getString(paramName);
					p.setName(name);
				}

				if (jp.has(paramType)) {
					String type = jp.getString(paramType);
					p.setType(type);
				}

				params.add(p);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return params;
	}
	/**
	 * Writes each param under name and type; any failure, JSONException included, becomes
	 * IllegalStateException. A null list is not handled here, so the caller checks it first.
	 */
	private static JSONArray paramsToJSONObject(List<Param> params) {
		JSONArray array = new JSONArray();
		try {
			for (Param param : params) {
				JSONObject p = new JSONObject();
				p.put(paramName, param.getName());
				p.put(paramType, param.getType());
				array.put(p);
			}
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
		return array;
	}

	/**
	 * Writes the type-specific keys, then the shared ones, matching the keys JSONObjectToService
	 * reads. With Android's org.json, putting a null value removes the key, so a null httpTarget
	 * or ip is simply absent, which the reader's has checks accept.
	 */
	private static JSONObject resourceToJSONObject(Resource resource){
		JSONObject json;
		try {
			json = new JSONObject();
			
			ResourceType rt = resource.getResourceType();
			switch (rt) {
			case HSF:
				HsfResource hsfService = (HsfResource) resource;
				json.put(interfaceName, hsfService.getInterfaceName());
				json.put(methodName, hsfService.getMethodName());
				json.put(isSecure, hsfService.isSecure());
				json.put(isByte, hsfService.isByte());
				break;
			case HTTP:
				HttpResource httpService = (HttpResource) resource;
				json.put(httpMethod, httpService.getHttpMethod());
				json.put(httpTarget, httpService.getHttpTarget());
				json.put(isByte, httpService.isByte());
				json.put(url, httpService.getUrl());
				break;
			default:
				// Thrown for any type besides HSF and HTTP.
				throw new IllegalStateException("can't convert resourceType");
			}
			
			json.put(domain, resource.getDomain());
			json.put(resourceId, resource.getResourceId());
			json.put(resourceName, resource.getResourceName());
			json.put(resourceType, resource.getResourceType());
			json.put(version, resource.getVersion());
			json.put(created, resource.getCreated());
			json.put(ip, resource.getIp());
			json.put(port, resource.getPort());
			if (resource.getParams() != null) {
				json.put(params, paramsToJSONObject(resource.getParams()));
			}
			json.put(timeout, resource.getTimeout());
			json.put(retry, resource.getRetry());
			json.put(rps, resource.getRps());
			json.put(tps, resource.getTps());
		} catch (JSONException e) {
			throw new IllegalStateException("parse json error : ", e);
		}
		
		return json;
	}

	/**
	 * Array order follows the list order.
	 */
	public static String resourcesToString(List<Resource> resources) {
		JSONArray array = new JSONArray();

		for (Resource s : resources) {
			JSONObject json = resourceToJSONObject(s);
			array.put(json);
		}

		return array.toString();
	}

	/**
	 * Array order follows the map's iteration order; the keys themselves are not written, since
	 * each object already carries its resourceId.
	 */
	public static String resourcesToString(Map<Integer, Resource> resources) {
		JSONArray array = new JSONArray();
		Iterator<Map.Entry<Integer, Resource>> it = resources.entrySet().iterator();
		while(it.hasNext()){
			array.put(resourceToJSONObject(it.next().getValue()));
		}

		return array.toString();
	}
}
