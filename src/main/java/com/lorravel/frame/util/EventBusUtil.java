package com.lorravel.frame.util;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers subscribers with and posts events to the default EventBus.
 */
public class EventBusUtil {

    /**
     * Registers a subscriber once; registering it again is ignored.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postEvent(Object event) {
        post(event);
    }
}
