package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The announcement server stand-in, /api/cloudoffice/NoticeApi: the company's notices
 * (drafts 0, published 1, withdrawn 2) with their categories, recipients, pictures and
 * attachments, vote options and votes, comments, who read them and who downloaded each
 * attachment. At most three published notices are pinned: pinning a fourth answers -600 unless
 * the caller confirms (lSure), which unpins the oldest. The caller is the member of the
 * Nd-UcUid header.
 */
public final class NoticeRoutes {

    /** Notices by noticeId, with the server's field names. */
    private static final Map<Long, JSONObject> NOTICES = new LinkedHashMap<Long, JSONObject>();
    private static final Map<Long, JSONObject> TYPES = new LinkedHashMap<Long, JSONObject>();
    /** Comments, votes (noticeId to voter PersonId to voteId), readers and downloaders. */
    private static final Map<Long, List<JSONObject>> REPLIES = new LinkedHashMap<Long, List<JSONObject>>();
    private static final Map<Long, Map<Long, Long>> VOTES = new LinkedHashMap<Long, Map<Long, Long>>();
    private static final Map<Long, Map<Long, Long>> READERS = new LinkedHashMap<Long, Map<Long, Long>>();
    private static final Map<Long, Map<Long, Long>> DOWNLOADS = new LinkedHashMap<Long, Map<Long, Long>>();
    private static final int MAX_TOP = 3;
    private static long sNextId = 1;
    /** Every change gets a later dEndTime than the one before, so the client's sync sees it. */
    private static long sLastTime;

    private NoticeRoutes() {
    }

