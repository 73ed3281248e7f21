package com.dralato.sdk.http;

import com.dralato.sdk.api.AbstractApi;

/**
 * Told of a request made by HttpClient; onResponse and onFail come on the main thread.
 */
public interface IHttpListener {

	void startRequest(AbstractApi api);

	void onResponse(byte[] data);

	void onFail(String errorMsg);
}
