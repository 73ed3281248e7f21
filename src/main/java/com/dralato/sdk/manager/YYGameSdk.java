/*
 * A static entry point a game calls to start up, log in, pay, report role data and log out, with
 * all session state held in static fields. init must run first: it stores the caller's Activity
 * and records the app, merchant and channel ids, which login, exit and logout read back through
 * InitProvider. It then posts a config request and, depending on the STATUS reply, either
 * downloads the H5 bundle or unzips a cached one. A successful login goes through parseLogin,
 * which fills userMap; exit, logout, creatRole, setGame and setCpArea read the session id and user
 * fields from that map. exit and logout race the server reply against a 3-second timer, using the
 * shared isLogouting flag so that only one of the two runs the cleanup.
 */
package com.dralato.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.dralato.sdk.api.AbstractApi;
import com.dralato.sdk.api.ConfigApi;
import com.dralato.sdk.api.CreateRoleApi;
import com.dralato.sdk.api.DownloadHtmlApi;
import com.dralato.sdk.api.GetGameExtApi;
import com.dralato.sdk.api.LogOutApi;
import com.dralato.sdk.api.LoginApi;
import com.dralato.sdk.api.SetGameInfoApi;
import com.dralato.sdk.data.ConfigDataProvider;
import com.dralato.sdk.data.InitProvider;
import com.dralato.sdk.data.sdcard.UserCache;
import com.dralato.sdk.http.HtmlCache;
import com.dralato.sdk.http.HttpClient;
import com.dralato.sdk.http.IHttpListener;
import com.dralato.sdk.http.TextHttpListener;
import com.dralato.sdk.js.InJavaScriptLocalObj;
import com.dralato.sdk.listener.ILogOutListener;
import com.dralato.sdk.listener.ILoginListener;
import com.dralato.sdk.listener.InitListener;
import com.dralato.sdk.location.InitLBS;
import com.dralato.sdk.model.AppExtInfo;
import com.dralato.sdk.model.ConfigModel;
import com.dralato.sdk.model.InitInfoModel;
import com.dralato.sdk.model.LogAccount;
import com.dralato.sdk.ui.FloatButtonView;
import com.dralato.sdk.ui.LoginDialog;
import com.dralato.sdk.ui.LoginingDialog;
import com.dralato.sdk.ui.UpdateDialog;
import com.dralato.sdk.ui.YGCoreActivity;
import com.dralato.sdk.util.ErrorInfoUtil;
import com.dralato.sdk.util.JsonFactory;
import com.dralato.sdk.util.PhoneInformation;
import com.dralato.sdk.util.SDKLog;
import com.dralato.sdk.util.SDKUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: YYGameSdk
 * @Description: SDK提供的所有API
 */
public class YYGameSdk {

    /**
     * Log tag passed to SDKLog in init, customPay and setGame.
     */
    private static String TAG = "YYGameSdk";

    /**
     * Filled by parseLogin with the keys sessionid, uid, username, nickname, logintime and
     * bindStatus, and emptied by cleanCach. setCpArea treats a non-empty map as "logged in".
     */
    public static Map<String, String> userMap = new HashMap<>();


    /**
     * Set by init to the caller's Activity. The loading listener casts it back to Activity, and
     * setCpArea and setGame hand it to OnLineManager.
     */
    public static Context mContext;
    private static LoginDialog loginDialog;
    /**
     * Replaced by init, showLogin and cpLogin, so callbacks go to whichever listener was passed
     * last; autoLogin null-checks it before every call.
     */
    public static ILoginListener loginListener;
    /**
     * Stays null until the request in loadGameRelation succeeds; setGame reads updatestatus from
     * it.
     */
    public static AppExtInfo appExtInfo;

    /**
     * Custom note from the last payNormal or customPay call that passed the null check; cleanCach
     * resets it to "".
     */
    public static String notes = "";
    public static String roleNames = "";
    public static String zoneIds = "";
    /**
     * Amount from the last accepted customPay call; cleanCach resets it to 0.
     */
    public static int customMonny = 0;
    /**
     * Starts as "ERROR" until setCpArea or setGame assigns it. cleanCach sets it to "", not back
     * to "ERROR". exit and logout send it as the area id.
     */
    public static String cpArea = "ERROR";
    /**
     * When true, showLogin first tries the cached account. The change-account click and logout set
     * it false, so the next showLogin opens LoginDialog directly.
     */
    public static boolean isAutoLogin = true;
    public static boolean isLoginDialogShowing = false;

