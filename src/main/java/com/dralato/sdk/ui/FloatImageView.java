/*
 * An ImageView with only the XML-inflation constructor, so it can be used in layout files.
 */
package com.dralato.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FloatImageView extends ImageView{

	private String TAG = "FloatImageView";
	public FloatImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
