/*
 * Contract for one channel's SDK adapter: YYReleaseSDK holds one and forwards calls to it, passing
 * listeners from the service classes through which the adapter reports results to the game's
 * callback. Pay is reached only through OrderGenerateService, after the gateway has created the
 * order. The lifecycle methods mirror Android's Activity callbacks.
 */
package com.dralato.release.platform;

import android.app.Activity;
import android.content.Intent;

import com.dralato.release.ICallback;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.service.CreateRoleService;
import com.dralato.release.service.ExitService;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LogOutService;
import com.dralato.release.service.LoginService;
import com.dralato.release.service.OrderGenerateService;
import com.dralato.release.service.SetGameInfoService;

public interface Iplatform {

    void init(Activity activity, InitService.GameInitListener initListener,
              LoginService.GameLoginListener loginListener, ICallback callback);

    /**
     * Sent as platformId with each order request.
     */
    String getPlatformId();

    void login(Activity activity, LoginService.GameLoginListener loginListener);

    void logOut(Activity activity, LogOutService.GameLogoutListener logoutListener);

    void exit(Activity activity, ExitService.GameExitListener exitListener);

    /**
     * orderId and notifyUrl are the ones the gateway returned, not the game's cpOrderId or notify
     * url; the listener's onSuccess becomes paySuccess and onFail a PAY error.
     */
    void pay(Activity activity, GamePayInfo payInfo, String orderId, GameInfo gameInfo, String notifyUrl,
             OrderGenerateService.OrderGenerateListener orderGenerateListener);

    void createRole(Activity activity, GameInfo gameInfo, CreateRoleService.CreateRoleListener createRoleListener);

    /**
     * The raw callback is given beside the listener, whose only method reports success.
     */
    void setGameInfo(Activity activity, GameInfo gameInfo, SetGameInfoService.SetGameInfoListener setGameInfoListener,
                     ICallback callback);

    void levelUpdate(Activity activity, GameInfo gameInfo);

    boolean suportLogoutUI();

    void showFloat(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestory();
}
