/*
 * Prepares and submits a repair request for RepairEditorActivity. The loading indicator appears
 * before the work starts. The background step turns each chosen image into a downsampled,
 * compressed file and collects the files in param.listFiles. Back on the main thread, the param is
 * sent through RepairData.commit, and RepairCommitListener receives the reply and hides the
 * indicator.
 */
package com.dorneno.community.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.dorneno.community.api.ApiEndpoints;
import com.dorneno.community.data.RepairData;
import com.lorravel.frame.util.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

class RepairImageUploadTask extends AsyncTask<Void, Void, Void> {

    final RepairEditorActivity activity;
    /**
     * The request object is filled in by doInBackground and then submitted unchanged by
     * commitRepair.
     */
    final RepairData.RepairParam param;

    RepairImageUploadTask(RepairEditorActivity activity, RepairData.RepairParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // With no images, listFiles is never assigned here, and the request goes out without new
        // files.
        if (activity.imageUris.size() > 0) {
            param.listFiles = new ArrayList<File>();

            for (int index = 0; index < activity.imageUris.size(); index ++) {
                Uri imageUri = activity.imageUris.get(index);
                // resolveFile is given the loop index, so each image asks for the GALLERY_CROP
                // file for its own position in imageUris.
                File imageFile = ApiEndpoints.resolveFile(ApiEndpoints.ApiAction.GALLERY_CROP, index);

                // Each image is decoded with sampling bounded by 1000 by 1000, passed through
                // compressBitmap with 300, and saved with 60.
                Bitmap cropBitmap = BitmapUtils.decodeUriSampled(
                        activity.getActivityContext(), imageUri, 1000, 1000);
                Bitmap compressBitmap = BitmapUtils.compressBitmap(cropBitmap, 300);
                BitmapUtils.saveBitmap(activity.getActivityContext(), imageFile, compressBitmap, 60);

                // The compressed bitmap is recycled once it has been written. Only the file is
                // kept, in listFiles, in the same order as imageUris.
                BitmapUtils.recycle(compressBitmap);
                param.listFiles.add(imageFile);
            }
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(Void value) {
        commitRepair(value);
    }

    /**
     * Runs on the main thread from onPostExecute. The null background result is passed in but not
     * used.
     */
    protected void commitRepair(Void value) {
        RepairData.commit(activity.getActivityContext(), param,
                new RepairCommitListener(this));
    }

}
