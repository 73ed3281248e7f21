package com.dralato.sdk.api;

import com.dralato.sdk.http.HttpMethed;

public class SetGameInfoApi extends AbstractApi {
	private String sessionid;
	private String cpareaid;
	private String roleid;
	private String rolename;
	private String level;

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getCpareaid() {
		return cpareaid;
	}

	public void setCpareaid(String cpareaid) {
		this.cpareaid = cpareaid;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	/**
	 * The setter name differs from the field: setRoleLevel fills level, which, unlike the other
	 * four fields, has no getter in this class.
	 */
	public void setRoleLevel(String roleLevel) {
		level = roleLevel;
	}

	@Override
	protected String getPath() {
		return "/sys/access";
	}

	@Override
	public HttpMethed getMethed() {
		return HttpMethed.POST;
	}

}
