/*
 * A dialog whose only content is an ImageView, which plays the loading animation each time the
 * dialog is shown. The animation is loaded once in the constructor, so each show restarts the same
 * Animation object after super.show has run.
 */
package com.dralato.sdk.ui;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dralato.sdk.util.ResUtil;

public class LoadingDialog extends BaseDialog {
	private ImageView imageView;
	private Animation rotateAnimation;
	public LoadingDialog(Context context) {
		super(context);
		rotateAnimation = AnimationUtils.loadAnimation(getContext(), ResUtil.getAnimation(context,
				"zhidian_loading"));
		imageView = new ImageView(getContext());
		imageView.setImageResource(ResUtil.getAnimation(context,
				"zhidian_loading"));
		setContentView(imageView);
	}
	
	private void startAnimation(){
		imageView.startAnimation(rotateAnimation);
	}
	
	@Override
	public void show() {
		super.show();
		startAnimation();
	}

}
