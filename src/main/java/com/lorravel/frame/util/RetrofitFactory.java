/*
 * Builds Retrofit service proxies that parse responses with Gson or SimpleXML. Every overload ends
 * in one of two builders, each of which creates a fresh OkHttpClient and Retrofit per call. Each
 * client carries the optional interceptor set by setSharedClient and a CallbackInterceptor that
 * passes the raw response text to a FileEntry; when no FileEntry is given, ResponseCallbacks picks
 * one from a case enum. Overloads without a URL use the static baseUrl, so setBaseUrl must run
 * before them.
 */
package com.lorravel.frame.util;

import com.lorravel.frame.callback.ResponseCallbacks;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class RetrofitFactory {

    /**
     * Empty until setBaseUrl is called. Retrofit rejects an empty base URL, so the URL-less
     * overloads fail before then. Retrofit also requires a base URL that ends in "/".
     */
    private static String baseUrl = "";
    /**
     * Static, so it applies to every client built after it is set, while services created earlier
     * keep the clients they were built with.
     */
    private static Interceptor sharedClient = null;

    /**
     * 将Json数据映射为Javabean对象(应答均采用Json格式)
     */
    public static <T> T createGsonService(Class<T> clazz, Enum<?> caseType) {
        FileUtils.FileEntry callback = ResponseCallbacks.forCase(caseType);
        return createGsonService(baseUrl, clazz, callback);
    }

    public static <T> T createGsonService(Class<T> clazz, Enum<?> caseType, int subType) {
        // The int sub-type is passed on as its decimal text; for example, 3 becomes "3".
        return createGsonService(clazz, caseType, String.valueOf(subType));
    }

    public static <T> T createGsonService(Class<T> clazz, Enum<?> caseType, String subType) {
        FileUtils.FileEntry callback = ResponseCallbacks.forCase(caseType, subType);
        return createGsonService(baseUrl, clazz, callback);
    }

    public static <T> T createGsonService(Class<T> clazz, FileUtils.FileEntry callback) {
        return createGsonService(baseUrl, clazz, callback);
    }

    /**
     * 设置服务器基础访问路径(在createGsonService前调用)
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static <T> T createGsonService(String baseUrl, Class<T> clazz, Enum<?> caseType) {
        FileUtils.FileEntry callback = ResponseCallbacks.forCase(caseType);
        return createGsonService(baseUrl, clazz, callback);
    }

    public static <T> T createGsonService(String baseUrl, Class<T> clazz, FileUtils.FileEntry callback) {
        // A timeout of -1 leaves OkHttp's default timeouts in place, because buildClient applies
        // only positive values.
        return createGsonService(baseUrl, clazz, callback, -1);
    }

    public static <T> T createGsonService(String baseUrl, Class<T> clazz, FileUtils.FileEntry callback, long timeout) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(buildClient(callback, timeout));
        // The Gson instance comes from GsonUtils.createGson, so its configuration applies to every
        // JSON service.
        builder.addConverterFactory(GsonConverterFactory.create(GsonUtils.createGson()));
        Retrofit retrofit = builder.build();
        return retrofit.create(clazz);
    }

    /**
     * 将XML数据映射为Javabean对象
     */
    public static <T> T createXmlService(Class<T> clazz, Enum<?> caseType) {
        return createXmlService(baseUrl, clazz, caseType);
    }

    public static <T> T createXmlService(String baseUrl, Class<T> clazz, Enum<?> caseType) {
        FileUtils.FileEntry callback = ResponseCallbacks.forCase(caseType);
        return createXmlService(baseUrl, clazz, callback);
    }

    public static <T> T createXmlService(String baseUrl, Class<T> clazz, FileUtils.FileEntry callback) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        // XML services always pass -1, so they never get a custom timeout.
        builder.client(buildClient(callback, -1));
        builder.addConverterFactory(SimpleXmlConverterFactory.create());
        Retrofit retrofit = builder.build();
        return retrofit.create(clazz);
    }

    public static void setSharedClient(Interceptor client) {
        sharedClient = client;
    }

    private static OkHttpClient buildClient(FileUtils.FileEntry callback, long timeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (sharedClient != null) {
            // Added first, so it wraps CallbackInterceptor: the callback sees the response before
            // this interceptor handles it on the way out, and this interceptor receives the
            // rebuilt body.
            builder.addInterceptor(sharedClient);
            if (timeout > 0) {
                builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
                builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
                builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
            }
        }
        // Added last, so it sits nearest the network among the application interceptors.
        builder.addInterceptor(new CallbackInterceptor(callback));
        return builder.build();
    }

}
