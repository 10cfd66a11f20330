// Stand-in for the xtremeprog BLE SDK, not the real SDK. This service stands in for the radio and
// the doors around it: doors live in a small in-memory registry (registerDoor), a scan finds each
// one as a device named "SD<code>" with its signal strength (and any other device, such as a key
// tag, that registerDevice put in range), a connect exposes the door's service
// with characteristic 0000FFE1, and a write opens the door only when the packet is the one
// BleEncryption builds from the door's code and one of its accepted phones; a door weaker than
// -100 dBm is out of range and never hears the write. Results go out as the SDK's broadcasts.
package com.xtremeprog.sdk.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.dorneno.community.jni.BleEncryption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bound service that hands out the BLE radio.
 */
public class BleService extends Service {

    private static final String ACTION_NO_BT_ADAPTER = "com.xtremeprog.sdk.ble.no_bt_adapter";
    private static final String ACTION_DEVICE_FOUND = "com.xtremeprog.sdk.ble.device_found";
    private static final String ACTION_GATT_CONNECTED = "com.xtremeprog.sdk.ble.gatt_connected";
    private static final String ACTION_GATT_DISCONNECTED = "com.xtremeprog.sdk.ble.gatt_disconnected";
    private static final String ACTION_SERVICE_DISCOVERED = "com.xtremeprog.sdk.ble.service_discovered";
    private static final String ACTION_CHARACTERISTIC_WRITE = "com.xtremeprog.sdk.ble.characteristic_write";
    private static final String ACTION_REQUEST_FAILED = "com.xtremeprog.sdk.ble.request_failed";

    private static final String EXTRA_DEVICE = "DEVICE";
    private static final String EXTRA_RSSI = "RSSI";

    private static final int OUT_OF_RANGE_RSSI = -100;

    private static final UUID DOOR_CHARACTERISTIC = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");

    private static final List<Door> doors = new CopyOnWriteArrayList<>();

    private final IBinder binder = new LocalBinder();
    private final IBle ble = new DoorRadio();
    private final Set<String> connected = new HashSet<>();

    /**
     * Adds a door, or replaces the one at the same address. Its packets are accepted for any of
     * the given phones.
     */
    public static void registerDoor(String code, String address, int rssi, String... acceptedPhones) {
        Door door = findDoor(address);
        if (door != null) {
            doors.remove(door);
        }
        doors.add(new Door(code, "SD" + code, address, rssi, acceptedPhones));
    }

    /**
     * Puts another device in range, one that advertises the given name and opens nothing.
     */
    public static void registerDevice(String name, String address, int rssi) {
        Door door = findDoor(address);
        if (door != null) {
            doors.remove(door);
        }
        doors.add(new Door(null, name, address, rssi));
    }

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NO_BT_ADAPTER);
        filter.addAction(ACTION_DEVICE_FOUND);
        filter.addAction(ACTION_GATT_CONNECTED);
        filter.addAction(ACTION_GATT_DISCONNECTED);
        filter.addAction(ACTION_SERVICE_DISCOVERED);
        filter.addAction(ACTION_CHARACTERISTIC_WRITE);
        filter.addAction(ACTION_REQUEST_FAILED);
        return filter;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public IBle getBle() {
        return ble;
    }

    private static Door findDoor(String address) {
        for (Door door : doors) {
            if (door.address.equalsIgnoreCase(address)) {
                return door;
            }
        }
        return null;
    }

    /**
     * A real radio learns the name from the door's advertisement. Under Robolectric, the host the
     * app's start and tests run on, a device's name is its shadow's; elsewhere the adapter's name
     * stays.
     */
    private static void advertiseName(BluetoothDevice device, String name) {
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow")
                    .getMethod("extract", Object.class).invoke(null, device);
            shadow.getClass().getMethod("setName", String.class).invoke(shadow, name);
        } catch (Exception e) {
            // not under Robolectric: nothing to set
        }
    }

    private void broadcast(String action) {
        sendBroadcast(new Intent(action));
    }

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    private static class Door {
        final String code;
        final String name;
        final String address;
        final int rssi;
        final String[] acceptedPhones;

        Door(String code, String name, String address, int rssi, String... acceptedPhones) {
            this.code = code;
            this.name = name;
            this.address = address;
            this.rssi = rssi;
            this.acceptedPhones = acceptedPhones;
        }

        /**
         * True when the packet is the one built for this door's code and an accepted phone, in
         * either mode.
         */
        boolean accepts(byte[] packet) {
            for (String phone : acceptedPhones) {
                for (boolean mode : new boolean[] { true, false }) {
                    try {
                        if (Arrays.equals(packet, BleEncryption.getValue(code, phone, mode))) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        }
    }

    private class DoorRadio implements IBle {

        @Override
        public boolean adapterEnabled() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled();
        }

        /**
         * Reports every door in range at once; a radio that is switched off finds none.
         */
        @Override
        public void startScan() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                broadcast(ACTION_NO_BT_ADAPTER);
                return;
            }
            if (!adapter.isEnabled()) {
                return;
            }
            for (Door door : doors) {
                BluetoothDevice device = adapter.getRemoteDevice(door.address);
                advertiseName(device, door.name);
                Intent intent = new Intent(ACTION_DEVICE_FOUND);
                intent.putExtra(EXTRA_DEVICE, device);
                intent.putExtra(EXTRA_RSSI, door.rssi);
                sendBroadcast(intent);
            }
        }

        /**
         * Finds are reported when the scan starts, so there is nothing left to stop.
         */
        @Override
        public void stopScan() {
        }

        @Override
        public boolean requestConnect(String address) {
            if (!adapterEnabled() || findDoor(address) == null) {
                broadcast(ACTION_REQUEST_FAILED);
                return false;
            }
            connected.add(address);
            broadcast(ACTION_GATT_CONNECTED);
            broadcast(ACTION_SERVICE_DISCOVERED);
            return true;
        }

        @Override
        public void disconnect(String address) {
            if (connected.remove(address)) {
                broadcast(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public ArrayList<BleGattService> getServices(String address) {
            if (!connected.contains(address)) {
                return null;
            }
            ArrayList<BleGattService> services = new ArrayList<>();
            services.add(new BleGattService(new BleGattCharacteristic(DOOR_CHARACTERISTIC)));
            return services;
        }

        /**
         * The door opens and confirms the write only for a packet it accepts. A write to a door out
         * of range is lost: no answer comes.
         */
        @Override
        public boolean writeCharacteristic(String address, BleGattCharacteristic characteristic) {
            Door door = findDoor(address);
            if (door != null && door.rssi < OUT_OF_RANGE_RSSI) {
                return true;
            }
            if (door != null && connected.contains(address)
                    && DOOR_CHARACTERISTIC.equals(characteristic.getUuid())
                    && door.accepts(characteristic.getValue())) {
                broadcast(ACTION_CHARACTERISTIC_WRITE);
                return true;
            }
            broadcast(ACTION_REQUEST_FAILED);
            return false;
        }
    }
}
