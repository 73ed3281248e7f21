/*
 * Hosts a WebView that shows one SDK page chosen by the int extra under KEY. The page is either an
 * https address or a local HTML file in the versioned cache directory on external storage.
 * onCreate configures the WebView in init() before showPage loads anything, then registers a
 * pay-end receiver, which onDestroy unregisters. Payment results arrive through onActivityResult
 * or the BROADCAST_PAY_END broadcast and are passed to the page by loading javascript: URLs,
 * either the function set by setCallback or a fixed payCallback. Navigation is filtered so the
 * JavaScript interface stays reachable only from cached files or https pages on the API host.
 */
package com.dralato.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralato.release.model.PayResult;
import com.dralato.sdk.api.AbstractApi;
import com.dralato.sdk.data.ConfigDataProvider;
import com.dralato.sdk.http.HtmlCache;
import com.dralato.sdk.js.InJavaScriptLocalObj;
import com.dralato.sdk.manager.YYGameSdk;
import com.dralato.sdk.model.ConfigModel;
import com.dralato.sdk.util.ResUtil;
import com.dralato.sdk.util.SDKLog;
import com.dralato.sdk.util.SDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 网页容器界面
 */

@SuppressLint("SetJavaScriptEnabled")
public class YGCoreActivity extends Activity {

	private static final String TAG = "YGCoreActivity";

	/**
	 * Intent extra holding one of the SHOW_* codes; onCreate reads -1 when it is absent.
	 */
	public static final String KEY = "show_web";

	public static final String HOME_URL = "http://home.example/";

	/**
	 * 进入登录界面
	 */
	public static final int SHOW_LOGING = 1;

	/**
	 * 进入用户中心
	 */
	public static final int SHOW_USER_CENTER = 2;
	/**
	 * 进入客服中心
	 */
	public static final int SHOW_CUSTOM_SERVER = 3;
	/**
	 * 进入支付按金额
	 */
	public static final int SHOW_PAY_NORMAL = 4;

	/**
	 * 进入游戏首页
	 */
	public static final int SHOW_GAME_HOME = 5;

	public static final int SHOW_PAGE_HOME = 6;

	public static final int SHOW_TEST_API = 7;

	public static final int SHOW_PAY_CUSTOM = 8;

	public static final int SHOW_TEST = 9;

	// 充值记录页
	public static final int SHOW_PAY_HISTORY = 10;

	// 其他登录页
	public static final int SHOW_WEIBO_LOGIN = 11;
	// 密码找回页
	public static final int SHOW_FIND_PWD = 12;
	// 钱包界面
	public static final int SHOW_PAGE_WALTEL = 13;

	// 实名认证
	public static final int SHOW_SECURITY_PAGE = 14;
	//测试
	public static final int SHOW_ORITAION_TEST = 15;

	// 指引配置地址
	public static final int SHOW_PAGE_GUID = 16;

	// 礼包中心
	public static final int SHOW_PAGE_GIFT = 17;

	public static final int SHOW_HOME_INDEX = 18;

	public static final int SHOW_PAGE_FORUM = 19;

	public static final int ECO_PAY = 1056;

	/**
	 * Action string used both by the registered IntentFilter and by the check in onReceive, so the
	 * two must stay equal.
	 */
	public static final String BROADCAST_PAY_END = "com.zhidian.issue.broadcast";

	/**
	 * Intent extra carrying the page path that SHOW_TEST loads as is.
	 */
	public static final String PATH = "path";

	private WebView mWebView;

	private LoadingDialog mProgressDialog;

	private ImageView mBackImage;

	private TextView mTitleText;

	private ConfigModel mConfigModel;

	private String path;

	/**
	 * Empty means no script callback is set; once set it already carries the "javascript:" prefix.
	 */
	private String callback = "";

	/**
	 * Prefixing lets loadUrl run the result as script, e.g. setCallback("onPay") makes a later
	 * success load "javascript:onPay('success')".
	 */
	public void setCallback(String callback) {
		this.callback = "javascript:" + callback;
	}

