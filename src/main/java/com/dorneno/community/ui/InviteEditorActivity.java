/*
 * Form for sending an invite for an estate, with a nickname, phone, relation and expiry. The
 * estate comes from the account at first and can be changed through EstateListActivity in mode 3,
 * which returns an "extra.ITEM". Relation and expiry are chosen in ActionDialogs, and each
 * choice's data is kept as the tag of its TextView. ensureHandler reads those tags back when
 * sending. shouldDelayLoad uses a cached relation list when it has data, while onLoadData fetches
 * it through RelationData. The send button runs hasTransition's checks before ensureHandler builds
 * the InviteParam for InviteData.send.
 */
package com.dorneno.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.EstateData.EstateItem;
import com.dorneno.community.data.InviteData;
import com.dorneno.community.data.InviteData.InviteParam;
import com.dorneno.community.data.RelationData;
import com.dorneno.community.data.RelationData.RelationInfo;
import com.dorneno.community.data.RelationData.RelationItem;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.util.ValidationUtils;
import com.lorravel.frame.widget.ActionDialog;

public class InviteEditorActivity extends RootActivity implements ActionDialog.ActionDialogListener {
	
	private static final int REQUEST_ESTATE_PICK = 1;
	
	private Button sendButton = null;
	
	private EditText nicknameEdit = null;
	private EditText phoneEdit = null;
	private TextView estateText = null;
	private TextView relationText = null;
	private TextView expireText = null;
	
	private ActionDialog relationPicker = null;
	private ActionDialog expirePicker = null;
	
	private EstateItem selectedEstate = null;
	
	RelationInfo relationInfo = null;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_invite_editor;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case REQUEST_ESTATE_PICK:
			// A cancelled pick changes nothing, while an OK result with no item keeps the old
			// estate but still refreshes the views.
			if(resultCode == Activity.RESULT_OK) {
				if(data != null) {
					EstateItem estate = data.getParcelableExtra("extra.ITEM");
					if(estate != null) {
						selectedEstate = estate;
					}
				}
				
				onDataChanged();
			}
			break;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.invite_editor_layout_estate:
			Intent estateIntent = new Intent(this, EstateListActivity.class);
			estateIntent.putExtra("skyline.extra.MODE", 3);
			
			if(selectedEstate != null) {
				// The current estate is passed along so the picker can start from it.
				estateIntent.putExtra("extra.ITEM", selectedEstate);
			}
			
			startActivityForResult(estateIntent, REQUEST_ESTATE_PICK);
			break;
			
		case R.id.invite_editor_layout_relation:
			initAppComponents();
			break;
			
		case R.id.invite_editor_layout_expire:
			showExpirePicker();
			break;
			
