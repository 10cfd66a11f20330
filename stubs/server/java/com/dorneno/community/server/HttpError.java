package com.dorneno.community.server;

/**
 * A refused request: the status goes both into the HTTP status line and into the envelope's
 * "status" field, with the message the app shows as a toast. 403 is kept for a missing or unknown
 * token, which the app reads as an expired login.
 */
final class HttpError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final int status;

    HttpError(int status, String message) {
        super(message);
        this.status = status;
    }

    static HttpError badRequest(String message) {
        return new HttpError(400, message);
    }

    static HttpError notFound(String message) {
        return new HttpError(404, message);
    }
}
