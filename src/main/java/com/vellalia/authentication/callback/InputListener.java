package com.vellalia.authentication.callback;

/**
 * Receives the name and ID card typed into the real-name dialog.
 */
public interface InputListener {
    /**
     * Called on each confirm press with both fields trimmed; either may be empty.
     */
    void onInput(String name, String idCard);
}
