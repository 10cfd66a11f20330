package com.dorneno.community.app;

import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.bean.AccountBean;

import d.ak;
import d.as;
import d.ay;

import java.io.IOException;

class AuthTokenInterceptor implements ak {

    final AppLifecycleManager app;

    AuthTokenInterceptor(AppLifecycleManager app) {
        this.app = app;
    }

    @Override
    public ay a(ak.a_2 chain) throws IOException {
        as request = chain.a();
        as.a_2 builder = request.f();
        // Add token into the header for api requests
        AccountDao dao = new AccountDao(app.context);
        // Reads the stored account on every request, so a login or logout takes effect on the next
        // call.
        AccountBean account = dao.getBean();
        // The header is sent only for a logged-in account with a token. TOKEN_EXPIRED clears both.
        if (account.isLogin() && account.hasToken()) {
            builder.a("x-auth-token", account.getToken());
            builder.a(request.b(), request.d());
        }
        return chain.a(builder.d());
    }
}
