package com.welteza.qihuan.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog whose window covers the whole screen with a see-through background and no title, so the
 * content layout places its own panel (SimpleDialog puts a wheel list at the bottom).
 */
public class MyFullscreenDialog extends Dialog {

    public MyFullscreenDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }
}
