package com.dorneno.community.server;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The in-memory state of the stand-in back-end, shared by every handler. Entities are plain
 * objects with public fields so a test can read or arrange them; the server runs each request
 * while holding this object's lock, so a test that changes the store while the server runs
 * should do so inside synchronized (store).
 */
public final class Store {

    public static final long MINUTE_MS = 60L * 1000L;
    public static final long DAY_MS = 24L * 60L * MINUTE_MS;
    /** How long a captcha sent by SMS stays usable. */
    public static final long CAPTCHA_TTL_MS = 10L * MINUTE_MS;

    /** Relation code of a member who proved the room's reserved phone. */
    public static final String RELATION_OWNER = "owner";

    /** Repair states; the app compares these names with its repair_state_* strings. */
    public static final String REPAIR_PENDING = "Pending";
    public static final String REPAIR_RESOLVING = "In progress";
    public static final String REPAIR_RESOLVED = "Resolved";
    public static final String REPAIR_EVALUATED = "Rated";
    public static final String REPAIR_CANCELED = "Cancelled";

    public static final class City {
        public int id;
        public String code;
        public String name;
    }

    public static final class Area {
        public int id;
        public int cityId;
        public String code;
        public String name;
        public boolean installed;
    }

    public static final class Building {
        public int id;
        public int areaId;
        public String name;
    }

    public static final class House {
        public int id;
        public int buildingId;
        public String name;
        /** Reserved phones: a captcha sent to one of them proves ownership. */
        public List<String> phones = new ArrayList<>();
    }

    /** A property centre, or the area's steward when steward is true. */
    public static final class Centre {
        public int id;
        public int areaId;
        public boolean steward;
        public String name;
        public String address;
        public String phone;
        public String wechat;
        public String avatar;
    }

    public static final class Door {
        public int id;
        public int areaId;
        public String name;
        public String sn;
    }

    public static final class Step {
        public int step;
        public long start;
        public long end;
    }

    public static final class Member {
        public int id;
        public String mobile;
        public String password;
        public String name;
        public String avatar;
        public int points;
        public double balance;
        public int defaultAreaId;
        public int defaultHouseId;
        /** Certified rooms: house id to relation code (RELATION_OWNER or a family relation). */
        public Map<Integer, String> houses = new LinkedHashMap<>();
        public Set<Integer> pushOff = new LinkedHashSet<>();
        public String sportCover;
        public List<Step> steps = new ArrayList<>();
    }

    public static final class Captcha {
        public String identifier;
        public String mobile;
        public String op;
        public String code;
        public long expires;
        public boolean used;
    }

    /** A text the server sent to a phone. */
    public static final class Sms {
        public String mobile;
        public String text;
        public long time;
    }

    /** Single sign-on tickets and the app token they lead to. */
    public static final class Ticket {
        public String id;
        public int memberId;
        /** For a service ticket, the granting ticket it came from. */
        public String grant;
        public String service;
    }

    public static final class Session {
        public String token;
        public int memberId;
        public String grant;
    }

    public static final class Notice {
        public int id;
        public int areaId;
        public String channel;
        public String title;
        public String content;
        public long publishDate;
    }

    public static final class NoticeComment {
        public int id;
        public int noticeId;
        public int memberId;
        public String content;
        public String reply;
        public long createDate;
        public Set<Integer> likedBy = new LinkedHashSet<>();
    }

    public static final class Charge {
        public int id;
        public int houseId;
        public int year;
        public int month;
        public String name;
        public String date;
        public double money;
        /** Order number that paid it; null while unpaid. */
        public String paidBy;
    }

    public static final class PayMethod {
        public String id;
        public String name;
        public String code;
        public String icon;
    }

    public static final class Order {
        public String orderNo;
        public int memberId;
        public int houseId;
        public String methodId;
        public List<Integer> chargeIds = new ArrayList<>();
        public double money;
        public long created;
        public long paidDate;
        public boolean paid;
    }

    public static final class Repair {
        public int id;
        public int memberId;
        public int houseId;
        public String areaName;
        public String houseName;
        public String reporter;
        public String linkPhone;
        public String relationship;
        public String description;
        public String state = REPAIR_PENDING;
        public long created;
        public List<String> beforeImages = new ArrayList<>();
        public List<String> afterImages = new ArrayList<>();
        public int evaluationId;
    }

