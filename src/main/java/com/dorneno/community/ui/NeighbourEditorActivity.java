/*
 * Lets the user write a neighbour post with text, attached images and one chosen tag, then
 * publishes it. Tags come from NeighbourData: shouldDelayLoad copies the cached list and calls
 * checkFirstItem on it, and onLoadData requests the list through NeighbourTagLoadListener. Image
 * paths come back from GalleryActionActivity in onActivityResult and are appended to imageUris,
 * which imageLayout redraws from. onDataChanged keeps the remaining-character label and the
 * publish button in step with the editor. Publishing passes hasTransition before ensureHandler
 * runs, and leaving with text or images asks for confirmation first.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.adapter.TagAdapter;
import com.dorneno.community.data.NeighbourData;
import com.dorneno.community.data.NeighbourData.TagInfo;
import com.dorneno.community.data.NeighbourData.TagItem;
import com.dorneno.community.widget.GridImageLayout;
import com.dorneno.community.widget.GridImageLayout.OnImageActionListener;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.widget.RichDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * 邻居发布
 */
public class NeighbourEditorActivity extends RootActivity implements OnItemClickListener, OnImageActionListener {

	/**
	 * Request code for the gallery pick; onActivityResult handles only results carrying this code.
	 */
	private static final int REQUEST_PICK = 1;
	/**
	 * Cap on attached images; the remaining count sent to the gallery and the number of
	 * multi-select paths accepted are both derived from it.
	 */
	private static final int MAX_IMAGE_COUNT = 9;

	/**
	 * Grid index of the add slot last tapped; it is sent to the gallery as extra.ID.
	 */
	private int selectedImageIndex = 0;
	/**
	 * Placeholder until onPreLayout reads the real limit from resources; onDataChanged subtracts
	 * the current text length from it.
	 */
	private int maxContentLength = Integer.MAX_VALUE;

	private TextView countText = null;

	TagAdapter adapter = null;
	private EditText contentEditor = null;
	private RichDialog discardDialog = null;
	private GridImageLayout imageLayout = null;

	/**
	 * Attached images in display order; each add or remove is followed by setImageUriList so the
	 * grid is rebuilt from this list.
	 */
	ArrayList<Uri> imageUris = new ArrayList<Uri>();
	/**
	 * The same list object is handed to TagAdapter, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	ArrayList<TagItem> tagItems = new ArrayList<TagItem>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_neighbour_editor;
	}

	@Override
	protected void onPreLayout() {
		// max content length
		maxContentLength = getResources().getInteger(R.integer.max_content_length);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_PICK:
				// A cancelled pick or a missing intent leaves the attached images untouched.
				if (resultCode == RESULT_OK && data != null) {
					// Multi-select results carry a list of file paths under extra.LIST; otherwise
					// a single path is read from extra.PATH.
					if (data.hasExtra("extra.LIST")) {
						ArrayList<String> list = data.getStringArrayListExtra("extra.LIST");
						// Accepts only as many paths as still fit: with 7 images attached and 4
						// paths returned, remain is 2 and only the first 2 paths are added.
						int remain = MAX_IMAGE_COUNT - imageUris.size();
						int size = Math.min(list.size(), remain);
						for (int i = 0; i < size; i++) {
							File file = new File(list.get(i));
							imageUris.add(Uri.fromFile(file));
						}
						// refresh list
						imageLayout.setImageUriList(imageUris);
						onDataChanged();
					} else {
						String path = data.getStringExtra("extra.PATH");
						File file = new File(path);
						imageUris.add(Uri.fromFile(file));
						// refresh list
						imageLayout.setImageUriList(imageUris);
						onDataChanged();
					}
				}
				break;
		}
	}

	/*******************************************************************************
	 * Action
	 ********************************************************************************/

