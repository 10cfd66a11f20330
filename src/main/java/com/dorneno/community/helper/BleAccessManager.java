/*
 * Runs one Bluetooth LE session for the whole process. It scans for access devices whose
 * advertised name starts with "SD", connects to one, and writes to a fixed characteristic a packet
 * built by BleEncryption from the access code and the stored account's phone. start binds the
 * library's BleService and registers BleEventReceiver, which routes device-found and
 * service-discovered events through the handler to handleDeviceFound and findCharacteristic;
 * findCharacteristic then calls writeData. With connectOnFind set, the first permitted device in
 * range is connected automatically; otherwise matching devices are gathered into scannedDevices
 * and reported to the ScanListener on each scan cycle. The helper runnables, receiver and service
 * connection read and write the package-private fields directly, so those fields are shared state.
 */
package com.dorneno.community.helper;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.bean.AccessBean;
import com.dorneno.community.db.bean.AccountBean;
import com.dorneno.community.jni.BleEncryption;
import com.lorravel.frame.util.LogUtils;
import com.lorravel.frame.util.StringUtils;
import com.xtremeprog.sdk.ble.BleGattCharacteristic;
import com.xtremeprog.sdk.ble.BleGattService;
import com.xtremeprog.sdk.ble.BleService;
import com.xtremeprog.sdk.ble.IBle;

import java.util.ArrayList;

@TargetApi(18)
public class BleAccessManager {
    /**
     * Used when the found-device broadcast has no "RSSI" extra, and as the starting value of
     * ScannedDevice.rssi.
     */
    public static final int DEFAULT_RSSI = -1000;
    /**
     * Weakest signal that still triggers an automatic connection in connect-on-find mode: -80
     * connects, -90 is skipped.
     */
    public static final int MIN_RSSI     = -85;
    public static final int WEAKEST_RSSI = -100;

    /**
     * BleEventReceiver and BleMessageHandler use the literal values 1 and 2 for these same two
     * events.
     */
    private static final int MSG_DEVICE_FOUND      = 1;
    private static final int MSG_SERVICE_DISCOVERED = 2;

    /**
     * Delay scheduleScan waits before restarting the scan.
     */
    private static final long CONNECT_DELAY_MS = 3000L;
    /**
     * Length of one collection cycle when connectOnFind is false, after which ScanCycleTask
     * reports the devices and starts a new scan.
     */
    private static final long SCAN_DURATION_MS = 5000L;
    /**
     * How long writeData waits in collection mode for the write-success broadcast before
     * WriteRetryTask reconnects.
     */
    private static final long WRITE_TIMEOUT_MS  = 300L;

    private static final int MAX_WRITE_RETRIES = 5;

    /**
     * Matched case-insensitively against the string form of every discovered characteristic UUID.
     */
    private static final String CHARACTERISTIC_UUID = "0000FFE1-0000-1000-8000-00805F9B34FB";

    /**
     * Created lazily without locking.
     */
    private static BleAccessManager instance = null;

    /**
     * Reconnect attempts made by WriteRetryTask for the current write; set to zero by
     * performAccess and when the task gives up.
     */
    int     writeRetries  = 0;
    /**
     * Makes binding and receiver registration happen once per start/stop pair.
     */
    private boolean     running     = false;
    boolean scanning    = false;
    /**
     * True when Bluetooth was already on when the service connected; stop turns the adapter off
     * only while this is false.
     */
    boolean adapterEnabled = false;
    /**
     * Chooses between connecting automatically and collecting devices. It is also passed to
     * BleEncryption and decides whether a write gets a retry timer.
     */
    boolean connectOnFind = true;

    /**
     * Set when reconfigure switches to collection mode, so the first gathered device is reported
     * at once instead of at the end of the cycle.
     */
    private boolean firstResultPending = false;
    /**
     * Access code written on the next successful service discovery; set by performAccess or by an
     * automatic connect.
     */
    String pendingCode  = null;
    /**
     * Holds the code part of the name last seen in connect-on-find mode, not the full advertised
     * name.
     */
    private String  lastSeenName   = null;
    /**
     * Address of the device being connected. It is kept after a disconnect so reconnect and
     * WriteRetryTask can reach the same device again.
     */
    private String  deviceAddress  = null;

    /**
     * Set by BleServiceConnection once BleService is bound; null before that, so every use checks
     * it.
     */
    IBle             ble            = null;
    Context          context        = null;
    BleService       service        = null;
    private BleGattCharacteristic characteristic = null;

    ScanListener           scanListener  = null;
    /**
     * Cleared by each startScan; holds at most one entry per access serial number.
     */
    ArrayList<ScannedDevice> scannedDevices = new ArrayList<>();

    /**
     * Single instance, so removeCallbacks can cancel the pending cycle before a new one is posted.
     */
    private final Runnable         scanCycleTask   = new ScanCycleTask(this);
    /**
     * Single instance, so disconnectDevice and the receiver can cancel a pending retry.
     */
    final         Runnable         writeRetryTask  = new WriteRetryTask(this);
    final         Handler          handler         = new BleMessageHandler(this);
    private final ServiceConnection serviceConnection = new BleServiceConnection(this);
    private final BroadcastReceiver  receiver        = new BleEventReceiver(this);

