/*
 * Requests a captcha for a phone number and sign through the shared createApi and enqueue path of
 * BaseData. The reply arrives as a CaptchaInfo whose nested data carries the captcha identifier
 * and code.
 */
package com.dorneno.community.data;

import android.content.Context;

import com.dorneno.community.api.ApiEndpoints.ApiAction;
import com.dorneno.community.data.api.CaptchaApi;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;

public class CaptchaData extends BaseData {

    /**
     * Get captcha info
     *
     * @param context Context
     * @param phone Phone number
     * @param sign Sign
     * @param listener {@link Listener}
     */
    public static void getInfo(Context context, String phone, String sign, Listener<CaptchaInfo> listener) {
        Call<CaptchaInfo> call = createApi(CaptchaApi.class, ApiAction.CAPTCHA_INFO).getInfo(phone, sign);
        enqueue(context, call, listener, CaptchaInfo.class);
    }

    /*
     * Captcha information
     */
    public static class CaptchaInfo extends ResultInfo {

        public static class Data {

            @SerializedName("identifier")
            public String captchaId = null;              // Captcha ID

            @SerializedName("msm")
            public String captchaCode = null;            // Captcha code

        }

        public Data data = null;

        @Override
        public boolean hasData() {
            // Reports data only when statusCode is 200 and a data object was parsed, so a
            // successful reply without a data object still counts as having no data.
            return isSuccess() && data != null;
        }

    }

}