	private View mEnterGame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// 按SDK配置设置屏幕方向
		if (YYGameSdk.orientation == 0) {
			// Only the values 0 and 1 force an orientation; any other value leaves the default.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (YYGameSdk.orientation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		mConfigModel = new ConfigDataProvider(this).getConfig();
		setContentView(ResUtil.getLayoutId(this, "yy_web_layout"));
		mWebView = findViewById(ResUtil.getId(this, "webView"));
		mTitleText = findViewById(ResUtil.getId(this, "title"));
		mBackImage = findViewById(ResUtil.getId(this, "back"));
		mEnterGame = findViewById(ResUtil.getId(this, "enterGame"));
		// The clients and JavaScript interface must be installed before showPage issues the first
		// loadUrl.
		init();
		int type = getIntent().getIntExtra(KEY, -1);
		path = getIntent().getStringExtra(PATH);
		// Config-backed pages dereference mConfigModel, so with no config or no type only an error
		// is logged; type 15 matches no case in showPage and loads nothing.
		if (type == -1 || mConfigModel == null) {
			if (type == SHOW_ORITAION_TEST) {
				showPage(type);
			}
			SDKLog.e(TAG, "Not Config the SDK." + "type=" + type);
		} else {
			showPage(type);
		}
		bindEvent();
		// Created after showPage, which is fine because page callbacks that use it run on the main
		// thread after onCreate returns.
		mProgressDialog = new LoadingDialog(this);
		initPayecoPayBroadcastReceiver();
		registerPayecoPayBroadcastReceiver();
	}

