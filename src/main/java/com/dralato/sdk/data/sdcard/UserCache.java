/*
 * Reads and rewrites a JSON array of account records in one file: every change reads the whole
 * list, edits it in memory and writes the entire array back. Each record holds username, password,
 * lastLogin, bindStatus and option. Read and write errors are logged and swallowed, so callers
 * never see an exception, and a file that cannot be read yields fewer accounts or none.
 */
package com.dralato.sdk.data.sdcard;

import com.dralato.sdk.model.LogAccount;
import com.dralato.sdk.util.SDKLog;
import com.dralato.sdk.util.SDKUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The accounts saved on this device, in a file on external storage, so every game on it shares
 * them.
 */
public class UserCache {

	/**
	 * Path built from SDKUtils.getSKCardPath when the object is made; the folder is created on the
	 * first save.
	 */
	private File file = new File(SDKUtils.getSKCardPath() + "/yygame/accounts.json");

	/**
	 * The saved accounts, the latest login first.
	 */
	public List<LogAccount> getAccountList() {
		List<LogAccount> list = new ArrayList<LogAccount>();
		if (!file.exists()) {
			return list;
		}
		try {
			InputStream in = new FileInputStream(file);
			// Sized from the file's length so that the whole file fits in one buffer.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			// read may return fewer bytes than asked for, so this loops until the buffer is full.
			while (read < data.length) {
				read += in.read(data, read, data.length - read);
			}
			in.close();
			// A file that is not a JSON array fails here and gives an empty list; if a later
			// element fails, the accounts already read are kept.
			JSONArray array = new JSONArray(new String(data, StandardCharsets.UTF_8));
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				LogAccount account = new LogAccount();
				// Missing keys read as "" or 0, never as null.
				account.setUserName(obj.optString("username"));
				account.setPassword(obj.optString("password"));
				account.setLastLogin(obj.optLong("lastLogin"));
				account.setBindStatus(obj.optString("bindStatus"));
				account.setOption(obj.optString("option"));
				list.add(account);
			}
		} catch (IOException | JSONException e) {
			SDKLog.e("UserCache", "read: " + e);
		}
		Collections.sort(list, new Comparator<LogAccount>() {
			@Override
			public int compare(LogAccount a, LogAccount b) {
				// b is compared before a, so the larger lastLogin sorts first, e.g. 300, 100, 200
				// becomes 300, 200, 100.
				return Long.compare(b.getLastLogin(), a.getLastLogin());
			}
		});
		return list;
	}

	/**
	 * Saves the account in place of any saved one with the same user name.
	 */
	public void saveAcount(LogAccount account) {
		// Every earlier record with this name is dropped so that names stay unique; the new record
		// goes at the end, and the next read sorts it by lastLogin.
		List<LogAccount> list = without(account.getUserName());
		list.add(account);
		save(list);
	}

	public void deleteAccount(String userName) {
		// Removes every record with that name; an unknown name rewrites the same accounts.
		save(without(userName));
	}

	public void cancelAutoLogin(String userName) {
		List<LogAccount> list = getAccountList();
		for (LogAccount account : list) {
			// Names read from the file are never null, since a missing one reads as "".
			if (account.getUserName().equals(userName)) {
				// Only option is cleared; the account and its password stay saved.
				account.setOption("");
			}
		}
		save(list);
	}

	private List<LogAccount> without(String userName) {
		List<LogAccount> list = getAccountList();
		// Walks backwards so that removing an item does not shift the ones still to be checked.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getUserName().equals(userName)) {
				list.remove(i);
			}
		}
		return list;
	}

	private void save(List<LogAccount> list) {
		JSONArray array = new JSONArray();
		try {
			for (LogAccount account : list) {
				array.put(new JSONObject().put("username", account.getUserName())
						.put("password", account.getPassword()).put("lastLogin", account.getLastLogin())
						.put("bindStatus", account.getBindStatus()).put("option", account.getOption()));
			}
			// Creates the yygame folder if it does not exist yet.
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			// Opening the stream truncates the file, and the full array is then written as UTF-8.
			out.write(array.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
		} catch (IOException | JSONException e) {
			SDKLog.e("UserCache", "save: " + e);
		}
	}
}
