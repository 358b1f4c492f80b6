package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Social servers stand-in (part 15): the backpack server (items, flowers, flower messages,
 * settings). The caller is the account whose token signs the request. Every user starts with
 * FLOWERS_A_DAY flowers (item type FLOWER_TYPE); a receiver takes at most the configured number
 * of flowers a day.
 */
public final class SocialRoutes {

    public static final int FLOWER_TYPE = 1;
    public static final int FLOWERS_A_DAY = 20;
    private static final String PACK = "/v0.1";

    private static final Object LOCK = new Object();
    /** uid -> item type -> item {item_id, item_type_id, amount, uid} */
    private static final Map<Long, Map<Integer, JSONObject>> ITEMS = new LinkedHashMap<Long, Map<Integer, JSONObject>>();
    /** "uid/type" -> flowers received, and "uid/type/day" -> flowers received that day */
    private static final Map<String, Integer> RECEIVED = new LinkedHashMap<String, Integer>();
    /** every send: {from, to, item_type_id, amount, time, message} */
    private static final List<JSONObject> SENDS = new ArrayList<JSONObject>();
    /** "uid/type/receive_message|thank_message" -> {message, voice_message} */
    private static final Map<String, JSONObject> SETTINGS = new LinkedHashMap<String, JSONObject>();
    /** "uid/type" -> senders whose flowers the user has not given back: uid -> amount */
    private static final Map<String, Map<Long, Integer>> GIVE_BACK = new LinkedHashMap<String, Map<Long, Integer>>();
    private static final Map<String, Integer> CONFIGS = new LinkedHashMap<String, Integer>();
    private static int sNextItemId = 1;

    static {
        CONFIGS.put("DAY_PER_RECEIVE_FLOWER_COUNT", 10);
        CONFIGS.put("DAY_PER_RECEIVE_FLOWER_COUNT_BIRTH", 20);
    }

    private SocialRoutes() {
    }

