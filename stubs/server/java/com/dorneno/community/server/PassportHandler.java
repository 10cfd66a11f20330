package com.dorneno.community.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Visitor passports and doors: send a passport for one of my rooms (an SMS tells the visitor),
 * list those I sent (type 0) or received (other types), resend, delete, the days left, the doors
 * a passport or my rooms open, and opening a door (a passport opening one is recorded as an
 * arrival for the member who sent it).
 */
final class PassportHandler implements Endpoints {

    /** Message category that tells a member of visitors. */
    static final int CATEGORY_VISITOR = 3;

    private final Store store;

    PassportHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.get("v2/passports", this::list);
        router.post("v2/passports", this::send);
        router.put("v2/passports/(\\d+)", this::resend);
        router.delete("v2/passports/(\\d+)", this::delete);
        router.get("v2/passports/(\\d+)/count", this::remaining);
        router.get("v2/passports/(\\d+)/doors", this::passportDoors);
        router.get("v2/members/current/doors", this::memberDoors);
        router.post("v2/doors/(\\d+)", this::unlock);
    }

    private Reply list(Request request) {
        Store.Member member = request.member();
        boolean sent = request.intParam("type", 1) == 0;
        List<Store.Passport> rows = new ArrayList<>();
        for (Store.Passport passport : store.passports.values()) {
            if (sent ? passport.memberId == member.id : passport.mobile.equals(member.mobile)) {
                rows.add(passport);
            }
        }
        Collections.sort(rows, (a, b) -> Long.compare(b.modifyDate, a.modifyDate));
        return Reply.page(request, rows, this::row);
    }

    /** Reads the driving flag under "isDriving " (the key PassportApi sends) or "isDriving". */
    private Reply send(Request request) {
        Store.Member member = request.member();
        int houseId = request.intParam("houseId", 0);
        if (!member.houses.containsKey(houseId)) {
            throw HttpError.notFound("You are not bound to this room");
        }
        Store.Passport passport = new Store.Passport();
        passport.name = request.required("name", "Please give the visitor's name").trim();
        passport.mobile = request.param("mobile");
        if (!Store.isMobile(passport.mobile)) {
            throw HttpError.badRequest("Invalid mobile number");
        }
        passport.period = request.intParam("period", 0);
        if (passport.period <= 0) {
            throw HttpError.badRequest("Please choose how long the passport lasts");
        }
        String driving = request.param("isDriving ");
        passport.driving = "true".equalsIgnoreCase(driving != null ? driving : request.param("isDriving"));
        passport.reason = request.param("reason");
        passport.id = store.nextId();
        passport.memberId = member.id;
        passport.houseId = houseId;
        passport.modifyDate = store.now();
        store.passports.put(passport.id, passport);
        tellVisitor(member, passport);
        return Reply.ok("Passport sent");
    }

    private Reply resend(Request request) {
        Store.Passport passport = sentPassport(request);
        passport.modifyDate = store.now();
        tellVisitor(request.member(), passport);
        return Reply.ok("Passport sent again", row(passport));
    }

    private Reply delete(Request request) {
        Store.Passport passport = sentPassport(request);
        store.passports.remove(passport.id);
        return Reply.ok("Passport deleted");
    }

    private Reply remaining(Request request) {
        Store.Passport passport = visiblePassport(request);
        return Reply.data(daysLeft(passport));
    }

    private Reply passportDoors(Request request) {
        Store.Passport passport = visiblePassport(request);
        Set<Integer> areaIds = new LinkedHashSet<>();
        areaIds.add(store.areaIdOfHouse(passport.houseId));
        return Reply.list(doorGroups(areaIds));
    }

    private Reply memberDoors(Request request) {
        Store.Member member = request.member();
        Set<Integer> areaIds = new LinkedHashSet<>();
        for (int houseId : member.houses.keySet()) {
            areaIds.add(store.areaIdOfHouse(houseId));
        }
        return Reply.list(doorGroups(areaIds));
    }

    /** With field passportId the door opens on that passport, otherwise on the member's rooms. */
    private Reply unlock(Request request) {
        Store.Member member = request.member();
        Store.Door door = store.doors.get(request.groupInt(1));
        if (door == null) {
            throw HttpError.notFound("No such door");
        }
        Store.Unlock unlock = new Store.Unlock();
        unlock.doorId = door.id;
        unlock.memberId = member.id;
        unlock.time = store.now();
        if (request.param("passportId") != null) {
            Store.Passport passport = store.passports.get(request.intParam("passportId", 0));
            if (passport == null || (passport.memberId != member.id && !passport.mobile.equals(member.mobile))) {
                throw HttpError.notFound("No such passport");
            }
            if (daysLeft(passport) <= 0) {
                throw HttpError.badRequest("The passport has expired");
            }
            if (store.areaIdOfHouse(passport.houseId) != door.areaId) {
                throw HttpError.badRequest("The passport does not open this door");
            }
            unlock.passportId = passport.id;
            Store.Arrival arrival = new Store.Arrival();
            arrival.id = store.nextId();
            arrival.memberId = passport.memberId;
            arrival.type = 1;
            arrival.createDate = unlock.time;
            arrival.name = passport.name;
            arrival.location = door.name;
            store.arrivals.put(arrival.id, arrival);
            store.addMessage(passport.memberId, CATEGORY_VISITOR, passport.name + " opened " + door.name);
        } else {
            boolean allowed = false;
            for (int houseId : member.houses.keySet()) {
                allowed |= store.areaIdOfHouse(houseId) == door.areaId;
            }
            if (!allowed) {
                throw HttpError.badRequest("You have no room behind this door");
            }
        }
        store.unlocks.add(unlock);
        return Reply.ok("Door opened");
    }

    private List<Object> doorGroups(Set<Integer> areaIds) {
        List<Object> groups = new ArrayList<>();
        for (int areaId : areaIds) {
            Store.Area area = store.areas.get(areaId);
            if (area == null) {
                continue;
            }
            List<Object> doors = new ArrayList<>();
            for (Store.Door door : store.doors.values()) {
                if (door.areaId == areaId) {
                    doors.add(Reply.obj("id", String.valueOf(door.id), "name", door.name));
                }
            }
            groups.add(Reply.obj("id", String.valueOf(area.id), "name", area.name, "doors", doors));
        }
        return groups;
    }

    /** "period" answers the days left, the same count as v2/passports/{id}/count. */
    private Map<String, Object> row(Store.Passport passport) {
        return Reply.obj("id", passport.id, "name", passport.name, "reason", passport.reason,
                "isAvailable", daysLeft(passport) > 0, "period", daysLeft(passport),
                "house", store.fullHouseName(store.houses.get(passport.houseId)), "modifyDate", passport.modifyDate);
    }

    /** Whole days left, rounded up; 0 once expired. */
    private int daysLeft(Store.Passport passport) {
        long left = passport.modifyDate + passport.period * Store.DAY_MS - store.now();
        return left <= 0 ? 0 : (int) ((left + Store.DAY_MS - 1) / Store.DAY_MS);
    }

    private void tellVisitor(Store.Member member, Store.Passport passport) {
        store.sendSms(passport.mobile, member.name + " sent you a visitor passport for "
                + store.fullHouseName(store.houses.get(passport.houseId)) + ", valid for " + passport.period + " day(s).");
    }

    private Store.Passport sentPassport(Request request) {
        Store.Member member = request.member();
        Store.Passport passport = store.passports.get(request.groupInt(1));
        if (passport == null || passport.memberId != member.id) {
            throw HttpError.notFound("No such passport");
        }
        return passport;
    }

    private Store.Passport visiblePassport(Request request) {
        Store.Member member = request.member();
        Store.Passport passport = store.passports.get(request.groupInt(1));
        if (passport == null || (passport.memberId != member.id && !passport.mobile.equals(member.mobile))) {
            throw HttpError.notFound("No such passport");
        }
        return passport;
    }
}
