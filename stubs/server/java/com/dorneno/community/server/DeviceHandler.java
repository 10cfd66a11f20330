package com.dorneno.community.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Family access cards of the member (v2/cards): list, add, change and remove. A card needs a name
 * and a Bluetooth tag or fingerprints.
 */
final class DeviceHandler implements Endpoints {

    private final Store store;

    DeviceHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.get("v2/cards", this::list);
        router.post("v2/cards", this::add);
        router.put("v2/cards/(\\d+)", this::update);
        router.delete("v2/cards/(\\d+)", this::delete);
    }

    private Reply list(Request request) {
        Store.Member member = request.member();
        List<Store.Card> rows = new ArrayList<>();
        for (Store.Card card : store.cards.values()) {
            if (card.memberId == member.id) {
                rows.add(card);
            }
        }
        return Reply.page(request, rows, card -> Reply.obj("id", String.valueOf(card.id), "name", card.name,
                "mac", card.mac, "fingerprints", card.fingerprints));
    }

    private Reply add(Request request) {
        Store.Member member = request.member();
        Store.Card card = new Store.Card();
        fill(card, request);
        card.id = store.nextId();
        card.memberId = member.id;
        store.cards.put(card.id, card);
        return Reply.ok("Card added");
    }

    private Reply update(Request request) {
        Store.Card card = ownCard(request);
        fill(card, request);
        return Reply.ok("Card saved");
    }

    private Reply delete(Request request) {
        Store.Card card = ownCard(request);
        store.cards.remove(card.id);
        return Reply.ok("Card removed");
    }

    private static void fill(Store.Card card, Request request) {
        String name = request.required("name", "Please give a name").trim();
        String mac = trim(request.param("mac"));
        String fingerprints = trim(request.param("fingerprints"));
        if (mac.isEmpty() && fingerprints.isEmpty()) {
            throw HttpError.badRequest("Please add a Bluetooth tag or fingerprints");
        }
        card.name = name;
        card.mac = mac;
        card.fingerprints = fingerprints;
    }

    private Store.Card ownCard(Request request) {
        Store.Member member = request.member();
        Store.Card card = store.cards.get(request.groupInt(1));
        if (card == null || card.memberId != member.id) {
            throw HttpError.notFound("No such card");
        }
        return card;
    }

    private static String trim(String text) {
        return text != null ? text.trim() : "";
    }
}
