/*
 * Implements uCrop's crop callback for AvatarCropActivity, setting the activity's result and then
 * finishing it on both success and failure.
 */
package com.dorneno.community.ui;

import android.app.Activity;
import android.content.Intent;

import com.yalantis.ucrop.callback.BitmapCropCallback;

/**
 * 头像裁剪结果回调：成功时以输出URI为结果数据，失败时结果码为2
 */
class AvatarCropCallback implements BitmapCropCallback {
    final AvatarCropActivity activity;

    AvatarCropCallback(AvatarCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapCropped() {
        Intent intent = new Intent();
        // outputUri is read when the crop ends, so it must be set before cropping starts.
        intent.setData(activity.outputUri);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onCropFailure(Exception e) {
        e.printStackTrace();
        // 2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell a failed
        // crop from a cancel.
        activity.setResult(2);
        activity.finish();
    }
}