    static void install(StubServer server) {
        server.route("*", "/api/cloudoffice/NoticeApi/{method}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                synchronized (OrgRoutes.PEOPLE) {
                    OrgRoutes.ensureMembers();
                    seed();
                    return notice(request.param("method").replaceAll("\\.ashx$", ""), request);
                }
            }
        });
    }

    /** The notice of the id as the server holds it, or null. */
    public static JSONObject notice(long id) {
        synchronized (OrgRoutes.PEOPLE) {
            return NOTICES.get(id);
        }
    }

    /** The notice of the title (the latest one), or null. */
    public static JSONObject notice(String title) {
        synchronized (OrgRoutes.PEOPLE) {
            JSONObject found = null;
            for (JSONObject n : NOTICES.values()) {
                if (title.equals(n.getString("sTitle"))) {
                    found = n;
                }
            }
            return found;
        }
    }

    /** The comments of a notice, oldest first. */
    public static List<JSONObject> replies(long id) {
        synchronized (OrgRoutes.PEOPLE) {
            return new ArrayList<JSONObject>(list(REPLIES, id));
        }
    }

    /** How many published notices are pinned. */
    public static int pinned() {
        synchronized (OrgRoutes.PEOPLE) {
            int count = 0;
            for (JSONObject n : NOTICES.values()) {
                if (n.getIntValue("lTop") == 1 && n.getIntValue("lState") == 1 && n.getIntValue("lIsDel") == 0) {
                    count++;
                }
            }
            return count;
        }
    }

    /** Puts in a notice published by the member, as another client would; returns it. */
    public static JSONObject publish(JSONObject member, String title, String content, String range) {
        synchronized (OrgRoutes.PEOPLE) {
            seed();
            JSONObject body = OrgRoutes.row("sTitle", title, "sContent", content, "sToRange", range, "lState", 1,
                    "typeId", TYPES.keySet().iterator().next(), "lIsReply", 1, "lTop", 0);
            return NOTICES.get(save(member, body));
        }
    }

    /**
     * Attaches a file to a notice as the web page would: the file kept on the content server,
     * the attachment pointing at its download; returns the attachment.
     */
    public static JSONObject attach(long noticeId, String name, byte[] data) {
        String dentryId = java.util.UUID.randomUUID().toString();
        int dot = name.lastIndexOf('.');
        synchronized (CRoutes.class) {
            CRoutes.DENTRIES.put(dentryId, OrgRoutes.row("dentry_id", dentryId, "path", "/notice/" + dentryId + "/" + name,
                    "name", name, "type", 1, "inode", OrgRoutes.row("size", data.length, "ext", dot < 0 ? "" : name.substring(dot + 1))));
            CRoutes.DATA.put(dentryId, data);
        }
        synchronized (OrgRoutes.PEOPLE) {
            JSONObject n = NOTICES.get(noticeId);
            JSONObject a = OrgRoutes.row("attachId", sNextId++, "noticeId", noticeId, "sName", name,
                    "sSize", data.length / 1024 + "K", "sPath", "https://cs.office.example/v0.1/download?dentryId=" + dentryId, "lDownload", 0);
            n.getJSONArray("attachList").add(a);
            n.put("lAttachs", n.getJSONArray("attachList").size());
            n.put("dEndTime", now());
            return a;
        }
    }

    private static void seed() {
        if (!TYPES.isEmpty()) {
            return;
        }
        for (String name : new String[]{"行政通知", "人事制度", "企业活动"}) {
            long id = sNextId++;
            TYPES.put(id, OrgRoutes.row("typeId", id, "sTypeName", name));
        }
    }

    private static synchronized long now() {
        sLastTime = Math.max(System.currentTimeMillis(), sLastTime + 1000);
        return sLastTime;
    }

    private static <T> List<T> list(Map<Long, List<T>> map, long id) {
        List<T> l = map.get(id);
        if (l == null) {
            l = new ArrayList<T>();
            map.put(id, l);
        }
        return l;
    }

    private static Map<Long, Long> set(Map<Long, Map<Long, Long>> map, long id) {
        Map<Long, Long> s = map.get(id);
        if (s == null) {
            s = new LinkedHashMap<Long, Long>();
            map.put(id, s);
        }
        return s;
    }

    private static StubServer.Response ok(Object data) {
        return OrgRoutes.ok(data, null);
    }

    private static StubServer.Response code(int code, String error) {
        return StubServer.Response.json(OrgRoutes.row("Code", code, "ErrorMessage", error));
    }

    private static StubServer.Response notice(String method, StubServer.Request r) {
        JSONObject me = OrgRoutes.self(r);
        if (me == null) {
            return code(0, "你不是该企业的成员");
        }
        long personId = me.getLongValue("PersonId");
        long id = OrgRoutes.num(r, "noticeId");
        JSONObject n = NOTICES.get(id);
        if ("MGetaff_noticetypeList".equals(method)) {
            return ok(new JSONArray(new ArrayList<Object>(TYPES.values())));
        }
        if ("MGetaff_noticeList".equals(method)) {
            return list(r, personId);
        }
        if ("MGetPesonRecordList".equals(method)) {
            return records(r);
        }
        if ("MSaveaff_notice".equals(method) || "MModifyaff_notice".equals(method)) {
            JSONObject body = r.json();
            boolean modify = "MModifyaff_notice".equals(method);
            JSONObject old = modify ? NOTICES.get(body.getLongValue("noticeId")) : null;
            if (modify && old == null) {
                return code(0, "公告不存在");
            }
            if (body.getIntValue("lTop") == 1 && body.getIntValue("lState") == 1
                    && (old == null || old.getIntValue("lTop") != 1) && !makeRoomOnTop(body.getBooleanValue("lSure"))) {
                return code(-600, null);
            }
            if (modify) {
                update(old, body);
                return ok(old.getLongValue("noticeId"));
            }
            return ok(save(me, body));
        }
        if (n == null) {
            return code(0, "公告不存在");
        }
        if ("MGetaff_noticeInfo".equals(method)) {
            if (!set(READERS, id).containsKey(personId)) {
                set(READERS, id).put(personId, System.currentTimeMillis());
                n.put("lView", READERS.get(id).size());
            }
            Long voted = set(VOTES, id).get(personId);
            JSONObject notice = view(n, personId);
            return ok(OrgRoutes.row("notice", notice, "attachList", n.getJSONArray("attachList"),
                    "voteList", n.getJSONArray("voteList"), "voteId", voted == null ? 0 : voted));
        }
        if ("MSetaff_noticeTop".equals(method)) {
            boolean top = "true".equalsIgnoreCase(r.param("isTop"));
            if (top && n.getIntValue("lTop") != 1 && !makeRoomOnTop("true".equalsIgnoreCase(r.param("lSure")))) {
                return code(-600, null);
            }
            n.put("lTop", top ? 1 : 0);
            n.put("dEndTime", now());
            return ok(1);
        }
        if ("MSetaff_noticeStatus".equals(method)) {
            int state = (int) OrgRoutes.num(r, "lState");
            if (state == 1 && n.getIntValue("lTop") == 1 && n.getIntValue("lState") != 1
                    && !makeRoomOnTop("true".equalsIgnoreCase(r.param("lSure")))) {
                return code(-600, null);
            }
            n.put("lState", state);
            if (state == 1) {
                n.put("dAddTime", System.currentTimeMillis());
            }
            n.put("dEditTime", System.currentTimeMillis());
            n.put("dEndTime", now());
            return ok(1);
        }
        if ("MSetaff_noticeEffective".equals(method)) {
            n.put("lIsEffective", "true".equalsIgnoreCase(r.param("isEffective")) ? 1 : 0);
            n.put("dEndTime", now());
            return ok(1);
        }
        if ("MDeleteaff_notice".equals(method)) {
            n.put("lIsDel", 1);
            n.put("dEndTime", now());
            return ok(1);
        }
        if ("MSaveaff_noticeVote".equals(method)) {
            long voteId = OrgRoutes.num(r, "voteId");
            if (set(VOTES, id).containsKey(personId)) {
                return code(0, "已投过票");
            }
            for (Object o : n.getJSONArray("voteList")) {
                JSONObject option = (JSONObject) o;
                if (option.getLongValue("voteId") == voteId) {
                    set(VOTES, id).put(personId, voteId);
                    option.put("lLike", option.getIntValue("lLike") + 1);
                    n.put("lVote", VOTES.get(id).size());
                    n.put("dEndTime", now());
                    return ok(1);
                }
            }
            return code(0, "投票项不存在");
        }
        if ("MSaveaff_noticereply".equals(method)) {
            JSONObject reply = OrgRoutes.row("replyId", sNextId++, "noticeId", id, "dAddTime", System.currentTimeMillis(),
                    "sContent", r.param("sContent"), "sPeopleCode", String.valueOf(personId),
                    "sPeopleName", me.getString("SPersonName"));
            list(REPLIES, id).add(reply);
            n.put("lReply", REPLIES.get(id).size());
            n.put("dEndTime", now());
            return ok(1);
        }
        if ("MGetaff_noticereplyList".equals(method)) {
            List<JSONObject> all = new ArrayList<JSONObject>(list(REPLIES, id));
            Collections.reverse(all);
            return page(all, r.param("currPage"), 20);
        }
        if ("MDelnoticeReply".equals(method)) {
            long replyId = OrgRoutes.num(r, "id");
            for (JSONObject reply : list(REPLIES, id)) {
                if (reply.getLongValue("replyId") == replyId) {
                    REPLIES.get(id).remove(reply);
                    n.put("lReply", REPLIES.get(id).size());
                    n.put("dEndTime", now());
                    return ok(1);
                }
            }
            return code(0, "回复不存在");
        }
        if ("MSaveaff_noticeDown".equals(method)) {
            long attachId = OrgRoutes.num(r, "attachId");
            for (Object o : n.getJSONArray("attachList")) {
                JSONObject a = (JSONObject) o;
                if (a.getLongValue("attachId") == attachId) {
                    set(DOWNLOADS, attachId).put(personId, System.currentTimeMillis());
                    a.put("lDownload", DOWNLOADS.get(attachId).size());
                    return ok(1);
                }
            }
            return code(0, "附件不存在");
        }
        return null;
    }

    /** MGetPesonRecordList: typeId 2 who read the notice, 1 who downloaded attachId; already 1 those who did, 0 the others it is for. */
    static StubServer.Response records(StubServer.Request r) {
        JSONObject q = r.json();
        JSONObject n = NOTICES.get(q.getLongValue("noticeId"));
        if (n == null) {
            return code(0, "公告不存在");
        }
        Map<Long, Long> done = q.getIntValue("typeId") == 1 ? set(DOWNLOADS, q.getLongValue("attachId"))
                : set(READERS, n.getLongValue("noticeId"));
        List<JSONObject> people = new ArrayList<JSONObject>();
        for (JSONObject p : OrgRoutes.people().values()) {
            if (OrgRoutes.LEFT.contains(p.getLongValue("PersonId")) || !visible(n, p.getLongValue("PersonId"))) {
                continue;
            }
            Long when = done.get(p.getLongValue("PersonId"));
            if ((when != null) == (q.getIntValue("already") == 1)) {
                people.add(OrgRoutes.row("sPeopleCode", p.getLongValue("PersonId"), "sPeopleName", p.getString("SPersonName"),
                        "dAddTime", when == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(when)));
            }
        }
        return page(people, q.getString("currPage"), q.containsKey("pageSize") ? q.getIntValue("pageSize") : 20);
    }

    private static StubServer.Response page(List<JSONObject> all, String currPage, int size) {
        int page = currPage == null || currPage.isEmpty() ? 1 : Integer.parseInt(currPage);
        List<JSONObject> part = new ArrayList<JSONObject>();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            part.add(all.get(i));
        }
        return StubServer.Response.json(OrgRoutes.row("Code", 1, "Data", part, "Total", all.size()));
    }

    /** Unpins the oldest pinned notice when confirmed and three are pinned; false when the caller must confirm. */
    private static boolean makeRoomOnTop(boolean sure) {
        List<JSONObject> pinned = new ArrayList<JSONObject>();
        for (JSONObject n : NOTICES.values()) {
            if (n.getIntValue("lTop") == 1 && n.getIntValue("lState") == 1 && n.getIntValue("lIsDel") == 0) {
                pinned.add(n);
            }
        }
        if (pinned.size() < MAX_TOP) {
            return true;
        }
        if (!sure) {
            return false;
        }
        pinned.get(0).put("lTop", 0);
        pinned.get(0).put("dEndTime", now());
        return true;
    }

    private static long save(JSONObject me, JSONObject body) {
        long id = sNextId++;
        long time = System.currentTimeMillis();
        JSONObject dep = OrgRoutes.departments().get(me.getLongValue("LDepCode"));
        JSONObject n = OrgRoutes.row("noticeId", id, "comId", OrgRoutes.COM_ID,
                "sPeopleCode", String.valueOf(me.getLongValue("PersonId")), "sPeopleName", me.getString("SPersonName"),
                "sDeptName", dep == null ? "" : dep.getString("DepName"), "dAddTime", time, "lIsDel", 0,
                "lIsEffective", 1, "lReply", 0, "lView", 0, "lVote", 0, "sTitle", "", "sContent", "", "sAutoGraphs", "",
                "sToRange", "", "sVoteTitle", "", "sTypeName", "", "voteList", new JSONArray(),
                "attachList", new JSONArray());
        NOTICES.put(id, n);
        update(n, body);
        return id;
    }

    /** Takes the posted fields; vote options and attachments by their edit mark. */
    private static void update(JSONObject n, JSONObject body) {
        for (String key : new String[]{"sTitle", "sContent", "sAutoGraphs", "typeId", "lTop", "lIsReply", "lIsSendSms",
                "sToRange", "sVoteTitle", "lState"}) {
            if (body.get(key) != null) {
                n.put(key, body.get(key));
            }
        }
        JSONObject type = TYPES.get(n.getLongValue("typeId"));
        n.put("sTypeName", type == null ? "" : type.getString("sTypeName"));
        JSONArray votes = body.getJSONArray("voteList");
        if (body.containsKey("sVoteTitle") && (body.getString("sVoteTitle") == null || body.getString("sVoteTitle").isEmpty())) {
            n.put("voteList", new JSONArray());
        } else if (votes != null) {
            JSONArray kept = new JSONArray();
            for (Object o : votes) {
                JSONObject v = (JSONObject) o;
                if ("del".equals(v.getString("edit"))) {
                    continue;
                }
                if (v.getLongValue("voteId") == 0) {
                    v = OrgRoutes.row("voteId", sNextId++, "noticeId", n.getLongValue("noticeId"), "sTitle", v.getString("sTitle"), "lLike", 0);
                }
                kept.add(v);
            }
            n.put("voteList", kept);
        }
        JSONArray attachments = body.getJSONArray("attachList");
        if (attachments != null) {
            JSONArray kept = new JSONArray();
            for (Object o : n.getJSONArray("attachList")) {
                kept.add(o);
            }
            for (Object o : attachments) {
                JSONObject a = (JSONObject) o;
                if ("add".equals(a.getString("edit"))) {
                    kept.add(OrgRoutes.row("attachId", sNextId++, "noticeId", n.getLongValue("noticeId"), "sName", a.getString("sName"),
                            "sSize", a.getString("sSize"), "sPath", a.getString("sPath"), "lDownload", 0));
                } else if ("del".equals(a.getString("edit"))) {
                    for (int i = kept.size() - 1; i >= 0; i--) {
                        if (kept.getJSONObject(i).getLongValue("attachId") == a.getLongValue("attachId")) {
                            kept.remove(i);
                        }
                    }
                }
            }
            n.put("attachList", kept);
        }
        n.put("lAttachs", n.getJSONArray("attachList").size());
        n.put("lSendCount", recipients(n));
        n.put("dEditTime", System.currentTimeMillis());
        n.put("dEndTime", now());
    }

    private static int recipients(JSONObject n) {
        int count = 0;
        for (JSONObject p : OrgRoutes.people().values()) {
            if (!OrgRoutes.LEFT.contains(p.getLongValue("PersonId")) && visible(n, p.getLongValue("PersonId"))) {
                count++;
            }
        }
        return count;
    }

    /** sToRange "all", or the comma-separated PersonIds it is for. */
    private static boolean visible(JSONObject n, long personId) {
        String range = n.getString("sToRange");
        if ("all".equals(range)) {
            return true;
        }
        Set<String> ids = new HashSet<String>();
        if (range != null) {
            for (String s : range.split(",")) {
                ids.add(s.trim());
            }
        }
        return ids.contains(String.valueOf(personId));
    }

    /** The notice as the caller sees it: lRead is theirs. */
    private static JSONObject view(JSONObject n, long personId) {
        JSONObject v = new JSONObject(new LinkedHashMap<String, Object>(n));
        v.put("lRead", set(READERS, n.getLongValue("noticeId")).containsKey(personId) ? 1 : 0);
        return v;
    }

    /**
     * The caller's notices: their own drafts (lState 0), the others they may see (published ones
     * for them; all for the company's administrator). Filters: lState, sKeyWord (title or
     * content), typeId (-1 none), lread, timeStart (changed since, for the sync, which also asks
     * for deleted ones with lIsDel -1). Order: pinned first, then newest; the sync's orderBy
     * dEndTime gives oldest change first. Pages of pageSize (20).
     */
    private static StubServer.Response list(StubServer.Request r, long personId) {
        JSONObject rule = OrgRoutes.userRule(OrgRoutes.uid(r));
        boolean admin = rule != null && rule.getBooleanValue("IsAdmin");
        String state = r.param("lState");
        String keyword = r.param("sKeyWord");
        String type = r.param("typeId");
        String read = r.param("lread");
        String timeStart = r.param("timeStart");
        boolean withDeleted = "-1".equals(r.param("lIsDel"));
        final boolean byChange = "dEndTime".equals(r.param("orderBy"));
        long since = 0;
        try {
            since = timeStart == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timeStart).getTime();
        } catch (Exception e) {
            since = 0;
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject n : NOTICES.values()) {
            boolean own = String.valueOf(personId).equals(n.getString("sPeopleCode"));
            int s = n.getIntValue("lState");
            if (n.getIntValue("lIsDel") == 1 && !withDeleted) {
                continue;
            }
            if (s == 0 ? !own : !(admin || own || (s == 1 && visible(n, personId)))) {
                continue;
            }
            if (state != null && !state.isEmpty() && s != Integer.parseInt(state)) {
                continue;
            }
            if (keyword != null && !keyword.isEmpty() && !(String.valueOf(n.getString("sTitle")).contains(keyword)
                    || String.valueOf(n.getString("sContent")).contains(keyword))) {
                continue;
            }
            if (type != null && !type.isEmpty() && n.getLongValue("typeId") != (Long.parseLong(type) < 0 ? 0 : Long.parseLong(type))) {
                continue;
            }
            JSONObject v = view(n, personId);
            if (read != null && !read.isEmpty() && !"-1".equals(read) && v.getIntValue("lRead") != Integer.parseInt(read)) {
                continue;
            }
            if (v.getLongValue("dEndTime") < since) {
                continue;
            }
            found.add(v);
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                if (byChange) {
                    return Long.compare(a.getLongValue("dEndTime"), b.getLongValue("dEndTime"));
                }
                int top = b.getIntValue("lTop") - a.getIntValue("lTop");
                return top != 0 ? top : Long.compare(b.getLongValue("dAddTime"), a.getLongValue("dAddTime"));
            }
        });
        String size = r.param("pageSize");
        return page(found, r.param("currPage"), size == null || size.isEmpty() ? 20 : Integer.parseInt(size));
    }
}
