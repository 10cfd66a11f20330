package com.dorneno.community.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * GET v2/activities: the community activities of the member's area (and those for every area),
 * newest first. Activities are added with Store.addEvent; one without a url gets the page below.
 * GET events/{id}: an activity's page for the app's WebView, which names the member that the TGC
 * cookie (the login's granting ticket) belongs to.
 */
final class EventHandler implements Endpoints {

    private final Store store;

    EventHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.get("v2/activities", this::list);
        router.get("events/(\\d+)", this::page);
    }

    private Reply list(Request request) {
        Store.Member member = request.member();
        List<Store.Event> rows = new ArrayList<>();
        for (Store.Event event : store.events.values()) {
            if (event.areaId == 0 || event.areaId == member.defaultAreaId) {
                rows.add(event);
            }
        }
        Collections.reverse(rows);
        return Reply.page(request, rows, event -> Reply.obj("id", event.id, "status", event.status,
                "title", event.title, "time", event.time, "address", event.address,
                "image", event.image, "url", event.url != null ? event.url : request.baseUrl() + "events/" + event.id));
    }

    private Reply page(Request request) {
        Store.Event event = store.events.get(request.groupInt(1));
        if (event == null) {
            throw HttpError.notFound("No such activity");
        }
        Store.Member member = null;
        String cookie = request.header("Cookie");
        for (String pair : cookie != null ? cookie.split(";") : new String[0]) {
            Store.Ticket ticket = pair.trim().startsWith("TGC=") ? store.grantTickets.get(pair.trim().substring(4)) : null;
            if (ticket != null) {
                member = store.members.get(ticket.memberId);
            }
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        html.append(NeighbourHandler.escape(event.title)).append("</title></head><body>");
        html.append("<h1>").append(NeighbourHandler.escape(event.title)).append("</h1>");
        html.append("<p>").append(NeighbourHandler.escape(event.time)).append("</p>");
        html.append("<p>").append(NeighbourHandler.escape(event.address)).append("</p>");
        if (member != null) {
            html.append("<p>Signed in as ").append(NeighbourHandler.escape(member.name)).append("</p>");
        }
        return Reply.html(html.append("</body></html>").toString());
    }
}
