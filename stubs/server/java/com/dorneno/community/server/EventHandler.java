package com.dorneno.community.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * GET v2/activities: the community activities of the member's area (and those for every area),
 * newest first. Activities are added with Store.addEvent.
 */
final class EventHandler implements Endpoints {

    private final Store store;

    EventHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.get("v2/activities", this::list);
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
                "image", event.image, "url", event.url));
    }
}
