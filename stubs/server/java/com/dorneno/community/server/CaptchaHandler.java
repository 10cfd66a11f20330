package com.dorneno.community.server;

/**
 * POST v2/sms/{mobile} with op register, forgetpwd or bind: sends a 6-digit captcha by SMS (kept in
 * the store, readable with StandInServer.captchaFor) and answers its identifier, which the app
 * sends back with the code the user typed.
 */
final class CaptchaHandler implements Endpoints {

    private final Store store;

    CaptchaHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.post("v2/sms/([^/]+)", this::send);
    }

    private Reply send(Request request) {
        String mobile = request.group(1);
        String op = request.param("op");
        if (!Store.isMobile(mobile)) {
            throw HttpError.badRequest("Invalid mobile number");
        }
        if ("register".equals(op)) {
            if (store.memberByMobile(mobile) != null) {
                throw new HttpError(409, "This mobile number is already registered");
            }
        } else if ("forgetpwd".equals(op)) {
            if (store.memberByMobile(mobile) == null) {
                throw HttpError.notFound("This mobile number is not registered");
            }
        } else if (!"bind".equals(op)) {
            throw HttpError.badRequest("Unknown captcha operation");
        }
        Store.Captcha captcha = store.issueCaptcha(mobile, op);
        return Reply.ok("Captcha sent", Reply.obj("identifier", captcha.identifier));
    }
}
