/*
 * Builds the app's table of server endpoints. registerEndpoints reads one base URL from the
 * Context through the inherited getBaseUrl. It then calls registerUrl once per endpoint, passing
 * an ApiAction constant, that base, a directory constant and a file-name constant. The private
 * constants only supply those directory and file pieces, and the ApiAction enum is the key set.
 * Each of the 111 enum constants appears in exactly one registerUrl call, and every call gets the
 * same base string captured at the start.
 */
package com.dorneno.community.api;

import android.content.Context;

import com.lorravel.frame.net.BaseApiEndpoints;

/**
 * Has no instance state. registerEndpoints is static and calls getBaseUrl and registerUrl
 * unqualified, so by Java's rules both must be static members reachable from BaseApiEndpoints, and
 * the class can be used without creating an instance.
 */
public class ApiEndpoints extends BaseApiEndpoints {
    /**
     * Every directory constant ends with a slash and no file constant begins with one, so each
     * pair reads as a relative address such as device/guard/list.j. The directory constants are
     * split into two blocks: this one, and the one starting at ACCOUNT_PATH further down.
     */
    private static final String GUARD_PATH = "device/guard/";
    private static final String ALARM_PATH = "device/alarm/";
    private static final String MONITOR_PATH = "device/monitor/";
    private static final String AVATAR_URL_PATH = "member/avatarUrl/";
    private static final String GALLERY_PATH = "complex/gallery/";
    private static final String SUITE_PATH = "complex/suite/";
    private static final String ESTATE_PATH = "complex/estate/";
    private static final String INVITE_PATH = "complex/invite/";
    private static final String RELATION_PATH = "complex/relation/";
    private static final String MESSAGE_PATH = "member/message/";
    private static final String FEEDBACK_PATH = "app/feedback/";
    private static final String CRASH_PATH = "app/crash/";
    private static final String UPGRADE_PATH = "app/upgrade/";
    /**
     * File-name constants. Many share a value, such as list.j or info.j, and are told apart only
     * by the directory they are paired with in registerEndpoints. Each is still a separate
     * constant, so changing one moves only the endpoints that name it, not the others with the
     * same text.
     */
    private static final String LOGIN_FILE = "login.j";
    private static final String LOGOUT_FILE = "logout.j";
    private static final String TOKEN_FILE = "token.j";
    private static final String REGISTER_FILE = "register.j";
    private static final String RECOVERY_FILE = "recovery.j";
    /**
     * Holds info.j, the same text as CAPTCHA_INFO_FILE, SPLASH_INFO_FILE, DEVICE_INFO_FILE,
     * SPORT_INFO_FILE and WEATHER_INFO_FILE. Paired with ACCOUNT_PATH it gives
     * member/account/info.j, while CAPTCHA_INFO gives member/captcha/info.j.
     */
    private static final String ACCOUNT_INFO_FILE = "info.j";
    private static final String UPDATE_FILE = "update.j";
    private static final String PASSWORD_FILE = "password.j";
    private static final String AVATAR_FILE = "avatar.j";
    private static final String CAPTCHA_INFO_FILE = "info.j";
    private static final String SPLASH_INFO_FILE = "info.j";
    private static final String NOTICE_LIST_FILE = "list.j";
    private static final String NOTICE_DETAIL_FILE = "detail.j";
    /**
     * SEND_FILE and RESEND_FILE are paired only with PASSPORT_PATH. The invite endpoints use
     * INVITE_SEND_FILE and INVITE_RESEND_FILE, which hold the same text, so the two features can
     * be renamed independently.
     */
    private static final String SEND_FILE = "send.j";
    private static final String RESEND_FILE = "resend.j";
    private static final String PASSPORT_DELETE_FILE = "delete.j";
    private static final String UNLOCK_LIST_OWNER_FILE = "unlock_list_owner.j";
    private static final String UNLOCK_LIST_PASSPORT_FILE = "unlock_list_passport.j";
    private static final String UNLOCK_CONTROL_FILE = "unlock_control.j";
    private static final String UNLOCK_AMOUNT_FILE = "unlock_amount.j";
    private static final String PAY_LIST_FILE = "pay_list.j";
    private static final String ORDER_GEN_FILE = "order_gen.j";
    private static final String ORDER_LIST_FILE = "order_list.j";
    private static final String DETAIL_LIST_FILE = "detail_list.j";
    /**
     * TENEMENT_LIST_FILE and REPAIR_LIST_FILE both hold list.j. They give tenement/tenement/list.j
     * and tenement/repair/list.j in registerEndpoints.
     */
    private static final String TENEMENT_LIST_FILE = "list.j";
    private static final String REPAIR_LIST_FILE = "list.j";
    private static final String REPAIR_DETAIL_FILE = "detail.j";
    private static final String COMMIT_FILE = "commit.j";
    private static final String EVALUATE_ADD_FILE = "evaluate_add.j";
    private static final String EVALUATE_DETAIL_FILE = "evaluate_detail.j";
    private static final String SWITCH_FILE = "switch.j";
    private static final String DEVICE_INFO_FILE = "info.j";
    private static final String ACCESS_LIST_FILE = "list.j";
    private static final String ACCESS_CONTROL_FILE = "control.j";
    private static final String LIGHT_LIST_FILE = "list.j";
    private static final String LIGHT_CONTROL_FILE = "control.j";
    private static final String CURTAIN_LIST_FILE = "list.j";
    private static final String CURTAIN_CONTROL_FILE = "control.j";
    private static final String GUARD_LIST_FILE = "list.j";
    /**
     * COMMENT_ADD_FILE, COMMENT_LIST_FILE, LIKE_ADD_FILE and LIKE_DELETE_FILE are used only with
     * NOTICE_PATH. The neighbour endpoints use the NEIGHBOUR_-prefixed copies with equal text. For
     * example, tenement/notice/comment_add.j and neighbour/post/comment_add.j differ only by
     * directory.
     */
    private final static String COMMENT_ADD_FILE = "comment_add.j";
    private final static String COMMENT_LIST_FILE = "comment_list.j";
    private final static String LIKE_ADD_FILE = "like_add.j";
    private final static String LIKE_DELETE_FILE = "like_delete.j";
    private static final String ARRIVE_LIST_FILE = "list.j";
    private static final String FAMILY_LIST_FILE = "list.j";
    /**
     * ADD_FILE is used only by FAMILY_ADD, giving member/family/add.j. FEEDBACK_ADD_FILE and
     * SUITE_ADD_FILE hold the same text but are separate constants for their own directories.
     */
    private static final String ADD_FILE = "add.j";
    private final static String FAMILY_DELETE_FILE = "delete.j";
    private static final String FAMILY_UPDATE_FILE = "update.j";
    private final static String NEIGHBOUR_LIST_FILE = "list.j";
    private final static String TIMELINE_LIST_FILE = "timeline_list.j";
    private final static String TAG_LIST_FILE = "tag_list.j";
    private final static String NEIGHBOUR_COMMENT_ADD_FILE = "comment_add.j";
    private final static String COMMENT_DELETE_FILE = "comment_delete.j";
    private final static String NEIGHBOUR_COMMENT_LIST_FILE = "comment_list.j";
    private final static String OWN_COMMENT_LIST_FILE = "own_comment_list.j";
    private final static String NEIGHBOUR_LIKE_ADD_FILE = "like_add.j";
    private final static String NEIGHBOUR_LIKE_DELETE_FILE = "like_delete.j";
    private final static String PUBLISH_FILE = "publish.j";
    private final static String CAROUSEL_LIST_FILE = "carousel_list.j";
    private final static String EVENT_LIST_FILE = "list.j";
    private final static String SPORT_INFO_FILE = "info.j";
    private final static String RANK_LIST_FILE = "rank_list.j";
    private final static String STEP_ADD_FILE = "step_add.j";
    private final static String COVER_UPDATE_FILE = "cover_update.j";
    /**
     * Holds list.j like many others and is paired with PASSPORT_PATH, so PASSPORT_LIST resolves to
     * complex/passport/list.j.
     */
    private final static String PASSPORT_LIST_FILE = "list.j";
    private static final String ESTATE_CHECK_FILE = "check.j";
    private static final String ESTATE_DELETE_FILE = "delete.j";
    private static final String OWNER_INFO_FILE = "owner_info.j";
    private static final String INVITE_LIST_FILE = "invite_list.j";
    private static final String RELATION_LIST_FILE = "list.j";
    private static final String INVITE_SEND_FILE = "send.j";
    private static final String INVITE_RESEND_FILE = "resend.j";
    private static final String INVITE_DELETE_FILE = "delete.j";
    private static final String BIND_FILE = "bind.j";
    /**
     * Message file names, all paired with MESSAGE_PATH. For example, MESSAGE_CLEAR gives
     * member/message/clear.j and MESSAGE_DELETE gives member/message/delete.j.
     */
    private final static String ENTRY_LIST_FILE = "entry_list.j";
    private final static String ENTITY_LIST_FILE = "entity_list.j";
    private final static String SETTING_LIST_FILE = "setting_list.j";
    private final static String SETTING_SWITCH_FILE = "setting_switch.j";
    private final static String MESSAGE_DELETE_FILE = "delete.j";
    private final static String CLEAR_FILE = "clear.j";
    private static final String FEEDBACK_ADD_FILE = "add.j";
    /**
     * Uses a .l suffix instead of the .j carried by most file constants. CRASH_LOG pairs it with
     * CRASH_PATH to give app/crash/log.l, while CRASH_UPLOAD in the same directory gives
     * app/crash/upload.j.
     */
    private static final String LOG_FILE = "log.l";
    private static final String UPLOAD_FILE = "upload.j";
    private static final String UPGRADE_FILE = "upgrade.j";
    /**
     * Names an Android APK file. UPGRADE_APP pairs it with UPGRADE_PATH to give
     * app/upgrade/app.apk, next to UPGRADE_INFO's app/upgrade/upgrade.j.
     */
    private static final String APP_APK_FILE = "app.apk";
    private static final String GUARD_CONTROL_FILE = "control.j";
    private static final String AIR_CONDITION_LIST_FILE = "list.j";
    private static final String AIR_CONDITION_CONTROL_FILE = "control.j";
    private static final String ALARM_LIST_FILE = "list.j";
    private static final String MONITOR_LIST_FILE = "list.j";
    private static final String WEATHER_INFO_FILE = "info.j";
    /**
     * Despite the names, the CITY_LIST action uses this constant, giving home/city/list.j.
     * CITY_LIST_FILE below is used by RESIDENCE_CITY_LIST instead, giving residence/city_list.j.
     */
    private static final String HOME_CITY_LIST_FILE = "list.j";
    private final static String CITY_LIST_FILE = "city_list.j";
    private final static String SUBDISTRICT_LIST_FILE = "subdistrict_list.j";
    private final static String BUILDING_LIST_FILE = "building_list.j";
    private final static String ROOM_LIST_FILE = "room_list.j";
    private final static String PHONE_LIST_FILE = "phone_list.j";
    /**
     * RESIDENCE_BIND_FILE and BIND_FILE both hold bind.j. They yield residence/bind.j for
     * RESIDENCE_BIND and complex/invite/bind.j for INVITE_BIND.
     */
    private final static String RESIDENCE_BIND_FILE = "bind.j";
    private final static String UNBIND_FILE = "unbind.j";
    private final static String METHOD_LIST_FILE = "method_list.j";
    private final static String WECHAT_INFO_FILE = "wechat_info.j";
    private final static String UNION_INFO_FILE = "union_info.j";
    /**
     * Image file names. AVATAR_PNG and CAPTURE_JPG go under member/avatarUrl/. CAPTURE_JPG_2 holds
     * the same text as CAPTURE_JPG but is paired with complex/gallery/, so the two capture
     * endpoints differ only by directory.
     */
    private static final String AVATAR_PNG = "avatar.png";
    private static final String CAPTURE_JPG = "capture.jpg";
    private static final String CAPTURE_JPG_2 = "capture.jpg";
    private static final String CROP_JPG = "crop.jpg";
    /**
     * Suite and estate file names reuse list.j, check.j, add.j and delete.j. For example,
     * SUITE_CHECK gives complex/suite/check.j and ESTATE_CHECK gives complex/estate/check.j.
     */
    private final static String SUITE_LIST_FILE = "list.j";
    private final static String SUITE_CHECK_FILE = "check.j";
    private final static String SUITE_ADD_FILE = "add.j";
    private final static String SUITE_DELETE_FILE = "delete.j";
    private final static String ESTATE_LIST_FILE = "list.j";
    /**
     * Second block of directory constants. RESIDENCE_PATH is the only directory in either block
     * with a single segment, so residence endpoints sit one level shallower, as in
     * residence/room_list.j.
     */
    private static final String ACCOUNT_PATH = "member/account/";
    private static final String CAPTCHA_PATH = "member/captcha/";
    private static final String SPLASH_PATH = "app/splash/";
    private static final String FAMILY_PATH = "member/family/";
    private static final String ARRIVE_PATH = "member/arrive/";
    private static final String NOTICE_PATH = "tenement/notice/";
    private static final String NEIGHBOUR_POST_PATH = "neighbour/post/";
    private static final String EVENT_PATH = "neighbour/event/";
    private static final String SPORT_PATH = "neighbour/sport/";
    private static final String PASSPORT_PATH = "complex/passport/";
    private static final String PROPERTY_PATH = "tenement/property/";
    private static final String TENEMENT_PATH = "tenement/tenement/";
    private static final String REPAIR_PATH = "tenement/repair/";
    private static final String WEATHER_PATH = "home/weather/";
    private static final String CITY_PATH = "home/city/";
    private static final String RESIDENCE_PATH = "residence/";
    private final static String PAY_PATH = "complex/pay/";
    private static final String SCENE_PATH = "home/scene/";
    private static final String DEVICE_INFO_PATH = "device/info/";
    private static final String ACCESS_PATH = "device/access/";
    private static final String LIGHT_PATH = "device/light/";
    private static final String AIR_CONDITION_PATH = "device/air_condition/";
    private static final String CURTAIN_PATH = "device/curtain/";

