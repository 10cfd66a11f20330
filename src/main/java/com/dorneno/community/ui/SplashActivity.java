/*
 * Start screen that decides where the app goes next. It shows an advertisement from the cached
 * splash data when there is any, counts down on a skip button, and routes to the wizard, login,
 * binding or main screen. The jump task is posted two seconds after onReady. The skip button
 * cancels the countdown and routes at once. Analytics and push sessions are paused and resumed
 * with the activity.
 */
package com.dorneno.community.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.dorneno.community.R;
import com.dorneno.community.data.SplashData;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.ComplexDao;
import com.dorneno.community.db.bean.AccountBean;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.ActivityUtils;
import com.lorravel.frame.util.DisplayHelper;

public class SplashActivity extends RootActivity {
	private static final int SHORT_DELAY_MS = 1000, LAUNCH_DELAY_MS = 2000;
	private static final int COUNTDOWN_SECONDS = 6;
	/**
	 * Seconds left shown on the skip button. It starts at 6 and is read by onDataChanged.
	 */
	int countdown = COUNTDOWN_SECONDS;
	
	private Button skipButton = null;
	
	ImageView advertImage = null;
	RelativeLayout advertLayout = null;
	SplashData.SplashInfo splashInfo = null;
	
	/**
	 * Package-visible so SplashCountdownTask and the skip handler can refer to it, and so the skip
	 * handler can remove it from the handler.
	 */
	final Runnable countdownTask = new SplashCountdownTask(this);
	private final Runnable jumpTask = new SplashShowTask(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_splash;
	}

	@Override
	protected boolean hasActionBar() {
		return false;
	}
	
	@Override
	protected boolean interceptBack() {
		// Returning true here means the back key is taken by the activity.
		return true;
	}

	@Override
	protected void onReady() {
		postTaskDelayed(jumpTask, LAUNCH_DELAY_MS);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	public void onClick(View view) {
		if (view == skipButton) {
			// The countdown is removed before routing so it cannot fire after this activity has
			// already moved on.
			handler.removeCallbacks(countdownTask);
			ensureHandler();
		}
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		hideActionBar();
	}

	@Override
	protected void initViews() {
		skipButton = (Button) findViewById(R.id.splash_button_skip);
		advertImage = (ImageView) findViewById(R.id.splash_image_advertise);
		advertLayout = (RelativeLayout) findViewById(R.id.splash_layout_advertise);
		// The advert area stays hidden until something else makes it visible. onDataChanged relies
		// on that visibility.
		advertLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onDataChanged() {
		// While the advert is hidden, the skip text is not updated. With countdown at 6 the format
		// fills in 6.
		if (advertLayout.getVisibility() == View.VISIBLE) {
			skipButton.setText(getString(R.string.splash_skip_format, countdown));
		}
	}

	@Override
	protected boolean shouldDelayLoad() {
		boolean result = false;
		SplashData.SplashInfo info = SplashData.getCachedInfo();
		// A load is delayed only when cached info exists and has data. The advert image then
		// starts loading from that cache.
		if (info != null && info.hasData()) {
			splashInfo = info;
			loadImage(advertImage, splashInfo.imageUrl, 0);
			result = true;
		}
		return result;
	}

	@Override
	protected void onLoadData(int loadState) {
		// The screen size is sent with the request, with width first and height second.
		int[] widthAndHeight = DisplayHelper.getScreenSize(this);
		SplashData.getInfo(getActivityContext(), widthAndHeight[0], widthAndHeight[1], new SplashDataListener(this));
	}
	
	/**
	 * Routing order: a changed wizard goes first; otherwise a logged-in account with a subdistrict
	 * goes to the main screen, one without a subdistrict goes to binding, and anyone else goes to
	 * login. Every branch ends with finish.
	 */
	final void ensureHandler() {
		if (ComplexDao.isWizardChanged(this)) {
			ActivityUtils.launch(this, WizardActivity.class);
		} else {
			AccountBean bean = new AccountDao(this).getBean();
			if (bean.isLogin()) {
				if (bean.hasSubdistrict()) {
					ActivityUtils.launch(this, MainActivity.class);
				} else {
					openActivity(BindEntryActivity.class);
				}
			} else {
				ActivityUtils.launch(this, LoginActivity.class);
			}
		}
		finish();
	}
}
