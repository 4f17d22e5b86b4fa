/*
 * Holds the app-defined permission name as a string constant.
 */
package com.velvovio.leyo;

public final class Manifest {
  public static final class permission {
    public static final String TT_PANGOLIN = "com.velvovio.leyo.openadsdk.permission.TT_PANGOLIN";
  }
}