    /**
     * Registers every endpoint, grouped by feature under the divider comments. Each ApiAction
     * constant appears in exactly one call, 111 in all, and each call names its action explicitly.
     * To add a constant to the enum, add a matching call here. To add an endpoint under an
     * existing directory, add a file constant and one more line in that group.
     */
    public static void registerEndpoints(Context context) {
        // The base is captured once as an immutable String and passed unchanged to all 111 calls,
        // so every registration shares it. To pick up a different base URL, call registerEndpoints
        // again.
        String baseUrl = getBaseUrl(context);
        //--------------------------AUTH----------------------------------------------------------
        registerUrl(ApiAction.ACCOUNT_LOGIN, baseUrl, ACCOUNT_PATH, LOGIN_FILE);
        // Worked example: ACCOUNT_LOGOUT gets the captured base, member/account/ and logout.j. The
        // other account calls vary only in the file constant.
        registerUrl(ApiAction.ACCOUNT_LOGOUT, baseUrl, ACCOUNT_PATH, LOGOUT_FILE);
        registerUrl(ApiAction.ACCOUNT_TOKEN, baseUrl, ACCOUNT_PATH, TOKEN_FILE);
        registerUrl(ApiAction.ACCOUNT_REGISTER, baseUrl, ACCOUNT_PATH, REGISTER_FILE);
        registerUrl(ApiAction.ACCOUNT_RECOVERY, baseUrl, ACCOUNT_PATH, RECOVERY_FILE);
        registerUrl(ApiAction.ACCOUNT_INFO, baseUrl, ACCOUNT_PATH, ACCOUNT_INFO_FILE);
        registerUrl(ApiAction.ACCOUNT_UPDATE, baseUrl, ACCOUNT_PATH, UPDATE_FILE);
        registerUrl(ApiAction.ACCOUNT_PASSWORD, baseUrl, ACCOUNT_PATH, PASSWORD_FILE);
        registerUrl(ApiAction.ACCOUNT_AVATAR, baseUrl, ACCOUNT_PATH, AVATAR_FILE);
        //----------------------------------------------------------------------------------------
        //--------------------------AUTH----------------------------------------------------------
        registerUrl(ApiAction.CAPTCHA_INFO, baseUrl, CAPTCHA_PATH, CAPTCHA_INFO_FILE);
        //----------------------------------------------------------------------------------------
        registerUrl(ApiAction.SPLASH_INFO, baseUrl, SPLASH_PATH, SPLASH_INFO_FILE);
        //--------------------------NOTICE--------------------------------------------------------
        registerUrl(ApiAction.NOTICE_LIST, baseUrl, NOTICE_PATH, NOTICE_LIST_FILE);
        // NOTICE_DETAIL pairs tenement/notice/ with detail.j. REPAIR_DETAIL uses
        // REPAIR_DETAIL_FILE with the same text under tenement/repair/.
        registerUrl(ApiAction.NOTICE_DETAIL, baseUrl, NOTICE_PATH, NOTICE_DETAIL_FILE);
        registerUrl(ApiAction.NOTICE_COMMENT_ADD, baseUrl, NOTICE_PATH, COMMENT_ADD_FILE);
        registerUrl(ApiAction.NOTICE_COMMENT_LIST, baseUrl, NOTICE_PATH, COMMENT_LIST_FILE);
        registerUrl(ApiAction.NOTICE_LIKE_ADD, baseUrl, NOTICE_PATH, LIKE_ADD_FILE);
        registerUrl(ApiAction.NOTICE_LIKE_DELETE, baseUrl, NOTICE_PATH, LIKE_DELETE_FILE);
        //--------------------------ARRIVE--------------------------------------------------------
        registerUrl(ApiAction.ARRIVE_LIST, baseUrl, ARRIVE_PATH, ARRIVE_LIST_FILE);
        //--------------------------FAMILY--------------------------------------------------------
        registerUrl(ApiAction.FAMILY_LIST, baseUrl, FAMILY_PATH, FAMILY_LIST_FILE);
        // FAMILY_ADD uses the generic ADD_FILE rather than a family-prefixed constant. The other
        // three family calls use FAMILY_-prefixed file names.
        registerUrl(ApiAction.FAMILY_ADD, baseUrl, FAMILY_PATH, ADD_FILE);
        registerUrl(ApiAction.FAMILY_DELETE, baseUrl, FAMILY_PATH, FAMILY_DELETE_FILE);
        registerUrl(ApiAction.FAMILY_UPDATE, baseUrl, FAMILY_PATH, FAMILY_UPDATE_FILE);
        //--------------------------NEIGHBOUR-----------------------------------------------------
        registerUrl(ApiAction.NEIGHBOUR_LIST, baseUrl, NEIGHBOUR_POST_PATH, NEIGHBOUR_LIST_FILE);
        // All eleven neighbour calls share NEIGHBOUR_POST_PATH. NEIGHBOUR_LIST uses plain list.j,
        // while the timeline and tag lists use prefixed names, giving
        // neighbour/post/timeline_list.j and neighbour/post/tag_list.j.
        registerUrl(ApiAction.NEIGHBOUR_TIMELINE_LIST, baseUrl, NEIGHBOUR_POST_PATH, TIMELINE_LIST_FILE);
        registerUrl(ApiAction.NEIGHBOUR_TAG_LIST, baseUrl, NEIGHBOUR_POST_PATH, TAG_LIST_FILE);
        registerUrl(ApiAction.NEIGHBOUR_COMMENT_ADD, baseUrl, NEIGHBOUR_POST_PATH, NEIGHBOUR_COMMENT_ADD_FILE);
        registerUrl(ApiAction.NEIGHBOUR_COMMENT_DELETE, baseUrl, NEIGHBOUR_POST_PATH, COMMENT_DELETE_FILE);
        registerUrl(ApiAction.NEIGHBOUR_COMMENT_LIST, baseUrl, NEIGHBOUR_POST_PATH, NEIGHBOUR_COMMENT_LIST_FILE);
        registerUrl(ApiAction.NEIGHBOUR_OWN_COMMENT_LIST, baseUrl, NEIGHBOUR_POST_PATH, OWN_COMMENT_LIST_FILE);
        registerUrl(ApiAction.NEIGHBOUR_LIKE_ADD, baseUrl, NEIGHBOUR_POST_PATH, NEIGHBOUR_LIKE_ADD_FILE);
        registerUrl(ApiAction.NEIGHBOUR_LIKE_DELETE, baseUrl, NEIGHBOUR_POST_PATH, NEIGHBOUR_LIKE_DELETE_FILE);
        registerUrl(ApiAction.NEIGHBOUR_PUBLISH, baseUrl, NEIGHBOUR_POST_PATH, PUBLISH_FILE);
        registerUrl(ApiAction.NEIGHBOUR_CAROUSEL_LIST, baseUrl, NEIGHBOUR_POST_PATH, CAROUSEL_LIST_FILE);
        //----------------------------------------------------------------------------------------
        //--------------------------EVENT---------------------------------------------------------
        registerUrl(ApiAction.EVENT_LIST, baseUrl, EVENT_PATH, EVENT_LIST_FILE);
        //--------------------------SPORT---------------------------------------------------------
        registerUrl(ApiAction.SPORT_INFO, baseUrl, SPORT_PATH, SPORT_INFO_FILE);
        registerUrl(ApiAction.SPORT_RANK_LIST, baseUrl, SPORT_PATH, RANK_LIST_FILE);
        registerUrl(ApiAction.SPORT_STEP_ADD, baseUrl, SPORT_PATH, STEP_ADD_FILE);
        registerUrl(ApiAction.SPORT_COVER_UPDATE, baseUrl, SPORT_PATH, COVER_UPDATE_FILE);
        //----------------------------------------------------------------------------------------
        //--------------------------PASSPORT------------------------------------------------------
        registerUrl(ApiAction.PASSPORT_LIST, baseUrl, PASSPORT_PATH, PASSPORT_LIST_FILE);
        // PASSPORT_SEND and PASSPORT_RESEND take the unprefixed SEND_FILE and RESEND_FILE, giving
        // complex/passport/send.j and complex/passport/resend.j.
        registerUrl(ApiAction.PASSPORT_SEND, baseUrl, PASSPORT_PATH, SEND_FILE);
        registerUrl(ApiAction.PASSPORT_RESEND, baseUrl, PASSPORT_PATH, RESEND_FILE);
        registerUrl(ApiAction.PASSPORT_DELETE, baseUrl, PASSPORT_PATH, PASSPORT_DELETE_FILE);
        // Both unlock lists live in the passport directory but have distinct file names:
        // complex/passport/unlock_list_owner.j and complex/passport/unlock_list_passport.j.
        registerUrl(ApiAction.PASSPORT_UNLOCK_LIST_OWNER, baseUrl, PASSPORT_PATH, UNLOCK_LIST_OWNER_FILE);
        registerUrl(ApiAction.PASSPORT_UNLOCK_LIST_PASSPORT, baseUrl, PASSPORT_PATH, UNLOCK_LIST_PASSPORT_FILE);
        registerUrl(ApiAction.PASSPORT_UNLOCK_CONTROL, baseUrl, PASSPORT_PATH, UNLOCK_CONTROL_FILE);
        registerUrl(ApiAction.PASSPORT_UNLOCK_AMOUNT, baseUrl, PASSPORT_PATH, UNLOCK_AMOUNT_FILE);
        //----------------------------------------------------------------------------------------
        //--------------------------PROPERTY------------------------------------------------------
        registerUrl(ApiAction.PROPERTY_PAY_LIST, baseUrl, PROPERTY_PATH, PAY_LIST_FILE);
        registerUrl(ApiAction.PROPERTY_ORDER_GEN, baseUrl, PROPERTY_PATH, ORDER_GEN_FILE);
        registerUrl(ApiAction.PROPERTY_ORDER_LIST, baseUrl, PROPERTY_PATH, ORDER_LIST_FILE);
        registerUrl(ApiAction.PROPERTY_DETAIL_LIST, baseUrl, PROPERTY_PATH, DETAIL_LIST_FILE);
        //----------------------------------------------------------------------------------------
        //--------------------------TENEMENT------------------------------------------------------
        registerUrl(ApiAction.TENEMENT_LIST, baseUrl, TENEMENT_PATH, TENEMENT_LIST_FILE);
        //----------------------------------------------------------------------------------------
        //--------------------------REPAIR--------------------------------------------------------
        registerUrl(ApiAction.REPAIR_LIST, baseUrl, REPAIR_PATH, REPAIR_LIST_FILE);
        registerUrl(ApiAction.REPAIR_DETAIL, baseUrl, REPAIR_PATH, REPAIR_DETAIL_FILE);
        registerUrl(ApiAction.REPAIR_COMMIT, baseUrl, REPAIR_PATH, COMMIT_FILE);
        registerUrl(ApiAction.REPAIR_EVALUATE_ADD, baseUrl, REPAIR_PATH, EVALUATE_ADD_FILE);
        registerUrl(ApiAction.REPAIR_EVALUATE_DETAIL, baseUrl, REPAIR_PATH, EVALUATE_DETAIL_FILE);
        //----------------------------------------------------------------------------------------
        //--------------------------WEATHER-------------------------------------------------------
        registerUrl(ApiAction.WEATHER_INFO, baseUrl, WEATHER_PATH, WEATHER_INFO_FILE);
        //----------------------------------------------------------------------------------------
        //--------------------------CITY----------------------------------------------------------
        registerUrl(ApiAction.CITY_LIST, baseUrl, CITY_PATH, HOME_CITY_LIST_FILE);
        //----------------------------------------------------------------------------------------
        //--------------------------RESIDENCE-----------------------------------------------------
        registerUrl(ApiAction.RESIDENCE_CITY_LIST, baseUrl, RESIDENCE_PATH, CITY_LIST_FILE);
        // Every residence call is relative to the one-segment residence/ directory, for example
        // residence/subdistrict_list.j and residence/building_list.j.
        registerUrl(ApiAction.RESIDENCE_SUBDISTRICT_LIST, baseUrl, RESIDENCE_PATH, SUBDISTRICT_LIST_FILE);
        registerUrl(ApiAction.RESIDENCE_BUILDING_LIST, baseUrl, RESIDENCE_PATH, BUILDING_LIST_FILE);
        registerUrl(ApiAction.RESIDENCE_ROOM_LIST, baseUrl, RESIDENCE_PATH, ROOM_LIST_FILE);
        registerUrl(ApiAction.RESIDENCE_PHONE_LIST, baseUrl, RESIDENCE_PATH, PHONE_LIST_FILE);
        registerUrl(ApiAction.RESIDENCE_BIND, baseUrl, RESIDENCE_PATH, RESIDENCE_BIND_FILE);
        registerUrl(ApiAction.RESIDENCE_UNBIND, baseUrl, RESIDENCE_PATH, UNBIND_FILE);
        //----------------------------------------------------------------------------------------
        //--------------------------PAY----------------------------------------------------
        registerUrl(ApiAction.PAY_METHOD_LIST, baseUrl, PAY_PATH, METHOD_LIST_FILE);
        // Each pay call pairs complex/pay/ with its own file, for example
        // complex/pay/wechat_info.j and complex/pay/union_info.j.
        registerUrl(ApiAction.PAY_WECHAT_INFO, baseUrl, PAY_PATH, WECHAT_INFO_FILE);
        registerUrl(ApiAction.PAY_UNION_INFO, baseUrl, PAY_PATH, UNION_INFO_FILE);
        //----------------------------------------------------------------------------------------
        //--------------------------SCENE---------------------------------------------------------
        registerUrl(ApiAction.SCENE_SWITCH, baseUrl, SCENE_PATH, SWITCH_FILE);
        //----------------------------------------------------------------------------------------
        //--------------------------DEVICE--------------------------------------------------------
        registerUrl(ApiAction.DEVICE_INFO, baseUrl, DEVICE_INFO_PATH, DEVICE_INFO_FILE);
        // Each device type has its own directory, with list.j and control.j as the files, for
        // example device/access/list.j and device/access/control.j. DEVICE_INFO above gives
        // device/info/info.j.
        registerUrl(ApiAction.ACCESS_LIST, baseUrl, ACCESS_PATH, ACCESS_LIST_FILE);
        registerUrl(ApiAction.ACCESS_CONTROL, baseUrl, ACCESS_PATH, ACCESS_CONTROL_FILE);
        registerUrl(ApiAction.LIGHT_LIST, baseUrl, LIGHT_PATH, LIGHT_LIST_FILE);
        registerUrl(ApiAction.LIGHT_CONTROL, baseUrl, LIGHT_PATH, LIGHT_CONTROL_FILE);
        registerUrl(ApiAction.CURTAIN_LIST, baseUrl, CURTAIN_PATH, CURTAIN_LIST_FILE);
        registerUrl(ApiAction.CURTAIN_CONTROL, baseUrl, CURTAIN_PATH, CURTAIN_CONTROL_FILE);
        registerUrl(ApiAction.GUARD_LIST, baseUrl, GUARD_PATH, GUARD_LIST_FILE);
        registerUrl(ApiAction.GUARD_CONTROL, baseUrl, GUARD_PATH, GUARD_CONTROL_FILE);
        registerUrl(ApiAction.AIR_CONDITION_LIST, baseUrl, AIR_CONDITION_PATH, AIR_CONDITION_LIST_FILE);
        registerUrl(ApiAction.AIR_CONDITION_CONTROL, baseUrl, AIR_CONDITION_PATH, AIR_CONDITION_CONTROL_FILE);
        // ALARM_LIST and MONITOR_LIST register only a list file. Their directories get no control
        // entry here.
        registerUrl(ApiAction.ALARM_LIST, baseUrl, ALARM_PATH, ALARM_LIST_FILE);
        registerUrl(ApiAction.MONITOR_LIST, baseUrl, MONITOR_PATH, MONITOR_LIST_FILE);
        //----------------------------------------------------------------------------------------
        //--------------------------AVATAR--------------------------------------------------------
        registerUrl(ApiAction.AVATAR_IMAGE, baseUrl, AVATAR_URL_PATH, AVATAR_PNG);
        // AVATAR_CAPTURE resolves to member/avatarUrl/capture.jpg. AVATAR_IMAGE, just above, gives
        // member/avatarUrl/avatar.png.
        registerUrl(ApiAction.AVATAR_CAPTURE, baseUrl, AVATAR_URL_PATH, CAPTURE_JPG);
        //----------------------------------------------------------------------------------------
        //--------------------------GALLERY-------------------------------------------------------
        registerUrl(ApiAction.GALLERY_CAPTURE, baseUrl, GALLERY_PATH, CAPTURE_JPG_2);
        // GALLERY_CAPTURE above uses CAPTURE_JPG_2, giving complex/gallery/capture.jpg.
        // GALLERY_CROP gives complex/gallery/crop.jpg.
        registerUrl(ApiAction.GALLERY_CROP, baseUrl, GALLERY_PATH, CROP_JPG);
        //----------------------------------------------------------------------------------------
        //--------------------------SUITE---------------------------------------------------------
        registerUrl(ApiAction.SUITE_LIST, baseUrl, SUITE_PATH, SUITE_LIST_FILE);
        registerUrl(ApiAction.SUITE_CHECK, baseUrl, SUITE_PATH, SUITE_CHECK_FILE);
        registerUrl(ApiAction.SUITE_ADD, baseUrl, SUITE_PATH, SUITE_ADD_FILE);
        registerUrl(ApiAction.SUITE_DELETE, baseUrl, SUITE_PATH, SUITE_DELETE_FILE);
        //----------------------------------------------------------------------------------------
        //--------------------------ESTATE--------------------------------------------------------
        registerUrl(ApiAction.ESTATE_LIST, baseUrl, ESTATE_PATH, ESTATE_LIST_FILE);
        registerUrl(ApiAction.ESTATE_CHECK, baseUrl, ESTATE_PATH, ESTATE_CHECK_FILE);
        registerUrl(ApiAction.ESTATE_DELETE, baseUrl, ESTATE_PATH, ESTATE_DELETE_FILE);
        // ESTATE_OWNER_INFO is the only estate call whose file name is not shared with the suite
        // group; it resolves to complex/estate/owner_info.j.
        registerUrl(ApiAction.ESTATE_OWNER_INFO, baseUrl, ESTATE_PATH, OWNER_INFO_FILE);
        //----------------------------------------------------------------------------------------
        //--------------------------INVITE--------------------------------------------------------
        registerUrl(ApiAction.INVITE_INVITE_LIST, baseUrl, INVITE_PATH, INVITE_LIST_FILE);
        // INVITE_INVITE_LIST above gives complex/invite/invite_list.j. The send, resend and delete
        // calls use INVITE_-prefixed file constants.
        registerUrl(ApiAction.INVITE_SEND, baseUrl, INVITE_PATH, INVITE_SEND_FILE);
        registerUrl(ApiAction.INVITE_RESEND, baseUrl, INVITE_PATH, INVITE_RESEND_FILE);
        registerUrl(ApiAction.INVITE_DELETE, baseUrl, INVITE_PATH, INVITE_DELETE_FILE);
        // INVITE_BIND uses BIND_FILE, giving complex/invite/bind.j. The residence group uses
        // RESIDENCE_BIND_FILE with the same text.
        registerUrl(ApiAction.INVITE_BIND, baseUrl, INVITE_PATH, BIND_FILE);
        //----------------------------------------------------------------------------------------
        //--------------------------RELATION------------------------------------------------------
        registerUrl(ApiAction.RELATION_LIST, baseUrl, RELATION_PATH, RELATION_LIST_FILE);
        //----------------------------------------------------------------------------------------
        //--------------------------MESSAGE-------------------------------------------------------
        registerUrl(ApiAction.MESSAGE_ENTRY_LIST, baseUrl, MESSAGE_PATH, ENTRY_LIST_FILE);
        // The MESSAGE_ calls are placed near the end here, while the enum lists them right after
        // FAMILY_UPDATE. Each call names its action directly, so its position in this list does
        // not follow the enum order.
        registerUrl(ApiAction.MESSAGE_ENTITY_LIST, baseUrl, MESSAGE_PATH, ENTITY_LIST_FILE);
        registerUrl(ApiAction.MESSAGE_SETTING_LIST, baseUrl, MESSAGE_PATH, SETTING_LIST_FILE);
        registerUrl(ApiAction.MESSAGE_SETTING_SWITCH, baseUrl, MESSAGE_PATH, SETTING_SWITCH_FILE);
        registerUrl(ApiAction.MESSAGE_DELETE, baseUrl, MESSAGE_PATH, MESSAGE_DELETE_FILE);
        registerUrl(ApiAction.MESSAGE_CLEAR, baseUrl, MESSAGE_PATH, CLEAR_FILE);
        //----------------------------------------------------------------------------------------
        registerUrl(ApiAction.FEEDBACK_ADD, baseUrl, FEEDBACK_PATH, FEEDBACK_ADD_FILE);
        // CRASH_LOG resolves to app/crash/log.l. The feedback, crash and upgrade calls here sit
        // under app/ directories and have no divider comment.
        registerUrl(ApiAction.CRASH_LOG, baseUrl, CRASH_PATH, LOG_FILE);
        registerUrl(ApiAction.CRASH_UPLOAD, baseUrl, CRASH_PATH, UPLOAD_FILE);
        registerUrl(ApiAction.UPGRADE_INFO, baseUrl, UPGRADE_PATH, UPGRADE_FILE);
        // UPGRADE_APP resolves to app/upgrade/app.apk. It is the only .apk file in the table.
        registerUrl(ApiAction.UPGRADE_APP, baseUrl, UPGRADE_PATH, APP_APK_FILE);
    }

