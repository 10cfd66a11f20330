package com.lorravel.frame.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorravel.frame.config.AppConstants;
import com.lorravel.frame.config.RuntimeFlags;
import com.lorravel.frame.util.ActivityUtils;
import com.lorravel.frame.util.EventBusUtil;
import com.lorravel.frame.util.ImageLoader2;
import com.lorravel.frame.util.KeyboardUtils;
import com.lorravel.frame.util.NetworkUtils;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.util.ToastUtils;
import com.lorravel.frame.widget.ActionBar;
import com.lorravel.frame.widget.EmptyLayout;
import com.lorravel.frame.widget.LoadingDialog;
import com.lorravel.frame.widget.RichDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Base activity class.
 */
public class RootActivity extends FragmentActivity implements DialogInterface.OnCancelListener, Handler.Callback, TextWatcher, View.OnClickListener, ActionBar.ActionBarListener, EmptyLayout.OnRetryListener {

    /**
     * Default mode.
     */
    public static final int DEFAULT_MODE = 2;
    public static final int FLAG_EXTRA = 256;
    /**
     * Gravity of the drawer (left).
     */
    private static final int DRAWER_GRAVITY_LEFT = 3;
    /**
     * Close delay.
     */
    private static final int DRAWER_CLOSE_DELAY = 100;
    /**
     * Current mode.
     */
    protected int mode = DEFAULT_MODE;
    /**
     * Current page index.
     */
    protected int pageIndex = AppConstants.DEFAULT_PAGE_INDEX;
    /**
     * Total pages.
     */
    protected int totalPages = 0;
    /**
     * Flag to indicate loading.
     */
    protected boolean loading = false;
    /**
     * Flag to indicate exiting.
     */
    protected boolean exitArmed = false;
    /**
     * Last time pressing the back key.
     */
    protected long lastBackPressTime = 0L;
    /**
     * Handler instance to manage all task messages.
     */
    public Handler handler = null;
    /**
     * Action bar.
     */
    protected ActionBar actionBar = null;
    /**
     * Empty layout shown when no data to show.
     */
    protected EmptyLayout emptyLayout = null;
    /**
     * Drawer layout.
     */
    protected DrawerLayout drawerLayout = null;
    /**
     * Fragment container.
     */
    protected FrameLayout contentLayout = null;
    /**
     * Loading dialog.
     */
    protected LoadingDialog loadingDialog = null;
    /**
     * Intercept touch events.
     */
    protected SwipeBackHelper touchInterceptor = null;
    /**
     * Watched text input's helper reference.
     */
    protected ArrayList<EditText> watchedInputs = null;
    /**
     * Pending call queue.
     */
    protected ArrayList<Call<?>> pendingCalls = null;

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init custom objects before setting up views.
        onPreCreate();

        // Should set this before onSetupViews
        onPreLayout();

        // Read extras
        readMode();

        // Init app components
        initAppComponents();

        // Setup views
        setupViews();

        // Init views
        initViews();

        // Load data
        loadData();

        // Update views on data set changed
        onDataChanged();

        // Called when all objects are ready
        onReady();

