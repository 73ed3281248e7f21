package com.dralato.sdk.api;

import com.dralato.sdk.http.HttpMethed;

public class ConfigApi extends AbstractApi {
	private String channelid;
	private String merchantid;
	private String appid;
	private String sdkversion;
	private String htmlversion;
	private String imei;
	private String ec;

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setSdkversion(String sdkversion) {
		this.sdkversion = sdkversion;
	}

	public void setHtmlversion(String htmlversion) {
		this.htmlversion = htmlversion;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setEc(String ec) {
		this.ec = ec;
	}

	@Override
	protected String getPath() {
		return "v/conf";
	}

	@Override
	public HttpMethed getMethed() {
		return HttpMethed.POST;
	}

	@Override
	public String getApiUrl() {
		// The path carries no leading slash because the host string already ends in one, so adding
		// a slash to getPath would produce a double slash in the address.
		return "https://service.gamesdk.example/" + getPath();
	}
}
