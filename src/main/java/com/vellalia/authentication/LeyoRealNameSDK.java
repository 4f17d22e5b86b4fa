package com.vellalia.authentication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import com.vellalia.authentication.callback.LeyoRealNameInfoCallback;
import com.vellalia.authentication.callback.LifecycleListener;
import com.vellalia.authentication.config.AppConfig;
import com.vellalia.authentication.ui.RealNameInputDialog;
import com.vellalia.authentication.ui.RealNameWarningDialog;
import com.vellalia.authentication.util.AgeUtils;
import com.vellalia.authentication.util.DateUtils;
import com.vellalia.authentication.util.DeviceIdUtils;
import com.vellalia.authentication.util.LoadingHelper;
import com.vellalia.authentication.util.Logger;
import com.vellalia.authentication.util.Md5Utils;
import com.vellalia.authentication.util.PrefsUtils;
import com.vellalia.authentication.util.ResourceUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Leyo Real Name Authentication SDK - Core implementation.
 *
 * <p>Handles real-name authentication, age-based time limits, and lifecycle management
 * for minors.
 */
public class LeyoRealNameSDK{

    private static LeyoRealNameSDK instance = null;

    Activity activity;
    private String appId;
    String memberId = "default";
    String userName;
    String idCard;
    RealNameWarningDialog tipDialog;
    private RealNameInputDialog realNameDialog;
    RealNameWarningDialog verifyFailDialog;
    boolean exitOnCancel;
    boolean isUnderageVisitor;
    boolean isAdultTest;
    private int age;
    private int checkResult;
    private int checkState;

    /**
     * Consecutive codes 0 to 8 dispatched by SdkMessageHandler. The values must stay in step with
     * its switch.
     */
    static final int MSG_SHOW_REAL_NAME_DIALOG = 0;
    static final int MSG_CHECK_TIME_LIMIT = MSG_SHOW_REAL_NAME_DIALOG + 1;
    static final int MSG_CHECK_SERVER = MSG_CHECK_TIME_LIMIT + 1;
    static final int MSG_TIMEOUT_TOAST = MSG_CHECK_SERVER + 1;
    static final int MSG_RESERVED = MSG_TIMEOUT_TOAST + 1;
    static final int MSG_VERIFY_OK = MSG_RESERVED + 1;
    static final int MSG_VERIFY_FAIL = MSG_VERIFY_OK + 1;
    static final int MSG_CANCEL = MSG_VERIFY_FAIL + 1;
    static final int MSG_SUCCESS_CALLBACK = MSG_CANCEL + 1;
    /**
     * checkTimeLimit matches this against the weekday name formatted in Locale.CHINA.
     */
    private String weekendDays = "周五,周六,周日";
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new SdkMessageHandler(this);

    LeyoRealNameInfoCallback callback;
    private String prefName = "leyo_real_name";
    private LifecycleListener lifecycleListener = new LifecycleListener();

    /**
     * Called after successful server verification.
     * Updates local state, dismisses input dialog, and re-checks the time limit.
     */
    final void onVerifySuccess() {
        // Clear usage time caches on new verification
        PrefsUtils.clearPrefs(activity, "recharge_price");
        PrefsUtils.clearPrefs(activity, "times");
        // The fixed ages 16 and 20 fall on either side of the age-18 split in checkTimeLimit.
        // Otherwise the age comes from the ID card.
        if (isUnderageVisitor) {
            age = 16;
        } else if (isAdultTest) {
            age = 20;
        } else {
            age = AgeUtils.getAgeFromIdCard(idCard);
        }
        // The stored age drives both checkTimeLimit and SdkHelper's timer. The stored idcard names
        // the per-card play-time key.
        PrefsUtils.saveInt(activity, "age", age);
        PrefsUtils.saveBoolean(activity, "isRealName", true);
        PrefsUtils.saveString(activity, "idcard", this.idCard);
        LoadingHelper.hideLoading(activity);
        // The input dialog is dismissed and dropped first. While it is showing, checkTimeLimit
        // returns without checking, and a later showRealNameDialog builds a fresh one.
        if (realNameDialog != null) {
            realNameDialog.dismiss();
            realNameDialog = null;
        }
        // With isLogin true, an adult sees the tip_real_name dialog and gets the success callback
        // on confirm.
        checkTimeLimit(true, false);
    }

