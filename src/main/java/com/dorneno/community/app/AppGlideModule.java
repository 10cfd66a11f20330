/*
 * Routes Glide's URL image loads through an OkHttp client: each GlideUrl is read as an InputStream
 * with 30-second connect, write and read timeouts. applyOptions leaves Glide's builder defaults
 * unchanged.
 */
package com.dorneno.community.app;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class AppGlideModule implements com.bumptech.glide.module.GlideModule {
    @Override
    public void registerComponents(Context context, Glide glide) {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        // 30000 ms is 30 seconds, and the same value is used for all three timeouts below.
        long timeoutMillis = 30000L;
        okBuilder.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        okBuilder.writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        okBuilder.readTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        // Registering the factory for the GlideUrl to InputStream pair makes those loads use this
        // client instead of Glide's default one.
        glide.register(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(okBuilder.build()));
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }
}
