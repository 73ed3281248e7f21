/*
 * Reads an image file from the app's assets, decodes it into a bitmap and wraps it as a drawable;
 * any IOException is printed and the method returns null.
 */
package com.dralato.sdk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {
	
	public static Drawable getBitmap(Context context,String fileName){
		AssetManager assetManager = context.getAssets();
		BitmapDrawable drawable = null;
		try {
			assetManager.list(".");
			InputStream stream = assetManager.open(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
			drawable = new BitmapDrawable(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Stays null when opening or reading the asset fails.
		return drawable;
	}
}