		case R.id.invite_editor_button_send:
			// Keyboard is hidden and the request is sent only when every check in hasTransition
			// passes.
			if(hasTransition()) {
				hideKeyboard();
				ensureHandler();
			}
			break;

		}
		
	}
	
	@Override
	public void onItemSelected(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
		if(dialog == relationPicker) {
			relationText.setText(item.text);
			// The tag holds the chosen item's data: a relation code for the relation picker, and
			// an entry from invite_expire_values for the expiry picker.
			relationText.setTag(item.data);
		} else if(dialog == expirePicker) {
			expireText.setText(item.text);
			expireText.setTag(item.data);
		}
	}
	
	@Override
	public void onCancel2(ActionDialog dialog) {
	}
	
	@Override
	protected void initViews() {
		
		estateText = (TextView) findViewById(R.id.invite_editor_text_estate);
		relationText = (TextView) findViewById(R.id.invite_editor_text_relation);
		expireText = (TextView) findViewById(R.id.invite_editor_text_expire);
		
		nicknameEdit = (EditText) findViewById(R.id.invite_editor_editor_nickname);
		addWatchedInput(nicknameEdit);
		
		phoneEdit = (EditText) findViewById(R.id.invite_editor_editor_phone);
		addWatchedInput(phoneEdit);
		
		sendButton = (Button) findViewById(R.id.invite_editor_button_send);
		
	}
	
	@Override
	protected void onDataChanged() {
		
		if(selectedEstate != null) {
			estateText.setText(selectedEstate.getFullName());
		} else {
			estateText.setText(R.string.generic_pending_select);
		}
		
		// Preselect the first relation until the user picks one
		if(relationText.getTag() == null) {
			if(relationInfo != null) {
				RelationItem relationItem = relationInfo.getItem(0);
				if(relationItem != null) {
					relationText.setText(relationItem.name);
					relationText.setTag(relationItem.code);
				}
			} else {
				relationText.setText(R.string.generic_pending_select);
			}
		}
		
		// The button only needs both fields to be non-empty; the phone format is checked later, in
		// hasTransition.
		if(nicknameEdit.length() > 0 && phoneEdit.length() > 0) {
			sendButton.setEnabled(true);
		} else {
			sendButton.setEnabled(false);
		}
		
	}
	
	@Override
	protected boolean hasTransition() {
		
		// Checks run in order of network, then nickname, then phone, and the first failure shows
		// its toast and returns false.
		if(checkNetwork(true)) {
			
			if(nicknameEdit.length() == 0) {
				showToast(R.string.generic_invalid_nickname);
				return false;
			}
			
			if(!ValidationUtils.isValidPhone(phoneEdit.getText().toString())) {
				showToast(R.string.generic_invalid_phone);
				return false;
			}
			
			return true;
		}
		
		return false;
	}
	
	@Override
	protected boolean shouldDelayLoad() {
		
		// The estate is set from the account here, so a later pick from EstateListActivity
		// replaces it.
		selectedEstate = EstateItem.fromAccount(this);
		
		RelationInfo info = RelationData.getCachedRelationList();
		// Only a cached list with data is used, in which case the views are refreshed at once and
		// the method returns true.
		if(info != null && info.hasData()) {
			relationInfo = info;
			onDataChanged();
			return true;
		}
		
		return false;
	}
	
	@Override
	protected void onLoadData(int index) {
		
		// The spinner appears only when no relation list is held yet, so a reload on top of cached
		// data runs without it.
		if(relationInfo == null) {
			showLoading();
		}
		
		RelationData.getRelationList(this, new RelationInfoListener(this));
		
	}
	
	private void ensureHandler() {
		InviteParam param = new InviteParam();
		param.name = nicknameEdit.getText().toString();
		param.phone = phoneEdit.getText().toString();
		
		if(selectedEstate != null) {
			// With no estate selected, roomId stays at InviteParam's default.
			param.roomId = selectedEstate.id;
		}
		
		// Relation and expiry come from the view tags set by onItemSelected or by the preselection
		// in onDataChanged, not from the shown text.
		param.relation = MeasureHelper.getTagString(relationText);
		param.expireValue = MeasureHelper.getTagValue(expireText);
		
		showLoading();
		InviteData.send(this, param, new InviteSubmitListener(this));
	}
	
	private void initAppComponents() {
		// The dialog is built once and reused, but its items are rebuilt on each open from the
		// current relationInfo.
		if(relationPicker == null) {
			relationPicker = new ActionDialog(this);
			relationPicker.setListener(this);
		}
		
		if(relationInfo != null && relationInfo.getCount() > 0) {
			int count = relationInfo.getCount();
			
			// Clearing first keeps repeated opens from adding the same relations again.
			relationPicker.clearItems();
			
			for(int i = 0; i < count; i++) {
				RelationItem item = relationInfo.getItem(i);
				relationPicker.addItemWithData(item.name, item.code);
			}
		}
		
		// With no relation data the dialog still opens, showing whatever items it already had, if
		// any.
		relationPicker.show();
	}
	
	private void showExpirePicker() {
		if(expirePicker == null) {
			expirePicker = new ActionDialog(this);
			expirePicker.setListener(this);
			
			// Expiry choices come from fixed resource arrays, so they are loaded only once, when
			// the dialog is first built.
			expirePicker.setItemsFromArray(R.array.invite_expire_entries);
			expirePicker.setItemValues(R.array.invite_expire_values);
		}
		
		expirePicker.show();
	}
	
}
