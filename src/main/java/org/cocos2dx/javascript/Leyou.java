/*
 * Wraps the Reyun tracking SDK in static calls. init reads the app id and channel from meta
 * config, and only a non-empty app id starts the SDK and sets isInit. Every reporting method
 * returns without doing anything until that has happened. register and login report the device id
 * as the account id, and exit shuts the SDK down and then reports the seconds elapsed since the
 * class loaded.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.reyun.tracking.sdk.Tracking;

import java.util.Date;

public class Leyou {
    /**
     * Set when the class is first loaded, so exit measures from that moment rather than from init.
     */
    public static long startTime = new Date().getTime();
    public static boolean isInit = false;
    public static String config(String name) {
        return Utils.metaConfig(name);
    }
    public static void init() {
        String appid = config("reyun");
        String channelId = config("reyunChannel");
        // Returning here leaves isInit false, so every later call becomes a no-op.
        if (appid.length() == 0) {
          return;
        }
        Tracking.initWithKeyAndChannelId(App.instance, appid, channelId);
        isInit = true;
        Log.d("nagalog", "reyun init:" + appid);
    }
    public static void register() {
        if (!isInit) return;
        // Uses the device id as the account id.
        Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
        Log.d("nagalog", "reyun register");
    }
    public static void login() {
        if (!isInit) return;
        Tracking.setLoginSuccessBusiness(Tracking.getDeviceId());
        Log.d("nagalog", "reyun login");
    }
    public static void playTime(int second) {
        if (!isInit) return;
        Tracking.setAppDuration(second);
        Log.d("nagalog", "reyun playtime:"+ second);
    }
    public static void adShow(String adPlace, String adId) {
        if (!isInit) return;
        Tracking.setAdShow(adPlace, adId, "1");
        Log.d("nagalog", "reyun adshow:"+ adPlace + ":" + adId);
    }
    public static void adClick(String adPlace, String adId) {
        if (!isInit) return;
        Tracking.setAdClick(adPlace, adId);
        Log.d("nagalog", "reyun adclick:"+ adPlace + ":" + adId);
    }
    /**
     * Long division truncates before the floor, so 125900 ms elapsed reports 125 seconds.
     */
    public static void exit() {
        if (!isInit) return;
        Tracking.exitSdk();
        // report total session length in seconds
        playTime((int)Math.floor((new Date().getTime() - startTime)/1000));
    }
}
