package com.dorneno.community.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the app's back-end, for runs and tests on this machine; it is not the real
 * service. A small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that keeps its
 * state in memory (Store, filled by Seed) and answers the calls of the app's data classes in
 * the JSON envelope they read. Routes match on the path suffix, so the app's hosts can all be
 * mapped onto baseUrl() with their paths kept (system property community.server).
 *
 * <pre>
 * StandInServer server = new StandInServer().start();
 * System.setProperty("community.server", server.baseUrl());
 * ...
 * String code = server.captchaFor("13800138000");
 * server.stop();
 * </pre>
 */
public final class StandInServer {

    private final Store store;
    private final Router router = new Router();
    private HttpServer server;
    private ExecutorService executor;
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastActivity = System.currentTimeMillis();

    /** A server holding the seed data. */
    public StandInServer() {
        this(Seed.newStore());
    }

    public StandInServer(Store store) {
        this.store = store;
        Endpoints[] areas = {
                new SsoHandler(store),
                new AccountHandler(store),
                new CaptchaHandler(store),
                new ResidenceHandler(store),
                new TenementHandler(store),
                new NoticeHandler(store),
                new PropertyHandler(store),
                new RepairHandler(store),
                new NeighbourHandler(store),
                new EventHandler(store),
                new SportHandler(store),
                new DeviceHandler(store),
                new PassportHandler(store),
                new ArriveHandler(store),
                new InviteHandler(store),
                new MessageHandler(store),
                new FeedbackHandler(store),
                new SystemHandler(store),
                new HelpHandler(),
                new FileHandler(store),
        };
        for (Endpoints area : areas) {
            area.register(router);
        }
    }

    /** Binds 127.0.0.1 on a free port and starts answering. */
    public StandInServer start() {
        return start(0);
    }

    /** Binds 127.0.0.1 on the given port (0 for a free one) and starts answering. */
    public synchronized StandInServer start(int port) {
        if (server != null) {
            throw new IllegalStateException("Already started");
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        store.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.start();
        return this;
    }

    /** "http://127.0.0.1:PORT/". */
    public synchronized String baseUrl() {
        if (server == null) {
            throw new IllegalStateException("Not started");
        }
        return store.baseUrl;
    }

    public synchronized int port() {
        if (server == null) {
            throw new IllegalStateException("Not started");
        }
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** The captcha code last sent by SMS to this phone and still usable, as the phone shows it. */
    public String captchaFor(String mobile) {
        return store.captchaFor(mobile);
    }

    public Store store() {
        return store;
    }

    /** True when no request is being answered and none came in for the given time. */
    public boolean idle(long quietMillis) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastActivity >= quietMillis;
    }

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastActivity = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange, store);
            synchronized (store) {
                reply = router.dispatch(request);
            }
        } catch (HttpError e) {
            reply = Reply.error(e.status, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "Server error: " + e);
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(reply.code, -1);
            } else {
                exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply.body);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    /** Runs the server until the process ends; args[0] may name the port. */
    public static void main(String[] args) throws InterruptedException {
        StandInServer server = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server at " + server.baseUrl());
        Thread.currentThread().join();
    }
}
