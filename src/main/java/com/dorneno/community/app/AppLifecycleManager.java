/*
 * Acts as the app-wide controller built on BroadcastMonitor. start does one-time setup of logging,
 * API endpoints, image loading, Retrofit with an auth-header interceptor, a delayed UpgradeChecker
 * check, crash reporting, push, the step-counter service and analytics, then subscribes to
 * EventBus. After that, posted events and system broadcasts for Bluetooth state, discovery
 * finished and connectivity drive the BLE access helper, logout on token expiry and endpoint
 * refresh. The bleHelper, syncManager, crashReporter and ignoreDialog fields are shared with the
 * small helper classes in this package, each of which holds a reference back to this instance.
 * stop tears down the subscription, BLE, pedometer and pending check before the parent stops.
 */
package com.dorneno.community.app;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dorneno.community.R;
import com.dorneno.community.api.ApiEndpoints;
import com.dorneno.community.api.ApiEndpoints2;
import com.dorneno.community.api.CrashConfig;
import com.dorneno.community.data.CrashData;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.ComplexDao;
import com.dorneno.community.db.bean.AccountBean;
import com.dorneno.community.event.EventMessages;
import com.dorneno.community.helper.AccountHelper;
import com.dorneno.community.helper.BleAccessManager;
import com.dorneno.community.helper.UpgradeChecker;
import com.dorneno.community.receiver.JPushReceiver;
import com.dorneno.community.service.PedometerService;
import com.dorneno.community.ui.LoginActivity;
import com.dorneno.community.ui.SplashActivity;
import com.netease.nis.bugrpt.CrashHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lorravel.frame.app.AppManager;
import com.lorravel.frame.app.BroadcastMonitor;
import com.lorravel.frame.app.CrashReporter;
import com.lorravel.frame.util.EventBusUtil;
import com.lorravel.frame.util.LogUtils;
import com.lorravel.frame.util.NetworkUtils;
import com.lorravel.frame.util.RetrofitFactory;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.frame.util.ToastUtils;
import com.lorravel.frame.widget.RichDialog;
import com.lorravel.pedometer.SensorChecks;

import okhttp3.Interceptor;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

public class AppLifecycleManager extends BroadcastMonitor implements CrashReporter.Listener {

    /**
     * Created lazily by connectBle on the first BLE start and kept afterwards. It stays null while
     * BLE access has never started or the device lacks BLE support.
     */
    private BleAccessManager bleHelper = null;
    /**
     * Created in initSync. SyncRunnable calls check on it, and the connectivity branch of
     * onReceive reads isChecked from it.
     */
    UpgradeChecker syncManager = null;
    /**
     * Stays null when CrashConfig disables crash reporting. CrashUploadListener and
     * CrashUploadTask test for null before using it.
     */
    CrashReporter crashReporter = null;
    /**
     * Assigned by IgnoreBleDialogTask when it shows the warning. While it is non-null, that task
     * builds no second dialog.
     */
    RichDialog ignoreDialog = null;

    /**
     * A single Runnable instance lets registerReceiver and unregisterReceiver cancel a pending
     * check by identity through removeCallbacks.
     */
    private final Runnable syncTask = new SyncRunnable(this);
    /**
     * Given to RetrofitFactory in initNetwork, so every request on the shared client passes
     * through AuthTokenInterceptor.
     */
    private final Interceptor authInterceptor = new AuthTokenInterceptor(this);

    private AppLifecycleManager(Context context) {
        super(context);
    }

    /**
     * Lazily creates the singleton in the inherited instance field and casts it back. The first
     * caller's context is the one kept, and contexts passed later are ignored.
     */
    public static AppLifecycleManager getInstance2(Context context) {
        if (instance == null) {
            instance = new AppLifecycleManager(context);
        }
        return (AppLifecycleManager) instance;
    }


