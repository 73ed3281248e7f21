/*
 * Password-change request POSTed to BASE_URL + "/account/changepwd"; each field given through its
 * setter becomes a parameter named after the field, e.g. setUsername("u") gives username=u.
 */
package com.dralato.sdk.api;

import com.dralato.sdk.http.HttpMethed;

public class ChangePasswordApi extends AbstractApi {
	private String sessionid;
	private String username;
	private String newpassword;
	private String ec;

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}

	public void setEc(String ec) {
		this.ec = ec;
	}

	@Override
	protected String getPath() {
		return "/account/changepwd";
	}

	@Override
	public HttpMethed getMethed() {
		return HttpMethed.POST;
	}

}
