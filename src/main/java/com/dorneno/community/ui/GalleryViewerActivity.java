/*
 * Shows one or more images full screen in a ViewPager, one fragment per image. readMode picks the
 * source: the intent's data Uri as a single image, else a Uri list under "extra.URI", else a path
 * list under "extra.LIST". The pager adapter uses the same order, and each ImageFragment gets its
 * one source through its arguments. "extra.ID" sets the start page, and onPageSelected keeps
 * currentPosition and the page counter in step. Tapping an image closes the activity.
 */
package com.dorneno.community.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorneno.community.R;
import com.bumptech.glide.Glide;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.ImageLoader2;

import java.util.ArrayList;

public class GalleryViewerActivity extends RootActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	private int currentPosition = 0;
	private int backgroundColor = Color.BLACK;
	
	private boolean showPageNumber = true;
	
	private Uri singleUri = null;
	
	private ViewPager viewPager = null;
	private TextView pageText = null;
	
	private ArrayList<Uri> uriList = null;
	private ArrayList<String> pathList = null;
	
	@Override
	protected boolean hasDefaultLayout() {
		return false;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_gallery_viewer;
	}
	
	@Override
	protected void readMode() {
		super.readMode();
		
		// Only when the intent has no data Uri are the lists read; a Uri list wins over a path
		// list if both extras are present.
		singleUri = getIntent().getData();
		
		if(singleUri == null) {
			if(getIntent().hasExtra("extra.URI")) {
				uriList = getIntent().getParcelableArrayListExtra("extra.URI");
			} else if(getIntent().hasExtra("extra.LIST")) {
				pathList = getIntent().getStringArrayListExtra("extra.LIST");
			}
		}
		
		currentPosition = getIntent().getIntExtra("extra.ID", 0);
		// Fragments read this field from the activity in onCreateView, so it must be set here
		// before the pager creates them.
		backgroundColor = getIntent().getIntExtra("extra.COLOR", Color.BLACK);
		
		showPageNumber = getIntent().getBooleanExtra("extra.SHOW_PAGE", true);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public void onClick(View v) {
		// Each fragment registers this activity as its image's click listener, so any tap on a
		// shown image closes the viewer.
		if(v instanceof ImageView) {
			finish();
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	@Override
	public void onPageSelected(int currentItem) {
		currentPosition = currentItem;
		
		onDataChanged();
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();
		
		actionBar.setTitleText(null);
		// The action bar is made transparent and untitled so it sits over the image without hiding
		// it.
		actionBar.setBackgroundColor(getResources().getColor(R.color.transparent));
	}
	
	@Override
	protected void initViews() {
		pageText = (TextView) findViewById(R.id.gallery_viewer_text_page);
		
		viewPager = (ViewPager) findViewById(R.id.gallery_viewer_view_pager);
		viewPager.setAdapter(new ViewerPagerAdapter(getSupportFragmentManager()));
		// setCurrentItem runs before the listener is attached, so the jump to the start page
		// doesn't pass through onPageSelected.
		viewPager.setCurrentItem(currentPosition);
		viewPager.setOnPageChangeListener(this);
	}
	
	@Override
	protected void onDataChanged() {
		if(showPageNumber) {
			// A single Uri leaves size at 0, so the counter is never set or shown for one image
			// and keeps whatever state the layout gives it.
			int size = 0;
			if(uriList != null)
				size = uriList.size();
			else if(pathList != null)
				size = pathList.size();
			
			if(size > 0) {
				// Positions are zero-based, so page index 2 of 5 shows "3/5".
				String pageValue = String.format("%d/%d", currentPosition + 1, size);
				pageText.setText(pageValue);
				pageText.setVisibility(View.VISIBLE);
			}
		} else {
			pageText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Takes its source through constructors, kept in its arguments so that the no-argument
	 * constructor the FragmentManager restores it with finds it again, and reads backgroundColor
	 * from its activity. The lint check for the other constructors is suppressed. The support
	 * FragmentManager accepts only public static fragment classes.
	 */
	@SuppressLint("ValidFragment")
	public static class ImageFragment extends Fragment {
		
		private Uri imageUri = null;
		private String imagePath = null;
		
		private ImageView imageView = null;
		
		ProgressBar progressBar = null;
		
		public ImageFragment() {
		}
		
		public ImageFragment(Uri uri) {
			setArguments(new Bundle());
			getArguments().putParcelable("extra.URI", uri);
		}
		
		public ImageFragment(String path) {
			setArguments(new Bundle());
			getArguments().putString("extra.PATH", path);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			imageUri = getArguments().getParcelable("extra.URI");
			imagePath = getArguments().getString("extra.PATH");
			View rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
			// This cast means the fragment works only inside a GalleryViewerActivity; any other
			// host throws ClassCastException.
			rootView.setBackgroundColor(((GalleryViewerActivity) getActivity()).backgroundColor);
			
			imageView = (ImageView) rootView.findViewById(R.id.gallery_fragment_image);
			imageView.setOnClickListener((GalleryViewerActivity) getActivity());
			
			progressBar = (ProgressBar) rootView.findViewById(R.id.gallery_fragment_progress);
			// A Uri source starts with the progress bar hidden and a path source with it shown.
			if(imageUri != null) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
			
			return rootView;
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			
			// onActivityCreated runs after onCreateView, so the bar is visible for both sources
			// when the load starts.
			progressBar.setVisibility(View.VISIBLE);
			
			if(imageUri != null) {
				// Uris go through ImageLoader2 and paths through Glide, each with its own listener
				// that is given this fragment.
				ImageLoader2.loadUri(imageView, imageUri, 0, new UriImageLoadListener(this));
			} else {
				Glide.with(this)
				.load(imagePath)
				.listener(new StringImageLoadListener(this))
				.into(imageView);
			}
		}
		
	}
	
	/**
	 * FragmentStatePagerAdapter builds fragments on demand through getItem, which is why
	 * ImageFragment must be rebuildable from its arguments.
	 */
	private class ViewerPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

		public ViewerPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The checks follow readMode's priority: a single Uri, then the Uri list, then the
			// path list.
			if(singleUri != null)
				return 1;
			if(uriList != null)
				return uriList.size();
			if(pathList != null)
				return pathList.size();
			
			return 0;
		}

		@Override
		public Fragment getItem(int position) {
			if(singleUri != null)
				return new ImageFragment(singleUri);
			if(uriList != null)
				return new ImageFragment(uriList.get(position));
			if(pathList != null)
				return new ImageFragment(pathList.get(position));
			
			// Reached only when no source was given; getCount then returns 0, so the pager never
			// asks for an item.
			return null;
		}
		
	}
	
}
