package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in service stand-in: an account is made at its first login and keeps its password; the
 * first organisation holds every account. Avatars are a small placeholder image.
 */
public final class UcRoutes {

    /** The one organisation of the stand-in. */
    public static final long ORG_ID = 481036337156L;
    public static final String ORG_NAME = "示例企业";

    private static final Map<String, JSONObject> ACCOUNTS = new LinkedHashMap<String, JSONObject>();
    private static final Map<String, Long> TOKENS = new LinkedHashMap<String, Long>();
    private static long sNextUid = 2107001;
    private static final Map<String, byte[]> AVATARS = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();

    private UcRoutes() {
    }

    static void install(StubServer server) {
        server.route("POST", "/v0.93/tokens", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                JSONObject body = request.json();
                String name = body.getString("login_name");
                String password = body.getString("password");
                if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
                    return StubServer.Response.error(400, "UC/INVALID_ARGUMENT", "请输入账号和密码");
                }
                JSONObject account = account(name);
                if (account == null) {
                    account = register(name, password, name);
                }
                if (!password.equals(account.getString("password"))) {
                    return StubServer.Response.error(401, "UC/PASSWORD_NOT_CORRECT", "密码错误");
                }
                JSONObject token = new JSONObject(new LinkedHashMap<String, Object>(account));
                token.remove("password");
                token.put("access_token", UUID.randomUUID().toString());
                synchronized (ACCOUNTS) {
                    TOKENS.put(token.getString("access_token"), account.getLong("user_id"));
                }
                token.put("mac_key", UUID.randomUUID().toString().substring(0, 10));
                token.put("refresh_token", UUID.randomUUID().toString());
                return StubServer.Response.json(token);
            }
        });
        server.route("GET", "/v0.93/users/{uid}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                JSONObject account = accounts().get(Long.valueOf(request.param("uid")));
                if (account == null) {
                    return StubServer.Response.error(404, "UC/USER_NOT_FOUND", "用户不存在");
                }
                JSONObject user = new JSONObject(new LinkedHashMap<String, Object>(account));
                user.remove("password");
                return StubServer.Response.json(user);
            }
        });
        server.route("GET", "/v0.93/organizations/{org}/users", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                String key = request.param("name") == null ? "" : request.param("name").toLowerCase();
                int offset = request.param("offset") == null ? 0 : Integer.parseInt(request.param("offset"));
                int limit = request.param("limit") == null ? Integer.MAX_VALUE : Integer.parseInt(request.param("limit"));
                if (limit < 0) {
                    // a negative limit asks for all
                    limit = Integer.MAX_VALUE;
                }
                com.alibaba.fastjson.JSONArray items = new com.alibaba.fastjson.JSONArray();
                int seen = 0;
                for (JSONObject account : accounts().values()) {
                    String name = account.getString("nick_name") + " " + account.getString("login_name");
                    if (!name.toLowerCase().contains(key)) {
                        continue;
                    }
                    if (seen++ < offset || items.size() >= limit) {
                        continue;
                    }
                    JSONObject user = new JSONObject(new LinkedHashMap<String, Object>(account));
                    user.remove("password");
                    items.add(user);
                }
                JSONObject page = new JSONObject();
                page.put("items", items);
                return StubServer.Response.json(page);
            }
        });
        server.route("GET", "/v0.93/users/{uid}/avatar", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                return avatar(request.param("uid"));
            }
        });
        server.route("PUT", "/v0.93/users/{uid}/avatar", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                AVATARS.put(request.param("uid"), request.body);
                return StubServer.Response.status(200);
            }
        });
    }

    /** The avatar the account of the uid put, else the placeholder. */
    static StubServer.Response avatar(String uid) {
        byte[] avatar = AVATARS.get(uid);
        return avatar != null ? new StubServer.Response(200, "image/jpeg", avatar)
                : new StubServer.Response(200, "image/png", Placeholder.PNG);
    }

    /** The account of the login name, or null. */
    public static JSONObject account(String loginName) {
        synchronized (ACCOUNTS) {
            return ACCOUNTS.get(loginName);
        }
    }

    /** Makes an account in the organisation (the same one when the name has one already). */
    public static JSONObject register(String loginName, String password, String nickName) {
        synchronized (ACCOUNTS) {
            JSONObject account = ACCOUNTS.get(loginName);
            if (account == null) {
                account = new JSONObject();
                account.put("user_id", sNextUid++);
                account.put("login_name", loginName);
                account.put("nick_name", nickName);
                account.put("password", password);
                account.put("org_id", ORG_ID);
                // the sign-in service names an organisation by a code (ERP compares it with "nd", sends it in headers)
                account.put("org_name", "demo");
                account.put("node_name", ORG_NAME);
                ACCOUNTS.put(loginName, account);
            }
            return account;
        }
    }

    /** The uid of the account whose token signs the request (Authorization: MAC id="..."), or 0. */
    public static long uidOf(StubServer.Request request) {
        String auth = request.headers.get("authorization");
        int start = auth == null ? -1 : auth.indexOf("id=\"");
        if (start < 0) {
            return 0;
        }
        int end = auth.indexOf('"', start + 4);
        synchronized (ACCOUNTS) {
            Long uid = TOKENS.get(auth.substring(start + 4, end < 0 ? auth.length() : end));
            return uid == null ? 0 : uid;
        }
    }

    /** A new token of the account of the uid (as a sign-in or a token clone gives it). */
    public static JSONObject issueToken(long uid) {
        JSONObject account = accounts().get(uid);
        JSONObject token = new JSONObject(new LinkedHashMap<String, Object>(account));
        token.remove("password");
        token.put("access_token", UUID.randomUUID().toString());
        synchronized (ACCOUNTS) {
            TOKENS.put(token.getString("access_token"), uid);
        }
        token.put("mac_key", UUID.randomUUID().toString().substring(0, 10));
        token.put("refresh_token", UUID.randomUUID().toString());
        return token;
    }

    /** The uid whose sign-in gave the access token, or 0 for an unknown token. */
    public static long uidOfToken(String accessToken) {
        synchronized (ACCOUNTS) {
            Long uid = accessToken == null ? null : TOKENS.get(accessToken);
            return uid == null ? 0 : uid;
        }
    }

    /** The accounts made so far, by uid. */
    public static Map<Long, JSONObject> accounts() {
        Map<Long, JSONObject> byUid = new LinkedHashMap<Long, JSONObject>();
        synchronized (ACCOUNTS) {
            for (JSONObject a : ACCOUNTS.values()) {
                byUid.put(a.getLong("user_id"), a);
            }
        }
        return byUid;
    }
}
