/*
 * Common base for platform adapters. init stores the activity and game callback, then hands off to
 * the subclass's doInit, and the lifecycle and level-report hooks default to doing nothing. Logout
 * either reports success at once when there is no game info or sends a request through NetTask.
 * One shared JsonResponse handles that request: on code 0 it clears static login state and reports
 * through the stored callback.
 */
package com.dralato.release.platform;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dralato.release.ICallback;
import com.dralato.release.api.LogoutApi;
import com.dralato.release.model.GameInfo;
import com.dralato.release.net.JsonResponse;
import com.dralato.release.net.NetTask;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LoginService;
import com.dralato.release.util.PhoneInformation;
import com.dralato.release.util.SDKLog;
import com.dralato.release.util.SDKUtils;

import org.json.JSONObject;

public abstract class BasePlatform implements Iplatform{

    protected Activity mActivity;
    protected ICallback mCallback;

    @Override
    public void init(Activity activity, InitService.GameInitListener initListener,
                     LoginService.GameLoginListener loginListener,ICallback callback) {
        // Both fields are set before doInit, so doInit and later logout responses can rely on
        // them.
        mActivity = activity;
        mCallback = callback;
        doInit(initListener,loginListener,callback);
    }

    /**
     * 平台id
     * @return
     */
    @Override
    public abstract String getPlatformId();

    /**
     * 扩展接口，不强要求实现
     * @param intent
     */
    @Override
    public void onNewIntent(Intent intent){}

    /**
     * 扩展接口，不强要求实现
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){}

    /**
     * 扩展接口，不强要求实现
     */
    @Override
    public void onStart(Activity activity){}

    /**
     * 扩展接口，不强要求实现
     */
    @Override
    public void onRestart(Activity activity){}

    /**
     * 扩展接口，不强要求实现
     */
    @Override
    public void onResume(Activity activity){}

    /**
     * 扩展接口，不强要求实现
     */
    @Override
    public void onPause(Activity activity){}

    /**
     * 扩展接口，不强要求实现
     */
    @Override
    public void onStop(Activity activity){}
    /**
     * 扩展接口，不强要求实现
     */
    @Override
    public void onDestory(){}
    /**
     *  升级上报
     */
    @Override
    public void levelUpdate(Activity activity, GameInfo gameInfo){}

    /**
     * 初始化
     * @param initListener
     * @param loginListener
     * @param callback
     */
    public abstract void doInit(InitService.GameInitListener initListener,
                                LoginService.GameLoginListener loginListener,ICallback callback);

    @Override
    public boolean suportLogoutUI() {
        return false;
    }

    /**
     * 注销账户（平台注销，清除登录状态）
     */
    private void logout(GameInfo gameInfo, Activity activity){

        // No request is sent on this path, so cleanCach does not run and the static login state is
        // left unchanged.
        if (gameInfo == null) { // 没有进入游戏，回调给游戏退出成功
            mCallback.logoutSuccess();
        } else {
            PhoneInformation phoneInformation = new PhoneInformation(activity);
            LogoutApi logoutApi = new LogoutApi();
            logoutApi.appId = SDKUtils.getAppId(activity);
            logoutApi.platformId = this.getPlatformId();
            // Reads the static user model, which cleanCach sets to null, so a logged-in user must
            // exist at this point.
            logoutApi.uid = InitService.mUserInfoModel.id;
            logoutApi.zoneId = gameInfo.getZoneId();
            logoutApi.roleId = gameInfo.getRoleId();
            logoutApi.deviceId = phoneInformation.getDeviceCode();
            // Every logout request shares the single jsonResponse field, so all results go through
            // the same handler.
            logoutApi.setResponse(jsonResponse);
            new NetTask().execute(logoutApi);
        }
    }

    private JsonResponse jsonResponse = new JsonResponse() {
        @Override
        public void requestError(String error) {
            super.requestError(error);
            // A failed request maps to onError with the LOGOUT code; with no callback set, the
            // error only reaches the super handler.
            if (mCallback != null) {
                SDKLog.e("msg", "Logout Failed >> " + error);
                mCallback.onError(ICallback.LOGOUT, "Logout Failed");
            }
        }

        @Override
        public void requestSuccess(JSONObject jsonObject) {
            // optInt returns 0 when code is missing or not a number, so such a response takes the
            // success branch.
            int code = jsonObject.optInt("code");

            if (mCallback != null) {
                if (code == 0) {
                    cleanCach();
                    SDKLog.e("msg", "Logout Success");
                    mCallback.logoutSuccess();
                } else {
                    SDKLog.e("msg", "Logout Failed");
                    mCallback.onError(ICallback.LOGOUT, "Logout Failed");
                }
            } else {
                // With no callback set, nothing is cleared and only a toast is shown; this uses
                // mActivity from init.
                Toast.makeText(mActivity, "Callback不能为空！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Resets the static login fields shared with LoginService and InitService; this runs only
     * after the server answers with code 0.
     */
    private void cleanCach() {
        LoginService.loginTime = "";
        LoginService.isLogin = false;
        InitService.mUserInfoModel = null;
    }
}
