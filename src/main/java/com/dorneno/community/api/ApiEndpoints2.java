package com.dorneno.community.api;

import okhttp3.HttpUrl;

public class ApiEndpoints2 {

    /**
     * System property naming a stand-in server, e.g. http://127.0.0.1:8080/.
     */
    public static final String SERVER_PROPERTY = "community.server";

    /**
     * A server URL the code names, moved to the scheme, host and port of SERVER_PROPERTY when that
     * is set (the path stays); as given when it is not.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            return url;
        }
        HttpUrl base = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    public static final String HELP_URL = "http://app.community.example/lkt/assets/help/index.html";
    public static final String VERSION_CHECK_PATH = "version/android/lkt";

    public static final String MEMBERS_PATH = "v2/members";
    public static final String MEMBERS_ROOT_PATH = MEMBERS_PATH;
    public static final String MEMBER_RESET_PASSWORD_PATH = MEMBERS_PATH + "/reset_password";
    public static final String CURRENT_MEMBER_INFO_PATH = MEMBERS_PATH + "/current/info";
    public static final String CURRENT_MEMBER_AVATAR_PATH = MEMBERS_PATH + "/current/avatar";
    public static final String CURRENT_MEMBER_AREA_PATH = MEMBERS_PATH + "/current/areas/{areaId}";
    public static final String CURRENT_MEMBER_PASSWORD_PATH = MEMBERS_PATH + "/current/password";
    public static final String CURRENT_MEMBER_HOUSES_PATH = MEMBERS_PATH + "/current/houses";
    public static final String CURRENT_MEMBER_HOUSE_PATH = MEMBERS_PATH + "/current/houses/{houseId}";
    public static final String CURRENT_MEMBER_DOORS_PATH = MEMBERS_PATH + "/current/doors";
    public static final String CURRENT_MEMBER_ESTATES_PATH = MEMBERS_PATH + "/current/estates";

    public static final String MESSAGES_PATH = "v2/messages";
    public static final String MESSAGE_PATH = MESSAGES_PATH + "/{id}";
    public static final String MESSAGE_CATEGORIES_PATH = "v2/message_categorys";
    public static final String MESSAGE_CATEGORY_MESSAGES_PATH = MESSAGE_CATEGORIES_PATH + "/{id}/messages";
    public static final String MESSAGE_CATEGORIES_ROOT_PATH = MESSAGE_CATEGORIES_PATH;
    public static final String MESSAGE_CATEGORY_PUSH_PATH = MESSAGE_CATEGORIES_PATH + "/{id}/push";

    public static final String PASSPORTS_PATH = "v2/passports";
    public static final String PASSPORTS_ROOT_PATH = PASSPORTS_PATH;
    public static final String PASSPORT_PATH = PASSPORTS_PATH + "/{id}";
    public static final String PASSPORT_DOORS_PATH = PASSPORTS_PATH + "/{id}/doors";
    public static final String PASSPORT_COUNT_PATH = PASSPORTS_PATH + "/{id}/count";
    public static final String PASSPORT_DETAIL_PATH = PASSPORTS_PATH + "/{id}";

    public static final String DOOR_PATH = "v2/doors/{id}";

    public static final String POST_STARS_PATH = "v2/posts/{id}/stars";
    public static final String POST_STARS_ALT_PATH = "v2/posts/{id}/stars";

    public static final String POSTS_PATH = "v2/posts";
    public static final String POSTS_ROOT_PATH = POSTS_PATH;

    public static final String SSO_BASE_URL = "https://sso.community.example/member/v1/";
    public static final String APP_BASE_URL = "http://app.community.example/";
    public static final String CALLBACK_URL = "https://app.community.example/lkt/callback";
    public static final String API_VERSION_PREFIX = "v2/";
    public static final String AUTH_TOKEN_HEADER = "x-auth-token";

    public static final String APP_CODE_LKT = "lkt";
    public static final String PLATFORM_ANDROID = "android";
    public static final String LOGIN_PATH = "app/login";
    public static final String TICKET_PATH = "tickets/{ticket}";
    public static final String CALLBACK_PATH = "callback";

    public static final String SMS_PATH = "v2/sms/{mobile}";
    public static final String RELATIONS_PATH = "v2/relations";
    public static final String SUGGESTS_PATH = "v2/suggests";
    public static final String EXCEPTION_REPORT_PATH = "exception/lkt";

    public static final String SPLASH_AD_PATH = "v2/ads/splash/{width}_{height}";

    public static final String INFOS_PATH = "v2/infos";
    public static final String INFO_PATH = INFOS_PATH + "/{id}";

    public static final String INFO_COMMENTS_PATH = INFOS_PATH + "/{id}/comments";

    public static final String INFO_COMMENTS_ALT_PATH = "v2/infos/{id}/comments";
    public static final String INFO_COMMENT_PATH = INFOS_PATH + "/comments/{id}";
    public static final String INFO_COMMENT_ALT_PATH = "v2/infos/comments/{id}";

    public static final String INVITATIONS_PATH = "v2/invitations";
    public static final String INVITATIONS_ROOT_PATH = INVITATIONS_PATH;
    public static final String INVITATION_PATH = INVITATIONS_PATH + "/{id}";
    public static final String INVITATION_CERTIFICATION_PATH = INVITATIONS_PATH + "/certification";

    public static final String REMINDS_PATH = "v2/reminds";

    public static final String CHARGES_PATH = "v2/charges";
    public static final String CHARGES_UNPAID_PATH = CHARGES_PATH + "/unpaid";
    public static final String CHARGE_ORDERS_PATH = CHARGES_PATH + "/orders";
    public static final String CHARGE_ORDER_PATH = CHARGE_ORDERS_PATH + "/{id}";
    public static final String PAYMENT_METHODS_ESTATE_PATH = "v2/payment_methods/estate";

    public static final String REPAIRS_PATH = "v2/repairs";
    public static final String REPAIRS_ROOT_PATH = REPAIRS_PATH;
    public static final String REPAIR_ASSESS_PATH = REPAIRS_PATH + "/assess";
    public static final String REPAIR_ASSESS_ALT_PATH = "v2/repairs/assess";
    public static final String REPAIR_DETAIL_PATH = REPAIRS_PATH + "/detail";

    public static final String REPLIES_PATH = "v2/replies";
    public static final String REPLIES_ROOT_PATH = REPLIES_PATH;
    public static final String REPLY_PATH = REPLIES_PATH + "/{id}";
    public static final String REPLIES_LIST_PATH = REPLIES_PATH;

    public static final String TOPICS_PATH = "v2/topics";
    public static final String ADS_PATH = "v2/ads";
    public static final String ACTIVITIES_PATH = "v2/activities";

    public static final String SPORTS_INFO_PATH = "v2/sports/info";
    public static final String SPORTS_TOP_PATH = "v2/sports/top";
    public static final String SPORTS_PATCH_PATH = "v2/sports/patch";
    public static final String SPORTS_IMAGES_PATH = "v2/sports/images";

    public static final String CARD_DETAIL_URL = "v2/cards/{id}";

    public static final String BASE_URL_LKT = "https://app.community.example/lkt/";
    public static final String CITIES_PATH = "v2/cities";
    public static final String AREAS_PATH = "v2/areas";
    public static final String FLOORS_PATH = "v2/floors";
    public static final String HOUSES_PATH = "v2/houses";
    public static final String HOUSE_PHONES_PATH = HOUSES_PATH + "/{houseId}/phones";
    public static final String HOUSE_CERTIFICATION_PATH = HOUSES_PATH + "/{houseId}/certification";
    public static final String HOUSE_CERTIFICATION_ALT_PATH = "v2/houses/{houseId}/certification";
    public static final String HOUSE_CERTIFICATION_ROOT_PATH = "v2/houses/{houseId}/certification";

    public static final String CARDS_PATH = "v2/cards";
    public static final String CARDS_ROOT_PATH = CARDS_PATH;
    public static final String CARD_PATH = CARDS_PATH + "/{id}";

    public static final String HOUSE_OWNER_PATH = "v2/houses/{houseId}/owner";

}
