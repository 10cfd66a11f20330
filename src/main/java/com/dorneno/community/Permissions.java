/*
 * Holds the app's push-message permission name as a string constant.
 */
package com.dorneno.community;

public final class Permissions {
  public static final class PushPermission {

    /**
     * Permission String
     */
    public static final String jpushMessage = "com.dorneno.community.permission.JPUSH_MESSAGE";
  }
}
