/*
 * Robolectric tests that drive YYGameSdk's static calls the way a game would, then check three
 * things: the callbacks Listener recorded, the SDK's static state (userMap, appExtInfo, cpArea,
 * isAutoLogin, AbstractApi.BASE_URL) and how many requests StandInServer counted per path. Most
 * tests run init first, which waits for initSuccess and the ext info and then clears the recorded
 * calls; several then run cpLogin so a session exists. Request counts are read before an action
 * and compared after it, so requests from earlier steps don't affect the result. Delayed work on
 * the main looper is run by advancing Robolectric's clock with idleFor.
 */
package com.dralato.sdk;

import static com.dralato.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.dralato.TestSupport;
import com.dralato.sdk.api.AbstractApi;
import com.dralato.sdk.data.sdcard.UserCache;
import com.dralato.sdk.js.InJavaScriptLocalObj;
import com.dralato.sdk.listener.ILogOutListener;
import com.dralato.sdk.listener.ILoginListener;
import com.dralato.sdk.listener.InitListener;
import com.dralato.sdk.manager.YYGameSdk;
import com.dralato.sdk.model.LogAccount;
import com.dralato.sdk.ui.FloatButtonView;
import com.dralato.sdk.ui.YGCoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import stubserver.StandInServer;

/** The sdk library's calls, as a game makes them, with the stand-in server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    /** Writes down what the sdk tells the game. */
    static class Listener implements InitListener, ILoginListener, ILogOutListener {
        /**
         * Each callback appends one string, such as "initFail -2" or "loginSuccess <sessionid>
         * <uid>", so a test can compare the whole list's toString with a literal like
         * "[loginFail]".
         */
        final List<String> calls = new CopyOnWriteArrayList<String>();

        public void initSuccess() { calls.add("initSuccess"); }
        public void initFail(String code) { calls.add("initFail " + code); }
        public void loginSuccess(String sessionid, String uid) { calls.add("loginSuccess " + sessionid + " " + uid); }
        public void loginFail() { calls.add("loginFail"); }
        public void loginCancle() { calls.add("loginCancle"); }
        public void loginging() { calls.add("loginging"); }
        public void logoutSuccess() { calls.add("logoutSuccess"); }
    }

    private StandInServer server;
    private Activity activity;
    /**
     * JUnit builds a new SdkTest for every test method, so each test starts with an empty
     * Listener.
     */
    private Listener listener = new Listener();

    @Before
    public void setUp() {
        // YYGameSdk.userMap is static and keeps its entries from test to test, so it is emptied
        // here; otherwise the isEmpty checks after logout, exit or a refused login could not show
        // what that call did.
        server = TestSupport.useServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        YYGameSdk.userMap.clear();
    }

    private void init() {
        init(activity, listener);
    }

    static void init(Activity activity, Listener listener) {
        // appExtInfo is static, so it is nulled first; otherwise a value left over from an earlier
        // test would let the wait below pass before this init has loaded its own.
        YYGameSdk.appExtInfo = null;
        YYGameSdk.init(activity, 0, listener, listener);
        await(() -> listener.calls.contains("initSuccess") && YYGameSdk.appExtInfo != null);
        // Clearing here means later assertions see only the callbacks that come after init.
        listener.calls.clear();
    }

    /**
     * The wait ends at the first callback of any kind, so the helper returns on success and on
     * failure alike; the caller then reads calls.get(0) or the whole list.
     */
    private void cpLogin(String userId) {
        YYGameSdk.cpLogin(activity, userId, listener);
        await(() -> !listener.calls.isEmpty());
    }

    @Test
    public void initSavesConfigDownloadsPagesOnceAndLoadsExtInfo() {
        int zips = server.count("/h5/h5-3.zip");
        init();
        assertEquals("https://sdk.gamesdk.example", AbstractApi.BASE_URL);
        assertFalse(server.hadCleartext("/v/conf"));
        File pages = new File(Environment.getExternalStorageDirectory(), "yygame/html/v01.01.002");
        assertTrue(new File(pages, "index.html").isFile());
        assertEquals(zips + 1, server.count("/h5/h5-3.zip"));
        assertEquals("800000", YYGameSdk.appExtInfo.qq);
        assertEquals(0, YYGameSdk.appExtInfo.updatestatus);

        // With index.html deleted, the second init must restore it without a second download: the
        // zip count stays at zips + 1 while the file is back.
        assertTrue(new File(pages, "index.html").delete());
        YYGameSdk.init(activity, 0, listener, listener);
        await(() -> listener.calls.contains("initSuccess"));
        assertEquals(zips + 1, server.count("/h5/h5-3.zip"));
        assertTrue(new File(pages, "index.html").isFile());
    }

    @Test
    public void initWithoutAppIdPrefixFails() {
        // The meta-data is rewritten so that ygappid reads plain "20001" before init runs.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.dralato.ddlh.youai").applicationInfo.metaData
                .putString("ygappid", "20001");
        YYGameSdk.init(activity, 0, listener, listener);
        // No await comes before this check, so "initFail -2" must already have been recorded by
        // the time init returns.
        assertEquals("[initFail -2]", listener.calls.toString());
    }

    @Test
    public void cpLoginFillsUserMapAndRefusedOneFails() {
        init();
        cpLogin("game-user-7");
        String sessionid = YYGameSdk.userMap.get("sessionid");
        assertEquals("loginSuccess " + sessionid + " " + YYGameSdk.userMap.get("uid"), listener.calls.get(0));
        assertEquals("game-user-7", YYGameSdk.userMap.get("username"));
        // A successful cpLogin stores a 32-character sessionid, the uid, and the game's own user
        // id under "username"; the first callback carries the same sessionid and uid.
        assertEquals(32, sessionid.length());

        listener.calls.clear();
        // userMap is emptied before the refused login, so the isEmpty check below shows that the
        // empty user id wrote nothing.
        YYGameSdk.userMap.clear();
        cpLogin("");
        assertEquals("[loginFail]", listener.calls.toString());
        assertTrue(YYGameSdk.userMap.isEmpty());
    }

    @Test
    public void setGameCreatRoleAndSetCpAreaReachTheServer() {
        init();
        cpLogin("game-user-8");
        int access = server.count("/sys/access");
        int online = server.count("/sys/online");
        int roles = server.count("/sys/role");
        YYGameSdk.setGame(activity, "s1", "r1", "hero", "3");
        // setGame sends one /sys/access and one /sys/online request and records "s1" as cpArea.
        await(() -> server.count("/sys/access") == access + 1 && server.count("/sys/online") == online + 1);
        assertEquals("s1", YYGameSdk.cpArea);
        // Advancing the main looper by five minutes must produce a second /sys/online request, so
        // setGame also leaves an online report queued on that looper.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MINUTES);
        await(() -> server.count("/sys/online") == online + 2);

        YYGameSdk.creatRole(activity, "s1", "r2", "mage");
        await(() -> server.count("/sys/role") == roles + 1);
        // Changing the area with setCpArea sends the third /sys/online request.
        YYGameSdk.setCpArea("s2");
        await(() -> server.count("/sys/online") == online + 3);
    }

    @Test
    public void logoutEndsSessionAndCancelsAutoLogin() {
        init();
        LogAccount account = new LogAccount();
        account.setUserName("game-user-9");
        account.setOption(LogAccount.AUTO_LOGIN);
        // The account is cached with AUTO_LOGIN so the test can check that logout clears the
        // option.
        new UserCache().saveAcount(account);
        cpLogin("game-user-9");
        listener.calls.clear();
        int logouts = server.count("/account/logout");
        YYGameSdk.logout(activity, listener);
        await(() -> listener.calls.contains("logoutSuccess"));
        assertEquals(logouts + 1, server.count("/account/logout"));
        assertTrue(YYGameSdk.userMap.isEmpty());
        assertEquals("", InJavaScriptLocalObj.sessionid);
        assertEquals("", new UserCache().getAccountList().get(0).getOption());
        // After three more seconds the list still holds exactly one entry, so logoutSuccess is not
        // delivered a second time by any delayed task.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(1, listener.calls.size());

        // The account is saved to the cache again so the second logout, the one that gets no
        // answer, also has an option to clear.
        new UserCache().saveAcount(account);
        listener.calls.clear();
        cpLogin("game-user-9");
        YYGameSdk.isAutoLogin = true;
        YYGameSdk.showFloadButton(activity);
        // BASE_URL now points at loopback port 1, so the logout request gets no answer from the
        // server; even so, after three seconds the last callback must be logoutSuccess, with auto
        // login off and the float button created at 174 removed.
        AbstractApi.BASE_URL = "http://127.0.0.1:1";
        YYGameSdk.logout(activity, listener);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals("logoutSuccess", listener.calls.get(listener.calls.size() - 1));
        assertEquals("", new UserCache().getAccountList().get(0).getOption());
        assertFalse(YYGameSdk.isAutoLogin);
        assertNull(FloatButtonView.mFloatView);
    }

    @Test
    public void exitWithoutAnswerStillReportsSuccessAfterThreeSeconds() {
        init();
        cpLogin("game-user-10");
        listener.calls.clear();
        AbstractApi.BASE_URL = "http://127.0.0.1:1";
        YYGameSdk.exit(activity, listener);
        // The exit request goes to loopback port 1 and gets no answer; a toast appears first,
        // while the listener has still heard nothing.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(listener.calls.isEmpty());
        // Only after the main looper advances three seconds does exit report logoutSuccess and
        // leave userMap empty.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals("[logoutSuccess]", listener.calls.toString());
        assertTrue(YYGameSdk.userMap.isEmpty());
    }

    @Test
    public void payAndTestPagesOpenTheirPagesWithTheBridge() {
        init();
        // The pages unpacked by init under external storage are loaded from file URLs rooted here.
        String local = "file://" + Environment.getExternalStorageDirectory() + "/yygame/html/v01.01.002/";
        YYGameSdk.payNormal(activity, "note-1");
        YGCoreActivity page = started(4);
        // payNormal opens YGCoreActivity with show_web 4 on the local index.html#pay, and the
        // WebView exposes the bridge as "zdsdkinterface" carrying the notes and the app id.
        assertEquals(local + "index.html#pay", shadowOf(webView(page)).getLastLoadedUrl());
        InJavaScriptLocalObj bridge = (InJavaScriptLocalObj) shadowOf(webView(page))
                .getJavascriptInterface("zdsdkinterface");
        assertEquals("note-1", bridge.getNotes());
        assertEquals("20001", bridge.getAppId());

        // customPay opens show_web 8, and the bridge carries the amount, 30, along with the notes.
        YYGameSdk.customPay(activity, 30, "note-2");
        bridge = (InJavaScriptLocalObj) shadowOf(webView(started(8))).getJavascriptInterface("zdsdkinterface");
        assertEquals(30, bridge.getCustomMonny());
        assertEquals("note-2", bridge.getNotes());

        // A null note starts no page; the only result is a toast saying the custom parameter must
        // not be empty.
        YYGameSdk.payNormal(activity, null);
        assertEquals("自定义参数不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // testPage loads the given relative path under the local pages with show_web 9; testApi
        // loads plain index.html with show_web 7.
        YYGameSdk.testPage(activity, "a/b.html");
        assertEquals(local + "a/b.html", shadowOf(webView(started(9))).getLastLoadedUrl());
        YYGameSdk.testApi(activity);
        assertEquals(local + "index.html", shadowOf(webView(started(7))).getLastLoadedUrl());
    }

    private YGCoreActivity started(int showWeb) {
        // Intents are taken from Robolectric's queue of started activities in order; if nothing
        // was started the result is null and the next line fails with a NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // -1 is the default when show_web is absent, so an intent with no show_web extra fails
        // this check.
        assertEquals(showWeb, intent.getIntExtra("show_web", -1));
        // The page is built from the captured intent and taken through setup(), so the URL its
        // WebView loaded can be read afterwards.
        return Robolectric.buildActivity(YGCoreActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity page) {
        // The view id is looked up by its name, "webView", through getIdentifier in the page's own
        // package.
        return page.findViewById(page.getResources().getIdentifier("webView", "id", page.getPackageName()));
    }
}
