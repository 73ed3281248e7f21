/*
 * Shows the user agreement and reports the user's choice once through an `OptionLister`. Both
 * buttons close the dialog first and then call `agree` with true or false. A null listener simply
 * gets no call.
 */
package com.dralato.sdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralato.sdk.util.ResUtil;

/**
 * 用户协议对话框
 */
public class UserProtoDialog extends BaseDialog {
    private TextView notAgreeText;
    private TextView mAgreeText;
    private OptionLister optionLister;

    public UserProtoDialog(Context context,final OptionLister optionLister) {
        super(context);
        this.optionLister = optionLister;
        setContentView(ResUtil.getLayoutId(getContext(), "yy_user_proto"));
        findViewById(ResUtil.getId(getContext(), "agree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(optionLister != null){
                    optionLister.agree(true);
                }
            }
        });
        findViewById(ResUtil.getId(getContext(), "notAgree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(optionLister != null){
                    optionLister.agree(false);
                }
            }
        });
    }
    /**
     * The callback receives true when the user taps agree and false when the user taps not-agree.
     */
    public interface OptionLister{
        public void agree(boolean b);
    }
}