    @Override
    public void start() {
        // One-time setup runs only when not yet running, so repeated starts do not restart
        // services or register twice. The parent's start always runs.
        if (!isRunning()) {
            initLogger();
            initCommunity();
            initImageLoader();
            initNetwork();
            initSync();
            initCrashHandler();

            initJPush();
            startPedometer();
            enableStatistics();

            // A helper kept from an earlier stop was disabled there, so enable it again.
            if (bleHelper != null) {
                bleHelper.reconfigure(true, false);
            }

            // Subscribing last means events are delivered only after every service above is set
            // up.
            EventBusUtil.register(this);
        }

        super.start();
    }

    @Override
    public void stop() {
        // running is the inherited flag. Unsubscribing first means no event can restart BLE while
        // it is being paused.
        if (running) {
            EventBusUtil.unregister(this);
            // pauseBleAccess disables and stops the helper but keeps the instance, which start
            // re-enables with reconfigure(true, false).
            pauseBleAccess();
            stopPedometer();
            // Cancels any syncTask still pending on the handler.
            unregisterReceiver();
        }

        super.stop();
    }

    @Subscribe
    public void onEvent(Object event) {
        // Events are compared by reference, so only the EventType constants themselves match. Any
        // other posted object falls through every branch.
        if (event == EventMessages.EventType.ACCOUNT_LOGOUT) {
            hideBleAccess();
        }
        else if (event == EventMessages.EventType.BLE_NOT_SUPPORT) {
            // Remind user BLE access is not supported, and ask if ignore this warning
            showBleNotSupported();
        }
        else if (event == EventMessages.EventType.BLE_ACCESS_QUERY) {
            // Remind user BLE access is required, and ask if start access
            showBleRequiredDialog();
        }
        else if (event == EventMessages.EventType.BLE_ACCESS_START) {
            // Start access when it's not started yet, or it's hidden
            startBleAccess();
        }
        else if (event == EventMessages.EventType.BLE_ACCESS_STOP) {
            // Stop access and hide it
            hideBleAccess();
        }
        else if (event == EventMessages.EventType.BLE_ACCESS_ENABLED) {
            // If BLE access has never started there is no helper, and the enable or disable
            // request is dropped.
            if (bleHelper != null) {
                bleHelper.reconfigure(true, true);
            }
        }
        else if (event == EventMessages.EventType.BLE_ACCESS_DISABLED) {
            if (bleHelper != null) {
                bleHelper.reconfigure(false, false);
            }
        }
        else if (event == EventMessages.EventType.TOKEN_EXPIRED) {
            // Log the logged-in account out, notify the user and show the login screen
            AccountDao dao = new AccountDao(context);
            AccountBean model = dao.getBean();
            // Acts only while the account is still marked logged in, so a second TOKEN_EXPIRED
            // finds it logged out and does nothing.
            if (model.isLogin()) {
                // Update logout state
                model.setLogin(false);
                // Clearing the token also makes AuthTokenInterceptor stop sending the auth header
                // on later requests.
                model.setPassword(null);
                model.setToken(null);
                dao.updateBean(model);
                // Notify user
                ToastUtils.show(context, R.string.account_token_expired);

                // Close all activities, announce the logout and start LoginActivity
                AppManager.getInstance().finishAllActivities();
                // This post also reaches this class's own onEvent, which hides BLE access.
                EventBusUtil.post(EventMessages.EventType.ACCOUNT_LOGOUT);
                context.sendBroadcast(new Intent("action.ACCOUNT_UPDATED"));

                Intent loginIntent = new Intent(context, LoginActivity.class);
                // The stored context is the application context passed by BaseApplication, not an
                // activity, so starting an activity from it needs FLAG_ACTIVITY_NEW_TASK.
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(loginIntent);
            }
        }
        else if (event == EventMessages.EventType.ESTATE_UPDATED) {
            // Re-registers the endpoint table when the estate changes. The Retrofit base URL set
            // in initNetwork is not recomputed here.
            ApiEndpoints.registerEndpoints(context);
        }
    }

