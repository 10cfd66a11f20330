package com.dorneno.community.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Member accounts: register and reset the password with an SMS captcha, read the member card,
 * change the nickname, password and avatar.
 */
final class AccountHandler implements Endpoints {

    private final Store store;

    AccountHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.post("v2/members", this::create);
        router.put("v2/members/reset_password", this::resetPassword);
        router.put("v2/members", this::updateName);
        router.get("v2/members/current/info", this::info);
        router.put("v2/members/current/password", this::updatePassword);
        router.post("v2/members/current/avatar", this::updateAvatar);
    }

    private Reply create(Request request) {
        String mobile = request.param("username");
        if (!Store.isMobile(mobile)) {
            throw HttpError.badRequest("Invalid mobile number");
        }
        if (store.memberByMobile(mobile) != null) {
            throw new HttpError(409, "This mobile number is already registered");
        }
        String password = checkPassword(request.param("password"));
        store.useCaptcha(mobile, "register", request.param("identifier"), request.param("captcha"));

        Store.Member member = new Store.Member();
        member.id = store.nextId();
        member.mobile = mobile;
        member.password = password;
        member.name = "User " + mobile.substring(mobile.length() - 4);
        store.members.put(member.id, member);
        return Reply.ok("Registered");
    }

    private Reply resetPassword(Request request) {
        String mobile = request.param("username");
        Store.Member member = store.memberByMobile(mobile);
        if (member == null) {
            throw HttpError.notFound("This mobile number is not registered");
        }
        String password = checkPassword(request.param("password"));
        store.useCaptcha(mobile, "forgetpwd", request.param("identifier"), request.param("captcha"));
        member.password = password;
        return Reply.ok("Password reset");
    }

    private Reply updateName(Request request) {
        Store.Member member = request.member();
        member.name = request.required("name", "Nickname is empty").trim();
        return Reply.ok("Nickname saved");
    }

    private Reply updatePassword(Request request) {
        Store.Member member = request.member();
        if (!member.password.equals(request.param("oldPwd"))) {
            throw HttpError.badRequest("The old password is wrong");
        }
        member.password = checkPassword(request.param("newPwd"));
        return Reply.ok("Password changed");
    }

    private Reply updateAvatar(Request request) {
        Store.Member member = request.member();
        Request.Part file = request.files.get("file");
        if (file == null || file.content.length == 0) {
            throw HttpError.badRequest("No image");
        }
        member.avatar = store.saveImage(file.contentType, file.content);
        return Reply.ok("Avatar saved");
    }

    private Reply info(Request request) {
        Store.Member member = request.member();
        Store.Area area = store.areas.get(member.defaultAreaId);
        Store.City city = area != null ? store.cities.get(area.cityId) : null;
        Store.House house = member.houses.containsKey(member.defaultHouseId) ? store.houses.get(member.defaultHouseId) : null;
        Store.Building building = house != null ? store.buildings.get(house.buildingId) : null;
        int identity = store.identityOf(member);

        List<Object> doors = new ArrayList<>();
        if (area != null && area.installed && identity != 2) {
            for (Store.Door door : store.doors.values()) {
                if (door.areaId == area.id) {
                    doors.add(Reply.obj("id", String.valueOf(door.id), "name", door.name, "sn", door.sn));
                }
            }
        }
        return Reply.data(Reply.obj(
                "identity", identity,
                "points", member.points,
                "balance", member.balance,
                "id", String.valueOf(member.id),
                "username", member.mobile,
                "name", member.name,
                "avatar", member.avatar,
                "city", city == null ? null : Reply.obj("id", String.valueOf(city.id), "code", city.code, "name", city.name),
                "defaultArea", area == null ? null : Reply.obj("isInstalled", area.installed,
                        "id", String.valueOf(area.id), "code", area.code, "name", area.name),
                "defaultHouse", house == null ? null : Reply.obj("id", String.valueOf(house.id),
                        "floorName", building != null ? building.name : null, "name", house.name),
                "doors", doors));
    }

    private static String checkPassword(String password) {
        if (password == null || password.isEmpty()) {
            throw HttpError.badRequest("Password is empty");
        }
        if (!password.equals(password.replaceAll("\\s", ""))) {
            throw HttpError.badRequest("Password must not contain spaces");
        }
        return password;
    }
}
