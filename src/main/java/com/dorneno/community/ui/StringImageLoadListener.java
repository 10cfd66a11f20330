/*
 * Hides the image fragment's progress bar once a Glide load for a string model finishes, whether
 * it succeeded or failed. Both callbacks return false, so Glide still does its default handling.
 * On success that means setting the loaded drawable on the target, and on failure it means
 * applying its error handling.
 */
package com.dorneno.community.ui;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 字符串图片加载监听器
 */
class StringImageLoadListener implements RequestListener<String, GlideDrawable> {
    final GalleryViewerActivity.ImageFragment viewer;

    StringImageLoadListener(GalleryViewerActivity.ImageFragment fragment) {
        viewer = fragment;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        viewer.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        viewer.progressBar.setVisibility(View.GONE);
        return false;
    }
}
