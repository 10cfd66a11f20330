/*
 * Runs the avatar change as a chain. The image path from extra.PATH is sent to AvatarCropActivity
 * together with an output file taken from ApiEndpoints, and a successful crop triggers an upload
 * of that same file through AccountData. Loading is shown during the upload, and reloadAccountInfo
 * starts a separate account refresh with its own listener.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.net.Uri;

import com.dorneno.community.api.ApiEndpoints;
import com.dorneno.community.api.ApiEndpoints.ApiAction;
import com.dorneno.community.data.AccountData;
import com.dorneno.community.helper.AccountHelper;
import com.lorravel.frame.app.TransparentActivity;
import com.lorravel.frame.util.FileUtils;

import java.io.File;

public class AvatarUpdateActivity extends TransparentActivity {

    private static final int REQUEST_CROP = 1;

    private String imagePath = null;

    @Override
    protected void onReady() {
        // imagePath must already be set from extra.PATH here, since new File(null) throws a
        // NullPointerException.
        File inputFile = new File(imagePath);
        File outputFile = ApiEndpoints.pathOf(ApiAction.AVATAR_IMAGE);
        // The output file's directory is created first so the crop can write into it.
        FileUtils.ensureFileDir(outputFile, false);

        Intent cropIntent = new Intent(this, AvatarCropActivity.class);
        cropIntent.setData(Uri.fromFile(inputFile));
        cropIntent.putExtra("extra.URI", Uri.fromFile(outputFile));
        startActivityForResult(cropIntent, REQUEST_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode,
            int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_CROP:
                // The upload runs only for RESULT_OK with a returned intent. Cancellation, result
                // code 2 or a null intent leave the avatar unchanged.
                if ((resultCode == RESULT_OK) && (intent != null)) {
                    File avatarFile = ApiEndpoints.pathOf(
                            ApiAction.AVATAR_IMAGE);
                    updateAvatarFile(avatarFile);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void readMode() {
        super.readMode();
        imagePath = getIntent().getStringExtra("extra.PATH");
    }

    private void updateAvatarFile(File avatarFile) {
        showLoading();
        AccountData.updateAvatar(this,
                avatarFile, new AvatarUploadListener(this));
    }

    final void reloadAccountInfo() {
        showLoading();
        AccountHelper.refreshAccountInfo(this,
                false, new AvatarUpdateListener(this));
    }
}