    static void install(StubServer s) {
        s.route("GET", PACK + "/m/configs/{key}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                synchronized (LOCK) {
                    Integer value = CONFIGS.get(r.param("key"));
                    if (value == null) {
                        return StubServer.Response.error(404, "PACK/CONFIG_NOT_FOUND", "no such setting");
                    }
                    JSONObject o = new JSONObject();
                    o.put("value", value);
                    return StubServer.Response.json(o);
                }
            }
        });
        s.route("GET", PACK + "/c/items", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                long uid = UcRoutes.uidOf(r);
                if (uid == 0) {
                    return unauthorized();
                }
                String type = r.param("item_type_id");
                int offset = intOf(r.param("$offset"), 0);
                int limit = intOf(r.param("$limit"), 20);
                synchronized (LOCK) {
                    List<JSONObject> all = new ArrayList<JSONObject>();
                    for (JSONObject item : items(uid).values()) {
                        if ((type == null || type.equals(item.getString("item_type_id"))) && item.getIntValue("amount") > 0) {
                            all.add(item);
                        }
                    }
                    JSONArray page = new JSONArray();
                    for (int i = offset; i < all.size() && i - offset < limit; i++) {
                        page.add(all.get(i));
                    }
                    return list(all.size(), page);
                }
            }
        });
        s.route("GET", PACK + "/c/items/{id}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                long uid = UcRoutes.uidOf(r);
                if (uid == 0) {
                    return unauthorized();
                }
                int id = intOf(r.param("id"), -1);
                synchronized (LOCK) {
                    for (JSONObject item : items(uid).values()) {
                        if (item.getIntValue("item_id") == id) {
                            return StubServer.Response.json(item);
                        }
                    }
                }
                return StubServer.Response.error(404, "PACK/ITEM_NOT_FOUND", "no such item");
            }
        });
        s.route("GET", PACK + "/c/items/{type}/count", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                long uid = UcRoutes.uidOf(r);
                if (uid == 0) {
                    return unauthorized();
                }
                synchronized (LOCK) {
                    return list(amount(uid, intOf(r.param("type"), 0)), new JSONArray());
                }
            }
        });
        s.route("GET", PACK + "/c/flower/{type}/receivedCount", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                long target = longOf(r.param("target_uid"));
                synchronized (LOCK) {
                    JSONObject o = new JSONObject();
                    o.put("amount", count(target + "/" + r.param("type")));
                    return StubServer.Response.json(o);
                }
            }
        });
        s.route("GET", PACK + "/c/flower/{type}/validCount", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                long uid = UcRoutes.uidOf(r);
                if (uid == 0) {
                    return unauthorized();
                }
                int type = intOf(r.param("type"), FLOWER_TYPE);
                long target = longOf(r.param("target_uid"));
                synchronized (LOCK) {
                    int mine = amount(uid, type);
                    int limit = CONFIGS.get("DAY_PER_RECEIVE_FLOWER_COUNT");
                    int canTake = Math.max(0, limit - count(target + "/" + type + "/" + today()));
                    JSONObject o = new JSONObject();
                    o.put("valid_count", Math.min(mine, canTake));
                    o.put("flower_amount", mine);
                    o.put("day_receive_limit", limit);
                    return StubServer.Response.json(o);
                }
            }
        });
        s.route("GET", PACK + "/c/flower/recommendation/{type}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                long uid = UcRoutes.uidOf(r);
                if (uid == 0) {
                    return unauthorized();
                }
                int limit = intOf(r.param("$limit"), 20);
                JSONArray users = new JSONArray();
                for (Long other : UcRoutes.accounts().keySet()) {
                    if (other != uid && users.size() < limit) {
                        JSONObject u = new JSONObject();
                        u.put("uid", other);
                        users.add(u);
                    }
                }
                return list(users.size(), users);
            }
        });
        s.route("POST", PACK + "/c/flower/send/nogami/{type}/to/{to}/{amount}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                long uid = UcRoutes.uidOf(r);
                if (uid == 0) {
                    return unauthorized();
                }
                JSONObject body = r.json();
                synchronized (LOCK) {
                    StubServer.Response refused = send(uid, longOf(r.param("to")), intOf(r.param("type"), 0),
                            intOf(r.param("amount"), 0), body.getString("addition"));
                    if (refused != null) {
                        return refused;
                    }
                    JSONObject thanks = SETTINGS.get(r.param("to") + "/" + r.param("type") + "/thank_message");
                    JSONObject result = new JSONObject();
                    result.put("day_receive_limit", CONFIGS.get("DAY_PER_RECEIVE_FLOWER_COUNT"));
                    result.put("is_birth", false);
                    result.put("return_message", thanks == null ? null : thanks.getString("message"));
                    JSONObject status = new JSONObject();
                    status.put("status", 0);
                    result.put("gamification", status);
                    return StubServer.Response.json(result);
                }
            }
        });
        s.route("POST", PACK + "/c/flower/batch/{type}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                long uid = UcRoutes.uidOf(r);
                if (uid == 0) {
                    return unauthorized();
                }
                int type = intOf(r.param("type"), 0);
                JSONArray items = r.json().getJSONArray("items");
                synchronized (LOCK) {
                    int total = 0;
                    for (int i = 0; items != null && i < items.size(); i++) {
                        total += items.getJSONObject(i).getIntValue("amount");
                    }
                    if (items == null || items.isEmpty()) {
                        return StubServer.Response.error(400, "PACK/INVALID_ARGUMENT", "no one to send to");
                    }
                    if (total > amount(uid, type)) {
                        return StubServer.Response.error(400, "PACK/FLOWER_NOT_ENOUGH", "not enough flowers");
                    }
                    int sent = 0;
                    for (int i = 0; i < items.size(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        long to = longOf(item.getString("uid"));
                        if (send(uid, to, type, item.getIntValue("amount"), null) == null) {
                            sent++;
                            Map<Long, Integer> owed = GIVE_BACK.get(uid + "/" + type);
                            if (owed != null) {
                                owed.remove(to);
                            }
                        }
                    }
                    JSONObject o = new JSONObject();
                    o.put("success", sent);
                    return StubServer.Response.json(o);
                }
            }
        });
        s.route("DELETE", PACK + "/c/flower/givebacklist/{type}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                long uid = UcRoutes.uidOf(r);
                if (uid == 0) {
                    return unauthorized();
                }
                synchronized (LOCK) {
                    GIVE_BACK.remove(uid + "/" + r.param("type"));
                }
                return StubServer.Response.json(new JSONObject());
            }
        });
        for (final String kind : new String[]{"receive_message", "thank_message"}) {
            s.route("GET", PACK + "/c/user_setting/" + kind, new StubServer.Handler() {
                @Override
                public StubServer.Response handle(StubServer.Request r) {
                    long uid = r.param("uid") != null ? longOf(r.param("uid")) : UcRoutes.uidOf(r);
                    synchronized (LOCK) {
                        JSONObject setting = SETTINGS.get(uid + "/" + r.param("item_type_id") + "/" + kind);
                        return StubServer.Response.json(setting == null ? new JSONObject() : setting);
                    }
                }
            });
            s.route("PUT", PACK + "/c/user_setting/" + kind, new StubServer.Handler() {
                @Override
                public StubServer.Response handle(StubServer.Request r) {
                    long uid = UcRoutes.uidOf(r);
                    if (uid == 0) {
                        return unauthorized();
                    }
                    JSONObject body = r.json();
                    JSONObject setting = new JSONObject();
                    setting.put("message", body.getString("message"));
                    setting.put("voice_message", body.getString("voice_message"));
                    synchronized (LOCK) {
                        SETTINGS.put(uid + "/" + body.getString("item_type_id") + "/" + kind, setting);
                    }
                    return StubServer.Response.json(setting);
                }
            });
        }
    }

    /** Moves flowers from one user to another; the refusal, or null when sent. */
    private static StubServer.Response send(long from, long to, int type, int amount, String message) {
        if (amount <= 0) {
            return StubServer.Response.error(400, "PACK/INVALID_ARGUMENT", "amount must be above 0");
        }
        if (from == to) {
            return StubServer.Response.error(400, "PACK/CAN_NOT_SEND_TO_SELF", "cannot send to yourself");
        }
        if (!UcRoutes.accounts().containsKey(to)) {
            return StubServer.Response.error(404, "PACK/USER_NOT_FOUND", "no such user");
        }
        if (amount(from, type) < amount) {
            return StubServer.Response.error(400, "PACK/FLOWER_NOT_ENOUGH", "not enough flowers");
        }
        int limit = CONFIGS.get("DAY_PER_RECEIVE_FLOWER_COUNT");
        String todayKey = to + "/" + type + "/" + today();
        if (count(todayKey) + amount > limit) {
            return StubServer.Response.error(400, "PACK/FLOWER_AMOUNT_EXCEED_DAY_LIMIT",
                    "the receiver takes at most " + limit + " flowers a day");
        }
        JSONObject item = items(from).get(type);
        item.put("amount", item.getIntValue("amount") - amount);
        RECEIVED.put(to + "/" + type, count(to + "/" + type) + amount);
        RECEIVED.put(todayKey, count(todayKey) + amount);
        Map<Long, Integer> owed = GIVE_BACK.get(to + "/" + type);
        if (owed == null) {
            owed = new LinkedHashMap<Long, Integer>();
            GIVE_BACK.put(to + "/" + type, owed);
        }
        owed.put(from, (owed.containsKey(from) ? owed.get(from) : 0) + amount);
        JSONObject log = new JSONObject();
        log.put("from", from);
        log.put("to", to);
        log.put("item_type_id", type);
        log.put("amount", amount);
        log.put("time", System.currentTimeMillis());
        log.put("message", message);
        SENDS.add(log);
        return null;
    }

    /** A user's items; the flowers of the day are there from the first call. */
    private static Map<Integer, JSONObject> items(long uid) {
        Map<Integer, JSONObject> mine = ITEMS.get(uid);
        if (mine == null) {
            mine = new LinkedHashMap<Integer, JSONObject>();
            ITEMS.put(uid, mine);
            addItem(uid, FLOWER_TYPE, FLOWERS_A_DAY);
        }
        return mine;
    }

    /** Puts items of a type into a user's backpack (what the server grants). */
    public static void addItem(long uid, int type, int amount) {
        synchronized (LOCK) {
            Map<Integer, JSONObject> mine = ITEMS.get(uid);
            if (mine == null) {
                items(uid);
                mine = ITEMS.get(uid);
            }
            JSONObject item = mine.get(type);
            if (item == null) {
                item = new JSONObject();
                item.put("item_id", sNextItemId++);
                item.put("item_type_id", type);
                item.put("uid", String.valueOf(uid));
                item.put("amount", 0);
                mine.put(type, item);
            }
            item.put("amount", item.getIntValue("amount") + amount);
        }
    }

    private static int amount(long uid, int type) {
        JSONObject item = items(uid).get(type);
        return item == null ? 0 : item.getIntValue("amount");
    }

    /** The sends so far, oldest first. */
    public static List<JSONObject> sends() {
        synchronized (LOCK) {
            return new ArrayList<JSONObject>(SENDS);
        }
    }

    /** A user's flower message setting of one kind (receive_message, thank_message), or null. */
    public static JSONObject setting(long uid, int type, String kind) {
        synchronized (LOCK) {
            return SETTINGS.get(uid + "/" + type + "/" + kind);
        }
    }

    private static int count(String key) {
        Integer n = RECEIVED.get(key);
        return n == null ? 0 : n;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static StubServer.Response list(int count, JSONArray items) {
        JSONObject o = new JSONObject();
        o.put("count", count);
        o.put("items", items);
        return StubServer.Response.json(o);
    }

    private static StubServer.Response unauthorized() {
        return StubServer.Response.error(401, "PACK/UNAUTHORIZED", "sign in first");
    }

    static int intOf(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    static long longOf(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
