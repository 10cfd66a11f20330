package com.dorneno.community.jni;

import java.nio.charset.Charset;

/**
 * The door packet written to characteristic FFE1.
 * <p>
 * This class was a native library, which is not at hand. It is now plain Java and builds the
 * packet plainly from its inputs: no cipher is invented. The packet is the UTF-8 text
 * "code,phone,mode", where mode is 1 when the door opens on approach (connect-on-find) and 0 when
 * the user picked it from the list, e.g. "1234,13800000000,1".
 */
public class BleEncryption {

    public static byte[] getValue(String code, String phone, boolean mode) {
        String text = code + "," + (phone != null ? phone : "") + "," + (mode ? 1 : 0);
        return text.getBytes(Charset.forName("UTF-8"));
    }
}
