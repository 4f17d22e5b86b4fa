package com.vellalia.authentication;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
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
        PopupWindow window = this.popupWindow;
        if (window != null) {
            window.dismiss();
        }
    }

    public void show(Activity host) {
        this.activity = host;
        dismiss();
        int i = this.activity.getResources().getDisplayMetrics().widthPixels;
        this.contentView = this.activity.getLayoutInflater().inflate(ResourceUtils.getLayoutRes(host, "leyo_real_name_pop_minors_times_limit"), null);
        if (this.activity.getResources().getConfiguration().orientation == 1) {
            this.popupWindow = new PopupWindow(this.contentView, -1, -2);
        } else {
            this.popupWindow = new PopupWindow(this.contentView, i / 2, -2);
        }
        this.popupWindow.setAnimationStyle(ResourceUtils.getStyleRes(this.activity, "AnimationTopFade"));
        this.popupWindow.showAtLocation(this.activity.getWindow().getDecorView(), 49, 0, 0);
        ColorDrawable colorDrawable = new ColorDrawable(-1);
        this.popupWindow.setBackgroundDrawable(colorDrawable);
        setWindowAlpha(1.0f);
        this.contentView.setOnTouchListener(new TouchBlockListener(this));
        this.popupWindow.setOnDismissListener(new PopupDismissListener(this));

        timeText = (TextView) contentView.findViewById(ResourceUtils.getIdRes(host, "tv_times_limit"));
    }

    public void setRemainingTime(String remainingTime){
        timeText.setText("剩余时长: "+remainingTime);
    }
}
