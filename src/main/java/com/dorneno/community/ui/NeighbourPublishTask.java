/*
 * Background job that prepares and sends a new neighbourhood post. onPreExecute shows the
 * activity's loading dialog. doInBackground decodes each image URI held by the activity, shrinks
 * it, writes it to a file built from its index and appends that file to the shared images list.
 * onPostExecute then sends the tag id, text and files to NeighbourData.publish, with a
 * PublishListener that handles the reply.
 */
package com.dorneno.community.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.dorneno.community.api.ApiEndpoints;
import com.dorneno.community.data.NeighbourData;
import com.lorravel.frame.util.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

class NeighbourPublishTask extends AsyncTask<Void, Void, Void> {

    final NeighbourEditorActivity activity;
    final ArrayList<File> images;
    final NeighbourData.TagItem item;
    final String content;

    NeighbourPublishTask(NeighbourEditorActivity activity, ArrayList<File> images, NeighbourData.TagItem item, String content) {
        this.activity = activity;
        this.images = images;
        this.item = item;
        this.content = content;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return compressImages(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        publish(aVoid);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        updateProgress(values);
    }

    protected Void compressImages(Void... params) {
        // Loops over the activity's imageUris; the images list is filled here rather than read.
        // The index becomes the name part passed to buildFile, one file per position.
        for (int index = 0; index < activity.imageUris.size(); ++index) {
            final Uri uri = activity.imageUris.get(index);
            final File file = ApiEndpoints.buildFile(ApiEndpoints.ApiAction.GALLERY_CROP, String.valueOf(index));

            // Decoding is sampled with a 1000 by 1000 bound before compression and saving.
            Bitmap src = BitmapUtils.decodeUriSampled(activity.getActivityContext(), uri, 1000, 1000);
            Bitmap dst = BitmapUtils.compressBitmap(src, 300);
            BitmapUtils.saveBitmap(activity.getActivityContext(), file, dst, 60);
            BitmapUtils.recycle(dst);
            images.add(file);
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    /**
     * Runs on the UI thread after doInBackground returns, so publish sees every file that was
     * written.
     */
    protected void publish(Void aVoid) {
        NeighbourData.publish(activity.getActivityContext(), item.id, content, images, new PublishListener(this));
    }

    /**
     * No progress is published, so this never gets values.
     */
    protected void updateProgress(Void... values) {
    }
}
