package com.dorneno.community.event;

public class EventMessages {
    public enum EventType {
        PUSH_MESSAGE,
        ACCOUNT_LOGOUT, TOKEN_EXPIRED, ACCOUNT_UPDATED,
        IDENTITY_UPDATED, AVATAR_UPDATED, ALARM_UPDATED,
        CITY_UPDATED, ESTATE_UPDATED, ROOM_UPDATED,

        BLE_NOT_SUPPORT, BLE_STATE_CHANGED, BLE_ACCESS_QUERY,
        BLE_ACCESS_START, BLE_ACCESS_STOP, BLE_ACCESS_ENABLED,
        BLE_ACCESS_DISABLED,

        NEIGHBOUR_UPDATED, NEIGHBOUR_PUBLISHED, NOTICE_UPDATED,
        EVALUATE_UPDATED, PASSPORT_UPDATED, PAY_SUCCESS, PAY_FAILED,

        PEDOMETER_SAVE, PEDOMETER_SYNC, PEDOMETER_UPDATED,
        COMMENT_WITHDRAW,
    }

    public static class EventMessage {
        public EventType type = null;
        public Object data = null;
    }
}
