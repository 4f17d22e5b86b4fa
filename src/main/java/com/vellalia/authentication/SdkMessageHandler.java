/*
 * Dispatches LeyoRealNameSDK's MSG_ codes so that dialog clicks, network callbacks and
 * initialization all reach SDK methods through one handler. The flow runs input, test-pair or
 * server check, verify ok or fail, time-limit check, then the result callback.
 */
package com.vellalia.authentication;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.vellalia.authentication.util.PrefsUtils;

class SdkMessageHandler extends Handler {
    final LeyoRealNameSDK sdk;

    SdkMessageHandler(LeyoRealNameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case LeyoRealNameSDK.MSG_SHOW_REAL_NAME_DIALOG:
                sdk.showRealNameDialog();
                return;
            // No return here: after reporting not-verified and storing age 0, control falls
            // through to MSG_CHECK_TIME_LIMIT, where age 0 is under 18 and gets the minor rules.
            case LeyoRealNameSDK.MSG_CANCEL: // clear the stored state, then check the time limit
                if (sdk.callback != null) {
                    sdk.callback.onGetRealNameInfoSucc(false, 0);
                }
                PrefsUtils.saveInt(sdk.activity, "age", 0);
                PrefsUtils.saveBoolean(sdk.activity, "isRealName", false);
                // The literal string "null" is stored, so the per-card play-time key becomes
                // "times_null".
                PrefsUtils.saveString(sdk.activity, "idcard", "null");
            case LeyoRealNameSDK.MSG_CHECK_TIME_LIMIT:
                sdk.checkTimeLimit(false, false);
                return;
            case LeyoRealNameSDK.MSG_CHECK_SERVER:
                // Two fixed pairs skip the server: one sets isUnderageVisitor (age 16 in
                // onVerifySuccess), the other isAdultTest (age 20). userName and idCard must be
                // non-null here, since equals is called on them.
                if (sdk.userName.equals("未成年") && sdk.idCard.equals("00000000")) {
                    sdk.isUnderageVisitor = true;
                    sdk.messageHandler.sendEmptyMessage(LeyoRealNameSDK.MSG_VERIFY_OK);
                } else if (sdk.userName.equals("成年") && sdk.idCard.equals("88888888")) {
                    sdk.isAdultTest = true;
                    sdk.messageHandler.sendEmptyMessage(LeyoRealNameSDK.MSG_VERIFY_OK);
                } else {
                    sdk.checkRealName(sdk.userName, sdk.idCard);
                }
                return;
            case LeyoRealNameSDK.MSG_TIMEOUT_TOAST:
                Toast.makeText(sdk.activity, "网络超时,请稍后重试...", Toast.LENGTH_SHORT).show();
                return;
            case LeyoRealNameSDK.MSG_VERIFY_OK:
                sdk.onVerifySuccess();
                return;
            case LeyoRealNameSDK.MSG_VERIFY_FAIL:
                sdk.showVerifyFailDialog();
                return;
            // The age passed back is the one stored in preferences, not the SDK's in-memory field.
            case LeyoRealNameSDK.MSG_SUCCESS_CALLBACK:
                if (sdk.callback != null) {
                    sdk.callback.onGetRealNameInfoSucc(true, sdk.getAge(sdk.activity));
                }
                return;
            default:
                return;
        }
    }
}
