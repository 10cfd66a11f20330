package com.dorneno.community.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The neighbour tab: banners and the splash ad, topics, posts of the member's area (publish with
 * images, like), replies (post thread, mine, received; withdraw) and a plain share page per post.
 */
final class NeighbourHandler implements Endpoints {

    /** Message category that tells a member of replies. */
    static final int CATEGORY_NEIGHBOUR = 2;

    private final Store store;

    NeighbourHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.get("v2/ads", this::ads);
        router.get("v2/ads/splash/(\\d+)_(\\d+)", this::splash);
        router.get("v2/topics", this::topics);
        router.get("v2/posts", this::posts);
        router.post("v2/posts", this::publish);
        router.put("v2/posts/(\\d+)/stars", this::like);
        router.delete("v2/posts/(\\d+)/stars", this::unlike);
        router.get("v2/replies", this::replies);
        router.post("v2/replies", this::reply);
        router.delete("v2/replies/(\\d+)", this::withdraw);
        router.get("share/posts/(\\d+)", this::sharePage);
    }

    private Reply ads(Request request) {
        request.member();
        List<Object> rows = new ArrayList<>();
        for (Store.Ad ad : store.ads.values()) {
            rows.add(Reply.obj("id", ad.id, "type", ad.type, "title", ad.title, "image", ad.image, "url", ad.url));
        }
        return Reply.list(rows);
    }

    /** Shown before login, so it needs no token. */
    private Reply splash(Request request) {
        return Reply.data(store.splashImage);
    }

    private Reply topics(Request request) {
        request.member();
        List<Object> rows = new ArrayList<>();
        for (Store.Topic topic : store.topics.values()) {
            rows.add(Reply.obj("id", topic.id, "isActivity", topic.activity, "name", topic.name));
        }
        return Reply.list(rows);
    }

    /** topic above 0 narrows to one topic; mine=true lists the member's own posts in every area. */
    private Reply posts(Request request) {
        final Store.Member member = request.member();
        int topic = request.intParam("topic", 0);
        boolean mine = "true".equalsIgnoreCase(request.param("mine"));
        List<Store.Post> rows = new ArrayList<>();
        for (Store.Post post : store.posts.values()) {
            if (mine ? post.memberId == member.id : post.areaId == member.defaultAreaId) {
                if (topic <= 0 || post.topicId == topic) {
                    rows.add(post);
                }
            }
        }
        Collections.sort(rows, (a, b) -> Long.compare(b.createDate, a.createDate));
        return Reply.page(request, rows, post -> postRow(post, member, request.baseUrl()));
    }

    private Reply publish(Request request) {
        Store.Member member = request.member();
        Store.Topic topic = store.topics.get(request.intParam("topic", 0));
        if (topic == null) {
            throw HttpError.badRequest("Please choose a topic");
        }
        Store.Post post = new Store.Post();
        post.content = request.required("content", "The post is empty").trim();
        post.id = store.nextId();
        post.topicId = topic.id;
        post.memberId = member.id;
        post.areaId = member.defaultAreaId;
        post.createDate = store.now();
        for (Request.Part part : request.files.values()) {
            if (part.name.startsWith("file") && part.content.length > 0) {
                post.images.add(store.saveImage(part.contentType, part.content));
            }
        }
        store.posts.put(post.id, post);
        return Reply.ok("Published");
    }

    private Reply like(Request request) {
        Store.Member member = request.member();
        post(request.groupInt(1)).likedBy.add(member.id);
        return Reply.ok("Liked");
    }

    private Reply unlike(Request request) {
        Store.Member member = request.member();
        post(request.groupInt(1)).likedBy.remove(member.id);
        return Reply.ok("Like removed");
    }

    /** With postId: the post's thread. Otherwise type 0 lists my replies, type 1 replies to me. */
    private Reply replies(Request request) {
        final Store.Member member = request.member();
        int postId = request.intParam("postId", 0);
        int type = request.intParam("type", 0);
        boolean byPost = request.param("postId") != null;
        List<Store.PostReply> rows = new ArrayList<>();
        for (Store.PostReply reply : store.postReplies.values()) {
            Store.Post post = store.posts.get(reply.postId);
            if (post == null) {
                continue;
            }
            boolean wanted;
            if (byPost) {
                wanted = reply.postId == postId;
            } else if (type == 0) {
                wanted = reply.memberId == member.id;
            } else {
                wanted = reply.memberId != member.id
                        && (reply.replyToMemberId == member.id || (reply.replyToMemberId == 0 && post.memberId == member.id));
            }
            if (wanted) {
                rows.add(reply);
            }
        }
        Collections.sort(rows, (a, b) -> Long.compare(b.createDate, a.createDate));
        return Reply.page(request, rows, reply -> {
            Store.Member from = store.members.get(reply.memberId);
            Store.Member to = store.members.get(reply.replyToMemberId);
            return Reply.obj("id", reply.id, "createDate", reply.createDate, "isSelf", reply.memberId == member.id,
                    "content", reply.content, "replyFrom", user(from), "replyTo", user(to),
                    "post", postRow(store.posts.get(reply.postId), member, request.baseUrl()));
        });
    }

    /** replyTo names the reply being answered; 0 or absent is a plain comment on the post. */
    private Reply reply(Request request) {
        Store.Member member = request.member();
        Store.Post post = post(request.intParam("postId", 0));
        Store.PostReply reply = new Store.PostReply();
        int replyTo = request.intParam("replyTo", 0);
        if (replyTo > 0) {
            Store.PostReply answered = store.postReplies.get(replyTo);
            if (answered == null || answered.postId != post.id) {
                throw HttpError.notFound("No such comment");
            }
            reply.replyToMemberId = answered.memberId;
        }
        reply.content = request.required("content", "The comment is empty").trim();
        reply.id = store.nextId();
        reply.postId = post.id;
        reply.memberId = member.id;
        reply.createDate = store.now();
        store.postReplies.put(reply.id, reply);

        int told = reply.replyToMemberId != 0 ? reply.replyToMemberId : post.memberId;
        if (told != member.id && store.members.containsKey(told)) {
            store.addMessage(told, CATEGORY_NEIGHBOUR, member.name + " replied: " + reply.content);
        }
        return Reply.ok("Comment posted");
    }

    private Reply withdraw(Request request) {
        Store.Member member = request.member();
        Store.PostReply reply = store.postReplies.get(request.groupInt(1));
        if (reply == null || reply.memberId != member.id) {
            throw HttpError.notFound("No such comment of yours");
        }
        store.postReplies.remove(reply.id);
        return Reply.ok("Comment withdrawn");
    }

    private Reply sharePage(Request request) {
        Store.Post post = post(request.groupInt(1));
        Store.Member author = store.members.get(post.memberId);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Post</title></head><body>");
        html.append("<p><b>").append(escape(author != null ? author.name : "")).append("</b></p>");
        html.append("<p>").append(escape(post.content)).append("</p>");
        for (String image : post.images) {
            html.append("<img src=\"").append(escape(image)).append("\" width=\"100%\">");
        }
        return Reply.html(html.append("</body></html>").toString());
    }

    private Map<String, Object> postRow(Store.Post post, Store.Member viewer, String baseUrl) {
        if (post == null) {
            return null;
        }
        Store.Member author = store.members.get(post.memberId);
        Store.Topic topic = store.topics.get(post.topicId);
        Store.Area area = store.areas.get(post.areaId);
        int comments = 0;
        for (Store.PostReply reply : store.postReplies.values()) {
            if (reply.postId == post.id) {
                comments++;
            }
        }
        List<Object> images = new ArrayList<>();
        for (String url : post.images) {
            images.add(Reply.obj("thumbnail", url, "bigImage", url));
        }
        return Reply.obj("id", post.id, "stars", post.likedBy.size(), "comments", comments,
                "createDate", post.createDate, "isActivity", topic != null && topic.activity,
                "isStar", post.likedBy.contains(viewer.id), "authorId", String.valueOf(post.memberId),
                "author", author != null ? author.name : null, "avatar", author != null ? author.avatar : null,
                "areaName", area != null ? area.name : null, "content", post.content,
                "topic", topic != null ? topic.name : null, "topicColor", topic != null ? topic.color : null,
                "shareUrl", baseUrl + "share/posts/" + post.id, "images", images);
    }

    private static Map<String, Object> user(Store.Member member) {
        return member == null ? null : Reply.obj("name", member.name, "avatar", member.avatar);
    }

    private Store.Post post(int id) {
        Store.Post post = store.posts.get(id);
        if (post == null) {
            throw HttpError.notFound("No such post");
        }
        return post;
    }

    static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
