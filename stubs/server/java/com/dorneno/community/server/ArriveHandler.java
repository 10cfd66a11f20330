package com.dorneno.community.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * GET v2/reminds: the member's visitor arrivals, newest first. A door opened on a passport adds
 * one for the member who sent the passport.
 */
final class ArriveHandler implements Endpoints {

    private final Store store;

    ArriveHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.get("v2/reminds", this::list);
    }

    private Reply list(Request request) {
        Store.Member member = request.member();
        List<Store.Arrival> rows = new ArrayList<>();
        for (Store.Arrival arrival : store.arrivals.values()) {
            if (arrival.memberId == member.id) {
                rows.add(arrival);
            }
        }
        Collections.sort(rows, (a, b) -> Long.compare(b.createDate, a.createDate));
        return Reply.page(request, rows, arrival -> Reply.obj("id", arrival.id, "type", arrival.type,
                "createDate", arrival.createDate, "name", arrival.name, "location", arrival.location,
                "captures", arrival.captures));
    }
}
