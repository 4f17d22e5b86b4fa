/*
 * Handles the cancel button of the real-name input dialog by finishing the host activity or
 * posting MSG_CANCEL to the SDK handler.
 */
package com.vellalia.authentication;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final LeyoRealNameSDK sdk;

    CancelClickListener(LeyoRealNameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onClick(View v) {
        if (sdk.exitOnCancel) {
            sdk.activity.finish();
        } else {
            sdk.messageHandler.sendEmptyMessage(LeyoRealNameSDK.MSG_CANCEL);
        }
    }
}
