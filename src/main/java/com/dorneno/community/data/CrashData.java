/*
 * Sends a crash log to a fixed server address as a form post with the source, the app version name
 * and the log text. It builds its own OkHttpClient instead of going through the Retrofit path of
 * BaseData, but reports back through the same Listener interface.
 */
package com.dorneno.community.data;

import android.content.Context;

import com.dorneno.community.api.ApiEndpoints2;
import com.lorravel.frame.util.AppUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CrashData extends BaseData {

    /**
     * Upload the crash log to server
     *
     * @param context Context
     * @param log Crash log
     * @param listener {@link Listener}
     */
    public static void uploadLog(final Context context, final String log, final Listener<ResultInfo> listener) {
        OkHttpClient okHttpClient = new OkHttpClient();

        // Create Form
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("source", "android");
        formBuilder.add("version", AppUtils.getVersionName(context));
        formBuilder.add("log", log);

        // Create request
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(ApiEndpoints2.serverUrl("http://app.portal.example/exception/app"));
        requestBuilder.post(formBuilder.build());
        Request request = requestBuilder.build();

        // Execute request
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException is discarded, and the listener receives an empty Throwable with
                // isTimeout false, so unlike handleFailure this path never flags a timeout.
                if (listener != null)
                    listener.onFailure(new Throwable(), false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closes the response body before notifying the listener, so the connection is
                // released even though the body is never read.
                response.body().close();
                if (listener != null) {
                    ResultInfo result = new ResultInfo();
                    // The result comes only from the HTTP status line, so isSuccess() here means
                    // HTTP 200, not a status field inside a JSON body.
                    result.statusCode = response.code();
                    result.message = response.message();
                    listener.onResponse(result);
                }
            }
        });
    }

}