	@Override
	public void onBackPressed() {
		// Any typed text or any attached image counts as unsaved work, so the discard dialog is
		// shown instead of closing.
		if (MeasureHelper.hasText(contentEditor) || imageUris.size() > 0) {
			initAppComponents();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onAction(int action, Object data) {
		switch (action) {
			// Action 8 goes through onBackPressed, so it gets the same discard check as the back
			// key.
			case 8:
				onBackPressed();
				break;
			// Publishing starts only when hasTransition passes; the keyboard is hidden before
			// ensureHandler shows its loading state.
			case 7:
				// handle right button
				if (hasTransition()) {
					// hide the soft keyboard first
					hideKeyboard();
					// publish
					ensureHandler();
				}
				break;
		}
		// The base handler still runs for every action after the local handling.
		super.onAction(action, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Single selection: after a tap only the tapped tag is checked, so getCheckedTagItem
		// returns that tag.
		int N = tagItems.size();
		for (int i = 0; i < N; i++) {
			TagItem item = tagItems.get(i);
			if (i == position) {
				item.checked = true;
			} else {
				item.checked = false;
			}
		}
		// notify
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onImageClicked(GridImageLayout parent, int index) {
		// Only the add slot opens the gallery; taps on existing thumbnails do nothing here.
		if (parent.isAddPosition(index)) {
			selectedImageIndex = index;
			// Tells the gallery how many more images may be chosen, e.g. 9 minus 3 attached gives
			// 6.
			int remain = MAX_IMAGE_COUNT - imageUris.size();
			Intent intent = new Intent(getActivityContext(), GalleryActionActivity.class);
			intent.putExtra("extra.ID", selectedImageIndex);
			intent.putExtra("extra.MULTIPLE", true);
			intent.putExtra("extra.SIZE", remain);
			startActivityForResult(intent, REQUEST_PICK);
		}
	}

	/**
	 * Removes by grid index, which lines up with imageUris because the grid is rebuilt from this
	 * list after each change.
	 */
	@Override
	public void onRemoveClicked(GridImageLayout parent, int index) {
		// remove selected image
		imageUris.remove(index);
		// refresh view
		imageLayout.setImageUriList(imageUris);
	}

	/*******************************************************************************
	 * Setup Layout
	 ********************************************************************************/

	@Override
	protected void setupViews() {
		// Replaces the back arrow with a text Cancel action on the left and a text publish action
		// on the right.
		super.setupViews();
		// action bar
		actionBar.setBackActionVisible(false);
		actionBar.setLeftTextActionVisible(true);
		actionBar.setLeftActionText(R.string.generic_cancel);
		actionBar.setRightTextActionVisible(true);
		actionBar.setRightActionText(R.string.neighbour_publish);
	}

	@Override
	protected void initViews() {
		// tag grid
		adapter = new TagAdapter(this, tagItems);
		GridView tagView = (GridView) findViewById(R.id.neighbour_editor_grid_tag);
		tagView.setAdapter(adapter);
		tagView.setOnItemClickListener(this);
		// fix scroll
		MeasureHelper.fixScroll(tagView);

		// count text
		countText = (TextView) findViewById(R.id.neighbour_editor_text_count);
		// content
		contentEditor = (EditText) findViewById(R.id.neighbour_editor_editor_content);
		addWatchedInput(contentEditor);

		// image list
		imageLayout = (GridImageLayout) findViewById(R.id.grid_image_layout);
		// Shows the add slot and sends thumbnail and remove taps to onImageClicked and
		// onRemoveClicked.
		imageLayout.setPickEnabled(true);
		imageLayout.setEventListener(this);
	}

	/**
	 * Shows characters left, e.g. a limit of 140 with 25 typed shows 115; the publish button is
	 * enabled only while isInputValid accepts the editor.
	 */
	@Override
	protected void onDataChanged() {
		// remain count
		countText.setText(String.valueOf(maxContentLength - contentEditor.length()));
		// check right button
		actionBar.setRightTextActionEnabled(MeasureHelper.isInputValid(contentEditor, true));
	}

	@Override
	protected boolean hasTransition() {
		// Publishing needs checkNetwork(true) and non-empty content. Only the empty-content case
		// shows a toast here.
		if (checkNetwork(true)) {
			if (contentEditor.length() <= 0) {
				showToast(R.string.neighbour_invalid_content);
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean shouldDelayLoad() {
		// Returns true only when the cache holds tags, after copying them into tagItems and
		// refreshing the grid; otherwise nothing is changed.
		TagInfo tagInfo = NeighbourData.getCachedTagList();
		if (tagInfo != null && tagInfo.hasData()) {
			// check first item
			tagInfo.checkFirstItem();
			// add tag items
			tagItems.clear();
			tagItems.addAll(tagInfo.listTagItems);
			// refresh list
			adapter.notifyDataSetChanged();
			// data ready
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onLoadData(int index) {
		// The loading indicator appears only while no tags are shown yet.
		if (tagItems.isEmpty()) {
			showLoading();
		}
		// get tag list
		NeighbourData.getTagList(getActivityContext(), new NeighbourTagLoadListener(this));
	}

	/*******************************************************************************
	 * Logic
	 ********************************************************************************/

	/**
	 * 发布内容
	 */
	private void ensureHandler() {
		// Nothing is sent when no tag is checked; otherwise the loading state is shown and
		// NeighbourPublishTask starts with the selected tag and the editor text.
		TagItem selected = getCheckedTagItem();
		if (selected != null) {
			showLoading();
			ArrayList uploadList = new ArrayList();
			String content = contentEditor.getText().toString();
			new NeighbourPublishTask(this, uploadList, selected, content).execute(new Void[] { null, null, null });
		}
	}

	/**
	 * 放弃编辑提示框
	 */
	private void initAppComponents() {
		// The dialog is built once and reused; its positive button is handled by
		// ExitDialogListener.
		if (discardDialog == null) {
			discardDialog = RichDialog.showOkCancel(this, getString(R.string.dialog_title_info), getString(R.string.dialog_message_discard), false);
			discardDialog.setPositiveListener(new ExitDialogListener(this));
		}
		discardDialog.show();
	}

	/**
	 * Returns the first checked tag in list order, or null when none is checked or the list is
	 * empty.
	 */
	final TagItem getCheckedTagItem() {
		for (TagItem item : tagItems) {
			if (item.checked) {
				return item;
			}
		}
		return null;
	}
}
