package com.lorravel.frame.callback;

import com.lorravel.frame.net.BaseApiEndpoints;
import com.lorravel.frame.util.FileUtils;

/**
 * Picks the file a service's replies are written to as they arrive: the cache file registered for
 * the action, where the reply is read back later.
 */
public class ResponseCallbacks {

    public static FileUtils.FileEntry forCase(Enum<?> caseType) {
        return BaseApiEndpoints.getCacheEntry(caseType);
    }

    /**
     * The cache file for one variant of the action, e.g. one page of a list.
     */
    public static FileUtils.FileEntry forCase(Enum<?> caseType, String subType) {
        return BaseApiEndpoints.getCacheEntry(caseType, subType);
    }
}
