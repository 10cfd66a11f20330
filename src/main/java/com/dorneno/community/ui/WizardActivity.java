/*
 * First-run guide that pages through three images and shows a next button only on the last page.
 * Pressing next saves AppConfig.defaultPage as the stored wizard version, then opens the main
 * screen if the user is logged in or the login screen if not, and closes itself.
 */
package com.dorneno.community.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dorneno.community.R;
import com.dorneno.community.api.AppConfig;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.ComplexDao;
import com.dorneno.community.db.bean.ComplexBean;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.ActivityUtils;
import com.lorravel.frame.widget.BannerIndicator;
import com.lorravel.frame.widget.BannerLayout;

import java.util.ArrayList;

public class WizardActivity extends RootActivity implements BannerLayout.BannerItemListener {
	/**
	 * The number of pages comes from this array. Adding an image adds a page, and the next button
	 * moves to the new last page.
	 */
	private static final int[] WIZARD_IMAGES = new int[] {
			R.drawable.img_wizard_1, R.drawable.img_wizard_2, R.drawable.img_wizard_3
	};
	
	private Button nextButton = null;
	private BannerLayout bannerLayout = null;
	private BannerIndicator bannerIndicator = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wizard;
	}
	
	@Override
	protected boolean hasActionBar() {
		return false;
	}

	@Override
	protected void onPreLayout() {
		// Set before the layout is built.
		setExitArmed(true);
	}

	@Override
	public void onClick(View view) {
		if (view == nextButton) {
			ensureHandler();
		}
	}

	@Override
	public void onItemBound(BannerLayout.BannerItem item, int position) {
		// This check runs on every page bind. It hides the button again when the user swipes back
		// from the last page.
		if (position == bannerLayout.getItemCount(false) - 1) {
			nextButton.setVisibility(View.VISIBLE);
		} else {
			nextButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(BannerLayout.BannerItem item, int position) { }

	@Override
	public void onItemImageRequested(BannerLayout.BannerItem item, int position, ImageView imageView) { }

	@Override
	public void onItemViewCreated(BannerLayout.BannerItem item, int position, View rootView) { }
	
	@Override
	protected void setupViews() {
		super.setupViews();
		hideActionBar();
	}
	
	@Override
	protected void initViews() {
		bannerIndicator = (BannerIndicator) findViewById(R.id.wizard_banner_indicator);
		bannerIndicator.setStrokeEnabled(false);
		bannerLayout = (BannerLayout) findViewById(R.id.wizard_banner_layout);
		bannerLayout.setBannerIndicator(bannerIndicator);
		bannerLayout.setEventListener(this);
		nextButton = (Button) findViewById(R.id.wizard_button_next);
		// Hidden at first, so the button appears only after the last page is bound.
		nextButton.setVisibility(View.GONE);
	}
	
	@Override
	protected void onLoadData(int loadState) {
		// Each page uses a local drawable id. The image callbacks above stay empty.
		ArrayList<BannerLayout.BannerItem> items = new ArrayList<BannerLayout.BannerItem>();
		for (int imageResId : WIZARD_IMAGES) {
			BannerLayout.BannerItem item = new BannerLayout.BannerItem();
			item.imageResId = imageResId;
			items.add(item);
		}
		bannerLayout.setItems(items);
	}
	
	private void ensureHandler() {
		ComplexDao complexDao = new ComplexDao(this);
		ComplexBean bean = complexDao.getBean();
		// The version is saved before navigation, so the stored wizard version is updated before
		// the next screen opens.
		bean.setWizardVersion(AppConfig.defaultPage);
		complexDao.updateBean(bean);
		
		if (AccountDao.isLogin(getActivityContext())) {
			ActivityUtils.launch(this, MainActivity.class);
		} else {
			ActivityUtils.launch(this, LoginActivity.class);
		}
		// Finishing after the launch keeps the wizard out of the back stack.
		finish();
	}
}
