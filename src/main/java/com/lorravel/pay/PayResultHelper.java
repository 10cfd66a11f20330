package com.lorravel.pay;

import android.content.Context;
import android.widget.Toast;

/**
 * Reads an Alipay result string, such as "resultStatus={9000};memo={};result={...}".
 */
public class PayResultHelper {

    /** Alipay's status for a completed payment. */
    public static final String STATUS_PAID = "9000";

    /**
     * Shows the result's memo, when there is one, and tells whether the status is paid.
     */
    public static boolean isSuccess(Context context, String resultInfo) {
        String memo = getValue(resultInfo, "memo");
        if (memo != null && memo.length() > 0) {
            Toast.makeText(context, memo, Toast.LENGTH_SHORT).show();
        }
        return STATUS_PAID.equals(getValue(resultInfo, "resultStatus"));
    }

    /**
     * The text between the braces of key={...}, or null when the key is missing.
     */
    static String getValue(String resultInfo, String key) {
        if (resultInfo == null) {
            return null;
        }
        for (String part : resultInfo.split(";")) {
            if (part.startsWith(key + "={") && part.endsWith("}")) {
                return part.substring(key.length() + 2, part.length() - 1);
            }
        }
        return null;
    }
}
