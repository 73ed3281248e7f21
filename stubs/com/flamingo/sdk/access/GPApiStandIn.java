// Stand-in for the Guopan channel SDK's API implementation: logs every call (tag "GPApi") and
// answers at once. Billing answers unpaid (4, cancelled) unless a test calls setBuyAnswer.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

public class GPApiStandIn implements IGPApi {

    private static final String TAG = "GPApi";

    private static volatile int buyAnswer = 4;
    private static volatile int exitAnswer = 1;
    private static volatile int initAnswer = 0;

    private int loginCount;
    private String loginUin;
    private String loginToken;

    public static void setBuyAnswer(int errCode) {
        buyAnswer = errCode;
    }

    public static void setExitAnswer(int resultCode) {
        exitAnswer = resultCode;
    }

    public static void setInitAnswer(int errCode) {
        initAnswer = errCode;
    }

    @Override
    public void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv obsv) {
        Log.d(TAG, "initSdk " + appId);
        GPSDKInitResult result = new GPSDKInitResult();
        result.mInitErrCode = initAnswer;
        obsv.onInitFinish(result);
    }

    /**
     * Login succeeds at once, without showing any sign-in screen, unlike the channel SDK, which
     * has the player sign in first; each call makes a new uin (gp1, gp2, ...) and a random UUID
     * token.
     */
    @Override
    public void login(Activity activity, IGPUserObsv obsv) {
        String uin;
        synchronized (this) {
            loginCount++;
            loginUin = "gp" + loginCount;
            loginToken = UUID.randomUUID().toString();
            uin = loginUin;
        }
        Log.d(TAG, "login " + uin);
        GPUserResult result = new GPUserResult();
        result.mErrCode = 0;
        obsv.onFinish(result);
    }

    @Override
    public synchronized String getLoginUin() {
        Log.d(TAG, "getLoginUin " + loginUin);
        return loginUin;
    }

    @Override
    public synchronized String getLoginToken() {
        Log.d(TAG, "getLoginToken " + loginToken);
        return loginToken;
    }

    @Override
    public synchronized void logout() {
        Log.d(TAG, "logout");
        loginUin = null;
        loginToken = null;
    }

    @Override
    public void exit(IGPExitObsv obsv) {
        Log.d(TAG, "exit");
        GPExitResult result = new GPExitResult();
        result.mResultCode = exitAnswer;
        obsv.onExitFinish(result);
    }

    @Override
    public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
        Log.d(TAG, "buy serial=" + payment.mSerialNumber + " price=" + payment.mItemPrice
                + " item=" + payment.mItemId);
        GPPayResult result = new GPPayResult();
        result.mErrCode = buyAnswer;
        obsv.onPayFinish(result);
    }

    @Override
    public void createPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
        Log.d(TAG, "createPlayerInfo " + info.mPlayerId);
        obsv.onUploadFinish(new GPUploadPlayerInfoResult());
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
        Log.d(TAG, "uploadPlayerInfo " + info.mPlayerId);
        obsv.onUploadFinish(new GPUploadPlayerInfoResult());
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    @Override
    public void onNewIntent(Activity activity) {
        Log.d(TAG, "onNewIntent");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }
}
