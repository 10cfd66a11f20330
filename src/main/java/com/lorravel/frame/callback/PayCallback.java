package com.lorravel.frame.callback;

import android.os.Message;

/**
 * Receives the result of a payment as a message; its what names the result and its obj holds
 * the payment service's result text.
 */
public interface PayCallback {

    boolean sendMessage(Message message);
}
