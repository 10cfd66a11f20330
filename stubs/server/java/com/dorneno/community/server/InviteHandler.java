package com.dorneno.community.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Family invitations: an owner invites someone to a room (the code goes to their phone by SMS),
 * lists the invitations per room, sends one again or deletes it; the invited member binds with
 * the code. Also the relation list the invitation form offers.
 */
final class InviteHandler implements Endpoints {

    private final Store store;

    InviteHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.get("v2/invitations", this::list);
        router.post("v2/invitations", this::send);
        router.post("v2/invitations/certification", this::bind);
        router.put("v2/invitations/(\\d+)", this::resend);
        router.delete("v2/invitations/(\\d+)", this::delete);
        router.get("v2/relations", this::relations);
    }

    private Reply list(Request request) {
        Store.Member member = request.member();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<Object> groups = new ArrayList<>();
        for (int houseId : member.houses.keySet()) {
            if (!Store.RELATION_OWNER.equals(member.houses.get(houseId))) {
                continue;
            }
            List<Object> items = new ArrayList<>();
            // "status" is true once the code has been used: the app shows such a row as joined.
            for (Store.Invitation invitation : store.invitations.values()) {
                if (invitation.houseId == houseId && invitation.memberId == member.id) {
                    items.add(Reply.obj("status", invitation.usedBy != 0, "id", String.valueOf(invitation.id),
                            "name", invitation.name, "deadline", format.format(new Date(invitation.deadline))));
                }
            }
            groups.add(Reply.obj("id", String.valueOf(houseId), "name", store.fullHouseName(store.houses.get(houseId)),
                    "invitations", items));
        }
        return Reply.list(groups);
    }

    /** Field "deadline" carries the number of days the invitation lasts. */
    private Reply send(Request request) {
        Store.Member member = request.member();
        int houseId = request.intParam("houseId", 0);
        if (!Store.RELATION_OWNER.equals(member.houses.get(houseId))) {
            throw HttpError.badRequest("Only the owner of the room can invite");
        }
        Store.Invitation invitation = new Store.Invitation();
        invitation.name = request.required("name", "Please give a name").trim();
        invitation.mobile = request.param("mobile");
        if (!Store.isMobile(invitation.mobile)) {
            throw HttpError.badRequest("Invalid mobile number");
        }
        invitation.relation = request.param("relation");
        boolean known = false;
        for (Store.Relation relation : store.relations) {
            known |= relation.code.equals(invitation.relation);
        }
        if (!known) {
            throw HttpError.badRequest("Please choose a relation");
        }
        invitation.period = request.intParam("deadline", 0);
        if (invitation.period <= 0) {
            throw HttpError.badRequest("Please choose how long the invitation lasts");
        }
        invitation.id = store.nextId();
        invitation.memberId = member.id;
        invitation.houseId = houseId;
        store.invitations.put(invitation.id, invitation);
        issue(member, invitation);
        return Reply.ok("Invitation sent");
    }

    private Reply resend(Request request) {
        Store.Invitation invitation = ownInvitation(request);
        if (invitation.usedBy != 0) {
            throw HttpError.badRequest("The invitation has been used");
        }
        issue(request.member(), invitation);
        return Reply.ok("Invitation sent again");
    }

    private Reply delete(Request request) {
        Store.Invitation invitation = ownInvitation(request);
        store.invitations.remove(invitation.id);
        return Reply.ok("Invitation deleted");
    }

    private Reply bind(Request request) {
        Store.Member member = request.member();
        String code = request.required("code", "Please enter the invitation code").trim();
        Store.Invitation found = null;
        for (Store.Invitation invitation : store.invitations.values()) {
            if (invitation.code.equals(code) && invitation.usedBy == 0 && invitation.deadline >= store.now()) {
                found = invitation;
            }
        }
        if (found == null) {
            throw HttpError.badRequest("Wrong or expired invitation code");
        }
        found.usedBy = member.id;
        if (!member.houses.containsKey(found.houseId)) {
            member.houses.put(found.houseId, found.relation);
        }
        member.defaultHouseId = found.houseId;
        member.defaultAreaId = store.areaIdOfHouse(found.houseId);
        return Reply.ok("Room bound");
    }

    private Reply relations(Request request) {
        request.member();
        List<Object> rows = new ArrayList<>();
        for (Store.Relation relation : store.relations) {
            rows.add(Reply.obj("code", relation.code, "name", relation.name));
        }
        return Reply.list(rows);
    }

    /** A new code and deadline, sent to the invited phone. */
    private void issue(Store.Member member, Store.Invitation invitation) {
        invitation.code = store.digits(8);
        invitation.deadline = store.now() + invitation.period * Store.DAY_MS;
        store.sendSms(invitation.mobile, member.name + " invited you to " + store.fullHouseName(store.houses.get(invitation.houseId))
                + ". Invitation code: " + invitation.code);
    }

    private Store.Invitation ownInvitation(Request request) {
        Store.Member member = request.member();
        Store.Invitation invitation = store.invitations.get(request.groupInt(1));
        if (invitation == null || invitation.memberId != member.id) {
            throw HttpError.notFound("No such invitation");
        }
        return invitation;
    }
}
