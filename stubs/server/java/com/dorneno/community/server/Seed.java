package com.dorneno.community.server;

import java.util.Arrays;
import java.util.Calendar;

/**
 * The starting data of the stand-in back-end: one city with one community (access doors
 * installed), two buildings of two rooms, the property centre and steward, one notice, one member
 * who owns room 101 of building 1 with that room's fees, plus the lists the forms offer (payment
 * methods, topics, relations, message categories).
 */
public final class Seed {

    public static final String MEMBER_MOBILE = "13800138000";
    public static final String MEMBER_PASSWORD = "123456";

    private Seed() {
    }

    /** A new store holding the seed. */
    public static Store newStore() {
        Store store = new Store();
        fill(store);
        return store;
    }

    public static void fill(Store store) {
        long now = store.now();

        Store.City city = new Store.City();
        city.id = store.nextId();
        city.code = "010";
        city.name = "Example City";
        store.cities.put(city.id, city);

        Store.Area area = new Store.Area();
        area.id = store.nextId();
        area.cityId = city.id;
        area.code = "GC01";
        area.name = "Garden Court";
        area.installed = true;
        store.areas.put(area.id, area);

        Store.Building first = building(store, area, "Building 1");
        Store.Building second = building(store, area, "Building 2");
        Store.House home = house(store, first, "101", MEMBER_MOBILE);
        house(store, first, "102", "13900139102");
        house(store, second, "201", "13900139201");
        house(store, second, "202", "13900139202");

        centre(store, area, false, "Garden Court Property Centre", "1 Garden Road", "010-88886666");
        centre(store, area, true, "Steward Wang", "Service desk, Building 1", "13700137000");

        door(store, area, "Main gate", "SD000101");
        door(store, area, "Building 1 entrance", "SD000102");

        Store.Notice notice = new Store.Notice();
        notice.id = store.nextId();
        notice.areaId = area.id;
        notice.channel = "notice";
        notice.title = "Water supply maintenance";
        notice.content = "Water will be off in Building 1 on Saturday from 9:00 to 12:00 for pipe maintenance.";
        notice.publishDate = now - Store.DAY_MS;
        store.notices.put(notice.id, notice);

        Store.Member member = new Store.Member();
        member.id = store.nextId();
        member.mobile = MEMBER_MOBILE;
        member.password = MEMBER_PASSWORD;
        member.name = "Resident";
        member.points = 120;
        member.balance = 50.0;
        member.houses.put(home.id, Store.RELATION_OWNER);
        member.defaultHouseId = home.id;
        member.defaultAreaId = area.id;
        store.members.put(member.id, member);

        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(now);
        month.add(Calendar.MONTH, -1);
        charge(store, home, month, "Property management", 120.00);
        charge(store, home, month, "Water", 35.50);
        month.add(Calendar.MONTH, 1);
        charge(store, home, month, "Property management", 120.00);

        payMethod(store, "1", "Alipay", "alipay");
        payMethod(store, "2", "UnionPay", "unionPay");
        payMethod(store, "3", "WeChat Pay", "wechatPay");

        topic(store, "Chat", "3399ff");
        topic(store, "Second-hand", "ff9933");

        for (String[] pair : Arrays.asList(new String[] {"spouse", "Spouse"}, new String[] {"child", "Child"},
                new String[] {"parent", "Parent"}, new String[] {"tenant", "Tenant"})) {
            Store.Relation relation = new Store.Relation();
            relation.code = pair[0];
            relation.name = pair[1];
            store.relations.add(relation);
        }

        category(store, 1, "Notices");
        category(store, NeighbourHandler.CATEGORY_NEIGHBOUR, "Neighbours");
        category(store, PassportHandler.CATEGORY_VISITOR, "Visitors");

        store.release.versionCode = 0;
        store.release.versionName = "2.2.0";
    }

    private static Store.Building building(Store store, Store.Area area, String name) {
        Store.Building building = new Store.Building();
        building.id = store.nextId();
        building.areaId = area.id;
        building.name = name;
        store.buildings.put(building.id, building);
        return building;
    }

    private static Store.House house(Store store, Store.Building building, String name, String phone) {
        Store.House house = new Store.House();
        house.id = store.nextId();
        house.buildingId = building.id;
        house.name = name;
        house.phones.add(phone);
        store.houses.put(house.id, house);
        return house;
    }

    private static void centre(Store store, Store.Area area, boolean steward, String name, String address, String phone) {
        Store.Centre centre = new Store.Centre();
        centre.id = store.nextId();
        centre.areaId = area.id;
        centre.steward = steward;
        centre.name = name;
        centre.address = address;
        centre.phone = phone;
        store.centres.put(centre.id, centre);
    }

    private static void door(Store store, Store.Area area, String name, String sn) {
        Store.Door door = new Store.Door();
        door.id = store.nextId();
        door.areaId = area.id;
        door.name = name;
        door.sn = sn;
        store.doors.put(door.id, door);
    }

    private static void charge(Store store, Store.House house, Calendar month, String name, double money) {
        Store.Charge charge = new Store.Charge();
        charge.id = store.nextId();
        charge.houseId = house.id;
        charge.year = month.get(Calendar.YEAR);
        charge.month = month.get(Calendar.MONTH) + 1;
        charge.name = name;
        charge.date = String.format("%04d-%02d", charge.year, charge.month);
        charge.money = money;
        store.charges.put(charge.id, charge);
    }

    private static void payMethod(Store store, String id, String name, String code) {
        Store.PayMethod method = new Store.PayMethod();
        method.id = id;
        method.name = name;
        method.code = code;
        store.payMethods.put(method.id, method);
    }

    private static void topic(Store store, String name, String color) {
        Store.Topic topic = new Store.Topic();
        topic.id = store.nextId();
        topic.name = name;
        topic.color = color;
        store.topics.put(topic.id, topic);
    }

    private static void category(Store store, int id, String name) {
        Store.MessageCategory category = new Store.MessageCategory();
        category.id = id;
        category.name = name;
        store.categories.put(category.id, category);
    }
}
