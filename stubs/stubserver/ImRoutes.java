package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the IM services of the FORMAL environment: conversations (imcore),
 * groups (im-group), friends (im-friend), public accounts (official-account) and the QR-code
 * login channels (im-transfer). All is kept in memory and made by the calls; the IM socket
 * (ImSocket) carries the messages of the conversations kept here. A public account or a QR-code
 * channel is made by a POST of the stand-in (what the accounts' owner or the computer showing the
 * code would do).
 */
public final class ImRoutes {

    private static final String E = "/v0.2/api";
    private static final String G = "/v0.2";
    private static final String F = "/v0.1";
    private static final String P = "/v1.8";
    private static final String Q = "/v2.0/api/channels";

    private static final Object LOCK = new Object();
    private static final Map<String, Conv> CONVS = new LinkedHashMap<String, Conv>();
    private static final Map<Long, JSONObject> GROUPS = new LinkedHashMap<Long, JSONObject>();
    /** Members by gid: uid -> member. */
    private static final Map<Long, Map<Long, JSONObject>> MEMBERS = new LinkedHashMap<Long, Map<Long, JSONObject>>();
    /** Join requests waiting by gid: uid -> note. */
    private static final Map<Long, Map<Long, String>> JOIN_REQUESTS = new LinkedHashMap<Long, Map<Long, String>>();
    /** Friends by uid: friend uid -> friend. */
    private static final Map<Long, Map<Long, JSONObject>> FRIENDS = new LinkedHashMap<Long, Map<Long, JSONObject>>();
    /** Friend requests by the uid asked: asker uid -> request. */
    private static final Map<Long, Map<Long, JSONObject>> REQUESTS = new LinkedHashMap<Long, Map<Long, JSONObject>>();
    private static final Map<Long, List<JSONObject>> FRIEND_GROUPS = new LinkedHashMap<Long, List<JSONObject>>();
    private static final Map<Long, List<String>> BLACKLIST = new LinkedHashMap<Long, List<String>>();
    private static final Map<Long, JSONObject> ACCOUNTS = new LinkedHashMap<Long, JSONObject>();
    private static final Map<Long, Set<Long>> FOLLOWS = new LinkedHashMap<Long, Set<Long>>();
    private static final Map<String, JSONObject> CHANNELS = new LinkedHashMap<String, JSONObject>();
    private static long sNextGid = 61001;
    private static long sNextFriendGroup = 1;
    private static long sNextPsp = 1;
    private static long sNextEntityGid = 7000001;

    private ImRoutes() {
    }

    /** A conversation: its members and messages. */
    static final class Conv {
        final String id;
        final String type;
        final long gid;
        private final Set<Long> mMembers = new LinkedHashSet<Long>();
        private final List<JSONObject> mMessages = new ArrayList<JSONObject>();
        private final Map<Long, Long> mRead = new LinkedHashMap<Long, Long>();
        private long mNextMsgId = 1;

        /** The entity group of a one-to-one conversation (its files are kept under it). */
        final long entityGid;

        Conv(String id, String type, long gid) {
            this.id = id;
            this.type = type;
            this.gid = gid;
            synchronized (Conv.class) {
                this.entityGid = gid != 0 ? gid : sNextEntityGid++;
            }
        }

        synchronized Set<Long> members() {
            return new LinkedHashSet<Long>(mMembers);
        }

        synchronized void setMembers(Set<Long> members) {
            mMembers.clear();
            mMembers.addAll(members);
        }

        /** Keeps a message of the sender; it is given its id and time. */
        synchronized JSONObject add(long sender, String content) {
            JSONObject m = new JSONObject();
            m.put("conv_msg_id", mNextMsgId++);
            m.put("sender_uid", String.valueOf(sender));
            m.put("msg_time", System.currentTimeMillis());
            m.put("content", content);
            m.put("recall_flag", 0);
            mMessages.add(m);
            mRead.put(sender, m.getLongValue("conv_msg_id"));
            return m;
        }

        /** The last messages before the id (all for 0), oldest first. */
        synchronized List<JSONObject> before(long msgId, int limit) {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject m : mMessages) {
                if (msgId <= 0 || m.getLongValue("conv_msg_id") < msgId) {
                    found.add(m);
                }
            }
            return found.subList(Math.max(0, found.size() - limit), found.size());
        }

        synchronized void markRead(long uid, long msgId) {
            Long old = mRead.get(uid);
            if (old == null || old < msgId) {
                mRead.put(uid, msgId);
            }
        }

        /** How many members (the sender aside) have not read the message. */
        synchronized int unread(long msgId) {
            long sender = 0;
            for (JSONObject m : mMessages) {
                if (m.getLongValue("conv_msg_id") == msgId) {
                    sender = m.getLongValue("sender_uid");
                }
            }
            int n = 0;
            for (Long member : mMembers) {
                Long read = mRead.get(member);
                if (member != sender && (read == null || read < msgId)) {
                    n++;
                }
            }
            return n;
        }

        synchronized void remove(long msgId) {
            for (JSONObject m : new ArrayList<JSONObject>(mMessages)) {
                if (m.getLongValue("conv_msg_id") == msgId) {
                    mMessages.remove(m);
                }
            }
        }