    private BleAccessManager(Context ctx) {
        // The application context is kept because the singleton outlives any activity passed in.
        this.context = ctx.getApplicationContext();
    }

    /**
     * Only the context from the first call is used; later arguments are ignored once the instance
     * exists.
     */
    public static BleAccessManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new BleAccessManager(ctx);
        }
        return instance;
    }

    public void setScanListener(ScanListener listener) {
        this.scanListener = listener;
    }

    /**
     * Binding happens only on the first call after stop. The scan flag restarts scanning after
     * CONNECT_DELAY_MS, not at once.
     */
    public void start(boolean scan) {
        if (!running) {
            running = true;
            Intent bindIntent = new Intent(context, BleService.class);
            context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            context.registerReceiver(receiver, BleService.getIntentFilter());
        }
        if (scan) {
            scheduleScan();
        }
    }

    /**
     * Failures while unregistering or unbinding are printed and do not stop the adapter check
     * below, which also runs when the manager was not running.
     */
    public void stop() {
        if (running) {
            running = false;
            try {
                context.unregisterReceiver(receiver);
                Intent stopIntent = new Intent(context, BleService.class);
                context.stopService(stopIntent);
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Switch bluetooth off again if it was only enabled by this manager
        if (!adapterEnabled) {
            setBluetoothEnabled(context, false);
        }
    }

    /**
     * Each call posts a new ScanRestartTask, so restarts posted by earlier calls are not cancelled
     * and each one runs.
     */
    public void scheduleScan() {
        handler.postDelayed(new ScanRestartTask(this), CONNECT_DELAY_MS);
    }

    /**
     * When ble is not bound yet, only the flag is set and the list cleared. In collection mode any
     * pending cycle is replaced by one ending SCAN_DURATION_MS from now.
     */
    public void startScan() {
        scanning = true;
        scannedDevices.clear();
        try {
            if (ble != null) {
                ble.startScan();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!connectOnFind) {
            handler.removeCallbacks(scanCycleTask);
            handler.postDelayed(scanCycleTask, SCAN_DURATION_MS);
        }
    }

    /**
     * Clearing the flag makes handleDeviceFound ignore results that arrive after this call.
     */
    public void stopScan() {
        scanning = false;
        try {
            if (ble != null) {
                ble.stopScan();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * Does nothing if the address is empty or the service is not bound. The write itself happens
     * later, when the service-discovered broadcast reaches findCharacteristic.
     */
    public void performAccess(String accessCode, String deviceAddress) {
        LogUtils.info(this, "Perform access for [" + accessCode + "]");
        if (StringUtils.isNotEmpty(deviceAddress) && ble != null) {
            stopScan();
            writeRetries = 0;
            pendingCode  = accessCode;
            this.deviceAddress = deviceAddress;
            ble.requestConnect(this.deviceAddress);
        }
    }

    /**
     * disconnectDevice also schedules a delayed scan restart, so with scan true the scan starts
     * now and is restarted again after CONNECT_DELAY_MS.
     */
    public void reconfigure(boolean connectOnFind, boolean scan) {
        this.connectOnFind = connectOnFind;
        if (!this.connectOnFind) {
            firstResultPending = true;
        }
        disconnectDevice();
        stopScan();
        if (scan) {
            startScan();
        }
    }

    /**
     * Returns false below API 18 or if the package manager call throws.
     */
    public static boolean isBleSupported(Context ctx) {
        boolean supported = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                supported = ctx.getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return supported;
    }

    /**
     * Returns false when the device has no adapter or the service lookup throws.
     */
    public static boolean isBluetoothEnabled(Context ctx) {
        boolean enabled = false;
        try {
            BluetoothAdapter adapter = ((BluetoothManager)
                    ctx.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            if (adapter != null) {
                enabled = adapter.isEnabled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * BluetoothAdapter.enable and disable only request the change and return before the adapter
     * state has changed.
     */
    public static void setBluetoothEnabled(Context ctx, boolean enable) {
        try {
            BluetoothAdapter adapter = ((BluetoothManager)
                    ctx.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            if (adapter != null) {
                if (enable) {
                    adapter.enable();
                } else {
                    adapter.disable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void handleDeviceFound(Intent intent) {
        // Results are dropped unless a scan is running, including late broadcasts after stopScan.
        if (!scanning) {
            LogUtils.warn(this, "Ignore found device in idle");
            return;
        }
        try {
            Bundle extras = intent.getExtras();
            // The library passes the device under "DEVICE" and the signal strength under "RSSI". A
            // missing bundle throws and is caught below.
            BluetoothDevice device = (BluetoothDevice) extras.getParcelable("DEVICE");
            if (device != null) {
                String name = device.getName();
                LogUtils.info(this, "Found device: " + name);
                if (scanListener != null) {
                    // Every device is reported here, whatever its name.
                    scanListener.onDeviceFound(device);
                }
                // Access devices advertise as "SD" followed by their code
                if (StringUtils.startsWith(name, "SD")) {
                    // A name of "SD1234" yields code "1234".
                    String code = name.substring("SD".length());
                    int rssi = extras.getInt("RSSI", DEFAULT_RSSI);
                    LogUtils.info(this, "Device rssi: " + rssi);
                    if (this.connectOnFind) {
                        // The same device seen twice in a row is skipped once
                        if (!StringUtils.isEqual(code, lastSeenName)) {
                            lastSeenName = code;
                            if (AccountHelper.hasAccessSerial(context, code)) {
                                // stopScan comes before connecting so further results are ignored
                                // while the connection is made.
                                if (rssi >= MIN_RSSI) {
                                    stopScan();
                                    pendingCode  = code;
                                    deviceAddress = device.getAddress();
                                    ble.requestConnect(deviceAddress);
                                }
                            } else {
                                LogUtils.warn(this, "No permission for: " + name);
                            }
                        } else {
                            lastSeenName = null;
                        }
                    } else {
                        // In collection mode only devices with a stored access record are kept;
                        // others are silently skipped.
                        AccessBean access = AccountHelper.findAccessBySerial(context, code);
                        if (access != null) {
                            // Duplicates are found by the access record's serial number, not by
                            // device address.
                            boolean alreadyScanned = false;
                            for (ScannedDevice d : scannedDevices) {
                                alreadyScanned |= StringUtils.isEqual(access.getSerialNumber(), d.serialNumber);
                            }
                            if (!alreadyScanned) {
                                ScannedDevice scanned = new ScannedDevice();
                                scanned.code         = code;
                                scanned.holderName   = access.getName();
                                scanned.address      = device.getAddress();
                                scanned.accessId     = access.getAccessId();
                                scanned.serialNumber = access.getSerialNumber();
                                scanned.rssi         = rssi;
                                scannedDevices.add(scanned);
                                // One-shot early report: only the first device after reconfigure
                                // triggers it, and later devices wait for ScanCycleTask.
                                if (firstResultPending && scannedDevices.size() == 1) {
                                    firstResultPending = false;
                                    if (scanListener != null) {
                                        scanListener.onDevicesFound(scannedDevices);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches every discovered service for the target characteristic, then writes and returns. If
     * there are no services, no match or an exception, a delayed scan restart is scheduled
     * instead.
     */
    final void findCharacteristic() {
        try {
            if (ble != null && deviceAddress != null) {
                ArrayList<BleGattService> svcs = ble.getServices(deviceAddress);
                if (svcs != null) {
                    for (BleGattService svc : svcs) {
                        for (BleGattCharacteristic ch : svc.getCharacteristics()) {
                            if (CHARACTERISTIC_UUID.equalsIgnoreCase(ch.getUuid().toString())) {
                                characteristic = ch;
                                writeData();
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        scheduleScan();
    }

    /**
     * Writes only when a code, an address and a characteristic are all set. Success is reported
     * later by the characteristic_write broadcast, which BleEventReceiver turns into a disconnect.
     */
    private void writeData() {
        if (pendingCode != null && deviceAddress != null && characteristic != null) {
            try {
                AccountDao dao = new AccountDao(context);
                AccountBean account = dao.getBean();
                byte[] packet = BleEncryption.getValue(pendingCode, account.getPhone(), connectOnFind);
                LogUtils.info(this, "Writing data [" + pendingCode + "]");
                characteristic.setValue(packet);
                ble.writeCharacteristic(deviceAddress, characteristic);
                if (!connectOnFind) {
                    handler.removeCallbacks(writeRetryTask);
                    // Cancelled by the receiver on write success; if it fires first,
                    // WriteRetryTask reconnects and the write runs again after the next service
                    // discovery.
                    handler.postDelayed(writeRetryTask, WRITE_TIMEOUT_MS);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses the last address, so it reconnects to the device from performAccess or the last
     * automatic connect.
     */
    final void reconnect() {
        if (ble != null && deviceAddress != null) {
            ble.requestConnect(deviceAddress);
        }
    }

    /**
     * The retry timer is cancelled first so a pending retry cannot reconnect after this
     * disconnect. A scan restart is scheduled even when no device address is set.
     */
    final void disconnectDevice() {
        handler.removeCallbacks(writeRetryTask);
        if (ble != null && deviceAddress != null) {
            try {
                ble.disconnect(deviceAddress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        scheduleScan();
    }

    /**
     * onDevicesFound receives the scannedDevices list itself, which the next startScan clears, so
     * a listener that keeps it must copy it.
     */
    public interface ScanListener {
        void onDeviceFound(BluetoothDevice device);

        void onDevicesFound(ArrayList<ScannedDevice> devices);
    }

    /**
     * One collected access device. The text fields come from the access record and the scan, and
     * rssi is the value seen on first discovery.
     */
    public static class ScannedDevice {
        public String code         = null;
        public String holderName   = null;
        public String address      = null;
        public String accessId     = null;
        public String serialNumber = null;
        public int    rssi         = DEFAULT_RSSI;
    }
}
