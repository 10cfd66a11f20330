package com.dorneno.community.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Residence and estate: the city, area, building and room lists, the reserved phones of a room,
 * binding a room with a captcha sent to one of them, joining an area as a guest, and the
 * member's own rooms (list, switch, unbind, owner info).
 */
final class ResidenceHandler implements Endpoints {

    private final Store store;

    ResidenceHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.get("v2/cities", this::cities);
        router.get("v2/areas", this::areas);
        router.get("v2/floors", this::buildings);
        router.get("v2/houses", this::rooms);
        router.get("v2/houses/(\\d+)/phones", this::phones);
        router.post("v2/houses/(\\d+)/certification", this::bind);
        router.delete("v2/houses/(\\d+)/certification", this::unbind);
        router.get("v2/houses/(\\d+)/owner", this::owner);
        router.put("v2/members/current/areas/(\\d+)", this::joinArea);
        router.get("v2/members/current/houses", this::estates);
        router.put("v2/members/current/houses/(\\d+)", this::switchHouse);
    }

    private Reply cities(Request request) {
        List<Object> rows = new ArrayList<>();
        for (Store.City city : store.cities.values()) {
            rows.add(Reply.obj("id", String.valueOf(city.id), "name", city.name, "code", city.code));
        }
        return Reply.list(rows);
    }

    private Reply areas(Request request) {
        int cityId = request.intParam("cityId", 0);
        List<Object> rows = new ArrayList<>();
        for (Store.Area area : store.areas.values()) {
            if (cityId == 0 || area.cityId == cityId) {
                rows.add(Reply.obj("id", String.valueOf(area.id), "name", area.name));
            }
        }
        return Reply.list(rows);
    }

    private Reply buildings(Request request) {
        int areaId = request.intParam("areaId", 0);
        List<Object> rows = new ArrayList<>();
        for (Store.Building building : store.buildings.values()) {
            if (building.areaId == areaId) {
                rows.add(Reply.obj("id", String.valueOf(building.id), "name", building.name));
            }
        }
        return Reply.list(rows);
    }

    private Reply rooms(Request request) {
        int buildingId = request.intParam("floorId", 0);
        List<Object> rows = new ArrayList<>();
        for (Store.House house : store.houses.values()) {
            if (house.buildingId == buildingId) {
                rows.add(Reply.obj("id", String.valueOf(house.id), "name", house.name));
            }
        }
        return Reply.list(rows);
    }

    private Reply phones(Request request) {
        request.member();
        return Reply.list(new ArrayList<Object>(house(request.groupInt(1)).phones));
    }

    private Reply bind(Request request) {
        Store.Member member = request.member();
        Store.House house = house(request.groupInt(1));
        String mobile = request.param("mobile");
        if (mobile == null || !house.phones.contains(mobile)) {
            throw HttpError.badRequest("This phone is not reserved for the room");
        }
        store.useCaptcha(mobile, "bind", request.param("identifier"), request.param("captcha"));
        member.houses.put(house.id, Store.RELATION_OWNER);
        member.defaultHouseId = house.id;
        member.defaultAreaId = store.areaIdOfHouse(house.id);
        return Reply.ok("Room bound");
    }

    private Reply unbind(Request request) {
        Store.Member member = request.member();
        int houseId = request.groupInt(1);
        if (member.houses.remove(houseId) == null) {
            throw HttpError.notFound("You are not bound to this room");
        }
        if (member.defaultHouseId == houseId) {
            member.defaultHouseId = 0;
            if (!member.houses.isEmpty()) {
                member.defaultHouseId = member.houses.keySet().iterator().next();
                member.defaultAreaId = store.areaIdOfHouse(member.defaultHouseId);
            }
        }
        return Reply.ok("Room unbound");
    }

    private Reply owner(Request request) {
        Store.Member member = request.member();
        Store.House house = house(request.groupInt(1));
        String relation = member.houses.get(house.id);
        if (relation == null) {
            throw HttpError.notFound("You are not bound to this room");
        }
        return Reply.data(Reply.obj("name", member.name, "relation", store.relationName(relation),
                "relationCode", relation));
    }

    private Reply joinArea(Request request) {
        Store.Member member = request.member();
        Store.Area area = store.areas.get(request.groupInt(1));
        if (area == null) {
            throw HttpError.notFound("No such community");
        }
        member.defaultAreaId = area.id;
        if (store.areaIdOfHouse(member.defaultHouseId) != area.id) {
            member.defaultHouseId = 0;
            for (int houseId : member.houses.keySet()) {
                if (store.areaIdOfHouse(houseId) == area.id) {
                    member.defaultHouseId = houseId;
                    break;
                }
            }
        }
        return Reply.ok("Community joined");
    }

    private Reply estates(Request request) {
        Store.Member member = request.member();
        List<Object> rows = new ArrayList<>();
        for (int houseId : member.houses.keySet()) {
            Store.House house = store.houses.get(houseId);
            if (house == null) {
                continue;
            }
            Store.Building building = store.buildings.get(house.buildingId);
            Store.Area area = store.areaOfHouse(house);
            rows.add(Reply.obj(
                    "isOwner", Store.RELATION_OWNER.equals(member.houses.get(houseId)),
                    "isDefault", houseId == member.defaultHouseId,
                    "id", String.valueOf(house.id),
                    "areaName", area != null ? area.name : null,
                    "floorName", building != null ? building.name : null,
                    "name", house.name));
        }
        return Reply.list(rows);
    }

    private Reply switchHouse(Request request) {
        Store.Member member = request.member();
        int houseId = request.groupInt(1);
        if (!member.houses.containsKey(houseId)) {
            throw HttpError.notFound("You are not bound to this room");
        }
        member.defaultHouseId = houseId;
        member.defaultAreaId = store.areaIdOfHouse(houseId);
        return Reply.ok("Current room changed");
    }

    private Store.House house(int id) {
        Store.House house = store.houses.get(id);
        if (house == null) {
            throw HttpError.notFound("No such room");
        }
        return house;
    }
}
