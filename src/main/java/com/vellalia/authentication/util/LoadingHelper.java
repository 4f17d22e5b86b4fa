package com.vellalia.authentication.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One progress dialog at a time while the SDK waits on the server.
 */
public class LoadingHelper {
    private static ProgressDialog dialog;

    public static void showLoading(Activity activity, String message) {
        // Any earlier dialog is dismissed first, so at most one shows at a time.
        hideLoading(activity);
        dialog = ProgressDialog.show(activity, "", message);
    }

    public static void hideLoading(Activity activity) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