    public static final class Evaluation {
        public int id;
        public int repairId;
        public int a1;
        public int a2;
        public int a3;
        public int a4;
    }

    public static final class Topic {
        public int id;
        public String name;
        public String color;
        public boolean activity;
    }

    public static final class Ad {
        public int id;
        public String type;
        public String title;
        public String image;
        public String url;
    }

    public static final class Post {
        public int id;
        public int topicId;
        public int memberId;
        public int areaId;
        public String content;
        public long createDate;
        public List<String> images = new ArrayList<>();
        public Set<Integer> likedBy = new LinkedHashSet<>();
    }

    public static final class PostReply {
        public int id;
        public int postId;
        public int memberId;
        /** The member answered, 0 for a plain comment on the post. */
        public int replyToMemberId;
        public String content;
        public long createDate;
    }

    public static final class Event {
        public int id;
        /** 0 for every area. */
        public int areaId;
        /** 0 coming, 1 signing up, 2 open, 3 closed. */
        public int status;
        public String title;
        public String time;
        public String address;
        public String image;
        public String url;
    }

    public static final class Card {
        public int id;
        public int memberId;
        public String name;
        public String mac;
        public String fingerprints;
    }

    public static final class Passport {
        public int id;
        public int memberId;
        public int houseId;
        public String name;
        public String mobile;
        public String reason;
        /** Days of validity counted from modifyDate. */
        public int period;
        public boolean driving;
        public long modifyDate;
    }

    public static final class Arrival {
        public int id;
        public int memberId;
        public int type;
        public long createDate;
        public String name;
        public String location;
        public List<String> captures = new ArrayList<>();
    }

    public static final class Invitation {
        public int id;
        public int memberId;
        public int houseId;
        public String name;
        public String mobile;
        public String relation;
        public int period;
        public long deadline;
        public String code;
        /** Member who used the code, 0 while unused. */
        public int usedBy;
    }

    public static final class Relation {
        public String code;
        public String name;
    }

    public static final class MessageCategory {
        public int id;
        public String name;
        public String icon;
    }

    public static final class Message {
        public int id;
        public int memberId;
        public int categoryId;
        public String content;
        public long createDate;
        public boolean read;
    }

    public static final class Feedback {
        public int memberId;
        public String name;
        public String mobile;
        public String content;
        public long time;
    }

    public static final class CrashLog {
        public String source;
        public String version;
        public String log;
        public long time;
    }

    public static final class Unlock {
        public int doorId;
        public int memberId;
        public int passportId;
        public long time;
    }

    /** What GET version/android/lkt answers. */
    public static final class Release {
        public int versionCode;
        public String versionName;
        public boolean forceUpdate;
        public boolean fatalError;
        public String upgradeIntro;
        public String downloadUrl;
        public String fatalPageUrl;
    }

    public static final class Image {
        public int id;
        public String contentType;
        public byte[] bytes;
    }

