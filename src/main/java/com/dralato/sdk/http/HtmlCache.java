/*
 * Saves a downloaded zip of web pages to a folder per SDK version, unpacks it in the same folder,
 * then reports the result to the InitListener. HttpClient drives it: startRequest raises the
 * shared downLoading flag, and onResponse or onFail clears it on the main thread. hasDownloaded
 * looks only for html.zip, and a failed unpack deletes that file, so the next check reports no
 * download and the zip can be fetched again.
 */
package com.dralato.sdk.http;

import android.content.Context;

import com.dralato.sdk.api.AbstractApi;
import com.dralato.sdk.listener.InitListener;
import com.dralato.sdk.manager.YYGameSdk;
import com.dralato.sdk.util.SDKLog;
import com.dralato.sdk.util.SDKUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the H5 pages' zip for this SDK version and unzips it where YGCoreActivity loads
 * pages from: SD path + HTML_PATH + "/" + SDK version.
 */
public class HtmlCache implements IHttpListener {

	public static final String HTML_PATH = "/yygame/html";

	/**
	 * Static, so all instances share it; it is set before the request is queued and cleared when
	 * the answer or the failure arrives.
	 */
	private static boolean downLoading = false;

	private InitListener initListener;

	public HtmlCache(Context context, InitListener initListener) {
		this.initListener = initListener;
	}

	public static boolean isDownLoading() {
		return downLoading;
	}

	/**
	 * For version v the file is <sd path>/yygame/html/v/html.zip, so the zip and its unpacked
	 * pages share one folder.
	 */
	public File getZip() {
		return new File(SDKUtils.getSKCardPath() + HTML_PATH + "/" + YYGameSdk.getSDKVersion(), "html.zip");
	}

	public boolean hasDownloaded() {
		return getZip().exists();
	}

	@Override
	public void startRequest(AbstractApi api) {
		downLoading = true;
	}

	@Override
	public void onResponse(byte[] data) {
		downLoading = false;
		File zip = getZip();
		try {
			// Creates the version folder on the first download; later calls find it already there.
			zip.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(zip);
			out.write(data);
			out.close();
		} catch (IOException e) {
			SDKLog.e("HtmlCache", "save " + zip + ": " + e);
		}
		// Unpacks into the zip's own folder, so entry paths land beside html.zip.
		if (unZip(zip.getAbsolutePath(), zip.getParent())) {
			initListener.initSuccess();
		} else {
			zip.delete();
			initListener.initFail("unzip");
		}
	}

	@Override
	public void onFail(String errorMsg) {
		downLoading = false;
		initListener.initFail(errorMsg);
	}

	/**
	 * Unzips zip into dir; returns false when it cannot be read.
	 */
	public static boolean unZip(String zip, String dir) {
		try {
			ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
			byte[] buffer = new byte[8192];
			// Each entry name is resolved under dir, and a folder entry only creates its folder.
			for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
				File file = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// A file entry may come before its folder's own entry, so its parent folders are
				// created first.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				// read returns only the current entry's bytes and -1 at that entry's end, so each
				// file gets just its own data.
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				out.close();
			}
			in.close();
			// Reached after the last entry; an IOException on opening, reading or writing returns
			// false instead.
			return true;
		} catch (IOException e) {
			SDKLog.e("HtmlCache", "unzip " + zip + ": " + e);
			return false;
		}
	}
}
