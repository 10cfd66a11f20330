package com.lorravel.frame.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorravel.frame.config.AppConstants;
import com.lorravel.frame.util.ActivityUtils;
import com.lorravel.frame.util.EventBusUtil;
import com.lorravel.frame.util.ImageLoader2;
import com.lorravel.frame.util.LogUtils;
import com.lorravel.frame.util.NetworkUtils;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.util.ToastUtils;
import com.lorravel.frame.widget.ActionBar;
import com.lorravel.frame.widget.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;

/**
 * A layout file that supports paging.
 */

public class PagerLayout extends LinearLayout implements View.OnClickListener, ActionBar.ActionBarListener {

    /**
     * Starts at the default page index; isFirstPage() compares against the same constant, so it
     * stays true until setPageIndex() changes the index.
     */
    protected int pageIndex = AppConstants.DEFAULT_PAGE_INDEX;
    protected int pageCount = 0;
    protected boolean dataRequested = false;
    protected boolean inProgress = false;
    /**
     * Guards both registration and unregistration, so repeated calls to either are no-ops. Android
     * throws when a receiver that is not registered is unregistered.
     */
    protected boolean receiverRegistered = false;

    // Optional. The top commonly used bar.
    protected ActionBar actionBar = null;
    // Content container, found by the name "sky_pager_layout_content".
    protected ViewGroup contentView = null;
    // Optional. The loading dialog box.
    protected LoadingDialog loadingDialog = null;
    // Optional. Process messages in the corresponding layout file.
    protected Handler pageHandler = null;
    // Optional. Listen to broadcast messages on the corresponding layout file.
    private BroadcastReceiver pageReceiver = new PagerReceiver(this);

    /**
     * The constructors do not build anything; a subclass must call setupPagerLayout() itself.
     */
    public PagerLayout(Context context) {
        this(context, null);
    }

    public PagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Methods that need to be overloaded in the LAYOUT layer (required).

    /**
     * Specified resource ID of the layout file's content view to be filled in PagerLayout.
     */
    protected int getContentLayoutId(Context context) {
        // Subclasses override this, because addContentView() inflates whatever ID it returns. The
        // base value 0 names no layout.
        return 0;
    }

    // Methods that are overloaded in the LAYOUT layer (optional).

    /**
     * Specify the default picture ID of the layout file.
     */
    protected int getDefaultImageId() {
        return 0;
    }

    /**
     * Specific image ID of each Item in the layout file.
     */
    protected int getItemDefaultImageId() {
        return 0;
    }

    /**
     * Specify the text ID when no record in the layout file.
     */
    protected int getEmptyTextId() {
        return 0;
    }

    /**
     * Specified image ID when no record in the layout file.
     */
    protected int getEmptyImageId() {
        return 0;
    }

    /**
     * Return true to register this layout with EventBus in setupPagerLayout() and unregister it in release().
     */
    protected boolean usesEventBus() {
        return false;
    }

    /**
     * Configure the Handler in the layout file.
     */
    protected void initPageHandler() {
        // A Handler built without an explicit Looper binds to the calling thread's Looper, so this
        // must run on a thread that has one, normally the UI thread.
        pageHandler = new PagerHandler(this);
    }

    /**
     * Return the Handler of the layout file, creating it on first use.
     */
    protected Handler getPageHandler() {
        // Created lazily, so initPageHandler() runs only on the first call while pageHandler is
        // still null.
        if (pageHandler == null) {
            initPageHandler();
        }
        return pageHandler;
    }

    /**
     * Configure the ReceiverFilter in the layout file.
     */
    protected void configureFilter(IntentFilter filter) {
    }

    /**
     * Process the broadcast in the layout file.
     */
    protected void onBroadcastReceived(Intent intent) {
        // Default handling only logs. PagerReceiver has already logged the same intent before
        // calling this.
        LogUtils.log(this, Log.INFO, "Received broadcast(" + intent + ")");
    }

    /**
     * Process the Handler message in the layout file.
     */
    protected void onHandleMessage(Message msg) {
    }

