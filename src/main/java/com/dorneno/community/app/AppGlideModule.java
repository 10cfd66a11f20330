package com.dorneno.community.app;

import android.content.Context;

import com.bumptech.glide.m;
import com.bumptech.glide.n;

import d.an;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Registers an OkHttp-backed loader for network image requests, built from a client whose three
 * timeout settings share one value.
 */
public class AppGlideModule implements com.bumptech.glide.e.a_2 {
    @Override
    public void a(Context context, m glide) {
        an.a_2 okBuilder = new an.a_2();
        // 30000 ms, so each of the three timeouts below is 30 seconds.
        long timeoutMillis = 30000L;
        okBuilder.a(timeoutMillis, TimeUnit.MILLISECONDS);
        okBuilder.c(timeoutMillis, TimeUnit.MILLISECONDS);
        okBuilder.b(timeoutMillis, TimeUnit.MILLISECONDS);
        glide.a(com.bumptech.glide.load.c.e_2.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.b_2.a_2(okBuilder.c()));
    }

    @Override
    public void a(Context context, n builder) {
    }
}