    public final Map<Integer, City> cities = new LinkedHashMap<>();
    public final Map<Integer, Area> areas = new LinkedHashMap<>();
    public final Map<Integer, Building> buildings = new LinkedHashMap<>();
    public final Map<Integer, House> houses = new LinkedHashMap<>();
    public final Map<Integer, Centre> centres = new LinkedHashMap<>();
    public final Map<Integer, Door> doors = new LinkedHashMap<>();
    public final Map<Integer, Member> members = new LinkedHashMap<>();
    public final Map<String, Captcha> captchas = new LinkedHashMap<>();
    public final List<Sms> sms = new ArrayList<>();
    public final Map<String, Ticket> grantTickets = new LinkedHashMap<>();
    public final Map<String, Ticket> serviceTickets = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final Map<Integer, Notice> notices = new LinkedHashMap<>();
    public final Map<Integer, NoticeComment> noticeComments = new LinkedHashMap<>();
    public final Map<Integer, Charge> charges = new LinkedHashMap<>();
    public final Map<String, PayMethod> payMethods = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** The estate's merchant keys, made when the server starts: WeChat Pay's and Alipay's RSA pair. */
    public final String wechatPayKey = newKey();
    public final KeyPair alipayKeys = rsaKeyPair();
    public final Map<Integer, Repair> repairs = new LinkedHashMap<>();
    public final Map<Integer, Evaluation> evaluations = new LinkedHashMap<>();
    public final Map<Integer, Topic> topics = new LinkedHashMap<>();
    public final Map<Integer, Ad> ads = new LinkedHashMap<>();
    public final Map<Integer, Post> posts = new LinkedHashMap<>();
    public final Map<Integer, PostReply> postReplies = new LinkedHashMap<>();
    public final Map<Integer, Event> events = new LinkedHashMap<>();
    public final Map<Integer, Card> cards = new LinkedHashMap<>();
    public final Map<Integer, Passport> passports = new LinkedHashMap<>();
    public final Map<Integer, Arrival> arrivals = new LinkedHashMap<>();
    public final Map<Integer, Invitation> invitations = new LinkedHashMap<>();
    public final List<Relation> relations = new ArrayList<>();
    public final Map<Integer, MessageCategory> categories = new LinkedHashMap<>();
    public final Map<Integer, Message> messages = new LinkedHashMap<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    public final List<CrashLog> crashLogs = new ArrayList<>();
    public final List<Unlock> unlocks = new ArrayList<>();
    public final Map<Integer, Image> images = new LinkedHashMap<>();
    public final Release release = new Release();
    /** Image URL of the splash ad; null shows none. */
    public String splashImage;

    /** Base URL the server answers on; URLs of uploaded images are built from it. */
    volatile String baseUrl = "http://127.0.0.1/";

    private final SecureRandom random = new SecureRandom();
    private int lastId = 0;

    public synchronized int nextId() {
        return ++lastId;
    }

    public long now() {
        return System.currentTimeMillis();
    }

    public String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static KeyPair rsaKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A random number of the given count of digits, as text. */
    public synchronized String digits(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }

    // ----- accounts and sign-on -----

    public synchronized Member memberByMobile(String mobile) {
        for (Member member : members.values()) {
            if (member.mobile.equals(mobile)) {
                return member;
            }
        }
        return null;
    }

    public synchronized Member memberForToken(String token) {
        Session session = token != null ? sessions.get(token) : null;
        return session != null ? members.get(session.memberId) : null;
    }

    /** 0 owner, 1 family member, 2 visitor (no current room), as AccountHelper reads it. */
    public synchronized int identityOf(Member member) {
        String relation = member.houses.get(member.defaultHouseId);
        if (relation == null) {
            return 2;
        }
        return RELATION_OWNER.equals(relation) ? 0 : 1;
    }

    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    // ----- captcha and SMS -----

    public synchronized Captcha issueCaptcha(String mobile, String op) {
        Captcha captcha = new Captcha();
        captcha.identifier = newKey();
        captcha.mobile = mobile;
        captcha.op = op;
        captcha.code = digits(6);
        captcha.expires = now() + CAPTCHA_TTL_MS;
        captchas.put(captcha.identifier, captcha);
        sendSms(mobile, "Your captcha is " + captcha.code + ". It is valid for 10 minutes.");
        return captcha;
    }

    /** Uses up the captcha, or refuses with 400 when it is unknown, wrong, used or stale. */
    public synchronized void useCaptcha(String mobile, String op, String identifier, String code) {
        Captcha captcha = identifier != null ? captchas.get(identifier) : null;
        if (captcha == null || captcha.used || captcha.expires < now()
                || !captcha.mobile.equals(mobile) || !captcha.op.equals(op)
                || !captcha.code.equals(code != null ? code.trim() : null)) {
            throw HttpError.badRequest("Wrong or expired captcha");
        }
        captcha.used = true;
    }

    /** The code of the newest captcha sent to this phone that can still be used, or null. */
    public synchronized String captchaFor(String mobile) {
        Captcha found = null;
        for (Captcha captcha : captchas.values()) {
            if (captcha.mobile.equals(mobile) && !captcha.used && captcha.expires >= now()) {
                found = captcha;
            }
        }
        return found != null ? found.code : null;
    }

    public synchronized void sendSms(String mobile, String text) {
        Sms message = new Sms();
        message.mobile = mobile;
        message.text = text;
        message.time = now();
        sms.add(message);
    }

