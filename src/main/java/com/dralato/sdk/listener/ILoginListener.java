package com.dralato.sdk.listener;

public interface ILoginListener {

	void loginSuccess(String sessionid, String uid);

	void loginFail();

	void loginCancle();

	/**
	 * An automatic login has started.
	 */
	void loginging();
}
