/*
 * Shows a login-in-progress dialog for a saved account that fills a circular progress bar over
 * about two seconds. When the bar finishes, it tells the listener; if the user taps the
 * change-account text first, it tells the listener that instead. The back key and outside touches
 * cannot close it. The `cancelLogin` flag and removing the pending runnable together keep the
 * progress-end callback from firing after a switch.
 */
package com.dralato.sdk.ui;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dralato.sdk.model.LogAccount;
import com.dralato.sdk.util.ResUtil;

public class LoginingDialog extends BaseDialog implements View.OnClickListener {
    private TextView mUserNameText;
    private CircleProgress mCircleProgress;
    private TextView mChangeUserText;
    /**
     * The next value drawn on the bar, counting from 1 to 100, one step per tick.
     */
    private int currentProgress = 1;
    private OnLoadingListener mListener;
    private LogAccount mLogAccount;
    /**
     * 取消loading，用于判断用户点击切换账号的情况
     */
    private boolean cancelLogin = false;

    public LoginingDialog(Context context, LogAccount logAccount, OnLoadingListener listener) {
        super(context);
        this.mListener = listener;
        this.mLogAccount = logAccount;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(ResUtil.getLayoutId(context, "yy_logining_layout"));
        initView();
    }

    private void initView() {
        mCircleProgress = findViewById(ResUtil.getId(getContext(), "circleProgress"));
        mUserNameText = findViewById(ResUtil.getId(getContext(), "userName"));
        mChangeUserText = findViewById(ResUtil.getId(getContext(), "changUser"));

        mCircleProgress.setType(0);
        mChangeUserText.setOnClickListener(this);
        mUserNameText.setText(getContext().getResources().getString(ResUtil.getStringId(getContext(),
                "loginging_format"), mLogAccount.getUserName()));
        startPro();
    }

    private void startPro() {
        mCircleProgress.postDelayed(progressRunnable, 30);
    }

    /**
     * Each tick draws the current value and then reschedules itself 20 ms later. It draws 1 on the
     * first tick, 30 ms after start, and stops after drawing 100, when the counter reaches 101.
     * That gives 100 ticks, about 30 + 99 × 20 ≈ 2010 ms.
     */
    private Runnable progressRunnable = new Runnable() {
        public void run() {
            mCircleProgress.setmSubCurProgress(currentProgress);
            currentProgress = currentProgress + 1;
            if (currentProgress <= 100) {
                mCircleProgress.postDelayed(this, 20);
            } else {
                if (mListener != null) {
                    dismiss();
                    /**
                     * 回调给外部，执行相关逻辑
                     */
                    if(!cancelLogin){
                        mListener.onProgressEnd();
                    }
                }
            }
        }
    };

    /**
     * Does nothing without a listener. Setting `cancelLogin` and removing the callbacks both keep
     * a tick that is already queued from reporting the end of progress.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            dismiss();
            cancelLogin = true;
            mListener.onChangeClick();
            mCircleProgress.removeCallbacks(progressRunnable);
        }
    }

    public static interface OnLoadingListener {
        public void onProgressEnd();
        public void onChangeClick();
    }

}
