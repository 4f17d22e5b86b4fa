/*
 * Retry button of the verify-fail dialog: reopens the real-name input and drops the fail dialog so
 * a later failure builds a new one.
 */
package com.vellalia.authentication;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LeyoRealNameSDK sdk;

    RetryClickListener(LeyoRealNameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onClick(View v) {
        sdk.messageHandler.sendEmptyMessage(LeyoRealNameSDK.MSG_SHOW_REAL_NAME_DIALOG);
        sdk.verifyFailDialog = null;
    }
}
