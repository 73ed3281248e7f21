/*
 * Shows the result of a quick registration and lets the user accept the generated credentials or
 * replace the password before entering the game. The constructor reads the username and password
 * from the server response, fills the fields and passes the response to the base class's
 * `parseLogin`. Playing straight away, or a successful password change, closes this dialog and the
 * login dialog that opened it. Both paths then report success using the session id and uid held in
 * `YYGameSdk.userMap`. A watcher on the password field blocks Chinese characters and caps the
 * input at 16 characters.
 */
package com.dralato.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralato.sdk.data.sdcard.UserCache;
import com.dralato.sdk.http.TextHttpListener;
import com.dralato.sdk.manager.YYGameSdk;
import com.dralato.sdk.model.LogAccount;
import com.dralato.sdk.util.ErrorInfoUtil;
import com.dralato.sdk.util.ResUtil;
import com.dralato.sdk.util.SDKUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速注册界面
 */
public class QuickRegistDialog extends BaseDialog {
    private EditText mPasswordView;
    private TextView mUserNameView;
    private TextView mPlayGame;
    private View mBackView;
    private View mChangePass;
    private TextView mProtectPwd;
    /**
     * Copies of the generated credentials from the response. They stay null unless the response
     * code is "0200" and the JSON parses.
     */
    private String mUserName;
    private String mPass;
    /**
     * 登录界面
     */
    private Dialog mLoginDialog;

    public QuickRegistDialog(Dialog dialog, String responStr) {
        super(dialog.getContext());
        mLoginDialog = dialog;
        setContentView(ResUtil.getLayoutId(getContext(), "yy_quick_regist"));
        initView();
        /**
         * 取出用户名和密码
         */
        try {
            JSONObject jsonObject = new JSONObject(responStr);
            if ("0200".equals(jsonObject.opt("code"))) {
                JSONObject obj = jsonObject.optJSONObject("obj");
                mUserName = obj.optString("username");
                mPass = obj.optString("password");
                mUserNameView.setText(mUserName);
                mPasswordView.setText(mPass);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
         // Runs even when parsing failed or the code was not "0200". In that case `mPass` is
         // passed as null.
         parseLogin(responStr, true, false, mPass);
    }

    private void initView() {
        mBackView = findViewById(ResUtil.getId(getContext(), "backLayout"));
        mChangePass = findViewById(ResUtil.getId(getContext(), "changPassword"));
        mPasswordView = findViewById(ResUtil.getId(getContext(), "password"));
        mPasswordView.addTextChangedListener(new EditTextWatcher(getContext(), mPasswordView, "密码"));
        mUserNameView = findViewById(ResUtil.getId(getContext(), "userName"));
        mPlayGame = findViewById(ResUtil.getId(getContext(), "playGame"));
        mProtectPwd = findViewById(ResUtil.getId(getContext(), "protectPwd"));
        //添加下划线
        mProtectPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBackView.setOnClickListener(backOnClickListener);
        mChangePass.setOnClickListener(changePassOnClick);
        mPlayGame.setOnClickListener(playGameOnClick);
        // The playGame text and the "game" view both start the game the same way.
        findViewById(ResUtil.getId(getContext(), "game")).setOnClickListener(playGameOnClick);
        mProtectPwd.setOnClickListener(protectPwdOnClick);
    }

    private View.OnClickListener backOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener changePassOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //修改密码
            if (validatePassword()) {
                changePassword(mPasswordView.getText().toString(), onChangePassWordSuccess);
            }
        }
    };

