/*
 * Connects the game's platform interface to the GP SDK reached through GPApiFactory, and turns the
 * SDK's numeric result codes into calls on the game's listeners. doInit must run first: it reads
 * GP_APPID and GP_APPKEY from the app's metadata into static fields and starts the SDK. login
 * later sends the stored GP_APPID to the game's server, together with the SDK's uin and token, to
 * check the account. Payment, role creation and role updates copy fields from GamePayInfo and
 * GameInfo into SDK objects and pass the asynchronous result on. The Activity lifecycle overrides
 * call the base class first and then hand the same event to the SDK.
 */
package com.dralato.release.platform;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.dralato.release.ICallback;
import com.dralato.release.api.UserInfoApi;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.net.JsonResponse;
import com.dralato.release.net.NetTask;
import com.dralato.release.service.CreateRoleService;
import com.dralato.release.service.ExitService;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LogOutService;
import com.dralato.release.service.LoginService;
import com.dralato.release.service.OrderGenerateService;
import com.dralato.release.service.SetGameInfoService;
import com.dralato.release.util.SDKUtils;

import org.json.JSONObject;

public class GuopanPlatform extends BasePlatform {

    /**
     * Filled by doInit from the app metadata and kept static, so login reads whatever the last
     * doInit stored; both start empty, which doInit treats as missing configuration.
     */
    private static String GP_APPID = "";
    private static String GP_APPKEY = "";


    @Override
    public String getPlatformId() {
        // Sent as platformId in the login check request, so the server receives this value for
        // every account verified through this class.
        return "6";
    }

