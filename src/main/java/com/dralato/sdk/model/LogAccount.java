/*
 * A saved account's name, password, last login time, bind status and option, with plain accessors;
 * AccountPopwondow shows the name and deletes the account from UserCache by it.
 */
package com.dralato.sdk.model;

/**
 * An account saved on this device.
 */
public class LogAccount {
	/**
	 * The only option value this class names; compare option with equals, since it is a String.
	 */
	public static final String AUTO_LOGIN = "1";

	private String userName;
	private String password;
	private long lastLogin;
	private String bindStatus;
	/** AUTO_LOGIN where the account logs in by itself. */
	private String option;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(long lastLogin) {
		this.lastLogin = lastLogin;
	}

	public String getBindStatus() {
		return bindStatus;
	}

	public void setBindStatus(String bindStatus) {
		this.bindStatus = bindStatus;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}
}
