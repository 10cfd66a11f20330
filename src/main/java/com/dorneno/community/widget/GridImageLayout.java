/*
 * Shows up to maxCount images, either in a grid of three-tile rows or as one large image, taken
 * from local Uris or from small and large URL lists. Each list setter stores its data and then
 * runs updateVisibility and loadImages. Both of those read getImageCount, so Uris win over URLs.
 * In pick mode a "+" tile follows the last image and remove buttons appear, and clicks on either
 * go to OnImageActionListener. Other image clicks open GalleryViewerActivity. Tile sizes are set
 * later by the posted GridLayoutSizer and SoleImageSizer tasks.
 */
package com.dorneno.community.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorneno.community.R;
import com.dorneno.community.ui.GalleryViewerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorravel.frame.util.ImageLoader2;
import com.lorravel.frame.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GridImageLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * Grid shape shared with GridLayoutSizer; its product, 9, equals the length of each id table
	 * below.
	 */
	static int ROW_COUNT = 3;
	static int COLUMN_COUNT = 3;
	
	private static int SINGLE_IMAGE_COUNT = 1;
	private static int FOUR_IMAGE_COUNT = 4;
	private static int MAX_IMAGE_COUNT = ROW_COUNT * COLUMN_COUNT;
	/**
	 * Tiles in display order for the normal layout: image i goes into IMAGE_IDS[i].
	 */
	private static final int[] IMAGE_IDS = { 
		R.id.grid_image_0, R.id.grid_image_1, R.id.grid_image_2, R.id.grid_image_3,
		R.id.grid_image_4, R.id.grid_image_5, R.id.grid_image_6, R.id.grid_image_7, R.id.grid_image_8, 
	};
	/**
	 * Used for exactly four images outside pick mode. Positions 2 and 3 map to tiles 3 and 4, and
	 * tile 2 moves to position 4, where it stays hidden, so with three tiles per row the images
	 * form two rows of two.
	 */
	private static final int[] IMAGE_IDS_FOUR = { 
		R.id.grid_image_0, R.id.grid_image_1, R.id.grid_image_3,
		R.id.grid_image_4, R.id.grid_image_2, R.id.grid_image_5, R.id.grid_image_6, R.id.grid_image_7, R.id.grid_image_8, 
	};
	/**
	 * Listed in the same order as IMAGE_IDS, so button i removes image i.
	 */
	private static final int[] REMOVE_BUTTON_IDS = { 
		R.id.grid_button_remove_0, R.id.grid_button_remove_1, R.id.grid_button_remove_2, R.id.grid_button_remove_3,
		R.id.grid_button_remove_4, R.id.grid_button_remove_5, R.id.grid_button_remove_6, 
		R.id.grid_button_remove_7, R.id.grid_button_remove_8,
	};
	/**
	 * Reordered like IMAGE_IDS_FOUR, so each button stays with its tile.
	 */
	private static final int[] REMOVE_BUTTON_IDS_FOUR = { 
		R.id.grid_button_remove_0, R.id.grid_button_remove_1, R.id.grid_button_remove_3, R.id.grid_button_remove_4,
		R.id.grid_button_remove_2, R.id.grid_button_remove_5, R.id.grid_button_remove_6, 
		R.id.grid_button_remove_7, R.id.grid_button_remove_8,
	};
	
	/**
	 * Square tile edge in pixels, set by GridLayoutSizer; it is zero until that posted task has
	 * run.
	 */
	int tileWidth = 0;
	/**
	 * Load size for the sole image: GridLayoutSizer sets it to tileWidth, and SoleImageSizer then
	 * sets it to the parent's width.
	 */
	int tileHeight = 0;
	
	/**
	 * Must not exceed 9, because the loops index the id tables up to maxCount.
	 */
	private int maxCount = MAX_IMAGE_COUNT;
	private boolean pickEnabled = false;
	private boolean largeEnabled = false;
	private boolean cacheEnabled = false;
	private ImageView soleImage = null;
	LinearLayout soleLayout = null;
	LinearLayout line0Layout = null;
	LinearLayout line1Layout = null;
	LinearLayout line2Layout = null;
	private OnImageActionListener eventListener = null;
	private DisplayImageOptions displayOptions = null;
	/**
	 * Picked local images; when this list is non-empty it takes priority over both URL lists
	 * everywhere.
	 */
	private final ArrayList<Uri> imageUris = new ArrayList<Uri>();
	private final ArrayList<String> smallImageUrls = new ArrayList<String>();
	/**
	 * Read only for the sole image when largeEnabled is set, and for the viewer when there are no
	 * Uris.
	 */
	private final ArrayList<String> largeImageUrls = new ArrayList<String>();
	/**
	 * Last source loaded into each tile position, keyed by index, so a tile that already shows a
	 * Uri is not loaded again.
	 */
	private final HashMap<Integer, String> cachedUrls = new HashMap<Integer, String>();
	
	public GridImageLayout(Context context) {
		this(context, null);
	}
	
	public GridImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			soleLayout = (LinearLayout) findViewById(R.id.grid_layout_sole);
			line0Layout = (LinearLayout) findViewById(R.id.grid_layout_line_0);
			line1Layout = (LinearLayout) findViewById(R.id.grid_layout_line_1);
			line2Layout = (LinearLayout) findViewById(R.id.grid_layout_line_2);
			// Sizing is posted so that it runs after layout, when the parent's measured width and
			// the margins are available.
			line0Layout.post(new GridLayoutSizer(GridImageLayout.this));
			soleImage = (ImageView) findViewById(R.id.grid_image_sole_small);
			soleImage.setOnClickListener(this);
			// Listeners are attached once to all nine tiles and buttons; onClick tells them apart
			// by view class.
			for (int id : IMAGE_IDS) {
				findViewById(id).setOnClickListener(this);
			}
			for (int id : REMOVE_BUTTON_IDS) {
				findViewById(id).setOnClickListener(this);
			}
			updateVisibility();
		}
	}

	@Override
	public void onClick(View clickedView) {
		if (clickedView instanceof ImageView) {
			int index = indexOfImage(clickedView.getId());
			// In pick mode the tile just after the last image is the "+" tile, and a click on it
			// goes to the listener instead of the viewer.
			if (isAddPosition(index)) {
				if (eventListener != null) {
					eventListener.onImageClicked(GridImageLayout.this, index);
				}
			} else {
				// preview image
				Intent viewer = new Intent(getContext(), GalleryViewerActivity.class);
				viewer.putExtra("extra.ID", index);
				viewer.putExtra("extra.COLOR", 0xFF000000);
				// Uris take priority, matching what the grid shows; with neither list set, the
				// viewer gets only the index and the colour.
				if (imageUris.size() > 0) {
					// put uri array list, as it is Serializable
					viewer.putExtra("extra.URI", imageUris);
				} else if (largeImageUrls.size() > 0) {
					viewer.putExtra("extra.LIST", largeImageUrls);
				}
				getContext().startActivity(viewer);
			}
		} else if (clickedView instanceof Button) {
			int index = indexOfRemoveButton(clickedView.getId());
			// A remove click at the "+" position is ignored; updateVisibility never shows that
			// button anyway.
			if (!isAddPosition(index)) {
				if (eventListener != null) {
					eventListener.onRemoveClicked(GridImageLayout.this, index);
				}
			}
		}
	}
	
	public void setEventListener(OnImageActionListener listener) {
		eventListener = listener;
	}
	
	public void setMaxCount(int count) {
		maxCount = count;
	}
	
	/**
	 * Reloads only when enabling, so the "+" image is drawn into its slot; disabling only changes
	 * visibility.
	 */
	public void setPickEnabled(boolean enabled) {
		pickEnabled = enabled;
		updateVisibility();
		if (enabled) {
			loadImages();
		}
	}
	
	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}
	
	/**
	 * Must be called after inflation, because soleLayout is looked up in onFinishInflate.
	 */
	public void setLargeEnabled(boolean largeEnabled) {
		this.largeEnabled = largeEnabled;
		soleLayout.post(new SoleImageSizer(GridImageLayout.this));
	}
	
	/**
	 * The caller's elements are copied in, so later changes to the caller's list are not seen
	 * here.
	 */
	public void setImageUriList(ArrayList<Uri> uriList) {
		// clear and add new image uri array list
		imageUris.clear();
		imageUris.addAll(uriList);
		// update visibility of views
		updateVisibility();
		// load images
		loadImages();
	}
	
	/**
	 * Skips the reload when the new list has the same length and equal entries in order; for
	 * example, [a, b] after [a, b] does nothing, while [a, c] reloads. An empty list always counts
	 * as changed, so clearing the list still hides the grid.
	 */
	public void setSmallImageUrlList(ArrayList<String> urlList) {
		// check url list for updating
		boolean updateFlag = false;
		if (urlList.size() > 0 && urlList.size() == smallImageUrls.size()) {
			for (int i = 0; i < urlList.size(); i++) {
				if (!StringUtils.isEqual(urlList.get(i), smallImageUrls.get(i))) {
					updateFlag = true;
					break;
				}
			}
		} else {
			updateFlag = true;
		}
		// update gallery data if url list were changed
		if (updateFlag) {
			// clear and add new small url array list
			smallImageUrls.clear();
			smallImageUrls.addAll(urlList);
			// update visibility of views
			updateVisibility();
			// load images
			loadImages();
		}
	}
	
	/**
	 * Stores the list without reloading or relaying out, so set it before the small list if the
	 * sole image should use a large URL.
	 */
	public void setLargeImageUrlList(ArrayList<String> urlList) {
		// clear and add new large url array list
		largeImageUrls.clear();
		largeImageUrls.addAll(urlList);
	}
	
	/**
	 * Handles three cases. With Uris or in pick mode, tiles are filled in IMAGE_IDS order and a
	 * "+" is added after them. A single URL outside pick mode goes to the sole image. Any other
	 * URL list fills tiles, using the four-image order when there are exactly four.
	 */
	public void loadImages() {
		if (pickEnabled || imageUris.size() > 0) {
			final int count = Math.min(imageUris.size(), maxCount);
			for (int i = 0; i < count; i++) {
				final ImageView imageView = (ImageView) findViewById(IMAGE_IDS[i]);
				loadUriImage(imageView, i, imageUris.get(i), tileWidth);
			}
			// add "+"
			if (pickEnabled && count < maxCount) {
				// Forgets the cached Uri for the "+" slot, so a Uri later placed there is loaded
				// rather than skipped.
				cachedUrls.remove(count);
				((ImageView) findViewById(IMAGE_IDS[count])).setImageResource(R.drawable.ic_gallery_add);
			}
		} else if (smallImageUrls.size() > 0) {
			// A single URL is shown large only outside pick mode, matching the sole-layout case in
			// updateVisibility.
			if (!pickEnabled && smallImageUrls.size() == SINGLE_IMAGE_COUNT) {
				if (largeEnabled && largeImageUrls.size() > 0) {
					loadUrlImage(soleImage, 0, largeImageUrls.get(0), tileHeight);
				} else {
					loadUrlImage(soleImage, 0, smallImageUrls.get(0), tileHeight);
				}
			} else {
				final int count = Math.min(smallImageUrls.size(), maxCount);
				// Must choose the same table as updateVisibility, or images would load into hidden
				// tiles.
				final int[] imageIds = (!pickEnabled && count == FOUR_IMAGE_COUNT ? 
						IMAGE_IDS_FOUR : IMAGE_IDS); 
				for (int i = 0; i < count; i++) {
					final ImageView imageView = (ImageView) findViewById(imageIds[i]);
					loadUrlImage(imageView, i, smallImageUrls.get(i), tileWidth);
				}				
			}
		}
	}
	
	/**
	 * True only in pick mode, when there is room left and index equals the image count; for
	 * example, with 3 images and maxCount 9, index 3 is the "+" and indexes 2 and 4 are not.
	 */
	public boolean isAddPosition(int index) {
		if (pickEnabled) {
			final int count = getImageCount();
			if (count < maxCount) {
				if (index == count) {
					return true;
				}
			}
		}
		return false;
	}
	
	private void updateVisibility() {
		int count = getImageCount();
		// prepare to display "+"
		if (pickEnabled && count < maxCount) {
			// For example, 3 picked images become 4 tiles, which opens the second row.
			count++;
		}
		
		if (count > 0) {
			// The pickEnabled check keeps a lone "+" tile, with zero images, out of the sole
			// layout.
			if (!pickEnabled && count == SINGLE_IMAGE_COUNT) {
				setVisibility(VISIBLE);
				soleLayout.setVisibility(VISIBLE);
				line0Layout.setVisibility(GONE);
				line1Layout.setVisibility(GONE);
				line2Layout.setVisibility(GONE);
			} else {
				int[] imageIds = (!pickEnabled && count == FOUR_IMAGE_COUNT ? 
						IMAGE_IDS_FOUR : IMAGE_IDS); 
				int[] buttonIds = (!pickEnabled && count == FOUR_IMAGE_COUNT ? 
						REMOVE_BUTTON_IDS_FOUR : REMOVE_BUTTON_IDS); 
				// Walks all maxCount tiles, so tiles left over from a longer list are hidden.
				for (int i = 0; i < maxCount; i++) {
					final ImageView imageView = (ImageView) findViewById(imageIds[i]);
					imageView.setVisibility(i < count ? VISIBLE : GONE);
					final Button removeButton = (Button) findViewById(buttonIds[i]);
					removeButton.setVisibility(GONE);
					// Only real images in pick mode get a remove button; the "+" tile and view
					// mode get none.
					if (pickEnabled && i < count && !isAddPosition(i)) {
						removeButton.setVisibility(VISIBLE);
					}
				}
				setVisibility(VISIBLE);
				soleLayout.setVisibility(GONE);
				line0Layout.setVisibility(VISIBLE);
				// Rows open by tile count: 1-3 tiles use one row, 4-6 use two, and 7-9 use three.
				if (count > COLUMN_COUNT) {
					line1Layout.setVisibility(VISIBLE);
				} else {
					line1Layout.setVisibility(GONE);
				}
				if (count > COLUMN_COUNT * 2) {
					line2Layout.setVisibility(VISIBLE);
				} else {
					line2Layout.setVisibility(GONE);
				}
			}
		} else {
			setVisibility(GONE);
		}
	}
	
	/**
	 * Counts only the active source, capped at maxCount; the "+" tile is not included.
	 */
	private int getImageCount() {
		return (imageUris.size() > 0 ? Math.min(imageUris.size(), maxCount) : 
			(smallImageUrls.size() > 0 ? Math.min(smallImageUrls.size(), maxCount) : 0));		
	}
	
	/**
	 * Maps a tile id back to an image index using the same table the current mode displays with.
	 * Outside pick mode a single image always maps to 0, and ids that are not found give -1.
	 */
	private int indexOfImage(int id) {
		if (pickEnabled) {
			for (int i = 0; i < IMAGE_IDS.length; i++) {
				if (id == IMAGE_IDS[i]) {
					return i;
				}
			}
		} else {
			int count = getImageCount();
			if (count == SINGLE_IMAGE_COUNT) {
				return 0;
			} else if (count == FOUR_IMAGE_COUNT) {
				for (int i = 0; i < IMAGE_IDS_FOUR.length; i++) {
					if (id == IMAGE_IDS_FOUR[i]) {
						return i;
					}
				}
			} else {
				for (int i = 0; i < IMAGE_IDS.length; i++) {
					if (id == IMAGE_IDS[i]) {
						return i;
					}
				}
			}
		}
		return -1;
	}
	
	/**
	 * Remove buttons are visible only in pick mode, where the plain table applies; an unknown id
	 * gives -1.
	 */
	private int indexOfRemoveButton(int id) {
		if (pickEnabled) {
			for (int i = 0; i < REMOVE_BUTTON_IDS.length; i++) {
				if (id == REMOVE_BUTTON_IDS[i]) {
					return i;
				}
			}
		} else {
			int count = getImageCount();
			if (count == FOUR_IMAGE_COUNT) {
				for (int i = 0; i < REMOVE_BUTTON_IDS_FOUR.length; i++) {
					if (id == REMOVE_BUTTON_IDS_FOUR[i]) {
						return i;
					}
				}
			} else {
				for (int i = 0; i < REMOVE_BUTTON_IDS.length; i++) {
					if (id == REMOVE_BUTTON_IDS[i]) {
						return i;
					}
				}
			}
		}
		return -1;
	}
	
	/**
	 * Loads only when the position's cached Uri differs, so repeated loadImages calls reload just
	 * the tiles that changed.
	 */
	private void loadUriImage(ImageView imageView, int position, Uri uri, int size) {
		if (uri != null) {
			final String cachedUrl = cachedUrls.get(position);
			if (!StringUtils.isEqual(cachedUrl, uri.toString())) {
				cachedUrls.put(position, uri.toString());
				ImageLoader2.loadUri(imageView, uri, R.drawable.ic_list_image_square, null);
			}
		}
	}
	
	private void loadUrlImage(ImageView imageView, int position, String url, int size) {
		if (url != null) {
			// Built once and reused. It caches on disk and in memory, shows the placeholder while
			// loading and on failure, and uses RGB_565, which needs half the bytes per pixel of
			// ARGB_8888.
			if (displayOptions == null) {
				final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
				builder.cacheOnDisk(true);
				builder.cacheInMemory(true);
				builder.showImageOnLoading(R.drawable.ic_list_image_square);
				builder.showImageOnFail(R.drawable.ic_list_image_square);
				builder.considerExifParams(false);
				builder.bitmapConfig(Bitmap.Config.RGB_565);
				displayOptions = builder.build();
			}
			String loadingUrl = url;
			if (cacheEnabled) {
				final String cachedUrl = cachedUrls.get(position);
				if (!StringUtils.isEqual(cachedUrl, url)) {
					cachedUrls.put(position, url);
				}
			}
			// With more than one image, a sized load at the tile edge is used; a single image goes
			// through ImageLoader with displayOptions instead.
			if (getImageCount() > 1) {
				ImageLoader2.loadSized(imageView, loadingUrl, R.drawable.ic_list_image_square, size, size);
			} else {
				ImageLoader.getInstance().displayImage(loadingUrl, imageView, displayOptions);
			}
		}
	}
	
	/**
	 * In pick mode onImageClicked receives the "+" index, which equals the current image count,
	 * and onRemoveClicked receives the index of the image to remove.
	 */
	public interface OnImageActionListener {
		public void onImageClicked(GridImageLayout view, int position);
		public void onRemoveClicked(GridImageLayout view, int position);		
	}
	
}
