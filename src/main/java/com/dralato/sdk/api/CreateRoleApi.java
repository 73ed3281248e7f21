/*
 * Role-creation request POSTed to BASE_URL + "/sys/role"; each field given through its setter
 * becomes a parameter under the field's name, and fields left unset are omitted.
 */
package com.dralato.sdk.api;

import com.dralato.sdk.http.HttpMethed;

public class CreateRoleApi extends AbstractApi {
	private String sessionid;
	private String cpareaid;
	private String roleid;
	private String rolename;

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setCpareaid(String cpareaid) {
		this.cpareaid = cpareaid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	@Override
	protected String getPath() {
		return "/sys/role";
	}

	@Override
	public HttpMethed getMethed() {
		return HttpMethed.POST;
	}

}
