package com.dorneno.community.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorneno.community.event.EventMessages;
import com.dorneno.community.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * Hands JPush messages to MainActivity as extra.PUSH_MESSAGE, NOTIFY_ID, TYPE (2 = logout) and
 * CONTENT: a message that arrives is posted as a PUSH_MESSAGE event, which MainActivity shows when
 * it is in front; a tapped notification starts MainActivity with the same extras.
 */
public class JPushReceiver extends BroadcastReceiver {

    private static boolean initialized = false;

    /**
     * True until init has run in this process.
     */
    public static boolean needsInit(Context context) {
        return !initialized;
    }

    public static void init(Context context) {
        JPushInterface.init(context.getApplicationContext());
        initialized = true;
    }

    public static void clearNotification(Context context, int notifyId) {
        JPushInterface.clearNotificationById(context, notifyId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        if (bundle == null || action == null) {
            return;
        }

        Intent message = new Intent(context, MainActivity.class);
        message.putExtra("extra.PUSH_MESSAGE", true);
        message.putExtra("extra.NOTIFY_ID", bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID, 0));
        message.putExtra("extra.TYPE", getType(bundle.getString(JPushInterface.EXTRA_EXTRA)));
        // A notification carries its text as the alert, a custom message as the message.
        String content = bundle.getString(JPushInterface.EXTRA_ALERT);
        message.putExtra("extra.CONTENT", content != null ? content : bundle.getString(JPushInterface.EXTRA_MESSAGE));

        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action) || JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            EventMessages.EventMessage event = new EventMessages.EventMessage();
            event.type = EventMessages.EventType.PUSH_MESSAGE;
            event.data = message;
            EventBus.getDefault().post(event);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            message.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(message);
        }
    }

    /**
     * The "type" of the JSON extras, e.g. {"type":2}; -1 when there is none.
     */
    private static int getType(String extras) {
        try {
            return new JSONObject(extras).optInt("type", -1);
        } catch (Exception e) {
            return -1;
        }
    }
}
