// Replaces AndBase's com.ab.util.AbDialogUtil for this app: one progress dialog per Context.
package com.ab.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class AbDialogUtil {
    private static final Map<Context, Dialog> DIALOGS = new WeakHashMap<>();

    public static void showProgressDialog(Context context, int indeterminateDrawable, String message) {
        removeDialog(context);
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        if (indeterminateDrawable != 0) {
            dialog.setIndeterminateDrawable(context.getResources().getDrawable(indeterminateDrawable));
        }
        dialog.setMessage(message);
        dialog.show();
        DIALOGS.put(context, dialog);
    }

    public static void removeDialog(Context context) {
        Dialog dialog = DIALOGS.remove(context);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window of a finished activity is already gone
            }
        }
    }
}
