// Stand-in for the Heepay payment plugin: starts no payment. It only asks the activity for a
// result under REQUEST_CODE and logs (tag "HeepayPlugin"); no payment result comes back unless a
// test gives one.
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class HeepayPlugin {

    public static final int REQUEST_CODE = 10010;

    public static void pay(Activity activity, String params) {
        Log.d("HeepayPlugin", "pay " + params);
        Intent intent = new Intent("com.heepay.plugin.PAY").putExtra("params", params);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
