/*
 * Adapts IHttpListener for text answers: body bytes are decoded as UTF-8 and handed to onSuccess,
 * while a failure shows a short toast. Subclasses that override onFail call super to keep the
 * toast.
 */
package com.dralato.sdk.http;

import android.content.Context;
import android.widget.Toast;

import com.dralato.sdk.api.AbstractApi;

import java.nio.charset.StandardCharsets;

public abstract class TextHttpListener implements IHttpListener {

	private Context context;

	public TextHttpListener(Context context) {
		this.context = context;
	}

	public abstract void onSuccess(String data);

	@Override
	public void startRequest(AbstractApi api) {
	}

	@Override
	public void onResponse(byte[] data) {
		onSuccess(new String(data, StandardCharsets.UTF_8));
	}

	@Override
	public void onFail(String errorMsg) {
		Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
	}
}
