/*
 * Each call to initWithKeyAndChannelId replaces the device ID with a fresh random UUID, so
 * getDeviceId returns null until the first such call.
 */
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for Reyun's ad-tracking SDK, which no public registry serves: it reports nothing,
 * and logs what it is handed under the tag "Tracking".
 */
public class Tracking {
    private static final String TAG = "Tracking";
    private static String deviceId;

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        deviceId = UUID.randomUUID().toString();
        Log.i(TAG, "initWithKeyAndChannelId " + context.getPackageName() + " " + appKey + " " + channelId);
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "setRegisterWithAccountID " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "setLoginSuccessBusiness " + accountId);
    }

    public static void setAppDuration(long seconds) {
        Log.i(TAG, "setAppDuration " + seconds);
    }

    public static void setAdShow(String adPlace, String adId, String result) {
        Log.i(TAG, "setAdShow " + adPlace + " " + adId + " " + result);
    }

    public static void setAdClick(String adPlace, String adId) {
        Log.i(TAG, "setAdClick " + adPlace + " " + adId);
    }

    public static void exitSdk() {
        Log.i(TAG, "exitSdk");
    }
}
