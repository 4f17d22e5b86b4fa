/*
 * Ties SdkHelper's play timer to the foreground: a resuming activity starts it with itself, and a
 * pausing one stops it. The other five callbacks are empty.
 */
package com.vellalia.authentication.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.vellalia.authentication.SdkHelper;

/**
 * Counts a minor's play time while an activity of the game is in the foreground.
 */
public class LifecycleListener implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
        SdkHelper.startTimer(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Android pauses the old activity before resuming a new one, so the timer stops here
        // before it restarts for the new activity.
        SdkHelper.stopTimer();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
