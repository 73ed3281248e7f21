package com.dralato.release.util;

import android.content.Context;
import android.provider.Settings;

public class PhoneInformation {

    private Context context;

    public PhoneInformation(Context context) {
        this.context = context;
    }

    /**
     * The device's ANDROID_ID, which needs no permission; "" where the device gives none.
     */
    public String getDeviceCode() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
