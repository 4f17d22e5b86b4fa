/*
 * Receives the holiday API reply requested by SdkHelper.queryHoliday and caches today's holiday
 * type and name in preferences, where LeyoRealNameSDK.checkTimeLimit later reads the type.
 */
package com.vellalia.authentication;

import android.app.Activity;

import com.vellalia.authentication.util.Logger;
import com.vellalia.authentication.util.PrefsUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

final class HolidayQueryHandler extends TextHttpResponseHandler {
    final Activity activity;

    HolidayQueryHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A failed request is only logged, so whatever "holiday" value was stored before stays in
        // place for the time-limit check.
        Logger.logError("------->>>>>>>LeyoMinorsLimit queryHoliday onFailure", throwable.getMessage());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger.logInfo("------->>>>>>>LeyoMinorsLimit queryHoliday onSuccess", responseString);
        try {
            JSONObject response = new JSONObject(responseString);
            // Only code 0 is stored; any other code leaves the preferences untouched, and missing
            // fields throw before either save, so a JSONException never leaves one value written
            // without the other.
            if (response.getInt("code") == 0) {
                JSONObject type = response.getJSONObject("type");
                int holidayType = type.getInt("type");
                String name = type.getString("name");
                // checkTimeLimit treats a stored type of 2 as a holiday that allows minors to
                // play.
                PrefsUtils.saveInt(activity, "holiday", holidayType);
                PrefsUtils.saveString(activity, "day_name", name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
