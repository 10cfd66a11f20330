package com.dorneno.community.data;

import android.content.Context;

import com.dorneno.community.api.ApiEndpoints.ApiAction;
import com.dorneno.community.api.ApiEndpoints2;
import com.dorneno.community.data.api.AccountApi;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;

/**
 * Static entry points for account endpoints. Each builds a Retrofit service keyed by an ApiAction
 * and hands the call to enqueue, so results arrive only through the Listener.
 */
public class AccountData extends BaseData {

    /**
     * Login
     *
     * @param context Context
     * @param param {@link LoginParam}
     * @param listener {@link Listener}
     */
    public static void login(Context context, LoginParam param, Listener<LoginInfo> listener) {
        // Login and logout pass an explicit base URL instead of the default one that createApi
        // uses elsewhere. The callback URL is sent with the phone and password on every login.
        Call<LoginInfo> call = createApi(ApiEndpoints2.serverUrl("https://sso.portal.example/member/v1/"), AccountApi.class, ApiAction.ACCOUNT_LOGIN).login(
                param.phone, param.password, ApiEndpoints2.serverUrl("https://app.portal.example/app/callback"));
        // Error bodies are parsed as LoginInfo too, so a rejected login can still reach onResponse
        // with a non-200 statusCode.
        enqueue(context, call, listener, LoginInfo.class);
    }

    /**
     * Logout
     *
     * @param context Context
     * @param token Session token
     * @param listener {@link Listener}
     */
    public static void logout(Context context, String token, Listener<ResultInfo> listener) {
        // Logout must use the same base URL as login. The token is sent exactly as given.
        Call<ResultInfo> call = createApi(ApiEndpoints2.serverUrl("https://sso.portal.example/member/v1/"), AccountApi.class, ApiAction.ACCOUNT_LOGOUT).logout(token);
        enqueue(context, call, listener, ResultInfo.class);
    }

    /**
     * Get token information
     *
     * @param context Context
     * @param ticket Ticket
     * @param listener {@link Listener}
     */
    public static void getToken(Context context, String ticket, Listener<TokenInfo> listener) {
        // Unlike login, this uses the default base URL. The ticket is passed through unchanged.
        Call<TokenInfo> call = createApi(AccountApi.class, ApiAction.ACCOUNT_TOKEN).getToken(ticket);
        enqueue(context, call, listener, TokenInfo.class);
    }

    /**
     * Register account
     *
     * @param context Context
     * @param param {@link RegisterParam}
     * @param listener {@link Listener}
     */
    public static void register(Context context, RegisterParam param, Listener<ResultInfo> listener) {
        // The four fields go in this order. Null fields are passed to the API as they are, but
        // param itself must not be null.
        Call<ResultInfo> call = createApi(AccountApi.class, ApiAction.ACCOUNT_REGISTER).register(
                param.phone, param.password, param.captchaId, param.captchaCode);
        enqueue(context, call, listener, ResultInfo.class);
    }

    /**
     * Recover account
     *
     * @param context Context
     * @param param {@link RecoveryParam}
     * @param listener {@link Listener}
     */
    public static void recover(Context context, RecoveryParam param, Listener<ResultInfo> listener) {
        // Same field set and order as register, sent under a different action.
        Call<ResultInfo> call = createApi(AccountApi.class, ApiAction.ACCOUNT_RECOVERY).recover(
                param.phone, param.password, param.captchaId, param.captchaCode);
        enqueue(context, call, listener, ResultInfo.class);
    }

    /**
     * Get account information
     *
     * @param context Context
     * @param listener {@link Listener}
     */
    public static void getInfo(Context context, Listener<MemberInfo> listener) {
        Call<MemberInfo> call = createApi(AccountApi.class, ApiAction.ACCOUNT_INFO).getInfo();
        enqueue(context, call, listener, MemberInfo.class);
    }

    /**
     * Update account information
     *
     * @param context Context
     * @param param {@link AccountParam}
     * @param listener {@link Listener}
     */
    public static void updateInfo(Context context, AccountParam param, Listener<ResultInfo> listener) {
        // Only the nickname is sent. Other profile fields change through their own calls, such as
        // updateAvatar.
        Call<ResultInfo> call = createApi(AccountApi.class, ApiAction.ACCOUNT_UPDATE).updateInfo(param.nickname);
        enqueue(context, call, listener, ResultInfo.class);
    }

    /**
     * Upload avatar
     *
     * @param context Context
     * @param file Avatar image file
     * @param listener {@link Listener}
     */
    public static void updateAvatar(Context context, File file, Listener<ResultInfo> listener) {
        // The whole file becomes a multipart/form-data body. The file is read when the request is
        // written, not at this point.
        Call<ResultInfo> call = createApi(AccountApi.class, ApiAction.ACCOUNT_AVATAR).updateAvatar(createFileBody(file));
        enqueue(context, call, listener, ResultInfo.class);
    }