        // Register EventBus
        if (usesEventBus()) {
            registerEventBus(this);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Notify app manager activity is resumed
        AppManager.getInstance().onNetworkRestored(this);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();

        // Notify app manager activity is stopped
        AppManager.getInstance().onNetworkLost(this);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregister EventBus
        if (usesEventBus()) {
            unregisterEventBus(this);
        }

        cancelCalls();
        clearWatchedInputs();
        dismissLoading();

        // Remove managed activity
        AppManager.getInstance().removeActivity(this);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#dispatchTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchInterceptor == null || !touchInterceptor.onTouchEvent(event)) {
            return super.dispatchTouchEvent(event);
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (interceptBack()) {
                return true;
            }

            // If the drawer is open, close it first before exiting
            if (isDrawerOpen()) {
                closeDrawerThenOpen(null);
                return true;
            } else if (exitArmed && event.getRepeatCount() == 0) {
                // Confirm with a dialog, or require pressing back twice
                if (RuntimeFlags.confirmExit) {
                    showExitConfirm();
                    return true;
                } else {
                    if ((System.currentTimeMillis() - lastBackPressTime) > AppConstants.EXIT_INTERVAL) {
                        Toast.makeText(this, ResUtils.getString(this, "sky_prompt_exit_app"), Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                        return true;
                    } else {
                        AppManager.getInstance().restartApp(getBaseContext());
                        return true;
                    }
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (drawerLayout != null) {
            toggleDrawer();
            return true;
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#setTitle(int)
     */
    @Override
    public void setTitle(int resId) {
        if (actionBar != null) {
            actionBar.setTitleText(resId);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#setTitle(java.lang.CharSequence)
     */
    @Override
    public void setTitle(CharSequence title) {
        if (actionBar != null) {
            actionBar.setTitleText(title);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable editable) {
        onDataChanged();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
    }

    /*
     * (non-Javadoc)
     * @see android.os.Handler.Callback#handleMessage(android.os.Message)
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see ActionBar.ActionBarListener#onAction(int, java.lang.Object)
     */
    @Override
    public void onAction(int action, Object data) {
        switch (action) {
            case 0:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see EmptyLayout.OnRetryListener#onRetry(EmptyLayout)
     */
    @Override
    public void onRetry(EmptyLayout emptyView) {
        onLoadData(pageIndex);
    }

    /**
     * Receive posted event.
     */
    @Subscribe
    public void onEvent(Object event) {
    }

    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (dialog == loadingDialog) {
            onLoadingCanceled();
        }
    }

    /**
     * Gets activity context.
     */
    public Context getActivityContext() {
        return this;
    }

    /**
     * Gets localized string resource.
     */
    public String getLocalString(String key) {
        return ResUtils.getString(this, key);
    }

    /**
     * Adds a pending call.
     */
    public void addCall(Call<?> call) {
        if (call != null) {
            if (pendingCalls == null) {
                pendingCalls = new ArrayList<Call<?>>();
            }

            pendingCalls.add(call);
        }
    }

    /**
     * Removes a pending call.
     */
    public void removeCall(Call<?> call) {
        if (call != null && pendingCalls != null) {
            pendingCalls.remove(call);
        }
    }

    /**
     * Cancels all pending calls.
     */
    public void cancelCalls() {
        if (pendingCalls != null) {
            int callCount = pendingCalls.size();

            if (callCount > 0) {
                for (int i = callCount - 1; i >= 0; i--) {
                    pendingCalls.get(i).cancel();
                    pendingCalls.remove(i);
                }
            }
        }
    }

    /**
     * Adds a {@link EditText} to watched inputs. When any text changes, it will call {@link #onDataChanged()},
     * call {@link #removeWatchedInput(EditText)} to stop watching.
     */
    public void addWatchedInput(EditText input) {
        if (input != null) {
            if (watchedInputs == null) {
                watchedInputs = new ArrayList<EditText>();
            }

            input.addTextChangedListener(this);
            watchedInputs.add(input);
        }
    }

    /**
     * Stops watching text input changes.
     */
    public void removeWatchedInput(EditText input) {
        if (input != null && watchedInputs != null) {
            input.removeTextChangedListener(this);
            watchedInputs.remove(input);
        }
    }

    /**
     * Removes all watched inputs.
     */
    public void clearWatchedInputs() {
        if (watchedInputs != null) {
            int inputCount = watchedInputs.size();

            if (inputCount > 0) {
                for (int i = inputCount - 1; i >= 0; i--) {
                    watchedInputs.get(i).removeTextChangedListener(this);
                    watchedInputs.remove(i);
                }
            }
        }
    }

    /**
     * Reads extra mode.
     */
    protected void readMode() {
        mode = getIntent().getIntExtra("skyline.extra.MODE", DEFAULT_MODE);
    }

    /**
     * Prepare flag which indicates exit confirm is waiting.
     */
    protected void setExitArmed(boolean exit) {
        exitArmed = exit;
    }

    /**
     * Shows action bar.
     */
    protected void showActionBar() {
        actionBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides action bar.
     */
    protected void hideActionBar() {
        actionBar.setVisibility(View.GONE);
    }

    /**
     * Sets visibility of back button in action bar.
     */
    protected void setBackButtonVisible(boolean visible) {
        actionBar.setBackActionVisible(visible);
    }

    /**
     * Set whether to keep screen on.
     */
    protected void setKeepScreenOn(boolean value) {
        if (value) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Get window's decor view.
     */
    protected ViewGroup getDecorView2() {
        ViewGroup group = null;

        try {
            group = (ViewGroup) getWindow().getDecorView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return group;
    }

    /**
     * Initialize custom objects before {@link #setupViews()}.
     */
    protected void onPreCreate() {
    }

    /**
     * Called when all objects are ready.
     */
    protected void onReady() {
    }

    /**
     * Called before setting layouts.
     */
    protected void onPreLayout() {
    }

    /**
     * Whether this activity has a default content layout to house the fragments.
     *
     */
    protected boolean hasDefaultLayout() {
        return true;
    }

    /**
     * Whether this activity has an empty data layout.
     *
     */
    protected boolean hasEmptyLayout() {
        return false;
    }

    /**
     * Whether this activity's empty data layout should be visible.
     *
     */
    protected boolean isEmptyVisible() {
        return false;
    }

    /**
     * Whether to keep screen on. This only can be called in {@link #setupViews()} or before it.
     */
    protected boolean isKeepScreenOn() {
        return false;
    }

    /**
     * Whether touch events go through {@link #touchInterceptor}.
     */
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Intercept the pressing back key event. You can return {@code true} to prevent finishing the activity.
     *
     */
    protected boolean interceptBack() {
        return false;
    }

    /**
     * Whether this activity will use EventBus to pass messages.
     */
    protected boolean usesEventBus() {
        return false;
    }

    /**
     * Returns the activity's layout id.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Get the content view if any.
     */
    protected View getContentView() {
        return null;
    }

    /**
     * Get the empty layout's string.
     */
    protected int getEmptyTextId() {
        return 0;
    }

    /**
     * Setup user interface.
     */
    protected void setupViews() {
        // To keep screen on, force to set this before calling setContentView.
        if (isKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Content view
        if (hasDefaultLayout()) {
            setContentView(ResUtils.getLayoutId(this, "sky_activity_root"));

            int layoutId = getLayoutId();
            View contentView = getContentView();

            contentLayout = (FrameLayout) ResUtils.findViewByName(this, "sky_root_layout_content");
            if (contentView != null) {
                contentLayout.addView(contentView);
            } else if (layoutId != 0) {
                contentLayout.addView(ResUtils.inflateViewById(this, layoutId));
            }
        } else {
            setContentView(getLayoutId());
        }

        // Drawer layout
        drawerLayout = (DrawerLayout) ResUtils.findViewByName(this, "sky_root_layout_drawer");

        // Action bar
        actionBar = (ActionBar) ResUtils.findViewByName(this, "sky_root_action_bar");
        actionBar.setTitleText(getTitle());
        actionBar.setBackActionVisible(true);
        actionBar.setEventListener(this);

        // Empty layout
        if (hasEmptyLayout()) {

            if (contentLayout == null) {
                contentLayout = (FrameLayout) ResUtils.findViewByName(this, "sky_root_layout_content");
            }

            emptyLayout = (EmptyLayout) ResUtils.findViewByName(this, "sky_root_empty_layout");
            emptyLayout.setMutualView(contentLayout);
            emptyLayout.setEmptyTextId(getEmptyTextId());
            emptyLayout.setEventListener(this);

            if (isEmptyVisible()) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Initialize views.
     */
    protected void initViews() {
    }

    /**
     * Update views when data changed.
     */
    protected void onDataChanged() {

    }

    /**
     * Sets the state of empty layout.
     */
    public void setEmptyState(boolean empty, boolean loading, boolean reverse) {
        if (emptyLayout != null) {
            emptyLayout.showState(empty, loading, reverse);
        }
    }

    /**
     * Shows a confirm dialog to prevent a user from exiting.
     */
    protected void showExitConfirm() {
        RichDialog.showConfirm(this, ResUtils.getString(this, "sky_dialog_title_info"), ResUtils.getString(this, "sky_dialog_message_exit_app"), true).setPositiveListener(new RestartDialogListener(this));
    }

    /**
     * Load data.
     */
    protected void loadData() {
        if (shouldDelayLoad()) {
            new Handler().postDelayed(new ShowPageTask(this), AppConstants.LOAD_DELAY);
        } else {
            onLoadData(AppConstants.DEFAULT_PAGE_INDEX);
        }
    }

    /**
     * Loads data of the given page index.
     */
    protected void onLoadData(int index) {
    }

    /**
     * Whether loading data is delayed after the views are set up.
     */
    protected boolean shouldDelayLoad() {
        return false;
    }

    /**
     * Loads data from the default page index.
     */
    public void retryLoad() {
        onLoadData(AppConstants.DEFAULT_PAGE_INDEX);
    }

    /**
     * Opens the specific activity.
     */
    public void openActivity(Class<?> classesOrNull) {
        ActivityUtils.startActivity(this, classesOrNull);
    }

    /**
     * Opens the specific activity for the result.
     */
    protected void openActivityForResult(Class<?> intentClass, int requestCode) {
        ActivityUtils.startActivityForResult(this, intentClass, requestCode);
    }

    /**
     * Loads the image by url.
     */
    public void loadImage(ImageView target, String url, int loadingResId) {
        // Stop rendering image view after activity has been canceled
        if (!isFinishing()) {
            ImageLoader2.load(target, url, loadingResId);
        }
    }

    /**
     * Loads the image with specific options.
     */
    protected void loadImage(ImageView target, String url, int loadingResId, boolean useLowQuality, boolean isDisplayFromMemoryCache) {
        if (!isFinishing()) {
            ImageLoader2.loadWithOptions(target, url, loadingResId, useLowQuality, isDisplayFromMemoryCache);
        }
    }

    /**
     * Gets handler instance in this activity.
     */
    protected Handler getHandler() {
        if (handler == null) {
            ensureHandler();
        }

        return handler;
    }

    /**
     * Posts a task.
     */
    protected void postTask(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }

    /**
     * Posts a task with delay.
     */
    protected void postTaskDelayed(Runnable runnable, long delay) {
        ensureHandler();
        handler.postDelayed(runnable, delay);
    }

    /**
     * Removes a task.
     */
    protected void removeTask(Runnable runnable) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Registers EventBus with the current activity.
     */
    protected void registerEventBus(Object subscriber) {
        EventBusUtil.register(subscriber);
    }

    /**
     * Unregisters EventBus with the current activity.
     */
    protected void unregisterEventBus(Object subscriber) {
        EventBusUtil.unregister(subscriber);
    }

    /**
     * Posts an event.
     */
    public void postEvent(Object event) {
        EventBusUtil.post(event);
    }

    /**
     * Sends a broadcast.
     */
    public void sendBroadcastAction(String action) {
        sendBroadcast(new Intent(action));
    }

    /**
     * Shows a toast message.
     */
    public void showToast(int resId) {
        ToastUtils.show(this, resId);
    }

    /**
     * Shows a toast message.
     */
    public void showToast(String content) {
        ToastUtils.show(this, content);
    }

    /**
     * This activity has default transition animation when finished.
     */
    protected boolean hasTransition() {
        return false;
    }

    /**
     * Ensure handler instance.
     */
    private void ensureHandler() {
        if (handler == null) {
            handler = new Handler(this);
        }
    }

    /**
     * Initialize app components.
     */
    private void initAppComponents() {
        // Manage all activities with this manager
        AppManager.getInstance().pushActivity(this);

        if (hasActionBar()) {
            touchInterceptor = new SwipeBackHelper(this);
        }
    }

    /**
     * Create the loading dialog.
     */
    private void createLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createAndShow(this, message, false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(this);
        }
    }

    /**
     * Show the loading dialog with a default message.
     */
    public void showLoading() {
        createLoadingDialog(ResUtils.getString(this, "sky_loading_data"));

        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show the loading dialog with specific message.
     */
    protected void showLoadingMessage(int resId) {
        createLoadingDialog(getString(resId));

        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show the loading dialog with specific message.
     */
    protected void showLoadingMessage(String message) {
        createLoadingDialog(message);

        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hide the loading dialog.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Cancel the loading dialog.
     */
    protected void onLoadingCanceled() {
    }

    /**
     * Set flag to indicate a loading operation is running.
     */
    public void setLoading() {
        loading = true;
    }

    /**
     * Clear flag to indicate loading operation is finished.
     */
    public void clearLoading() {
        loading = false;
    }

    /**
     * Whether loading is in progress.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Gets default page index.
     */
    public int getDefaultIndex() {
        return AppConstants.DEFAULT_PAGE_INDEX;
    }

    /**
     * Set page index.
     */
    protected void setIndex(int index) {
        pageIndex = index;
    }

    /**
     * Reset page index to default value.
     */
    protected void resetIndex() {
        pageIndex = AppConstants.DEFAULT_PAGE_INDEX;
    }

    /**
     * Gets page index.
     */
    public int getIndex() {
        return pageIndex;
    }

    /**
     * Set total pages.
     */
    protected void setTotalPages(int pages) {
        totalPages = pages;
    }

    /**
     * Get total pages.
     */
    protected int getTotalPages() {
        return totalPages;
    }

    /**
     * Whether current page index is the first page.
     */
    public boolean isFirstPage() {
        return pageIndex == getDefaultIndex();
    }

    /**
     * Whether current page index is the last page.
     */
    public boolean isLastPage() {
        return pageIndex == (totalPages - 1);
    }

    /**
     * Whether current mode is  zero.
     */
    protected boolean isModeZero() {
        return mode == 0;
    }

    /**
     * Whether current mode is  one.
     */
    protected boolean isModeOne() {
        return mode == 1;
    }

    /**
     * Whether current mode is  two.
     */
    protected boolean isModeTwo() {
        return mode == 2;
    }

    /**
     * Whether current mode is three.
     */
    protected boolean isModeThree() {
        return mode == 3;
    }

    /**
     * Wifi network is connected.
     */
    protected boolean isWifiConnected() {
        return NetworkUtils.isWifi(this);
    }

    /**
     * Mobile data network is connected.
     */
    protected boolean isMobileConnected() {
        return NetworkUtils.isMobile(this);
    }

    /**
     * Check network status.
     */
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    /**
     * Check network status and optionally prompts up a toast message.
     */
    protected boolean checkNetwork(boolean showToast) {
        return NetworkUtils.checkNetwork(this, showToast);
    }

    /**
     * Hide the keyboard.
     */
    protected void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * Display the keyboard.
     */
    protected void showKeyboard(View focusedView) {
        KeyboardUtils.showKeyboard(this, focusedView);
    }

    /**
     * Opens the drawer.
     */
    protected void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(DRAWER_GRAVITY_LEFT);
        }
    }

    /**
     * Closes the drawer and then opens specific page.
     */
    protected void closeDrawerThenOpen(Class<?> classesOrNull) {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(DRAWER_GRAVITY_LEFT);

            if (classesOrNull != null) {
                postTaskDelayed(new StartActivityTask(this, classesOrNull), DRAWER_CLOSE_DELAY);
            }
        }
    }

    /**
     * Whether the navigation drawer is open.
     */
    protected boolean isDrawerOpen() {
        return drawerLayout != null ? drawerLayout.isDrawerOpen(DRAWER_GRAVITY_LEFT) : false;
    }

    /**
     * Toggles the navigation drawer.
     */
    protected void toggleDrawer() {
        if (drawerLayout != null) {
            if (isDrawerOpen()) {
                closeDrawerThenOpen(null);
            } else {
                openDrawer();
            }
        }
    }

}
