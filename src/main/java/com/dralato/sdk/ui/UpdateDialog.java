/*
 * Shows the update description held in `YYGameSdk.appExtInfo`. The update button closes the dialog
 * and opens `downloadUrl` through an `ACTION_VIEW` intent. The skip button only closes it.
 */
package com.dralato.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dralato.sdk.manager.YYGameSdk;
import com.dralato.sdk.util.ResUtil;

/**
 * 版本更新对话框
 */
public class UpdateDialog extends BaseDialog {
    private TextView updateDesc;
    public UpdateDialog(final Context context) {
        super(context);
        setContentView(ResUtil.getLayoutId(getContext(), "yy_update_layout"));
        updateDesc = findViewById(ResUtil.getId(getContext(), "updateDesc"));
        updateDesc.setText(YYGameSdk.appExtInfo.updatedesc);
        findViewById(ResUtil.getId(getContext(), "update")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The URL is handed to whichever installed app handles `ACTION_VIEW` for it. The
                // context passed to the constructor is used to start it.
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(YYGameSdk.appExtInfo.downloadUrl));
                context.startActivity(intent);
            }
        });
        findViewById(ResUtil.getId(getContext(), "skip")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