    /**
     * Update password
     *
     * @param context Context
     * @param oldPwd Old password
     * @param newPwd New password
     * @param listener {@link Listener}
     */
    public static void updatePassword(Context context, String oldPwd, String newPwd, Listener<ResultInfo> listener) {
        Call<ResultInfo> call = createApi(AccountApi.class, ApiAction.ACCOUNT_PASSWORD).updatePassword(oldPwd, newPwd);
        enqueue(context, call, listener, ResultInfo.class);
    }

    /*
     * Account information
     */
    public static class MemberInfo extends ResultInfo {

        /**
         * Every field has a default of 0 or null, so a key missing from the JSON leaves that
         * default in place.
         */
        public static class Data {

            @SerializedName("identity")
            public int identityType = 0;              // Identity type

            @SerializedName("points")
            public int point = 0;                     // Current points

            public double balance = 0;                // Balance

            @SerializedName("id")
            public String userId = null;                 // Account ID

            public String username = null;                // Account name

            @SerializedName("name")
            public String nickname = null;               // Nickname

            @SerializedName("avatar")
            public String avatarUrl = null;              // Avatar url

            @SerializedName("city")
            public CityInfo cityInfo = null;                 // City info

            @SerializedName("defaultArea")
            public SubdistrictInfo subdistrictInfo = null;   // Default subdistrict info

            @SerializedName("defaultHouse")
            public RoomInfo roomInfo = null;                 // Default room info

            /**
             * This list is null when the key is absent and may also be empty. Check both before
             * iterating.
             */
            @SerializedName("doors")
            public ArrayList<AccessInfo> listAccessInfos = null;     // Access list
        }

        // Default city
        public static class CityInfo {

            public String id = null;                          // City ID

            public String code = null;                        // City code

            public String name = null;                        // City name
        }

        // Default Subdistrict
        public static class SubdistrictInfo {

            @SerializedName("isInstalled")
            public boolean accessEnabled = false;             // Access should be enabled

            public String id = null;                          // Subdistrict ID

            public String code = null;                        // Subdistrict code

            public String name = null;                        // Subdistrict name
        }

        // Default Room
        public static class RoomInfo {

            public String id = null;                 // Room ID

            @SerializedName("floorName")
            public String buildingName = null;          // Building name

            @SerializedName("name")
            public String roomName = null;              // Room name
        }

        // Access
        public static class AccessInfo {

            public String id = null;            // Access ID

            public String name = null;          // Access name

            @SerializedName("sn")
            public String serialNumber = null;         // Access SN code
        }

        public Data data = null;

        @Override
        public boolean hasData() {
            // Callers should check this before reading data, because a 200 status with no data
            // object still returns false.
            return isSuccess() && data != null;
        }

        /**
         * Get room ID
         *
         * @return room ID
         */
        public String getRoomId() {
            // Returns null if the request failed, if there is no data, or if no default room is
            // set.
            if (hasData() && data.roomInfo != null)
                return data.roomInfo.id;
            return null;
        }
    }

    /*
     * Account parameters
     */
    public static class AccountParam {

        public String nickname = null;

    }

    /*
     * Token information
     */
    public static class TokenInfo extends ResultInfo {

        public static class Data {

            public String token = null;

        }

        public Data data = null;

        @Override
        public boolean hasData() {
            return isSuccess() && data != null;
        }
    }

    /*
     * Login parameters
     */
    public static class LoginParam {

        public String phone = null;                // Phone number

        public String password = null;             // Password

    }

    /*
     * Login information
     */
    public static class LoginInfo extends ResultInfo {

        /**
         * These two ticket strings are stored as the server returns them. Neither is parsed here.
         */
        public static class Data {

            @SerializedName("tgt")
            public String ticketGrant = null;                 // TGT ticket

            @SerializedName("st")
            public String ticketService = null;               // ST ticket
        }

        public Data data = null;

        @Override
        public boolean hasData() {
            return isSuccess() && data != null;
        }

    }

    /*
     * Register parameters
     */
    public static class RegisterParam {

        public String phone = null;              // Phone number

        public String password = null;           // Password

        public String captchaId = null;          // Captcha ID

        public String captchaCode = null;        // Captcha code

    }

    /*
     * Recovery parameters
     */
    public static class RecoveryParam {

        public String phone = null;              // Phone number

        public String password = null;           // Password

        public String captchaId = null;          // Captcha ID

        public String captchaCode = null;        // Captcha code

    }

}
