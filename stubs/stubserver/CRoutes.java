/*
 * Imitates the cloud office and content server in memory: install registers one handler per route
 * on a StubServer, and each handler reads request parameters and answers with JSON or raw bytes.
 * Sessions come from issueSession, which maps a random id to a folder path and, for a nonzero uid,
 * to that uid; upload, delete and list answer 403 for a session id absent from that map, while the
 * download and static routes ask for none. An upload builds an entry whose path joins the given or
 * session folder with the name, whose parent_id is the last stored entry having that folder's path
 * or else the service id, and whose bytes are kept in DATA under the same id. Listing keeps stored
 * entries by path prefix, name key and an updateAt comparison, then sorts and cuts them to $limit;
 * stamp overwrites an entry's update time, and delete also drops every entry whose path lies under
 * the removed one.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Server stand-in of the shared libraries: the cloud office's user rights
 * (OrganizationApi/GetUserRule), content-server sessions (CsApi/GetSession), person photos, and
 * the content server itself (/v0.1: upload, download by path or id, list, search, delete), all
 * kept in memory.
 */
public final class CRoutes {

    /** Folder path by session id. */
    static final Map<String, String> SESSIONS = new LinkedHashMap<String, String>();
    /** The user a session was issued to, by session id. */
    static final Map<String, Long> SESSION_UIDS = new LinkedHashMap<String, Long>();
    /** Stored entries by dentry id, and their bytes. */
    static final Map<String, JSONObject> DENTRIES = new LinkedHashMap<String, JSONObject>();
    static final Map<String, byte[]> DATA = new LinkedHashMap<String, byte[]>();
    /** The content service's id, which every entry names; entries without a parent folder hang under it. */
    static final String SERVICE_ID = UUID.nameUUIDFromBytes("content service".getBytes()).toString();

    private CRoutes() {
    }