    /**
     * Sent as the location field of the LogOutApi in exit and logout.
     */
    public static String location = "";
    public static int orientation = 0;
    /**
     * One listener shared by every LoginingDialog that showLoadingDialog creates. When the
     * progress ends, autoLogin runs for the cached account. A change click turns auto-login off
     * and re-enters showLogin, which then skips the loading path and shows LoginDialog.
     */
    private static LoginingDialog.OnLoadingListener onLoadingListener = new LoginingDialog.OnLoadingListener() {
        @Override
        public void onProgressEnd() {
            autoLogin(mContext);
        }

        @Override
        public void onChangeClick() {
            isAutoLogin = false;
            // The cast needs mContext to be an Activity; init's parameter type guarantees this
            // once init has run.
            showLogin((Activity) mContext, loginListener);
        }
    };

    /**
     * @param context       调用方的context 直接将this传入
     * @param _orientation  屏幕方向
     * @param initListener  初始化监听器
     * @param loginListener 登录监听器
     * @Title: init
     */
    public static void init(Activity context, int _orientation, final InitListener initListener, ILoginListener loginListener) {
        // mContext, orientation and the listener are stored before any validation, so they stay
        // set even when init then reports failure.
        mContext = context;
        orientation = _orientation;
        // Resetting the float-button guard lets the next showFloadButton call create a fresh view
        // after a re-init.
        isShow = false;
        new InitLBS().initLBS(context);
        YYGameSdk.loginListener = loginListener;
        final InitProvider initProvider = new InitProvider(context);
        final InitInfoModel meteData = SDKUtils.getMeteData(context);
        // Missing metadata reports "-2", and a missing SD card path reports "-1". Both return
        // before any request is sent.
        if (meteData == null) {
            SDKLog.e(TAG, "Please set meteData for the SDK");
            initListener.initFail("-2");
            return;
        }
        if (SDKUtils.getSKCardPath() == null) {
            Toast.makeText(mContext, "没有SD卡不能使用SDK", Toast.LENGTH_SHORT).show();
            initListener.initFail("-1");
            return;
        }
        // On the first run for an appId, nothing is stored yet, so the manifest metadata is saved
        // and sent. Later runs send the stored record, so a changed merchant or channel id in the
        // metadata for the same appId is not picked up.
        InitInfoModel dataByKey = initProvider.getDataByKey(meteData.getAppId());
        final ConfigApi configApi = new ConfigApi();
        if (dataByKey == null) {
            initProvider.saveData(meteData);
            configApi.setAppid(meteData.getAppId());
            configApi.setMerchantid(meteData.getMerchantId());
            configApi.setChannelid(meteData.getChannelId());
        } else {
            SDKLog.v(TAG, meteData);
            configApi.setAppid(dataByKey.getAppId());
            configApi.setMerchantid(dataByKey.getMerchantId());
            configApi.setChannelid(dataByKey.getChannelId());
        }
        ConfigDataProvider provider = new ConfigDataProvider(context);
        final ConfigModel configModel = provider.getConfig();
        // With a cached config, its H5 version is reported, and BASE_URL points at its server
        // before the config request is built. Without one, BASE_URL keeps its existing value.
        if (configModel != null) {// 如果本地有配置文件则用本地的
            configApi.setHtmlversion(configModel.getHtmlVersion());// 设置H5版本号
            AbstractApi.BASE_URL = configModel.getSdkServer();
        }

        PhoneInformation phoneInformation = new PhoneInformation(context);
        configApi.setImei(phoneInformation.getDeviceCode());
        configApi.setSdkversion(getSDKVersion());
        HttpClient.request(configApi, new TextHttpListener(context) {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    // The saved config is read again inside the callback, so BASE_URL is restored
                    // from it before the STATUS check.
                    ConfigDataProvider provider = new ConfigDataProvider(context);
                    ConfigModel configModel = provider.getConfig();
                    if (configModel != null) {// 如果本地有配置文件则用本地的
                        AbstractApi.BASE_URL = configModel.getSdkServer();
                    }
                    // Taken when STATUS is "1001", or when no config is saved yet. For example, on
                    // a first install any STATUS lands here. The body becomes the new config:
                    // BASE_URL switches, the raw body is saved and the HTML bundle is requested.
                    // The HtmlCache listener holds initListener, so success or failure is reported
                    // from there.
                    if ("1001".equals(json.opt("STATUS")) || configModel == null) {// 配置文件解析

                        final ConfigModel c = JsonFactory.getConfigModelFromJSON(data);
                        AbstractApi.BASE_URL = c.getSdkServer();
                        provider.saveData(data);
                        DownloadHtmlApi downloadHtmlApi = new DownloadHtmlApi(c.getHtmlUrl());
                        HttpClient.request(downloadHtmlApi, new HtmlCache(context, initListener));
                    } else if ("1000".equals(json.opt("STATUS"))) {// 下载或者解压
                        if (!HtmlCache.isDownLoading()) {// 是否正在下载HTML5
                            HtmlCache h = new HtmlCache(context, initListener);
                            if (!h.hasDownloaded()) {
                                ConfigModel c = provider.getConfig();
                                DownloadHtmlApi downloadHtmlApi = new DownloadHtmlApi(c.getHtmlUrl());
                                HttpClient.request(downloadHtmlApi, new HtmlCache(context, initListener));
                            } else {// 解压
                                HtmlCache.unZip(h.getZip().getAbsolutePath(), h.getZip().getParent());
                                initListener.initSuccess();
                            }
                        }
                    } else {
                        // Any other STATUS is passed to initFail as a string; optString gives ""
                        // when the key is absent.
                        initListener.initFail("" + json.optString("STATUS"));
                    }
                    // Runs after every branch that parses, including the failure branch, so the
                    // extension info is fetched even when init fails.
                    loadGameRelation(context);
                } catch (JSONException e) {
                    e.printStackTrace();
                    initListener.initFail("" + e.getMessage());
                }

            }

            @Override
            public void startRequest(AbstractApi api) {

            }
        });
    }

    /**
     * Fetches extension info for the app id (download URL, update text, forced-update flag, phone
     * and qq) and replaces appExtInfo on success. Missing keys become "" or 0, so an absent
     * "mustupdate" yields updatestatus 0.
     */
    private static void loadGameRelation(Activity activity) {
        GetGameExtApi getGameExtApi = new GetGameExtApi();
        // Reads the metadata again; init has already returned early if it was null.
        getGameExtApi.appId = SDKUtils.getMeteData(activity).getAppId();
        getGameExtApi.sdkVersion = getSDKVersion();

        HttpClient.request(getGameExtApi, new TextHttpListener(activity) {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    try {
                        JSONObject json = new JSONObject(data);
                        appExtInfo = new AppExtInfo();
                        appExtInfo.downloadUrl = json.optString("downloadurl");
                        appExtInfo.updatedesc = json.optString("updatedesc");
                        appExtInfo.updatestatus = json.optInt("mustupdate");
                        appExtInfo.phone = json.optString("tel");
                        appExtInfo.qq = json.optString("qq");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * @param context 调用方的Activity
     */
    public static void showLoadingDialog(Activity context) {
        // Uses only the first cached account. A null or empty list shows nothing and calls no
        // listener, so the caller gets no callback.
        List<LogAccount> userList = new UserCache().getAccountList();
        if (userList != null) {
            if (userList.size() > 0) {
                final LogAccount logAccount = userList.get(0);
                new LoginingDialog(context, logAccount, onLoadingListener).show();
            }
        }

    }

    private static void autoLogin(final Context context) {
        // Repeats the lookup at progress end and proceeds only if the first account is still
        // marked AUTO_LOGIN; otherwise nothing happens.
        List<LogAccount> userList = new UserCache().getAccountList();
        if (userList != null) {
            if (userList.size() > 0) {
                final LogAccount logAccount = userList.get(0);
                if (LogAccount.AUTO_LOGIN.equals(logAccount.getOption())) {
                    if (loginListener != null) {
                        // Tells the game a login is in progress before the request is sent.
                        loginListener.loginging();
                    }
                    login(context, logAccount.getUserName(), logAccount.getPassword(), true, true, new TextHttpListener(context) {
                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject object = new JSONObject(data);
                                // On code "0200", parseLogin must run before loginSuccess, because
                                // the session id and uid passed on are read from the userMap it
                                // fills.
                                if ("0200".equals(object.opt("code"))) {
                                    parseLogin(context, data, true, true, logAccount.getPassword());
                                    SDKUtils.show(context, userMap.get("username"));
                                    if (loginListener != null) {
                                        loginListener.loginSuccess(userMap.get("sessionid"), userMap.get("uid"));
                                    }
                                } else {
                                    // Other codes show the mapped error toast and report
                                    // loginFail; a JSON parse error below also reports loginFail.
                                    new ErrorInfoUtil().showToastError(context, object.optString("code"));
                                    if (loginListener != null) {
                                        loginListener.loginFail();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (loginListener != null) {
                                    loginListener.loginFail();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * @param context        Context
     * @param data           登陆接口返回的 数据
     * @param isRememberPass 是否记住密码
     * @param isAutoLogin    是否自动登陆
     * @param password       密码
     * @Title: parseLogin
     */
    public static void parseLogin(Context context, String data, boolean isRememberPass, boolean isAutoLogin, String password) {
        try {
            // Parses the login reply again and acts only on code "0200". getJSONObject throws if
            // "obj" is missing; the catch then leaves userMap unchanged and shows no toast.
            JSONObject object = new JSONObject(data);
            if ("0200".equals(object.opt("code"))) {
                JSONObject obj = object.getJSONObject("obj");
                userMap.put("sessionid", obj.optString("sessionid"));
                // uid is read as a long and stored as decimal text, so a missing uid becomes "0".
                userMap.put("uid", "" + obj.optLong("uid"));
                userMap.put("username", obj.optString("username"));
                userMap.put("nickname", obj.optString("nickname"));
                userMap.put("logintime", obj.optString("logintime"));
                userMap.put("bindStatus", obj.optString("bindStatus"));
                LogAccount logAccount = new LogAccount();
                logAccount.setUserName(obj.optString("username"));
                // The account is stored with the current time, the given password and the
                // AUTO_LOGIN option, so showLogin and autoLogin can find it later.
                logAccount.setLastLogin(System.currentTimeMillis());
                logAccount.setPassword(password);
                logAccount.setBindStatus(obj.optString("bindStatus"));
                logAccount.setOption(LogAccount.AUTO_LOGIN);
                new UserCache().saveAcount(logAccount);
                // The session id is also persisted through SDKUtils, in addition to being held in
                // userMap.
                SDKUtils.saveSession(context, obj.optString("sessionid"));

            } else {
                new ErrorInfoUtil().showToastError(context, object.optString("code"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created by showFloadButton. isShow below makes repeated calls create only one view, until
     * cancleFloadButton, init, exit or logout clears it.
     */
    private static FloatButtonView mFloatButtonView;
    private static boolean isShow = false;

    /**
     * @param activity 调用方的Activity，不能是Application的Context
     * @Title: showFloadButton
     */

    public static void showFloadButton(final Activity activity) {

        if (!isShow) {
            mFloatButtonView = new FloatButtonView(activity);
            mFloatButtonView.createFloatView();
            isShow = true;
        }
    }

    public static void cancleFloadButton() {
        // The null check lets this run before any float view exists; the flag is cleared either
        // way.
        if (mFloatButtonView != null)
            mFloatButtonView.cancleFloatView();
        isShow = false;
    }

    /**
     * @param context
     * @param userId
     * @param cpIListener
     * @Title: cpLogin
     */
    public static void cpLogin(Context context, final String userId, final ILoginListener cpIListener) {
        // Replaces the global listener before delegating, so later callbacks from this class also
        // go to the caller's listener.
        YYGameSdk.loginListener = cpIListener;
        LoginManager loginManager = new LoginManager(context);
        loginManager.cpLogin(userId, cpIListener);
    }


    public static void login(Context context, String userName, String psw, boolean isRePass, boolean isAutoLogin, final IHttpListener listener) {
        // Requires init to have stored an InitInfoModel for this app id. The ids come from that
        // stored record, and the device fields come from PhoneInformation.
        InitInfoModel dataByKey = new InitProvider(context).getDataByKey(SDKUtils.getMeteData(context).getAppId());
        PhoneInformation phoneInformation = new PhoneInformation(context);
        LoginApi api = new LoginApi();
        api.setAppid(dataByKey.getAppId());
        // Both booleans are sent as the text "true" or "false".
        api.setAutologin(isAutoLogin + "");
        api.setChannelid(dataByKey.getChannelId());
        api.setImei(phoneInformation.getDeviceCode());
        api.setImsi(phoneInformation.getImsi());
        api.setManufacturer(phoneInformation.getBrand());
        api.setMerchantid(dataByKey.getMerchantId());
        api.setModel(phoneInformation.getPhoneModel());
        api.setNetworkcountryiso(phoneInformation.getNetworkCountryIso());
        api.setNetworktype(phoneInformation.getNetworkType());
        api.setPassword(psw);
        api.setPhonetype(phoneInformation.getPhoneType());
        api.setPlatform(phoneInformation.getReleaseVersion());
        api.setSavepwd(isRePass + "");
        api.setSdkversion(getSDKVersion());
        api.setSimoperatorname(phoneInformation.getSimOperatorName());
        api.setSystemversion(phoneInformation.getSdkVersion());
        api.setUsername(userName);
        // The reply is not parsed here; callers such as autoLogin pass it to parseLogin
        // themselves.
        HttpClient.request(api, listener);
    }

    /**
     * @param context 调用方的Activity，不能是Application的Context
     * @param note    自定义参数回调时原样返回
     * @Title: payNormal
     */
    public static void payNormal(Context context, String note) {
        // A null note shows a toast and changes nothing; an empty string is accepted.
        if (note == null) {
            Toast.makeText(context, "自定义参数不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The note is kept in a static field for the payment screen, which YGCoreActivity opens in
        // the mode given by its KEY extra.
        notes = note;
        Intent intent = new Intent(context, YGCoreActivity.class);
        intent.putExtra(YGCoreActivity.KEY, YGCoreActivity.SHOW_PAY_NORMAL);
        context.startActivity(intent);
    }

    /**
     * @return String
     * @Title: getSDKVersion
     * @Description: 获取SDK版本号
     */
    public static String getSDKVersion() {
        // This constant is sent with the config, extension-info and login requests.
        return "v01.01.002";
    }

    public static void testApi(Context context) {
        // Opens YGCoreActivity in its test-API mode.
        Intent intent = new Intent(context, YGCoreActivity.class);
        intent.putExtra(YGCoreActivity.KEY, YGCoreActivity.SHOW_TEST_API);
        context.startActivity(intent);
    }

    /**
     * @param context 调用方的Activity，不能是Application的Context
     * @param money   自定义金额
     * @param note    自定义参数回调时原样返回
     * @Title: customPay
     */
    public static void customPay(Context context, int money, String note) {
        // The note is checked and stored before the amount check. For example, customPay(ctx, 0,
        // "x") sets notes to "x", logs an error and returns without changing customMonny or
        // opening the activity. A money value of 1 is accepted.
        if (note == null) {
            Toast.makeText(context, "自定义参数不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        notes = note;
        if (money < 1) {
            SDKLog.e(TAG, "金额必须要大于1");
            return;
        }
        customMonny = money;
        Intent intent = new Intent(context, YGCoreActivity.class);
        intent.putExtra(YGCoreActivity.KEY, YGCoreActivity.SHOW_PAY_CUSTOM);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param loginListener
     * @Title: showLogin
     */
    public static void showLogin(final Activity context, final ILoginListener loginListener) {
        // If auto-login is on and the first cached account is marked AUTO_LOGIN, the loading
        // dialog is shown instead, and its listener finishes the login.
        YYGameSdk.loginListener = loginListener;
        if (isAutoLogin) {
            List<LogAccount> userList = new UserCache().getAccountList();
            if (userList != null && userList.size() > 0) {
                LogAccount logAccount = userList.get(0);
                if (logAccount.getOption().equals(LogAccount.AUTO_LOGIN)) {
                    isAutoLogin = true;
                    showLoadingDialog(context);
                    return;
                }
            }
        }


        // The dialog comes from LoginDialog.getInstance, and show is skipped while it is already
        // visible.
        loginDialog = LoginDialog.getInstance(context);
        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }
    }

    /**
     * 设置确定的区服Id
     */
    public static void setCpArea(String area) {
        // The online report runs only when a session is in userMap and init has set mContext;
        // OnLineManager gets no Handler here.
        cpArea = area;
        if (!userMap.isEmpty() && mContext != null) {
            OnLineManager lineManager = new OnLineManager(mContext, null);
            lineManager.onLine();
        }
    }

    /**
     * @param context 调用方的Activity，不能是Application的Context
     * @param action  访问的资源路径
     * @Title: testPage
     * @Description: 访问H5页面, action是一个相对路径
     */
    public static void testPage(Context context, String action) {
        // The action travels as a relative path in the PATH extra.
        Intent intent = new Intent(context, YGCoreActivity.class);
        intent.putExtra(YGCoreActivity.KEY, YGCoreActivity.SHOW_TEST);
        intent.putExtra(YGCoreActivity.PATH, action);
        context.startActivity(intent);
    }

    /**
     * Shared by exit and logout. It is set true when a request starts. Whichever comes first, the
     * server reply or the 3-second timer, finds it true, runs the cleanup and clears it; the later
     * one then does nothing.
     */
    private static boolean isLogouting = false;

    /**
     * @param context
     * @Title: exit
     * @Description: 退出游戏
     */
    public static void exit(final Context context, final ILogOutListener logOutListener) {
        final LogOutApi logOutApi = new LogOutApi();
        // Needs the record that init stored, and the session fields from userMap; without a login,
        // those fields are null.
        InitInfoModel dataByKey = new InitProvider(context).getDataByKey(SDKUtils.getMeteData(context).getAppId());
        PhoneInformation phoneInformation = new PhoneInformation(context);
        logOutApi.setAppid(dataByKey.getAppId());
        logOutApi.setChannelid(dataByKey.getChannelId());
        logOutApi.setCpareaid(cpArea);
        logOutApi.setImei(phoneInformation.getDeviceCode());
        logOutApi.setImsi(phoneInformation.getImsi());
        logOutApi.setLocation(location);
        logOutApi.setMerchantid(dataByKey.getMerchantId());
        logOutApi.setSessionid(userMap.get("sessionid"));
        logOutApi.setUid(userMap.get("uid"));
        logOutApi.setUsername(userMap.get("username"));
        logOutApi.setLogintime(userMap.get("logintime"));
        // Set before the request so both the reply callback and the timer see it.
        isLogouting = true;
        isShow = false;
        HttpClient.request(logOutApi, new TextHttpListener(context) {
            public void onSuccess(String data) {
                if (isLogouting) {
                    isLogouting = false;
                    cancleFloadButton();
                    cleanCach();
                    if (logOutListener != null)
                        logOutListener.logoutSuccess();
                }
            }

            public void startRequest(AbstractApi api) {

            }
        });
        // new Handler() binds to the calling thread's Looper, so exit must be called on a thread
        // that has one. If no reply arrives within 3000 ms, the cleanup still runs and
        // logoutSuccess is still reported.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isLogouting) {
                    cancleFloadButton();
                    cleanCach();
                    if (logOutListener != null)
                        logOutListener.logoutSuccess();
                }
                isLogouting = false;
            }
        }, 3000);


    }

    /**
     * @param context
     * @Title: logout
     * @Description: 注销账号
     */
    public static void logout(final Context context, final ILogOutListener logOutListener) {
        // Builds the same request as exit. On completion it also turns off auto-login and cancels
        // the cached account's auto-login flag, so the next showLogin opens LoginDialog.
        final LogOutApi logOutApi = new LogOutApi();
        InitInfoModel dataByKey = new InitProvider(context).getDataByKey(SDKUtils.getMeteData(context).getAppId());
        PhoneInformation phoneInformation = new PhoneInformation(context);
        logOutApi.setAppid(dataByKey.getAppId());
        logOutApi.setChannelid(dataByKey.getChannelId());
        logOutApi.setCpareaid(cpArea);
        logOutApi.setImei(phoneInformation.getDeviceCode());
        logOutApi.setImsi(phoneInformation.getImsi());
        logOutApi.setLocation(location);
        logOutApi.setMerchantid(dataByKey.getMerchantId());
        logOutApi.setSessionid(userMap.get("sessionid"));
        logOutApi.setUid(userMap.get("uid"));
        logOutApi.setUsername(userMap.get("username"));
        logOutApi.setLogintime(userMap.get("logintime"));
        isLogouting = true;
        isShow = false;
        // Only logs which thread this runs on; the Handler below needs a Looper on this thread.
        if (Looper.myLooper() != Looper.getMainLooper())
            Log.e("YYGameSdk", "Not in main Thread");
        else
            Log.e("YYGameSdk", "In main Thread");
        HttpClient.request(logOutApi, new TextHttpListener(context) {
            public void onSuccess(String data) {
                Log.e("YYGameSdk", "request logout success");
                if (isLogouting) {
                    isAutoLogin = false;
                    isLogouting = false;
                    isLoginDialogShowing = false;
                    cancleFloadButton();
                    UserCache userCache = new UserCache();
                    // Runs before cleanCach, because cleanCach empties userMap and the username
                    // would be lost.
                    userCache.cancelAutoLogin(userMap.get("username"));
                    cleanCach();
                    if (logOutListener != null)
                        logOutListener.logoutSuccess();
                }
            }

            public void startRequest(AbstractApi api) {

            }

            @Override
            public void onFail(String data) {
                // A failed request only logs here; isLogouting stays true, so the timer completes
                // the logout after 3 s.
                super.onFail(data);
                Log.e("YYGameSdk", "request logout fail");
            }
        });
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isLogouting) {
                    isAutoLogin = false;
                    isLoginDialogShowing = false;
                    cancleFloadButton();
                    // The username is captured before cleanCach clears userMap, so the auto-login
                    // flag can still be cancelled afterwards.
                    String username = userMap.get("username");
                    cleanCach();
                    if (logOutListener != null) {
                        UserCache userCache = new UserCache();
                        userCache.cancelAutoLogin(username);
                        logOutListener.logoutSuccess();
                    }
                }
                isLogouting = false;
            }
        }, 3000);

    }

    private static void cleanCach() {
        // Clears the session and payment state, including the session id exposed to H5 pages
        // through InJavaScriptLocalObj.
        userMap.clear();
        InJavaScriptLocalObj.sessionid = "";
        cpArea = "";
        notes = "";
        customMonny = 0;
    }

    public static void creatRole(Context context, String cpId, String roleId, String roleName) {
        // Sends the area, role id, role name and current session id, which is null when no one is
        // logged in. The log records only whether a session exists, not its value, and the reply
        // is only logged.
        CreateRoleApi createRoleApi = new CreateRoleApi();
        Log.d("test", "gamemanager creatRole cpArea = " + cpId);
        createRoleApi.setCpareaid(cpId);
        Log.d("test", "gamemanager creatRole roleId = " + roleId);
        createRoleApi.setRoleid(roleId);
        Log.d("test", "gamemanager creatRole roleName = " + roleName);
        createRoleApi.setRolename(roleName);
        Log.d("test", "gamemanager creatRole sessionid set = " + (userMap.get("sessionid") != null));
        createRoleApi.setSessionid(userMap.get("sessionid"));
        HttpClient.request(createRoleApi, new TextHttpListener(context) {
            public void onSuccess(String data) {
                Log.d("test", "gamemanager creatRole onSuccess");
                SDKLog.e("creat", data);
            }
        });
    }

    /**
     * @param context
     * @param cpAreaId  区服ID
     * @param roleId    角色ID
     * @param roleName  角色名字
     * @param roleLevel 角色等级
     * @Title: setGame
     */
    public static void setGame(final Context context, String cpAreaId, String roleId, final String roleName, String roleLevel) {
        Log.d("test", "gamemanager setgame");
        // Stores the area and role name in static fields; exit and logout later send cpArea.
        cpArea = cpAreaId;
        roleNames = roleName;
        SetGameInfoApi setGameInfoApi = new SetGameInfoApi();
        setGameInfoApi.setCpareaid(cpAreaId);
        setGameInfoApi.setRoleid(roleId);
        setGameInfoApi.setRolename(roleName);
        setGameInfoApi.setRoleLevel(roleLevel);
        setGameInfoApi.setSessionid(userMap.get("sessionid"));
        HttpClient.request(setGameInfoApi, new TextHttpListener(context) {
            @Override
            public void onSuccess(String data) {
                SDKLog.e("setGame Success", data);
                // Shows the update dialog on the caller's context only when extension info has
                // loaded and updatestatus is 1.
                if (appExtInfo != null) {
                    if (appExtInfo.updatestatus == 1) {
                        UpdateDialog dialog = new UpdateDialog(context);
                        dialog.show();
                    }
                }
            }
        });
        SDKLog.e(TAG, "cpArea = " + cpArea + "   roleId = " + roleId);
        // The Handler binds to the calling thread's Looper, and OnLineManager is posted as a
        // Runnable together with that Handler, using the Activity stored by init.
        Handler h = new Handler();
        h.post(new OnLineManager(YYGameSdk.mContext, h));

    }
}
