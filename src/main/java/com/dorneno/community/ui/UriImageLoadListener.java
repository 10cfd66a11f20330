/*
 * Hides the image fragment's progress bar once a Glide load for a Uri model finishes, whether it
 * succeeded or failed. Both callbacks return false, so Glide still does its default handling. On
 * success that means setting the loaded drawable on the target, and on failure it means applying
 * its error handling.
 */
package com.dorneno.community.ui;

import android.net.Uri;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Uri图片加载监听器
 */
class UriImageLoadListener implements RequestListener<Uri, GlideDrawable> {
    final GalleryViewerActivity.ImageFragment viewer;

    UriImageLoadListener(GalleryViewerActivity.ImageFragment fragment) {
        viewer = fragment;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        viewer.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
        viewer.progressBar.setVisibility(View.GONE);
        return false;
    }
}
