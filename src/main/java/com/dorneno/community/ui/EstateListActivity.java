/*
 * Lists the user's estates under a current-group header and an other-group header built by
 * groupByCurrent. In mode three a tap returns the chosen estate to the caller. Otherwise a tap on
 * an unchecked estate asks for confirmation through EstateCheckConfirmListener, and a swipe asks
 * to unbind through EstateDeleteConfirmListener. bindEstate and deleteEstate run EstateData.check
 * and EstateData.delete with the loading indicator shown. The bind button opens an ActionDialog
 * whose two entries lead to the invitation or residence binding screens, and a successful bind
 * reloads the list.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.dorneno.community.R;
import com.dorneno.community.adapter.EstateAdapter;
import com.dorneno.community.data.EstateData;
import com.dorneno.community.data.EstateData.EstateInfo;
import com.dorneno.community.data.EstateData.EstateItem;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.frame.widget.ActionDialog;
import com.lorravel.frame.widget.RichDialog;
import com.lorravel.pull.refresh.RefreshListActivity;

import java.util.ArrayList;

public class EstateListActivity extends RefreshListActivity implements ActionDialog.ActionDialogListener {

	private static final int REQUEST_BIND                   = 1;

	/**
	 * Positions in the bind dialog, in the order showBindOptions adds them: inviter first, owner
	 * second.
	 */
	private static final int OPTION_INVITATION              = 0;
	private static final int OPTION_RESIDENCE               = 1;

	private ActionDialog bindDialog                         = null;

	/**
	 * Estate passed in by the caller through extra.ITEM. In mode three, groupByCurrent marks the
	 * row with the same id as checked.
	 */
	private EstateItem selectedEstate                       = null;

	@Override
	protected void onItemClicked(int index, Object data) {
		selectEstate(index, (EstateItem)data);
	}

	@Override
	protected void onItemDeleted(int index, Object data) {
	    unbindEstate(index, (EstateItem)data);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_estate_list;
	}

	@Override
	protected void readMode() {
		super.readMode();
        selectedEstate = (EstateItem)getIntent().getParcelableExtra("extra.ITEM");
	}

	@Override
	protected int getEmptyTextId() {
		return R.string.empty_hint_estate;
	}

	@Override
	protected boolean isLoadMoreEnabled() {
		return false;
	}

	@Override
	protected boolean isSwipeEnabled() {
		return true;
	}

	@Override
	protected ArrayAdapter<EstateItem> createAdapter() {
		return new EstateAdapter(this, getDataList());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_BIND:
			if (resultCode == RESULT_OK) {
				// Once a bind succeeds, this screen's own result becomes RESULT_OK and the list is
				// reloaded with the loading indicator shown.
				setResult(RESULT_OK);
				showLoading();
				retryLoad();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.estate_button_bind:
			showBindOptions();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
		// Only the bind dialog is handled, and its position is matched against the OPTION_
		// constants.
		if (dialog == bindDialog) {
			switch (position) {
			case OPTION_INVITATION:
				openActivityForResult(BindInvitationActivity.class, REQUEST_BIND);
				break;
			case OPTION_RESIDENCE:
				openActivityForResult(BindResidenceActivity.class, REQUEST_BIND);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCancel2(ActionDialog dialog) {
	}

	protected void selectEstate(int index, EstateItem item) {
	    // Group header rows have no id
	    if (item.id != null) {
    	    // In mode three a tap returns the estate. Otherwise only an unchecked estate leads to
    	    // the confirmation, so tapping the checked one does nothing.
    	    if (isModeThree()) {
    	        returnSelected(item);
    	    } else if (!item.checked) {
    	        confirmCheck(item);
    	    }
	    }
	}

	protected void unbindEstate(int index, EstateItem item) {
	    // Header rows have a null id and so cannot be unbound; the confirm listener receives the
	    // item to delete.
	    if (item.id != null) {
	        RichDialog.showConfirm(this, getString(R.string.dialog_title_info),
	                getString(R.string.dialog_message_suite_unbind, item.roomName), true)
	        .setPositiveListener(new EstateDeleteConfirmListener(this, item));
	    }
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		// Relabels the swipe delete menu with the unbind text.
		setDeleteMenuText(getString(R.string.estate_unbind));
	}

	@Override
	protected boolean shouldDelayLoad() {
		EstateInfo info = EstateData.getCachedList();
		if (info != null && info.hasData()) {
			// The cached list is shown as a single page, so a page count of 1 is passed, after the
			// same grouping.
			setPageData(getIndex(), 1, groupByCurrent(info.listEstateItems));
			return true;
		}
		return false;
	}

	@Override
	protected void onLoadData(int index) {
	    if (isEmpty()) {
	        showLoading();
	    }
		EstateData.getList(this, new EstateListPageListener(this, index));
	}

	void bindEstate(EstateItem item) {
	    showLoading();
	    EstateData.check(this, item.id, new EstateSwitchListener(this));
	}

	void deleteEstate(EstateItem item) {
	    showLoading();
	    EstateData.delete(this, item.id, new EstateDeleteCallback(this));
	}

	/**
	 * Builds the displayed list from a null-id current header at index 0, the current items, then
	 * a null-id other header and the remaining items in source order; a null source gives an empty
	 * list. Each current item is inserted at index 1, so currents A then B end up as header, B, A.
	 * Source [X, C] with only C current gives [O, X] first, then [currentHeader, C, O, X].
	 */
	ArrayList<EstateItem> groupByCurrent(ArrayList<EstateItem> source) {
	    ArrayList<EstateItem> targets = new ArrayList<EstateItem>();
	    if (source != null) {
	        EstateItem otherItem = null;
	        EstateItem currentItem = null;
	        for (EstateItem each : source) {
    	        // In mode three the checked flag follows the id passed by the caller. Outside mode
    	        // three, each current item is marked checked below.
    	        if (isModeThree() && selectedEstate != null
    	                && StringUtils.isEqual(each.id, selectedEstate.id)) {
	                each.checked = true;
    	        }
                if (each.current) {
	                if (currentItem == null) {
	                    currentItem = new EstateItem();
	                    currentItem.id = null;
	                    currentItem.subdistrictName = getString(R.string.estate_group_current);
	                    targets.add(0, currentItem);
	                }

    	            if (!isModeThree()) {
                        each.checked = true;
    	            }
                        each.current = true;
	                targets.add(1, each);
	            } else {
					if (otherItem == null) {
					    otherItem = new EstateItem();
					    otherItem.id = null;
					    otherItem.subdistrictName = getString(R.string.estate_group_other);
                        targets.add(otherItem);
					}
                    targets.add(each);
	            }
	        }
	    }
	    return targets;
	}

	private void confirmCheck(EstateItem item) {
	    RichDialog.showConfirm(this, getString(R.string.dialog_title_info),
	            getString(R.string.dialog_message_suite_check, item.roomName), true)
        .setPositiveListener(new EstateCheckConfirmListener(this, item));
	}

	private void showBindOptions() {
		// The dialog is built once and reused on later taps.
		if (bindDialog == null) {
			bindDialog = new ActionDialog(this);
			bindDialog.setListener(this);
			bindDialog.addItemFromResource(R.string.estate_bind_inviter);
			bindDialog.addItemFromResource(R.string.estate_bind_owner);
		}
		bindDialog.show();
	}

	/**
	 * Returns the chosen estate in extra.ITEM with RESULT_OK and closes the screen.
	 */
	private void returnSelected(EstateItem item) {
		Intent data = new Intent();
		data.putExtra("extra.ITEM", item);
		setResult(RESULT_OK, data);
		finish();
	}

}
