package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's game analytics module, which no public registry serves: it logs the call
 * under the tag "UMGameAgent".
 */
public class UMGameAgent {
    public static void init(Context context) {
        Log.i("UMGameAgent", "init " + context.getPackageName());
    }
}
