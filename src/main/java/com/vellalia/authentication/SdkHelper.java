package com.vellalia.authentication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import com.vellalia.authentication.ui.RealNameWarningDialog;
import com.vellalia.authentication.util.PrefsUtils;
import com.loopj.android.http.AsyncHttpClient;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shared static helpers for holiday API queries and dialog display.
 */
public class SdkHelper {
    static Activity currentActivity;
    static boolean isCountingDown;
    /**
     * Daily allowance in seconds. It is both the countdown start and the limit that stops the
     * timer.
     */
    public static int remainingSeconds = 3600;
    @SuppressLint("HandlerLeak")
    static Handler handler = new CountdownHandler();
    private static String weekendNames = "22,23,24,1,2,3,4,5,6,7,";
    private static int timeoutMs = 1000;
    private static int delayMs = 1000;
    private static Timer timer;

    /**
     * Counts the day's play time on activity while the stored player is a real-named minor:
     * each tick adds timeoutMs to "times_" + idcard and updates the countdown, and once the
     * allowance is used up the timer stops and the time-out tip shows.
     */
    public static synchronized void startTimer(final Activity activity) {
        // Any running timer is cancelled first, so only one timer counts at a time.
        stopTimer();
        currentActivity = activity;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Adults and unverified players skip the tick, but the timer keeps running.
                if (!PrefsUtils.getBoolean(activity, "isRealName") || PrefsUtils.getInt(activity, "age") >= 18) {
                    return;
                }
                String key = "times_" + PrefsUtils.getString(activity, "idcard");
                // Each 1000 ms tick adds 1000 ms. After 3600 ticks, played / 1000 reaches 3600 and
                // counting stops.
                int played = PrefsUtils.getInt(activity, key) + timeoutMs;
                PrefsUtils.saveInt(activity, key, played);
                // UI work is posted through handler rather than done on the timer thread.
                handler.sendEmptyMessage(0);
                if (played / 1000 >= remainingSeconds) {
                    stopTimer();
                    handler.sendEmptyMessage(1);
                }
            }
        }, delayMs, timeoutMs);
    }

    public static synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Queries holiday information from the public China HTTP API.
     * Called during SDK initialization to determine if today is a holiday.
     */
    public static void queryHoliday(Activity activity) {
        AsyncHttpClient client = new AsyncHttpClient();
        HolidayQueryHandler callback = new HolidayQueryHandler(activity);
        client.setTimeout(10*1000);
        // The answer is stored by HolidayQueryHandler and read later by checkTimeLimit.
        client.get("http://timor.tech/api/holiday/info", null,callback);
    }

    /**
     * Shows a tip dialog with a single confirm button.
     * Used internally by {@link #handler} for countdown alerts.
     */
    static void showTipDialog(int msgId, boolean exitOnConfirm) {
        // Uses the currentActivity set by startTimer. Each call builds a new dialog that is not
        // tracked.
        RealNameWarningDialog.Builder builder = new RealNameWarningDialog.Builder(currentActivity).setTitle("提   示").setMessage(msgId).setPositiveButton("确    定", new DialogExitClickListener(exitOnConfirm));
        RealNameWarningDialog tipDialog = builder.build();
        tipDialog.show();
    }

}
