/*
 * Confirm-button listener for SdkHelper's tip dialogs: with exitOnConfirm it finishes the current
 * activity and ends the process, otherwise the click does nothing.
 */
package com.vellalia.authentication;

import android.view.View;

final class DialogExitClickListener implements View.OnClickListener {
    final boolean exitOnConfirm;

    DialogExitClickListener(boolean exitOnConfirm) {
        this.exitOnConfirm = exitOnConfirm;
    }

    @Override
    public void onClick(View v) {
        if (exitOnConfirm) {
            SdkHelper.currentActivity.finish();
            System.exit(0);
        }
    }
}
