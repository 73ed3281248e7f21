/*
 * A LinearLayout that logs, through SDKLog, the changed flag and the left and right bounds on each
 * layout pass, and holds a FloatButtonView given through its setter; its visibility override only
 * passes through to the parent.
 */
package com.dralato.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dralato.sdk.util.SDKLog;

public class FloatLayout extends LinearLayout{

	private String TAG = "FloatLayout";
	private FloatButtonView mFloatButtonView;

	public FloatLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setmFloatButtonView(FloatButtonView mFloatButtonView){
		this.mFloatButtonView = mFloatButtonView;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		SDKLog.e("onLayout", "---"+changed+";l="+l+";r="+r);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
}
