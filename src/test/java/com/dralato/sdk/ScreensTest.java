/*
 * Tests the SDK's screens by clicking through them as a player would, against the shared server:
 * the login dialog in register and login modes, saved accounts and their drop-down, quick
 * register, the protocol dialog, auto login, the progress dialog, YGCoreActivity's web pages, the
 * float button and the update dialog. setUp clears the LoginDialog singleton, turns auto login
 * back on and inits the SDK with a fresh activity and listener, so each test starts from the same
 * state. Results are read from the listener's calls, the latest dialog or toast, and the accounts
 * saved in UserCache.
 */
package com.dralato.sdk;

import static com.dralato.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralato.TestSupport;
import com.dralato.release.net.HttpEngine;
import com.dralato.sdk.data.sdcard.UserCache;
import com.dralato.sdk.js.InJavaScriptLocalObj;
import com.dralato.sdk.manager.YYGameSdk;
import com.dralato.sdk.model.LogAccount;
import com.dralato.sdk.ui.AccountPopwondow;
import com.dralato.sdk.ui.FloatButtonView;
import com.dralato.sdk.ui.LoginDialog;
import com.dralato.sdk.ui.QuickRegistDialog;
import com.dralato.sdk.ui.YGCoreActivity;
import com.dralato.sdk.util.SDKUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import stubserver.StandInServer;

