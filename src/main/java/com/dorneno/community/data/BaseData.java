package com.dorneno.community.data;

import android.content.Context;

import com.dorneno.community.api.ApiEndpoints;
import com.dorneno.community.api.AppConfig;
import com.dorneno.community.event.EventMessages;
import com.google.gson.annotations.SerializedName;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.core.ApiKey;
import com.lorravel.frame.util.FileUtils;
import com.lorravel.frame.util.GsonUtils;
import com.lorravel.frame.util.RetrofitFactory;

import java.io.File;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared request plumbing for every *Data class: service creation, enqueueing, response dispatch
 * and cache parsing.
 */
public class BaseData {

    /**
     * isTimeout is true only when the failure is a SocketTimeoutException.
     */
    public interface Listener<T> {
        void onResponse(T result);
        void onFailure(Throwable t, boolean isTimeout);
    }

    /*
     * Response result info
     */
    public static class ResultInfo {

        /* Request status code */
        @SerializedName("status")
        public int statusCode = -1;

        /* Total item count of current request */
        @SerializedName("total")
        public int totalCount = 0;

        /* Message returned from server */
        @SerializedName("message")
        public String message = null;

        public boolean isSuccess() {
            return (statusCode == 200);
        }

        public boolean isForbidden() {
            return (statusCode == 403);
        }

        /**
         * Copies status and message only. totalCount keeps its current value.
         */
        public void clone(ResultInfo r) {
            statusCode = r.statusCode;
            message = r.message;
        }

        public void clone(int statusCode, String message) {
            this.statusCode = statusCode;
            this.message = message;
        }

        public boolean hasData() {
            return false;
        }

        /**
         * Always at least 1. With a divisor of 10, a total of 25 gives ceil(2.5) = 3 pages, and a
         * total of 0 still gives 1.
         */
        public int getPageCount() {
            return Math.max((int)Math.ceil((float)totalCount / AppConfig.MAX_RETRY_COUNT), 1);
        }
    }

    protected static final String MIME_TYPE_JSON = "application/json; charset=utf-8";
    protected static final String MIME_TYPE_MULTIPART = "multipart/form-data";
    /**
     * With index 1 this formats to file1"; filename="image.jpg" and fills in a part's name and
     * filename.
     */
    protected static final String FORMAT_FILE_PART_IMAGE = "file%d\"; filename=\"image.jpg\"";

    /**
     * Create a retrofit api service for an action
     *
     * @param classOfT Service class
     * @param action API action
     * @param <T> Service class
     */
    public static <T> T createApi(Class<T> classOfT, Enum<?> action) {
        return RetrofitFactory.createGsonService(classOfT, action);
    }

    /**
     * Create a retrofit api service for an action with a page number
     *
     * @param classOfT Service class
     * @param action Method of the api
     * @param page Pagination
     * @param <T> Service class
     */
    public static <T> T createApi(Class<T> classOfT, Enum<?> action, int page) {
        return RetrofitFactory.createGsonService(classOfT, action, page);
    }

    /**
     * Create a retrofit api service for an action with a unique id
     *
     * @param classOfT Service class
     * @param action Method of the api
     * @param id Unique id
     * @param <T> Service class
     */
    public static <T> T createApi(Class<T> classOfT, Enum<?> action, String id) {
        return RetrofitFactory.createGsonService(classOfT, action, id);
    }

    /**
     * Create a retrofit api service for a file entry
     *
     * @param classOfT Service class
     * @param file File
     * @param <T> Service class
     */
    public static <T> T createApi(Class<T> classOfT, FileUtils.FileEntry file) {
        return RetrofitFactory.createGsonService(classOfT, file);
    }

    /**
     * Create a retrofit api service for an action with a base url
     *
     * @param baseUrl Base Url
     * @param classOfT Service class
     * @param action API action
     * @param <T> Service class
     */
    public static <T> T createApi(String baseUrl, Class<T> classOfT, Enum<?> action) {
        return RetrofitFactory.createGsonService(baseUrl, classOfT, action);
    }

