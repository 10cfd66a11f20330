package com.lorravel.frame.core;

import com.lorravel.frame.net.BaseApiEndpoints;
import com.lorravel.frame.util.FileUtils;

/**
 * Turns an API action into the key its replies are kept under: the action's cache file.
 */
public class ApiKey {

    public static FileUtils.FileEntry of(Enum<?> action) {
        return BaseApiEndpoints.getCacheEntry(action);
    }
}