/** The sdk's screens, used as a player uses them, with the stand-in server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private StandInServer server;
    private Activity activity;
    /**
     * Collects the SDK's callbacks as strings, for example loginSuccess followed by the session id
     * and uid.
     */
    private SdkTest.Listener listener = new SdkTest.Listener();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.useServer();
        // LoginDialog keeps a static instance; setting it to null stops a dialog from an earlier
        // test from being reused.
        java.lang.reflect.Field instance = LoginDialog.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        YYGameSdk.isAutoLogin = true;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTest.init(activity, listener);
    }

    private static String newUserName() {
        // Gives pl followed by 8 digits, 10000000 to 99999998, so the name has 10 characters and a
        // clash with an earlier run is unlikely.
        return "pl" + (10000000 + new Random().nextInt(89999999));
    }

    /** Registers a user on the server, as another device would have. */
    private static void register(String userName, String password) throws Exception {
        // Fetches a token and sends it as ec with the registration form, so the account exists on
        // the server with no copy saved on the device.
        String token = new String(HttpEngine.send("https://sdk.gamesdk.example/sys/token", false, ""), "UTF-8");
        HttpEngine.send("https://sdk.gamesdk.example/account/register", true,
                "username=" + userName + "&password=" + password + "&ec=" + token);
    }

    /**
     * Writes an account to UserCache; lastLogin sets the order, and the larger value is shown
     * first.
     */
    private static void saveAccount(String userName, String password, String option, long lastLogin) {
        LogAccount account = new LogAccount();
        account.setUserName(userName);
        account.setPassword(password);
        account.setOption(option);
        account.setLastLogin(lastLogin);
        new UserCache().saveAcount(account);
    }

    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * Finds a dialog child by resource name, cast to whatever view type the caller assigns it to.
     */
    private static <T extends View> T view(Dialog dialog, String name) {
        return dialog.findViewById(id(dialog.getContext(), name));
    }

    private void awaitCall(String prefix) {
        // Waits until any listener call starts with the prefix, so whatever follows it is ignored.
        await(() -> listener.calls.stream().anyMatch(call -> call.startsWith(prefix)));
    }

    @Test
    public void registerWithAgreedProtocolLogsInAndWelcomes() {
        YYGameSdk.showLogin(activity, listener);
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, view(login, "registLayout").getVisibility());
        assertEquals(View.GONE, view(login, "loginLayout").getVisibility());
        EditText name = view(login, "registUserName");
        ((EditText) view(login, "registPassword")).setText("secret12");
        // A three-character name is refused with a toast that is checked right after the click,
        // with no wait.
        name.setText("abc");
        view(login, "register").performClick();
        assertEquals("账号为6-16位英文+数字", ShadowToast.getTextOfLatestToast());

        String userName = newUserName();
        name.setText(userName);
        view(login, "register").performClick();
        // A valid name is still refused until the agree box is checked.
        assertEquals("没有同意用户协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) view(login, "agree")).setChecked(true);
        view(login, "register").performClick();
        awaitCall("loginSuccess");
        // The first call carries the session id and uid the SDK stored in userMap.
        assertEquals("loginSuccess " + YYGameSdk.userMap.get("sessionid") + " " + YYGameSdk.userMap.get("uid"),
                listener.calls.get(0));
        assertFalse(login.isShowing());
        // The welcome toast uses a custom view that shows the user name.
        View welcome = ShadowToast.getLatestToast().getView();
        assertEquals(userName, ((TextView) welcome.findViewById(id(activity, "userName"))).getText().toString());
    }

    @Test
    public void savedAccountsLoginWithErrorsAndDropDown() throws Exception {
        String userName = newUserName();
        register(userName, "secret12");
        // other1234 has the older lastLogin, so the dialog prefills the newer account's name and
        // password.
        saveAccount("other1234", "x", "", 1);
        saveAccount(userName, "secret12", "", 2);
        YYGameSdk.showLogin(activity, listener);
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, view(login, "loginLayout").getVisibility());
        EditText name = view(login, "userName");
        EditText password = view(login, "password");
        assertEquals(userName, name.getText().toString());
        assertEquals("secret12", password.getText().toString());

        password.setText("wrong123");
        view(login, "login").performClick();
        // A wrong password reaches the server and comes back as loginFail with an error toast.
        awaitCall("loginFail");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        name.setText("");
        // An empty name is refused at once with a toast.
        view(login, "login").performClick();
        assertEquals("用户名为空", ShadowToast.getTextOfLatestToast());

        view(login, "showMore").performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        AccountPopwondow accounts = (AccountPopwondow) pop.getContentView();
        // The popup's second child holds one row per saved account, newest first, so row 1 is
        // other1234; a row's first child selects it and its second child deletes it.
        LinearLayout rows = (LinearLayout) accounts.getChildAt(1);
        assertEquals(2, rows.getChildCount());
        LinearLayout other = (LinearLayout) rows.getChildAt(1);
        other.getChildAt(0).performClick();
        assertEquals("other1234", name.getText().toString());
        assertFalse(pop.isShowing());

        view(login, "showMore").performClick();
        rows = (LinearLayout) ((AccountPopwondow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(1);
        ((LinearLayout) rows.getChildAt(1)).getChildAt(1).performClick();
        // Deleting other1234 leaves one saved account and clears the name field.
        assertEquals(1, new UserCache().getAccountList().size());
        assertEquals("", name.getText().toString());

        name.setText(userName);
        password.setText("secret12");
        view(login, "login").performClick();
        awaitCall("loginSuccess");

        listener.calls.clear();
        // A LoginDialog built directly with false logs in on a plain click, with no fields set by
        // the test.
        LoginDialog forGame = new LoginDialog(activity, false);
        forGame.show();
        view(forGame, "login").performClick();
        awaitCall("loginSuccess");
    }

    @Test
    public void quickRegisterThenChangePasswordOrPlay() {
        // Runs the quick-register flow twice, leaving once through changPassword and once through
        // playGame.
        for (String choice : new String[] {"changPassword", "playGame"}) {
            listener.calls.clear();
            YYGameSdk.showLogin(activity, listener);
            Dialog login = ShadowDialog.getLatestDialog();
            view(login, "quickRegist").performClick();
            await(() -> ShadowDialog.getLatestDialog() instanceof QuickRegistDialog);
            Dialog quick = ShadowDialog.getLatestDialog();
            String userName = ((TextView) view(quick, "userName")).getText().toString();
            assertEquals(YYGameSdk.userMap.get("username"), userName);
            EditText password = view(quick, "password");
            // Quick register fills in a generated 8-character password.
            assertEquals(8, password.getText().length());
            if (choice.equals("changPassword")) {
                password.setText("newpass88");
            }
            view(quick, choice).performClick();
            awaitCall("loginSuccess");
            assertFalse(quick.isShowing());
            // The new account is read at index 0; deleting it at the end of each pass lets the
            // next pass find its own account there.
            LogAccount saved = new UserCache().getAccountList().get(0);
            assertEquals(userName, saved.getUserName());
            if (choice.equals("changPassword")) {
                assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
                assertEquals("newpass88", saved.getPassword());
            }
            new UserCache().deleteAccount(userName);
        }
    }

    @Test
    public void protocolDialogSetsTheCheckbox() {
        YYGameSdk.showLogin(activity, listener);
        Dialog login = ShadowDialog.getLatestDialog();
        CheckBox agree = view(login, "agree");
        // protoView opens the protocol dialog, whose agree and notAgree buttons set the login
        // dialog's checkbox.
        view(login, "protoView").performClick();
        view(ShadowDialog.getLatestDialog(), "agree").performClick();
        assertTrue(agree.isChecked());
        view(login, "protoView").performClick();
        view(ShadowDialog.getLatestDialog(), "notAgree").performClick();
        assertFalse(agree.isChecked());
    }

    @Test
    public void autoLoginAfterProgressChangeUserAndBack() throws Exception {
        String userName = newUserName();
        register(userName, "secret12");
        // Saved with AUTO_LOGIN, so showLogin opens the progress dialog and logs in without a
        // click.
        saveAccount(userName, "secret12", LogAccount.AUTO_LOGIN, 5);
        YYGameSdk.showLogin(activity, listener);
        Dialog logining = ShadowDialog.getLatestDialog();
        assertEquals(userName + " 正在登录…", ((TextView) view(logining, "userName")).getText().toString());
        // 100 steps of 21 ms advance 2100 ms; the dialog must still show for the first 91 steps,
        // about 1.9 s, and be gone after the last one.
        for (int i = 0; i < 100; i++) {
            assertTrue(i > 90 || logining.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(21, TimeUnit.MILLISECONDS);
        }
        assertFalse(logining.isShowing());
        awaitCall("loginSuccess");
        // loginging is reported before loginSuccess.
        assertEquals("loginging", listener.calls.get(0));

        listener.calls.clear();
        YYGameSdk.showLogin(activity, listener);
        Dialog second = ShadowDialog.getLatestDialog();
        // changUser opens the login dialog instead, and three seconds of idling show that the auto
        // login does not go on.
        view(second, "changUser").performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginDialog);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(listener.calls.isEmpty());
        // Backing out of the login dialog reports loginCancle and nothing else.
        login.onBackPressed();
        assertEquals("[loginCancle]", listener.calls.toString());

        // A newer account saved with a null option becomes the latest one, so showLogin opens a
        // new LoginDialog instead of the progress dialog, even with auto login on.
        saveAccount(newUserName(), "secret12", null, System.currentTimeMillis() + 1000);
        YYGameSdk.isAutoLogin = true;
        YYGameSdk.showLogin(activity, listener);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertNotSame(login, ShadowDialog.getLatestDialog());
    }

    @Test
    public void progressIsShownOverTheActivityAskingForIt() {
        SDKUtils.showDefaultProgress(activity);
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // Asking again from a second activity moves the progress dialog to that activity.
        SDKUtils.showDefaultProgress(second);
        assertSame(second, ShadowDialog.getLatestDialog().getOwnerActivity());
        SDKUtils.dismissProgress();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void webPagesNavigateShowLoadingAndHandPayResultsToThePage() {
        // The login page is loaded from files on external storage, and the other pages come from
        // the server.
        String local = "file://" + android.os.Environment.getExternalStorageDirectory() + "/yygame/html/v01.01.002/";
        String page = "https://sdk.gamesdk.example/page/";
        // Each row pairs a show_web value with the URL YGCoreActivity loads, for example 17 loads
        // gift?appid=20001.
        Object[][] pages = {{1, local + "index.html#login"}, {2, page + "center"}, {3, page + "customer_service"},
                {5, page + "home"}, {6, page + "home"}, {10, page + "pay_histroy"}, {12, page + "findpwd"},
                {14, page + "security"}, {17, page + "gift?appid=20001"}, {19, page + "forum?appid=20001"}};
        for (Object[] expected : pages) {
            Intent intent = new Intent(activity, YGCoreActivity.class).putExtra("show_web", (Integer) expected[0]);
            YGCoreActivity core = Robolectric.buildActivity(YGCoreActivity.class, intent).setup().get();
            assertEquals(expected[1], shadowOf(webView(core)).getLastLoadedUrl());
        }

        Intent intent = new Intent(activity, YGCoreActivity.class).putExtra("show_web", 4);
        YGCoreActivity core = Robolectric.buildActivity(YGCoreActivity.class, intent).setup().get();
        WebView webView = webView(core);
        // A page start shows the loading dialog and a page finish hides it.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, local, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, local);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Rows give respCode, respMessage and the word the page's payCallback receives.
        String[][] results = {{"01", null, "success"}, {"-1", null, "fail"},
                {null, "resultStatus={9000};memo={};result={}", "success"},
                {null, "resultStatus={6001};memo={};result={}", "fail"}};
        for (String[] result : results) {
            Intent payment = new Intent("pay");
            core.startActivityForResult(payment, 1);
            Intent data = new Intent().putExtra("respCode", result[0]).putExtra("respMessage", result[1]);
            // A result with code 4128 for the started request reaches the page as a javascript:
            // URL.
            shadowOf(core).receiveResult(payment, 4128, data);
            assertEquals("javascript:payCallback('" + result[2] + "')", shadowOf(webView).getLastLoadedUrl());
        }
        ((InJavaScriptLocalObj) shadowOf(webView).getJavascriptInterface("zdsdkinterface")).setCallback("onPaid");
        core.sendBroadcast(new Intent(YGCoreActivity.BROADCAST_PAY_END).putExtra("upPay.Rsp", "{\"respCode\":\"0000\"}"));
        // The broadcast is delivered through the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onPaid('success')", shadowOf(webView).getLastLoadedUrl());

        // A link on the SDK's own host loads in the web view.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://sdk.gamesdk.example/page/center");
        assertEquals("https://sdk.gamesdk.example/page/center", shadowOf(webView).getLastLoadedUrl());
        // A link to another host is not loaded in the web view and opens in a browser through
        // ACTION_VIEW instead.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://elsewhere.example/x");
        assertEquals("https://sdk.gamesdk.example/page/center", shadowOf(webView).getLastLoadedUrl());
        Intent browser = shadowOf(core).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/x", browser.getDataString());

        // Back steps back in the web view while it can, and finishes the activity once it cannot.
        shadowOf(webView).setCanGoBack(true);
        core.findViewById(id(core, "back")).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(core.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        core.findViewById(id(core, "back")).performClick();
        assertTrue(core.isFinishing());
        YGCoreActivity other = Robolectric.buildActivity(YGCoreActivity.class, intent).setup().get();
        // enterGame closes the page at once.
        other.findViewById(id(other, "enterGame")).performClick();
        assertTrue(other.isFinishing());
    }

    private static WebView webView(Activity page) {
        return page.findViewById(id(page, "webView"));
    }

    @Test
    public void floatButtonMenuOpensPagesHidesOnDismissAndSnapsToEdges() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // An accelerometer is added so the float button has a sensor to listen on.
        shadowOf(sensors).addSensor(accelerometer);
        YYGameSdk.showFloadButton(activity);
        // Idling lets the view attach to the window before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View floatView = FloatButtonView.mFloatView;
        assertTrue(floatView.isAttachedToWindow());
        ImageView button = floatView.findViewById(id(activity, "floatMenu"));

        // Each menu item with the show_web value of the page it opens.
        Object[][] items = {{"account", 2}, {"community", 19}, {"offical_web", 6}, {"gift", 17}};
        for (Object[] item : items) {
            button.performClick();
            // A click on the button opens the right-hand menu.
            assertEquals(View.VISIBLE, floatView.findViewById(id(activity, "rightMenu")).getVisibility());
            floatView.findViewById(id(activity, (String) item[0])).performClick();
            assertEquals(item[1], shadowOf(activity).getNextStartedActivity().getIntExtra("show_web", -1));
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }

        button.performClick();
        // dissmiss detaches the float view and clears mFloatView.
        floatView.findViewById(id(activity, "dissmiss")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(floatView.isAttachedToWindow());
        // A reading of 0,0,9.8 leaves the button hidden, while 16,0,9.8 brings it back.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0, 0, 9.8f}).build());
        assertNull(FloatButtonView.mFloatView);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {16, 0, 9.8f}).build());
        shadowOf(Looper.getMainLooper()).idle();
        floatView = FloatButtonView.mFloatView;
        assertTrue(floatView.isAttachedToWindow());

        button = floatView.findViewById(id(activity, "floatMenu"));
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // A down at 10,10, then a move and an up whose raw x is near the right edge while the
        // local position stays 10,10, drag the button to the right side; its menu then opens on
        // the left.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, width - 10, 10, 0);
            event.setLocation(10, 10);
            button.dispatchTouchEvent(event);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, floatView.findViewById(id(activity, "leftMenu")).getVisibility());
        button.performClick();
        assertEquals(View.VISIBLE, floatView.findViewById(id(activity, "leftMenu")).getVisibility());

        // cancleFloadButton detaches the view and unregisters the sensor listener.
        YYGameSdk.cancleFloadButton();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(floatView.isAttachedToWindow());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        // Cancelling after a dismiss still leaves mFloatView null.
        YYGameSdk.showFloadButton(activity);
        FloatButtonView.mFloatView.findViewById(id(activity, "floatMenu")).performClick();
        FloatButtonView.mFloatView.findViewById(id(activity, "dissmiss")).performClick();
        YYGameSdk.cancleFloadButton();
        assertNull(FloatButtonView.mFloatView);
    }

    @Test
    public void setGameWithMustUpdateShowsUpdateDialog() {
        // Publishes v02.00.000 for app 20001 on the server; the finally block publishes the SDK's
        // own version again so other tests see no update.
        server.publishUpdate("20001", "v02.00.000", "新版本");
        try {
            // Init runs again so the SDK sees the published version.
            SdkTest.init(activity, listener);
            // Each pass waits for a new dialog; skip and update both close it.
            for (String choice : new String[] {"skip", "update"}) {
                Dialog before = ShadowDialog.getLatestDialog();
                YYGameSdk.setGame(activity, "s1", "r1", "hero", "3");
                await(() -> ShadowDialog.getLatestDialog() != before);
                Dialog update = ShadowDialog.getLatestDialog();
                assertNotSame(before, update);
                assertEquals("新版本", ((TextView) view(update, "updateDesc")).getText().toString());
                view(update, choice).performClick();
                assertFalse(update.isShowing());
            }
            // The update choice leads to ACTION_VIEW on the apk URL for app 20001 and v02.00.000.
            Intent download = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("https://cdn.gamesdk.example/app/20001/v02.00.000.apk", download.getDataString());
        } finally {
            server.publishUpdate("20001", YYGameSdk.getSDKVersion(), "");
        }
    }
}
