/*
 * Registers in-memory HTTP handlers on a StubServer that imitate a backpack, lottery and
 * page-configuration service, and the handlers that touch shared state do so under the single LOCK
 * monitor. A user's backpack is created on the first lookup, when items() seeds it with
 * FLOWERS_A_DAY flowers and LOTTERY_CHANCES draw chances. send() is the only path that moves
 * flowers between users. It checks the amount, self-sends, known accounts, stock and the
 * receiver's daily limit before it updates RECEIVED, GIVE_BACK and SENDS and posts a send_flower
 * event through ImRoutes. A draw spends one chance and picks a random category unless drawNext()
 * chose one, which holds for that draw only; pick-one wins keep optional_prizes until the prize
 * endpoint replaces them. Tests read the results through wins(), sends(), itemAmount() and
 * setting(), and all state lives in static fields for the life of the process.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Social servers stand-in: the backpack server (items, flowers, flower messages,
 * settings) and the lottery server (one jackpot, draws, picks and the win records). The caller is
 * the account whose token signs the request. Every user starts with FLOWERS_A_DAY flowers (item
 * type FLOWER_TYPE) and LOTTERY_CHANCES chances of the lottery activity (item type LOTTERY_TYPE);
 * a receiver takes at most the configured number of flowers a day, and hears of each send (whom he
 * may give flowers back to) through the IM flower agent's event com.nd.social.pack.send_flower. A draw takes one chance and
 * wins one prize category at random: a prize sent later (type 1), flowers put in the backpack at
 * once (type 2), two prizes to pick one from, a thank-you (type 4) or a gift card that another
 * system hands out (type 3). The page-configuration server gives the "me" pages (the own page's
 * items lead to flowers, the lottery and the settings; the lottery item's badge counts the prizes
 * still to pick) and a user's page header (flowers received, prizes won).
 */
public final class SocialRoutes {

