package com.dorneno.community.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Messages by category: categories with unread counts and push switches, a category's messages
 * (reading a page marks it read), delete one, clear a category, switch push on or off.
 */
final class MessageHandler implements Endpoints {

    private final Store store;

    MessageHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.get("v2/message_categorys", this::categories);
        router.put("v2/message_categorys/(\\d+)/push", this::push);
        router.patch("v2/message_categorys/(\\d+)/messages", this::clear);
        router.get("v2/messages", this::messages);
        router.delete("v2/messages/(\\d+)", this::delete);
    }

    private Reply categories(Request request) {
        Store.Member member = request.member();
        List<Object> rows = new ArrayList<>();
        for (Store.MessageCategory category : store.categories.values()) {
            int unread = 0;
            for (Store.Message message : store.messages.values()) {
                if (message.memberId == member.id && message.categoryId == category.id && !message.read) {
                    unread++;
                }
            }
            rows.add(Reply.obj("id", String.valueOf(category.id), "name", category.name, "icon", category.icon,
                    "unread", unread, "isPush", !member.pushOff.contains(category.id)));
        }
        return Reply.list(rows);
    }

    private Reply messages(Request request) {
        Store.Member member = request.member();
        int categoryId = request.intParam("messageCategoryId", 0);
        List<Store.Message> rows = new ArrayList<>();
        for (Store.Message message : store.messages.values()) {
            if (message.memberId == member.id && message.categoryId == categoryId) {
                rows.add(message);
            }
        }
        Collections.sort(rows, (a, b) -> Long.compare(b.createDate, a.createDate));
        final List<Store.Message> shown = new ArrayList<>();
        Reply reply = Reply.page(request, rows, message -> {
            shown.add(message);
            return Reply.obj("id", String.valueOf(message.id), "content", message.content,
                    "createDate", message.createDate, "receiverRead", message.read);
        });
        for (Store.Message message : shown) {
            message.read = true;
        }
        return reply;
    }

    private Reply delete(Request request) {
        Store.Member member = request.member();
        Store.Message message = store.messages.get(request.groupInt(1));
        if (message == null || message.memberId != member.id) {
            throw HttpError.notFound("No such message");
        }
        store.messages.remove(message.id);
        return Reply.ok("Message deleted");
    }

    private Reply clear(Request request) {
        final Store.Member member = request.member();
        final int categoryId = category(request.groupInt(1)).id;
        store.messages.values().removeIf(m -> m.memberId == member.id && m.categoryId == categoryId);
        return Reply.ok("Messages cleared");
    }

    private Reply push(Request request) {
        Store.Member member = request.member();
        Store.MessageCategory category = category(request.groupInt(1));
        String value = request.param("isPush");
        if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
            throw HttpError.badRequest("Invalid isPush");
        }
        if ("true".equalsIgnoreCase(value)) {
            member.pushOff.remove(category.id);
        } else {
            member.pushOff.add(category.id);
        }
        return Reply.ok("Saved");
    }

    private Store.MessageCategory category(int id) {
        Store.MessageCategory category = store.categories.get(id);
        if (category == null) {
            throw HttpError.notFound("No such category");
        }
        return category;
    }
}