    /**
     * Keys passed to registerUrl. Each constant has exactly one call in registerEndpoints. The
     * declaration order differs from the call order, so ordinal values say nothing about where an
     * endpoint is registered.
     */
    public enum ApiAction {
        ACCOUNT_LOGIN, ACCOUNT_LOGOUT, ACCOUNT_TOKEN, ACCOUNT_REGISTER,
        ACCOUNT_RECOVERY, ACCOUNT_INFO, ACCOUNT_UPDATE, ACCOUNT_PASSWORD,
        ACCOUNT_AVATAR, CAPTCHA_INFO, SPLASH_INFO, NOTICE_LIST,
        NOTICE_DETAIL, NOTICE_COMMENT_ADD, NOTICE_COMMENT_LIST, NOTICE_LIKE_ADD,
        NOTICE_LIKE_DELETE, ARRIVE_LIST, FAMILY_LIST, FAMILY_ADD,
        FAMILY_DELETE, FAMILY_UPDATE, MESSAGE_ENTRY_LIST, MESSAGE_ENTITY_LIST,
        MESSAGE_SETTING_LIST, MESSAGE_SETTING_SWITCH, MESSAGE_DELETE, MESSAGE_CLEAR,
        NEIGHBOUR_LIST, NEIGHBOUR_TIMELINE_LIST, NEIGHBOUR_TAG_LIST, NEIGHBOUR_COMMENT_ADD,
        NEIGHBOUR_COMMENT_DELETE, NEIGHBOUR_COMMENT_LIST, NEIGHBOUR_OWN_COMMENT_LIST, NEIGHBOUR_LIKE_ADD,
        NEIGHBOUR_LIKE_DELETE, NEIGHBOUR_PUBLISH, NEIGHBOUR_CAROUSEL_LIST, EVENT_LIST,
        SPORT_INFO, SPORT_RANK_LIST, SPORT_STEP_ADD, SPORT_COVER_UPDATE,
        PASSPORT_LIST, PASSPORT_SEND, PASSPORT_RESEND, PASSPORT_DELETE,
        PASSPORT_UNLOCK_LIST_OWNER, PASSPORT_UNLOCK_LIST_PASSPORT, PASSPORT_UNLOCK_CONTROL, PASSPORT_UNLOCK_AMOUNT,
        PROPERTY_PAY_LIST, PROPERTY_ORDER_GEN, PROPERTY_ORDER_LIST, PROPERTY_DETAIL_LIST,
        TENEMENT_LIST, REPAIR_LIST, REPAIR_DETAIL, REPAIR_COMMIT,
        REPAIR_EVALUATE_ADD, REPAIR_EVALUATE_DETAIL, WEATHER_INFO, CITY_LIST,
        RESIDENCE_CITY_LIST, RESIDENCE_SUBDISTRICT_LIST, RESIDENCE_BUILDING_LIST, RESIDENCE_ROOM_LIST,
        RESIDENCE_PHONE_LIST, RESIDENCE_BIND, RESIDENCE_UNBIND, PAY_METHOD_LIST,
        PAY_WECHAT_INFO, PAY_UNION_INFO, SCENE_SWITCH, DEVICE_INFO,
        ACCESS_LIST, ACCESS_CONTROL, LIGHT_LIST, LIGHT_CONTROL,
        CURTAIN_LIST, CURTAIN_CONTROL, GUARD_LIST, GUARD_CONTROL,
        AIR_CONDITION_LIST, AIR_CONDITION_CONTROL, ALARM_LIST, MONITOR_LIST,
        AVATAR_IMAGE, AVATAR_CAPTURE, GALLERY_CAPTURE, GALLERY_CROP,
        SUITE_LIST, SUITE_CHECK, SUITE_ADD, SUITE_DELETE,
        ESTATE_LIST, ESTATE_CHECK, ESTATE_DELETE, ESTATE_OWNER_INFO,
        INVITE_INVITE_LIST, INVITE_SEND, INVITE_RESEND, INVITE_DELETE,
        INVITE_BIND, RELATION_LIST, FEEDBACK_ADD, CRASH_LOG,
        /**
         * Last constants. Their registrations are also the last calls in registerEndpoints.
         */
        CRASH_UPLOAD, UPGRADE_INFO, UPGRADE_APP;
    }
}