    private View.OnClickListener protectPwdOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the core activity with the key set to the security page.
            Intent intent = new Intent(getContext(), YGCoreActivity.class);
            intent.putExtra(YGCoreActivity.KEY, YGCoreActivity.SHOW_SECURITY_PAGE);
            getContext().startActivity(intent);
        }
    };


    private View.OnClickListener playGameOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();//关闭快速注册框
            mLoginDialog.dismiss();//关闭登陆框

            // Reads only values already stored in `YYGameSdk.userMap`. Nothing is requested here.
            SDKUtils.show(getContext(), YYGameSdk.userMap.get("username"));
            YYGameSdk.loginListener.loginSuccess(YYGameSdk.userMap.get("sessionid"),
                    YYGameSdk.userMap.get("uid"));
        }
    };


    /**
     * Field initializers run after the superclass constructor, so `getContext()` already returns
     * the dialog's context. The reply code "0100" means the change succeeded. Any other code is
     * shown through `ErrorInfoUtil`.
     */
    private TextHttpListener onChangePassWordSuccess = new TextHttpListener(getContext()) {


        @Override
        public void onSuccess(String s) {
            try {
                JSONObject object = new JSONObject(s);
                String code = object.optString("code");
                if ("0100".equals(code)) {
                    LogAccount logAccount = new LogAccount();
                    // Saves the account with the new password and the current time, so the cached
                    // login matches what the server now accepts.
                    logAccount.setLastLogin(System.currentTimeMillis());
                    logAccount.setUserName(mUserName);
                    logAccount.setPassword(mPasswordView.getText().toString());
                    UserCache userCache = new UserCache();
                    userCache.saveAcount(logAccount);
                    // Clears the click listener so the change cannot be sent twice after it
                    // succeeds.
                    mChangePass.setOnClickListener(null);
                    Toast.makeText(getContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
                    QuickRegistDialog.this.dismiss();
                    mLoginDialog.dismiss();
                    YYGameSdk.loginListener.loginSuccess(YYGameSdk.userMap.get("sessionid"),
                            YYGameSdk.userMap.get("uid"));
                } else {
                    new ErrorInfoUtil().showToastError(getContext(), code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Rejects the generated password unchanged, and any password under 6 characters. For example,
     * "abc12" (5 characters) fails. The 16-character upper limit and the ban on Chinese are
     * enforced while typing instead.
     */
    private boolean validatePassword() {
        if (mPasswordView.getText().toString().equals(mPass)) {
            Toast.makeText(getContext(), "密码和原密码一样,请输入与原密码不一样的密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mPasswordView.getText().toString().length() < 6) {
            Toast.makeText(getContext(), "密码长度不够", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Filters the field while it is edited. `preText` holds the last accepted text, so a rejected
     * input can be rolled back to it.
     */
    private class EditTextWatcher implements TextWatcher {
        private Context context;
        private EditText editText;
        private String typeText = "";
        private String preText = "";

        public EditTextWatcher(Context context, EditText editText, String typeText) {
            this.context = context;
            this.editText = editText;
            this.typeText = typeText;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = editText.getEditableText().toString().trim();
            // An empty or all-space field resets the rollback text, so later rejected input clears
            // the field.
            if ("".equals(str) || str == null) {
                preText = "";
            }
            // Only insertions are checked (count > 0), so deletions always pass.
            if (count > 0 && s != null) {
                String inputText = s.toString();
                String regEx = "[\u4e00-\u9fa5]";
                Pattern pattern = Pattern.compile(regEx);
                Matcher m = pattern.matcher(inputText);
                boolean find = m.find();
                int length = inputText.length();
                if (find) {
                    // Restores the last accepted text and places the cursor at its end. Calling
                    // `setText` here re-enters this method with the restored text, which then
                    // passes and is stored again.
                    editText.setText(preText == null ? "" : preText);
                    editText.setSelection(preText.length());
                    Toast.makeText(context, typeText + "不能输入中文", Toast.LENGTH_LONG).show();
                } else {
                    // Example: pasting a 17-character string keeps the first 16. The re-entrant
                    // call from `setText` then records those 16 characters as `preText`.
                    if (length > 16) {
                        String substring = inputText.substring(0, 16);
                        editText.setText(substring);
                        editText.setSelection(substring.length());
                        Toast.makeText(context, typeText + "长度最多为16位", Toast.LENGTH_LONG).show();
                    } else {
                        preText = editText.getEditableText().toString().trim();
                    }
                }
            }
        }
    }

    /**
     * Clears the SDK's login-dialog-showing flag after the normal back handling. Closing through
     * the back view does not reset it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        YYGameSdk.isLoginDialogShowing = false;
    }
}
