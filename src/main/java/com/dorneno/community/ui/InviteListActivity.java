/*
 * Pull-to-refresh list of invites, held as one flat list in which each group's header is an
 * InviteItem without id, followed by that group's invites. shouldDelayLoad fills the list from a
 * cached InviteInfo when it has data, and onLoadData fetches it through InviteData. Swipe deletes
 * an invite, the adapter's resend button resends one, and action 7 opens InviteEditorActivity,
 * reloading the list when that returns OK.
 */
package com.dorneno.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.dorneno.community.R;
import com.dorneno.community.adapter.InviteAdapter;
import com.dorneno.community.data.InviteData;
import com.dorneno.community.data.InviteData.InviteGroup;
import com.dorneno.community.data.InviteData.InviteInfo;
import com.dorneno.community.data.InviteData.InviteItem;
import com.lorravel.pull.refresh.RefreshListActivity;

import java.util.ArrayList;

public class InviteListActivity extends RefreshListActivity {
	
	private static final int REQUEST_EDIT_INVITE = 1;
	
	@Override
	protected void onItemDeleted(int index, Object item) {
		// Swipe removal reaches here with the row's object, which is always an InviteItem because
		// the list holds only those.
		handleItemAction(index, (InviteItem) item);
	}
	
	@Override
	protected int getEmptyTextId() {
		return R.string.empty_hint_invite;
	}
	
	@Override
	protected boolean isSwipeEnabled() {
		return true;
	}
	
	@Override
	protected boolean isLoadMoreEnabled() {
		return false;
	}
	
	@Override
	protected ArrayAdapter<InviteItem> createAdapter() {
		InviteAdapter adapter = new InviteAdapter(this, getDataList());
		adapter.setClickListener(this);
		return adapter;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case REQUEST_EDIT_INVITE:
			if(resultCode == Activity.RESULT_OK) {
				// Only a successful edit reloads the list, so a cancelled editor leaves it
				// untouched.
				retryLoad();
			}
			break;
		}
		
	}
	
	@Override
	public void onAction(int action, Object data) {
		
		switch (action) {
		case 7: openActivityForResult(InviteEditorActivity.class, REQUEST_EDIT_INVITE); break;
			
		default:
			super.onAction(action, data);
			break;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.invite_item_button_resend:
			// The adapter is expected to tag each resend button with its InviteItem, and any other
			// tag is ignored.
			if(v.getTag() instanceof InviteItem) {
				resendInvite(((InviteItem) v.getTag()).id);
			}
			break;
			
		default:
			break;
		}
		
	}
	
	protected void handleItemAction(int index, InviteItem item) {
		
		// Group header rows have no id and cannot be deleted
		if(item.id != null) {
			deleteInvite(item.id);
		}
		
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();
		
		actionBar.setRightTextActionVisible(true);
		actionBar.setRightActionText(R.string.invite_editor);
	}
	
	@Override
	protected boolean shouldDelayLoad() {
		
		InviteInfo info = InviteData.getCachedInviteList();
		if(info != null && info.hasData()) {
			// The cached groups go through the same flattening as loaded data, so headers appear
			// the same way in both.
			setPageData(getDefaultIndex(), 1, flattenGroups(info.listInviteGroups));
			return true;
		}
		
		return false;
	}
	
	@Override
	protected void onLoadData(int index) {
		
		// The spinner appears only when the list is empty, so a refresh over rows already shown is
		// silent.
		if(isEmpty()) {
			showLoading();
		}
		
		InviteData.getInviteList(this, new InviteListLoadListener(this, index));
		
	}
	
	private void resendInvite(String id) {
		
		showLoading();
		
		InviteData.resend(this, id, new InviteListResultListener(this));
		
	}
	
	private void deleteInvite(String id) {
		
		showLoading();
		
		InviteData.delete(this, id, new InviteDeleteListener(this));
	}
	
	// Each non-empty group becomes a header item without id, followed by its invites
	ArrayList<InviteItem> flattenGroups(ArrayList<InviteGroup> groups) {
		ArrayList<InviteItem> items = new ArrayList<InviteItem>();
		
		if(groups != null) {
			for (InviteGroup inviteGroup : groups) {
				// Empty groups are skipped whole. For example, A with 2 invites, B with none and C
				// with 1 give five items: header A, 2 invites, header C, 1 invite.
				if(inviteGroup.hasItems()) {
					InviteItem group = new InviteItem();
					group.id = null;
					group.name = inviteGroup.name;
					items.add(group);
					
					items.addAll(inviteGroup.listInviteItems);
				}
			}
		}
		
		return items;
	}

}
