package com.dorneno.community.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Steps: today's and all steps with the cover image, the ranking of today's steps in the area
 * (or city, or everyone), changing the cover, and uploading step records.
 */
final class SportHandler implements Endpoints {

    private final Store store;

    SportHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.get("v2/sports/info", this::info);
        router.get("v2/sports/top", this::rank);
        router.post("v2/sports/images", this::cover);
        router.post("v2/sports/patch", this::addSteps);
    }

    private Reply info(Request request) {
        Store.Member member = request.member();
        long last = 0;
        int total = 0;
        for (Store.Step step : member.steps) {
            total += step.step;
            last = Math.max(last, step.end);
        }
        Store.Event latest = null;
        for (Store.Event event : store.events.values()) {
            if (event.areaId == 0 || event.areaId == member.defaultAreaId) {
                latest = event;
            }
        }
        return Reply.data(Reply.obj("dayOfStep", todaySteps(member), "totalOfStep", total, "lastTime", last,
                "image", member.sportCover, "activity", latest == null ? null
                        : Reply.obj("title", latest.title, "image", latest.image, "url",
                                latest.url != null ? latest.url : request.baseUrl() + "events/" + latest.id)));
    }

    /**
     * dimension "area" (the member's area), "city" or anything else for every member. The
     * member's own row comes first, then the ranking; ranks count from 0, as the app's badges do.
     */
    private Reply rank(Request request) {
        final Store.Member member = request.member();
        String dimension = request.param("dimension");
        Store.Area area = store.areas.get(member.defaultAreaId);
        List<Store.Member> rows = new ArrayList<>();
        for (Store.Member other : store.members.values()) {
            Store.Area otherArea = store.areas.get(other.defaultAreaId);
            boolean wanted;
            if ("area".equals(dimension)) {
                wanted = area != null && otherArea == area;
            } else if ("city".equals(dimension)) {
                wanted = area != null && otherArea != null && otherArea.cityId == area.cityId;
            } else {
                wanted = true;
            }
            if (wanted) {
                rows.add(other);
            }
        }
        Collections.sort(rows, (a, b) -> Integer.compare(todaySteps(b), todaySteps(a)));
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            Store.Member other = rows.get(i);
            Object row = Reply.obj("rank", i, "totalOfStep", todaySteps(other), "isSelf", other == member,
                    "name", other.name, "avatar", other.avatar);
            items.add(row);
            if (other == member) {
                items.add(0, row);
            }
        }
        return Reply.list(items);
    }

    private Reply cover(Request request) {
        Store.Member member = request.member();
        Request.Part file = request.files.get("file");
        if (file == null || file.content.length == 0) {
            throw HttpError.badRequest("No image");
        }
        member.sportCover = store.saveImage(file.contentType, file.content);
        return Reply.ok("Cover saved", member.sportCover);
    }

    /** Body: a JSON array of {step, start, end}. */
    private Reply addSteps(Request request) {
        Store.Member member = request.member();
        List<Store.Step> steps = new ArrayList<>();
        try {
            JsonElement body = new JsonParser().parse(request.text());
            JsonArray array = body.getAsJsonArray();
            for (JsonElement element : array) {
                JsonObject row = element.getAsJsonObject();
                Store.Step step = new Store.Step();
                step.step = row.has("step") ? row.get("step").getAsInt() : 0;
                step.start = millis(row.has("start") ? row.get("start").getAsLong() : 0);
                step.end = millis(row.has("end") ? row.get("end").getAsLong() : 0);
                if (step.step < 0) {
                    throw HttpError.badRequest("Invalid step count");
                }
                steps.add(step);
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            throw HttpError.badRequest("Invalid step data");
        }
        member.steps.addAll(steps);
        return Reply.ok("Steps saved");
    }

    /** Times may come as seconds or milliseconds; the store keeps milliseconds. */
    private static long millis(long time) {
        return time > 0 && time < 100000000000L ? time * 1000L : time;
    }

    private int todaySteps(Store.Member member) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(store.now());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long midnight = calendar.getTimeInMillis();
        int steps = 0;
        for (Store.Step step : member.steps) {
            if (step.start >= midnight || step.end >= midnight) {
                steps += step.step;
            }
        }
        return steps;
    }
}
