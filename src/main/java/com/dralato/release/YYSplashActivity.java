/*
 * Launch screen that reads the YG_SPLASH value through SDKUtils. It either shows a white
 * full-screen layout with a stretched image for 2.2 seconds or skips it, and both paths end in
 * onSplashStop, which subclasses override to move on.
 */
package com.dralato.release;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dralato.release.util.SDKUtils;

public class YYSplashActivity extends Activity{
    private LinearLayout linearLayout;
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String splash = SDKUtils.getMeteData(this,"YG_SPLASH");
        Log.e("YYReleaseSDK","splash = "+splash);
        // Only the exact string "0" shows the splash; "1", null or any other value goes straight
        // to onSplashStop.
        if ("0".equals(splash)) {  //开  0   关  1
            linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayout.setLayoutParams(params);
            linearLayout.setBackgroundColor(Color.WHITE);


            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams imgPram = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imgPram.gravity = Gravity.FILL;
            imageView.setLayoutParams(imgPram);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image is looked up by name at runtime, so the app must ship a drawable named
            // crash_screen; getIdentifier returns 0 when none exists.
            int id = getResources().getIdentifier("crash_screen", "drawable", getPackageName());
            imageView.setImageResource(id);

            linearLayout.addView(imageView);
            setContentView(linearLayout);
            // The Handler was created on the main thread in the field initializer, so onSplashStop
            // runs on the UI thread 2200 ms later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onSplashStop();
                }
            }, 2200);
        } else {
            onSplashStop();
        }
    }

    /**
     * Hook reached once the splash ends or is skipped; the base body is empty, so a subclass must
     * override it to continue.
     */
    public void onSplashStop() {
        //子类实现
    }


}
