package com.dorneno.community.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Repairs: file one with photos (multipart), list mine as open (state 0) or closed (state 1), read
 * one, rate a resolved one and read the rating. Staff move a repair on with Store.setRepairState.
 */
final class RepairHandler implements Endpoints {

    private final Store store;

    RepairHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.get("v2/repairs", this::list);
        router.post("v2/repairs", this::commit);
        router.get("v2/repairs/detail", this::detail);
        router.get("v2/repairs/assess", this::evaluation);
        router.post("v2/repairs/assess", this::evaluate);
    }

    private Reply commit(Request request) {
        Store.Member member = request.member();
        int houseId = request.intParam("houseId", 0);
        if (!member.houses.containsKey(houseId)) {
            throw HttpError.notFound("You are not bound to this room");
        }
        Store.Repair repair = new Store.Repair();
        repair.description = request.required("description", "Please describe the problem").trim();
        repair.linkPhone = request.required("linkPhone", "Please give a contact phone").trim();
        repair.id = store.nextId();
        repair.memberId = member.id;
        repair.houseId = houseId;
        repair.areaName = request.param("areaName");
        repair.houseName = request.param("houseName");
        repair.reporter = request.param("reporter");
        repair.relationship = request.param("relationship");
        repair.created = store.now();
        for (Request.Part part : request.files.values()) {
            if (part.name.startsWith("file") && part.content.length > 0) {
                repair.beforeImages.add(store.saveImage(part.contentType, part.content));
            }
        }
        store.repairs.put(repair.id, repair);
        return Reply.ok("Repair filed");
    }

    private Reply list(Request request) {
        Store.Member member = request.member();
        boolean closed = request.intParam("state", 0) == 1;
        List<Store.Repair> rows = new ArrayList<>();
        for (Store.Repair repair : store.repairs.values()) {
            if (repair.memberId == member.id && isClosed(repair) == closed) {
                rows.add(repair);
            }
        }
        Collections.sort(rows, (a, b) -> Long.compare(b.created, a.created));
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<Object> items = new ArrayList<>();
        for (Store.Repair repair : rows) {
            items.add(Reply.obj("id", String.valueOf(repair.id), "description", repair.description,
                    "state", repair.state, "date", format.format(new Date(repair.created)),
                    "evaluationId", repair.evaluationId != 0 ? String.valueOf(repair.evaluationId) : null));
        }
        return Reply.list(items);
    }

    private Reply detail(Request request) {
        Store.Repair repair = ownRepair(request.member(), request.param("id"));
        return Reply.data(Reply.obj("id", String.valueOf(repair.id), "projectName", repair.areaName,
                "roomName", repair.houseName, "reporter", repair.reporter, "description", repair.description,
                "state", repair.state, "beforeImage", images(repair.beforeImages),
                "afterImage", images(repair.afterImages)));
    }

    private Reply evaluate(Request request) {
        Store.Repair repair = ownRepair(request.member(), request.param("id"));
        if (!Store.REPAIR_RESOLVED.equals(repair.state)) {
            throw HttpError.badRequest("Only a resolved repair can be rated");
        }
        Store.Evaluation evaluation = new Store.Evaluation();
        evaluation.id = store.nextId();
        evaluation.repairId = repair.id;
        evaluation.a1 = request.intParam("a1", 0);
        evaluation.a2 = request.intParam("a2", 0);
        evaluation.a3 = request.intParam("a3", 0);
        evaluation.a4 = request.intParam("a4", 0);
        store.evaluations.put(evaluation.id, evaluation);
        repair.evaluationId = evaluation.id;
        repair.state = Store.REPAIR_EVALUATED;
        return Reply.ok("Thank you for rating");
    }

    private Reply evaluation(Request request) {
        Store.Member member = request.member();
        Store.Evaluation evaluation = null;
        try {
            evaluation = store.evaluations.get(Integer.parseInt(String.valueOf(request.param("evaluationId")).trim()));
        } catch (NumberFormatException e) {
            // answered below
        }
        Store.Repair repair = evaluation != null ? store.repairs.get(evaluation.repairId) : null;
        if (repair == null || repair.memberId != member.id) {
            throw HttpError.notFound("No such rating");
        }
        return Reply.data(Reply.obj("a1", evaluation.a1, "a2", evaluation.a2, "a3", evaluation.a3, "a4", evaluation.a4));
    }

    private Store.Repair ownRepair(Store.Member member, String id) {
        Store.Repair repair = null;
        try {
            repair = store.repairs.get(Integer.parseInt(String.valueOf(id).trim()));
        } catch (NumberFormatException e) {
            // answered below
        }
        if (repair == null || repair.memberId != member.id) {
            throw HttpError.notFound("No such repair");
        }
        return repair;
    }

    private static boolean isClosed(Store.Repair repair) {
        return !Store.REPAIR_PENDING.equals(repair.state) && !Store.REPAIR_RESOLVING.equals(repair.state);
    }

    private static List<Object> images(List<String> urls) {
        List<Object> rows = new ArrayList<>();
        for (String url : urls) {
            rows.add(Reply.obj("thumbnail", url, "bigImage", url));
        }
        return rows;
    }
}
