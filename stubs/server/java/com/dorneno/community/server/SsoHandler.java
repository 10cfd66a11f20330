package com.dorneno.community.server;

/**
 * Single sign-on: POST app/login gives a granting ticket (tgt) and a one-use service ticket (st);
 * GET callback?ticket=st gives the app token that header x-auth-token carries; DELETE
 * tickets/{tgt} ends the login and every token it gave.
 */
final class SsoHandler implements Endpoints {

    private final Store store;

    SsoHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.post("app/login", this::login);
        router.get("callback", this::callback);
        router.delete("tickets/([^/]+)", this::logout);
    }

    private Reply login(Request request) {
        String mobile = request.param("username");
        String password = request.param("password");
        Store.Member member = store.memberByMobile(mobile);
        if (member == null || password == null || !member.password.equals(password)) {
            throw new HttpError(401, "Wrong mobile number or password");
        }
        Store.Ticket grant = new Store.Ticket();
        grant.id = "TGT-" + store.newKey();
        grant.memberId = member.id;
        store.grantTickets.put(grant.id, grant);

        Store.Ticket service = new Store.Ticket();
        service.id = "ST-" + store.newKey();
        service.memberId = member.id;
        service.grant = grant.id;
        service.service = request.param("service");
        store.serviceTickets.put(service.id, service);
        return Reply.ok("Logged in", Reply.obj("tgt", grant.id, "st", service.id));
    }

    private Reply callback(Request request) {
        String ticket = request.param("ticket");
        Store.Ticket service = ticket != null ? store.serviceTickets.remove(ticket) : null;
        if (service == null || !store.grantTickets.containsKey(service.grant)) {
            throw new HttpError(401, "Invalid or used ticket");
        }
        Store.Session session = new Store.Session();
        session.token = store.newKey();
        session.memberId = service.memberId;
        session.grant = service.grant;
        store.sessions.put(session.token, session);
        return Reply.data(Reply.obj("token", session.token));
    }

    /** Takes the granting ticket the callers pass; a token (as AccountApi's comment says) works too. */
    private Reply logout(Request request) {
        String id = request.group(1);
        Store.Session byToken = store.sessions.remove(id);
        final String grant = byToken != null ? byToken.grant : id;
        if (store.grantTickets.remove(grant) == null && byToken == null) {
            throw HttpError.notFound("Ticket not found");
        }
        store.sessions.values().removeIf(s -> grant.equals(s.grant));
        store.serviceTickets.values().removeIf(t -> grant.equals(t.grant));
        return Reply.ok("Logged out");
    }
}
