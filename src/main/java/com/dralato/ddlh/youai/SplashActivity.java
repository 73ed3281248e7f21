/*
 * Once the inherited splash stops, starts mainActivity and finishes this activity so Back cannot
 * return to the splash.
 */
package com.dralato.ddlh.youai;

import android.content.Intent;

import com.dralato.release.YYSplashActivity;

public class SplashActivity extends YYSplashActivity {

    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, mainActivity.class));
        finish();
    }
}
