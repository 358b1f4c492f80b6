package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Server stand-in for the platform services: the account service's second password
 * (auth2: set, check for a ticket, exists) and the e-learning tag subscriptions (subscribe, state),
 * kept per signed-in user in memory; and a light-app developer's live-reload server (socket.io
 * over engine.io 3 long polling), whose refreshDebugClients tells every connected page to reload;
 * the start-up timings' report server (/v0.1/report/cost: each start-up the developer tools upload,
 * kept by user).
 */
public final class PlatformRoutes {

    private static final String AUTH2 = "/v0.93/auth2/";
    /** uid -> salted password hash. */
    private static final Map<Long, String> PASSWORDS = new HashMap<Long, String>();
    /** ticket -> uid, tickets not yet used to change the password. */
    private static final Map<String, Long> TICKETS = new HashMap<String, Long>();

    /** uid -> subscribed tags. */
    private static final Map<Long, java.util.Set<String>> SUBSCRIPTIONS = new HashMap<Long, java.util.Set<String>>();

    /** socket.io session id -> packets waiting for the client's next poll. */
    private static final Map<String, java.util.concurrent.BlockingQueue<String>> DEBUG_SESSIONS =
            new java.util.concurrent.ConcurrentHashMap<String, java.util.concurrent.BlockingQueue<String>>();

    /** userId -> the start-ups reported, as sent (time_tag, total, items). */
    private static final Map<String, java.util.List<JSONObject>> STARTUP_REPORTS = new HashMap<String, java.util.List<JSONObject>>();

    private PlatformRoutes() {
    }

    /** The start-ups reported for the user. */
    public static java.util.List<JSONObject> startUpReports(long userId) {
        synchronized (STARTUP_REPORTS) {
            java.util.List<JSONObject> reports = STARTUP_REPORTS.get(String.valueOf(userId));
            return reports == null ? new java.util.ArrayList<JSONObject>() : new java.util.ArrayList<JSONObject>(reports);
        }
    }

