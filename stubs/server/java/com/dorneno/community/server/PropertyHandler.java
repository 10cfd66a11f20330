package com.dorneno.community.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Property fees and payment: unpaid fees of a room by month, the payment methods, placing an
 * order, the UnionPay trade number page the order points at, the provider's paid notice, and
 * the paid orders with their fees. Nothing is ever paid by the app alone: an order counts as
 * paid only after the provider's notice (POST pay/notify/{orderNo} or Store.settleOrder).
 */
final class PropertyHandler implements Endpoints {

    /** The estate's merchant accounts with WeChat Pay and Alipay. */
    private static final String WECHAT_APP_ID = "wxestate0001", WECHAT_PARTNER_ID = "1000000001";
    private static final String ALIPAY_PARTNER = "2088000000000001", ALIPAY_SELLER = "fees@estate.example";

    private final Store store;

    PropertyHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.get("v2/charges/unpaid", this::unpaid);
        router.get("v2/payment_methods/estate", this::methods);
        router.post("v2/charges", this::order);
        router.get("v2/charges/orders", this::orders);
        router.get("v2/charges/orders/([^/]+)", this::orderDetail);
        router.get("pay/union/([^/]+)", this::unionTradeNumber);
        router.post("pay/notify/([^/]+)", this::notifyPaid);
    }

    private Reply unpaid(Request request) {
        Store.Member member = request.member();
        int houseId = boundHouse(member, request.param("houseId"));
        Map<Integer, List<Store.Charge>> months = new LinkedHashMap<>();
        List<Store.Charge> unpaid = new ArrayList<>();
        for (Store.Charge charge : store.charges.values()) {
            if (charge.houseId == houseId && charge.paidBy == null) {
                unpaid.add(charge);
            }
        }
        Collections.sort(unpaid, (a, b) -> Integer.compare(a.year * 100 + a.month, b.year * 100 + b.month));
        for (Store.Charge charge : unpaid) {
            int key = charge.year * 100 + charge.month;
            if (!months.containsKey(key)) {
                months.put(key, new ArrayList<Store.Charge>());
            }
            months.get(key).add(charge);
        }
        double total = 0;
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<Integer, List<Store.Charge>> month : months.entrySet()) {
            double sum = 0;
            List<Object> items = new ArrayList<>();
            for (Store.Charge charge : month.getValue()) {
                sum += charge.money;
                items.add(Reply.obj("chargeId", String.valueOf(charge.id), "estateName", charge.name,
                        "date", charge.date, "money", charge.money));
            }
            total += sum;
            Store.Charge first = month.getValue().get(0);
            groups.add(Reply.obj("id", month.getKey(), "year", first.year, "month", first.month,
                    "money", Store.round(sum), "items", items));
        }
        return Reply.data(Reply.obj("months", groups, "money", Store.round(total), "balance", member.balance));
    }

    private Reply methods(Request request) {
        request.member();
        List<Object> rows = new ArrayList<>();
        for (Store.PayMethod method : store.payMethods.values()) {
            rows.add(Reply.obj("id", method.id, "name", method.name, "code", method.code, "icon", method.icon,
                    "balancePay", false));
        }
        return Reply.list(rows);
    }

    private Reply order(Request request) {
        Store.Member member = request.member();
        int houseId = boundHouse(member, request.param("houseId"));
        Store.PayMethod method = store.payMethods.get(request.param("paymentMethodId"));
        if (method == null) {
            throw HttpError.badRequest("Unknown payment method");
        }
        String ids = request.required("chargeIds", "No fees chosen");
        Store.Order order = new Store.Order();
        double fees = 0;
        for (String id : ids.split(",")) {
            Store.Charge charge;
            try {
                charge = store.charges.get(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                charge = null;
            }
            if (charge == null || charge.houseId != houseId) {
                throw HttpError.badRequest("Unknown fee " + id);
            }
            if (charge.paidBy != null) {
                throw HttpError.badRequest("Fee " + id + " is already paid");
            }
            order.chargeIds.add(charge.id);
            fees += charge.money;
        }
        double money = Store.round(request.doubleParam("money", 0));
        if (money <= 0 || money < Store.round(fees)) {
            throw HttpError.badRequest("The amount is less than the fees");
        }
        order.orderNo = "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(store.now())) + store.nextId();
        order.memberId = member.id;
        order.houseId = houseId;
        order.methodId = method.id;
        order.money = money;
        order.created = store.now();
        store.orders.put(order.orderNo, order);

        String title = "Property fees " + store.fullHouseName(store.houses.get(houseId));
        Map<String, Object> data;
        if ("unionPay".equals(method.code)) {
            data = Reply.obj("orderNO", order.orderNo, "requestUrl", request.baseUrl() + "pay/union/" + order.orderNo);
        } else if ("wechatPay".equals(method.code)) {
            data = new TreeMap<>(Reply.obj("appid", WECHAT_APP_ID, "partnerid", WECHAT_PARTNER_ID,
                    "prepayid", "wx" + order.orderNo, "noncestr", store.newKey(),
                    "timestamp", String.valueOf(order.created / 1000L), "package", "Sign=WXPay"));
            data.put("sign", wechatSign(data));
            data.put("orderNO", order.orderNo);
        } else {
            Base64.Encoder base64 = Base64.getEncoder();
            data = Reply.obj("orderNO", order.orderNo, "title", title, "content", title,
                    "partner", ALIPAY_PARTNER, "seller", ALIPAY_SELLER,
                    "public_key", base64.encodeToString(store.alipayKeys.getPublic().getEncoded()),
                    "private_key", base64.encodeToString(store.alipayKeys.getPrivate().getEncoded()),
                    "backUrl", request.baseUrl() + "pay/notify/" + order.orderNo);
        }
        return Reply.ok("Order placed", data);
    }

    /** WeChat Pay's sign: MD5 of the fields in name order and the merchant key, in upper-case hex. */
    private String wechatSign(Map<String, Object> sortedFields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> field : sortedFields.entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        text.append("key=").append(store.wechatPayKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page a UnionPay order's requestUrl names: the trade number in XML. */
    private Reply unionTradeNumber(Request request) {
        Store.Order order = store.orders.get(request.group(1));
        if (order == null || order.paid) {
            return Reply.xml("<root><errmsg>" + (order == null ? "No such order" : "The order is paid") + "</errmsg></root>");
        }
        return Reply.xml("<root><tn>" + order.orderNo + "</tn></root>");
    }

    /** The payment provider's notice that an order was paid. */
    private Reply notifyPaid(Request request) {
        if (!store.settleOrder(request.group(1))) {
            throw HttpError.notFound("No unpaid order " + request.group(1));
        }
        return Reply.ok("Paid");
    }

    private Reply orders(Request request) {
        Store.Member member = request.member();
        int houseId = boundHouse(member, request.param("houseId"));
        List<Store.Order> rows = new ArrayList<>();
        for (Store.Order order : store.orders.values()) {
            if (order.houseId == houseId && order.paid) {
                rows.add(order);
            }
        }
        Collections.sort(rows, (a, b) -> Long.compare(b.paidDate, a.paidDate));
        List<Object> items = new ArrayList<>();
        for (Store.Order order : rows) {
            Store.PayMethod method = store.payMethods.get(order.methodId);
            items.add(Reply.obj("orderId", order.orderNo, "payType", method != null ? method.name : null,
                    "payDate", order.paidDate, "payAmount", order.money));
        }
        return Reply.list(items);
    }

    private Reply orderDetail(Request request) {
        Store.Member member = request.member();
        Store.Order order = store.orders.get(request.group(1));
        if (order == null || !member.houses.containsKey(order.houseId)) {
            throw HttpError.notFound("No such order");
        }
        List<Object> items = new ArrayList<>();
        for (int chargeId : order.chargeIds) {
            Store.Charge charge = store.charges.get(chargeId);
            if (charge != null) {
                items.add(Reply.obj("chargeName", charge.name, "chargeTime", charge.date, "amount", charge.money));
            }
        }
        return Reply.list(items);
    }

    private int boundHouse(Store.Member member, String houseId) {
        try {
            int id = Integer.parseInt(houseId != null ? houseId.trim() : "");
            if (member.houses.containsKey(id)) {
                return id;
            }
        } catch (NumberFormatException e) {
            // fall through to the refusal
        }
        throw HttpError.notFound("You are not bound to this room");
    }
}