    /**
     * Create a retrofit api service for an action with a base url and an id
     *
     * @param baseUrl Base Url
     * @param classOfT Service class
     * @param action Action
     * @param id Unique id
     * @param <T> Service class
     */
    public static <T> T createApi(String baseUrl, Class<T> classOfT, Enum<?> action, long id) {
        // Only this overload wraps the action with ApiKey.of before passing it on.
        return RetrofitFactory.createGsonService(baseUrl, classOfT, ApiKey.of(action), id);
    }

    /**
     * A null call is ignored, and the listener is then never called. While a call is in flight it
     * is registered with a RootActivity context and removed on either outcome. Other Context types
     * are not tracked.
     */
    public static <T extends ResultInfo> void enqueue(final Context context, Call<T> call, final Listener<T> listener, final Class<T> resultClass) {
        if (call != null) {
            // Add or remove the call for activity
            if (context instanceof RootActivity)
                ((RootActivity)context).addCall(call);

            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    // Add or remove the call for activity
                    if (context instanceof RootActivity)
                        ((RootActivity)context).removeCall(call);

                    handleResponse(response, listener, resultClass);
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    // Add or remove the call for activity
                    if (context instanceof RootActivity)
                        ((RootActivity)context).removeCall(call);

                    handleFailure(t, listener);
                }
            });
        }
    }

    public static <T extends ResultInfo> void handleResponse(Response<T> response, final Listener<T> listener, final Class<T> resultClass) {
        if (listener != null) {
            // Retrofit fills body() only for successful responses. Error statuses take the else
            // branch.
            if (response.body() != null) {
                T r = response.body();
                if (r != null)
                    listener.onResponse(r);
                else
                    listener.onFailure(new Throwable("[Error] Null response body"), false);
            } else {
                try {
                    // A non-2xx error body is parsed into resultClass, so the server's status and
                    // message reach onResponse. If parsing yields null, onResponse receives null.
                    T r = GsonUtils.fromJson(response.errorBody().string(), resultClass);
                    // On 403 only TOKEN_EXPIRED is posted, and the listener gets no callback at
                    // all.
                    if (r != null && r.isForbidden())
                        EventBus.getDefault().post(EventMessages.EventType.TOKEN_EXPIRED);
                    else
                        listener.onResponse(r);
                } catch (Exception e) {
                    // Any exception while reading or parsing the error body is reported as a
                    // non-timeout failure.
                    e.printStackTrace();
                    listener.onFailure(new Throwable("[Error] Null response body"), false);
                }
            }
        }
    }

    public static <T extends ResultInfo> void handleFailure(Throwable t, final Listener<T> listener) {
        if (listener != null) {
            if (t instanceof SocketTimeoutException)
                listener.onFailure(t, true);
            else
                listener.onFailure(t, false);
        }
    }

    public static ResultInfo parseResult(String jsonResult) {
        return GsonUtils.fromJson(jsonResult, ResultInfo.class);
    }

    public static <T> T parseJson(Class<T> classOfT, Enum<?> action) {
        return parseJson(classOfT, ApiEndpoints.getCacheEntry(action));
    }

    public static <T> T parseJson(Class<T> classOfT, Enum<?> action, int page) {
        // The page is turned into text so it shares the name-keyed cache lookup.
        return parseJson(classOfT, action, String.valueOf(page));
    }

    public static <T> T parseJson(Class<T> classOfT, Enum<?> action, String name) {
        return parseJson(classOfT, ApiEndpoints.getCacheEntry(action, name));
    }

    public static <T> T parseJson(Class<T> classOfT, FileUtils.FileEntry file) {
        return GsonUtils.fromJsonFile(file, classOfT);
    }

    /**
     * Create Body for RequestBody
     *
     * @param value Value
     */
    public static RequestBody createBody(String value) {
        // A null media type means this part carries no Content-Type.
        return RequestBody.create(null, value);
    }

    public static RequestBody createStringBody(String jsonRequest) {
        return RequestBody.create(MediaType.parse(MIME_TYPE_JSON), jsonRequest);
    }

    public static RequestBody createFileBody(File file) {
        return RequestBody.create(MediaType.parse(MIME_TYPE_MULTIPART), file);
    }

    public static boolean isSuccess(ResultInfo r) {
        // A null result counts as failure.
        return r != null ? r.isSuccess() : false;
    }

}
