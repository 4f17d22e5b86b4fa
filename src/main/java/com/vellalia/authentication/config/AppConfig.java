package com.vellalia.authentication.config;

/**
 * The SDK's settings; static fields, so that a host app can set them before initSDK.
 */
public class AppConfig {
    /**
     * These are plain non-final statics that any code can set. The key must match the server's
     * key, or no sign will check.
     */
    public static String version = "1.0.0";
    /** The verification server; by default the stand-in in stubs/ on this machine. */
    public static String serverUrl = "http://localhost/api/realname/check";
    /** The secret that signs a request: sign = md5(uid + time + key). */
    public static String key = "leyo-real-name-key";
}
