/*
 * Builder gathers a title and a message resource id, an InputListener, and the cancel button's
 * text and listener. build() makes the dialog, fills in the views it finds by name, wires both
 * buttons and returns the dialog unshown for the caller to show.
 */
package com.vellalia.authentication.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vellalia.authentication.callback.InputListener;
import com.vellalia.authentication.util.ResourceUtils;

/**
 * The real-name dialog: the player types a name and an ID card. Back and outside touches don't
 * close it, so the check stays in force.
 */
public class RealNameInputDialog extends Dialog {
    /**
     * Private, so dialogs come from Builder.build(); the layout is looked up by name in the host
     * app's resources.
     */
    private RealNameInputDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getLayoutRes(activity, "leyo_real_name_dialog_input"));
        setCancelable(false);
    }

    public static class Builder {
        private final Activity activity;
        /**
         * titleId and messageId stay 0 unless they are set; build hands them to setText(int) as
         * string resource ids.
         */
        private int titleId;
        private int messageId;
        /**
         * Must be set before confirm is pressed, because the click calls it with no null check.
         */
        private InputListener inputListener;
        private String negativeText;
        private View.OnClickListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(int resId) {
            this.titleId = resId;
            return this;
        }

        public Builder setMessage(int resId) {
            this.messageId = resId;
            return this;
        }

        public Builder setInputListener(InputListener listener) {
            this.inputListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        private View view(Dialog dialog, String name) {
            return dialog.findViewById(ResourceUtils.getIdRes(activity, name));
        }

        /** Confirm hands the trimmed input on and leaves the dialog up; cancel dismisses it first. */
        public RealNameInputDialog build() {
            final RealNameInputDialog dialog = new RealNameInputDialog(activity);
            ((TextView) view(dialog, "tv_title")).setText(titleId);
            ((TextView) view(dialog, "tv_message")).setText(messageId);
            final EditText name = (EditText) view(dialog, "et_name");
            final EditText idCard = (EditText) view(dialog, "et_idcard");
            // The fields are read when confirm is clicked, not at build, so each press sends what
            // they hold at that moment; pressing twice calls the listener twice.
            view(dialog, "btn_confirm").setOnClickListener(v -> inputListener.onInput(
                    name.getText().toString().trim(), idCard.getText().toString().trim()));
            Button cancel = (Button) view(dialog, "btn_cancel");
            cancel.setText(negativeText);
            // The listener runs after dismiss and gets the cancel button view; negativeText and
            // negativeListener must be set before build.
            cancel.setOnClickListener(v -> {
                dialog.dismiss();
                negativeListener.onClick(v);
            });
            return dialog;
        }
    }
}
