/*
 * Follows the same pattern as the input dialog but has a single button. Builder takes a title
 * string, a message resource id and the positive button's text and listener, and build() fills in
 * the views it finds by name and returns the dialog unshown.
 */
package com.vellalia.authentication.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.vellalia.authentication.util.ResourceUtils;

/**
 * A tip with one button, which dismisses the dialog and then calls its listener. Not cancelable.
 */
public class RealNameWarningDialog extends Dialog {
    /**
     * Private, so instances come from Builder.build(); the layout, like the view ids below, is
     * resolved by name at run time.
     */
    private RealNameWarningDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getLayoutRes(activity, "leyo_real_name_dialog_warning"));
        setCancelable(false);
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        /**
         * Stays 0 unless set; build passes it to setText(int), which expects a string resource id.
         */
        private int messageId;
        private String positiveText;
        private View.OnClickListener positiveListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int resId) {
            this.messageId = resId;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public RealNameWarningDialog build() {
            final RealNameWarningDialog dialog = new RealNameWarningDialog(activity);
            ((TextView) dialog.findViewById(ResourceUtils.getIdRes(activity, "tv_title"))).setText(title);
            ((TextView) dialog.findViewById(ResourceUtils.getIdRes(activity, "tv_message"))).setText(messageId);
            Button button = dialog.findViewById(ResourceUtils.getIdRes(activity, "btn_positive"));
            button.setText(positiveText);
            // dismiss runs before positiveListener, so a listener that shows another dialog, such
            // as the input dialog again after a failed check, finds this one already closing.
            button.setOnClickListener(v -> {
                dialog.dismiss();
                positiveListener.onClick(v);
            });
            return dialog;
        }
    }
}