        /** The messages kept, oldest first. */
        synchronized List<JSONObject> messages() {
            return new ArrayList<JSONObject>(mMessages);
        }
    }

    static Conv conversation(String id) {
        synchronized (LOCK) {
            return id == null ? null : CONVS.get(id);
        }
    }

    /** The one-to-one conversation of the two (made at the first ask). */
    public static String p2p(long a, long b) {
        String id = "p2p_" + Math.min(a, b) + "_" + Math.max(a, b);
        synchronized (LOCK) {
            if (!CONVS.containsKey(id)) {
                Conv c = new Conv(id, "p2p", 0);
                Set<Long> m = new LinkedHashSet<Long>();
                m.add(a);
                m.add(b);
                c.setMembers(m);
                CONVS.put(id, c);
            }
        }
        return id;
    }

    /**
     * A message another client of the sender sends to the conversation (raw IM content, e.g.
     * "Content-Type:text/plain\r\n\r\nhello"): kept and delivered like one from the socket.
     */
    public static JSONObject sendAs(long sender, String convId, String content) {
        Conv c = conversation(convId);
        if (c == null || !c.members().contains(sender)) {
            throw new IllegalArgumentException("not in the conversation: " + sender);
        }
        JSONObject msg = c.add(sender, content);
        ImSocket.deliver(c, msg);
        return msg;
    }

    /** The messages the server keeps of a conversation (content, sender), oldest first. */
    public static List<JSONObject> messages(String convId) {
        Conv c = conversation(convId);
        return c == null ? new ArrayList<JSONObject>() : c.messages();
    }

    /** Makes a public account, a subscription one (type SUB), as its owner does on the account platform; it is given back. */
    public static JSONObject createAccount(String name, String description) {
        synchronized (LOCK) {
            long id = sNextPsp++;
            JSONObject a = new JSONObject(new LinkedHashMap<String, Object>());
            a.put("psp_id", id);
            a.put("uri", 9000000L + id);
            a.put("psp_name", name);
            a.put("app_id", "psp" + id);
            a.put("status", 0);
            a.put("is_auth", 1);
            a.put("type", "SUB");
            a.put("is_visible", 1);
            a.put("description", description == null ? "" : description);
            a.put("follow_count", 0);
            a.put("menus", new JSONArray());
            ACCOUNTS.put(id, a);
            String conv = "psp_" + id;
            Conv c = new Conv(conv, "psp", 0);
            CONVS.put(conv, c);
            a.put("conv_id", conv);
            return a;
        }
    }

    static void install(StubServer s) {
        ImSocket socket = new ImSocket();
        // the socket hosts of the IM environments (nd.sdp.android.im.sdk.envconfig)
        s.stream("lbsim.example", 22200, socket);
        s.stream("lbsimb.example", 8080, socket);
        s.stream("lbsim.party.example", 8080, socket);
        s.stream("172.24.133.154", 8080, socket);
        s.stream("172.24.133.15", 12200, socket);
        s.stream("203.0.113.1", 8080, socket);
        s.stream("203.0.113.2", 8080, socket);
        installConversations(s);
        installGroups(s);
        installFriends(s);
        installAccounts(s);
        installChannels(s);
    }

    private static long me(StubServer.Request r) {
        long uid = UcRoutes.uidOf(r);
        if (uid == 0) {
            throw new Unauthorized();
        }
        return uid;
    }

    /** A call without a known token. */
    private static final class Unauthorized extends RuntimeException {
    }

    /** Runs a handler, answering 401 to a call that is not signed. */
    private abstract static class Signed implements StubServer.Handler {
        @Override
        public StubServer.Response handle(StubServer.Request r) throws Exception {
            try {
                return answer(r, me(r));
            } catch (Unauthorized e) {
                return StubServer.Response.error(401, "UC/AUTH_INVALID_TOKEN", "未登录");
            }
        }

        abstract StubServer.Response answer(StubServer.Request r, long me) throws Exception;
    }

    private static StubServer.Response items(List<?> list) {
        JSONObject o = new JSONObject();
        o.put("items", list);
        return StubServer.Response.json(o);
    }

    private static <T> List<T> page(List<T> all, StubServer.Request r) {
        int offset = number(r.param("offset"), 0);
        int limit = number(r.param("limit"), -1);
        int from = Math.min(Math.max(offset, 0), all.size());
        int to = limit < 0 ? all.size() : Math.min(all.size(), from + limit);
        return new ArrayList<T>(all.subList(from, to));
    }

    private static int number(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static long uidOfUri(String uri) {
        try {
            return Long.parseLong(uri);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- conversations (imcore) ----

    private static void installConversations(StubServer s) {
        s.route("POST", E + "/p2p/conversations", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                long other = uidOfUri(r.json().getString("uri"));
                if (other == 0) {
                    return StubServer.Response.error(400, "IMCORE/INVALID_ARGUMENT", "缺少uri");
                }
                JSONObject o = new JSONObject();
                o.put("conv_id", p2p(me, other));
                return StubServer.Response.json(o);
            }
        });
        s.route("GET", E + "/conversations/{id}/entity_group", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                Conv c = conversation(r.param("id"));
                if (c == null || !c.members().contains(me)) {
                    return StubServer.Response.error(404, "IMCORE/ENTITY_GROUP_NOT_FOUND", "会话不存在");
                }
                JSONObject o = new JSONObject();
                // a group's conversation belongs to the group; a one-to-one one to an entity group of its own
                o.put("gid", c.gid != 0 ? c.gid : c.entityGid);
                return StubServer.Response.json(o);
            }
        });
        s.route("POST", E + "/conversations/{id}/sessions", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                Conv c = conversation(r.param("id"));
                if (c == null || !c.members().contains(me)) {
                    return StubServer.Response.error(403, "IMCORE/NOT_MEMBER", "不在该会话中");
                }
                return session("/im/" + c.id, me);
            }
        });
        s.route("GET", E + "/privileges", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                // the stand-in grants no special privileges
                return StubServer.Response.json(new JSONObject());
            }
        });
        s.route("GET", E + "/agents/{uri}", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                return StubServer.Response.error(404, "IMCORE/AGENT_NOT_FOUND", "应用号不存在");
            }
        });
    }

    private static StubServer.Response session(String path, long me) {
        JSONObject o = new JSONObject();
        o.put("session", CRoutes.issueSession(path, me));
        o.put("path", path);
        o.put("service_name", "im");
        return StubServer.Response.json(o);
    }

    // ---- groups (im-group) ----

    private static JSONObject groupFor(JSONObject g, long me) {
        JSONObject copy = new JSONObject(new LinkedHashMap<String, Object>(g));
        Map<Long, JSONObject> members = MEMBERS.get(g.getLong("gid"));
        JSONObject m = members == null ? null : members.get(me);
        copy.put("role", m == null ? 0 : m.getIntValue("role"));
        copy.put("member_num", members == null ? 0 : members.size());
        return copy;
    }

    private static JSONObject member(long gid, long uid, int role) {
        JSONObject m = new JSONObject(new LinkedHashMap<String, Object>());
        m.put("gid", gid);
        m.put("uri", String.valueOf(uid));
        JSONObject account = UcRoutes.accounts().get(uid);
        m.put("nick", account == null ? String.valueOf(uid) : account.getString("nick_name"));
        m.put("role", role);
        m.put("add_type", 0);
        return m;
    }

    private static int roleOf(long gid, long uid) {
        Map<Long, JSONObject> members = MEMBERS.get(gid);
        JSONObject m = members == null ? null : members.get(uid);
        return m == null ? -1 : m.getIntValue("role");
    }

    /** Puts the members into the group's conversation and tells them (a system notice). */
    private static void membersChanged(long gid, String command, JSONObject notice, long actor) {
        Conv c = CONVS.get(GROUPS.get(gid).getString("conv_id"));
        Set<Long> before = c.members();
        c.setMembers(new LinkedHashSet<Long>(MEMBERS.get(gid).keySet()));
        notice.put("command", command);
        notice.put("gid", gid);
        notice.put("operator", String.valueOf(actor));
        notice.put("text", noticeText(command, notice, actor));
        Conv to = new Conv(c.id, c.type, c.gid);
        Set<Long> all = new LinkedHashSet<Long>(before);
        all.addAll(c.members());
        to.setMembers(all);
        // a notice of the system (sender 0): every member hears it, the one who acted too
        JSONObject msg = c.add(0, "Content-Type:ntf/json\r\n\r\n" + notice.toJSONString());
        ImSocket.deliver(to, msg);
    }

    /** What the members read of a notice (its "text"), with the people's names. */
    private static String noticeText(String command, JSONObject notice, long actor) {
        List<String> names = new ArrayList<String>();
        for (Object uid : notice.containsKey("members") ? notice.getJSONArray("members")
                : Collections.singletonList(notice.containsKey("uri") ? notice.get("uri") : actor)) {
            JSONObject account = UcRoutes.accounts().get(Long.parseLong(String.valueOf(uid)));
            names.add(account == null ? String.valueOf(uid) : account.getString("nick_name"));
        }
        String who = String.join("、", names);
        return "GRP_MB_ADDED".equals(command) ? who + "加入了群组"
                : "GRP_MB_REMOVED".equals(command) ? who + "被移出了群组"
                : "GRP_MB_QUIT".equals(command) ? who + "退出了群组"
                : "GRP_DISMISSED".equals(command) ? who + "解散了群组" : who + "修改了群组信息";
    }

    private static void installGroups(StubServer s) {
        s.route("GET", G + "/groups/mine", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                List<JSONObject> mine = new ArrayList<JSONObject>();
                synchronized (LOCK) {
                    for (JSONObject g : GROUPS.values()) {
                        if (roleOf(g.getLongValue("gid"), me) >= 0) {
                            mine.add(groupFor(g, me));
                        }
                    }
                }
                return items(mine);
            }
        });
        s.route("GET", G + "/groups/actions/search", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                String key = r.param("keyword") == null ? "" : r.param("keyword");
                List<JSONObject> found = new ArrayList<JSONObject>();
                synchronized (LOCK) {
                    for (JSONObject g : GROUPS.values()) {
                        if (g.getString("gname").contains(key) || String.valueOf(g.getLongValue("gid")).equals(key)) {
                            found.add(groupFor(g, me));
                        }
                    }
                }
                return items(page(found, r));
            }
        });
        s.route("POST", G + "/groups", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                JSONObject body = r.json();
                synchronized (LOCK) {
                    long gid = sNextGid++;
                    JSONObject g = new JSONObject(new LinkedHashMap<String, Object>());
                    g.put("gid", gid);
                    g.put("conv_id", "grp_" + gid);
                    String name = body.getString("gname");
                    g.put("gname", name == null || name.isEmpty() ? "Group " + gid : name);
                    g.put("owner_uri", String.valueOf(me));
                    g.put("tag", 0);
                    g.put("introduction", "");
                    g.put("notice", "");
                    g.put("request_policy", 0);
                    g.put("invite_policy", 0);
                    g.put("msg_config", 0);
                    g.put("icon_url", "");
                    g.put("level_id", 1);
                    g.put("level_num", 1);
                    GROUPS.put(gid, g);
                    Map<Long, JSONObject> members = new LinkedHashMap<Long, JSONObject>();
                    members.put(me, member(gid, me, 2));
                    JSONArray uris = body.getJSONArray("members");
                    List<String> added = new ArrayList<String>();
                    for (int i = 0; uris != null && i < uris.size(); i++) {
                        long uid = uidOfUri(uris.getString(i));
                        if (uid != 0 && !members.containsKey(uid)) {
                            members.put(uid, member(gid, uid, 0));
                            added.add(String.valueOf(uid));
                        }
                    }
                    MEMBERS.put(gid, members);
                    CONVS.put("grp_" + gid, new Conv("grp_" + gid, "group", gid));
                    JSONObject notice = new JSONObject();
                    notice.put("members", added);
                    notice.put("operator", String.valueOf(me));
                    membersChanged(gid, "GRP_MB_ADDED", notice, me);
                    return StubServer.Response.json(groupFor(g, me));
                }
            }
        });
        s.route("GET", G + "/groups/{gid}", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                synchronized (LOCK) {
                    JSONObject g = GROUPS.get(Long.valueOf(r.param("gid")));
                    if (g == null) {
                        return StubServer.Response.error(404, "IMG/GROUP_NOT_FOUND", "群组不存在");
                    }
                    return StubServer.Response.json(groupFor(g, me));
                }
            }
        });
        s.route("PUT", G + "/groups/{gid}", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                long gid = Long.parseLong(r.param("gid"));
                synchronized (LOCK) {
                    JSONObject g = GROUPS.get(gid);
                    if (g == null) {
                        return StubServer.Response.error(404, "IMG/GROUP_NOT_FOUND", "群组不存在");
                    }
                    int role = roleOf(gid, me);
                    if (role < 0) {
                        return StubServer.Response.error(403, "IMG/NOT_MEMBER", "不在该群组中");
                    }
                    JSONObject body = r.json();
                    if (role == 0 && !(body.size() == 1 && body.containsKey("msg_config"))) {
                        return StubServer.Response.error(403, "IMG/NOT_ADMIN_DENIED", "只有管理员可以修改群组");
                    }
                    for (Map.Entry<String, Object> e : body.entrySet()) {
                        if (!"gid".equals(e.getKey()) && !"conv_id".equals(e.getKey()) && !"owner_uri".equals(e.getKey())) {
                            g.put(e.getKey(), e.getValue());
                        }
                    }
                    membersChanged(gid, "GRP_INFO_CHANGED", new JSONObject(new LinkedHashMap<String, Object>(
                            Collections.<String, Object>singletonMap("info", body.toJSONString()))), me);
                    return StubServer.Response.json(groupFor(g, me));
                }
            }
        });
        s.route("DELETE", G + "/groups/{gid}", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                long gid = Long.parseLong(r.param("gid"));
                synchronized (LOCK) {
                    if (!GROUPS.containsKey(gid)) {
                        return StubServer.Response.error(404, "IMG/GROUP_NOT_FOUND", "群组不存在");
                    }
                    if (roleOf(gid, me) != 2) {
                        return StubServer.Response.error(403, "IMG/NOT_OWNER_DENIED", "只有群主可以解散群组");
                    }
                    MEMBERS.get(gid).clear();
                    membersChanged(gid, "GRP_DISMISSED", new JSONObject(), me);
                    GROUPS.remove(gid);
                    MEMBERS.remove(gid);
                    return StubServer.Response.status(200);
                }
            }
        });
        s.route("GET", G + "/groups/{gid}/members", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                synchronized (LOCK) {
                    Map<Long, JSONObject> members = MEMBERS.get(Long.valueOf(r.param("gid")));
                    if (members == null) {
                        return StubServer.Response.error(404, "IMG/GROUP_NOT_FOUND", "群组不存在");
                    }
                    return items(page(new ArrayList<JSONObject>(members.values()), r));
                }
            }
        });
        s.route("POST", G + "/groups/{gid}/members", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                long gid = Long.parseLong(r.param("gid"));
                synchronized (LOCK) {
                    JSONObject g = GROUPS.get(gid);
                    if (g == null) {
                        return StubServer.Response.error(404, "IMG/GROUP_NOT_FOUND", "群组不存在");
                    }
                    int role = roleOf(gid, me);
                    if (role < 0 || (role == 0 && g.getIntValue("invite_policy") == 1)) {
                        return StubServer.Response.error(403, "IMG/NOT_ADMIN_DENIED", "只有管理员可以邀请成员");
                    }
                    JSONArray uris = r.json().getJSONArray("uris");
                    List<JSONObject> statuses = new ArrayList<JSONObject>();
                    List<String> added = new ArrayList<String>();
                    for (int i = 0; uris != null && i < uris.size(); i++) {
                        long uid = uidOfUri(uris.getString(i));
                        JSONObject st = new JSONObject();
                        st.put("uid", uid);
                        if (uid == 0 || !UcRoutes.accounts().containsKey(uid)) {
                            st.put("status", 2);
                        } else {
                            st.put("status", 0);
                            if (!MEMBERS.get(gid).containsKey(uid)) {
                                MEMBERS.get(gid).put(uid, member(gid, uid, 0));
                                added.add(String.valueOf(uid));
                            }
                        }
                        statuses.add(st);
                    }
                    if (!added.isEmpty()) {
                        JSONObject notice = new JSONObject();
                        notice.put("members", added);
                        notice.put("operator", String.valueOf(me));
                        membersChanged(gid, "GRP_MB_ADDED", notice, me);
                    }
                    return items(statuses);
                }
            }
        });
        s.route("GET", G + "/groups/{gid}/members/{uri}", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                synchronized (LOCK) {
                    Map<Long, JSONObject> members = MEMBERS.get(Long.valueOf(r.param("gid")));
                    JSONObject m = members == null ? null : members.get(uidOfUri(r.param("uri")));
                    if (m == null) {
                        return StubServer.Response.error(404, "IMG/MEMBER_NOT_FOUND", "不在该群组中");
                    }
                    return StubServer.Response.json(m);
                }
            }
        });
        s.route("DELETE", G + "/groups/{gid}/members/{uri}", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                long gid = Long.parseLong(r.param("gid"));
                long uid = uidOfUri(r.param("uri"));
                synchronized (LOCK) {
                    int role = roleOf(gid, me);
                    int target = roleOf(gid, uid);
                    if (target < 0) {
                        return StubServer.Response.error(404, "IMG/MEMBER_NOT_FOUND", "不在该群组中");
                    }
                    if (uid == me) {
                        if (role == 2) {
                            return StubServer.Response.error(403, "IMG/OWNER_CANNOT_QUIT", "群主需先转让群组");
                        }
                        MEMBERS.get(gid).remove(uid);
                        JSONObject notice = new JSONObject();
                        notice.put("uri", String.valueOf(uid));
                        membersChanged(gid, "GRP_MB_QUIT", notice, me);
                    } else {
                        if (role <= target) {
                            return StubServer.Response.error(403, "IMG/NOT_ADMIN_DENIED", "只有权限更高的成员可以移除该成员");
                        }
                        MEMBERS.get(gid).remove(uid);
                        JSONObject notice = new JSONObject();
                        notice.put("members", Collections.singletonList(String.valueOf(uid)));
                        membersChanged(gid, "GRP_MB_REMOVED", notice, me);
                    }
                    return StubServer.Response.status(200);
                }
            }
        });
        s.route("PUT", G + "/groups/{gid}/owner", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                long gid = Long.parseLong(r.param("gid"));
                long uid = uidOfUri(r.json().getString("uri"));
                synchronized (LOCK) {
                    if (roleOf(gid, me) != 2) {
                        return StubServer.Response.error(403, "IMG/NOT_OWNER_DENIED", "只有群主可以转让群组");
                    }
                    if (roleOf(gid, uid) < 0) {
                        return StubServer.Response.error(404, "IMG/MEMBER_NOT_FOUND", "不在该群组中");
                    }
                    MEMBERS.get(gid).get(me).put("role", 0);
                    MEMBERS.get(gid).get(uid).put("role", 2);
                    GROUPS.get(gid).put("owner_uri", String.valueOf(uid));
                    return StubServer.Response.json(groupFor(GROUPS.get(gid), me));
                }
            }
        });
        s.route("POST", G + "/groups/{gid}/requests", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                long gid = Long.parseLong(r.param("gid"));
                synchronized (LOCK) {
                    JSONObject g = GROUPS.get(gid);
                    if (g == null) {
                        return StubServer.Response.error(404, "IMG/GROUP_NOT_FOUND", "群组不存在");
                    }
                    JSONObject answer = new JSONObject();
                    int policy = g.getIntValue("request_policy");
                    if (policy == 2) {
                        return StubServer.Response.error(403, "IMG/REQUEST_REJECTED", "该群组不接受加群申请");
                    }
                    if (policy == 0) {
                        MEMBERS.get(gid).put(me, member(gid, me, 0));
                        JSONObject notice = new JSONObject();
                        notice.put("members", Collections.singletonList(String.valueOf(me)));
                        membersChanged(gid, "GRP_MB_ADDED", notice, me);
                        answer.put("joined", true);
                    } else {
                        Map<Long, String> waiting = JOIN_REQUESTS.get(gid);
                        if (waiting == null) {
                            waiting = new LinkedHashMap<Long, String>();
                            JOIN_REQUESTS.put(gid, waiting);
                        }
                        waiting.put(me, r.json().getString("note"));
                        answer.put("joined", false);
                    }
                    return StubServer.Response.json(answer);
                }
            }
        });
        s.route("POST", G + "/groups/{gid}/requests/{uid}/actions/{action}", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                long gid = Long.parseLong(r.param("gid"));
                long uid = Long.parseLong(r.param("uid"));
                synchronized (LOCK) {
                    if (roleOf(gid, me) < 1) {
                        return StubServer.Response.error(403, "IMG/NOT_ADMIN_DENIED", "只有管理员可以处理申请");
                    }
                    Map<Long, String> waiting = JOIN_REQUESTS.get(gid);
                    if (waiting == null || waiting.remove(uid) == null) {
                        return StubServer.Response.error(404, "IMG/REQUEST_NOT_FOUND", "申请不存在");
                    }
                    if ("approve".equals(r.param("action"))) {
                        MEMBERS.get(gid).put(uid, member(gid, uid, 0));
                        JSONObject notice = new JSONObject();
                        notice.put("members", Collections.singletonList(String.valueOf(uid)));
                        membersChanged(gid, "GRP_MB_ADDED", notice, me);
                    }
                    return StubServer.Response.status(200);
                }
            }
        });
        s.route("POST", G + "/groups/{gid}/invitations/actions/{action}", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                // invitations are answered at once by the stand-in: none wait
                return StubServer.Response.error(404, "IMG/REQUEST_NOT_FOUND", "邀请不存在");
            }
        });
        s.route("GET", G + "/levels/{id}", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                JSONObject o = new JSONObject();
                o.put("level_id", Integer.parseInt(r.param("id")));
                o.put("level_num", 500);
                return StubServer.Response.json(o);
            }
        });
    }

    /**
     * A group another person makes with the members (what that person's client does); its gid.
     * The request policy: 0 anyone joins, 1 the administrators approve, 2 no requests.
     */
    public static long createGroupAs(long owner, String name, int requestPolicy, long... members) {
        synchronized (LOCK) {
            long gid = sNextGid++;
            JSONObject g = new JSONObject(new LinkedHashMap<String, Object>());
            g.put("gid", gid);
            g.put("conv_id", "grp_" + gid);
            g.put("gname", name);
            g.put("owner_uri", String.valueOf(owner));
            g.put("tag", 0);
            g.put("introduction", "");
            g.put("notice", "");
            g.put("request_policy", requestPolicy);
            g.put("invite_policy", 0);
            g.put("msg_config", 0);
            g.put("icon_url", "");
            g.put("level_id", 1);
            g.put("level_num", 1);
            GROUPS.put(gid, g);
            Map<Long, JSONObject> m = new LinkedHashMap<Long, JSONObject>();
            m.put(owner, member(gid, owner, 2));
            List<String> added = new ArrayList<String>();
            for (long uid : members) {
                m.put(uid, member(gid, uid, 0));
                added.add(String.valueOf(uid));
            }
            MEMBERS.put(gid, m);
            CONVS.put("grp_" + gid, new Conv("grp_" + gid, "group", gid));
            JSONObject notice = new JSONObject();
            notice.put("members", added);
            notice.put("operator", String.valueOf(owner));
            membersChanged(gid, "GRP_MB_ADDED", notice, owner);
            return gid;
        }
    }

    /** Adds people to the group as its owner's client does (the members are told). */
    public static void addMembersAs(long actor, long gid, long... uids) {
        synchronized (LOCK) {
            List<String> added = new ArrayList<String>();
            for (long uid : uids) {
                MEMBERS.get(gid).put(uid, member(gid, uid, 0));
                added.add(String.valueOf(uid));
            }
            JSONObject notice = new JSONObject();
            notice.put("members", added);
            notice.put("operator", String.valueOf(actor));
            membersChanged(gid, "GRP_MB_ADDED", notice, actor);
        }
    }

    /** A person asks to join the group (waits for the administrators when the group says so). */
    public static void requestJoinAs(long uid, long gid, String note) {
        synchronized (LOCK) {
            Map<Long, String> waiting = JOIN_REQUESTS.get(gid);
            if (waiting == null) {
                waiting = new LinkedHashMap<Long, String>();
                JOIN_REQUESTS.put(gid, waiting);
            }
            waiting.put(uid, note);
        }
    }

    /** The uids in the group as the server keeps it. */
    public static Set<Long> members(long gid) {
        synchronized (LOCK) {
            Map<Long, JSONObject> m = MEMBERS.get(gid);
            return m == null ? new LinkedHashSet<Long>() : new LinkedHashSet<Long>(m.keySet());
        }
    }

    /** The group as the server keeps it, or null. */
    public static JSONObject group(long gid) {
        synchronized (LOCK) {
            JSONObject g = GROUPS.get(gid);
            return g == null ? null : new JSONObject(new LinkedHashMap<String, Object>(g));
        }
    }

    /** A friend request of one person to another (what the asker's client does). */
    public static void requestFriendAs(long from, long to, String note) {
        synchronized (LOCK) {
            Map<Long, JSONObject> asked = REQUESTS.get(to);
            if (asked == null) {
                asked = new LinkedHashMap<Long, JSONObject>();
                REQUESTS.put(to, asked);
            }
            JSONObject req = new JSONObject(new LinkedHashMap<String, Object>());
            req.put("uri", String.valueOf(from));
            req.put("note", note);
            req.put("friend_group_id", 0);
            req.put("state", -1);
            req.put("time", System.currentTimeMillis());
            asked.put(from, req);
        }
    }

    /** The friend requests waiting for the person: asker uids. */
    public static Set<Long> friendRequests(long to) {
        synchronized (LOCK) {
            Map<Long, JSONObject> asked = REQUESTS.get(to);
            return asked == null ? new LinkedHashSet<Long>() : new LinkedHashSet<Long>(asked.keySet());
        }
    }

    /** The accounts the person follows (psp ids). */
    public static Set<Long> follows(long uid) {
        synchronized (LOCK) {
            Set<Long> f = FOLLOWS.get(uid);
            return f == null ? new LinkedHashSet<Long>() : new LinkedHashSet<Long>(f);
        }
    }

    /** The join requests waiting for a group's administrators: asker uid -> note. */
    public static Map<Long, String> joinRequests(long gid) {
        synchronized (LOCK) {
            Map<Long, String> w = JOIN_REQUESTS.get(gid);
            return w == null ? new LinkedHashMap<Long, String>() : new LinkedHashMap<Long, String>(w);
        }
    }

    // ---- friends (im-friend) ----

    private static Map<Long, JSONObject> friendsOf(long uid) {
        Map<Long, JSONObject> f = FRIENDS.get(uid);
        if (f == null) {
            f = new LinkedHashMap<Long, JSONObject>();
            FRIENDS.put(uid, f);
        }
        return f;
    }

    private static List<String> blacklistOf(long uid) {
        List<String> b = BLACKLIST.get(uid);
        if (b == null) {
            b = new ArrayList<String>();
            BLACKLIST.put(uid, b);
        }
        return b;
    }

    private static List<JSONObject> friendGroupsOf(long uid) {
        List<JSONObject> g = FRIEND_GROUPS.get(uid);
        if (g == null) {
            g = new ArrayList<JSONObject>();
            FRIEND_GROUPS.put(uid, g);
        }
        return g;
    }

    private static JSONObject friend(long uid, long groupId) {
        JSONObject f = new JSONObject(new LinkedHashMap<String, Object>());
        f.put("uri", String.valueOf(uid));
        JSONObject account = UcRoutes.accounts().get(uid);
        f.put("nick_name", account == null ? String.valueOf(uid) : account.getString("nick_name"));
        f.put("remark_name", "");
        f.put("friend_group_id", groupId);
        return f;
    }

    private static void installFriends(StubServer s) {
        s.route("GET", F + "/friends", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                String group = r.param("friend_group_id");
                List<JSONObject> list = new ArrayList<JSONObject>();
                synchronized (LOCK) {
                    for (JSONObject f : friendsOf(me).values()) {
                        if (group == null || group.isEmpty() || group.startsWith("$")
                                || group.equals(String.valueOf(f.getLongValue("friend_group_id")))) {
                            list.add(f);
                        }
                    }
                }
                return items(page(list, r));
            }
        });
        s.route("DELETE", F + "/friends/{uri}", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                long other = uidOfUri(r.param("uri"));
                synchronized (LOCK) {
                    if (friendsOf(me).remove(other) == null) {
                        return StubServer.Response.error(404, "IMF/FRIEND_NOT_FOUND", "不是好友");
                    }
                    friendsOf(other).remove(me);
                }
                return StubServer.Response.status(200);
            }
        });
        s.route("GET", F + "/friends/requests", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                synchronized (LOCK) {
                    Map<Long, JSONObject> asked = REQUESTS.get(me);
                    return items(asked == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(asked.values()));
                }
            }
        });
        s.route("POST", F + "/friends/requests", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                JSONObject body = r.json();
                long other = uidOfUri(body.getString("uri"));
                synchronized (LOCK) {
                    if (other == 0 || other == me || !UcRoutes.accounts().containsKey(other)) {
                        return StubServer.Response.error(400, "IMF/INVALID_USER", "用户不存在");
                    }
                    if (blacklistOf(other).contains(String.valueOf(me))) {
                        return StubServer.Response.error(403, "IMF/IN_BLACKLIST", "对方不接受好友申请");
                    }
                    if (friendsOf(me).containsKey(other)) {
                        return StubServer.Response.error(409, "IMF/ALREADY_FRIEND", "已经是好友");
                    }
                    Map<Long, JSONObject> asked = REQUESTS.get(other);
                    if (asked == null) {
                        asked = new LinkedHashMap<Long, JSONObject>();
                        REQUESTS.put(other, asked);
                    }
                    JSONObject req = new JSONObject(new LinkedHashMap<String, Object>());
                    req.put("uri", String.valueOf(me));
                    req.put("note", body.getString("note") == null ? "" : body.getString("note"));
                    req.put("friend_group_id", body.getLongValue("friend_group_id"));
                    req.put("state", -1);
                    req.put("time", System.currentTimeMillis());
                    asked.put(me, req);
                }
                return StubServer.Response.status(201);
            }
        });
        s.route("POST", F + "/friends/requests/{uri}/actions/{action}", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                long other = uidOfUri(r.param("uri"));
                synchronized (LOCK) {
                    Map<Long, JSONObject> asked = REQUESTS.get(me);
                    JSONObject req = asked == null ? null : asked.remove(other);
                    if (req == null) {
                        return StubServer.Response.error(404, "IMF/REQUEST_NOT_FOUND", "申请不存在");
                    }
                    if ("accept".equals(r.param("action"))) {
                        JSONObject body = r.body.length == 0 ? new JSONObject() : r.json();
                        friendsOf(me).put(other, friend(other, body.getLongValue("friend_group_id")));
                        friendsOf(other).put(me, friend(me, req.getLongValue("friend_group_id")));
                    }
                }
                return StubServer.Response.status(200);
            }
        });
        s.route("DELETE", F + "/friends/requests/{uri}", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                synchronized (LOCK) {
                    Map<Long, JSONObject> asked = REQUESTS.get(me);
                    if (asked == null || asked.remove(uidOfUri(r.param("uri"))) == null) {
                        return StubServer.Response.error(404, "IMF/REQUEST_NOT_FOUND", "申请不存在");
                    }
                }
                return StubServer.Response.status(200);
            }
        });
        s.route("GET", F + "/friend_groups", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                synchronized (LOCK) {
                    return items(new ArrayList<JSONObject>(friendGroupsOf(me)));
                }
            }
        });
        s.route("POST", F + "/friend_groups", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                String name = r.json().getString("name");
                if (name == null || name.trim().isEmpty()) {
                    return StubServer.Response.error(400, "IMF/INVALID_NAME", "名称不能为空");
                }
                synchronized (LOCK) {
                    for (JSONObject g : friendGroupsOf(me)) {
                        if (name.equals(g.getString("name"))) {
                            return StubServer.Response.error(409, "IMF/GROUP_EXISTS", "已存在同名好友分组");
                        }
                    }
                    JSONObject g = new JSONObject(new LinkedHashMap<String, Object>());
                    g.put("id", sNextFriendGroup++);
                    g.put("name", name);
                    friendGroupsOf(me).add(g);
                    return StubServer.Response.json(g);
                }
            }
        });
        s.route("PUT", F + "/friend_groups/{id}", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                synchronized (LOCK) {
                    for (JSONObject g : friendGroupsOf(me)) {
                        if (r.param("id").equals(g.getString("id"))) {
                            g.put("name", r.json().getString("name"));
                            return StubServer.Response.json(g);
                        }
                    }
                }
                return StubServer.Response.error(404, "IMF/GROUP_NOT_FOUND", "好友分组不存在");
            }
        });
        s.route("DELETE", F + "/friend_groups/{id}", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                synchronized (LOCK) {
                    for (JSONObject g : friendGroupsOf(me)) {
                        if (r.param("id").equals(g.getString("id"))) {
                            friendGroupsOf(me).remove(g);
                            for (JSONObject f : friendsOf(me).values()) {
                                if (g.getLongValue("id") == f.getLongValue("friend_group_id")) {
                                    f.put("friend_group_id", 0);
                                }
                            }
                            return StubServer.Response.status(200);
                        }
                    }
                }
                return StubServer.Response.error(404, "IMF/GROUP_NOT_FOUND", "好友分组不存在");
            }
        });
        s.route("GET", F + "/blacklist", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                synchronized (LOCK) {
                    return items(page(new ArrayList<String>(blacklistOf(me)), r));
                }
            }
        });
        s.route("POST", F + "/blacklist", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                String uri = r.json().getString("uri");
                if (uidOfUri(uri) == 0 || uidOfUri(uri) == me) {
                    return StubServer.Response.error(400, "IMF/INVALID_USER", "不能将该用户加入黑名单");
                }
                synchronized (LOCK) {
                    if (!blacklistOf(me).contains(uri)) {
                        blacklistOf(me).add(uri);
                    }
                }
                return StubServer.Response.status(201);
            }
        });
        s.route("DELETE", F + "/blacklist/{uri}", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                synchronized (LOCK) {
                    if (!blacklistOf(me).remove(r.param("uri"))) {
                        return StubServer.Response.error(404, "IMF/NOT_IN_BLACKLIST", "不在黑名单中");
                    }
                }
                return StubServer.Response.status(200);
            }
        });
        s.route("GET", F + "/policies", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                JSONObject o = new JSONObject();
                o.put("org_id", UcRoutes.ORG_ID);
                // 0: a request waits for the person's answer
                o.put("add_friend_policy", 0);
                return StubServer.Response.json(o);
            }
        });
    }

    /** The blacklist the server keeps of the user. */
    public static List<String> blacklist(long uid) {
        synchronized (LOCK) {
            return new ArrayList<String>(blacklistOf(uid));
        }
    }

    /** The friends the server keeps of the user, by uid. */
    public static Set<Long> friends(long uid) {
        synchronized (LOCK) {
            return new LinkedHashSet<Long>(friendsOf(uid).keySet());
        }
    }

    // ---- public accounts (official-account) ----

    private static JSONObject accountFor(JSONObject a, long me) {
        JSONObject copy = new JSONObject(new LinkedHashMap<String, Object>(a));
        Set<Long> f = FOLLOWS.get(me);
        copy.put("followed", f != null && f.contains(a.getLong("psp_id")) ? 1 : 0);
        int count = 0;
        for (Set<Long> s : FOLLOWS.values()) {
            if (s.contains(a.getLong("psp_id"))) {
                count++;
            }
        }
        copy.put("follow_count", count);
        return copy;
    }

    private static void installAccounts(StubServer s) {
        s.route("POST", P + "/official_accounts", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                JSONObject body = r.json();
                return StubServer.Response.json(createAccount(body.getString("psp_name"), body.getString("description")));
            }
        });
        s.route("GET", P + "/subscriptions", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                List<JSONObject> list = new ArrayList<JSONObject>();
                synchronized (LOCK) {
                    Set<Long> f = FOLLOWS.get(me);
                    for (JSONObject a : ACCOUNTS.values()) {
                        if (f != null && f.contains(a.getLong("psp_id"))) {
                            list.add(accountFor(a, me));
                        }
                    }
                }
                return items(list);
            }
        });
        StubServer.Handler follow = new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                long id = Long.parseLong(r.param("id"));
                synchronized (LOCK) {
                    JSONObject a = ACCOUNTS.get(id);
                    if (a == null) {
                        return StubServer.Response.error(404, "PSP/NOT_FOUND", "公众号不存在");
                    }
                    Set<Long> f = FOLLOWS.get(me);
                    if (f == null) {
                        f = new LinkedHashSet<Long>();
                        FOLLOWS.put(me, f);
                    }
                    Conv c = CONVS.get(a.getString("conv_id"));
                    Set<Long> members = c.members();
                    if ("PUT".equals(r.method)) {
                        f.add(id);
                        members.add(me);
                    } else {
                        f.remove(id);
                        members.remove(me);
                    }
                    c.setMembers(members);
                    return StubServer.Response.json(accountFor(a, me));
                }
            }
        };
        s.route("PUT", P + "/subscriptions/{id}", follow);
        s.route("DELETE", P + "/subscriptions/{id}", follow);
        s.route("GET", P + "/official_accounts/actions/search", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                String key = r.param("keyword") == null ? "" : r.param("keyword");
                List<JSONObject> list = new ArrayList<JSONObject>();
                synchronized (LOCK) {
                    for (JSONObject a : ACCOUNTS.values()) {
                        if (a.getString("psp_name").contains(key)) {
                            list.add(accountFor(a, me));
                        }
                    }
                }
                return items(page(list, r));
            }
        });
        s.route("GET", P + "/official_accounts/recommended", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                List<JSONObject> list = new ArrayList<JSONObject>();
                synchronized (LOCK) {
                    Set<Long> f = FOLLOWS.get(me);
                    for (JSONObject a : ACCOUNTS.values()) {
                        if (f == null || !f.contains(a.getLong("psp_id"))) {
                            list.add(accountFor(a, me));
                        }
                    }
                }
                return items(page(list, r));
            }
        });
        s.route("GET", P + "/official_accounts/{id}", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                synchronized (LOCK) {
                    JSONObject a = ACCOUNTS.get(Long.valueOf(r.param("id")));
                    if (a == null) {
                        return StubServer.Response.error(404, "PSP/NOT_FOUND", "公众号不存在");
                    }
                    return StubServer.Response.json(accountFor(a, me));
                }
            }
        });
        s.route("POST", P + "/official_accounts/{id}/sessions", new Signed() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                synchronized (LOCK) {
                    if (!ACCOUNTS.containsKey(Long.valueOf(r.param("id")))) {
                        return StubServer.Response.error(404, "PSP/NOT_FOUND", "公众号不存在");
                    }
                }
                return session("/psp/" + r.param("id"), me);
            }
        });
    }

    // ---- QR-code login channels (im-transfer) and the token clone of the sign-in service ----

    /** Opens a channel as the computer showing the code does; its id is given back. */
    public static String openChannel(String appName, String device) {
        synchronized (LOCK) {
            String id = UUID.randomUUID().toString().replace("-", "");
            JSONObject c = new JSONObject(new LinkedHashMap<String, Object>());
            c.put("channel_id", id);
            c.put("app_name", appName);
            c.put("device", device);
            c.put("state", "waiting");
            CHANNELS.put(id, c);
            return id;
        }
    }

    /** The channel as the computer sees it (state "waiting", "scanned" or "confirmed"; the uid), or null. */
    public static JSONObject channel(String id) {
        synchronized (LOCK) {
            JSONObject c = CHANNELS.get(id);
            return c == null ? null : new JSONObject(new LinkedHashMap<String, Object>(c));
        }
    }

    private static void installChannels(StubServer s) {
        s.route("POST", Q, new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                JSONObject body = r.body.length == 0 ? new JSONObject() : r.json();
                JSONObject o = new JSONObject();
                o.put("channel_id", openChannel(body.getString("app_name"), body.getString("device")));
                return StubServer.Response.json(o);
            }
        });
        s.route("GET", Q + "/{id}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                JSONObject c = channel(r.param("id"));
                return c == null ? StubServer.Response.error(404, "TRANSFER/CHANNEL_NOT_FOUND", "频道不存在")
                        : StubServer.Response.json(c);
            }
        });
        s.route("GET", Q + "/{id}/apps", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                JSONObject c = channel(r.param("id"));
                if (c == null) {
                    return StubServer.Response.error(404, "TRANSFER/CHANNEL_NOT_FOUND", "频道不存在");
                }
                JSONObject o = new JSONObject();
                o.put("errno", 0);
                o.put("message", "");
                o.put("app_name", c.getString("app_name"));
                o.put("device", c.getString("device"));
                return StubServer.Response.json(o);
            }
        });
        s.route("PATCH", Q + "/{id}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                JSONObject body = r.json();
                synchronized (LOCK) {
                    JSONObject c = CHANNELS.get(r.param("id"));
                    if (c == null) {
                        return StubServer.Response.error(404, "TRANSFER/CHANNEL_NOT_FOUND", "频道不存在");
                    }
                    if (!body.containsKey("access_token")) {
                        // the phone scanned the code: the computer shows who
                        c.put("state", "scanned");
                        c.put("uid", body.getLongValue("user_id"));
                        c.put("nick_name", body.getString("nick_name"));
                        return StubServer.Response.status(200);
                    }
                    long uid = UcRoutes.uidOfToken(body.getString("access_token"));
                    if (uid == 0) {
                        return StubServer.Response.error(401, "UC/AUTH_INVALID_TOKEN", "令牌无效");
                    }
                    // the phone confirmed: the computer signs in with the token given
                    c.put("state", "confirmed");
                    c.put("uid", uid);
                    return StubServer.Response.status(200);
                }
            }
        });
        s.route("POST", "/v0.93/tokens/{token}/actions/clone", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                long uid = UcRoutes.uidOfToken(r.param("token"));
                if (uid == 0) {
                    return StubServer.Response.error(401, "UC/AUTH_INVALID_TOKEN", "令牌无效");
                }
                return StubServer.Response.json(UcRoutes.issueToken(uid));
            }
        });
    }
}
