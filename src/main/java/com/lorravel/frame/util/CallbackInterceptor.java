/*
 * OkHttp interceptor that reads each response body as text and hands it to a FileEntry. It then
 * returns a copy of the response with an equivalent body, so later consumers can still read it.
 */
package com.lorravel.frame.util;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

final class CallbackInterceptor implements Interceptor {
    /**
     * Receives the full body text of every response that passes through.
     */
    final FileUtils.FileEntry callback;

    CallbackInterceptor(FileUtils.FileEntry callback) {
        this.callback = callback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originResponse = chain.proceed(chain.request());
        // The whole body is buffered in memory as one string.
        String results = new String(originResponse.body().string());
        callback.write(results);
        // 响应体已被读取，需用同样的内容重建
        ResponseBody resultBody = ResponseBody.create(originResponse.body().contentType(), results);
        return originResponse.newBuilder().body(resultBody).build();
    }
}
