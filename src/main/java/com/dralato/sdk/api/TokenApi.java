/*
 * Describes a GET request to the /sys/token path that declares no fields of its own.
 */
package com.dralato.sdk.api;

import com.dralato.sdk.http.HttpMethed;

public class TokenApi extends AbstractApi {

	@Override
	protected String getPath() {
		return "/sys/token";
	}

	@Override
	public HttpMethed getMethed() {
		return HttpMethed.GET;
	}

}
