package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Server stand-in for part 16 (platform services): the account service's second password
 * (auth2: set, check for a ticket, exists) and the e-learning tag subscriptions (subscribe, state),
 * kept per signed-in user in memory.
 */
public final class PlatformRoutes {

    private static final String AUTH2 = "/v0.93/auth2/";
    /** uid -> salted password hash. */
    private static final Map<Long, String> PASSWORDS = new HashMap<Long, String>();
    /** ticket -> uid, tickets not yet used to change the password. */
    private static final Map<String, Long> TICKETS = new HashMap<String, Long>();

    /** uid -> subscribed tags. */
    private static final Map<Long, java.util.Set<String>> SUBSCRIPTIONS = new HashMap<Long, java.util.Set<String>>();

    private PlatformRoutes() {
    }

    static void install(StubServer s) {
        installSubscriptions(s);
        s.route("GET", AUTH2 + "password/exists", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                long uid = UcRoutes.uidOf(request);
                if (uid == 0) {
                    return unauthorized();
                }
                JSONObject r = new JSONObject();
                synchronized (PASSWORDS) {
                    r.put("status", PASSWORDS.containsKey(uid));
                }
                return StubServer.Response.json(r);
            }
        });
        s.route("POST", AUTH2 + "password", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                long uid = UcRoutes.uidOf(request);
                if (uid == 0) {
                    return unauthorized();
                }
                JSONObject body = request.json();
                String password = body.getString("password");
                if (password == null || password.isEmpty()) {
                    return StubServer.Response.error(400, "AUTH2/INVALID_ARGUMENT", "password is required");
                }
                synchronized (PASSWORDS) {
                    if (PASSWORDS.containsKey(uid)) {
                        JSONObject dependent = body.getJSONObject("dependent_ticket");
                        String ticket = dependent == null ? null : dependent.getString("ticket");
                        if (ticket == null || !Long.valueOf(uid).equals(TICKETS.remove(ticket))) {
                            return StubServer.Response.error(403, "AUTH2/TICKET_REQUIRED",
                                    "the current password must be checked first");
                        }
                    }
                    PASSWORDS.put(uid, password);
                }
                return StubServer.Response.json(new JSONObject());
            }
        });
        s.route("POST", AUTH2 + "ticket/password", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                long uid = UcRoutes.uidOf(request);
                if (uid == 0) {
                    return unauthorized();
                }
                String password = request.json().getString("password");
                synchronized (PASSWORDS) {
                    String stored = PASSWORDS.get(uid);
                    if (stored == null) {
                        return StubServer.Response.error(404, "AUTH2/PASSWORD_NOT_SET", "no password is set");
                    }
                    if (!stored.equals(password)) {
                        return StubServer.Response.error(400, "AUTH2/PASSWORD_NOT_CORRECT", "wrong password");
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
        s.route("POST", "/v1/tag_subscribes", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                long uid = UcRoutes.uidOf(request);
                if (uid == 0) {
                    return unauthorized();
                }
                String tag = request.json().getString("tag");
                if (tag == null || tag.isEmpty()) {
                    return StubServer.Response.error(400, "ESUB/INVALID_ARGUMENT", "tag is required");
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
        s.route("GET", "/v1/tag_subscribes/state", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                long uid = UcRoutes.uidOf(request);
                if (uid == 0) {
                    return unauthorized();
                }
                JSONObject r = new JSONObject();
                synchronized (SUBSCRIPTIONS) {
                    java.util.Set<String> tags = SUBSCRIPTIONS.get(uid);
                    r.put("existed", tags != null && !tags.isEmpty());
                }
                return StubServer.Response.json(r);
            }
        });
    }

    private static StubServer.Response unauthorized() {
        return StubServer.Response.error(401, "UC/AUTH_INVALID_TOKEN", "sign in first");
    }
}