    static void install(StubServer s) {
        s.route("GET", "/api/cloudoffice/OrganizationApi/GetUserRule.ashx", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                String items = r.param("sItems") == null || r.param("sItems").isEmpty() ? r.param("mUID") : r.param("sItems");
                for (String uid : (items == null ? "" : items).split(",")) {
                    JSONObject p = person(uid.trim());
                    if (p != null) {
                        return StubServer.Response.json(p);
                    }
                }
                return StubServer.Response.error(404, "CO/USER_NOT_FOUND", "企业成员中没有：" + items);
            }
        });
        s.route("POST", "/api/cloudoffice/CsApi/GetSession.ashx", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                String uid = r.json().getString("uid");
                if (uid == null || uid.isEmpty()) {
                    return StubServer.Response.error(400, "CS/INVALID_ARGUMENT", "缺少uid");
                }
                String path = "/cloudoffice/" + uid;
                JSONObject session = new JSONObject();
                session.put("session", issueSession(path));
                session.put("path", path);
                return StubServer.Response.json(session);
            }
        });
        s.route("GET", "/Peo/{name}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return new StubServer.Response(200, "image/png", Placeholder.PNG);
            }
        });
        installContent(s);
    }

    /** A new content-server session that may write under the folder path. */
    public static synchronized String issueSession(String path) {
        return issueSession(path, 0);
    }

    /** The same, issued to the user of the uid: what is uploaded through it is the user's. */
    public static synchronized String issueSession(String path, long uid) {
        String session = UUID.randomUUID().toString();
        SESSIONS.put(session, path);
        if (uid != 0) {
            SESSION_UIDS.put(session, uid);
        }
        return session;
    }

    /** The rights of a signed-in uid (the organisation stand-in's member); null when the uid has no account. */
    public static JSONObject person(String uid) {
        return OrgRoutes.userRule(uid);
    }

    private static void installContent(StubServer s) {
        s.route("POST", "/v0.1/upload", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                String folder = sessionPath(r.param("session"));
                if (folder == null) {
                    return StubServer.Response.error(403, "CS/SESSION_INVALID", "会话无效");
                }
                String dir = r.param("path") == null || r.param("path").isEmpty() ? folder : r.param("path");
                String name = r.param("name");
                if (name == null || name.isEmpty()) {
                    return StubServer.Response.error(400, "CS/INVALID_ARGUMENT", "请输入名称");
                }
                JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
                String id = UUID.randomUUID().toString();
                long now = System.currentTimeMillis();
                d.put("dentry_id", id);
                d.put("path", (dir.endsWith("/") ? dir : dir + "/") + name);
                d.put("name", name);
                d.put("other_name", r.param("otherName") == null ? name : r.param("otherName"));
                d.put("scope", r.param("scope") == null ? 0 : Integer.parseInt(r.param("scope")));
                d.put("type", 1);
                d.put("service_id", SERVICE_ID);
                d.put("parent_id", SERVICE_ID);
                synchronized (CRoutes.class) {
                    d.put("uid", SESSION_UIDS.get(r.param("session")));
                    for (JSONObject parentDir : DENTRIES.values()) {
                        if (parentDir.getString("path").equals(dir.endsWith("/") ? dir.substring(0, dir.length() - 1) : dir)) {
                            d.put("parent_id", parentDir.getString("dentry_id"));
                        }
                    }
                }
                d.put("create_at", now);
                d.put("update_at", now);
                JSONObject inode = new JSONObject();
                inode.put("inode_id", UUID.randomUUID().toString());
                inode.put("size", r.body.length);
                inode.put("md5", NetdiskRoutes.md5(r.body));
                int dot = name.lastIndexOf('.');
                inode.put("ext", dot < 0 ? "" : name.substring(dot + 1));
                d.put("inode", inode);
                synchronized (CRoutes.class) {
                    DENTRIES.put(id, d);
                    DATA.put(id, r.body);
                }
                return StubServer.Response.json(d);
            }
        });
        s.route("GET", "/v0.1/static/**", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) throws Exception {
                String path = URLDecoder.decode(r.path.substring(r.path.indexOf("/static") + 7), "UTF-8");
                JSONObject d = byPath(path);
                return d == null ? StubServer.Response.error(404, "CS/DENTRY_NOT_FOUND", path) : file(d);
            }
        });
        s.route("GET", "/v0.1/download", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                synchronized (CRoutes.class) {
                    JSONObject d = r.param("path") != null ? byPath(r.param("path")) : DENTRIES.get(r.param("dentryId"));
                    return d == null ? StubServer.Response.error(404, "CS/DENTRY_NOT_FOUND", r.param("dentryId")) : file(d);
                }
            }
        });
        s.route("GET", "/v0.1/dentries", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return list(r, null);
            }
        });
        s.route("GET", "/v0.1/dentries/actions/search", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return list(r, r.param("name") == null ? "" : r.param("name"));
            }
        });
        s.route("DELETE", "/v0.1/dentries/{id}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                if (sessionPath(r.param("session")) == null) {
                    return StubServer.Response.error(403, "CS/SESSION_INVALID", "会话无效");
                }
                synchronized (CRoutes.class) {
                    JSONObject removed = DENTRIES.remove(r.param("id"));
                    if (removed == null) {
                        return StubServer.Response.error(404, "CS/DENTRY_NOT_FOUND", r.param("id"));
                    }
                    DATA.remove(r.param("id"));
                    for (java.util.Iterator<JSONObject> it = DENTRIES.values().iterator(); it.hasNext(); ) {
                        JSONObject inside = it.next();
                        if (inside.getString("path").startsWith(removed.getString("path") + "/")) {
                            it.remove();
                            DATA.remove(inside.getString("dentry_id"));
                        }
                    }
                }
                return StubServer.Response.json(new JSONObject());
            }
        });
    }

    private static boolean kept(JSONObject d, String[] filter) {
        int c = Long.compare(d.getLongValue("update_at"), Long.parseLong(filter[2]));
        return "lt".equals(filter[1]) ? c < 0 : "le".equals(filter[1]) ? c <= 0 : "gt".equals(filter[1]) ? c > 0 : c >= 0;
    }

    /** Another client changed the entry at the given time (ms). */
    public static synchronized void stamp(String dentryId, long updateAt) {
        DENTRIES.get(dentryId).put("update_at", updateAt);
    }

    private static synchronized JSONObject byPath(String path) {
        for (JSONObject d : DENTRIES.values()) {
            if (path.equals(d.getString("path"))) {
                return d;
            }
        }
        return null;
    }

    static synchronized String sessionPath(String session) {
        return session == null ? null : SESSIONS.get(session);
    }

    private static StubServer.Response file(JSONObject d) {
        String ext = d.getJSONObject("inode").getString("ext").toLowerCase();
        String type = ext.equals("png") ? "image/png" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : "application/octet-stream";
        return new StubServer.Response(200, type, DATA.get(d.getString("dentry_id")));
    }

    /** The entries right under the folder (path or parentId); with a key, those under it whose name holds it. */
    private static StubServer.Response list(StubServer.Request r, String key) {
        String folder = r.param("path");
        if (folder == null && r.param("parentId") != null) {
            JSONObject parent;
            synchronized (CRoutes.class) {
                parent = DENTRIES.get(r.param("parentId"));
            }
            folder = parent == null ? null : parent.getString("path");
        }
        if (folder == null || sessionPath(r.param("session")) == null) {
            return StubServer.Response.error(403, "CS/SESSION_INVALID", "会话或文件夹无效");
        }
        String prefix = folder.endsWith("/") ? folder : folder + "/";
        int limit = r.param("$limit") == null ? Integer.MAX_VALUE : Integer.parseInt(r.param("$limit"));
        // the content service's paging: "$filter=updateAt lt|le|gt|ge <ms>" and "$orderby=updateAt desc|asc"
        String[] filter = r.param("$filter") == null || !r.param("$filter").startsWith("updateAt ") ? null : r.param("$filter").split(" ");
        List<JSONObject> found = new ArrayList<JSONObject>();
        synchronized (CRoutes.class) {
            for (JSONObject d : DENTRIES.values()) {
                String path = d.getString("path");
                boolean under = path.startsWith(prefix) && (key != null || path.indexOf('/', prefix.length()) < 0);
                if (under && (key == null || d.getString("name").contains(key)) && (filter == null || kept(d, filter))) {
                    found.add(d);
                }
            }
        }
        if ("updateAt desc".equals(r.param("$orderby")) || "updateAt asc".equals(r.param("$orderby"))) {
            final int sign = "updateAt desc".equals(r.param("$orderby")) ? -1 : 1;
            Collections.sort(found, (a, b) -> sign * Long.compare(a.getLongValue("update_at"), b.getLongValue("update_at")));
        }
        JSONArray items = new JSONArray();
        items.addAll(found.subList(0, Math.min(limit, found.size())));
        JSONObject page = new JSONObject();
        page.put("items", items);
        return StubServer.Response.json(page);
    }
}
