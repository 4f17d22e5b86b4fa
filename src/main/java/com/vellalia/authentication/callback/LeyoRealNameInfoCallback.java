package com.vellalia.authentication.callback;

/**
 * Handed to LeyoRealNameSDK.initSDK by the game; tells it whether and at what age the player may play.
 */
public interface LeyoRealNameInfoCallback {
    /**
     * When the player cancels the dialog, this gets false and 0, as SdkTest checks.
     */
    void onGetRealNameInfoSucc(boolean isRealName, int age);
}
