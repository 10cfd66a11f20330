/*
 * Scans the device media store for JPEG and PNG images, newest first. It fills the selector
 * activity's image list, capped at 50 paths. It also builds one folder entry for each distinct
 * parent directory, using activity.selectedSet to remove duplicates. When the scan ends it updates
 * the adapter and the count text, or shows an empty toast. It then drops selectedSet and dismisses
 * the loading state, so a run needs selectedSet to be set up beforehand.
 */
package com.dorneno.community.ui;

import android.database.Cursor;
import android.provider.MediaStore;

import com.dorneno.community.R;

import java.io.File;
import java.util.Arrays;

class GalleryScanTask implements Runnable {
	final GallerySelectorActivity activity;
	
	GalleryScanTask(GallerySelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String mimeNamePng = "image/png";
		String mimeNameJpeg = "image/jpeg";
		// The selection matches either MIME type. Sorting by DATE_ADDED DESC makes the 50 kept
		// paths the most recently added images and makes each folder's cover its newest image.
		Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
				null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", 
				new String[] {mimeNameJpeg, mimeNamePng}, MediaStore.Images.Media.DATE_ADDED + " DESC");
		try {
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
				while (cursor.moveToNext()) {
					String imagePath = cursor.getString(columnIndex);
					// The cap only limits the flat list. Every row is still read so that each
					// folder is found.
					if (activity.currentImages.size() < 50) {
						activity.currentImages.add(imagePath);
					}
					File parentFile = new File(imagePath).getParentFile();
					if (parentFile != null) {
						String directoryPath = parentFile.getAbsolutePath();
						// The first image seen in a directory creates its entry. Later images from
						// the same directory are skipped here.
						if (!activity.selectedSet.contains(directoryPath)) {
							activity.selectedSet.add(directoryPath);
							GallerySelectorActivity.FolderInfo folder = new GallerySelectorActivity.FolderInfo();
							folder.dirPath = directoryPath;
							folder.coverPath = imagePath;
							String[] names = parentFile.list(new ImageFileFilter(this));
							// If list() returns null, the directory is not added to folders. It
							// stays in selectedSet, so it is not tried again.
							if (names != null) {
								folder.fileNames = Arrays.asList(names);
								activity.folders.add(folder);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		if (activity.currentImages.size() > 0) {
			activity.imageAdapter.notifyDataSetChanged();
			activity.amountText.setText(activity.getString(R.string.gallery_amount_format, activity.currentImages.size()));
			activity.onDataChanged();
		} else {
			activity.showToast(R.string.gallery_empty_prompt);
		}
		
		// The directory set is needed only while scanning, so it is released here.
		activity.selectedSet = null;
		activity.dismissLoading();
	}
}
