/*
 * Turns the numbered messages posted to SdkHelper.handler by the play-time timer into UI: the
 * minors' countdown popup and its updates, the time-out and no-service tips, and closing the
 * popup.
 */
package com.vellalia.authentication;

import android.os.Handler;
import android.os.Message;

import com.vellalia.authentication.util.DateUtils;
import com.vellalia.authentication.util.PrefsUtils;
import com.vellalia.authentication.util.ResourceUtils;

final class CountdownHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        int resId;
        switch (msg.what) {
            case 0: // 倒计时显示
                // isCountingDown is only set here, never cleared, so the popup is shown and its
                // 10-second auto-close scheduled just on the first tick; later ticks only refresh
                // the text.
                if (!SdkHelper.isCountingDown) {
                    SdkHelper.isCountingDown = true;
                    MinorsLimitPopup.getInstance().show(SdkHelper.currentActivity);
                    // 10秒后自动关闭弹窗
                    SdkHelper.handler.sendEmptyMessageDelayed(3, 10_000);
                }
                // Allowance minus the played milliseconds stored for the current id card, in whole
                // seconds: 3600 - 125000 / 1000 = 3475.
                int secondsLeft = SdkHelper.remainingSeconds - PrefsUtils.getInt(SdkHelper.currentActivity, "times_" + PrefsUtils.getString(SdkHelper.currentActivity, "idcard")) / 1000;
                MinorsLimitPopup.getInstance().setRemainingTime(DateUtils.formatDuration(secondsLeft));
                break;
            case 1: // 到时间了
                resId = ResourceUtils.getStringRes(SdkHelper.currentActivity, "tip_time_out");
                // true makes the confirm button finish the activity and end the process.
                SdkHelper.showTipDialog(resId, true);
                break;
            case 2: // 无服务提示
                resId = ResourceUtils.getStringRes(SdkHelper.currentActivity, "tip_no_service");
                SdkHelper.showTipDialog(resId, true);
                break;
            case 3: // 关闭弹窗
                MinorsLimitPopup.getInstance().dismiss();
                break;
        }
    }
}
