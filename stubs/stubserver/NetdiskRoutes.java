package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * The net disk server stand-in: each user's disk is the content service folder /netdisk/<uid>
 * (made at the first session), and the content service's entry calls the disk makes beside those
 * of {@link CRoutes}: read one or by path, new folder, rename, move, capacity, and a quick upload
 * of a file the service already holds (same MD5). The entries are the content service's own.
 */
public final class NetdiskRoutes {

    /** What each user's disk may hold. */
    static final long CAPACITY = 1024L * 1024 * 1024;

    private NetdiskRoutes() {
    }

    static void install(StubServer s) {
        s.route("GET", "/v0.1/users/{uid}/session", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                String root = "/netdisk/" + r.param("uid");
                synchronized (CRoutes.class) {
                    if (byPath(root) == null) {
                        JSONObject folder = entry(root, r.param("uid"), 0);
                        CRoutes.DENTRIES.put(folder.getString("dentry_id"), folder);
                    }
                }
                JSONObject session = new JSONObject();
                session.put("session", CRoutes.issueSession(root));
                session.put("path", root);
                return StubServer.Response.json(session);
            }
        });
        s.route("GET", "/v0.1/dentries/actions/multiget", withSession(new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                JSONArray items = new JSONArray();
                synchronized (CRoutes.class) {
                    JSONObject d = byPath(r.param("path"));
                    if (d != null) {
                        items.add(d);
                    }
                }
                JSONObject page = new JSONObject();
                page.put("items", items);
                return StubServer.Response.json(page);
            }
        }));
        s.route("PUT", "/v0.1/dentries/actions/move", withSession(new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                JSONObject body = r.json();
                synchronized (CRoutes.class) {
                    JSONObject dest = CRoutes.DENTRIES.get(body.getString("dest_parent_id"));
                    if (dest == null || dest.getIntValue("type") != 0) {
                        return StubServer.Response.error(404, "CS/DENTRY_NOT_FOUND", "文件夹不存在");
                    }
                    JSONArray ids = body.getJSONArray("dentry_ids");
                    for (int i = 0; i < ids.size(); i++) {
                        JSONObject d = CRoutes.DENTRIES.get(ids.getString(i));
                        if (d == null) {
                            return StubServer.Response.error(404, "CS/DENTRY_NOT_FOUND", ids.getString(i));
                        }
                        String from = d.getString("path");
                        String to = dest.getString("path") + "/" + d.getString("name");
                        if (to.startsWith(from + "/")) {
                            return StubServer.Response.error(400, "CS/INVALID_ARGUMENT", "不能将文件夹移到其自身中");
                        }
                        for (JSONObject other : CRoutes.DENTRIES.values()) {
                            String p = other.getString("path");
                            if (p.equals(from) || p.startsWith(from + "/")) {
                                other.put("path", to + p.substring(from.length()));
                            }
                        }
                        d.put("parent_id", dest.getString("dentry_id"));
                        d.put("update_at", System.currentTimeMillis());
                    }
                }
                return StubServer.Response.json(new JSONObject());
            }
        }));
        s.route("POST", "/v0.1/dentries/actions/quick", withSession(new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                JSONObject body = r.json();
                synchronized (CRoutes.class) {
                    JSONObject same = null;
                    for (JSONObject d : CRoutes.DENTRIES.values()) {
                        byte[] data = CRoutes.DATA.get(d.getString("dentry_id"));
                        if (data != null && md5(data).equalsIgnoreCase(body.getString("md5"))) {
                            same = d;
                        }
                    }
                    if (same == null) {
                        return StubServer.Response.error(404, "CS/FILE_NOT_EXIST", "服务器上没有该文件");
                    }
                    // a folder entry by id or path, or (as an upload may) a path of the session with no entry
                    JSONObject parent = parentOf(body);
                    String dir = parent != null ? parent.getString("path") : body.getString("parent_id") == null ? body.getString("path") : null;
                    if (dir == null) {
                        return StubServer.Response.error(404, "CS/DENTRY_NOT_FOUND", "文件夹不存在");
                    }
                    JSONObject d = entry(dir + "/" + body.getString("name"), body.getString("other_name"), 1);
                    d.put("parent_id", parent == null ? null : parent.getString("dentry_id"));
                    JSONObject inode = (JSONObject) same.getJSONObject("inode").clone();
                    inode.put("md5", body.getString("md5"));
                    d.put("inode", inode);
                    CRoutes.DENTRIES.put(d.getString("dentry_id"), d);
                    CRoutes.DATA.put(d.getString("dentry_id"), CRoutes.DATA.get(same.getString("dentry_id")));
                    return StubServer.Response.json(d);
                }
            }
        }));
        s.route("GET", "/v0.1/dentries/{id}/capacity", withSession(new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                long used = 0;
                synchronized (CRoutes.class) {
                    JSONObject root = CRoutes.DENTRIES.get(r.param("id"));
                    if (root == null) {
                        return StubServer.Response.error(404, "CS/DENTRY_NOT_FOUND", r.param("id"));
                    }
                    for (JSONObject d : CRoutes.DENTRIES.values()) {
                        if (d.getString("path").startsWith(root.getString("path") + "/") && d.getJSONObject("inode") != null) {
                            used += d.getJSONObject("inode").getLongValue("size");
                        }
                    }
                }
                JSONObject capacity = new JSONObject();
                capacity.put("capacity", CAPACITY);
                capacity.put("used_size", used);
                return StubServer.Response.json(capacity);
            }
        }));
        s.route("GET", "/v0.1/dentries/{id}", withSession(new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                synchronized (CRoutes.class) {
                    JSONObject d = CRoutes.DENTRIES.get(r.param("id"));
                    return d == null ? StubServer.Response.error(404, "CS/DENTRY_NOT_FOUND", r.param("id")) : StubServer.Response.json(d);
                }
            }
        }));
        s.route("POST", "/v0.1/dentries", withSession(new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                JSONObject body = r.json();
                String name = body.getString("name");
                if (name == null || name.trim().isEmpty() || name.contains("/")) {
                    return StubServer.Response.error(400, "CS/INVALID_ARGUMENT", "请输入不含/的名称");
                }
                synchronized (CRoutes.class) {
                    JSONObject parent = parentOf(body);
                    if (parent == null) {
                        return StubServer.Response.error(404, "CS/DENTRY_NOT_FOUND", "文件夹不存在");
                    }
                    String path = parent.getString("path") + "/" + name;
                    if (byPath(path) != null) {
                        return StubServer.Response.error(409, "CS/DENTRY_EXIST", "名称已存在：" + name);
                    }
                    JSONObject d = entry(path, body.getString("other_name") == null ? name : body.getString("other_name"),
                            body.getIntValue("type"));
                    d.put("parent_id", parent.getString("dentry_id"));
                    CRoutes.DENTRIES.put(d.getString("dentry_id"), d);
                    return StubServer.Response.json(d);
                }
            }
        }));
        s.route("PUT", "/v0.1/dentries/{id}", withSession(new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                String otherName = r.json().getString("other_name");
                if (otherName == null || otherName.trim().isEmpty()) {
                    return StubServer.Response.error(400, "CS/INVALID_ARGUMENT", "请输入名称");
                }
                synchronized (CRoutes.class) {
                    JSONObject d = CRoutes.DENTRIES.get(r.param("id"));
                    if (d == null) {
                        return StubServer.Response.error(404, "CS/DENTRY_NOT_FOUND", r.param("id"));
                    }
                    d.put("other_name", otherName);
                    d.put("update_at", System.currentTimeMillis());
                    return StubServer.Response.json(d);
                }
            }
        }));
    }

    /** The handler, for requests with a session the content service gave. */
    private static StubServer.Handler withSession(final StubServer.Handler handler) {
        return new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) throws Exception {
                if (CRoutes.sessionPath(r.param("session")) == null) {
                    return StubServer.Response.error(403, "CS/SESSION_INVALID", "会话无效");
                }
                return handler.handle(r);
            }
        };
    }

    private static JSONObject byPath(String path) {
        for (JSONObject d : CRoutes.DENTRIES.values()) {
            if (d.getString("path").equals(path)) {
                return d;
            }
        }
        return null;
    }

    private static JSONObject parentOf(JSONObject body) {
        String parentId = body.getString("parent_id");
        return parentId != null ? CRoutes.DENTRIES.get(parentId) : byPath(body.getString("path"));
    }

    private static JSONObject entry(String path, String otherName, int type) {
        JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
        long now = System.currentTimeMillis();
        d.put("dentry_id", UUID.randomUUID().toString());
        d.put("path", path);
        d.put("name", path.substring(path.lastIndexOf('/') + 1));
        d.put("other_name", otherName);
        d.put("scope", 0);
        d.put("type", type);
        d.put("create_at", now);
        d.put("update_at", now);
        return d;
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
