/*
 * Offers an app update described by intent extras and downloads the package when the user accepts.
 * A forced update makes both the offer dialog and the progress dialog non-cancelable and gives
 * them an exit choice. An optional update lets the user cancel either dialog. The download goes to
 * the file entry for the UPGRADE_APP action and is driven by UpgradeDownloadHandler.
 */
package com.dorneno.community.ui;

import android.view.Gravity;

import com.dorneno.community.R;
import com.dorneno.community.api.ApiEndpoints;
import com.lorravel.frame.app.AppManager;
import com.lorravel.frame.app.TransparentActivity;
import com.lorravel.frame.util.FileUtils;
import com.lorravel.frame.widget.RichDialog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpgradeActivity extends TransparentActivity {
	/**
	 * 1024 × 1024 = 1048576 bytes in one megabyte.
	 */
	static final long BYTES_PER_MB = 1024 * 1024;
	
	/**
	 * Shows two values with two decimals, for example 1.50 and 3.00 give "1.50MB / 3.00MB".
	 */
	static final String PROGRESS_FORMAT = "%.2fMB / %.2fMB";
	
	/**
	 * Falls back to 0 when the intent has no code extra.
	 */
	int versionCode = 0;
	private boolean forceUpdate = false;
	String downloadUrl = null;
	private String updateIntro = null;
	
	RichDialog progressDialog = null;
	
	com.loopj.android.http.AsyncHttpClient downloader = new com.loopj.android.http.AsyncHttpClient();

	@Override
	protected void readMode() {
		super.readMode();
		versionCode = getIntent().getIntExtra("extra.CODE", 0);
		forceUpdate = getIntent().getBooleanExtra("extra.FORCE", false);
		downloadUrl = getIntent().getStringExtra("extra.URL");
		updateIntro = getIntent().getStringExtra("extra.INTRO");
	}
	
	@Override
	protected void onReady() {
		ensureHandler();
	}
	
	private void ensureHandler() {
		String title = getString(R.string.upgrade_new_version);
		String text = getString(R.string.upgrade_confirm);
		// The install button is the same in both modes. Only the negative button and whether the
		// dialog can be cancelled depend on forceUpdate.
		RichDialog dialog = RichDialog.showOkCancel(this, title, updateIntro, true);
		dialog.setMessageGravity(Gravity.LEFT);
		dialog.setPositiveButton(text, new UpgradeInstallListener(this));
		if (forceUpdate) {
			text = getString(R.string.upgrade_exit);
			dialog.setCancelable(false);
			dialog.setNegativeButton(text, new UpgradeLaterListener(this));
		} else {
			text = getString(R.string.upgrade_cancel);
			dialog.setCancelable(true);
			dialog.setNegativeButton(text, new UpgradeAlertDismissListener(this));
		}
	}
	
	/**
	 * The progress dialog is built only once and reused. Its buttons and cancel behaviour are set
	 * again on every call. Then the download starts.
	 */
	final void initAppComponents() {
		if (progressDialog == null) {
			String title = getString(R.string.upgrade);
			String message = getString(R.string.upgrade_downloading);
			progressDialog = RichDialog.showProgress(getActivityContext(), title, message, true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		
		String text;
		if (forceUpdate) {
			text = getString(R.string.upgrade_exit);
			progressDialog.setCancelable(false);
			progressDialog.setPositiveButton(text, new UpgradeIgnoreListener(this));
		} else {
			text = getString(R.string.generic_cancel);
			progressDialog.setCancelable(true);
			progressDialog.setNegativeButton(text, new UpgradeSkipListener(this));
			// In optional mode, cancelling the dialog is handled by UpgradeDownloadCallback as
			// well as by the cancel button.
			progressDialog.setCancelListener(new UpgradeDownloadCallback(this));
		}
		progressDialog.show();
		
		startDownload();
	}
	
	private void startDownload() {
		final FileUtils.FileEntry fileEntry = ApiEndpoints.getFileEntry(ApiEndpoints.ApiAction.UPGRADE_APP);
		downloader.get(getActivityContext(), downloadUrl, new UpgradeDownloadHandler(this, fileEntry.getFile(), fileEntry));
	}

	/**
	 * Copies the URL's stream into filePath in 1 KB chunks. Returns true only if the whole copy
	 * finished without an exception. Any failure is printed and gives false.
	 */
	static boolean downloadFile(String imageUrl, String filePath) {
		boolean result = false;
		try {
			byte[] buffer = new byte[1024];
			URL url = new URL(imageUrl);
			URLConnection connection = url.openConnection();
			InputStream input = connection.getInputStream();
			try {
				FileOutputStream output = new FileOutputStream(filePath);
				try {
					int count = 0;
					// read returns -1 at the end of the stream. It cannot return 0 here because
					// the buffer is 1024 bytes long.
					while ((count = input.read(buffer)) > 0) {
						output.write(buffer, 0, count);
					}
				} finally {
					output.close();
				}
			} finally {
				input.close();
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Despite its name, this restarts the whole app through AppManager.
	 */
	final void dismissDialogs() {
		AppManager.getInstance().restartApp(getActivityContext());
	}
}
