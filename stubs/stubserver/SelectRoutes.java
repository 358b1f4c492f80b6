package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in of the CRM's shared select list, under /com/api: getSelectCommon pages
 * the customers (type 1), contacts (2), business opportunities (3) and contracts (4) a picker offers,
 * and getCrmCommonLogs the operation records of a business (3), contract (4) or product (5). The
 * parts that keep those records put them in here (put, log); all is kept in memory.
 */
public final class SelectRoutes {

    /** Pickable items by type, then by id: id, name, firstSpell, headUrl, customerId, customerName, ownerId, ownerName, lsalesStage. */
    private static final Map<Integer, Map<Long, JSONObject>> ITEMS = new LinkedHashMap<Integer, Map<Long, JSONObject>>();
    /** Operation records by "type/id", oldest first. */
    private static final Map<String, List<JSONObject>> LOGS = new LinkedHashMap<String, List<JSONObject>>();
    private static long sNextLogId = 1;

    private SelectRoutes() {
    }

    static void install(StubServer s) {
        s.route("POST", "/com/api/getSelectCommon", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                if (ContractRoutes.who(r) == null) {
                    return fail("未登录");
                }
                JSONObject q = r.json();
                String keyWords = q.getString("keyWords") == null ? "" : q.getString("keyWords");
                long customerId = q.getLongValue("customerId");
                List<JSONObject> found = new ArrayList<JSONObject>();
                synchronized (SelectRoutes.class) {
                    Map<Long, JSONObject> items = ITEMS.get(q.getIntValue("type"));
                    for (JSONObject item : items == null ? new ArrayList<JSONObject>() : items.values()) {
                        if (item.getString("name").contains(keyWords)
                                && (customerId == 0 || item.getLongValue("customerId") == customerId)) {
                            found.add(item);
                        }
                    }
                }
                return ok(page(found, q));
            }
        });
        s.route("POST", "/com/api/getCrmCommonLogs", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                if (ContractRoutes.who(r) == null) {
                    return fail("未登录");
                }
                JSONObject q = r.json();
                List<JSONObject> newest = new ArrayList<JSONObject>();
                synchronized (SelectRoutes.class) {
                    List<JSONObject> logs = LOGS.get(q.getString("type") + "/" + q.getString("id"));
                    for (int i = logs == null ? -1 : logs.size() - 1; i >= 0; i--) {
                        newest.add(logs.get(i));
                    }
                }
                return ok(page(newest, q));
            }
        });
    }

    /** Adds or replaces a pickable item of the type (its "id" and "name" are required). */
    public static synchronized void put(int type, JSONObject item) {
        Map<Long, JSONObject> items = ITEMS.get(type);
        if (items == null) {
            items = new LinkedHashMap<Long, JSONObject>();
            ITEMS.put(type, items);
        }
        items.put(item.getLong("id"), item);
    }

    /** Takes the item of the type with the id out of the pickers. */
    public static synchronized void remove(int type, long id) {
        Map<Long, JSONObject> items = ITEMS.get(type);
        if (items != null) {
            items.remove(id);
        }
    }

    /** The pickable item of the type with the id, or null. */
    public static synchronized JSONObject get(int type, long id) {
        Map<Long, JSONObject> items = ITEMS.get(type);
        return items == null ? null : items.get(id);
    }

    /** Records that the person did something to the record of the type with the id. */
    public static synchronized void log(int type, long id, long personId, String personName, String content) {
        String key = type + "/" + id;
        List<JSONObject> logs = LOGS.get(key);
        if (logs == null) {
            logs = new ArrayList<JSONObject>();
            LOGS.put(key, logs);
        }
        JSONObject log = new JSONObject(new LinkedHashMap<String, Object>());
        log.put("logId", String.valueOf(sNextLogId++));
        log.put("id", String.valueOf(id));
        log.put("personId", String.valueOf(personId));
        log.put("personName", personName);
        log.put("addTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        log.put("content", content);
        logs.add(log);
    }

    public static synchronized int logCount(int type, long id) {
        List<JSONObject> logs = LOGS.get(type + "/" + id);
        return logs == null ? 0 : logs.size();
    }

    /** The page that pageIndex (from 1) and pageSize ask for. */
    static JSONArray page(List<JSONObject> all, JSONObject q) {
        int size = q.getIntValue("pageSize") <= 0 ? 10 : q.getIntValue("pageSize");
        int index = Math.max(1, q.getIntValue("pageIndex"));
        JSONArray page = new JSONArray();
        for (long i = (long) (index - 1) * size; i < all.size() && i < (long) index * size; i++) {
            page.add(all.get((int) i));
        }
        return page;
    }

    static StubServer.Response ok(Object data) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        o.put("code", 1);
        o.put("data", data);
        return StubServer.Response.json(o);
    }

    static StubServer.Response fail(String message) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        o.put("code", 0);
        o.put("errorMessage", message);
        return StubServer.Response.json(o);
    }
}
