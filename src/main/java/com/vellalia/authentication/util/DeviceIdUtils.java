package com.vellalia.authentication.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdUtils {
    /** The device's ANDROID_ID, or where it gives none a random id kept in the SDK's prefs. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = PrefsUtils.getString(context, "device_id");
        // getString gives "" when the key is absent, so the first call makes and saves a UUID, and
        // later calls reuse it.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            PrefsUtils.saveString(context, "device_id", id);
        }
        return id;
    }
}
