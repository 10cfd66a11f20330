package com.dorneno.community.server;

/**
 * Serves the images members uploaded (avatars, repair and post photos, sport covers) at the
 * URLs the store handed out: files/{id}.jpg.
 */
final class FileHandler implements Endpoints {

    private final Store store;

    FileHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.get("files/(\\d+)\\.jpg", this::image);
    }

    private Reply image(Request request) {
        Store.Image image = store.images.get(request.groupInt(1));
        if (image == null) {
            throw HttpError.notFound("No such file");
        }
        return Reply.bytes(image.contentType, image.bytes);
    }
}
