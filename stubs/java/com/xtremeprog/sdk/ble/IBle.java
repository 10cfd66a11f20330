// Stand-in for the xtremeprog BLE SDK, not the real SDK: the radio interface with the members
// the app calls. BleService.getBle() gives the stand-in, which talks to in-memory doors.
package com.xtremeprog.sdk.ble;

import java.util.ArrayList;

/**
 * Bluetooth LE operations. Results arrive as broadcasts (see BleService.getIntentFilter()).
 */
public interface IBle {

    boolean adapterEnabled();

    void startScan();

    void stopScan();

    boolean requestConnect(String address);

    void disconnect(String address);

    ArrayList<BleGattService> getServices(String address);

    boolean writeCharacteristic(String address, BleGattCharacteristic characteristic);
}
