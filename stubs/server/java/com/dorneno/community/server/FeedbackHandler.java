package com.dorneno.community.server;

/**
 * POST v2/suggests: keeps the member's feedback (name, mobile, content).
 */
final class FeedbackHandler implements Endpoints {

    private final Store store;

    FeedbackHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.post("v2/suggests", this::add);
    }

    private Reply add(Request request) {
        Store.Member member = request.member();
        Store.Feedback feedback = new Store.Feedback();
        feedback.content = request.required("content", "The feedback is empty").trim();
        feedback.memberId = member.id;
        feedback.name = request.param("name");
        feedback.mobile = request.param("mobile");
        feedback.time = store.now();
        store.feedbacks.add(feedback);
        return Reply.ok("Thank you for your feedback");
    }
}
