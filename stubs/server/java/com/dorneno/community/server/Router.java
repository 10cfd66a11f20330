package com.dorneno.community.server;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Maps a verb and a path suffix to a handler action. A route matches when the request path ends
 * with its suffix at a segment boundary, so "v2/cities" answers /lkt/v2/cities whatever host
 * prefix the app used. Suffixes are regular expressions; their groups reach Request.group.
 */
final class Router {

    /** The work one route does. */
    interface Action {
        Reply handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Action action;

        Route(String method, String suffix, Action action) {
            this.method = method;
            this.pattern = Pattern.compile("(?:^|/)" + suffix + "$");
            this.action = action;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    void get(String suffix, Action action) {
        routes.add(new Route("GET", suffix, action));
    }

    void post(String suffix, Action action) {
        routes.add(new Route("POST", suffix, action));
    }

    void put(String suffix, Action action) {
        routes.add(new Route("PUT", suffix, action));
    }

    void delete(String suffix, Action action) {
        routes.add(new Route("DELETE", suffix, action));
    }

    void patch(String suffix, Action action) {
        routes.add(new Route("PATCH", suffix, action));
    }

    Reply dispatch(Request request) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(request.path);
            if (!m.find()) {
                continue;
            }
            if (!route.method.equals(request.method)) {
                pathKnown = true;
                continue;
            }
            String[] groups = new String[m.groupCount() + 1];
            for (int i = 0; i < groups.length; i++) {
                groups[i] = m.group(i);
            }
            request.groups = groups;
            return route.action.handle(request);
        }
        if (pathKnown) {
            throw new HttpError(405, "Method not allowed");
        }
        throw HttpError.notFound("Not found: " + request.path);
    }
}
