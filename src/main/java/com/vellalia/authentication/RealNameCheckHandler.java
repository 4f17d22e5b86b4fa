/*
 * Reads the server's reply to LeyoRealNameSDK.checkRealName and maps it onto SDK messages
 * (MSG_VERIFY_OK, MSG_VERIFY_FAIL or MSG_TIMEOUT_TOAST) handled by the SDK's message handler.
 * Along the way it records memberId on the SDK and, on verified status, saves the returned pi
 * value in preferences.
 */
package com.vellalia.authentication;

import com.vellalia.authentication.util.Logger;
import com.vellalia.authentication.util.PrefsUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class RealNameCheckHandler extends TextHttpResponseHandler {
    final LeyoRealNameSDK sdk;

    RealNameCheckHandler(LeyoRealNameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.logError("------->>>>>>>LeyoRealNameSDK checkRealName onFailure", throwable.getMessage());
        // Any HTTP failure is handled like a rejected identity and shows the retry dialog.
        sdk.messageHandler.sendEmptyMessage(LeyoRealNameSDK.MSG_VERIFY_FAIL);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger.logInfo("------->>>>>>>LeyoRealNameSDK checkRealName onSuccess", responseString);
        try {
            JSONObject response = new JSONObject(responseString);
            int errCode = response.getInt("errcode");
            if (errCode == 0) {
                JSONObject result = response.getJSONObject("data").getJSONObject("result");
                // memberId is optional; without it the SDK keeps its earlier value, which starts
                // as "default".
                if(result.has("memberId")){
                    sdk.memberId = result.getString("memberId");
                }
                int status = result.getInt("status");
                // status 0 verifies, 1 only shows the timeout toast, and any other value fails.
                if (status == 0) {
                    PrefsUtils.saveString(sdk.activity, "pi", result.getString("pi"));
                    sdk.messageHandler.sendEmptyMessage(LeyoRealNameSDK.MSG_VERIFY_OK);
                } else if (status != 1) {
                    sdk.messageHandler.sendEmptyMessage(LeyoRealNameSDK.MSG_VERIFY_FAIL);
                } else {
                    sdk.messageHandler.sendEmptyMessage(LeyoRealNameSDK.MSG_TIMEOUT_TOAST);
                }
            } else if (errCode != 999) {
                sdk.messageHandler.sendEmptyMessage(LeyoRealNameSDK.MSG_VERIFY_FAIL);
            } else {
                sdk.messageHandler.sendEmptyMessage(LeyoRealNameSDK.MSG_VERIFY_OK);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sdk.messageHandler.sendEmptyMessage(LeyoRealNameSDK.MSG_VERIFY_FAIL);
        }
    }
}
