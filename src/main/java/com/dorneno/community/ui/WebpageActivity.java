/*
 * Web page screen that loads a URL given in the intent and ties WebView history to the back key
 * and to the action bar. The left action is named "close" and is shown only when there is history
 * to go back to. Subclasses can override the hooks to sync titles, catch links, add request
 * headers or set a page cookie before loading. loadData shows an empty state when the network is
 * unavailable.
 */
package com.dorneno.community.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dorneno.community.R;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.CookieHelper;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.frame.widget.RichWebView;

import java.util.Map;

public class WebpageActivity extends RootActivity {
	protected String pageTitle = null;
	protected String pageUrl = null;
	
	protected ProgressBar progressBar = null;
	protected RichWebView webView = null;
	protected WebpageChromeClient chromeClient = new WebpageChromeClient();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_webpage;
	}

	@Override
	protected void readMode() {
		super.readMode();
		pageTitle = getIntent().getStringExtra("extra.TITLE");
		pageUrl = getIntent().getStringExtra("extra.PAGE_URL");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With history, back goes to the previous page and the key is consumed. Without
			// history, control falls through to the default handling.
			if (webView.canGoBack()) {
				webView.goBack();
				result = true;
				break;
			}
			// fall through when there is no history to go back to
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	
	@Override
	public void onAction(int position, Object tag) {
		switch (position) {
		case 0:
			// Action 0 walks back through web history first and uses the default action only when
			// there is none.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				super.onAction(position, tag);
			}
			break;
		case 8:
			onBackPressed();
			break;
		default:
			super.onAction(position, tag);
			break;
		}
	}
	
	/**
	 * A null title or URL is not put into the intent, so readMode reads null for it.
	 */
	public static void start(Context context, String title, String pageUrl) {
		Intent intent = new Intent(context, WebpageActivity.class);
		if (title != null)
			intent.putExtra("extra.TITLE", title);
		if (pageUrl != null)
			intent.putExtra("extra.PAGE_URL", pageUrl);
		context.startActivity(intent);
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();
		if (StringUtils.isNotEmpty(pageTitle)) {
			actionBar.setTitleText(pageTitle);
		}
		actionBar.setLeftActionText(R.string.generic_close);
		
		progressBar = (ProgressBar) findViewById(R.id.webpage_progress_bar);
		chromeClient.setProgressBar2(progressBar);
		
		webView = (RichWebView) findViewById(R.id.webpage_web_view);
		webView.setWebViewClient(new WebpageWebViewClient());
		webView.setWebChromeClient(chromeClient);
	}
	
	@Override
	protected void onDataChanged() {
		// The close action is visible only while the page can go back. The padding is adjusted
		// after the change.
		if (webView.canGoBack()) {
			actionBar.setLeftTextActionVisible(true);
		} else {
			actionBar.setLeftTextActionVisible(false);
		}
		actionBar.adjustPadding();
	}

	@Override
	protected void loadData() {
		// When links are intercepted, the starting URL also gets its cookie before it loads.
		if (shouldInterceptUrls()) {
			openNestedPage(pageUrl);
		}
		
		if (checkNetwork(false)) {
			// Headers are asked for only when ensureHandler returns true. A null headers map falls
			// back to a plain load.
			if (ensureHandler()) {
				Map<String, String> headers = initAppComponents();
				if (headers != null) {
					webView.loadUrl(pageUrl, headers);
				} else {
					webView.loadUrl(pageUrl);
				}
			} else {
				webView.loadUrl(pageUrl);
			}
			setEmptyState(false, false, false);
		} else {
			// Offline, nothing is loaded and the empty state is shown with all three flags set.
			setEmptyState(true, true, true);
		}
	}
	
	// override by subclass if needed
	protected boolean shouldSyncTitle() {
		return true;
	}
	
	// override by subclass if needed
	protected boolean shouldInterceptUrls() {
		return false;
	}
	
	// override by subclass if needed
	protected boolean ensureHandler() {
		return false;
	}
	
	// override by subclass if needed
	protected String createLoadingDialog(String pageUrl) {
		return null;
	}
	
	// override by subclass if needed
	protected Map<String, String> initAppComponents() {
		return null;
	}
	
	protected void openNestedPage(String pageUrl) {
		String dialogTag = createLoadingDialog(pageUrl);
		if (StringUtils.isNotEmpty(dialogTag)) {
			CookieHelper.setCookie(this, pageUrl, dialogTag);
		}
	}
	
	private class WebpageChromeClient extends RichWebView.ProgressChromeClient {
		/**
		 * The last known canGoBack value. It lets the progress callback refresh the action bar
		 * only when it changes.
		 */
		private boolean lastCanGoBack = false;
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (shouldSyncTitle()) {
				actionBar.setTitleText(title);
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Progress events come often, so onDataChanged runs only when back navigation changes.
			if (lastCanGoBack != view.canGoBack()) {
				lastCanGoBack = view.canGoBack();
				onDataChanged();
			}
		}
	}
	
	private class WebpageWebViewClient extends RichWebView.UrlWebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links other than the starting page get the nested-page cookie. The decision on
			// loading is still left to the parent client.
			if (shouldInterceptUrls() && !StringUtils.isEqual(pageUrl, url)) {
				openNestedPage(url);
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
