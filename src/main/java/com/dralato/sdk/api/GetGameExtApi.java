/*
 * Describes a GET request to the /game/extinfo path, with appId and sdkVersion held as public
 * fields.
 */
package com.dralato.sdk.api;

import com.dralato.sdk.http.HttpMethed;

public class GetGameExtApi extends AbstractApi {
	public String appId;
	public String sdkVersion;

	@Override
	protected String getPath() {
		return "/game/extinfo";
	}

	@Override
	public HttpMethed getMethed() {
		return HttpMethed.GET;
	}

}
