/*
 * Presents a combined login and registration dialog that validates input locally, sends login,
 * registration and one-tap registration requests through the base dialog's methods, and reports
 * the outcome to YYGameSdk's static login listener. The constructor loads cached accounts from
 * UserCache and opens on the login panel when any exist, otherwise on the registration panel.
 * Registration and one-tap registration first fetch a token with TokenApi when getmToken() is
 * null, then send the request. Each success path dismisses the dialog and nulls the static
 * instance, so the next getInstance call builds a new dialog.
 */
package com.dralato.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dralato.sdk.api.TokenApi;
import com.dralato.sdk.data.sdcard.UserCache;
import com.dralato.sdk.http.HttpClient;
import com.dralato.sdk.http.TextHttpListener;
import com.dralato.sdk.manager.YYGameSdk;
import com.dralato.sdk.model.LogAccount;
import com.dralato.sdk.util.ErrorInfoUtil;
import com.dralato.sdk.util.ResUtil;
import com.dralato.sdk.util.SDKUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the account popup's callback target, so deleting or picking an account there updates the
 * login fields and closes the popup.
 */
public class LoginDialog
        extends BaseDialog
        implements AccountPopwondow.OnItemOption {


    /**
     * Anchor view that the account popup drops down beneath.
     */
    private View popView;

    /**
     * Cached dialog returned by getInstance; every success path and onBackPressed reset it to
     * null.
     */
    private static LoginDialog instance = null;

    /**
     * When true, a successful login or registration skips YYGameSdk.loginListener.loginSuccess.
     * Only the public constructor can set it; getInstance always leaves it false.
     */
    private boolean isSDK = false;

    /**
     * Accounts read from UserCache at construction and never reloaded; the first entry prefills
     * the login form, and a null or empty list disables the account popup.
     */
    private List<LogAccount> list;

    private EditText mUserName;
    private EditText mPassword;

    private EditText mRegisterUserName;
    private EditText mRegisterPassword;

    private Button mLogin;

    private Button mGoRegist;

    private Button mRegist;

    private ImageView mMoreImage;

    /**
     * Most recent account popup, null until showUserPop first builds one.
     */
    private PopupWindow pop;

    private TextView serviceTelTextView;
    private TextView serviceTelQQView;

    private View mLoginContentLayout;

    private View mRegistContentLayout;

    /**
     * Context passed to the constructor; the validators and the text watcher use it for their
     * toasts.
     */
    private Context context;

    private CheckBox mAgreeCheckBox;

    private TextView mProtoView;

    /**
     * Mirrors the agreement checkbox; registration is refused while it is false.
     */
    private boolean isAgree = false;

    private View mFindPwdView;

    private View goLogin;

    private static final String NUMBER_REGEX = "^[0-9]+$";

    /**
     * Eleven characters: a leading 1, one character from the bracketed class, then nine digits.
     */
    private static final String MOBILE_REGEX = "^1[3|4|5|7|8]\\d{9}$";

    private static final String EMAIL_REGEX = "^[a-zA-Z0-9_]{1,}[0-9]{0,}@(([a-zA-z0-9]-*){1,}\\.){1,3}[a-zA-z\\-]{1,}$";

    /**
     * Lookaheads reject strings made only of digits or only of letters, so an account needs 6 to
     * 16 characters that mix ASCII letters and digits; for example "abc123" passes and "abcdef"
     * fails.
     */
    private static final String LETTER_REGEX = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";

    /**
     * Letters and digits only; checkPassword enforces the 6 to 20 length separately.
     */
    private static final String PWD_REGEX = "^[A-Za-z0-9]+$";


    /**
     * Used only by getInstance, so isSDK stays false. The layout must be set before initView looks
     * up its views, and initView must run before fillData writes into mUserName and mPassword.
     */
    private LoginDialog(Context context) {
        super(context);
        this.context = context;
        UserCache userCache = new UserCache();
        list = userCache.getAccountList();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(ResUtil.getLayoutId(getContext(), "yy_login_new"));
        initView();
        if (list != null && list.size() > 0) {
            fillData(list.get(0));
            mLoginContentLayout.setVisibility(View.VISIBLE);
            mRegistContentLayout.setVisibility(View.GONE);
        } else {
            mRegistContentLayout.setVisibility(View.VISIBLE);
            mLoginContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same setup as the private constructor, but isSDK is stored last and decides whether login
     * success is reported to YYGameSdk.loginListener.
     */
    public LoginDialog(Context context, boolean isSDK) {
        super(context);
        this.context = context;
        UserCache userCache = new UserCache();
        list = userCache.getAccountList();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(ResUtil.getLayoutId(getContext(), "yy_login_new"));
        initView();
        if (list != null && list.size() > 0) {
            fillData(list.get(0));
            mLoginContentLayout.setVisibility(View.VISIBLE);
            mRegistContentLayout.setVisibility(View.GONE);
        } else {
            mRegistContentLayout.setVisibility(View.VISIBLE);
            mLoginContentLayout.setVisibility(View.GONE);
        }
        this.isSDK = isSDK;
    }

    /**
     * Double-checked locking on the class object, so concurrent first calls build only one dialog;
     * later calls ignore their context and return the dialog built from the first one.
     */
    public static LoginDialog getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginDialog.class) {
                if (instance == null)
                    instance = new LoginDialog(context);
            }
            return instance;
        } else {
            return instance;
        }

    }


    /**
     * Looks up every view by resource name through ResUtil and attaches the listeners. The field
     * initializers for those listeners have already run, because Java runs them before the
     * constructor body that calls this method.
     */
    private void initView() {
        mLoginContentLayout = findViewById(ResUtil.getId(getContext(), "loginLayout"));
        mRegistContentLayout = findViewById(ResUtil.getId(getContext(), "registLayout"));
        popView = findViewById(ResUtil.getId(getContext(), "popView"));
        mUserName = findViewById(ResUtil.getId(getContext(), "userName"));
        // Only the two username fields get the watcher that blocks CJK ideographs; neither
        // password field gets it.
        mUserName.addTextChangedListener(new EditTextWatcher(context, mUserName, "用户名"));
        mPassword = findViewById(ResUtil.getId(getContext(), "password"));
        // Type 2 makes the editor action check the password, and type 1 the username.
        mPassword.setOnEditorActionListener(new EditorActionListener(2, mPassword));

        mRegisterUserName = findViewById(ResUtil.getId(getContext(), "registUserName"));
        mRegisterUserName.setOnFocusChangeListener(focusChangeListener);
        mRegisterUserName.addTextChangedListener(new EditTextWatcher(context, mRegisterUserName, "用户名"));
        mRegisterUserName.setOnEditorActionListener(new EditorActionListener(1, mRegisterUserName));
        mRegisterPassword = findViewById(ResUtil.getId(getContext(), "registPassword"));
        mRegisterPassword.setOnEditorActionListener(new EditorActionListener(2, mRegisterPassword));

        mRegist = findViewById(ResUtil.getId(getContext(), "register"));
        mRegist.setOnClickListener(registOnClick);
        mLogin = findViewById(ResUtil.getId(getContext(), "login"));

        mGoRegist = findViewById(ResUtil.getId(getContext(), "go_register"));

        mMoreImage = findViewById(ResUtil.getId(getContext(), "showMore"));
        serviceTelQQView = findViewById(ResUtil.getId(getContext(), "qqText"));
        serviceTelTextView = findViewById(ResUtil.getId(getContext(), "phone"));
        // The service QQ and phone labels stay at their layout defaults when appExtInfo is null.
        if (YYGameSdk.appExtInfo != null) {
            serviceTelQQView.setText(YYGameSdk.appExtInfo.qq);
            serviceTelTextView.setText(YYGameSdk.appExtInfo.phone);
        }
        mMoreImage.setOnClickListener(showMoreOnClick);
        mLogin.setOnClickListener(logInOnClick);
        mGoRegist.setOnClickListener(goRegistOnClick);
        goLogin = findViewById(ResUtil.getId(getContext(), "tv_go_login"));
        goLogin.setOnClickListener(goLoginListener);

        mAgreeCheckBox = findViewById(ResUtil.getId(getContext(), "agree"));
        mAgreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgree = isChecked;
            }
        });
        mProtoView = findViewById(ResUtil.getId(getContext(), "protoView"));
        mProtoView.setOnClickListener(showProtoOnClick);
        mQuickRegist = findViewById(ResUtil.getId(getContext(), "quickRegist"));
        mQuickRegist.setOnClickListener(quickRegist);
    }

    /**
     * Checks the registration username as soon as it loses focus; checkUsername shows its own
     * toast for a bad value, and the boolean it returns is ignored here.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                EditText view = (EditText) v;
                String username = view.getText().toString().trim();
                checkUsername(username);
            }
        }
    };

    private View.OnClickListener showProtoOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Accepting or declining in the agreement dialog sets the checkbox, whose listener
            // then updates isAgree.
            UserProtoDialog dialog = new UserProtoDialog(getContext(), new UserProtoDialog.OptionLister() {
                @Override
                public void agree(boolean isAgree) {
                    mAgreeCheckBox.setChecked(isAgree);
                }
            });
            dialog.show();
        }
    };

    private View mQuickRegist;
    /**
     * Set just before a one-tap registration request is sent while a token is already held;
     * quickRegistListener clears it on success and on failure.
     */
    private boolean isQuickRegist = false;
    private View.OnClickListener quickRegist = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a token, one is fetched first and the registration follows in the token
            // callback; isQuickRegist is set only when a token already exists.
            if (getmToken() == null) {
                TokenApi tokenApi = new TokenApi();
                HttpClient.request(tokenApi, new TextHttpListener(getContext()) {
                    @Override
                    public void onSuccess(String result) {
                        setmToken(result);
                        quickRegist(quickRegistListener);
                    }
                });
            } else {
                if (!isQuickRegist) {
                    isQuickRegist = true;
                    quickRegist(quickRegistListener);
                }
            }
        }
    };

    /**
     * Handles the one-tap registration reply, where code "0200" means success. The generated
     * password is read from the "obj" object and passed to parseLogin, whose third argument here
     * is false, unlike in the other listeners.
     */
    private TextHttpListener quickRegistListener = new TextHttpListener(getContext()) {
        @Override
        public void onSuccess(String result) {
            isQuickRegist = false;
            try {
                JSONObject jsonObject = new JSONObject(result);
                if ("0200".equals(jsonObject.opt("code"))) {
                    // The credential dialog is built from the raw reply and shown before this
                    // dialog is dismissed, so the user sees the generated account.
                    Dialog dialog = new QuickRegistDialog(LoginDialog.this, result);
                    JSONObject objs = jsonObject.optJSONObject("obj");
                    String pass = objs.optString("password");
                    parseLogin(result, true, false, pass);
                    dialog.show();
                    dismiss();
                    instance = null;
                    // Cleared here so the SDK no longer reports the login dialog as showing.
                    YYGameSdk.isLoginDialogShowing = false;
                } else {
                    ErrorInfoUtil infoUtil = new ErrorInfoUtil();
                    // Any code other than "0200" is passed to ErrorInfoUtil for a toast.
                    infoUtil.showToastError(getContext(), jsonObject.optString("code"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onFail(String errorMsg) {
            super.onFail(errorMsg);
            // Clears the guard so the user can retry after a failed request.
            isQuickRegist = false;
        }
    };
    private View.OnClickListener goLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mRegistContentLayout.setVisibility(View.GONE);
            mLoginContentLayout.setVisibility(View.VISIBLE);
        }

    };

    /**
     * Writes the cached password into the field in the form UserCache returned it.
     */
    private void fillData(LogAccount account) {
        mUserName.setText(account.getUserName());
        mPassword.setText(account.getPassword());
    }

    /**
     * Handles a manual login reply. On "0200" the dialog is dismissed and the singleton cleared
     * before parseLogin runs with the typed password; sessionid, uid and username are then read
     * from YYGameSdk.userMap.
     */
    private TextHttpListener loginListener = new TextHttpListener(getContext()) {
        @Override
        public void onSuccess(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if ("0200".equals(jsonObject.opt("code"))) {
                    dismiss();
                    instance = null;
                    parseLogin(result, true, true, mPassword.getText().toString());
                    SDKUtils.show(getContext(), YYGameSdk.userMap.get("username"));
                    if (!isSDK) {
                        if (YYGameSdk.loginListener != null) {
                            YYGameSdk.loginListener.loginSuccess(YYGameSdk.userMap.get("sessionid"), YYGameSdk.userMap.get("uid"));
                        }
                    }
                } else {
                    ErrorInfoUtil infoUtil = new ErrorInfoUtil();
                    infoUtil.showToastError(getContext(), jsonObject.optString("code"));
                    // A rejected login turns off auto-login before loginFail is called.
                    YYGameSdk.isAutoLogin = false;
                    if (YYGameSdk.loginListener != null) {
                        YYGameSdk.loginListener.loginFail();
                    }
                }
            } catch (JSONException e) {
                // An unparsable reply also calls loginFail, but unlike a rejected code it leaves
                // isAutoLogin unchanged.
                e.printStackTrace();
                if (YYGameSdk.loginListener != null) {
                    YYGameSdk.loginListener.loginFail();
                }
            }
        }
    };

    /**
     * Handles the login that registListener sends right after a successful registration; it
     * matches loginListener but takes the password from the registration field and never calls
     * loginFail.
     */
    private TextHttpListener registLoginListener = new TextHttpListener(getContext()) {
        @Override
        public void onSuccess(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if ("0200".equals(jsonObject.opt("code"))) {
                    dismiss();
                    instance = null;
                    parseLogin(result, true, true, mRegisterPassword.getText().toString());
                    SDKUtils.show(getContext(), YYGameSdk.userMap.get("username"));
                    if (!isSDK) {
                        if (YYGameSdk.loginListener != null) {
                            YYGameSdk.loginListener.loginSuccess(YYGameSdk.userMap.get("sessionid"), YYGameSdk.userMap.get("uid"));
                        }
                    }
                } else {
                    ErrorInfoUtil infoUtil = new ErrorInfoUtil();
                    infoUtil.showToastError(getContext(), jsonObject.optString("code"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Checks only that both fields are non-empty; the username and password rules are not applied
     * on this path.
     */
    private View.OnClickListener logInOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SDKUtils.isEmpty(mUserName.getText().toString())) {
                Toast.makeText(getContext(), "用户名为空", Toast.LENGTH_SHORT).show();
            } else if (SDKUtils.isEmpty(mPassword.getText().toString())) {
                Toast.makeText(getContext(), "密码为空", Toast.LENGTH_SHORT).show();
            } else {
                login(mUserName.getText().toString(), mPassword.getText().toString(), true, true, loginListener);
            }


        }
    };

    private View.OnClickListener goRegistOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mRegistContentLayout.setVisibility(View.VISIBLE);
            mLoginContentLayout.setVisibility(View.GONE);
        }
    };


    private View.OnClickListener showMoreOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showUserPop();
        }
    };

    /**
     * Builds a new PopupWindow on each call, does nothing when there are no cached accounts, and
     * swaps the arrow icon to up while the popup is shown and back to down when it closes.
     */
    private void showUserPop() {
        if (list == null || list.size() == 0) {
            return;
        }
        AccountPopwondow view = new AccountPopwondow(getContext(), this);
        ImageView showMore_account = view.getImageView();
        if (showMore_account != null) {
            showMore_account.setOnClickListener(showMoreDisOnClick);
        }
        TextView userName_account = view.getTextView();
        if (userName_account != null) {
            Editable editable = mUserName.getEditableText();
            // Echoes the trimmed username from the login field into the popup's header text.
            userName_account.setText(editable.toString().trim());
        }
        pop = new PopupWindow(
                view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);

        // PopupWindow handles outside touches only when it has a background drawable, so without
        // this an outside tap would not close the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());

        pop.setOutsideTouchable(true);

        pop.setFocusable(true);
        view.setDate(list);
        // The dismiss listener is attached after the popup is shown; the arrow is set to up
        // afterwards.
        pop.showAsDropDown(popView);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mMoreImage.setImageResource(ResUtil.getDrawableId(getContext(), "zhidian_arrow_down"));
            }
        });
        mMoreImage.setImageResource(ResUtil.getDrawableId(getContext(), "zhidian_arrow_up"));

    }

    /**
     * Clears both login fields when the deleted account is the one currently shown, and closes the
     * popup when the caller reports that the last account was removed.
     */
    @Override
    public void onAccountDelete(LogAccount logAccount, boolean last) {
        if (mUserName.getText().toString().equals(logAccount.getUserName())) {
            mUserName.setText("");
            mPassword.setText("");
        }

        if (last) {
            pop.dismiss();
        }
    }

    /**
     * Copies the picked account into the login fields and closes the popup if it is still open.
     */
    @Override
    public void onAccountSelect(LogAccount logAccount) {
        fillData(logAccount);
        if (pop.isShowing()) {
            pop.dismiss();
        }
    }

    private View.OnClickListener showMoreDisOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pop != null) {
                pop.dismiss();
            }
        }
    };


    /**
     * Each checker returns true on rejection, so a request is sent only when both return false and
     * the agreement box is ticked. As in one-tap registration, a missing token is fetched first.
     */
    private View.OnClickListener registOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String username = mRegisterUserName.getText().toString();
            final String password = mRegisterPassword.getText().toString();
            boolean flag = checkUsername(username);
            if (!flag) {
                flag = checkPassword(password);
                if (!flag) {
                    if (!isAgree) {
                        Toast.makeText(getContext(), "没有同意用户协议", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (getmToken() == null) {
                        TokenApi tokenApi = new TokenApi();
                        HttpClient.request(tokenApi, new TextHttpListener(getContext()) {
                            @Override
                            public void onSuccess(String result) {
                                setmToken(result);
                                regist(username, password, registListener);
                            }
                        });
                    } else {
                        regist(username, password, registListener);
                    }
                }
            }
        }
    };


    /**
     * On "0200" the registration reply goes through parseLogin and the dialog is dismissed; a
     * second request then logs in with the username from YYGameSdk.userMap and the typed password,
     * handled by registLoginListener.
     */
    private TextHttpListener registListener = new TextHttpListener(getContext()) {
        @Override
        public void onSuccess(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.optString("code");
                if ("0200".equals(code)) {
                    parseLogin(result, true, true, mRegisterPassword.getText().toString());
                    dismiss();

                    // Cleared right after dismiss, so the login that follows runs while no cached
                    // instance exists.
                    instance = null;

                    SDKUtils.show(getContext(), YYGameSdk.userMap.get("username"));
                    login(YYGameSdk.userMap.get("username"), mRegisterPassword.getText().toString(), true, true, registLoginListener);
                } else {
                    ErrorInfoUtil infoUtil = new ErrorInfoUtil();
                    infoUtil.showToastError(getContext(), jsonObject.optString("code"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // An unparsable registration reply shows a generic failure toast, unlike the login
                // path, which calls loginFail.
                Toast.makeText(getContext(), "注册失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    // Returns true when the username is rejected.
    private boolean checkUsername(String username) {
        // Returns true for an empty username without a toast; callers that need a message for that
        // case show their own.
        boolean flag = false;
        if (SDKUtils.isEmpty(username)) {
            flag = true;
        } else {
            Pattern pattern = Pattern.compile(NUMBER_REGEX);
            Matcher m = pattern.matcher(username);
            // An all-digit name counts only as a mobile number: "13812345678" has 11 digits and is
            // checked against MOBILE_REGEX, while "12345" is rejected for its length.
            boolean result = m.find();
            if (!result) {
                // A name holding both '@' and '.' must match EMAIL_REGEX; any other name must
                // match LETTER_REGEX, so "abc123" is accepted and "abcdef" is rejected.
                if (username.contains("@") && username.contains(".")) {
                    Pattern emailPattern = Pattern.compile(EMAIL_REGEX);
                    m = emailPattern.matcher(username);
                    result = m.find();
                    if (!result) {
                        flag = true;
                        Toast.makeText(context, "请输入正确邮箱", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Pattern letterPattern = Pattern.compile(LETTER_REGEX);
                    m = letterPattern.matcher(username);
                    result = m.find();
                    if (!result) {
                        flag = true;
                        Toast.makeText(context, "账号为6-16位英文+数字", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (username.length() == 11) {
                    Pattern mobilePattern = Pattern.compile(MOBILE_REGEX);
                    m = mobilePattern.matcher(username);
                    result = m.find();
                    if (!result) {
                        flag = true;
                        Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
                    }
                } else {
                    flag = true;
                    Toast.makeText(context, "手机号长度不对或账号为不能为纯数字", Toast.LENGTH_LONG).show();
                }
            }
        }

        return flag;
    }


    // Returns true when the password is rejected.
    public boolean checkPassword(String pwd) {
        // Rejects empty input, lengths outside 6 to 20, and any character that is not an ASCII
        // letter or digit; "abc12" fails on length and "abc_123" fails on the pattern.
        boolean flag = false;
        if (SDKUtils.isEmpty(pwd)) {
            flag = true;
            Toast.makeText(getContext(), "密码为空", Toast.LENGTH_SHORT).show();
        } else {
            Pattern pattern = null;
            boolean result = true;
            Matcher m = null;
            if (pwd.length() < 6 || pwd.length() > 20) {
                flag = true;
                Toast.makeText(context, "密码为6-20位英文、数字", Toast.LENGTH_LONG).show();
            } else {
                pattern = Pattern.compile(PWD_REGEX);
                m = pattern.matcher(pwd);
                result = m.find();
                if (!result) {
                    flag = true;
                    Toast.makeText(context, "密码为6-20位英文、数字", Toast.LENGTH_LONG).show();
                }
            }
        }
        return flag;
    }

    /**
     * Stops CJK ideographs from being typed into a username field by restoring the last accepted
     * text.
     */
    private class EditTextWatcher implements TextWatcher {

        private String typeText = "";

        private Context context;

        private EditText editText;

        /**
         * Last accepted trimmed content, restored when a change brings in a CJK ideograph.
         */
        private String preText = "";


        public EditTextWatcher(Context context, EditText editText, String typeText) {
            this.context = context;
            this.editText = editText;
            this.typeText = typeText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = editText.getEditableText().toString().trim();
            // preText is reset once the field is emptied, so a later rejection restores an empty
            // field rather than stale text.
            if ("".equals(str) || str == null) {
                preText = "";
            }
            // Only inserting changes are checked. The pattern runs over the whole current text in
            // s, not just the inserted characters.
            if (count > 0 && s != null) {
                String inputText = s.toString();
                // The range spans the main CJK Unified Ideographs block.
                Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                Matcher m = p.matcher(inputText);
                boolean isCN = m.find();
                if (isCN) {
                    // setText here fires onTextChanged again with the restored text; that text has
                    // no ideographs, so the nested call only stores it again in preText. The
                    // cursor is then moved to the end.
                    editText.setText(preText == null ? "" : preText);
                    editText.setSelection(preText.length());
                    Toast.makeText(context, typeText + "不能输入中文", Toast.LENGTH_LONG).show();
                } else {
                    preText = editText.getEditableText().toString().trim();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Validates the field when the keyboard action key is pressed; returning true consumes the
     * action, so a rejected value does not go on to the next step.
     */
    private class EditorActionListener implements TextView.OnEditorActionListener {

        private int type = 1;

        private EditText editText;

        public EditorActionListener(int type, EditText editText) {
            this.type = type;
            this.editText = editText;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean flag = false;
            String text = editText.getEditableText().toString().trim();
            if (type == 1) {
                // The empty case is checked here because checkUsername rejects empty input without
                // a toast.
                if (SDKUtils.isEmpty(text)) {
                    flag = true;
                    Toast.makeText(getContext(), "用户名为空", Toast.LENGTH_SHORT).show();
                } else {
                    flag = checkUsername(text);
                }
            } else if (type == 2) {
                flag = checkPassword(text);
            }
            return flag;
        }
    }

    /**
     * super.onBackPressed closes the dialog and the singleton is cleared. The auto-login and
     * showing flags are reset and loginCancle is called only when a login listener is registered.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        instance = null;
        if (YYGameSdk.loginListener != null) {
            YYGameSdk.isAutoLogin = false;
            YYGameSdk.isLoginDialogShowing = false;
            YYGameSdk.loginListener.loginCancle();
        }
    }
}
