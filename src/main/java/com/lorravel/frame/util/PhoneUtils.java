/*
 * Starts phone calls or opens the dialer through tel: intents, and can put a RichDialog
 * confirmation in front of a call. Dialog titles and messages are looked up by resource name
 * through ResUtils.
 */
package com.lorravel.frame.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorravel.frame.widget.RichDialog;

public class PhoneUtils {

    private static final String TEL_PREFIX = "tel:";

    /**
     * Whether the text is a mobile phone number; see {@link ValidationUtils#isValidPhone(String)}.
     */
    public static boolean isValidPhone(String phone) {
        return ValidationUtils.isValidPhone(phone);
    }

    /**
     * 拨号到某个手机号码
     */
    public static void callNumber(Context context, String number) {
        Uri uri = Uri.parse(TEL_PREFIX + number);
        // ACTION_CALL places the call at once and needs the CALL_PHONE permission, unlike the
        // ACTION_DIAL used in dialNumber.
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        // NEW_TASK lets a Context that is not an Activity start the call screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        context.startActivity(intent);
    }

    /**
     * 拨号到某个手机号码(带确认框)
     */
    public static void callNumberWithConfirm(Context context, String number, boolean askConfirm) {
        // A null or empty number shows a warning dialog instead of dialing.
        if (TextUtils.isEmpty(number)) {
            RichDialog dialog = RichDialog.showMessage(context, ResUtils.getString(context, "sky_dialog_title_warning"),
                    ResUtils.getString(context, "sky_dialog_message_invalid_number"), false);
            dialog.setButtonTextRes(android.R.string.ok, 0);
            dialog.show();
        } else if (askConfirm) {
            RichDialog dialog = RichDialog.showOkCancel(context, ResUtils.getString(context, "sky_dialog_title_info"),
                    ResUtils.getString(context, "sky_dialog_message_dial"), true);
            // The call is placed only when the positive button is pressed, through
            // CallConfirmListener.
            dialog.setPositiveListener(new CallConfirmListener(context, number));
        } else {
            callNumber(context, number);
        }
    }

    /**
     * 打开拨号页面并显示号码
     */
    public static void dialNumber(Context context, String number) {
        Uri uri = Uri.parse(TEL_PREFIX + number);
        // ACTION_DIAL only fills the number into the dialer, and the user still has to press call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        context.startActivity(intent);
    }

}