    /**
     * Shows a simple tip dialog with a confirm button.
     *
     * @param msgId        String resource ID for the message
     * @param exitOnConfirm if true, exits the app on confirm; otherwise sends success callback
     */
    private void showTipDialog(int msgId, boolean exitOnConfirm) {
        // Only one tip dialog is kept at a time; any previous one is dismissed before it is
        // replaced.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        RealNameWarningDialog.Builder builder = new RealNameWarningDialog.Builder(activity)
                .setTitle("提   示")
                .setMessage(msgId)
                .setPositiveButton("确    定", new TipDialogClickListener(this, exitOnConfirm));
        tipDialog = builder.build();
        // When the activity is finishing no dialog is shown. A non-exit tip still delivers the
        // success callback directly.
        if (!activity.isFinishing()) {
            tipDialog.show();
        } else if (!exitOnConfirm) {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(MSG_SUCCESS_CALLBACK);
            }
        }
    }

    /**
     * Resets the daily playtime limit cache if a new day has started.
     */
    private void resetDailyLimit(Activity activity) {
        String day = PrefsUtils.getString(activity, "day");
        String currentDate = DateUtils.getCurrentDate();
        // Any stored day other than today clears the play-time counters and records today.
        if (!currentDate.equals(day)) {
            PrefsUtils.clearPrefs(activity, "times");
            // This key must match SdkHelper's "times_" + idcard, so it uses the stored idcard.
            String idCard = PrefsUtils.getString(activity, "idcard");
            PrefsUtils.clearPrefs(activity, "times_"+idCard);
            PrefsUtils.saveString(activity, "day", currentDate);
        }
    }

    /**
     * Sends real-name verification request to the server.
     * Uses a netCallback to handle HTTP response asynchronously.
     */
    void checkRealName(String userName, String idCardNo) {
        // The loading view shown here is hidden again by onVerifySuccess or showVerifyFailDialog.
        LoadingHelper.showLoading(activity, "");
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            RealNameCheckHandler netCallback = new RealNameCheckHandler(this);
            String uid = DeviceIdUtils.getDeviceId(activity);
            long time = System.currentTimeMillis();
            // sign is the MD5 of uid, time and AppConfig.key joined in that order. The time sent
            // below must be this same value.
            String checkCode = Md5Utils.md5(uid + time + AppConfig.key);
            RequestParams requestParams = new RequestParams();
            requestParams.put("uid", uid);
            requestParams.put("appid", this.appId);
            requestParams.put("package", activity.getPackageName());
            requestParams.put("idcard", this.idCard);
            requestParams.put("name", this.userName);
            requestParams.put("time", time + "");
            requestParams.put("sign", checkCode);
            // A 10 s timeout arrives through RealNameCheckHandler.onFailure, which shows the fail
            // dialog.
            client.setTimeout(10*1000);
            Logger.logVerbose( "------->>>>>>>LeyoRealNameSDK checkRealName params", AppConfig.serverUrl + "?" + requestParams.toString());
            client.post(AppConfig.serverUrl, requestParams, netCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("------->>>>>>>LeyoRealNameSDK checkRealName Exception", e.getMessage());
            // An exception while building the request leads to the same fail dialog as a server
            // rejection.
            messageHandler.sendEmptyMessage(MSG_VERIFY_FAIL);
        }
    }

    /**
     * Shows the real-name input dialog to the player.
     * Displayed on first launch or manual re-verification.
     */
    final void showRealNameDialog() {
        if (activity == null) {
            return;
        }
        // The dialog is built once and reused until onVerifySuccess drops it.
        if (realNameDialog == null) {
            RealNameInputDialog.Builder builder = new RealNameInputDialog.Builder(activity)
                    .setTitle(ResourceUtils.getStringRes(activity, "real_name_dialog_title"))
                    .setMessage(ResourceUtils.getStringRes(activity,"real_name_dialog_des"))
                    .setInputListener(new NameInputListener(this))
                    .setNegativeButton("取 消", new CancelClickListener(this));
            realNameDialog = builder.build();
        }
        // Nothing is shown while the activity is finishing, but the built dialog is kept.
        if (!activity.isFinishing()) {
            realNameDialog.show();
        }
    }

    /**
     * Resets the monthly recharge limit cache if a new month has started.
     */
    private void resetMonthlyLimit(Activity activity) {
        String month = PrefsUtils.getString(activity, "month");
        String currentYearMonth = DateUtils.getCurrentYearMonth();
        // Any stored month other than the current year-month clears the recharge total and records
        // the month.
        if (!currentYearMonth.equals(month)) {
            PrefsUtils.clearPrefs(activity, "recharge_price");
            PrefsUtils.saveString(activity, "month", currentYearMonth);
        }
    }

    /**
     * Shows a dialog when real-name verification fails.
     * Provides a retry button to re-display the name input dialog.
     */
    final void showVerifyFailDialog() {
        LoadingHelper.hideLoading(activity);
        // The dialog is reused until RetryClickListener clears it, so the next failure builds a
        // new one.
        if (verifyFailDialog == null) {
            RealNameWarningDialog.Builder builder = new RealNameWarningDialog.Builder(activity)
                    .setTitle("提  示")
                    .setMessage(ResourceUtils.getStringRes(activity,"real_name_fail"))
                    .setPositiveButton("重 新 认 证", new RetryClickListener(this));
            verifyFailDialog = builder.build();
        }
        if (!activity.isFinishing()) {
            verifyFailDialog.show();
        }
    }

    /**
     * Returns the singleton instance of {@code LeyoRealNameSDK}.
     *
     * @return The singleton instance
     */
    public static LeyoRealNameSDK getInstance() {
        if (instance == null) {
            synchronized (LeyoRealNameSDK.class) {
                instance = new LeyoRealNameSDK();
            }
        }
        return instance;
    }

    /**
     * Checks the player's playtime limit based on age, day-of-week, and holidays.
     *
     * <p>Minors (age < 18) may only play from 20:00 to 21:00 on Friday to Sunday or on
     * holidays; at other times a dialog is shown that exits the app. Adults have no limit.
     *
     * @param isLogin    if false, an adult gets the result callback instead of a tip dialog
     * @param needPopup  if true, suppresses the minor's tip dialog and the adult's direct callback
     */
    public void checkTimeLimit(boolean isLogin, boolean needPopup) {
        if (activity == null) {
            return;
        }
        // The check is skipped while the player is still typing in the input dialog.
        if (realNameDialog != null && realNameDialog.isShowing()) {
            return;
        }
        checkState = 1;
        this.checkResult = 0;
        // After a cancel the stored age is 0, so that player falls under the minor rules.
        int age = PrefsUtils.getInt(activity, "age");
        if (age < 18) {
            int holidayType = PrefsUtils.getInt(activity, "holiday");
            // This weekday name must appear in weekendDays for a Friday to Sunday match.
            String weekname = new SimpleDateFormat("E", Locale.CHINA).format(new Date());
            boolean weekendOrHoliday = weekendDays.contains(weekname) || holidayType == 2;
            boolean timeRange = DateUtils.isInTimeRange(20, 0, 21, 0);
            Logger.logVerbose("------->>>>>>>LeyoRealNameSDK checkCurrentTimeLimit 是否为周五-周日或者节假日", weekendOrHoliday+"");
            Logger.logVerbose("------->>>>>>>LeyoRealNameSDK checkCurrentTimeLimit 是否为20:00-21:00时间段", timeRange+"");
            if (weekendOrHoliday && timeRange) {
                // 游戏体验时间
                Logger.logVerbose("------->>>>>>>LeyoRealNameSDK checkCurrentTimeLimit", "游戏体验时间");
                // With needPopup set, a minor inside the allowed window gets neither the tip nor
                // the callback.
                if (needPopup) {
                    return;
                } else {
                    showTipDialog(ResourceUtils.getStringRes(activity, "tip_real_name_under_age"), false);
                }
            } else {
                // Outside the allowed window, confirming the tip ends the app.
                showTipDialog(ResourceUtils.getStringRes(activity, "tip_cannot_enter_game"), true);
            }
            return;
        }
        Logger.logVerbose("------->>>>>>>LeyoRealNameSDK checkCurrentTimeLimit", "成年人,无限制");
        // With isLogin false, an adult skips the tip. The callback is sent unless needPopup is
        // set.
        if (!isLogin) {
            if (!needPopup) {
                messageHandler.sendEmptyMessage(MSG_SUCCESS_CALLBACK);
            }
            return;
        }
        showTipDialog(ResourceUtils.getStringRes(activity, "tip_real_name"), false);
    }

    /**
     * Returns the player's stored age.
     *
     * @param activity Activity used to read the stored state
     * @return Player's age in years
     */
    public int getAge(Activity activity) {
        return PrefsUtils.getInt(activity, "age");
    }

    public String getSdkVersion() {
        return AppConfig.version;
    }

    /**
     * Initializes the SDK.
     *
     * <p>Performs the following on initialization:
     * <ol>
     *   <li>Queries holiday information from the server</li>
     *   <li>Checks and resets daily/monthly usage limits</li>
     *   <li>If not verified: shows the real-name input dialog</li>
     *   <li>If verified: checks current time limits</li>
     *   <li>Registers activity lifecycle listener</li>
     * </ol>
     *
     * @param activity The host Activity
     * @param appId    The application ID
     * @param callback Callback for real-name info results
     */
    public void initSDK( Activity activity, String appId, LeyoRealNameInfoCallback callback) {
        this.activity = activity;
        this.appId = appId;
        this.callback = callback;
        // The holiday query is asynchronous, so a check on this launch may still read the previous
        // day's stored type.
        SdkHelper.queryHoliday(this.activity);
        // Limits are reset before the verified state is read and any check is queued.
        resetDailyLimit(this.activity);
        resetMonthlyLimit(this.activity);
        boolean isRealName = isRealName(this.activity);
        Logger.logInfo("------->>>>>>>LeyoRealNameSDK getRealNameInfo isRealName", isRealName+"");
        if (!isRealName) {
            messageHandler.sendEmptyMessage(MSG_SHOW_REAL_NAME_DIALOG);
        } else {
            // A verified player is checked 1.5 s later. The holiday answer may or may not be
            // stored by then.
            messageHandler.sendEmptyMessageDelayed(MSG_CHECK_TIME_LIMIT, 1500L);
        }
        this.activity.getApplication().registerActivityLifecycleCallbacks(lifecycleListener);
    }

    /**
     * Returns whether the player has completed real-name verification.
     *
     * @param activity Activity used to read the stored state
     * @return true if player has verified their identity
     */
    public boolean isRealName(Activity activity) {
        return PrefsUtils.getBoolean(activity, "isRealName");
    }

    /**
     * Releases SDK resources.
     *
     * <p>Cleans up:
     * <ol>
     *   <li>Activity lifecycle callbacks</li>
     * </ol>
     *
     * @param activity The Activity to unregister callbacks from
     */
    public void release(Activity activity){
        if(activity != null && lifecycleListener != null){
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleListener);
        }
    }

    /**
     * Enables or disables SDK debug logging.
     *
     * @param isDebug true to enable verbose logging, false to disable
     */
    public void setLogDebug(boolean isDebug){
        Logger.setEnabled(isDebug);
    }
}