    @Override
    protected void onRegisterFilters(IntentFilter filter) {
        // These three actions are exactly the ones onReceive handles below.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    protected void onReceive(Context receiverContext, Intent intent) {
        super.onReceive(receiverContext, intent);

        String action = intent.getAction();
        if (action != null) {
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Bluetooth adapter state changed
                int blueState = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.STATE_OFF);
                // STATE_ON restarts access only when AccountHelper.isAccessEnabled2 allows it.
                // TURNING_OFF stops scanning before the adapter goes down. STATE_OFF and
                // TURNING_ON do nothing but post the event.
                if (blueState == BluetoothAdapter.STATE_ON) {
                    if (AccountHelper.isAccessEnabled2(context)) {
                        startBleAccess();
                    }
                } else if (blueState == BluetoothAdapter.STATE_TURNING_OFF) {
                    hideBleAccess();
                }
                EventBusUtil.post(EventMessages.EventType.BLE_STATE_CHANGED);
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                // Trying to connect Bluetooth
                if (AccountHelper.isAccessEnabled2(context)) {
                    // When discovery finishes, access is started again under the same condition as
                    // STATE_ON.
                    startBleAccess();
                }
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Reschedules the check when the network is available and the checker has not
                // finished its check. registerReceiver cancels any pending run first, so a burst
                // of connectivity broadcasts leads to a single check 8 s after the last one.
                if (NetworkUtils.isNetworkAvailable(context) && !syncManager.isChecked()) {
                    registerReceiver();
                }
            }
        }
    }

    @Override
    public void onCrashDetected(CrashReporter manager, File crashLog) {
        // A crash the reporter already marks as handled is just completed. Otherwise the log goes
        // to the server, and CrashUploadListener completes the reporter once the reply or the
        // failure arrives.
        if (manager.isHandled()) {
            manager.complete();

        } else {
            uploadCrashLog(crashLog);

        }
    }

    private void initLogger() {
        LogUtils.setTag("Example.App");
    }

    private void initCommunity() {
        ApiEndpoints.registerEndpoints(context);
    }

    private void initImageLoader() {
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        ImageLoader.getInstance().init(config);
    }

    private void initNetwork() {
        // The base URL is whatever ApiEndpoints2.serverUrl returns for the fixed default address.
        RetrofitFactory.setBaseUrl(ApiEndpoints2.serverUrl("https://app.example/lkt/"));
        RetrofitFactory.setSharedClient(authInterceptor);
    }

    /**
     * Differs from hideBleAccess by also calling reconfigure(false, false), and start undoes that
     * with reconfigure(true, false).
     */
    private void pauseBleAccess() {
        if (bleHelper != null) {
            bleHelper.reconfigure(false, false);
            bleHelper.stop();
        }
    }

    /**
     * The first start builds the helper through connectBle. Later starts call start(true) on the
     * existing helper.
     */
    private void startBleAccess() {
        if (bleHelper == null) {
            connectBle();
        } else {
            showBleAccess();
        }
    }

    private void showBleAccess() {
        if (bleHelper != null) {
            bleHelper.start(true);
        }
    }

    private void hideBleAccess() {
        if (bleHelper != null) {
            bleHelper.stopScan();
            bleHelper.stop();
        }
    }

    private void initSync() {
        syncManager = new UpgradeChecker();
        // Schedules the first UpgradeChecker check 8 s after start.
        registerReceiver();
    }

    private void initCrashHandler() {
        // When reporting is disabled, no CrashReporter is made, but CrashHandler.init below still
        // runs.
        if (CrashConfig.isEnabled()) {
            File crashFile = ApiEndpoints.pathOf(ApiEndpoints.ApiAction.CRASH_LOG);
            crashReporter = new CrashReporter(context);
            crashReporter.setLogFile(crashFile);
            crashReporter.setLaunchActivity(SplashActivity.class);
            crashReporter.setListener(this);
            // A log file that still exists from a previous crash is mailed on a background thread
            // when the network is up. CrashUploadTask renames it after a successful send, so it is
            // not sent again.
            if (crashFile.exists() && crashFile.isFile() && NetworkUtils.isNetworkAvailable(context)) {
                uploadCrashLogAsync(crashFile);
            }
        }

        CrashHandler.init(context);
    }

    private void initJPush() {
        if (JPushReceiver.needsInit(context)) {
            JPushReceiver.init(context);
        }
    }

    private void startPedometer() {
        // The service starts only on devices with a step sensor, and only if it is not already
        // running.
        if (SensorChecks.hasStepSensor(context)) {
            if (!PedometerService.isRunning(context)) {
                PedometerService.start(context);
            }
        }
    }

    private void stopPedometer() {
        if (PedometerService.isRunning(context)) {
            PedometerService.stop(context);
        }
    }

    private void enableStatistics() {
        com.umeng.analytics.MobclickAgent.enableEncrypt(true);
    }

    public void registerReceiver() {
        // Removing before posting keeps at most one syncTask pending. Each call pushes the check
        // back to 8000 ms (8 s) from now.
        handler.removeCallbacks(syncTask);
        handler.postDelayed(syncTask, 8000L);
    }

    public void unregisterReceiver() {
        handler.removeCallbacks(syncTask);
    }

    private void uploadCrashLogAsync(File crashFile) {
        // Runs on a plain new thread because sending mail is blocking network I/O, which Android
        // does not allow on the main thread.
        Thread t = new Thread(new CrashUploadTask(this, crashFile));
        t.start();
    }

    private void uploadCrashLog(File crashFile) {
        // Crash exception log file send to the server
        String text = StringUtils.readFileText(crashFile);
        // CrashUploadListener receives the outcome and completes the reporter on success,
        // rejection and failure alike.
        CrashData.uploadLog(context, text, new CrashUploadListener(this));
    }

    private void connectBle() {
        if (BleAccessManager.isBleSupported(context)) {
            // The helper is created and enabled only once, with start(false). showBleAccess then
            // calls start(true) on it.
            if (bleHelper == null && BleAccessManager.isBleSupported(context)) {
                bleHelper = BleAccessManager.getInstance(context);
                bleHelper.reconfigure(true, false);
                bleHelper.start(false);
            }
            showBleAccess();
        }
        else {
            // BLE_NOT_SUPPORT comes back to onEvent, which schedules the ignorable warning dialog.
            EventBusUtil.post(EventMessages.EventType.BLE_NOT_SUPPORT);
        }
    }

    private void showBleRequiredDialog() {
        // Prompt user to allow/ignore BLE access. Note that: a confirm dialog with cancel-button
        // that means Yes/No
        Context context = AppManager.getInstance().currentActivity();
        if (context != null) {
            RichDialog dialog = RichDialog.showConfirm(
                    context,
                    context.getString(R.string.dialog_title_info),
                    context.getString(R.string.dialog_message_ble_require),
                    false);
            dialog.setButtonTextRes(
                    R.string.generic_yes, R.string.generic_no);
            // Yes posts BLE_ACCESS_START through BleAccessDialogListener. No gets no listener
            // here.
            dialog.setPositiveListener(new BleAccessDialogListener(this));
            dialog.show();
        }
    }

    private void showBleNotSupported() {
        // Once the user has chosen Ignore, which IgnoreBleClickListener persists, the warning is
        // skipped. Otherwise it appears after 3000 ms (3 s).
        if (!ComplexDao.isIgnoreBle(context)) {
            // An ok-dialog with cancel button to prompt user BLE access is not supported, and
            // ask if ignore this notification
            handler.postDelayed(new IgnoreBleDialogTask(this), 3000L);
        }
    }
}