    /**
     * Builds the layout: adds the content view, finds and initializes views and data,
     * optionally loads data and registers with EventBus. Does nothing in edit mode.
     */
    protected void setupPagerLayout(boolean requestData) {
        // Skipped in the layout editor preview, so no inflation, loading or EventBus registration
        // happens there. The order below matters: findViews() searches the view added by
        // addContentView(), and initViews()/initData() rely on the fields findViews() sets.
        if (isInEditMode()) {
            return;
        }
        // 1.1 Add content View
        addContentView();
        // 1.2 Find sub-layout of content View
        findViews();
        // 1.3 Initialize data for sub-layout-views
        initViews();
        // 1.4 Preprocess data
        initData();
        // 1.5 Request for data
        if (requestData) loadData();
        // 1.6 Register EventBus Listener
        if (usesEventBus()) registerEvent(this);
    }

    /**
     * Registers or unregisters the page broadcast receiver.
     */
    protected void setBroadcastEnabled(boolean enabled) {
        // Both directions go through the receiverRegistered flag, so enabling twice registers the
        // receiver only once.
        if (enabled) registerPageReceiver();
        else unregisterPageReceiver();
    }

    /**
     * Set page title text in the title bar.
     */
    public void setTitle(int resId) {
        // Does nothing when the content layout has no view named "sky_pager_layout_action_bar".
        if (actionBar != null) actionBar.setTitleText(resId);
    }

    /**
     * Set page title text in the title bar.
     */
    public void setTitle(CharSequence title) {
        if (actionBar != null) actionBar.setTitleText(title);
    }

    /**
     * Marks data as requested and shows the default page.
     */
    public void loadData() {
        // Set before the page is shown, so isDataRequested() is already true inside
        // onPageChanged().
        dataRequested = true;
        // With the base canLoadPage(), which always returns false, this always takes the immediate
        // path.
        if (canLoadPage(pageIndex)) showDefaultPage(true);
        else showDefaultPage(false);
    }

    /**
     * Show the default page by calling onPageChanged(AppConstants.DEFAULT_PAGE_INDEX), delayed when requestData is true.
     */
    public void showDefaultPage(boolean requestData) {
        if (requestData) {
            // The page request is posted to this view's message queue and runs after
            // PAGE_DELAY_MS. Until then the task keeps a reference to this layout.
            postDelayed(new ShowPageTask(this), AppConstants.PAGE_DELAY_MS);
        } else {
            // Runs synchronously, inside the caller's stack.
            onPageChanged(AppConstants.DEFAULT_PAGE_INDEX);
        }
    }

    // Called when the page is switched; subclasses override it to request the page.
    public void onPageChanged(int pageIndex) {
    }

    // Check if the given page supports paging.
    public boolean canLoadPage(int pageIndex) {
        // Base answer is false; subclasses that page override it.
        return false;
    }

    // Jump back to the first page and reload the data.
    public void goToDefaultPage() {
        // Does not reset pageIndex here; onPageChanged() receives the default index and must
        // update state itself.
        onPageChanged(AppConstants.DEFAULT_PAGE_INDEX);
    }

    // Check if dataRequested is true.
    public boolean isDataRequested() {
        return dataRequested;
    }

    // Release resources when the Activity is destroyed.
    public void release() {
        // usesEventBus() must return the same value here as in setupPagerLayout(), so that
        // unregistration matches registration. Calling release() again does not unregister the
        // receiver twice.
        if (usesEventBus()) unregisterEvent(this);
        // Unregister broadcast
        unregisterPageReceiver();
    }

    /**
     * Inherit OnClickListener interface.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Inherit ActionBarListener interface.
     */
    @Override
    public void onAction(int action, Object result) {
    }

    /**
     * Subclass overrides the method for Event Bus callback.
     */
    @Subscribe
    public void onEvent(Object event) {
    }

