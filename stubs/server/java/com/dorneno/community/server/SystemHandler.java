package com.dorneno.community.server;

/**
 * Upgrade and crash: GET version/android/lkt answers Store.release (newest version, forced
 * update, remote shut-off page); GET version/android/lkt.apk is a stand-in package of that
 * version and version/android/lkt.html the shut-off page, for release URLs that point here; POST
 * exception/app keeps a crash log. None needs a token.
 */
final class SystemHandler implements Endpoints {

    private final Store store;

    SystemHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.get("version/android/lkt", this::version);
        router.get("version/android/lkt\\.apk", request -> Reply.bytes("application/vnd.android.package-archive",
                ("Stand-in package of version " + store.release.versionName).getBytes("UTF-8")));
        router.get("version/android/lkt\\.html", request -> Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>Service stopped</title></head><body><h3>Service stopped</h3>"
                + "<p>This version of the app is no longer served.</p></body></html>"));
        router.post("exception/app", this::crash);
    }

    private Reply version(Request request) {
        Store.Release release = store.release;
        return Reply.data(Reply.obj("versionCode", release.versionCode, "forceUpdate", release.forceUpdate,
                "fatalError", release.fatalError, "versionName", release.versionName,
                "upgradeIntro", release.upgradeIntro, "downloadUrl", release.downloadUrl,
                "fatalPageUrl", release.fatalPageUrl));
    }

    private Reply crash(Request request) {
        Store.CrashLog log = new Store.CrashLog();
        log.log = request.required("log", "The log is empty");
        log.source = request.param("source");
        log.version = request.param("version");
        log.time = store.now();
        store.crashLogs.add(log);
        return Reply.ok("Log received");
    }
}
