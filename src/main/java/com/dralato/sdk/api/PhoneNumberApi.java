package com.dralato.sdk.api;

import com.dralato.sdk.http.HttpMethed;

public class PhoneNumberApi extends AbstractApi {

	private String channelId;
	private String unikey;
	private String password;

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUnikey(String unikey) {
		this.unikey = unikey;
	}

	@Override
	protected String getPath() {
		// There is no relative path, because getApiUrl below returns a complete address and never
		// consults getPath.
		return null;
	}

	@Override
	public HttpMethed getMethed() {
		return HttpMethed.POST;
	}

	@Override
	public String getApiUrl() {
		return "https://203.0.113.10/wo_interface/nl/getTcNum.do";
	}
}
