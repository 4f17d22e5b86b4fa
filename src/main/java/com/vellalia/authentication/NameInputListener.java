/*
 * Stores the name and id card entered in the real-name dialog on the SDK and posts
 * MSG_CHECK_SERVER to verify them.
 */
package com.vellalia.authentication;

import com.vellalia.authentication.callback.InputListener;

class NameInputListener implements InputListener {
    final LeyoRealNameSDK sdk;

    NameInputListener(LeyoRealNameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onInput(String name, String idCard) {
        sdk.userName = name;
        sdk.idCard = idCard;
        sdk.messageHandler.sendEmptyMessage(LeyoRealNameSDK.MSG_CHECK_SERVER);
    }
}
