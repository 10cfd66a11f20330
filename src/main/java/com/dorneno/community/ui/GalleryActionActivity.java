/*
 * Transparent screen that shows, once ready, a dialog offering to take a photo or pick from the
 * gallery, and closes when the dialog is cancelled. A photo is written to the path PathHelper
 * gives for GALLERY_CAPTURE and itemId, and a gallery pick arrives from GallerySelectorActivity in
 * extra.PATH. If the caller named a class in extra.CLASS, the path is delivered by starting that
 * class in this package. Otherwise it becomes this screen's result, and the screen finishes after
 * either child result.
 */
package com.dorneno.community.ui;

import android.content.Intent;

import com.dorneno.community.R;
import com.dorneno.community.helper.PathHelper;
import com.lorravel.frame.app.TransparentActivity;
import com.lorravel.frame.util.ActivityUtils;
import com.lorravel.frame.widget.ActionDialog;

public class GalleryActionActivity extends TransparentActivity implements ActionDialog.ActionDialogListener {

	private static final int REQUEST_CAPTURE				= 1;
	private static final int REQUEST_GALLERY                = 2;

	private static final int OPTION_CAPTURE                 = 0;
	private static final int OPTION_GALLERY                 = 1;

	/**
	 * Read from the extras in readMode. itemId selects the capture path, and maxSize is forwarded
	 * only when multiple selection is on.
	 */
	private int itemId                                      = -1;
	private boolean multipleSelection                       = false;
	private int maxSize                                     = Integer.MAX_VALUE;

	private String callbackClass                           = null;

	@Override
	protected void readMode() {
	    super.readMode();
	    multipleSelection = getIntent().getBooleanExtra("extra.MULTIPLE", false);
	    maxSize = getIntent().getIntExtra("extra.SIZE", Integer.MAX_VALUE);
	    itemId = getIntent().getIntExtra("extra.ID", -1);
	    callbackClass = getIntent().getStringExtra("extra.CLASS");
	}

    @Override
    protected void onReady() {
        showActionDialog();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CAPTURE:
			if (resultCode == RESULT_OK) {
			    // The camera result carries no path, so the path is rebuilt from the same type and
			    // itemId passed to startCapture.
			    final String path = PathHelper.getPath(PathHelper.PathType.GALLERY_CAPTURE, itemId);
                if (callbackClass != null) {
                    // If the named class cannot be started, the exception is printed and
                    // swallowed, and the screen still finishes without setting a result.
                    try {
                        Intent intent = new Intent();
                        intent.setClassName(getPackageName(), callbackClass);
                        intent.putExtra("extra.PATH", path);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("extra.PATH", path);
                    setResult(RESULT_OK, intent);
                }
			} else {
			    // A cancelled or failed capture passes its result code through unchanged.
			    setResult(resultCode);
			}
			finish();
			break;
		case REQUEST_GALLERY:
			if (resultCode == RESULT_OK) {
			    if (data != null) {
			        final String path = data.getStringExtra("extra.PATH");
			        if (callbackClass != null) {
			            try {
			                Intent intent = new Intent();
	                        intent.setClassName(getPackageName(), callbackClass);
			                intent.putExtra("extra.PATH", path);
	                        startActivity(intent);
			            } catch (Exception e) {
			                e.printStackTrace();
			            }
			        } else {
			            // The selector's whole Intent is passed back, not only its path.
			            setResult(RESULT_OK, data);
			        }
			    } else {
			        setResult(REQUEST_GALLERY);
			    }
			} else {
                setResult(resultCode);
			}
			finish();
			break;
		default:
			break;
		}
	}

    @Override
    public void onItemSelected(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
        switch (position) {
            case OPTION_CAPTURE:
                ActivityUtils.startCapture(this, PathHelper.getTarget(PathHelper.PathType.GALLERY_CAPTURE, itemId), REQUEST_CAPTURE);
                break;
            case OPTION_GALLERY:
                Intent intent = new Intent(GalleryActionActivity.this, GallerySelectorActivity.class);
                // The size limit only applies to multiple selection, so both extras are sent
                // together.
                if (multipleSelection) {
                    intent.putExtra("extra.MULTIPLE", true);
                    intent.putExtra("extra.SIZE", maxSize);
                }
                startActivityForResult(intent, REQUEST_GALLERY);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel2(ActionDialog dialog) {
        finish();
    }

    private void showActionDialog() {
        ActionDialog dialog = new ActionDialog(this);
        dialog.addItemFromResource(R.string.generic_capture);
        dialog.addItemFromResource(R.string.generic_gallery);
        dialog.setListener(this);
        dialog.setOnCancelListener(new GalleryCancelListener(this));
        dialog.show();
    }

}
