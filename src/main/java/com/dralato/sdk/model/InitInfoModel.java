/*
 * The app, channel and merchant ids that InitProvider returns for an app id; LoginManager,
 * OnLineManager and BaseDialog copy all three into each request they build.
 */
package com.dralato.sdk.model;

public class InitInfoModel {
	private String appId;
	private String channelId;
	private String merchantId;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

}
