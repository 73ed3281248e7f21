/*
 * A lazily created single instance forwards the game's SDK calls and lifecycle events to one
 * GuopanPlatform held behind Iplatform. Calls that report back wrap the game's ICallback in a
 * listener from the matching service, so the platform's answers reach the game. Pay goes through
 * OrderGenerateService instead, which calls the platform's pay only after the gateway has created
 * an order. The lifecycle methods and levelUpdate pass straight through and take no callback.
 */
package com.dralato.release;

import android.app.Activity;
import android.content.Intent;

import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.platform.GuopanPlatform;
import com.dralato.release.platform.Iplatform;
import com.dralato.release.service.CreateRoleService;
import com.dralato.release.service.ExitService;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LogOutService;
import com.dralato.release.service.LoginService;
import com.dralato.release.service.OrderGenerateService;
import com.dralato.release.service.SetGameInfoService;

/**
 * The game's entry to the channel: every call is handed on to the platform, through the service
 * that turns the platform's answer into the game's ICallback.
 */
public class YYReleaseSDK {

    /**
     * Set once by getInstance and never cleared in this class.
     */
    private static YYReleaseSDK instance;
    /**
     * Fixed to GuopanPlatform when the instance is built; nothing in this class sets it again.
     */
    private Iplatform platform = new GuopanPlatform();

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized YYReleaseSDK getInstance() {
        if (instance == null) {
            instance = new YYReleaseSDK();
        }
        return instance;
    }

    public String getPlatformId() {
        return platform.getPlatformId();
    }

    public void sdkInit(Activity activity, ICallback callback) {
        // Init is given the login listener and the raw callback as well, so a login the platform
        // reports during init goes through the same LoginService state updates as sdkLogin.
        platform.init(activity, InitService.listener(callback), LoginService.listener(callback), callback);
    }

    public void sdkLogin(Activity activity, ICallback callback) {
        platform.login(activity, LoginService.listener(callback));
    }

    public void doPay(Activity activity, GameInfo gameInfo, GamePayInfo payInfo, ICallback callback) {
        // The platform is not called here: the gateway order is made first, and the callback hears
        // paySuccess or a PAY error from that flow.
        OrderGenerateService.generate(activity, platform, gameInfo, payInfo, callback);
    }

    public void onSdkLogOut(Activity activity, GameInfo gameInfo, ICallback callback) {
        // The LogOutService listener clears the stored login state before it tells the game.
        platform.logOut(activity, LogOutService.listener(callback));
    }

    public void onSdkExit(Activity activity, GameInfo gameInfo, ICallback callback) {
        platform.exit(activity, ExitService.listener(callback));
    }

    public void setGameInfo(Activity activity, GameInfo gameInfo, boolean enterServer, ICallback callback) {
        // On success the callback gets the role id read from gameInfo when the platform reports,
        // not when this method is called, so later changes to gameInfo show up.
        platform.setGameInfo(activity, gameInfo, SetGameInfoService.listener(gameInfo, callback), callback);
    }

    public void createRole(Activity activity, GameInfo gameInfo, ICallback callback) {
        platform.createRole(activity, gameInfo, CreateRoleService.listener(callback));
    }

    public void levelUpdate(Activity activity, GameInfo gameInfo) {
        // Nothing is reported back for a level change.
        platform.levelUpdate(activity, gameInfo);
    }

    /**
     * These lifecycle hooks reach the platform only if the game's activities call them from their
     * own matching lifecycle methods.
     */
    public void onSdkDestory() {
        platform.onDestory();
    }

    public void onRestart(Activity activity) {
        platform.onRestart(activity);
    }

    public void onSdkPause(Activity activity) {
        platform.onPause(activity);
    }

    public void onSdkResume(Activity activity) {
        platform.onResume(activity);
    }

    public void onSdkStop(Activity activity) {
        platform.onStop(activity);
    }

    public void onNewIntent(Intent intent) {
        platform.onNewIntent(intent);
    }

    /**
     * Forwarded unchanged so the platform can match its own request codes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        platform.onActivityResult(requestCode, resultCode, data);
    }
}