    /**
     * Return the string of a <b>resource ID</b>.
     */
    protected String getStringById(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Return the string of a resource name.
     */
    protected String getStringByName(String name) {
        return ResUtils.getString(getContext(), name);
    }

    /**
     * Return the color of a resource ID.
     */
    protected int getColorById(int resId) {
        return ResUtils.getColor3(getContext(), resId);
    }

    /**
     * Interface function. Load image with image view and file path.
     */
    protected void loadImage(ImageView imageView, String photo, int defaultImageId) {
        ImageLoader2.load(imageView, photo, defaultImageId);
    }

    /**
     * Interface function. Load image with image view and file path.
     */
    protected static void loadImage(ImageView imageView, String photo, int defaultImageId, boolean zoomable, boolean appFilePath) {
        ImageLoader2.loadWithOptions(imageView, photo, defaultImageId, zoomable, appFilePath);
    }

    /**
     * Launch a activity by Intent.
     */
    protected void startIntent(android.content.Intent intent) {
        // Uses the view's Context. When that is not an Activity, Android requires
        // FLAG_ACTIVITY_NEW_TASK on the intent.
        getContext().startActivity(intent);
    }

    /**
     * Launch a activity without passing extra data.
     */
    public void startActivity2(Class<?> activityClass) {
        ActivityUtils.startActivity(getContext(), activityClass);
    }

    // Add content View
    protected void addContentView() {
        // The inflated content fills this layout in both directions.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        View contentView = ResUtils.inflateViewById(getContext(), getContentLayoutId(getContext()));
        addView(contentView, params);
    }

    // Find sub-layout of content View
    protected void findViews() {
        // ActionBar
        actionBar = (ActionBar) ResUtils.findViewByName(this, "sky_pager_layout_action_bar");
        // The action bar is optional. Its back button is hidden, and its actions are routed to
        // this layout's onAction().
        if (actionBar != null) {
            actionBar.setBackActionVisible(false);
            actionBar.setEventListener(this);
        }
        // Content view
        contentView = (ViewGroup) ResUtils.findViewByName(this, "sky_pager_layout_content");
    }

    // After findViews(), initialize views.
    protected void initViews() {
    }

    // After initViews(), initialize data.
    protected void initData() {
    }

    /**
     * The dialog is created once and reused on later calls.
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            String message = ResUtils.getString(getContext(), "sky_loading_data");
            loadingDialog = LoadingDialog.createAndShow(getContext(), message, false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Any exception from show(), such as a window that is no longer valid, is printed and
        // swallowed so the caller continues.
        try {
            loadingDialog.show();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public void hideLoading() {
        // The dialog is only dismissed, not cleared, so the next showLoading() reuses it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    // Set flag of paging loading.
    protected void markInProgress() {
        // Nothing in this class sets or reads this flag on its own; subclasses drive it through
        // these three methods.
        inProgress = true;
    }

    // Clear the flag of paging loading.
    protected void clearInProgress() {
        inProgress = false;
    }

    // Check whether the paging is in loading process.
    protected boolean isInProgress() {
        return inProgress;
    }

    // Paging Params
    public int getDefaultPageIndex() {
        return AppConstants.DEFAULT_PAGE_INDEX;
    }

    protected void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    protected int getPageIndex() {
        return pageIndex;
    }

    protected void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    protected int getPageCount() {
        return pageCount;
    }

    protected boolean isFirstPage() {
        return pageIndex == AppConstants.DEFAULT_PAGE_INDEX;
    }

    /**
     * Treats pageCount - 1 as the last index. For example, with pageCount 5 the last page is index
     * 4; with pageCount 0 the comparison is against -1.
     */
    protected boolean isLastPage() {
        return pageIndex == pageCount - 1;
    }

    // EventBus request.
    protected void registerEvent(Object object) {
        EventBusUtil.register(object);
    }

    protected void unregisterEvent(Object object) {
        EventBusUtil.unregister(object);
    }

    public void postEvent(Object eventObject) {
        EventBusUtil.post(eventObject);
    }

    // Toast
    protected void showToast(int resId) {
        ToastUtils.showToast(getContext(), resId);
    }

    // Toast
    public void showToast(String message) {
        ToastUtils.showToast(getContext(), message);
    }

    // Judging whether the network is in a state of connection.
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getContext());
    }

    // Check if the network is connected.
    protected boolean checkNetwork(boolean showTipMessage) {
        return NetworkUtils.checkNetwork(getContext(), showTipMessage);
    }

    // Register Receiver.
    private void registerPageReceiver() {
        // The flag is set before registering, so a second call during registration cannot register
        // the receiver twice.
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            // Subclasses add actions here; the receiver gets only broadcasts matching this filter.
            configureFilter(filter);
            getContext().registerReceiver(pageReceiver, filter);
        }
    }

    // Unregister Receiver.
    private void unregisterPageReceiver() {
        if (receiverRegistered) {
            // Cleared first, so the receiver is never unregistered twice.
            receiverRegistered = false;
            getContext().unregisterReceiver(pageReceiver);
        }
    }

}
