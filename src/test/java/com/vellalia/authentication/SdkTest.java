/*
 * Launches AppActivity under Robolectric in a zh-rCN locale, with StandInServer started once for
 * the class. freshProcess resets the SDK singleton and SdkHelper's countdown before each test, so
 * each launch acts like a new process, and the timer is stopped after each test. Tests seed prefs,
 * launch, let threads and the main looper run, then check dialogs, popups, prefs and the "nagalog"
 * callback line.
 */
package com.vellalia.authentication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.PopupWindow;

import com.vellalia.authentication.ui.RealNameInputDialog;
import com.vellalia.authentication.ui.RealNameWarningDialog;
import com.vellalia.authentication.util.DateUtils;
import com.velvovio.leyo.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppRun;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** The SDK's jobs through AppActivity, as the app starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SdkTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private SharedPreferences prefs;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void freshProcess() throws Exception {
        // Clears the private static singleton by reflection, so the next launch does not reuse the
        // SDK from the previous test.
        Field instance = LeyoRealNameSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SdkHelper.isCountingDown = false;
        // 3600 s is one hour; after one tick the popup reads 00:59:59, as the countdown test
        // expects.
        SdkHelper.remainingSeconds = 3600;
        prefs = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("leyo_real_name", 0);
    }

    @After
    public void stopTimer() {
        SdkHelper.stopTimer();
    }

    private void launch() throws Exception {
        // setup() takes the activity through create, start and resume, so onCreate calls initSDK.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        AppRun.settle(500);
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return AppRun.text(dialog.findViewById(R.id.tv_message));
    }

    /**
     * Matches the line AppActivity logs in onGetRealNameInfoSucc, e.g. "realname:true:30".
     */
    private static boolean calledBack(String result) {
        return ShadowLog.getLogsForTag("nagalog").stream().anyMatch(log -> log.msg.equals("realname:" + result));
    }

    /** The verdict that the current day and hour call for: 20:00 to 21:00, Friday to Sunday or a holiday. */
    private int minorVerdict() {
        // Example: Saturday 20:15 gives the under-age tip, while Saturday 19:00 or a Tuesday gives
        // the cannot-enter tip, unless prefs hold holiday 2 and the hour is 20.
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_WEEK);
        boolean weekendOrHoliday = day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY
                || prefs.getInt("holiday", 0) == 2;
        return weekendOrHoliday && now.get(Calendar.HOUR_OF_DAY) == 20 ? R.string.tip_real_name_under_age : R.string.tip_cannot_enter_game;
    }

    /** Makes the local time next (or this) Friday at hour:minute, through the default time zone. */
    private static void fridayAt(int hour, int minute) {
        // Example: if UTC now is Wednesday 10:00 and the target is 20:30, Friday is 2 days 10.5 h
        // ahead. That makes a raw offset of 210,600,000 ms, so local time reads Friday 20:30.
        // Offsets stay under 7 days, so they fit in an int.
        LocalDateTime utc = LocalDateTime.now(ZoneOffset.UTC);
        LocalDateTime friday = utc.with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY)).withHour(hour).withMinute(minute);
        TimeZone.setDefault(new SimpleTimeZone((int) Duration.between(utc, friday).toMillis(), "Friday"));
    }

    @Test
    public void firstLaunchShowsTheRealNameDialogAndStoresTodaysKind() throws Exception {
        launch();
        Dialog input = latest();
        assertTrue(input instanceof RealNameInputDialog);
        assertEquals(activity.getString(R.string.real_name_dialog_title), AppRun.text(input.findViewById(R.id.tv_title)));
        input.onBackPressed();
        assertTrue(input.isShowing());
        AppRun.settle(1000);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // String.valueOf(null) is "null", so with HOLIDAYS unset no date matches and the kind
        // comes from the weekday.
        String holidays = String.valueOf(System.getenv("HOLIDAYS"));
        // The kind is 2 for a listed holiday, 1 for Saturday or Sunday, and 0 otherwise; Friday
        // counts as 0 here, although minorVerdict treats it as a weekend.
        int kind = holidays.contains(DateUtils.getCurrentDate()) ? 2 : day == Calendar.SATURDAY || day == Calendar.SUNDAY ? 1 : 0;
        assertEquals(kind, prefs.getInt("holiday", -1));
        assertFalse(prefs.getString("day_name", "").isEmpty());
    }

    @Test
    public void validIdCardVerifiesWithTheServerAndStoresTheAge() throws Exception {
        launch();
        // The birth date 1949-12-31 sits in digits 7 to 14, and the server is expected to accept
        // this number.
        Dialog input = AppRun.type("张三", "11010519491231002X");
        AppRun.settle(1500);
        int age = Period.between(LocalDate.of(1949, 12, 31), LocalDate.now()).getYears();
        assertEquals(age, prefs.getInt("age", 0));
        assertTrue(prefs.getBoolean("isRealName", false));
        assertFalse(input.isShowing());
        assertEquals(activity.getString(R.string.tip_real_name), message(latest()));
        // Pressing the success tip's button leads to the game's callback with the stored age.
        latest().findViewById(R.id.btn_positive).performClick();
        AppRun.settle(100);
        assertTrue(calledBack("true:" + age));
    }

    @Test
    public void wrongCheckDigitFailsAndRetryShowsTheInputAgain() throws Exception {
        launch();
        // This is the same number with the last character changed, so the check digit no longer
        // matches.
        Dialog input = AppRun.type("张三", "110105194912310021");
        AppRun.settle(1500);
        Dialog fail = latest();
        assertEquals(activity.getString(R.string.real_name_fail), message(fail));
        assertFalse(prefs.getBoolean("isRealName", false));
        fail.findViewById(R.id.btn_positive).performClick();
        AppRun.settle(100);
        assertFalse(fail.isShowing());
        // The latest shown dialog is the original input again: the same instance is reshown, not
        // rebuilt.
        assertSame(input, latest());
    }

    @Test
    public void testAccountsSkipTheServer() throws Exception {
        launch();
        // These names with these numbers get fixed ages, 16 and 20, without a server round trip,
        // hence the short 100 ms settle.
        AppRun.type("未成年", "00000000");
        AppRun.settle(100);
        assertEquals(16, prefs.getInt("age", 0));
        assertEquals(activity.getString(minorVerdict()), message(latest()));
        // Resets the singleton again and clears prefs synchronously, so the second launch asks for
        // real-name input afresh.
        freshProcess();
        prefs.edit().clear().commit();
        launch();
        AppRun.type("成年", "88888888");
        AppRun.settle(100);
        assertEquals(20, prefs.getInt("age", 0));
        assertEquals(activity.getString(R.string.tip_real_name), message(latest()));
    }

    @Test
    public void cancelCallsBackUnverifiedAndChecksTheLimit() throws Exception {
        launch();
        Dialog input = latest();
        input.findViewById(R.id.btn_cancel).performClick();
        AppRun.settle(100);
        assertFalse(input.isShowing());
        assertTrue(calledBack("false:0"));
        // The default is true, so only a stored false passes.
        assertFalse(prefs.getBoolean("isRealName", true));
        // The cancel path stores the literal text "null", not an absent key.
        assertEquals("null", prefs.getString("idcard", ""));
        assertEquals(activity.getString(minorVerdict()), message(latest()));
    }

    @Test
    public void verifiedAdultIsCalledBackLaterAndQuietWhenNoPopupIsWanted() throws Exception {
        // commit, not apply, so the writes finish before launch reads them.
        prefs.edit().putBoolean("isRealName", true).putInt("age", 30).commit();
        launch();
        assertNull(latest());
        // Advances the main looper by 1.5 s of simulated time, which is enough for the delayed
        // callback.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(calledBack("true:30"));
        ShadowLog.clear();
        // This call is expected to show no dialog and not to call back again.
        LeyoRealNameSDK.getInstance().checkTimeLimit(false, true);
        ShadowLooper.idleMainLooper();
        assertNull(latest());
        assertFalse(calledBack("true:30"));
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void minorPlaysFridayEveningInAnyLanguageAndALaterCheckShowsItsOwnTip() throws Exception {
        // TimeZone.setDefault is process-wide, so the old zone is restored in finally for the
        // tests that follow.
        TimeZone zone = TimeZone.getDefault();
        try {
            fridayAt(20, 30);
            // The idcard "X" names this player's time key, times_X, and age 16 makes the player a
            // minor.
            prefs.edit().putBoolean("isRealName", true).putInt("age", 16).putString("idcard", "X").commit();
            launch();
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            Dialog play = latest();
            assertEquals(activity.getString(R.string.tip_real_name_under_age), message(play));
            // Moving the clock past 21:00 must close the earlier tip and show the cannot-enter
            // tip.
            fridayAt(21, 5);
            LeyoRealNameSDK.getInstance().checkTimeLimit(false, false);
            assertFalse(play.isShowing());
            assertEquals(activity.getString(R.string.tip_cannot_enter_game), message(latest()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void staleDayClearsPlayTimeAndStaleMonthClearsRecharge() throws Exception {
        // A day and a month long past, so launch must reset the daily time and the monthly
        // recharge and record the current day and month.
        prefs.edit().putString("day", "2000-01-01").putString("idcard", "X").putInt("times_X", 5000)
                .putString("month", "2000-01").putInt("recharge_price", 6).commit();
        launch();
        assertFalse(prefs.contains("times_X"));
        assertFalse(prefs.contains("recharge_price"));
        assertEquals(DateUtils.getCurrentDate(), prefs.getString("day", ""));
        assertEquals(DateUtils.getCurrentYearMonth(), prefs.getString("month", ""));
    }

    @Test
    public void minorPlayTimeCountsDownOnlyWhileResumed() throws Exception {
        launch();
        AppRun.type("未成年", "00000000");
        PopupWindow popup = null;
        // Polls up to 150 times at 20 ms, about 3 s, for the countdown popup to appear.
        for (int i = 0; popup == null && i < 150; i++) {
            AppRun.settle(20);
            popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        }
        assertEquals("剩余时长: 00:59:59", AppRun.text(popup.getContentView()));
        controller.pause();
        // Lets any tick already under way land before the baseline is read.
        Thread.sleep(100);
        int played = prefs.getInt("times_00000000", 0);
        // A 1.5 s pause with no change in times_00000000 shows that counting stopped.
        Thread.sleep(1500);
        assertEquals(played, prefs.getInt("times_00000000", 0));
        controller.resume();
        AppRun.settle(1500);
        assertTrue(prefs.getInt("times_00000000", 0) > played);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(popup.isShowing());
    }

    @Test
    public void usedUpPlayTimeShowsTheTimeOutTipOnceAndStops() throws Exception {
        // With two seconds left, a 3 s settle should show exactly one time-out tip and leave
        // times_X at 2000, the two seconds in milliseconds.
        SdkHelper.remainingSeconds = 2;
        prefs.edit().putBoolean("isRealName", true).putInt("age", 16).putString("idcard", "X").commit();
        launch();
        AppRun.settle(3000);
        long tips = ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof RealNameWarningDialog
                && message(dialog).equals(activity.getString(R.string.tip_time_out))).count();
        assertEquals(1, tips);
        assertEquals(2000, prefs.getInt("times_X", 0));
    }

    @Test
    public void adultGetsNoPopup() throws Exception {
        prefs.edit().putBoolean("isRealName", true).putInt("age", 30).commit();
        launch();
        AppRun.settle(1500);
        assertNull(shadowOf(activity.getApplication()).getLatestPopupWindow());
    }
}
