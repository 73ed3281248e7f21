package com.dralato.sdk.util;

import android.content.Context;

/**
 * Resource ids looked up by name, so the SDK needs no R class of its own.
 */
public class ResUtil {

	private static int get(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return get(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return get(context, name, "drawable");
	}

	public static int getAnimation(Context context, String name) {
		return get(context, name, "anim");
	}
}
