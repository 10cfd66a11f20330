/*
 * Handles a tap on one gallery thumbnail. In multiple-selection mode it toggles the image path in
 * the activity's shared selected list, caps that list at the activity's maximum count, and swaps
 * the check icon to match. In single-selection mode it returns the one path to the caller and
 * closes the activity.
 */
package com.dorneno.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dorneno.community.R;

/**
 * 相册列表项点击监听器
 */
class GalleryItemClickListener implements View.OnClickListener {
    final GallerySelectorActivity.ImageAdapter adapter;
    final String path;
    final ImageView thumbView;

    GalleryItemClickListener(GallerySelectorActivity.ImageAdapter imageAdapter, String imagePath, ImageView view) {
        adapter = imageAdapter;
        path = imagePath;
        thumbView = view;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity.multipleSelection) {
            if (adapter.activity.selectedImages.contains(path)) {
                adapter.activity.selectedImages.remove(path);
                thumbView.setImageResource(R.drawable.ic_button_check_off_normal);
            } else if (adapter.activity.selectedImages.size() < adapter.activity.maxCount) {
                adapter.activity.selectedImages.add(path);
                thumbView.setImageResource(R.drawable.ic_button_check_on_normal);
            } else {
                adapter.activity.showToast(R.string.gallery_max_amount_prompt);
            }
            // This runs after every multiple-selection branch, including the refused one, so the
            // activity is notified even when nothing changed.
            adapter.activity.onDataChanged();
        } else {
            // The single-selection result carries the path under the "extra.PATH" key with
            // RESULT_OK.
            Intent data = new Intent();
            data.putExtra("extra.PATH", path);
            adapter.activity.setResult(Activity.RESULT_OK, data);
            adapter.activity.finish();
        }
    }
}
