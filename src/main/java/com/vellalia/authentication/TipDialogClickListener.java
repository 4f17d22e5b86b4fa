/*
 * Confirm button of LeyoRealNameSDK's tip dialog: either unregisters the lifecycle listener,
 * finishes the activity and ends the process, or posts MSG_SUCCESS_CALLBACK; both paths then clear
 * the SDK's tipDialog reference.
 */
package com.vellalia.authentication;

import android.view.View;

class TipDialogClickListener implements View.OnClickListener {
    final boolean exitOnConfirm;
    final LeyoRealNameSDK sdk;

    TipDialogClickListener(LeyoRealNameSDK sdk, boolean exitOnConfirm) {
        this.sdk = sdk;
        this.exitOnConfirm = exitOnConfirm;
    }

    @Override
    public void onClick(View v) {
        if (exitOnConfirm) {
            sdk.release(sdk.activity);
            sdk.activity.finish();
            System.exit(0);
        } else if (sdk.messageHandler != null) {
            sdk.messageHandler.sendEmptyMessage(LeyoRealNameSDK.MSG_SUCCESS_CALLBACK);
        }
        sdk.tipDialog = null;
    }
}
