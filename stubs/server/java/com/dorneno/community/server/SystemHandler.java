package com.dorneno.community.server;

/**
 * Upgrade and crash: GET version/android/lkt answers Store.release (newest version, forced
 * update, remote shut-off page); POST exception/app keeps a crash log. Neither needs a token.
 */
final class SystemHandler implements Endpoints {

    private final Store store;

    SystemHandler(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
        router.get("version/android/lkt", this::version);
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
