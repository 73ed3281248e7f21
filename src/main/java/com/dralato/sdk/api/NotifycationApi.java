/*
 * Describes a POST request to the /sys/notifycation path, carrying a channel id and an app id.
 */
package com.dralato.sdk.api;

import com.dralato.sdk.http.HttpMethed;

public class NotifycationApi extends AbstractApi {
	/**
	 * Both fields are private and have setters but no getters in this class.
	 */
	private String channelid;
	private String appid;

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	@Override
	protected String getPath() {
		return "/sys/notifycation";
	}

	@Override
	public HttpMethed getMethed() {
		return HttpMethed.POST;
	}

}
