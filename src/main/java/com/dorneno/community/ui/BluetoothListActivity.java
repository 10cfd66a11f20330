/*
 * Lists Bluetooth devices found by a BLE scan and returns the one the user taps, as name and
 * address, to the caller. startBle binds BleService and registers a receiver for its broadcasts;
 * stopBle undoes both and may switch the adapter off. A scan cycle begins in ensureHandler, which
 * posts a timeout task and a delayed starter task. finishScan cancels both and stops the scan;
 * onStop ends the cycle, and onDestroy also releases the service. An address passed in
 * extra.ADDRESS becomes the single paired entry, and a scan result with that address renames it
 * instead of joining the unpaired list.
 */
package com.dorneno.community.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dorneno.community.R;
import com.dorneno.community.adapter.BluetoothAdapter2;
import com.dorneno.community.data.DeviceData;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.frame.widget.NonScrollListView;
import com.lorravel.frame.widget.RichDialog;
import com.xtremeprog.sdk.ble.BleService;
import com.xtremeprog.sdk.ble.IBle;

import java.util.ArrayList;

public class BluetoothListActivity extends RootActivity
    implements AdapterView.OnItemClickListener {

    /**
     * The timeout task is posted 15 s after ensureHandler and the starter task 3 s after it.
     */
    private static final int SCAN_TIMEOUT_MS  = 15000;
    private static final int SCAN_INTERVAL_MS = 3000;

    /**
     * Guards startBle and stopBle so binding, receiver registration and unbinding each happen once
     * per start and stop.
     */
    private boolean serviceBound = false;
    /**
     * Package-private, like keepBluetoothOn, ble, bleService and loadingProgress, so classes in
     * this package can reach it; startScan and stopScan keep it in step with the BLE calls.
     */
    boolean scanning = false;
    /**
     * While false, stopBle switches the Bluetooth adapter off.
     */
    boolean keepBluetoothOn = false;

    /**
     * Address of the already chosen device, from extra.ADDRESS; it is compared with
     * DeviceData.getSimpleAddress of each found device.
     */
    private String address = null;

    private Button scanButton = null;
    private RichDialog notSupportDialog = null;
    private LinearLayout pairedLayout = null;
    ProgressBar loadingProgress = null;

    private NonScrollListView pairedList = null;
    private NonScrollListView unpairedList = null;

    private BluetoothAdapter2 pairedAdapter = null;
    private BluetoothAdapter2 unpairedAdapter = null;

    IBle ble = null;
    BleService bleService = null;

    private ArrayList<DeviceData.BluetoothItem> pairedDevices =
            new ArrayList<DeviceData.BluetoothItem>();
    private ArrayList<DeviceData.BluetoothItem> unpairedDevices =
            new ArrayList<DeviceData.BluetoothItem>();

    private final Runnable scanTimeoutTask = new BluetoothScanRunnable(this);
    private final Runnable scanStarterTask = new BluetoothScanStarter(this);
    private final ServiceConnection serviceConnection = new BluetoothServiceConnection(this);
    private final BroadcastReceiver bluetoothReceiver = new BluetoothDeviceReceiver(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth_list;
    }

    @Override
    protected void readMode() {
        super.readMode();

        address = getIntent().getStringExtra("extra.ADDRESS");
    }

    @Override
    protected void onPreCreate() {
        startBle();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume turns the adapter on if it is off and then starts a new scan cycle.
        if (!isBluetoothEnabled()) {
            setBluetoothEnabled(true);
        }
        ensureHandler();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stopping keeps the service bound so a resumed screen can scan again; only onDestroy
        // passes true to release it.
        finishScan(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        finishScan(true);
    }

    @Override
    public void onClick(View view) {
        // A rescan empties the unpaired list first, so rows come only from the new cycle; the
        // paired entry is kept.
        if (view == scanButton) {
            unpairedDevices.clear();
            unpairedAdapter.notifyDataSetChanged();

            if (!ble.adapterEnabled()) {
                setBluetoothEnabled(true);
            }

            ensureHandler();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
        DeviceData.BluetoothItem bluetooth = null;
        // Both lists return the same extras; the paired entry's name is set only by a matching
        // scan result.
        if (adapter == pairedList) {
            bluetooth = pairedDevices.get(position);
        } else if (adapter == unpairedList) {
            bluetooth = unpairedDevices.get(position);
        }

        if (bluetooth != null) {
            Intent intent = new Intent();
            intent.putExtra("extra.NAME", bluetooth.name);
            intent.putExtra("extra.ADDRESS", bluetooth.getAddress());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    void onDeviceFound(BluetoothDevice device) {
        dismissLoading();

        if (device != null) {
            // The filters run in order: the name prefix first, then the match against the chosen
            // address, then the duplicate check. For example, a device whose simple address equals
            // address renames pairedDevices[0] and is never added to the unpaired list.
            String name = device.getName();
            // devices whose name starts with "SD" are not listed
            if (StringUtils.startsWith(name, "SD")) {
                return;
            }

            String address = device.getAddress();
            if (StringUtils.isEqual(this.address, DeviceData.getSimpleAddress(address))) {
                if (pairedDevices.size() > 0) {
                    pairedDevices.get(0).name = device.getName();
                    pairedAdapter.notifyDataSetChanged();
                }

                return;
            }

            // Duplicates are found by full address, so repeated broadcasts for one device add a
            // single row.
            for (DeviceData.BluetoothItem bluetooth: unpairedDevices) {
                if (StringUtils.isEqual(bluetooth.address, device.getAddress())) {
                    return;
                }
            }

            // Scanned entries get type 1, while the seeded paired entry gets type 0; a null or
            // empty name shows the unknown-device label.
            DeviceData.BluetoothItem bluetooth = new DeviceData.BluetoothItem();
            bluetooth.type = 1;
            bluetooth.name = name;
            if (StringUtils.isEmpty(bluetooth.name)) {
                bluetooth.name = getString(R.string.device_bluetooth_unknown);
            }
            bluetooth.address = address;

            unpairedDevices.add(bluetooth);
            unpairedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        pairedLayout = (LinearLayout) findViewById(R.id.bluetooth_layout_paired);
        loadingProgress = (ProgressBar) findViewById(R.id.bluetooth_progress_loading);
        loadingProgress.setVisibility(View.GONE);

        pairedAdapter = new BluetoothAdapter2(getActivityContext(), pairedDevices);
        unpairedAdapter = new BluetoothAdapter2(getActivityContext(), unpairedDevices);

        pairedList = (NonScrollListView) findViewById(R.id.bluetooth_list_paired);
        pairedList.setAdapter(pairedAdapter);
        pairedList.setOnItemClickListener(this);

        unpairedList = (NonScrollListView) findViewById(R.id.bluetooth_list_unpaired);
        unpairedList.setAdapter(unpairedAdapter);
        unpairedList.setOnItemClickListener(this);

        scanButton = (Button) findViewById(R.id.bluetooth_button_scan);
    }

    @Override
    protected void onDataChanged() {
        if (pairedDevices.size() > 0) {
            pairedLayout.setVisibility(View.VISIBLE);
        } else {
            pairedLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean shouldDelayLoad() {
        // Seeds the paired list with one entry holding the passed address, then returns false in
        // every case.
        if (StringUtils.isNotEmpty(address)) {
            DeviceData.BluetoothItem bluetooth = new DeviceData.BluetoothItem();
            bluetooth.type = 0;
            bluetooth.address = address;

            pairedDevices.clear();
            pairedDevices.add(bluetooth);
            pairedAdapter.notifyDataSetChanged();
        }

        return false;
    }

    @Override
    protected void onLoadData(int mode) {
        ensureHandler();
    }

    public void startBle() {
        // bind the Ble service
        if (!serviceBound) {
            serviceBound = true;
            // BIND_AUTO_CREATE creates the service if it is not running; the receiver uses
            // BleService's own intent filter.
            bindService(new Intent(this, BleService.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);
            registerReceiver(bluetoothReceiver, BleService.getIntentFilter());
        }
    }

    public void stopBle() {
        // unbind the Ble service
        if (serviceBound) {
            serviceBound = false;

            // Teardown failures are printed and swallowed, so stopBle still reaches the adapter
            // switch-off below. serviceBound is cleared first, so a second call skips this block.
            try {
                unregisterReceiver(bluetoothReceiver);
                stopService(new Intent(this, BleService.class));
                unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!keepBluetoothOn) {
            setBluetoothEnabled(false);
        }
    }

    /**
     * The loading indicator, the disabled scan button and the progress bar stay until finishScan
     * resets them; onDeviceFound dismisses the loading indicator on each result.
     */
    private void ensureHandler() {
        showLoading();
        scanButton.setEnabled(false);
        loadingProgress.setVisibility(View.VISIBLE);
        postTaskDelayed(scanTimeoutTask, SCAN_TIMEOUT_MS);

        initAppComponents();
    }

    final void initAppComponents() {
        // Posted through handler directly while the timeout goes through postTaskDelayed;
        // finishScan cancels each through the matching call.
        handler.postDelayed(scanStarterTask, SCAN_INTERVAL_MS);
    }

    void finishScan(boolean stopping) {
        // Cancels both pending tasks before stopping the scan and, when stopping, before releasing
        // the service.
        removeTask(scanTimeoutTask);
        handler.removeCallbacks(scanStarterTask);
        stopScan();

        if (stopping) {
            stopBle();
        }

        scanButton.setEnabled(true);
        loadingProgress.setVisibility(View.GONE);

        dismissLoading();
    }

    final void startScan() {
        scanning = true;
        if (ble != null) {
            ble.startScan();
        }
    }

    final void stopScan() {
        scanning = false;
        if (ble != null) {
            ble.stopScan();
        }
    }

    void setBluetoothEnabled(boolean enable) {
        // getDefaultAdapter returns null on hardware without Bluetooth, and then enabling and
        // disabling both do nothing.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (enable) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
    }

    private boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null ? adapter.isEnabled() : false;
    }

    final void showNotSupportDialog() {
        // Built on the first call and reused; its positive button listener is built with this
        // activity.
        if (notSupportDialog == null) {
            notSupportDialog = RichDialog.showMessage(this, getString(R.string.dialog_title_warning),
                    getString(R.string.dialog_message_ble_not_support), false);
            notSupportDialog.setPositiveListener(new BluetoothExitListener(this));
        }

        notSupportDialog.show();
    }

}
