// Stand-in for the xtremeprog BLE SDK, not the real SDK: a GATT characteristic and the value to
// write to it.
package com.xtremeprog.sdk.ble;

import java.util.UUID;

/**
 * A characteristic of a service.
 */
public class BleGattCharacteristic {

    private final UUID uuid;
    private byte[] value = null;

    BleGattCharacteristic(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public boolean setValue(byte[] value) {
        this.value = value;
        return true;
    }

    byte[] getValue() {
        return value;
    }
}
