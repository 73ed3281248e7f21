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
	
	/**
	 * Returns null when the asset cannot be opened. Undecodable data makes decodeStream return
	 * null, giving a drawable with no bitmap.
	 */
	public static Drawable getBitmap(Context context,String fileName){
		AssetManager assetmanage = context.getAssets();
		BitmapDrawable mdrawable = null;
		try {
			assetmanage.list(".");
			InputStream bitmap = assetmanage.open(fileName);
			Bitmap map = BitmapFactory.decodeStream(bitmap);
			bitmap.close();
			mdrawable = new BitmapDrawable(map);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return mdrawable;
	}
}