    /** Texts sent to this phone, oldest first. */
    public synchronized List<String> smsTo(String mobile) {
        List<String> texts = new ArrayList<>();
        for (Sms message : sms) {
            if (message.mobile.equals(mobile)) {
                texts.add(message.text);
            }
        }
        return texts;
    }

    // ----- residence -----

    public synchronized Area areaOfHouse(House house) {
        Building building = house != null ? buildings.get(house.buildingId) : null;
        return building != null ? areas.get(building.areaId) : null;
    }

    public synchronized int areaIdOfHouse(int houseId) {
        Area area = areaOfHouse(houses.get(houseId));
        return area != null ? area.id : 0;
    }

    /** Area, building and room joined, e.g. "Garden Court Building 1 101". */
    public synchronized String fullHouseName(House house) {
        if (house == null) {
            return null;
        }
        Building building = buildings.get(house.buildingId);
        Area area = areaOfHouse(house);
        StringBuilder name = new StringBuilder();
        if (area != null) {
            name.append(area.name).append(' ');
        }
        if (building != null) {
            name.append(building.name).append(' ');
        }
        return name.append(house.name).toString();
    }

    public synchronized String relationName(String code) {
        if (RELATION_OWNER.equals(code)) {
            return "Owner";
        }
        for (Relation relation : relations) {
            if (relation.code.equals(code)) {
                return relation.name;
            }
        }
        return code;
    }

    // ----- payment, repairs, messages: the parts staff or providers drive -----

    /**
     * Marks an order paid, as the payment provider's notice would: its fees count as paid and
     * any amount above them goes to the member's balance. Returns false for an unknown or
     * already paid order.
     */
    public synchronized boolean settleOrder(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null || order.paid) {
            return false;
        }
        double fees = 0;
        for (int chargeId : order.chargeIds) {
            Charge charge = charges.get(chargeId);
            if (charge != null && charge.paidBy == null) {
                charge.paidBy = orderNo;
                fees += charge.money;
            }
        }
        Member member = members.get(order.memberId);
        if (member != null && order.money > fees) {
            member.balance = round(member.balance + order.money - fees);
        }
        order.paid = true;
        order.paidDate = now();
        return true;
    }

    /** Moves a repair to a new state, as the property staff would. */
    public synchronized boolean setRepairState(int repairId, String state) {
        Repair repair = repairs.get(repairId);
        if (repair == null) {
            return false;
        }
        repair.state = state;
        return true;
    }

    public synchronized Message addMessage(int memberId, int categoryId, String content) {
        Message message = new Message();
        message.id = nextId();
        message.memberId = memberId;
        message.categoryId = categoryId;
        message.content = content;
        message.createDate = now();
        messages.put(message.id, message);
        return message;
    }

    public synchronized Event addEvent(int areaId, int status, String title, String time, String address, String image, String url) {
        Event event = new Event();
        event.id = nextId();
        event.areaId = areaId;
        event.status = status;
        event.title = title;
        event.time = time;
        event.address = address;
        event.image = image;
        event.url = url;
        events.put(event.id, event);
        return event;
    }

    public synchronized Ad addAd(String type, String title, String image, String url) {
        Ad ad = new Ad();
        ad.id = nextId();
        ad.type = type;
        ad.title = title;
        ad.image = image;
        ad.url = url;
        ads.put(ad.id, ad);
        return ad;
    }

    /** The newest unused, unexpired invitation code sent to this phone, or null. */
    public synchronized String invitationCodeFor(String mobile) {
        String code = null;
        for (Invitation invitation : invitations.values()) {
            if (invitation.mobile.equals(mobile) && invitation.usedBy == 0 && invitation.deadline >= now()) {
                code = invitation.code;
            }
        }
        return code;
    }

    // ----- files -----

    public synchronized String saveImage(String contentType, byte[] bytes) {
        Image image = new Image();
        image.id = nextId();
        image.contentType = contentType != null && contentType.startsWith("image/") ? contentType : "image/jpeg";
        image.bytes = bytes;
        images.put(image.id, image);
        return baseUrl + "files/" + image.id + ".jpg";
    }

    public static double round(double money) {
        return Math.round(money * 100.0) / 100.0;
    }
}
