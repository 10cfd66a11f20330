package com.dorneno.community.server;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One answer of the stand-in server. JSON answers use the envelope BaseData.ResultInfo reads:
 * "status" (200 is success), "message", "total" (the item count of a paged list) and "data".
 */
final class Reply {

    /** Index of the first page, as the app's lists count them (isLastPage is pageCount - 1). */
    static final int FIRST_PAGE = 0;

    /** Page size when a request names none (AppConfig.MAX_RETRY_COUNT in the app). */
    static final int DEFAULT_LIMIT = 10;

    static final Gson GSON = new Gson();

    final int code;
    final String contentType;
    final byte[] body;

    private Reply(int code, String contentType, byte[] body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
    }

    /** A mapper from a store entity to the JSON object the app reads. */
    interface Mapper<T> {
        Object map(T item);
    }

    static Reply ok(String message) {
        return envelope(200, message, null, null);
    }

    static Reply ok(String message, Object data) {
        return envelope(200, message, data, null);
    }

    static Reply data(Object data) {
        return envelope(200, "OK", data, null);
    }

    static Reply list(List<?> items) {
        return envelope(200, "OK", items, items.size());
    }

    /** Cuts one page out of items, reading "page" and "limit" from the request. */
    static <T> Reply page(Request request, List<T> items, Mapper<T> mapper) {
        int page = Math.max(request.intParam("page", FIRST_PAGE), FIRST_PAGE) - FIRST_PAGE;
        int limit = request.intParam("limit", DEFAULT_LIMIT);
        if (limit <= 0) {
            limit = DEFAULT_LIMIT;
        }
        List<Object> rows = new ArrayList<>();
        long from = (long) page * limit;
        for (long i = from; i < items.size() && i < from + limit; i++) {
            rows.add(mapper.map(items.get((int) i)));
        }
        return envelope(200, "OK", rows, items.size());
    }

    static Reply error(int status, String message) {
        return envelope(status, message, null, null);
    }

    static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Reply xml(String xml) {
        return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    private static Reply envelope(int status, String message, Object data, Integer total) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", status);
        map.put("message", message);
        if (total != null) {
            map.put("total", total);
        }
        map.put("data", data);
        byte[] body = GSON.toJson(map).getBytes(StandardCharsets.UTF_8);
        return new Reply(status, "application/json; charset=utf-8", body);
    }

    /** Builds a JSON object from name, value pairs; null values are left out. */
    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                map.put((String) pairs[i], pairs[i + 1]);
            }
        }
        return map;
    }

    static <T> List<Object> map(List<T> items, Mapper<T> mapper) {
        List<Object> rows = new ArrayList<>();
        for (T item : items) {
            rows.add(mapper.map(item));
        }
        return rows;
    }
}
