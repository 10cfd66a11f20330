/*
 * Adds the logged-in account's token as an x-auth-token header to each request on the OkHttp
 * chain. Requests made while no account is logged in with a token pass through unchanged.
 */
package com.dorneno.community.app;

import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.bean.AccountBean;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

class AuthTokenInterceptor implements Interceptor {

    final AppLifecycleManager app;

    AuthTokenInterceptor(AppLifecycleManager app) {
        this.app = app;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // Add token into the header for api requests
        AccountDao dao = new AccountDao(app.context);
        AccountBean account = dao.getBean();
        if (account.isLogin() && account.hasToken()) {
            builder.header("x-auth-token", account.getToken());
            builder.method(request.method(), request.body());
        }
        return chain.proceed(builder.build());
    }
}
