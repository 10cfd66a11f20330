package com.dorneno.community.helper;

import com.dorneno.community.api.ApiEndpoints;

import java.io.File;

/**
 * Local files the gallery screens write, each kept under the file registered for its ApiAction.
 */
public class PathHelper {

    public enum PathType {
        GALLERY_CAPTURE(ApiEndpoints.ApiAction.GALLERY_CAPTURE);

        final ApiEndpoints.ApiAction action;

        PathType(ApiEndpoints.ApiAction action) {
            this.action = action;
        }
    }

    /**
     * The file for item id, e.g. the target a camera capture is written to.
     */
    public static File getTarget(PathType type, int id) {
        return ApiEndpoints.resolveFile(type.action, id);
    }

    public static String getPath(PathType type, int id) {
        return getTarget(type, id).getPath();
    }
}
