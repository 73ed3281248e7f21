/*
 * Reads facts about the app from the package manager: manifest meta-data as text, the app id
 * stored under the YG_APPID key, the app's label and its package name.
 */
package com.dralato.release.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SDKUtils {

    /**
     * The application's meta-data value under key as a string, "" when it is absent.
     */
    public static String getMeteData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // Non-string values come back through String.valueOf, e.g. an integer 1234 in the
            // manifest becomes "1234".
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAppId(Context context) {
        return getMeteData(context, "YG_APPID");
    }

    public static String getAppName(Context context) {
        // loadLabel resolves a label resource to its text and falls back to the package name when
        // the app has no label.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getpackagename(Context context) {
        return context.getPackageName();
    }
}
