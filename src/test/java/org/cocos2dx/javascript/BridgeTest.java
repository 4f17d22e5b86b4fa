/*
 * Checks the Leyou and Umeng bridges with the App that Robolectric builds, whose onCreate has
 * already run Leyou.init. Leyou's reports are read back from log lines tagged "Tracking". Umeng's
 * events go to RecordingMobclickAgent, a shadow that stores each event id with its sorted map and
 * value.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/** The game script's bridges, through App and AppActivity as the app joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BridgeTest.RecordingMobclickAgent.class)
public class BridgeTest {
    /** Records the events that Umeng's SDK is handed. */
    @Implements(MobclickAgent.class)
    public static class RecordingMobclickAgent {
        /**
         * Static and shared across tests, so it is cleared right before the Umeng assertions.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String eventId) {
            events.add(eventId);
        }

        @Implementation
        protected static void onEvent(Context context, String eventId, Map<String, String> map) {
            // TreeMap sorts the keys, so the recorded text does not depend on the map's order:
            // {b=2, a=1} records as {a=1, b=2}.
            events.add(eventId + new TreeMap<>(map));
        }

        @Implementation
        protected static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
            events.add(eventId + new TreeMap<>(map) + value);
        }
    }

    private static List<String> tracked() {
        return ShadowLog.getLogsForTag("Tracking").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void leyouReportsToTrackingOnceTheAppHasInitedIt() {
        assertTrue(Leyou.isInit);
        ShadowLog.clear();
        Leyou.register();
        Leyou.adClick("home", "banner1");
        Leyou.exit();
        List<String> tracked = tracked();
        // Register reports Tracking's device id; exit is followed by a duration line, which is
        // checked below.
        assertEquals(List.of("setRegisterWithAccountID " + Tracking.getDeviceId(), "setAdClick home banner1", "exitSdk"),
                tracked.subList(0, 3));
        assertTrue(tracked.get(3).matches("setAppDuration \\d+"));
    }

    @Test
    public void emptyReyunKeyLeavesTrackingOff() {
        // Blanks the reyun meta-data in Robolectric's package info, so metaConfig returns "" when
        // init runs again.
        shadowOf(App.instance.getPackageManager()).getInternalMutablePackageInfo(App.instance.getPackageName())
                .applicationInfo.metaData.putString("reyun", "");
        // Reset so the test can see whether this init sets it.
        Leyou.isInit = false;
        Leyou.init();
        ShadowLog.clear();
        Leyou.login();
        assertFalse(Leyou.isInit);
        assertTrue(tracked().isEmpty());
    }

    @Test
    public void umengInitsOnTheUiThreadAndFlattensEvents() throws Exception {
        standin.StandInServer.start();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Umeng.isInit = false;
        // Init is called from a non-main thread, as the game script would call it; isInit stays
        // false until the main looper runs, so the work is posted to the UI thread.
        Thread script = new Thread(() -> Umeng.init("5f1e6b3cb4b08b653e8e1f28", "leyo", false));
        script.start();
        script.join();
        assertFalse(Umeng.isInit);
        ShadowLooper.idleMainLooper();
        assertTrue(Umeng.isInit);
        // Umeng keeps the resumed activity as its context.
        assertSame(activity, Umeng.appContex);
        RecordingMobclickAgent.events.clear();
        Umeng.eventCount("level_up", "{\"a\":1,\"b\":{\"c\":2}}");
        Umeng.eventCount("open", "");
        Umeng.eventValue("recharge", "", 6);
        Umeng.eventValue("recharge", "{\"item\":\"gem\"}", 6);
        // A nested object stays as its JSON text in the flat map, and an empty string sends the
        // event with no map.
        assertEquals(List.of("level_up{a=1, b={\"c\":2}}", "open", "recharge{item=gem}6"), RecordingMobclickAgent.events);
        // Malformed JSON throws JSONException out to the caller.
        assertThrows(JSONException.class, () -> Umeng.eventCount("level_up", "{bad"));
    }
}
