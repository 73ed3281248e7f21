package com.dralato.sdk.api;

import com.dralato.sdk.http.HttpMethed;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class DownloadHtmlApi extends AbstractApi {

	private String url;

	public DownloadHtmlApi(String url) {
		this.url = url;
	}

	@Override
	protected String getPath() {
		// Only null selects the fallback archive; an empty string is returned as is.
		return url == null ? "http://oss.aliyuncs.com/zhidian/test/test.zip"
				: url;
	}

	@Override
	public String getApiUrl() {
		// The URL is returned without joining a host, so the constructor argument must be
		// absolute.
		return getPath();
	}

	@Override
	public HttpMethed getMethed() {
		return HttpMethed.GET;
	}

	@Override
	public List<BasicNameValuePair> getRequestParams() {
		// A new empty list on each call means nothing is appended to the download request.
		return new ArrayList<BasicNameValuePair>();
	}

}