    public static final int FLOWER_TYPE = 1;
    public static final int FLOWERS_A_DAY = 20;
    public static final int LOTTERY_TYPE = 10000;
    public static final int LOTTERY_CHANCES = 3;
    public static final long TURN_ID = 7001;
    /** The IM agent through which the backpack server tells the receiver of flowers. */
    public static final long FLOWER_AGENT = 281474976720101L;
    private static final String PACK = "/v0.1";
    private static final String LOT = "/v0.2";
    /** The jackpot's prize categories: id, rank, name, type (0: pick one of two), flowers won. */
    private static final Object[][] CATEGORIES = {
            {1L, 1, "平板电脑", 1, 0}, {2L, 2, "5朵鲜花", 2, 5}, {3L, 3, "杯子或笔记本", 0, 0}, {4L, 4, "谢谢参与", 4, 0},
            {5L, 3, "礼品卡", 3, 0}};
    private static final java.util.Random RANDOM = new java.util.Random();
    /** every win: a LotteryRecord */
    private static final List<JSONObject> WINS = new ArrayList<JSONObject>();
    private static long sNextWinId = 1;
    private static long sNextDraw;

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
        installLottery(s);
        installPages(s);
        s.route("GET", PACK + "/m/configs/{key}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                synchronized (LOCK) {
                    Integer value = CONFIGS.get(r.param("key"));
                    if (value == null) {
                        return StubServer.Response.error(404, "PACK/CONFIG_NOT_FOUND", "设置项不存在");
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
                return StubServer.Response.error(404, "PACK/ITEM_NOT_FOUND", "物品不存在");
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
                // the newest colleagues first
                List<Long> others = new ArrayList<Long>(UcRoutes.accounts().keySet());
                Collections.reverse(others);
                for (Long other : others) {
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
                        return StubServer.Response.error(400, "PACK/INVALID_ARGUMENT", "没有送花对象");
                    }
                    if (total > amount(uid, type)) {
                        return StubServer.Response.error(400, "PACK/FLOWER_NOT_ENOUGH", "鲜花不足");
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

    static void installLottery(StubServer s) {
        s.route("GET", LOT + "/jackpots", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                long uid = UcRoutes.uidOf(r);
                JSONArray jackpots = new JSONArray();
                if (intOf(r.param("activity_id"), 0) == LOTTERY_TYPE) {
                    JSONObject jackpot = new JSONObject();
                    jackpot.put("turn_id", TURN_ID);
                    JSONArray prizes = new JSONArray();
                    for (Object[] c : CATEGORIES) {
                        JSONObject prize = new JSONObject();
                        prize.put("id", c[0]);
                        prize.put("rank", c[1]);
                        prize.put("name", c[2]);
                        prize.put("imgfile_id", "prize-" + c[0]);
                        prizes.add(prize);
                    }
                    jackpot.put("items", prizes);
                    int unclaimed = 0;
                    synchronized (LOCK) {
                        for (JSONObject win : WINS) {
                            if (win.getLongValue("uid") == uid && win.containsKey("optional_prizes")) {
                                unclaimed++;
                            }
                        }
                    }
                    jackpot.put("unclaimed_count", unclaimed);
                    jackpots.add(jackpot);
                }
                JSONObject o = new JSONObject();
                o.put("items", jackpots);
                return StubServer.Response.json(o);
            }
        });
        s.route("POST", LOT + "/jackpots/{turn}/lottery", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                long uid = UcRoutes.uidOf(r);
                if (uid == 0) {
                    return StubServer.Response.error(401, "LOT/UNAUTHORIZED", "请先登录");
                }
                if (longOf(r.param("turn")) != TURN_ID) {
                    return StubServer.Response.error(404, "LOT/JACKPOT_NOT_FOUND", "奖池不存在");
                }
                int chanceType = intOf(r.param("item_type"), LOTTERY_TYPE);
                synchronized (LOCK) {
                    if (amount(uid, chanceType) <= 0) {
                        return StubServer.Response.error(400, "LOT/NO_CHANCE", "抽奖机会已用完");
                    }
                    addItem(uid, chanceType, -1);
                    Object[] c = CATEGORIES[RANDOM.nextInt(CATEGORIES.length)];
                    for (Object[] rigged : CATEGORIES) {
                        if (rigged[0].equals(sNextDraw)) {
                            c = rigged;
                        }
                    }
                    sNextDraw = 0;
                    JSONObject win = new JSONObject();
                    win.put("id", sNextWinId++);
                    win.put("uid", uid);
                    win.put("user_name", UcRoutes.accounts().get(uid).getString("nick_name"));
                    win.put("turn_id", TURN_ID);
                    win.put("cate_id", c[0]);
                    win.put("rank", c[1]);
                    win.put("create_dt", System.currentTimeMillis());
                    win.put("imgfile_id", "prize-" + c[0]);
                    if ((Integer) c[3] == 0) {
                        JSONArray options = new JSONArray();
                        options.add(prize(31, "杯子"));
                        options.add(prize(32, "笔记本"));
                        win.put("optional_prizes", options);
                        win.put("prize_name", c[2]);
                        win.put("status", 0);
                    } else {
                        win.put("prize_id", ((Long) c[0]) * 10);
                        win.put("prize_name", c[2]);
                        win.put("type", c[3]);
                        win.put("status", (Integer) c[3] == 1 ? 0 : 2);
                        if ((Integer) c[4] > 0) {
                            addItem(uid, FLOWER_TYPE, (Integer) c[4]);
                        }
                    }
                    WINS.add(win);
                    return StubServer.Response.json(win);
                }
            }
        });
        s.route("POST", LOT + "/lottery_logs/{id}/prize", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                long uid = UcRoutes.uidOf(r);
                long id = longOf(r.param("id"));
                long prizeId = longOf(r.param("prize_id"));
                synchronized (LOCK) {
                    for (JSONObject win : WINS) {
                        if (win.getLongValue("id") == id && win.getLongValue("uid") == uid) {
                            JSONArray options = win.getJSONArray("optional_prizes");
                            for (int i = 0; options != null && i < options.size(); i++) {
                                JSONObject prize = options.getJSONObject(i);
                                if (prize.getLongValue("prize_id") == prizeId) {
                                    win.remove("optional_prizes");
                                    win.put("prize_id", prizeId);
                                    win.put("prize_name", prize.getString("prize_name"));
                                    win.put("type", prize.getIntValue("type"));
                                    return StubServer.Response.json(prize);
                                }
                            }
                            return StubServer.Response.error(400, "LOT/PRIZE_NOT_OFFERED", "该奖品不在可选范围内");
                        }
                    }
                }
                return StubServer.Response.error(404, "LOT/RECORD_NOT_FOUND", "中奖记录不存在");
            }
        });
        s.route("GET", LOT + "/lottery_logs", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                long uid = longOf(r.param("uid"));
                List<JSONObject> mine = new ArrayList<JSONObject>();
                synchronized (LOCK) {
                    for (int i = WINS.size() - 1; i >= 0; i--) {
                        if (WINS.get(i).getLongValue("uid") == uid) {
                            mine.add(WINS.get(i));
                        }
                    }
                }
                return page(mine, intOf(r.param("$offset"), 0), intOf(r.param("$limit"), 20));
            }
        });
        s.route("GET", LOT + "/lottery_logs/marquee", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return page(wins(longOf(r.param("turn_id")), 0), 0, 10);
            }
        });
        s.route("GET", LOT + "/lottery_logs/rank", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return page(wins(longOf(r.param("turn_id")), longOf(r.param("cate_id"))),
                        intOf(r.param("$offset"), 0), intOf(r.param("$limit"), 20));
            }
        });
        s.route("GET", LOT + "/lottery_logs/recent", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                long turn = longOf(r.param("turn_id"));
                JSONArray groups = new JSONArray();
                for (Object[] c : CATEGORIES) {
                    List<JSONObject> wins = wins(turn, (Long) c[0]);
                    JSONObject group = new JSONObject();
                    group.put("rank", c[1]);
                    group.put("count", wins.size());
                    group.put("cate_id", c[0]);
                    group.put("prize_id", ((Long) c[0]) * 10);
                    group.put("prize_name", c[2]);
                    group.put("imgfile_id", "prize-" + c[0]);
                    JSONArray logs = new JSONArray();
                    for (int i = 0; i < wins.size() && i < 2; i++) {
                        JSONObject log = new JSONObject();
                        log.put("id", wins.get(i).get("id"));
                        log.put("uid", wins.get(i).get("uid"));
                        log.put("create_dt", wins.get(i).get("create_dt"));
                        logs.add(log);
                    }
                    group.put("recent_logs", logs);
                    groups.add(group);
                }
                JSONObject o = new JSONObject();
                o.put("items", groups);
                return StubServer.Response.json(o);
            }
        });
    }

    static void installPages(StubServer s) {
        s.route("GET", PACK + "/pages/{biz}/{page}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                JSONArray items = new JSONArray();
                JSONObject page = new JSONObject();
                if ("mypage".equals(r.param("page"))) {
                    page.put("page_title", "我");
                    items.add(pageItem("鲜花", "cmp://com.nd.social.flower/flowerManager", null));
                    items.add(pageItem("抽奖", "cmp://com.nd.social.lottery/main",
                            "{\"msg_url\":\"http://page.example" + PACK + "/msgs/lottery\"}"));
                    items.add(pageItem("设置", "cmp://com.nd.social.appsetting/appsetting", null));
                } else if ("otherpage".equals(r.param("page"))) {
                    page.put("page_title", "个人主页");
                    items.add(pageItem("送花", "cmp://com.nd.social.flower/sendFlower?uid=${touid}", null));
                } else {
                    return StubServer.Response.error(404, "PAGE/NOT_FOUND", "页面不存在");
                }
                JSONObject category = new JSONObject();
                category.put("items", items);
                JSONArray categories = new JSONArray();
                categories.add(category);
                page.put("categories", categories);
                return StubServer.Response.json(page);
            }
        });
        s.route("GET", PACK + "/headers/{uid}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                long uid = longOf(r.param("uid"));
                int prizes = 0;
                synchronized (LOCK) {
                    for (JSONObject win : WINS) {
                        prizes += win.getLongValue("uid") == uid ? 1 : 0;
                    }
                    JSONArray items = new JSONArray();
                    items.add(headerItem("鲜花", count(uid + "/" + FLOWER_TYPE), "cmp://com.nd.social.flower/flowerManager"));
                    items.add(headerItem("奖品", prizes, "cmp://com.nd.social.lottery/myLotteryRecord"));
                    JSONObject header = new JSONObject();
                    header.put("show_sign", false);
                    header.put("items", items);
                    return StubServer.Response.json(header);
                }
            }
        });
        s.route("GET", PACK + "/msgs/lottery", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                long uid = UcRoutes.uidOf(r);
                int toPick = 0;
                synchronized (LOCK) {
                    for (JSONObject win : WINS) {
                        toPick += win.getLongValue("uid") == uid && win.containsKey("optional_prizes") ? 1 : 0;
                    }
                }
                JSONObject msg = new JSONObject();
                msg.put("msg_count", toPick);
                msg.put("has_tip", toPick > 0 ? 1 : 0);
                return StubServer.Response.json(msg);
            }
        });
    }

    private static JSONObject pageItem(String name, String target, String addition) {
        JSONObject item = new JSONObject();
        item.put("item_name", name);
        item.put("type", "cmp");
        item.put("target_uri", target);
        item.put("addition", addition);
        return item;
    }

    private static JSONObject headerItem(String name, int value, String address) {
        JSONObject item = new JSONObject();
        item.put("name", name);
        item.put("value", String.valueOf(value));
        item.put("address", address);
        return item;
    }

    private static JSONObject prize(long id, String name) {
        JSONObject prize = new JSONObject();
        prize.put("prize_id", id);
        prize.put("prize_name", name);
        prize.put("type", 1);
        prize.put("imgfile_id", "prize-" + id);
        return prize;
    }

    /** The wins of a turn (of one prize category, unless 0), newest first. */
    private static List<JSONObject> wins(long turn, long cate) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        synchronized (LOCK) {
            for (int i = WINS.size() - 1; i >= 0; i--) {
                JSONObject win = WINS.get(i);
                if (win.getLongValue("turn_id") == turn && (cate == 0 || win.getLongValue("cate_id") == cate)) {
                    found.add(win);
                }
            }
        }
        return found;
    }

    private static StubServer.Response page(List<JSONObject> all, int offset, int limit) {
        JSONArray items = new JSONArray();
        for (int i = offset; i < all.size() && i - offset < limit; i++) {
            items.add(all.get(i));
        }
        return list(all.size(), items);
    }

    /** Makes the next draw win the prize category of this id (a test's input). */
    public static void drawNext(long cateId) {
        synchronized (LOCK) {
            sNextDraw = cateId;
        }
    }

    /** The lottery wins so far, oldest first. */
    public static List<JSONObject> wins() {
        synchronized (LOCK) {
            return new ArrayList<JSONObject>(WINS);
        }
    }

    /** The user's amount of an item type. */
    public static int itemAmount(long uid, int type) {
        synchronized (LOCK) {
            return amount(uid, type);
        }
    }

    /** Moves flowers from one user to another; the refusal, or null when sent. */
    private static StubServer.Response send(long from, long to, int type, int amount, String message) {
        if (amount <= 0) {
            return StubServer.Response.error(400, "PACK/INVALID_ARGUMENT", "数量必须大于0");
        }
        if (from == to) {
            return StubServer.Response.error(400, "PACK/CAN_NOT_SEND_TO_SELF", "不能给自己送花");
        }
        if (!UcRoutes.accounts().containsKey(to)) {
            return StubServer.Response.error(404, "PACK/USER_NOT_FOUND", "用户不存在");
        }
        if (amount(from, type) < amount) {
            return StubServer.Response.error(400, "PACK/FLOWER_NOT_ENOUGH", "鲜花不足");
        }
        int limit = CONFIGS.get("DAY_PER_RECEIVE_FLOWER_COUNT");
        String todayKey = to + "/" + type + "/" + today();
        if (count(todayKey) + amount > limit) {
            return StubServer.Response.error(400, "PACK/FLOWER_AMOUNT_EXCEED_DAY_LIMIT",
                    "对方每天最多收" + limit + "朵鲜花");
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
        // the flower agent tells the receiver's devices whom they may give flowers back to
        JSONObject owes = new JSONObject();
        owes.put("fuid", String.valueOf(from));
        owes.put("tuid", String.valueOf(to));
        owes.put("amount", amount);
        owes.put("status", -1);
        owes.put("failed", 0);
        owes.put("lasttime", log.getLongValue("time"));
        owes.put("rebate_total_amount", owed.get(from));
        JSONObject content = new JSONObject();
        content.put("items", new JSONArray(Collections.<Object>singletonList(owes)));
        JSONObject event = new JSONObject();
        event.put("event", "com.nd.social.pack.send_flower");
        event.put("content", content.toJSONString());
        ImRoutes.sendAs(FLOWER_AGENT, ImRoutes.p2p(FLOWER_AGENT, to), "Content-Type:event/json\r\n\r\n" + event.toJSONString());
        return null;
    }

    /** A user's items; the flowers of the day are there from the first call. */
    private static Map<Integer, JSONObject> items(long uid) {
        Map<Integer, JSONObject> mine = ITEMS.get(uid);
        if (mine == null) {
            mine = new LinkedHashMap<Integer, JSONObject>();
            ITEMS.put(uid, mine);
            addItem(uid, FLOWER_TYPE, FLOWERS_A_DAY);
            addItem(uid, LOTTERY_TYPE, LOTTERY_CHANCES);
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
        return StubServer.Response.error(401, "PACK/UNAUTHORIZED", "请先登录");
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
