// Stand-in for the social share SDK: shows and closes a dialog without throwing.
package com.umeng.socialize.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Shows a dialog only if it is not already showing and its activity, found by unwrapping the
 * context, is not finishing.
 */
public class SocializeUtils {

    public static void safeShowDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) return;
        Activity activity = findActivity(dialog.getContext());
        if (activity != null && activity.isFinishing()) return;
        dialog.show();
    }

    public static void safeCloseDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
