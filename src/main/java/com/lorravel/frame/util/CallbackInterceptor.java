package com.lorravel.frame.util;

import d.ak;
import d.ay;
import d.ba;

import java.io.IOException;

/**
 * Reads the whole response body as text, passes it to the callback, then returns a response
 * carrying an equivalent body.
 */
final class CallbackInterceptor implements ak {
    final FileUtils.FileEntry callback;

    CallbackInterceptor(FileUtils.FileEntry callback) {
        this.callback = callback;
    }

    @Override
    public ay a(a_2 chain) throws IOException {
        ay originResponse = chain.a(chain.a());
        // The body is loaded fully into memory before the callback runs.
        String results = new String(originResponse.h().string());
        callback.write(results);
        // 响应体已被读取，需用同样的内容重建
        ba resultBody = ba.create(originResponse.h().contentType(), results);
        return originResponse.i().a(resultBody).a();
    }
}
