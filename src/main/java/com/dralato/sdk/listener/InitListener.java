/*
 * Told how SDK setup ended; HtmlCache passes "unzip" or the network error.
 */
package com.dralato.sdk.listener;

public interface InitListener {

	void initSuccess();

	void initFail(String errorCode);
}
