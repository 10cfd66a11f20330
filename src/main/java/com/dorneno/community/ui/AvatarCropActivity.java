/*
 * Lets the user crop an image to a square with the uCrop views and writes the JPEG result to a URI
 * given by the caller. The input URI comes from the intent data and the output URI from the
 * extra.URI extra. If either is missing, the image cannot be set, or loading fails, the activity
 * finishes with result code 2. When loading completes the crop view fades in; the discard button
 * returns RESULT_CANCELED, and the done button hands cropping and saving to the crop view with a
 * callback.
 */
package com.dorneno.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorneno.community.R;
import com.lorravel.frame.app.RootActivity;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

public class AvatarCropActivity extends RootActivity implements TransformImageView.TransformImageListener {

    /**
     * JPEG compression quality passed to the crop view, on the 0 to 100 scale used by
     * Bitmap.compress.
     */
    public static final int JPEG_QUALITY = 90;

    private Uri inputUri = null;
    Uri outputUri = null;

    UCropView cropView = null;
    private OverlayView overlayView = null;
    private GestureCropImageView gestureCropView = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_avatar_crop;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        hideActionBar();
    }

    @Override
    protected void readMode() {
        super.readMode();
        // Both URIs are required; a null in either sets result code 2 and finishes the activity.
        inputUri = getIntent().getData();
        outputUri = getIntent().getParcelableExtra("extra.URI");

        if ((inputUri == null) || (outputUri == null)) {
            setResult(2);
            finish();
        }
    }

    @Override
    protected void initViews() {
        cropView = (UCropView) findViewById(R.id.avatar_crop_content);
        gestureCropView = cropView.getCropImageView();
        gestureCropView.setScaleEnabled(true);
        gestureCropView.setRotateEnabled(true);
        // An aspect ratio of 1 keeps the crop area square. Scaling and rotation gestures are both
        // enabled, with zoom limited by a multiplier of 10.
        gestureCropView.setTargetAspectRatio(1);
        gestureCropView.setMaxBitmapSize(0);
        gestureCropView.setMaxScaleMultiplier(10.f);
        gestureCropView.setTransformImageListener(this);
        // Setting the image can throw; that failure is reported the same way as a missing URI, as
        // result code 2 followed by finish.
        try {
            gestureCropView.setImageUri(inputUri, outputUri);
        } catch (Exception e) {
            setResult(2);
            finish();
        }

        overlayView = cropView.getOverlayView();
        overlayView.setDimmedColor(getResources().getColor(R.color.ucrop_color_default_dimmed));
        overlayView.setOvalDimmedLayer(false);
        overlayView.setShowCropFrame(true);
        overlayView.setCropFrameColor(getResources().getColor(R.color.ucrop_color_default_crop_frame));
        overlayView.setCropFrameStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width));
        overlayView.setShowCropGrid(true);
        // Grid row and column counts are both 2, drawn with the default grid color and stroke
        // width inside the crop frame.
        overlayView.setCropGridRowCount(2);
        overlayView.setCropGridColumnCount(2);
        overlayView.setCropGridColor(getResources().getColor(R.color.ucrop_color_default_crop_grid));
        overlayView.setCropGridStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending image transform animations are cancelled whenever the activity stops, so they do
        // not keep running on a view that is no longer shown.
        gestureCropView.cancelAllAnimations();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_crop_button_discard:
                // Discard ends with RESULT_CANCELED without asking the crop view to crop or save
                // anything.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;

            case R.id.avatar_crop_button_done:
                cropAndSaveImage();
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadComplete() {
        Animation fadeInAnimation =
                AnimationUtils.loadAnimation(this, R.anim.ucrop_fade_in);
        fadeInAnimation.setAnimationListener(new AvatarCropAnimationListener(this));
        cropView.startAnimation(fadeInAnimation);
    }

    @Override
    public void onLoadFailure(Exception e) {
        setResult(2);
        finish();
    }

    @Override
    public void onRotate(float currentAngle) {
    }

    @Override
    public void onScale(float currentScale) {
    }

    private void cropAndSaveImage() {
        // uCrop 1.4.1 crops off the main thread and writes the JPEG to outputUri itself;
        // AvatarCropCallback sets the result and finishes.
        gestureCropView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, outputUri, new AvatarCropCallback(this));
    }
}
