package com.dorneno.community.api;

/**
 * Whether the app reports its own crashes: in release builds, not in debug builds.
 */
public class CrashConfig {

    public static boolean isEnabled() {
        return !com.dorneno.community.AppConfig.DEBUG;
    }
}
