/*
 * When the countdown popup closes, sets the host window's alpha back to fully opaque.
 */
package com.vellalia.authentication;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final MinorsLimitPopup popup;

    PopupDismissListener(MinorsLimitPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.setWindowAlpha(1.0f);
    }
}
