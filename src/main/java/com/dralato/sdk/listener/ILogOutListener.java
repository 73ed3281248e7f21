/*
 * Callback for a finished logout; it has no failure case.
 */
package com.dralato.sdk.listener;

public interface ILogOutListener {

	void logoutSuccess();
}
