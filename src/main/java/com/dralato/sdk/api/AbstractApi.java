/*
 * Base for requests to the SDK's servers: the url is BASE_URL plus each subclass's path, and the
 * parameters are gathered by reflection from the fields declared along the subclass chain,
 * whatever their access.
 */
package com.dralato.sdk.api;

import com.dralato.sdk.http.HttpMethed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * A request to the SDK's servers: its fields that hold a value are its parameters.
 */
public abstract class AbstractApi {

	/**
	 * The SDK server that the config names.
	 */
	public static String BASE_URL = "";

	protected abstract String getPath();

	public abstract HttpMethed getMethed();

	public String getApiUrl() {
		return BASE_URL + getPath();
	}

	public List<BasicNameValuePair> getRequestParams() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Walks from the concrete class up to AbstractApi but not into it, so fields declared here
		// are never sent; a subclass's fields come before its parent's.
		for (Class<?> type = getClass(); type != AbstractApi.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				// Static fields and synthetic ones, such as an inner class's link to its outer
				// instance, are skipped.
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				try {
					// Needed because subclasses keep their fields private; without it reading them
					// would throw.
					field.setAccessible(true);
					Object value = field.get(this);
					if (value != null) {
						// A null field is left out, so a setter that was never called means no
						// parameter; order within a class follows getDeclaredFields, which Java
						// does not fix.
						params.add(new BasicNameValuePair(field.getName(), String.valueOf(value)));
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return params;
	}
}
