/*
 * Singleton popup at the top of the screen showing a minor's remaining play time. CountdownHandler
 * calls show once with the current activity, then setRemainingTime on each tick, and dismiss to
 * close it. Each show rebuilds the window for the given activity.
 */
package com.vellalia.authentication;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellalia.authentication.util.ResourceUtils;

/**
 * Countdown popup for minors showing remaining play time.
 * Appears at the top of the screen.
 */
public class MinorsLimitPopup {
    private static MinorsLimitPopup instance;
    private String resourcePrefix = "leyo_real_name";
    private PopupWindow popupWindow;
    private View contentView;
    private Activity activity;
    private TextView timeText;

    /**
     * Writes the host window's alpha; show and the dismiss listener both set it back to 1.0 so the
     * activity stays fully opaque.
     */
    void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = this.activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        this.activity.getWindow().setAttributes(layoutParams);
    }

    public static MinorsLimitPopup getInstance() {
        if (instance == null) {
            synchronized (MinorsLimitPopup.class) {
                instance = new MinorsLimitPopup();
            }
        }
        return instance;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void show(Activity host) {
        this.activity = host;
        // Closes the window from an earlier show before popupWindow is replaced, so the old one
        // does not stay on screen.
        dismiss();
        int screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
        this.contentView = this.activity.getLayoutInflater().inflate(ResourceUtils.getLayoutRes(host, "leyo_real_name_pop_minors_times_limit"), null);
        // Portrait spans the full width; landscape takes half the screen width, e.g. 2400 px wide
        // gives a 1200 px popup.
        if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.popupWindow = new PopupWindow(this.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            this.popupWindow = new PopupWindow(this.contentView, screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        this.popupWindow.setAnimationStyle(ResourceUtils.getStyleRes(this.activity, "AnimationTopFade"));
        this.popupWindow.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setWindowAlpha(1.0f);
        // The content view consumes every touch it receives.
        this.contentView.setOnTouchListener(new TouchBlockListener(this));
        this.popupWindow.setOnDismissListener(new PopupDismissListener(this));

        // timeText is only found here, so setRemainingTime must not be called before show, or it
        // dereferences null.
        timeText = contentView.findViewById(ResourceUtils.getIdRes(host, "tv_times_limit"));
    }

    /**
     * Prefixes the formatted duration with the remaining-time label.
     */
    public void setRemainingTime(String remainingTime){
        timeText.setText("剩余时长: "+remainingTime);
    }
}