    static void install(StubServer s) {
        installSubscriptions(s);
        installDebugServer(s);
        s.route("POST", "/v0.1/report/cost", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                JSONObject report = request.json();
                if (request.param("userId") == null || !report.containsKey("total")) {
                    return StubServer.Response.error(400, "REPORT/INVALID_ARGUMENT", "缺少userId或total");
                }
                synchronized (STARTUP_REPORTS) {
                    java.util.List<JSONObject> reports = STARTUP_REPORTS.get(request.param("userId"));
                    if (reports == null) {
                        reports = new java.util.ArrayList<JSONObject>();
                        STARTUP_REPORTS.put(request.param("userId"), reports);
                    }
                    reports.add(report);
                }
                return StubServer.Response.json(report);
            }
        });
        s.route("GET", AUTH2 + "password/exists", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request request, long uid) {
                JSONObject r = new JSONObject();
                synchronized (PASSWORDS) {
                    r.put("status", PASSWORDS.containsKey(uid));
                }
                return StubServer.Response.json(r);
            }
        });
        s.route("POST", AUTH2 + "password", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request request, long uid) {
                JSONObject body = request.json();
                String password = body.getString("password");
                if (password == null || password.isEmpty()) {
                    return StubServer.Response.error(400, "AUTH2/INVALID_ARGUMENT", "请输入密码");
                }
                synchronized (PASSWORDS) {
                    if (PASSWORDS.containsKey(uid)) {
                        JSONObject dependent = body.getJSONObject("dependent_ticket");
                        String ticket = dependent == null ? null : dependent.getString("ticket");
                        if (ticket == null || !Long.valueOf(uid).equals(TICKETS.remove(ticket))) {
                            return StubServer.Response.error(403, "AUTH2/TICKET_REQUIRED",
                                    "请先验证当前密码");
                        }
                    }
                    PASSWORDS.put(uid, password);
                }
                return StubServer.Response.json(new JSONObject());
            }
        });
        s.route("POST", AUTH2 + "ticket/password", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request request, long uid) {
                String password = request.json().getString("password");
                synchronized (PASSWORDS) {
                    String stored = PASSWORDS.get(uid);
                    if (stored == null) {
                        return StubServer.Response.error(404, "AUTH2/PASSWORD_NOT_SET", "未设置密码");
                    }
                    if (!stored.equals(password)) {
                        return StubServer.Response.error(400, "AUTH2/PASSWORD_NOT_CORRECT", "密码错误");
                    }
                    JSONObject ticket = new JSONObject();
                    ticket.put("session_id", UUID.randomUUID().toString());
                    ticket.put("ticket", UUID.randomUUID().toString());
                    TICKETS.put(ticket.getString("ticket"), uid);
                    return StubServer.Response.json(ticket);
                }
            }
        });
    }

    private static void installSubscriptions(StubServer s) {
        s.route("POST", "/v1/tag_subscribes", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request request, long uid) {
                String tag = request.json().getString("tag");
                if (tag == null || tag.isEmpty()) {
                    return StubServer.Response.error(400, "ESUB/INVALID_ARGUMENT", "缺少tag");
                }
                synchronized (SUBSCRIPTIONS) {
                    java.util.Set<String> tags = SUBSCRIPTIONS.get(uid);
                    if (tags == null) {
                        tags = new java.util.LinkedHashSet<String>();
                        SUBSCRIPTIONS.put(uid, tags);
                    }
                    tags.add(tag);
                }
                return StubServer.Response.json(new JSONObject());
            }
        });
        s.route("GET", "/v1/tag_subscribes/state", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request request, long uid) {
                JSONObject r = new JSONObject();
                synchronized (SUBSCRIPTIONS) {
                    java.util.Set<String> tags = SUBSCRIPTIONS.get(uid);
                    r.put("existed", tags != null && !tags.isEmpty());
                }
                return StubServer.Response.json(r);
            }
        });
    }

    /** The developer saved a file: every connected page gets the "refresh" event. */
    public static void refreshDebugClients() {
        for (java.util.concurrent.BlockingQueue<String> queue : DEBUG_SESSIONS.values()) {
            queue.offer("42[\"refresh\"]");
        }
    }

    private static void installDebugServer(StubServer s) {
        s.route("*", "/socket.io", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                String sid = request.query.get("sid");
                if (sid == null) {
                    sid = UUID.randomUUID().toString();
                    DEBUG_SESSIONS.put(sid, new java.util.concurrent.LinkedBlockingQueue<String>());
                    // The handshake offers an empty upgrades list, so the page stays on long
                    // polling for the whole session. A real engine.io 3 server with WebSocket
                    // enabled lists "websocket" there. The socket.io "40" connect packet goes out
                    // in the same payload as the handshake.
                    return payload("0{\"sid\":\"" + sid + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}", "40");
                }
                java.util.concurrent.BlockingQueue<String> queue = DEBUG_SESSIONS.get(sid);
                if (queue == null) {
                    return StubServer.Response.error(400, "EIO/UNKNOWN_SID", "会话无效");
                }
                // Only the text payload form "length:packet" is read here, not the binary payload
                // form engine.io 3 also accepts. A ping "2" gets its pong "3" queued for the next
                // poll, and a close "1" ends the session. Any other packet, including socket.io
                // messages "4…", is dropped; a real socket.io server would hand those to its event
                // handlers.
                if ("POST".equals(request.method)) {
                    String body = request.text();
                    for (int i = 0; i < body.length(); ) {
                        int colon = body.indexOf(':', i);
                        int length = Integer.parseInt(body.substring(i, colon));
                        String packet = body.substring(colon + 1, colon + 1 + length);
                        if (packet.startsWith("2")) {
                            queue.offer("3" + packet.substring(1));
                        } else if (packet.startsWith("1")) {
                            DEBUG_SESSIONS.remove(sid);
                        }
                        i = colon + 1 + length;
                    }
                    return new StubServer.Response(200, "text/plain;charset=UTF-8", "ok".getBytes());
                }
                // A poll is held for at most 20 seconds. If nothing has been queued by then, it is
                // answered with a single noop "6"; otherwise the first packet and everything
                // queued behind it go out together.
                try {
                    String first = queue.poll(20, java.util.concurrent.TimeUnit.SECONDS);
                    java.util.List<String> packets = new java.util.ArrayList<String>();
                    packets.add(first == null ? "6" : first);
                    queue.drainTo(packets);
                    return payload(packets.toArray(new String[0]));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return payload("6");
                }
            }
        });
    }

    private static StubServer.Response payload(String... packets) {
        StringBuilder b = new StringBuilder();
        for (String p : packets) {
            b.append(p.length()).append(':').append(p);
        }
        try {
            return new StubServer.Response(200, "text/plain;charset=UTF-8", b.toString().getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A route for signed-in users only: the uid whose session signed the request. */
    private abstract static class Signed implements StubServer.Handler {
        abstract StubServer.Response handle(StubServer.Request request, long uid);

        @Override
        public StubServer.Response handle(StubServer.Request request) {
            long uid = UcRoutes.uidOf(request);
            return uid == 0 ? StubServer.Response.error(401, "UC/AUTH_INVALID_TOKEN", "请先登录")
                    : handle(request, uid);
        }
    }
}
