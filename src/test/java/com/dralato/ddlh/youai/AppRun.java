/*
 * Runs the app end to end without assertions and prints its log: the splash activity is built, the
 * main looper is advanced past the splash delay, and mainActivity is built from the very intent
 * the splash started. Engine requests then go through the handlers MofangAPI holds, and each
 * asynchronous step is awaited on its log line before the next request is sent.
 */
package com.dralato.ddlh.youai;

import static com.dralato.TestSupport.await;
import static com.dralato.TestSupport.logged;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dralato.TestSupport;
import com.mofang.api.MofangAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would (launcher, splash, mainActivity) with the stand-in engine and
 * server, and makes the engine's requests: login, submitUserData, pay, logout. The app's log goes
 * to standard output. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() {
        // Sends Robolectric's captured log lines to standard output so the run can be followed.
        ShadowLog.stream = System.out;
        TestSupport.useServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2200 ms of main-looper time lets the splash's delayed start of the next activity fire.
        shadowOf(Looper.getMainLooper()).idleFor(2200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Robolectric.buildActivity(mainActivity.class, next).setup();

        MofangAPI.getLoginHandler().onLogin(null);
        // Role data and pay come after a session exists, so the run waits for the MofangAPI login
        // line first.
        await(() -> logged("MofangAPI", "login"));
        MofangAPI.getLoginHandler().submitUserData("{\"roleID\":\"1001\",\"roleName\":\"hero\","
                + "\"roleLevel\":\"1\",\"serverID\":\"1\",\"serverName\":\"s1\",\"balance\":\"0\","
                + "\"vipLevel\":\"0\",\"partyName\":\"\",\"roleCTime\":\"0\",\"roleLevelUpTime\":\"0\","
                + "\"action\":\"enterServer\"}");
        MofangAPI.getPayHandler().onPay("{\"orderId\":\"cp-1\",\"roleUid\":\"1001\",\"roleName\":\"hero\","
                + "\"serverId\":\"1\",\"productID\":\"60\",\"payInfo\":\"\",\"productCount\":60,"
                + "\"realPayMoney\":\"6\",\"callbackUrl\":\"\",\"serverName\":\"s1\",\"currYuanbao\":\"0\","
                + "\"vipLevel\":\"0\",\"roleLevel\":\"1\",\"partyName\":\"\",\"notify_url\":\"\"}");
        // Waits until the purchase request reaches GPApi before logging out.
        await(() -> logged("GPApi", "buy"));
        MofangAPI.getLoginHandler().logout();
    }
}
