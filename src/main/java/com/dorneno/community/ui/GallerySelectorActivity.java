/*
 * Lets the user pick images from folders on the device and returns the chosen paths to the caller.
 * onCreate shows a loading state and posts a GalleryScanTask to the UI thread. The grid and the
 * folder list read the shared currentImages and folders lists in place, so changing those lists
 * and notifying the adapter is how the screen updates. The footer toggles a folder panel that a
 * masker view, the back key and action 0 also close. Each show or hide goes through onDataChanged,
 * which redraws the select button and the arrow. The select button ends the activity with
 * selectedImages under "extra.LIST".
 */
package com.dorneno.community.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorneno.community.R;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.ImageLoader2;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.widget.CommonViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class GallerySelectorActivity extends RootActivity implements AdapterView.OnItemClickListener{
	
	private static final int DEFAULT_LIMIT = 50;
	private static final int HALF_ALPHA = 0x3F000000;
	
	/**
	 * Stays at Integer.MAX_VALUE unless the caller passes "extra.SIZE"; it appears in the select
	 * button text as the upper figure.
	 */
	int maxCount = Integer.MAX_VALUE;
	boolean multipleSelection = false;
	
	private View maskerView = null;
	private ImageView arrowImage = null;
	private TextView folderText = null;
	TextView amountText = null;
	
	private Button selectButton = null;
	
	private LinearLayout folderLayout = null;
	private LinearLayout footerLayout = null;
	
	private ListView folderListView = null;
	
	ImageAdapter imageAdapter = null;
	
	HashSet<String> selectedSet = new HashSet<String>();
	
	List<String> currentImages = new ArrayList<String>();
	ArrayList<String> selectedImages = new ArrayList<String>();
	ArrayList<FolderInfo> folders = new ArrayList<FolderInfo>();
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_gallery_selector;
	}
	
	@Override
	protected void readMode() {
		super.readMode();
		// Without "extra.MULTIPLE" the screen runs in single mode, which hides the select button
		// and the check marks.
		multipleSelection = getIntent().getBooleanExtra("extra.MULTIPLE", false);
		maxCount = getIntent().getIntExtra("extra.SIZE", Integer.MAX_VALUE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ensureHandler();
	}
	
	@Override
	public void onBackPressed() {
		// While the folder panel is open, back only closes it, and a second press leaves the
		// activity.
		if(isFolderVisible()) {
			hideFolders();
			return;
		}
		
		System.gc();
		
		super.onBackPressed();
	}
	
	@Override
	public void onAction(int action, Object data) {
		switch (action) {
		case 0:
			if(isFolderVisible()) {
				hideFolders();
				break;
			}
			// Falls through to the default handling when the folder list is hidden
			
		default:
			super.onAction(action, data);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Tapping the footer toggles the folder panel, so it both opens and closes it.
		if(v == footerLayout) {
			if(isFolderVisible()) {
				hideFolders();
			} else {
				initAppComponents();
			}
		} else if(v == maskerView) {
			hideFolders();
		} else if(v == selectButton) {
			Intent data = new Intent();
			// The result carries selectedImages itself, in the order the paths were added.
			data.putStringArrayListExtra("extra.LIST", selectedImages);
			
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent == folderListView) {
			// The clicked row position goes through MeasureHelper.getDataPosition before it
			// indexes folders.
			FolderInfo folder = folders.get(MeasureHelper.getDataPosition(folderListView, position));
			
			// currentImages is the same list the ImageAdapter was built on, so it is cleared and
			// refilled in place rather than replaced, and notifyDataSetChanged then redraws the
			// grid with the new folder.
			currentImages.clear();
			currentImages.addAll(folder.getImagePaths());
			
			imageAdapter.notifyDataSetChanged();
			
			folderText.setText(folder.getName());
			
			amountText.setText(getString(R.string.gallery_amount_format, folder.getCount()));
			
			hideFolders();
			
			System.gc();
		}
	}
	
	@Override
	protected void initViews() {
		// The adapter keeps the currentImages reference, so later changes to that list reach the
		// grid without a new adapter.
		imageAdapter = new ImageAdapter(this, currentImages);
		
		GridView selectorView = (GridView) findViewById(R.id.gallery_selector_grid);
		selectorView.setAdapter(imageAdapter);
		
		arrowImage = (ImageView) findViewById(R.id.gallery_selector_image_arrow);
		
		folderText = (TextView) findViewById(R.id.gallery_selector_text_folder);
		amountText = (TextView) findViewById(R.id.gallery_selector_text_amount);
		
		footerLayout = (LinearLayout) findViewById(R.id.gallery_selector_layout_footer);
		footerLayout.setOnClickListener(this);
		
		folderLayout = (LinearLayout) findViewById(R.id.gallery_selector_layout_folder);
		// The panel starts hidden, and its visibility is the only state that isFolderVisible and
		// the arrow icon read.
		folderLayout.setVisibility(View.GONE);
		
		folderListView = (ListView) findViewById(R.id.id_list_dir);
		folderListView.setAdapter(new FolderAdapter(this, folders));
		folderListView.setOnItemClickListener(this);
		
		maskerView = findViewById(R.id.gallery_selector_view_masker);
		maskerView.setOnClickListener(this);
		
		selectButton = (Button) findViewById(R.id.gallery_selector_button_select);
		selectButton.setOnClickListener(this);
	}
	
	@Override
	protected void onDataChanged() {
		int count = selectedImages.size();
		
		// With nothing selected the button is disabled, so an empty result can't be returned this
		// way.
		selectButton.setEnabled(count > 0);
		
		if(multipleSelection) {
			selectButton.setVisibility(View.VISIBLE);
			// For example, 3 picked with no "extra.SIZE" formats 3 and Integer.MAX_VALUE into
			// gallery_select_format.
			selectButton.setText(getString(R.string.gallery_select_format, count, maxCount));
		} else {
			selectButton.setVisibility(View.GONE);
		}
		
		// The arrow points down while the panel is open and up while it is closed, so it must be
		// redrawn after each visibility change, which is why both initAppComponents and
		// hideFolders call this method.
		if(folderLayout.getVisibility() == View.VISIBLE) {
			arrowImage.setImageResource(R.drawable.ic_arrow_down);
		} else {
			arrowImage.setImageResource(R.drawable.ic_arrow_up);
		}
	}
	
	private void ensureHandler() {
		showLoading();
		
		runOnUiThread(new GalleryScanTask(this));
	}
	
	private void initAppComponents() {
		folderLayout.setVisibility(View.VISIBLE);
		
		onDataChanged();
	}
	
	private void hideFolders() {
		folderLayout.setVisibility(View.GONE);
		
		onDataChanged();
	}
	
	private boolean isFolderVisible() {
		return (folderLayout.getVisibility() == View.VISIBLE);
	}
	
	// Checks whether the file name has a png, jpg or jpeg extension
	boolean isImageFile(String filename) {
		try {
			// With no dot, lastIndexOf gives -1 and the extension becomes the whole name, so a
			// file named "png" passes, while "photo.JPG" gives "JPG" and passes because the
			// compare ignores case. A null name throws, is caught, and gives false.
			String ext = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
			return (ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg"));
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static class FolderInfo {
		
		String dirPath = null;
		String coverPath = null;
		
		List<String> fileNames = new ArrayList<String>();
		
		public int getCount() {
			return fileNames.size();
		}
		
		public String getName() {
			// For dirPath "/sdcard/DCIM/Camera" this returns "Camera"; a path without a slash is
			// returned whole.
			return dirPath.substring(dirPath.lastIndexOf("/") + 1);
		}
		
		// Full paths of the folder's images, newest first
		public ArrayList<String> getImagePaths() {
			ArrayList<String> imagePaths = new ArrayList<String>();
			for(String fileName : fileNames) {
				// Paths are built as dirPath, a slash, then the file name, so dirPath must not end
				// with a slash or the result holds two.
				imagePaths.add(dirPath + "/" + fileName);
			}
			
			Collections.reverse(imagePaths);
			
			return imagePaths;
		}
		
	}
	
	private static class FolderAdapter extends ArrayAdapter<FolderInfo> {
		
		public FolderAdapter(Context context, List<FolderInfo> objects) {
			super(context, 0, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommonViewHolder holder = createHolder(position, convertView, parent);
			
			FolderInfo folder = getItem(position);
			
			ImageView imageView = (ImageView) holder.findView(R.id.gallery_folder_item_image_cover);
			// The placeholder is set before loading so a recycled row doesn't show the previous
			// folder's cover while the new one loads.
			imageView.setImageResource(R.drawable.ic_list_image_rect);
			ImageLoader2.load(imageView, folder.coverPath, 0);
			
			holder.setText(R.id.gallery_folder_item_text_name, folder.getName());
			holder.setText(R.id.gallery_folder_item_text_amount, getContext().getString(R.string.gallery_amount_format, folder.getCount()));
			
			return holder.getRootView();
		}
		
		private CommonViewHolder createHolder(int position, View convertView, ViewGroup parent) {
			return CommonViewHolder.obtain(
					getContext(), convertView, parent,
					R.layout.list_item_gallery_folder, position);
		}
	}
	
	class ImageAdapter extends ArrayAdapter<String> {
		final GallerySelectorActivity activity = GallerySelectorActivity.this;
		
		public ImageAdapter(Context context, List<String> objects) {
			super(context, 0, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommonViewHolder holder = createHolder(position, convertView, parent);
			
			String imagePath = getItem(position);
			
			ImageView imageView = (ImageView) holder.findView(R.id.gallery_selector_item_image_content);
			ImageLoader2.load(imageView, imagePath, R.drawable.ic_list_image_rect);
			
			ImageView checkView = (ImageView) holder.findView(R.id.gallery_selector_item_image_check);
			if(multipleSelection) {
				checkView.setVisibility(View.VISIBLE);
				// The check is reset to off on every bind because rows are recycled, and it is
				// switched back on below only for selected paths.
				checkView.setImageResource(R.drawable.ic_button_check_off_normal);
			} else {
				checkView.setVisibility(View.GONE);
			}
			
			// A new listener is attached on each bind so it holds this row's path and check view,
			// not those of the image the recycled view showed before.
			holder.getRootView().setOnClickListener(new GalleryItemClickListener(this, imagePath, checkView));
			
			if(selectedImages.contains(imagePath)) {
				checkView.setImageResource(R.drawable.ic_button_check_on_normal);
				// The mask is set or cleared on every bind, again because a recycled cell may
				// still carry the state of another image.
				MeasureHelper.applyMask(imageView, HALF_ALPHA, true);
			} else {
				MeasureHelper.applyMask(imageView, HALF_ALPHA, false);
			}
			
			return holder.getRootView();
		}
		
		private CommonViewHolder createHolder(int position, View convertView, ViewGroup parent) {
			return CommonViewHolder.obtain(
					getContext(), convertView, parent,
					R.layout.grid_item_gallery_selector, position);
		}
		
	}
	
}
