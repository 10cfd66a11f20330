/*
 * Filters filenames for the gallery scan task. A file is accepted only when the task's activity
 * judges its name to be an image file, and the directory argument is ignored.
 */
package com.dorneno.community.ui;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 相册扫描任务图片过滤器
 */
class ImageFileFilter implements FilenameFilter {
    final GalleryScanTask host;

    ImageFileFilter(GalleryScanTask task) {
        host = task;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return host.activity.isImageFile(filename);
    }
}
