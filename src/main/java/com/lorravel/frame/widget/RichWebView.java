/*
 * A WebView that routes link loading, image taps and load progress through its own helpers. The
 * constructor installs a UrlWebViewClient, which asks handleUrl whether to take over each
 * navigation, and a ProgressChromeClient, which drives an optional ProgressBar given through
 * setProgressBar. The click and long-click handlers store the latest hit test result, report image
 * hits to a UrlEventListener and leave the result for getHitImageUrl. initSettings sets a default
 * font size, UTF-8 text encoding and JavaScript.
 */
package com.lorravel.frame.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorravel.frame.util.DisplayHelper;
import com.lorravel.frame.util.PhoneUtils;
import com.lorravel.frame.util.ResUtils;

public class RichWebView extends WebView implements View.OnClickListener, View.OnLongClickListener {
    /**
     * When false, handleUrl declines every URL, so the client falls back to the base WebViewClient
     * decision.
     */
    private boolean overrideUrlLoading = true;
    private WebView.HitTestResult hitTestResult = null;
    private UrlEventListener eventListener = null;
    private UrlWebViewClient urlClient = null;
    private ProgressChromeClient chromeClient = null;
    
    public RichWebView(Context context) {
    	this(context, null);
    }
        
    public RichWebView(Context context, AttributeSet attr) {
        super(context, attr);
    	
    	urlClient = new UrlWebViewClient();
    	chromeClient = new ProgressChromeClient();
    	// In layout editor preview mode the clients, settings and listeners are all skipped.
    	if (!isInEditMode()) {
            setWebViewClient(urlClient);
            setWebChromeClient(chromeClient);
            initSettings();
            
            setOnClickListener(this);
            setOnLongClickListener(this);
    	}

    }

    @Override
    public void onClick(View v) {
        // The result is kept in a field so getHitImageUrl can read it after this callback.
        hitTestResult = getHitTestResult();

        if (isImageHit(hitTestResult)) {
            if (eventListener != null) {
                eventListener.onImageClick(this, hitTestResult.getExtra());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        hitTestResult = getHitTestResult();

        if (isImageHit(hitTestResult)) {
            if (eventListener != null) {
                eventListener.onImageLongClick(this, hitTestResult.getExtra());
            }
        }

        // Returning true consumes every long click, image or not, so no further long-click
        // handling runs.
        return true;
    }

    public static class UrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The view passed in must be a RichWebView or the cast throws. When handleUrl returns
            // false, the decision goes to the base class.
            RichWebView webView = (RichWebView) view;
            if (webView == null || !webView.handleUrl(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                return true;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling stops the page load at any certificate error instead of proceeding.
            handler.cancel();
        }
    }

    public static class ProgressChromeClient extends WebChromeClient {

        private ProgressBar progressBar = null;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches its maximum and shows again for any lower
                // value, such as the start of the next page.
                if (newProgress == progressBar.getMax()) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        public void setProgressBar2(ProgressBar progressBar2) {
            progressBar = progressBar2;
        }

    }

    public void setOnEventListener(UrlEventListener listener) {
        eventListener = listener;
    }

    public void setProgressBar(ProgressBar progressBar2) {
        chromeClient.setProgressBar2(progressBar2);
    }

    public void setOverrideUrlLoadingEnabled(boolean enabled) {
        overrideUrlLoading = enabled;
    }

    /**
     * Returns true to tell the client the URL has been taken care of. With overriding on, that
     * holds for every URL, including ones that are loaded again here.
     */
    public boolean handleUrl(String url) {
        boolean handled = true;

        if (overrideUrlLoading) {
            if (url.startsWith("geo:")) {
                // Consumed without any action.
            } else if (url.startsWith("tel:")) {
                // Example: "tel:123" passes "123" to PhoneUtils.callNumberWithConfirm.
                String phoneNumber = url.substring("tel:".length());
                PhoneUtils.callNumberWithConfirm(getContext(), phoneNumber, true);
            } else if (url.startsWith("mailto:")) {
                // Consumed without any action.
            } else {
                // Any other scheme is loaded into this same view rather than handed on.
                loadUrl(url);
            }
        } else {
            handled = false;
        }

        return handled;
    }

    public void loadHtml(String content) {
        // Both the base URL and the history URL are null, and the string is loaded as UTF-8 HTML.
        loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    public String getHitImageUrl() {
        // Reflects the last click or long click. Returns null before any click, or when that hit
        // was not an image.
        return isImageHit(hitTestResult) ? hitTestResult.getExtra() : null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = getSettings();
        if (settings != null) {
            int density = DisplayHelper.getDensityDpi(getContext());
            // Default font size is the named dimension converted from pixels to dp using
            // densityDpi. The guard avoids dividing by zero.
            if (density > 0) {
                // Example: 32 px at 320 dpi gives 32 * 160 / 320 = 16.
                int textSize = ResUtils.getDimensionPixelSizeByName(getContext(),
                        "sky_web_text_size");
                settings.setDefaultFontSize(textSize * DisplayMetrics.DENSITY_DEFAULT / density);
            }
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setJavaScriptEnabled(true);
        }
    }
    
    private boolean isImageHit(HitTestResult hitTestResult) {
    	// Plain images and images inside links count as image hits; any other type, or a missing
    	// result, does not.
    	if (hitTestResult != null) {
	        int result = hitTestResult.getType();
	        if (result == HitTestResult.IMAGE_TYPE
	                || result == HitTestResult.IMAGE_ANCHOR_TYPE
	                || result == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
	            return true;
	        } else {
	        	return false;
	        }
    	} else {
    		return false;
    	}
    }
    
    public interface UrlEventListener {
        void onImageLongClick(RichWebView webView, String url);
        void onImageClick(RichWebView webView, String url);
    }

}
