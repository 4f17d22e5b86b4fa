/*
 * Reads one meta-data entry of the application's manifest; it needs App.instance, so call it only
 * after App.onCreate.
 */
package org.cocos2dx.javascript;

import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {
    /** The application's meta-data value as a string, "" when absent. */
    public static String metaConfig(String name) {
        try {
            Bundle metaData = App.instance.getPackageManager()
                    .getApplicationInfo(App.instance.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest has no meta-data; numeric entries come back as
            // their decimal text.
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
