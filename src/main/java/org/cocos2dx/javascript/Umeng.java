/*
 * Starts Umeng analytics on the UI thread and sends custom events with optional JSON attributes.
 * init posts its work to the activity's UI thread, so isInit and appContex are set only once that
 * runnable runs. The event methods use appContex without checking isInit. Both event methods turn
 * a JSON object's top-level values into a string map.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Umeng {
  public static String appkey = "";
  public static String channel = "";
  public static boolean isInit = false;
  /**
   * Null until init's runnable has run on the UI thread.
   */
  public static Context appContex;

  public static void init(final String appKey, final String channel, final boolean isDebug) {
    AppActivity.app.runOnUiThread(new Runnable() {
      public void run() {
        UMConfigure.init(AppActivity.app,appKey,channel,UMConfigure.DEVICE_TYPE_PHONE,"");
        UMConfigure.setLogEnabled(isDebug);
        UMGameAgent.init(AppActivity.app);
        isInit = true;
        appContex = AppActivity.app;
        Log.e("nagaLog", "umengInit:" + appKey + ":" + channel);
      }
    });
  }

  /**
   * Each value becomes its toString text, so {"lv":3,"tags":["a"]} gives lv→"3" and
   * tags→"[\"a\"]". Text that isn't valid JSON throws JSONException to the caller. Empty data
   * sends the event with no attributes.
   */
  public static void eventCount(String eventName, String data) throws JSONException {
    if (data.length() > 0) {
      JSONObject json = new JSONObject(data);
      HashMap<String, String> map = new HashMap<String, String>();
      Iterator<String> iterator = json.keys();
      while(iterator.hasNext()){
        String key = iterator.next();
        map.put(key, json.get(key).toString());
      }
      MobclickAgent.onEvent(appContex, eventName, map);
    } else {
      MobclickAgent.onEvent(appContex, eventName);
    }
  }

  /**
   * Unlike eventCount, empty data sends nothing at all. Otherwise num goes with the attribute map
   * as the event's numeric value.
   */
  public static void eventValue(String eventName, String data, int num) throws JSONException {
    if (data.length() > 0) {
      JSONObject json = new JSONObject(data);
      HashMap<String, String> map = new HashMap<String, String>();
      Iterator<String> iterator = json.keys();
      while(iterator.hasNext()){
        String key = iterator.next();
        map.put(key, json.get(key).toString());
      }
      MobclickAgent.onEventValue(appContex, eventName, map, num);
    }
  }

}
