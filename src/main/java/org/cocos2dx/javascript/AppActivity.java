package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.vellalia.authentication.LeyoRealNameSDK;
import com.vellalia.authentication.callback.LeyoRealNameInfoCallback;

/**
 * The game's activity. The cocos engine's activity, which would run the game's script, is not
 * part of this project: this plain Activity stands where it would, and starts the real-name SDK.
 */
public class AppActivity extends Activity {
    public static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        // This runs on every onCreate, recreation included. The callback only logs, and SdkTest
        // reads that log line to learn what the SDK reported.
        LeyoRealNameSDK.getInstance().initSDK(this, Utils.metaConfig("leyo"), new LeyoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                // SdkTest matches this tag and the realname:isRealName:age text exactly.
                Log.d("nagalog", "realname:" + isRealName + ":" + age);
            }
        });
    }
}
