package com.dorneno.community.server;

import java.util.ArrayList;
import java.util.List;

/**
 * GET v2/members/current/estates: the property centres of the member's current area, plus its
 * steward.
 */
final class TenementHandler implements Endpoints {

    private final Store store;

    TenementHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.get("v2/members/current/estates", this::centres);
    }

    private Reply centres(Request request) {
        Store.Member member = request.member();
        List<Object> centres = new ArrayList<>();
        Object steward = null;
        for (Store.Centre centre : store.centres.values()) {
            if (centre.areaId != member.defaultAreaId) {
                continue;
            }
            Object row = Reply.obj("id", String.valueOf(centre.id), "name", centre.name,
                    "address", centre.address, "phone", centre.phone, "wechat", centre.wechat,
                    "avatar", centre.avatar);
            if (!centre.steward) {
                centres.add(row);
            } else if (steward == null) {
                steward = row;
            }
        }
        return Reply.data(Reply.obj("propertyCenters", centres, "steward", steward));
    }
}
