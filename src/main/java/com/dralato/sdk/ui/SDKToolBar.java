/*
 * A `LinearLayout` that only delegates window-visibility changes to its parent and adds no
 * behaviour of its own.
 */
package com.dralato.sdk.ui;

import android.content.Context;
import android.widget.LinearLayout;

public class SDKToolBar extends LinearLayout {

    public SDKToolBar(Context context) {
        super(context);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

}
