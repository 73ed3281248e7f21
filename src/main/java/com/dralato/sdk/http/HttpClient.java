/*
 * Runs each request on a shared cached thread pool and posts the outcome to the main looper, so
 * listeners may touch views. startRequest runs on the calling thread before the job is queued.
 */
package com.dralato.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.dralato.release.net.HttpEngine;
import com.dralato.sdk.api.AbstractApi;
import com.dralato.sdk.util.SDKLog;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;

public class HttpClient {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/**
	 * Sends the api off the main thread: GET with its parameters as the query, POST as a form.
	 */
	public static void request(final AbstractApi api, final IHttpListener listener) {
		listener.startRequest(api);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// An IOException from building or sending the request becomes onFail with its
					// message, or "null" when the exception has none.
					final byte[] data = perform(api);
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							listener.onResponse(data);
						}
					});
				} catch (final IOException e) {
					SDKLog.e("HttpClient", api.getApiUrl() + " " + e);
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							listener.onFail(String.valueOf(e.getMessage()));
						}
					});
				}
			}
		});
	}

	private static byte[] perform(AbstractApi api) throws IOException {
		StringBuilder query = new StringBuilder();
		// Joins the encoded pairs with "&", with none before the first: (a,"1") and (b,"x y") give
		// "a=1&b=x+y", and no params give "".
		for (BasicNameValuePair pair : api.getRequestParams()) {
			query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(pair.getName(), "UTF-8"))
					.append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		// The same query string goes to HttpEngine for both methods; only the POST flag differs.
		return HttpEngine.send(api.getApiUrl(), api.getMethed() == HttpMethed.POST, query.toString());
	}
}
