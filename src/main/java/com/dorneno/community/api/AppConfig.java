package com.dorneno.community.api;

import com.lorravel.frame.config.AppConstants;
import com.lorravel.frame.util.StringCipher;

public class AppConfig {
    // Extra key.
    public final static String EXTRA_KEY_ID = "extra.ID";
    public final static String EXTRA_KEY_CAS = "extra.CAS";
    public final static String EXTRA_KEY_URI = "extra.URI";
    public final static String EXTRA_KEY_URL = "extra.URL";
    public final static String EXTRA_KEY_HIDE = "extra.HIDE";
    public final static String EXTRA_KEY_SIZE = "extra.SIZE";
    public final static String EXTRA_KEY_TYPE = "extra.TYPE";
    public final static String EXTRA_KEY_ITEM = "extra.ITEM";
    public final static String EXTRA_KEY_TIME = "extra.TIME";
    public final static String EXTRA_KEY_UUID = "extra.UUID";
    public final static String EXTRA_KEY_NAME = "extra.NAME";
    public final static String EXTRA_KEY_LIST = "extra.LIST";
    public final static String EXTRA_KEY_PATH = "extra.PATH";
    public final static String EXTRA_KEY_CODE = "extra.CODE";
    public final static String EXTRA_KEY_CLASS = "extra.CLASS";
    public final static String EXTRA_KEY_COLOR = "extra.COLOR";
    public final static String EXTRA_KEY_PHONE = "extra.PHONE";
    public final static String EXTRA_KEY_TITLE = "extra.TITLE";
    public final static String EXTRA_KEY_INTRO = "extra.INTRO";
    public final static String EXTRA_KEY_TOKEN = "extra.TOKEN";
    public final static String EXTRA_KEY_PRICE = "extra.PRICE";
    public final static String EXTRA_KEY_FORCE = "extra.FORCE";
    public final static String EXTRA_KEY_BUNDLE = "extra.BUNDLE";
    public final static String EXTRA_KEY_NUMBER = "extra.NUMBER";
    public final static String EXTRA_KEY_COMMENT = "extra.COMMENT";
    public final static String EXTRA_KEY_BALANCE = "extra.BALANCE";

    public final static String EXTRA_KEY_CONTENT = "extra.CONTENT";
    public final static String EXTRA_KEY_ADDRESS = "extra.ADDRESS";
    public final static String EXTRA_KEY_PASSWORD = "extra.PASSWORD";

    public static final String EXTRA_KEY_PAGE_URL = "extra.PAGE_URL";
    public static final String EXTRA_KEY_MULTIPLE = "extra.MULTIPLE";
    public static final String EXTRA_KEY_EXTRA_ID = "extra.EXTRA_ID";
    public static final String EXTRA_KEY_NOTIFY_ID = "extra.NOTIFY_ID";
    public static final String EXTRA_KEY_SHOW_PAGE = "extra.SHOW_PAGE";
    public static final String EXTRA_KEY_CAPTCHA_ID = "extra.CAPTCHA_ID";
    public static final String EXTRA_KEY_CAPTCHA_CODE = "extra.CAPTCHA_CODE";
    public static final String EXTRA_KEY_TICKET_GRANT = "extra.TICKET_GRANT";
    public static final String EXTRA_KEY_TICKET_SERVICE = "extra.TICKET_SERVICE";

    public static final String EXTRA_KEY_PUSH_MESSAGE = "extra.PUSH_MESSAGE";

    // Invalid value.
    public final static int INVALID_VALUE = -1;

    // Given mode configuration.
    public static final int MODE_CHOICE_0 = 0;
    public static final int MODE_CHOICE_1 = 1;
    public static final int MODE_CHOICE_2 = 2;

    public static final int MODE_TYPE_0 = 0;
    public static final int MODE_TYPE_1 = 1;

    public static final int MODE_SORT_0 = 0;
    public static final int MODE_SORT_2 = 2;

    public static final int MODE_FILTER_NONE = -1;
    public static final int MODE_FILTER_0 = 0;
    public static final int MODE_FILTER_1 = 1;
    public static final int MODE_FILTER_3 = 3;
    public static final int MODE_FILTER_4 = 4;

    public static final int MODE_STATUS_0 = 0;
    public static final int MODE_STATUS_1 = 1;
    public static final int MODE_STATUS_2 = 2;
    public static final int MODE_STATUS_3 = 3;

    public static final int MODE_ORDER_0 = 0;
    public static final int MODE_ORDER_1 = 1;

    public static final int MODE_LEVEL_0 = 0;
    public static final int MODE_LEVEL_1 = 1;
    public static final int MODE_LEVEL_2 = 2;
    public static final int MODE_LEVEL_3 = 3;

    public static final int MODE_ENABLE_0 = 0;
    public static final int MODE_ENABLE_1 = 1;

    public static final int MODE_SCOPE_NONE = -1;
    public static final int MODE_SCOPE_0 = 0;
    public static final int MODE_SCOPE_1 = 1;
    public static final int MODE_SCOPE_2 = 2;

    public static final int MODE_ROLE_0 = 0;
    public static final int MODE_ROLE_1 = 1;

    public static final String ACTION_REGISTER = "register";
    public static final String ACTION_FORGET_PASSWORD = "forgetpwd";
    public static final String ACTION_BIND = "bind";

    public static final int INVALID_INDEX = -1;
    public static final int DELAY_SHORT_MS = 3000;
    public static final int DELAY_MEDIUM_MS = 8000;
    public static final int DELAY_LONG_MS = 30000;
    public static final int DELAY_MAX_MS = 60000;

    public static int currentRetry = 0;
    public static int MAX_RETRY_COUNT = 10;

    public static final int MILLIS_PER_SECOND = 1000;
    public static final int SECONDS_PER_MINUTE = 60;
    public static final int CACHE_DURATION_SECONDS = 5 * SECONDS_PER_MINUTE;

    public final static String STORAGE_DIR_NAME = "SD";
    public final static String APP_TAG = "Example.Community";
    public final static String APP_PACKAGE_PREFIX = "com.synbop";
    public final static String WECHAT_APP_ID_A = "WECHAT_APP_ID_A_PLACEHOLDER";
    public final static String WECHAT_APP_ID_B = "WECHAT_APP_ID_B_PLACEHOLDER";

    public final static String LIFE_PACKAGE_NAME = "com.synbop.life";
    public final static String SPLASH_ACTIVITY_CLASS = "com.synbop.life.ui.SplashActivity";

    public final static String PROVIDER_CODE = "465";

    public static final String ACTION_ACCOUNT_UPDATED = "action.ACCOUNT_UPDATED";
    public static final String ACTION_NOTIFY_FEATURE_UPDATED = "action.NOTIFY_FEATURE_UPDATED";

    public static int defaultPage = 1;

    /**
     * Frame settings: lists count pages from 0, and a second back press exits.
     */
    public static final AppConstants.Config FRAME_CONFIG = new AppConstants.Config(0, false);

    public final static String SECRET_VALUE_1 = StringCipher.decrypt("", APP_PACKAGE_PREFIX);
    public final static String SECRET_VALUE_2 = StringCipher.decrypt("", APP_PACKAGE_PREFIX);
    public final static String SECRET_VALUE_3 = StringCipher.decrypt("", APP_PACKAGE_PREFIX);
    public final static String SECRET_VALUE_4 = StringCipher.decrypt("", APP_PACKAGE_PREFIX);

}
