/*
 * Lets the user file a repair request for a room: it shows the room with the owner's name and
 * relation, takes a contact phone, a description and up to three images, and sends them through
 * RepairImageUploadTask. The room comes from the account at start, or from EstateListActivity
 * through REQUEST_ESTATE. Picking a different room clears ownerInfo and calls retryLoad to fetch
 * fresh owner data. Images come from the camera or the gallery selector, both reached through the
 * pick dialog that opens from the grid's add cell. They are held in imageUris, and the grid is
 * handed that list after each change. onDataChanged redraws the views from estateItem and
 * ownerInfo, and enables commit only when both text fields are valid.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.api.ApiEndpoints;
import com.dorneno.community.data.EstateData;
import com.dorneno.community.data.RepairData;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.widget.GridImageLayout;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.ActivityUtils;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.util.ValidationUtils;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.frame.widget.ActionDialog;
import com.lorravel.frame.widget.RichDialog;

import java.io.File;
import java.util.ArrayList;

public class RepairEditorActivity extends RootActivity
		implements GridImageLayout.OnImageActionListener, ActionDialog.ActionDialogListener {

	/**
	 * Request codes 1, 2 and 3 (with REQUEST_CAPTURE and REQUEST_GALLERY below) must stay
	 * distinct, because onActivityResult tells the returning screens apart only by this value.
	 */
	private static final int REQUEST_ESTATE = 1;

	/**
	 * Upper bound on held images. It is given to the grid, sent to the gallery selector as the
	 * free slot count, and used again to clip the gallery results.
	 */
	private static final int MAX_IMAGE_COUNT = 3;
	/**
	 * Capture file index, chosen when the camera starts so that no held image shares its file. The
	 * camera file is resolved from it then and again when the result returns, so it must not
	 * change in between.
	 */
	private int imageIndex = 0;
	/**
	 * Account phone read in initViews. onBackPressed compares the phone field against it to decide
	 * whether the form has been edited.
	 */
	private String phone = null;

	private TextView roomText = null;
	private TextView nameText = null;
	private TextView relationText = null;
	private EditText phoneEdit = null;
	private EditText contentEdit = null;

	private Button commitButton = null;

	/**
	 * Created on first use of the add cell and reused after that. onItemSelected checks the dialog
	 * identity before acting on a position.
	 */
	private ActionDialog pickDialog = null;
	private RichDialog discardDialog = null;

	private GridImageLayout imageLayout = null;

	/**
	 * Positions of the two pick dialog items, in the order initAppComponents adds them. Swapping
	 * those addItem calls would swap camera and gallery.
	 */
	private static final int ITEM_CAPTURE = 0;
	private static final int REQUEST_CAPTURE = 2;
	private static final int ITEM_GALLERY = 1;
	private static final int REQUEST_GALLERY = 3;

	/**
	 * Room the repair is for. When it is null the room text shows as pending and submitRepair
	 * leaves the room fields of the request unset.
	 */
	private EstateData.EstateItem estateItem = null;
	/**
	 * Owner data for estateItem. It is reset to null when the room changes, so onLoadData shows
	 * loading until the new owner data arrives.
	 */
	EstateData.OwnerInfo ownerInfo = null;

	/**
	 * Images to upload, in display order. The grid is handed this list after each change, and
	 * onBackPressed treats a non-empty list as unsaved work.
	 */
	ArrayList<Uri> imageUris = new ArrayList<Uri>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_repair_editor;
	}

	@Override
	public void onBackPressed() {
		// Leaves at once only when the phone still equals the account phone, the description is
		// empty and no image is held. For example, with the phone unchanged, no text and one
		// image, the discard prompt shows instead.
		if (StringUtils.isEqual(phone, phoneEdit.getText().toString())
				&& !MeasureHelper.hasText(contentEdit) && imageUris.size() <= 0) {
			super.onBackPressed();
		} else {
			showDiscardDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_ESTATE:
			// Address
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// Only a room with a different id replaces the current one. Picking the same
					// room again keeps the loaded owner data and skips the reload.
					EstateData.EstateItem item = data.getParcelableExtra("extra.ITEM");
					if (item != null && (estateItem == null ||
							!StringUtils.isEqual(item.id, estateItem.id))) {
						estateItem = item;
						ownerInfo = null;
						retryLoad();
					}
				}
				// Runs on every OK result, even when the room is unchanged or no item came back,
				// so the views are redrawn.
				onDataChanged();
			}
			break;
		case REQUEST_CAPTURE:
			if (resultCode == RESULT_OK) {
				// Resolves the same file the camera was given, since imageIndex has not changed
				// since onItemSelected chose it.
				File file = ApiEndpoints.resolveFile(ApiEndpoints.ApiAction.GALLERY_CAPTURE, imageIndex);
				imageUris.add(Uri.fromFile(file));
				imageLayout.setImageUriList(imageUris);
				onDataChanged();
			}
			break;
		case REQUEST_GALLERY:
			if (resultCode == RESULT_OK) {
				ArrayList<String> pathList = data.getStringArrayListExtra("extra.LIST");
				// Clips the returned paths to the free slots. For example, with two images held
				// and four paths returned, available is 1, so only the first path is added.
				int available = MAX_IMAGE_COUNT - imageUris.size();
				int count = Math.min(pathList.size(), available);
				for (int index = 0; index < count; ++ index) {
					File file = new File(pathList.get(index));
					imageUris.add(Uri.fromFile(file));
				}
				imageLayout.setImageUriList(imageUris);
				onDataChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAction(int what, Object arg) {
		switch (what) {
		case 7:
			// Right action text: open the repair list.
			openActivity(RepairListActivity.class);
			break;
		default:
			super.onAction(what, arg);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.repair_editor_layout_estate:
			intent = new Intent(this, EstateListActivity.class);
			intent.putExtra("skyline.extra.MODE", 3);
			// Passes the current room to the list screen. With no room chosen, the extra is left
			// out.
			if (estateItem != null) {
				intent.putExtra("extra.ITEM", estateItem);
			}
			startActivityForResult(intent, REQUEST_ESTATE);
			break;
		case R.id.repair_editor_button_commit:
			// hasTransition checks the network, the phone and the content first. Only when all
			// pass is the keyboard hidden and the request built.
			if (hasTransition()) {
				hideKeyboard();
				submitRepair();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
		if (dialog == pickDialog) {
			switch (position) {
			case ITEM_CAPTURE:
				// Starts at index 0 and steps up until the file's URI is not in imageUris. For
				// example, with files 0 and 1 held the index becomes 2. If file 0 was removed,
				// index 0 is reused.
				imageIndex = 0;
				while (imageUris.contains(Uri.fromFile(ApiEndpoints.resolveFile(
						ApiEndpoints.ApiAction.GALLERY_CAPTURE, imageIndex)))) {
					++ imageIndex;
				}
				File file = ApiEndpoints.resolveFile(ApiEndpoints.ApiAction.GALLERY_CAPTURE, imageIndex);
				ActivityUtils.startCamera(this, file, REQUEST_CAPTURE);
				break;
			case ITEM_GALLERY:
				// Tells the selector how many images may still be added. The results are clipped
				// to the same count again when they return.
				int available = MAX_IMAGE_COUNT - imageUris.size();
				Intent intent = new Intent(getActivityContext(), GallerySelectorActivity.class);
				intent.putExtra("extra.MULTIPLE", true);
				intent.putExtra("extra.SIZE", available);
				startActivityForResult(intent, REQUEST_GALLERY);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCancel2(ActionDialog dialog) {

	}

	@Override
	public void onImageClicked(GridImageLayout layout, int index) {
		// Only the add cell opens the pick dialog. Taps on held images do nothing here.
		if (layout.isAddPosition(index)) {
			imageIndex = index;
			initAppComponents();
		}
	}

	@Override
	public void onRemoveClicked(GridImageLayout layout, int index) {
		// Removes by grid position, which lines up with imageUris because the grid is handed this
		// same list after each change.
		imageUris.remove(index);
		imageLayout.setImageUriList(imageUris);
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		actionBar.setRightTextActionVisible(true);
		actionBar.setRightActionText(R.string.repair_list);
	}

	@Override
	protected void initViews() {
		// Reads the account phone once. It prefills the phone field and is the baseline for the
		// unsaved-edit check in onBackPressed.
		phone = new AccountDao(this).getBean().getPhone();

		roomText = (TextView) findViewById(R.id.repair_editor_text_room);

		nameText = (TextView) findViewById(R.id.repair_editor_text_name);
		relationText = (TextView) findViewById(R.id.repair_editor_text_relation);

		phoneEdit = (EditText) findViewById(R.id.repair_editor_editor_phone);
		phoneEdit.setText(phone);
		// Puts the cursor after the prefilled number.
		phoneEdit.setSelection(phoneEdit.getText().length());
		addWatchedInput(phoneEdit);

		contentEdit = (EditText) findViewById(R.id.repair_editor_editor_content);
		addWatchedInput(contentEdit);

		imageLayout = (GridImageLayout) findViewById(R.id.grid_image_layout);
		// Limits the grid to MAX_IMAGE_COUNT cells with picking enabled. Its add-cell and remove
		// taps come back to onImageClicked and onRemoveClicked.
		imageLayout.setMaxCount(MAX_IMAGE_COUNT);
		imageLayout.setPickEnabled(true);
		imageLayout.setEventListener(this);

		commitButton = (Button) findViewById(R.id.repair_editor_button_commit);
	}

	@Override
	protected void onDataChanged() {
		if (estateItem != null) {
			roomText.setText(estateItem.getFullName());
		} else {
			roomText.setText(R.string.generic_pending_select);
		}
		// Name and relation are written only when owner data exists, otherwise they are cleared.
		// submitRepair reads the relation back from this view, which carries the relation
		// code as its tag.
		if (ownerInfo != null && ownerInfo.hasData()) {
			nameText.setText(ownerInfo.data.ownerName);
			relationText.setText(ownerInfo.data.relationName);
			relationText.setTag(ownerInfo.data.relationCode);
		} else {
			nameText.setText(null);
			relationText.setText(null);
			relationText.setTag(null);
		}
		// Commit is enabled only when both text fields are valid. Images and owner data are not
		// required for it.
		if (MeasureHelper.isValidText(phoneEdit, true)
				&& MeasureHelper.isValidText(contentEdit, true)) {
			commitButton.setEnabled(true);
		} else {
			commitButton.setEnabled(false);
		}
	}

	@Override
	protected boolean shouldDelayLoad() {
		// Takes the room from the account. When cached owner data for that room has data, the
		// views are filled from the cache and true is returned. It returns false when there is no
		// room or no usable cache.
		estateItem = EstateData.EstateItem.fromAccount(this);
		if (estateItem != null) {
			EstateData.OwnerInfo cachedInfo = EstateData.getCachedOwnerInfo(estateItem.id);
			if (cachedInfo != null && cachedInfo.hasData()) {
				ownerInfo = cachedInfo;
				onDataChanged();
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onLoadData(int page) {
		if (estateItem != null) {
			// Loading shows only when no owner data is held, so a refresh over cached data stays
			// quiet. With no room chosen, nothing is fetched.
			if (ownerInfo == null) {
				showLoading();
			}
			EstateData.getOwnerInfo(this, estateItem.id, new OwnerInfoListener(this));
		}
	}

	@Override
	protected boolean hasTransition() {
		boolean hasTransition = false;
		// Checks run in this order: network, phone format, then non-empty content. The first
		// failure shows its toast and the rest are skipped.
		if (checkNetwork(true)) {
			if (!ValidationUtils.isValidPhone(phoneEdit.getText().toString())) {
				showToast(R.string.generic_invalid_phone);
			} else if (contentEdit.length() == 0) {
				showToast(R.string.repair_invalid_content);
			} else {
				hasTransition = true;
			}
		}
		return hasTransition;
	}

	/**
	 * Builds the request from the current room and views and hands it to RepairImageUploadTask. It
	 * is called only after hasTransition has passed.
	 */
	private void submitRepair() {
		RepairData.RepairParam param = new RepairData.RepairParam();
		if (estateItem != null) {
			param.subdistrictName = estateItem.subdistrictName;
			param.roomId = estateItem.id;
			param.roomName = estateItem.roomName;
		}
		// Contact name and relation come from views that onDataChanged cleared when no owner data
		// was held, so they can be empty. Relation is read from the view's tag, which holds the
		// code, not the text.
		param.contactName = nameText.getText().toString();
		param.phone = phoneEdit.getText().toString();
		param.relation = MeasureHelper.getTagString(relationText);
		param.content = contentEdit.getText().toString();
		// Execute the task.
		new RepairImageUploadTask(this, param)
				.execute((Void) null, (Void) null, (Void) null);
	}

	/**
	 * Builds the pick dialog once, with camera first and gallery second to match ITEM_CAPTURE and
	 * ITEM_GALLERY, and shows it on each call.
	 */
	private void initAppComponents() {
		if (pickDialog == null) {
			pickDialog = new ActionDialog(this);
			pickDialog.setListener(this);
			pickDialog.addItem(getString(R.string.generic_capture));
			pickDialog.addItem(getString(R.string.generic_gallery));
		}
		pickDialog.show();
	}

	private void showDiscardDialog() {
		if (discardDialog == null) {
			// Created once and reused. Its positive button hands off to ExitDialogListener2.
			discardDialog = RichDialog.showOkCancel(this,
					getString(R.string.dialog_title_info),
					getString(R.string.dialog_message_discard), false);
			discardDialog.setPositiveListener(new ExitDialogListener2(this));
		}
		discardDialog.show();
	}

}
