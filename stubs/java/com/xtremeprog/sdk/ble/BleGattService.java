// Stand-in for the xtremeprog BLE SDK, not the real SDK: a GATT service of a connected device.
package com.xtremeprog.sdk.ble;

import java.util.ArrayList;

/**
 * A service and its characteristics.
 */
public class BleGattService {

    private final ArrayList<BleGattCharacteristic> characteristics = new ArrayList<>();

    BleGattService(BleGattCharacteristic... characteristics) {
        for (BleGattCharacteristic c : characteristics) {
            this.characteristics.add(c);
        }
    }

    public ArrayList<BleGattCharacteristic> getCharacteristics() {
        return characteristics;
    }
}
