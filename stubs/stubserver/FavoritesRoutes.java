package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The favourites server stand-in: each user's favourites, newest first; a keyword filters on the
 * title and the text; a delete deletes; a status query tells which sources are still favourites.
 */
public final class FavoritesRoutes {

    private static final String BASE = "/v0.1/users/{uid}/favorites";
    /** uid -> fav_id -> favourite. */
    private static final Map<String, Map<Long, JSONObject>> FAVORITES = new LinkedHashMap<String, Map<Long, JSONObject>>();
    private static long sNextId = 1;

    private FavoritesRoutes() {
    }

    private static synchronized Map<Long, JSONObject> of(String uid) {
        Map<Long, JSONObject> map = FAVORITES.get(uid);
        if (map == null) {
            map = new LinkedHashMap<Long, JSONObject>();
            FAVORITES.put(uid, map);
        }
        return map;
    }

    static void install(StubServer server) {
        server.route("GET", BASE, new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                String keyword = request.param("keyword");
                List<JSONObject> items = new ArrayList<JSONObject>();
                synchronized (FavoritesRoutes.class) {
                    for (JSONObject f : of(request.param("uid")).values()) {
                        JSONObject content = f.getJSONObject("content");
                        String text = f.getString("title") + " " + (content == null ? "" : content.getString("text"));
                        if (keyword == null || keyword.isEmpty() || text.contains(keyword)) {
                            items.add(0, f);
                        }
                    }
                }
                JSONObject result = new JSONObject();
                result.put("items", items);
                return StubServer.Response.json(result);
            }
        });
        server.route("POST", BASE, new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                JSONObject f = request.json();
                if (f.getString("title") == null || f.getJSONObject("content") == null) {
                    return StubServer.Response.error(400, "FAV/INVALID_ARGUMENT", "标题和内容不能为空");
                }
                synchronized (FavoritesRoutes.class) {
                    long id = sNextId++;
                    f.put("fav_id", id);
                    if (f.getString("source_id") == null) {
                        f.put("source_id", "fav-" + id);
                    }
                    f.put("create_time", System.currentTimeMillis());
                    of(request.param("uid")).put(id, f);
                }
                return StubServer.Response.json(f);
            }
        });
        server.route("DELETE", BASE + "/{fav_id}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                long id;
                try {
                    id = Long.parseLong(request.param("fav_id"));
                } catch (NumberFormatException e) {
                    return StubServer.Response.error(400, "FAV/INVALID_ARGUMENT", "收藏ID无效");
                }
                synchronized (FavoritesRoutes.class) {
                    if (of(request.param("uid")).remove(id) == null) {
                        return StubServer.Response.error(404, "FAV/NOT_FOUND", "收藏不存在");
                    }
                }
                return StubServer.Response.json(new JSONObject());
            }
        });
        server.route("POST", BASE + "/actions/status", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                JSONArray ids = request.json().getJSONArray("source_ids");
                JSONArray items = new JSONArray();
                synchronized (FavoritesRoutes.class) {
                    for (int i = 0; ids != null && i < ids.size(); i++) {
                        JSONObject status = new JSONObject();
                        status.put("source_id", ids.getString(i));
                        status.put("fav_id", 0);
                        for (JSONObject f : of(request.param("uid")).values()) {
                            if (ids.getString(i).equals(f.getString("source_id"))) {
                                status.put("fav_id", f.getLongValue("fav_id"));
                            }
                        }
                        items.add(status);
                    }
                }
                JSONObject result = new JSONObject();
                result.put("items", items);
                return StubServer.Response.json(result);
            }
        });
    }
}
