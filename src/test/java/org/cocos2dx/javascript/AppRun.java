/*
 * Runs the whole app once and prints what appears, rather than asserting. It starts StandInServer,
 * enables SDK logging, launches AppActivity, optionally types -Dname and -Didcard, calls the Umeng
 * and Leyou bridges in turn, prints the version, real-name state and age, and releases the SDK.
 * SdkTest also uses its static helpers type, settle and text. settle's counters are static, so
 * within one JVM each dialog and toast prints once.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellalia.authentication.LeyoRealNameSDK;
import com.velvovio.leyo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

/**
 * The start: launches the app under Robolectric as Android would, with the stand-in server up,
 * then plays the game script's part through the bridges. Prints each dialog, toast and popup
 * that shows, and the app's log. Run: mvn test -Dtest=AppRun [-Dname=… -Didcard=…]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AppRun {
    /**
     * Counts of shown dialogs and toasts already printed, and popupText, the popup text printed
     * last.
     */
    private static int dialogs;
    private static int toasts;
    private static String popupText = "";

    @Test
    public void start() throws Exception {
        StandInServer.start();
        LeyoRealNameSDK sdk = LeyoRealNameSDK.getInstance();
        sdk.setLogDebug(true);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        settle(2000);
        String name = System.getProperty("name");
        String idCard = System.getProperty("idcard");
        // Both properties are needed; if either is missing, the run skips the dialog and goes
        // straight to the bridges.
        if (name != null && idCard != null) {
            Dialog input = type(name, idCard);
            settle(2000);
            Dialog result = ShadowDialog.getLatestDialog();
            String message = text(result.findViewById(R.id.tv_message));
            // Clicks through a follow-up tip that is neither the reshown input nor a tip that
            // blocks play, so the game's callback can fire.
            if (result != input && result.isShowing() && !message.equals(string(R.string.tip_cannot_enter_game))
                    && !message.equals(string(R.string.tip_time_out))) {
                result.findViewById(R.id.btn_positive).performClick();
                settle(1500);
            }
        }
        // What the game's script calls through the engine's bridge.
        Umeng.init("5f1e6b3cb4b08b653e8e1f28", "leyo", true);
        Umeng.eventCount("level_up", "{\"level\":3,\"reward\":{\"gem\":5}}");
        Umeng.eventValue("recharge", "{\"item\":\"gem\"}", 6);
        Leyou.register();
        Leyou.login();
        Leyou.adShow("home", "banner1");
        Leyou.adClick("home", "banner1");
        Leyou.exit();
        settle(1000);
        System.out.println("[sdk] version " + sdk.getSdkVersion() + ", real-named " + sdk.isRealName(activity) + ", age " + sdk.getAge(activity));
        sdk.release(activity);
    }

    /** Types into the real-name dialog that shows and presses its confirm button. */
    public static Dialog type(String name, String idCard) {
        // Precondition: the latest shown dialog must be the real-name input dialog.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_name)).setText(name);
        ((EditText) input.findViewById(R.id.et_idcard)).setText(idCard);
        input.findViewById(R.id.btn_confirm).performClick();
        return input;
    }

    /** Lets the app's threads and the main looper run for ms, printing what shows. */
    public static void settle(long ms) throws InterruptedException {
        // Runs by wall clock: each 50 ms sleep gives background threads time, then idle() runs
        // whatever they posted to the main thread.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // dialogs carries over between calls, so only newly shown dialogs print.
            for (; dialogs < shown.size(); dialogs++) {
                System.out.println("[dialog] " + text(shown.get(dialogs).getWindow().getDecorView()));
            }
            for (; toasts < ShadowToast.shownToastCount(); toasts++) {
                System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            }
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            String shows = popup != null && popup.isShowing() ? text(popup.getContentView()) : "";
            // Prints when a visible popup's text changes; popupText becomes "" while hidden, so a
            // popup that shows again prints again.
            if (!shows.equals(popupText) && !shows.isEmpty()) {
                System.out.println("[popup] " + shows);
            }
            popupText = shows;
        }
    }

    /** The texts of a view and the views in it, joined by " | ". */
    public static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        // Views that are neither TextView nor ViewGroup add nothing, and the separator goes only
        // between non-empty texts, so children "A", "", "B" give "A | B".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = text(((ViewGroup) view).getChildAt(i));
            texts.append(texts.length() > 0 && !child.isEmpty() ? " | " : "").append(child);
        }
        return texts.toString();
    }

    private static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }
}