	private void bindEvent() {
		mBackImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps back through page history first and closes the screen only when there is
				// none left.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
		});

		mEnterGame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the screen directly, ignoring any page history.
				finish();
			}
		});
	}

	/**
	 * Maps the type code to a page address and hands it to load; unrecognised codes load nothing.
	 */
	private void showPage(int type) {
		String ppid = "";
		switch (type) {
		case SHOW_TEST:
			// Requires the PATH extra, since load calls startsWith on it.
			load(path);
			break;
		case SHOW_TEST_API:
			loadTest();
			break;
		case SHOW_GAME_HOME:
			load(mConfigModel.getPageHome());
			break;
		case SHOW_PAY_CUSTOM:
			load(mConfigModel.getPagePayCustom());
			break;
		case SHOW_USER_CENTER:
			load(mConfigModel.getPageCenter());
			break;
		case SHOW_CUSTOM_SERVER:
			load(mConfigModel.getPageCustomerService());
			break;
		case SHOW_PAY_NORMAL:
			load(mConfigModel.getPagePayNormal());
			break;
		case SHOW_LOGING:
			load(mConfigModel.getPageLogin());
			break;
		case SHOW_PAGE_HOME:
			ppid = SDKUtils.getMeteData(this).getAppId();
			load(mConfigModel.getPageHome());
			break;
		case SHOW_PAY_HISTORY:
			load(mConfigModel.getPagePayHistroy());
			break;
		case SHOW_WEIBO_LOGIN:
			load(mConfigModel.getPageOtherlogin());
			break;
		case SHOW_FIND_PWD:
			load(mConfigModel.getPageFindpwd());
			break;
		case SHOW_PAGE_WALTEL:
			load(mConfigModel.getPageWallet());
			break;
		case SHOW_SECURITY_PAGE:
			load(mConfigModel.getPageSecurity());
			break;
		case SHOW_PAGE_GUID:
			String guide = SDKUtils.getMeteData(this).getAppId();
			// The app id is appended with no separator, so the configured base must already end
			// where the id belongs.
			load(mConfigModel.getPageGuide() + guide);
			break;
		case SHOW_PAGE_GIFT:
			String app = SDKUtils.getMeteData(this).getAppId();
			load(mConfigModel.getPageGift() + app);
			break;
		case SHOW_HOME_INDEX:
			// Opens HOME_URL in an external app and leaves this screen open behind it.
			openHome();
			break;
		case SHOW_PAGE_FORUM:
			ppid = SDKUtils.getMeteData(this).getAppId();
			load(mConfigModel.getPageForum() + ppid);
			break;
		}
	}

	private void openHome() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(HOME_URL);
		intent.setData(content_url);
		startActivity(intent);
	}

	@SuppressLint("JavascriptInterface")
	private void init() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Exposes InJavaScriptLocalObj to page script as zdsdkinterface, callable by any page
		// loaded here; shouldOverrideUrlLoading limits which pages that can be.
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(this, mWebView),
				"zdsdkinterface");
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.requestFocus();
		// Remote pages are always fetched from the network rather than the HTTP cache.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setUseWideViewPort(true);
		CookieManager.getInstance().setAcceptCookie(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shown on each page start; hidden again by onPageFinished, onReceivedError or
				// progress above 80.
				mProgressDialog.show();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 带JS接口的容器只打开SDK自己的页面，其他网页交给浏览器
				if (isSdkPage(url)) {
					view.loadUrl(url);
				} else if (url.startsWith("https://") || url.startsWith("http://")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				// Returning true cancels the WebView's own navigation in every case: SDK pages are
				// reloaded here, other http(s) links go to an external app, and other schemes such
				// as tel: are dropped.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				SDKLog.e(TAG, "onPageFinished=" + url);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.getCookie(url);
				SDKLog.e(TAG, url);
				super.onPageFinished(view, url);
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// The header shows the loaded page's own title.
				mTitleText.setText(view.getTitle());
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书校验失败时中止加载
				handler.cancel();
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				SDKLog.e(TAG, "onProgressChanged=" + newProgress);
				super.onProgressChanged(view, newProgress);
				// Hides the spinner before the load finishes so the page is visible sooner, e.g.
				// at 85 percent.
				if (newProgress > 80) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}

			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 4128 carries a payment result; any other result with data forwards its
		// "pay_result" string to the page callback.
		if (resultCode == 4128) {// 支付返回
			setPayResultInfo(data);
		} else {
			if (data != null) {
				Bundle b = data.getExtras();
				String jsonResult = b.getString("pay_result");
				if (!callback.equals("")) {
					// JSONObject.quote makes a valid JS string literal, e.g. a"b becomes "a\"b"; a
					// missing value becomes the text null.
					mWebView.loadUrl(callback + "(" + JSONObject.quote(String.valueOf(jsonResult)) + ")");
				}
			}
		}

	}

	/**
	 * 本地H5页面，或SDK服务器的https页面
	 */
	private boolean isSdkPage(String url) {
		Uri uri = Uri.parse(url);
		String host = Uri.parse(AbstractApi.BASE_URL).getHost();
		return url.startsWith("file://" + SDKUtils.getSKCardPath() + HtmlCache.HTML_PATH + "/")
				|| "https".equals(uri.getScheme()) && host != null && host.equals(uri.getHost());
	}

	private void load(String path) {
		if (path.startsWith("https://")) {// 服务器地址
			SDKLog.e(TAG, path);
			loadRemote(path);
		} else {
			String pathlocal = SDKUtils.getSKCardPath() + HtmlCache.HTML_PATH
					+ "/" + YYGameSdk.getSDKVersion() + "/" + path;

			SDKLog.e(TAG, pathlocal);

			mWebView.loadUrl("file://" + pathlocal);

		}
	}

	private void loadRemote(String url) {
		mWebView.loadUrl(url);
	}

	private void loadTest() {
		// Always the index.html of the current SDK version's cache directory.
		String path = SDKUtils.getSKCardPath() + HtmlCache.HTML_PATH + "/"
				+ YYGameSdk.getSDKVersion() + "/index.html";

		SDKLog.e(TAG, path);
		mWebView.loadUrl("file://" + path);
	}

	/**
	 * On result "success" the callbackUrl goes through load; otherwise callbackMsg is toasted.
	 * Malformed JSON throws to the caller.
	 */
	private void parseJson(String result) throws JSONException {
		JSONObject object = new JSONObject(result);
		if ("success".equals(object.opt("result"))) {
			String path = object.optString("callbackUrl");
			load(path);
		} else {
			Toast.makeText(this, object.optString("callbackMsg"),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isCanBack = false;
		// Back key walks page history first; otherwise default handling, which normally finishes
		// the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			isCanBack = true;
		} else {
			isCanBack = super.onKeyDown(keyCode, event);
		}
		return isCanBack;
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the receiver never outlives the activity.
		unRegisterPayecoPayBroadcastReceiver();
		super.onDestroy();
	}

	private BroadcastReceiver payecoPayBroadcastReceiver = null;

	// 初始化广播接收器
	private void initPayecoPayBroadcastReceiver() {
		payecoPayBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (BROADCAST_PAY_END.equals(action)) {
					Log.d("paycenter", "broadcast = " + action);

					Bundle bundle = intent.getExtras(); // Key = "upPay.Rsp"，Value 是后台返回的数据

					// Missing extras give "", which new JSONObject rejects, so the catch logs it
					// and no callback runs.
					String result = bundle == null ? "" : bundle.getString("upPay.Rsp", "");

					try {
						Log.d("paycenter", result);
						JSONObject jsonobj = new JSONObject(result);
						// 0000：支付成功，其他按失败处理
						String respCode = jsonobj.optString("respCode");
						// Only respCode "0000" counts as success; an absent code falls into fail.
						if ("0000".equals(respCode)) {
							mWebView.loadUrl(callback + "('success')");
						} else {
							mWebView.loadUrl(callback + "('fail')");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	// 注册广播接收器 在Activity onCreate 里调用；只收本应用发出的广播
	private void registerPayecoPayBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_PAY_END);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// From API 33 the receiver is marked not exported; earlier, senders must hold the app's
		// PAY_END permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payecoPayBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payecoPayBroadcastReceiver, filter, getPackageName() + ".permission.PAY_END", null);
		}
	}

	// 反注册 广播接收器。Activity onDestroy 里调用
	private void unRegisterPayecoPayBroadcastReceiver() {
		// The null check and reset make repeated calls harmless.
		if (payecoPayBroadcastReceiver != null) {
			unregisterReceiver(payecoPayBroadcastReceiver);
			payecoPayBroadcastReceiver = null;
		}
	}

	/**
	 * 支付返回
	 * 
	 * @param data
	 */
	private void setPayResultInfo(Intent data) {
		// Assumes the result Intent has extras. respCode and respMessage are checked
		// independently, so both blocks may run and call payCallback twice.
		String respCode = data.getExtras().getString("respCode");
		String respMessage = data.getExtras().getString("respMessage");
		if (!TextUtils.isEmpty(respCode)) {
			// "01" is success, "00" is still processing and "-1" is failure; other codes do
			// nothing.
			if ("01".equals(respCode)) {
				mWebView.loadUrl("javascript:payCallback('success')");
				Toast.makeText(getApplicationContext(), "支付成功",
						Toast.LENGTH_SHORT).show();
			}
			if ("00".equals(respCode)) {
				Toast.makeText(getApplicationContext(), "处理中...",
						Toast.LENGTH_SHORT).show();
			}
			if ("-1".equals(respCode)) {
				mWebView.loadUrl("javascript:payCallback('fail')");
				Toast.makeText(getApplicationContext(), "支付失败",
						Toast.LENGTH_SHORT).show();
			}
		}
		if (!TextUtils.isEmpty(respMessage)) {
			// respMessage is parsed by PayResult; status 9000 is success, 8000 is pending, and
			// anything else, including null, is failure.
			PayResult resultModel = new PayResult(respMessage);
			resultModel.getResult();
			String resultStatus = resultModel.getResultStatus();
			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// Uses the fixed function name payCallback, not the callback set via setCallback.
				mWebView.loadUrl("javascript:payCallback('success')");
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT)
						.show();

			} else if (TextUtils.equals(resultStatus, "8000")) {
				Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT)
				.show();

			} else {
				// 其他值就可以判断为支付失败
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT)
				.show();
				mWebView.loadUrl("javascript:payCallback('fail')");
			}
		}
	}
}
