/*
 * Consumes every touch event on the countdown popup's content view by returning true.
 */
package com.vellalia.authentication;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
    final MinorsLimitPopup popup;

    TouchBlockListener(MinorsLimitPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
