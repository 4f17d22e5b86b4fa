package com.vellalia.authentication.util;

import android.content.Context;

/**
 * Finds the app's resources by name, so the SDK needs no R class of its own.
 */
public class ResourceUtils {
    private static int getRes(Context context, String name, String type) {
        // A name absent from the app's package gives 0, so every resource the SDK uses must exist
        // in the app under that name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringRes(Context context, String name) {
        return getRes(context, name, "string");
    }

    public static int getLayoutRes(Context context, String name) {
        return getRes(context, name, "layout");
    }

    public static int getStyleRes(Context context, String name) {
        return getRes(context, name, "style");
    }

    public static int getIdRes(Context context, String name) {
        return getRes(context, name, "id");
    }
}
