/*
 * Shows a bottom share panel over a mask and sends a web page link to WeChat, either to a chat or
 * to the timeline. The page title, text and URL come from intent extras read in readMode. The
 * WeChat API object is created in onPreLayout before any button can use it. Tapping outside the
 * panel or on cancel fades the panel out and leaves the outcome to ShareAnimationListener. The
 * share buttons send the request and finish at once.
 */
package com.dorneno.community.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.dorneno.community.R;
import com.lorravel.frame.app.RootActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareActivity extends RootActivity {
	/**
	 * Private scene codes for shareToWeChat, turned into the SDK's own scene constants there.
	 */
	private static final int SCENE_SESSION = 0, SCENE_TIMELINE = 1;
	private static final int ANIMATION_DURATION_MS = 200;
	/**
	 * JPEG quality on a 0 to 100 scale, used for the thumbnail.
	 */
	private static final int JPEG_QUALITY = 80;
	
	private String shareTitle = null, shareContent = null;
	private String pageUrl = null;
	/**
	 * Set in ensureHandler. shareToWeChat and initAppComponents use it without a null check.
	 */
	private IWXAPI wxApi = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_share;
	}
	
	@Override
	protected boolean hasDefaultLayout() {
		return false;
	}

	@Override
	protected boolean hasActionBar() {
		return false;
	}

	@Override
	protected void readMode() {
		super.readMode();
		shareTitle = getIntent().getStringExtra("extra.TITLE");
		shareContent = getIntent().getStringExtra("extra.CONTENT");
		pageUrl = getIntent().getStringExtra("extra.PAGE_URL");
	}

	@Override
	protected void onPreLayout() {
		ensureHandler();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping the content area outside the panel acts the same as the cancel button.
		case R.id.share_layout_content:
		case R.id.share_button_cancel:
			setResult(RESULT_CANCELED);
			animatePanel(false);
			break;
		case R.id.share_button_wechat_session:
			shareToWeChat(SCENE_SESSION);
			finish();
			break;
		case R.id.share_button_wechat_timeline:
			shareToWeChat(SCENE_TIMELINE);
			finish();
			break;
		}
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();
		hideActionBar();
	}
	
	@Override
	protected void initViews() {
		// The mask fades in over 200 ms while the panel runs its own fade-in animation.
		AlphaAnimation maskAnim = new AlphaAnimation(0f, 1f);
		maskAnim.setDuration(ANIMATION_DURATION_MS);
		findViewById(R.id.share_view_masker).startAnimation(maskAnim);
		animatePanel(true);
	}
	
	private void animatePanel(boolean visible) {
		LinearLayout panel = (LinearLayout) findViewById(R.id.share_layout_panel);
		Animation animation;
		if (visible) {
			animation = AnimationUtils.loadAnimation(this, R.anim.sky_anim_fade_in);
		} else {
			animation = AnimationUtils.loadAnimation(this, R.anim.sky_anim_fade_out);
			// Only the fade-out has a listener, so what happens after a cancel is decided in
			// ShareAnimationListener.
			animation.setAnimationListener(new ShareAnimationListener(this));
		}

		panel.startAnimation(animation);
	}

	private void ensureHandler() {
		// The app is registered with WeChat right after the API is created, before any request is
		// sent.
		wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	private void shareToWeChat(int scene) {
		// If WeChat is missing or does not support the API, a toast is shown instead. The caller
		// still finishes the activity either way.
		if (initAppComponents()) {
			SendMessageToWX.Req wxReq = new SendMessageToWX.Req();
			
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = pageUrl;
			WXMediaMessage message = new WXMediaMessage(webpage);
			
			// A chat share uses the title with the content as the description. A timeline share
			// puts the content in both fields.
			switch (scene) {
			case SCENE_SESSION:
				message.title = shareTitle;
				message.description = shareContent;
				wxReq.scene = SendMessageToWX.Req.WXSceneSession;
				break;
			case SCENE_TIMELINE:
				message.title = shareContent;
				message.description = shareContent;
				wxReq.scene = SendMessageToWX.Req.WXSceneTimeline;
				break;
			}
			
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_share);
			message.thumbData = compressBitmap(thumb);
			
			wxReq.message = message;
			// The current time in milliseconds gives each request a transaction id.
			wxReq.transaction = String.valueOf(System.currentTimeMillis());
			wxApi.sendReq(wxReq);
		} else {
			showToast(R.string.share_wechat_not_support);
		}
	}
	
	private boolean initAppComponents() {
		// Both checks must pass: the app must be installed and must support the API.
		return wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
	}

	/**
	 * Returns null when the bitmap is null, so the message is sent with no thumbnail. Otherwise it
	 * returns the JPEG bytes.
	 */
	private byte[] compressBitmap(Bitmap bitmap) {
		byte[] result = null;
		if (bitmap != null) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, output);
			// The bitmap is recycled as soon as it is compressed, so it must not be used after
			// this call.
			bitmap.recycle();
			result = output.toByteArray();
			try {
				output.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}
}