    @Override
    public void doInit(final InitService.GameInitListener gameInitListener, LoginService.GameLoginListener loginListener, ICallback callBack) {
        GP_APPID = SDKUtils.getMeteData(mActivity, "GP_APPID");
        GP_APPKEY = SDKUtils.getMeteData(mActivity, "GP_APPKEY");
        // The SDK is started only when both metadata values are non-empty; otherwise a toast is
        // shown and gameInitListener gets no call, so the game receives no init result.
        if (!GP_APPID.equals("") && !GP_APPKEY.equals("")) {
            GPApiFactory.getGPApi().initSdk(mActivity, GP_APPID,
                    GP_APPKEY, new IGPSDKInitObsv() {
                        @Override
                        public void onInitFinish(GPSDKInitResult gpsdkInitResult) {
                            // The error code decides the outcome: 0 calls initSuccess, 1 and 2
                            // call initFail with a matching message, and 3 is only logged. Any
                            // code outside 0 to 3 matches no case, so the listener is not called.
                            Log.i("GuopanPlatform", "GPSDKInitResult mInitErrCode: " + gpsdkInitResult.mInitErrCode); // 错误码
                            /**
                             * 0    初始化成功
                             * 1    初始化网络错误
                             * 2    初始化配置错误
                             * 3    游戏需要更新
                             **/
                            switch (gpsdkInitResult.mInitErrCode) {
                                case 0:
                                    Log.e("GuopanPlatform", "初始化回调:初始化成功");

                                    gameInitListener.initSuccess(false, null);  //回调初始化结果
                                    break;
                                case 1:
                                    Log.e("GuopanPlatform", "初始化回调:初始化网络错误");
                                    gameInitListener.initFail("初始化网络错误");
                                    break;
                                case 2:
                                    Log.e("GuopanPlatform", "初始化回调:初始化配置错误");
                                    gameInitListener.initFail("初始化配置错误");
                                    break;
                                case 3:
                                    Log.e("GuopanPlatform", "初始化回调:游戏需要更新");
                                    break;
                            }
                        }
                    });
        }else{
            Toast.makeText(mActivity,"参数为空！",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void levelUpdate(Activity context, GameInfo gameInfo) {
        // Level changes are left to BasePlatform, and nothing is sent to the SDK here.
        super.levelUpdate(context, gameInfo);
    }

    @Override
    public boolean suportLogoutUI() {
        return true;
    }

    @Override
    public void login(final Activity activity, final LoginService.GameLoginListener gameLoginListener) {
        // The SDK reports through mErrCode. Code 0 leads to a server check, 1 calls LoginFail, and
        // any other code matches no case and leaves gameLoginListener without a result.
        GPApiFactory.getGPApi().login(activity, new IGPUserObsv() {
            @Override
            public void onFinish(GPUserResult gpUserResult) {
                // 登录返回码
                // 0    登录成功
                // 1    登录失败

                switch (gpUserResult.mErrCode) {
                    case 0:
                        Log.i("GuopanPlatform", "登录回调:登录成功");
                        //登陆成功，向服务器校验用户信息
                        String uid = GPApiFactory.getGPApi().getLoginUin();
                        String token = GPApiFactory.getGPApi().getLoginToken();
                        UserInfoApi api = new UserInfoApi();
                        api.zdappId = SDKUtils.getAppId(activity);
                        api.platformId = getPlatformId();
                        api.game_uin = uid;
                        // GP_APPID is the value stored by doInit, so a login before doInit sends
                        // the initial empty string.
                        api.appid = GP_APPID;
                        api.token = token;

                        // The request is sent only when every field is non-null; otherwise a toast
                        // is shown and gameLoginListener gets no result. Only null is checked, so
                        // an empty appid still passes.
                        if (api.zdappId != null && api.platformId != null && api.game_uin != null && api.appid != null && api.token != null) {
                            api.setResponse(new JsonResponse() {
                                @Override
                                public void requestError(String message) {
                                    // Base error handling runs first, then the message goes to the
                                    // game unchanged as a login failure.
                                    super.requestError(message);
                                    gameLoginListener.LoginFail(message);
                                }

                                @Override
                                public void requestSuccess(JSONObject jsonObject) {
                                    if (jsonObject == null) {
                                        gameLoginListener.LoginFail("用户信息获取失败！");
                                    } else {
                                        Log.e("GuopanPlatform", "jsonObject:" + jsonObject);
                                        // optString returns "" for a missing key, so a missing
                                        // code, a code other than "1" and a null body all end in
                                        // the same failure message. Only code "1" logs the user
                                        // in, and the id comes from the SDK uin, not from the
                                        // response body.
                                        if (jsonObject.optString("code").equals("1")) {
                                            UserInfoModel info = new UserInfoModel();
                                            info.id = uid;
                                            gameLoginListener.LoginSuccess(info);
                                        } else {
                                            gameLoginListener.LoginFail("用户信息获取失败！");
                                        }
                                    }
                                }
                            });
                            // The response callbacks are set before execute because they are the
                            // only route by which the server's answer reaches gameLoginListener.
                            NetTask task = new NetTask();
                            task.execute(api);
                        } else {
                            Toast.makeText(activity, "请求参数不能为空", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case 1:
                        Log.e("GuopanPlatform", "登录回调:登录失败");
                        gameLoginListener.LoginFail("登录失败");
                        //登陆失败
                        break;
                }
            }
        });
    }

    @Override
    public void showFloat(Activity activity) {
    }

    @Override
    public void logOut(Activity activity, LogOutService.GameLogoutListener gameLogoutListener) {
        // Success is reported as soon as the SDK is asked to log out, without waiting for any SDK
        // callback.
        GPApiFactory.getGPApi().logout();
        gameLogoutListener.logoutSuccess();
    }

    @Override
    public void exit(Activity activity,final ExitService.GameExitListener gameExitListener) {
        // The SDK handles the exit prompt and reports mResultCode. Only code 1 (the user chose to
        // quit) calls onSuccess. Code 7 (prompt closed), code 6 (prompt failed) and any other code
        // are at most logged, so the game keeps running with no listener call.
        GPApiFactory.getGPApi().exit(new IGPExitObsv() {
            @Override
            public void onExitFinish(GPExitResult gpExitResult) {
                switch (gpExitResult.mResultCode) {
                    case 7:
                        Log.i("GuopanPlatform", "退出回调:调用关闭退出弹框");
                        break;
                    case 1:
                        Log.e("GuopanPlatform", "退出回调:调用退出游戏，请执行退出逻辑");
                        gameExitListener.onSuccess();
                        break;
                    case 6:
                        Log.e("GuopanPlatform", "退出回调:调用退出弹框失败");
                        break;
                }
            }
        });
    }

    @Override
    public void pay(Activity activity, final GamePayInfo payInfo, String orderId, GameInfo gameInfo, String notifyUrl, final OrderGenerateService.OrderGenerateListener orderGenerateListener) {
        GPSDKGamePayment payParam = new GPSDKGamePayment();
        String item_name = payInfo.getProductName();
        String payment_des = payInfo.getExtInfo();
        String item_price = payInfo.getMoney();
        String item_id = payInfo.getProductId();
        // A blank money string stops the payment with a log line and a toast, and
        // orderGenerateListener is not called. The trim makes a value of only spaces count as
        // blank too.
        if (item_price.trim().equals("")) {
            Log.e("GuopanPlatform", "请输入购买金额");
            Toast.makeText(activity, "请输入购买金额", Toast.LENGTH_SHORT).show();
        } else {
            payParam.mItemName = item_name; //商品名称
            payParam.mPaymentDes = payment_des; //支付说明
            // The game's own orderId is passed as the serial number, so the SDK payment can be
            // matched to the game's order.
            payParam.mSerialNumber = orderId; //传自己的订单号即可
            payParam.mItemId = item_id;
            payParam.mCurrentActivity = activity;
            // Money is read as hundredths of the price unit. For example, "1999" gives Integer
            // 1999, and the float cast makes the division fractional, so the result is 19.99f.
            // Integer division would give 19.
            payParam.mItemPrice = ((float) Integer.valueOf(item_price)) / 100;//商品价格
            // With count 1 and rate 1 below, the whole price buys a single item with no currency
            // conversion.
            payParam.mItemCount = 1; //商品数量
            // Appending the current time in milliseconds makes each call's pass-through string
            // different. It is logged just before the purchase starts.
            payParam.mReserved = "reserved string-&&" + System.currentTimeMillis(); //透传信息
            payParam.mPlayerId = gameInfo.getRoleId(); //游戏角色编号
            payParam.mPlayerNickName = gameInfo.getRoleName(); //游戏角色名称
            payParam.mServerId = gameInfo.getZoneId(); //服务器ID
            payParam.mServerName = gameInfo.getZoneName(); //服务器名称
            payParam.mRate = 1f; //游戏币兑换比例
            Log.e("GuopanPlatform",payParam.mReserved);
            GPApiFactory.getGPApi().buy(payParam, new IGPPayObsv() {
                @Override
                public void onPayFinish(GPPayResult gpPayResult) {
                    // A null result is dropped, and the listener is not called.
                    if (gpPayResult != null) {
                        // Codes 0 and 7 (background purchase success) report success, and 9, 4
                        // (cancelled), 5, -2 and unlisted codes report failure. No login,
                        // insufficient balance and the codes 1, 3, 6, 8 and 1000 are only logged,
                        // so the listener is never told about them.
                        switch (gpPayResult.mErrCode) {
                            case 0:
                                Log.e("GuopanPlatform", "支付回调:购买成功");
                                orderGenerateListener.onSuccess();
                                break;
                            case 9:
                                Log.e("GuopanPlatform", "支付回调:登录态失效");
                                orderGenerateListener.onFail("登录态失效");
                                break;
                            case -1:
                                Log.e("GuopanPlatform", "支付回调:无登陆");
                                break;
                            case 4:
                                Log.e("GuopanPlatform", "支付回调:用户取消");
                                orderGenerateListener.onFail("用户取消");
                                break;
                            case 1:
                                Log.e("GuopanPlatform", "支付回调:用户被限制");
                                break;
                            case 5:
                                Log.e("GuopanPlatform", "支付回调:服务器错误");
                                orderGenerateListener.onFail("服务器错误");
                                break;
                            case -2:
                                Log.e("GuopanPlatform", "支付回调:参数错误");
                                orderGenerateListener.onFail("参数错误");
                                break;
                            case 3:
                                Log.e("GuopanPlatform", "支付回调:该订单已经完成");
                                break;
                            case 2:
                                Log.e("GuopanPlatform", "支付回调:余额不足");
                                break;
                            case 1000:
                                Log.e("GuopanPlatform", "支付回调:其他错误");
                                break;
                            case 6:
                                Log.e("GuopanPlatform", "支付回调:后台正在轮循购买");
                                break;
                            case 7:
                                Log.e("GuopanPlatform", "支付回调:后台购买成功");
                                orderGenerateListener.onSuccess();
                                break;
                            case 8:
                                Log.e("GuopanPlatform", "支付回调:后台购买超时");
                                break;
                            default:
                                Log.e("GuopanPlatform", "支付回调:未知错误 " + gpPayResult.toString());
                                orderGenerateListener.onFail("未知错误");
                                break;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void createRole(Activity activity, GameInfo gameInfo, CreateRoleService.CreateRoleListener createRoleListener) {
        // Role fields are copied from gameInfo. Balance, VIP level and party name are always sent
        // as the fixed 0.00f, "0" and "", whatever the game's own state.
        GPSDKPlayerInfo playerInfo = new GPSDKPlayerInfo();

        playerInfo.mGameLevel = gameInfo.getRoleLevel(); //游戏角色等级
        playerInfo.mPlayerId = gameInfo.getRoleId(); //游戏角色id
        playerInfo.mPlayerNickName = gameInfo.getRoleName(); //游戏角色名
        playerInfo.mServerId = gameInfo.getZoneId();
        playerInfo.mServerName = gameInfo.getZoneName(); //服务器名
        playerInfo.mBalance = 0.00f; //游戏币余额
        playerInfo.mGameVipLevel = "0"; //游戏VIP等级
        playerInfo.mPartyName = ""; //所属帮派名称

        Log.i("GuopanPlatform", "上报的信息为:" + playerInfo.mGameLevel + ";" + playerInfo.mPlayerId + ";"
                + playerInfo.mPlayerNickName + ";" + playerInfo.mServerId + ";" + playerInfo.mServerName);

        // createPlayerInfo reports a new role, while setGameInfo sends the same fields through
        // uploadPlayerInfo for later updates.
        GPApiFactory.getGPApi().createPlayerInfo(playerInfo, new IGPUploadPlayerInfoObsv() {
            @Override
            public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
                // The upload result is not read, so the listener hears success whatever the SDK
                // reports.
                createRoleListener.onSuccess();
            }
        });

    }

    @Override
    public void setGameInfo(Activity activity, GameInfo gameInfo, final SetGameInfoService.SetGameInfoListener setGameInfoListener, ICallback callBack) {
        // Built exactly as in createRole, with the same fixed balance, VIP level and party name.
        GPSDKPlayerInfo playerInfo = new GPSDKPlayerInfo();

        playerInfo.mGameLevel = gameInfo.getRoleLevel(); //游戏角色等级
        playerInfo.mPlayerId = gameInfo.getRoleId(); //游戏角色id
        playerInfo.mPlayerNickName = gameInfo.getRoleName(); //游戏角色名
        playerInfo.mServerId = gameInfo.getZoneId();
        playerInfo.mServerName = gameInfo.getZoneName(); //服务器名
        playerInfo.mBalance = 0.00f; //游戏币余额
        playerInfo.mGameVipLevel = "0"; //游戏VIP等级
        playerInfo.mPartyName = ""; //所属帮派名称

        Log.i("GuopanPlatform", "上报的信息为:" + playerInfo.mGameLevel + ";" + playerInfo.mPlayerId + ";"
                + playerInfo.mPlayerNickName + ";" + playerInfo.mServerId + ";" + playerInfo.mServerName);

        GPApiFactory.getGPApi().uploadPlayerInfo(playerInfo, new IGPUploadPlayerInfoObsv() {
            @Override
            public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
                // As in createRole, success is reported without looking at
                // gpUploadPlayerInfoResult.
                setGameInfoListener.onSuccess();
            }
        });
    }

    @Override
    public void onPause(Activity context) {
        super.onPause(context);
        // BasePlatform handles the pause first, then the SDK gets the same Activity. The other
        // lifecycle overrides below follow this same order.
        GPApiFactory.getGPApi().onPause(context);
    }

    @Override
    public void onStop(Activity context) {
        super.onStop(context);
        GPApiFactory.getGPApi().onStop(context);
    }

    @Override
    public void onResume(Activity context) {
        super.onResume(context);
        // The resume goes to the SDK with the Activity that the caller passes in, not the stored
        // mActivity.
        GPApiFactory.getGPApi().onResume(context);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The SDK is given the stored mActivity here, and the new intent itself is not passed on.
        GPApiFactory.getGPApi().onNewIntent(mActivity);
    }

    @Override
    public void onRestart(Activity context) {
        super.onRestart(context);
        // A restart is forwarded with the caller's Activity after base handling.
        GPApiFactory.getGPApi().onRestart(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, result code and data go to the SDK unchanged, paired with the stored
        // mActivity because this callback has no Activity parameter.
        GPApiFactory.getGPApi().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // With no Activity parameter, the SDK's destroy hook receives the stored mActivity after
        // base cleanup.
        GPApiFactory.getGPApi().onDestroy(mActivity);
    }

    @Override
    public void onStart(Activity context) {
        super.onStart(context);
        // A start is forwarded with the caller's Activity after base handling.
        GPApiFactory.getGPApi().onStart(context);
    }
}
