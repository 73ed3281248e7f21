package com.dralato.sdk.api;

import com.dralato.sdk.http.HttpMethed;

public class LogOutApi extends AbstractApi {
	private String merchantid;
	private String appid;
	private String sessionid;
	private String uid;
	private String username;
	/**
	 * The login time is kept as the String the caller passes; this class neither parses it nor
	 * checks its format.
	 */
	private String logintime;
	private String channelid;
	private String cpareaid;
	private String imei;
	private String imsi;
	private String location;

	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public void setCpareaid(String cpareaid) {
		this.cpareaid = cpareaid;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	@Override
	protected String getPath() {
		return "/account/logout";
	}

	@Override
	public HttpMethed getMethed() {
		return HttpMethed.POST;
	}

}
