/*
 * Describes a POST request to the /recharge/sms/charge path, carrying an SMS payment code and a
 * trade number.
 */
package com.dralato.sdk.api;

import com.dralato.sdk.http.HttpMethed;

public class PushCheckCodeApi extends AbstractApi {
	/**
	 * Both fields are private, are set only through the setters below, and have no getters here.
	 */
	private String paymentcodesms;
	private String outTradeNo;

	public void setPaymentcodesms(String paymentcodesms) {
		this.paymentcodesms = paymentcodesms;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	@Override
	protected String getPath() {
		return "/recharge/sms/charge";
	}

	@Override
	public HttpMethed getMethed() {
		return HttpMethed.POST;
	}
}
