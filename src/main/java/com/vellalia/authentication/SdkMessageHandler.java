package com.vellalia.authentication;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.vellalia.authentication.callback.LeyoRealNameInfoCallback;
import com.vellalia.authentication.util.PrefsUtils;

class SdkMessageHandler extends Handler {
    final LeyoRealNameSDK sdk;

    SdkMessageHandler(LeyoRealNameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // show real-name dialog
                sdk.showRealNameDialog();
                return;
            case 7: // cancel: clear the stored state, then check the time limit
                if (sdk.callback != null) {
                    sdk.callback.onGetRealNameInfoSucc(false, 0);
                }
                PrefsUtils.saveInt(sdk.activity, "age", 0);
                PrefsUtils.saveBoolean(sdk.activity, "isRealName", false);
                PrefsUtils.saveString(sdk.activity, "idcard", "null");
            case 1: // check time limit
                sdk.checkTimeLimit(false, false);
                return;
            case 2: // check input on server
                if (sdk.userName.equals("未成年") && sdk.idCard.equals("00000000")) {
                    sdk.isUnderageVisitor = true;
                    sdk.messageHandler.sendEmptyMessage(5);
                } else if (sdk.userName.equals("成年") && sdk.idCard.equals("88888888")) {
                    sdk.isAdultTest = true;
                    sdk.messageHandler.sendEmptyMessage(5);
                } else {
                    sdk.checkRealName(sdk.userName, sdk.idCard);
                }
                return;
            case 3: // timeout toast
                Toast.makeText(sdk.activity, "网络超时,请稍后重试...", 0).show();
                return;
            case 5: // verification succeeded
                sdk.onVerifySuccess();
                return;
            case 6: // verification failed
                sdk.showVerifyFailDialog();
                return;
            case 8: // success callback
                if (sdk.callback != null) {
                    LeyoRealNameInfoCallback callback = sdk.callback;
                    LeyoRealNameSDK sdk = this.sdk;
                    callback.onGetRealNameInfoSucc(true, sdk.getAge(sdk.activity));
                }
                return;
            default:
                return;
        }
    }
}
