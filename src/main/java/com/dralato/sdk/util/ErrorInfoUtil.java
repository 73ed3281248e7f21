/*
 * Maps four-digit result codes to user-facing message text and shows the matching text as a short
 * toast.
 */
package com.dralato.sdk.util;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class ErrorInfoUtil {
	/**
	 * Static, so all instances share one table; each construction rewrites the same pairs.
	 */
	private static Map<String, String> errorMessages = new HashMap<String, String>();

	public ErrorInfoUtil() {
		// Codes are grouped by prefix: 01 for registration, 02 for login and authorization, 03 for
		// password change.
		errorMessages.put("0100", "注册成功[0100]");
		errorMessages.put("0101", "用户名只能输入英文、数字或下划线的组合");
		errorMessages.put("0102", "用户名已被占用");
		errorMessages.put("0103", "密码长度控制6-20位!");
		errorMessages.put("0104", "用户名请保留6-16位。");
		errorMessages.put("0105", "注册失败");
		errorMessages.put("0106", "注册失败");
		errorMessages.put("0107", "注册过于频繁");
		errorMessages.put("0108", "注册失败");
		errorMessages.put("0109", "注册失败");
		errorMessages.put("0200", "登录成功");
		errorMessages.put("0201", "账号或密码错误");
		errorMessages.put("0202", "账号或密码错误");
		errorMessages.put("0203", "账号被冻结");
		errorMessages.put("0204", "登录失败，内部错误");
		
		errorMessages.put("0230", "授权失败");
		errorMessages.put("0241", "授权失败");
		errorMessages.put("0242", "授权失败");
		errorMessages.put("0243", "授权失败");
		errorMessages.put("0244", "授权失败");
		errorMessages.put("0245", "授权失败");

		errorMessages.put("0300", "密码修改成功");
		errorMessages.put("0301", "密码修改失败");
		
	}

	public void showToastError(Context context,String errcode) {
		// An unregistered code gets null from the map, which is passed to the toast as its text.
		String err = errorMessages.get(errcode);
		Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
	}

}
