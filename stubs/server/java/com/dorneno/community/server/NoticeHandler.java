package com.dorneno.community.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Notices of the member's area (v2/infos), their comments, and likes on comments.
 */
final class NoticeHandler implements Endpoints {

    private final Store store;

    NoticeHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.get("v2/infos", this::list);
        router.get("v2/infos/(\\d+)", this::detail);
        router.get("v2/infos/(\\d+)/comments", this::comments);
        router.post("v2/infos/(\\d+)/comments", this::addComment);
        router.put("v2/infos/comments/(\\d+)", this::like);
        router.delete("v2/infos/comments/(\\d+)", this::unlike);
    }

    private Reply list(Request request) {
        Store.Member member = request.member();
        String channel = request.param("channel");
        List<Store.Notice> rows = new ArrayList<>();
        for (Store.Notice notice : store.notices.values()) {
            if ((notice.areaId == 0 || notice.areaId == member.defaultAreaId)
                    && (channel == null || channel.equals(notice.channel))) {
                rows.add(notice);
            }
        }
        Collections.sort(rows, (a, b) -> Long.compare(b.publishDate, a.publishDate));
        return Reply.page(request, rows, notice -> Reply.obj("id", notice.id,
                "comments", commentCount(notice.id), "publishDate", notice.publishDate, "title", notice.title));
    }

    private Reply detail(Request request) {
        request.member();
        Store.Notice notice = notice(request.groupInt(1));
        return Reply.data(Reply.obj("id", notice.id, "comments", commentCount(notice.id),
                "publishDate", notice.publishDate, "title", notice.title, "content", notice.content));
    }

    private Reply comments(Request request) {
        final Store.Member member = request.member();
        Store.Notice notice = notice(request.groupInt(1));
        List<Store.NoticeComment> rows = new ArrayList<>();
        for (Store.NoticeComment comment : store.noticeComments.values()) {
            if (comment.noticeId == notice.id) {
                rows.add(comment);
            }
        }
        Collections.sort(rows, (a, b) -> Long.compare(b.createDate, a.createDate));
        return Reply.page(request, rows, comment -> {
            Store.Member author = store.members.get(comment.memberId);
            return Reply.obj("id", comment.id, "isStar", comment.likedBy.contains(member.id),
                    "stars", comment.likedBy.size(), "createDate", comment.createDate,
                    "author", author != null ? author.name : null, "avatar", author != null ? author.avatar : null,
                    "content", comment.content, "reply", comment.reply);
        });
    }

    private Reply addComment(Request request) {
        Store.Member member = request.member();
        Store.Notice notice = notice(request.groupInt(1));
        Store.NoticeComment comment = new Store.NoticeComment();
        comment.id = store.nextId();
        comment.noticeId = notice.id;
        comment.memberId = member.id;
        comment.content = request.required("content", "The comment is empty").trim();
        comment.createDate = store.now();
        store.noticeComments.put(comment.id, comment);
        return Reply.ok("Comment posted");
    }

    private Reply like(Request request) {
        Store.Member member = request.member();
        comment(request.groupInt(1)).likedBy.add(member.id);
        return Reply.ok("Liked");
    }

    private Reply unlike(Request request) {
        Store.Member member = request.member();
        comment(request.groupInt(1)).likedBy.remove(member.id);
        return Reply.ok("Like removed");
    }

    private int commentCount(int noticeId) {
        int count = 0;
        for (Store.NoticeComment comment : store.noticeComments.values()) {
            if (comment.noticeId == noticeId) {
                count++;
            }
        }
        return count;
    }

    private Store.Notice notice(int id) {
        Store.Notice notice = store.notices.get(id);
        if (notice == null) {
            throw HttpError.notFound("No such notice");
        }
        return notice;
    }

    private Store.NoticeComment comment(int id) {
        Store.NoticeComment comment = store.noticeComments.get(id);
        if (comment == null) {
            throw HttpError.notFound("No such comment");
        }
        return comment;
    }
}
