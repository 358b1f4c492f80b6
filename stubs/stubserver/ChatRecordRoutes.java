package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in of the CRM's communication records, under /crm/api/comm: the records of
 * a company (saved, updated, read, deleted, listed with their theme, way, owner and date filters,
 * and by the customer, contact, business or contract they belong to), their comments, and the
 * company's tags (dims: 1 themes, 2 ways, 3 places, 4 content tags; each company starts with the
 * system themes and ways, and its people add and delete their own). The caller is the person of
 * the signed headers (ContractRoutes.who). Everything is kept in memory.
 */
public final class ChatRecordRoutes {

    private static final String TIME = "yyyy-MM-dd'T'HH:mm:ss";
    /** The record's relation type (ifrom) that a relation page type names: 1 customer, 2 contact, 3 business, 4 contract. */
    private static final int[] IFROM_OF_TYPE = {0, 1, 3, 2, 4};

    private static final Map<Long, JSONObject> RECORDS = new LinkedHashMap<Long, JSONObject>();
    private static final Map<Long, JSONObject> COMMENTS = new LinkedHashMap<Long, JSONObject>();
    /** Tags by company id, each with themeId, type, sthemeName, userDef, loperator. */
    private static final Map<Long, List<JSONObject>> DIMS = new LinkedHashMap<Long, List<JSONObject>>();
    private static long sNextId = 1;

    private ChatRecordRoutes() {
    }

    /** A copy of the stored record whose content is the text, or null. */
    public static synchronized JSONObject byContent(String content) {
        for (JSONObject c : RECORDS.values()) {
            if (content.equals(c.getString("scommContent"))) {
                return (JSONObject) c.clone();
            }
        }
        return null;
    }

    /** Puts in a record that another colleague of the company wrote (theme and way by id). */
    public static synchronized void addRecord(long comId, long personId, String personName, String content,
            long themeId, long wayId) {
        JSONObject record = new JSONObject(new LinkedHashMap<String, Object>());
        long id = sNextId++;
        record.put("commId", id);
        record.put("comId", comId);
        record.put("loperator", personId);
        record.put("soperatorName", personName);
        record.put("daddTime", now());
        JSONObject body = new JSONObject();
        body.put("scommContent", content);
        body.put("themeId", themeId);
        body.put("wayId", wayId);
        body.put("dcommDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        fill(record, body);
        RECORDS.put(id, record);
    }

    /** Copies of the records about the relation (ifrom 1 customer, 2 business, 3 contact, 4 contract, and its id), newest first, with their comment counts. */
    static synchronized List<JSONObject> about(int ifrom, long id) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject c : RECORDS.values()) {
            if (relatedTo(ifrom, id).keeps(c)) {
                found.add(0, view(c, new JSONObject()));
            }
        }
        return found;
    }

    /** The comments of the record, oldest first. */
    public static synchronized List<String> comments(long commId) {
        List<String> texts = new ArrayList<String>();
        for (JSONObject c : COMMENTS.values()) {
            if (c.getLongValue("commId") == commId) {
                texts.add(c.getString("scmtContent"));
            }
        }
        return texts;
    }

    private static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    private static List<JSONObject> dims(long comId) {
        List<JSONObject> all = DIMS.get(comId);
        if (all == null) {
            all = new ArrayList<JSONObject>();
            List<List<String>> system = Arrays.asList(Arrays.asList("产品介绍", "需求沟通", "商务洽谈", "售后回访"),
                    Arrays.asList("电话", "面谈", "邮件", "微信", "QQ"));
            for (int type = 1; type <= system.size(); type++) {
                for (String name : system.get(type - 1)) {
                    all.add(dim(comId, type, name, false, 0));
                }
            }
            DIMS.put(comId, all);
        }
        return all;
    }

    private static JSONObject dim(long comId, int type, String name, boolean userDef, long operator) {
        JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
        d.put("themeId", sNextId++);
        d.put("comId", comId);
        d.put("type", type);
        d.put("sthemeName", name);
        d.put("userDef", userDef);
        d.put("loperator", operator);
        d.put("daddTime", now());
        return d;
    }

    private static JSONArray dimsOf(long comId, int type) {
        JSONArray a = new JSONArray();
        for (JSONObject d : dims(comId)) {
            if (d.getIntValue("type") == type) {
                a.add(d);
            }
        }
        return a;
    }

    /** The record as the caller sees it: the edit (4001) and delete (4002) rights are its author's. */
    private static JSONObject view(JSONObject record, JSONObject me) {
        JSONObject v = (JSONObject) record.clone();
        boolean mine = record.getLongValue("loperator") == me.getLongValue("personId");
        v.put("oprPri", mine ? Arrays.asList("4001", "4002") : new ArrayList<String>());
        int n = 0;
        for (JSONObject c : COMMENTS.values()) {
            if (c.getLongValue("commId") == record.getLongValue("commId")) {
                n++;
            }
        }
        v.put("commentCnt", n);
        return v;
    }

    /** The company's records, newest first, that the filter keeps. */
    private static List<JSONObject> records(JSONObject me, Filter filter) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject c : RECORDS.values()) {
            if (c.getLongValue("comId") == me.getLongValue("comId") && filter.keeps(c)) {
                found.add(0, view(c, me));
            }
        }
        return found;
    }

    private interface Filter {
        boolean keeps(JSONObject record);
    }

    private static boolean listed(String ids, long id) {
        return ids == null || ids.isEmpty() || Arrays.asList(ids.split(",")).contains(String.valueOf(id));
    }

    /** Keeps the records of the relation type (ifrom) that name the id. */
    private static Filter relatedTo(final int ifrom, final long id) {
        return new Filter() {
            @Override
            public boolean keeps(JSONObject record) {
                if (record.getIntValue("ifrom") != ifrom) {
                    return false;
                }
                for (Object o : record.getJSONArray("relaList")) {
                    if (((JSONObject) o).getLongValue("ifromId") == id) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    private static StubServer.Response page(List<JSONObject> all, StubServer.Request r) {
        int index = Math.max(1, parse(r.query.get("pageindex"), 1));
        int size = Math.max(1, parse(r.query.get("pagesize"), 10));
        JSONArray page = new JSONArray();
        for (int i = (index - 1) * size; i < all.size() && i < index * size; i++) {
            page.add(all.get(i));
        }
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        o.put("code", 1);
        o.put("data", page);
        o.put("totalRecord", all.size());
        return StubServer.Response.json(o);
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Copies the saved fields of the body into the record; relations get their ids. */
    private static void fill(JSONObject record, JSONObject body) {
        for (String key : Arrays.asList("dcommDate", "scommInterval", "themeId", "sthemeName", "wayId", "swayName",
                "sposition", "lat", "lng", "scommContent", "picList", "voiceList", "ifrom", "spartIn", "slinkName",
                "slinkId", "partList")) {
            Object value = body.get(key);
            if (value == null) {
                value = key.endsWith("List") ? new JSONArray() : key.startsWith("s") ? "" : null;
            }
            record.put(key, value);
        }
        String date = body.getString("dcommDate");
        if (date != null && !date.contains("T")) {
            record.put("dcommDate", date + "T00:00:00");
        }
        JSONArray relas = new JSONArray();
        JSONArray given = body.getJSONArray("relaList");
        for (int i = 0; given != null && i < given.size(); i++) {
            JSONObject rela = (JSONObject) given.getJSONObject(i).clone();
            rela.put("relaId", sNextId++);
            rela.put("commId", record.get("commId"));
            rela.put("comId", record.get("comId"));
            rela.put("isDel", 0);
            rela.put("daddTime", record.get("daddTime"));
            relas.add(rela);
        }
        record.put("relaList", relas);
    }

    private abstract static class Call implements StubServer.Handler {
        @Override
        public StubServer.Response handle(StubServer.Request r) throws Exception {
            JSONObject me = ContractRoutes.who(r);
            if (me == null) {
                return SelectRoutes.fail("未登录");
            }
            synchronized (ChatRecordRoutes.class) {
                return call(r, me);
            }
        }

        abstract StubServer.Response call(StubServer.Request r, JSONObject me) throws Exception;
    }

    static void install(StubServer s) {
        String base = "/crm/api/comm/";
        s.route("GET", base + "getCommDim", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                return SelectRoutes.ok(dimsOf(me.getLongValue("comId"), parse(r.query.get("type"), 0)));
            }
        });
        s.route("POST", base + "saveCommDim", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject body = r.json();
                int type = body.getIntValue("type");
                String name = body.getString("sthemeName");
                if (name == null || name.trim().isEmpty()) {
                    return SelectRoutes.fail("标签名称不能为空");
                }
                for (Object o : dimsOf(me.getLongValue("comId"), type)) {
                    if (name.equals(((JSONObject) o).getString("sthemeName"))) {
                        return SelectRoutes.fail("该标签已存在");
                    }
                }
                JSONObject added = dim(me.getLongValue("comId"), type, name, true, me.getLongValue("personId"));
                dims(me.getLongValue("comId")).add(added);
                // the forms take the answer's first item as the tag just added
                return SelectRoutes.ok(new JSONArray(new ArrayList<Object>(Arrays.asList(added))));
            }
        });
        s.route("GET", base + "deleteCommDimById", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                long id = Long.parseLong(r.query.get("themeId"));
                for (JSONObject d : dims(me.getLongValue("comId"))) {
                    if (d.getLongValue("themeId") == id && d.getBooleanValue("userDef")) {
                        dims(me.getLongValue("comId")).remove(d);
                        return SelectRoutes.ok(null);
                    }
                }
                return SelectRoutes.fail("标签不存在");
            }
        });
        s.route("POST", base + "saveCommunication", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject body = r.json();
                if (body.getString("scommContent") == null || body.getLongValue("themeId") == 0) {
                    return SelectRoutes.fail("参数错误");
                }
                JSONObject record = new JSONObject(new LinkedHashMap<String, Object>());
                long id = sNextId++;
                record.put("commId", id);
                record.put("comId", me.getLongValue("comId"));
                record.put("loperator", me.getLongValue("personId"));
                record.put("soperatorName", me.getString("personName"));
                record.put("daddTime", now());
                record.put("isDel", 0);
                fill(record, body);
                RECORDS.put(id, record);
                return SelectRoutes.ok(null);
            }
        });
        s.route("POST", base + "updateCommunication", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject body = r.json();
                JSONObject record = RECORDS.get(body.getLongValue("commId"));
                if (record == null || record.getLongValue("comId") != me.getLongValue("comId")) {
                    return SelectRoutes.fail("沟通记录不存在");
                }
                if (record.getLongValue("loperator") != me.getLongValue("personId")) {
                    return SelectRoutes.fail("没有编辑权限");
                }
                fill(record, body);
                return SelectRoutes.ok(null);
            }
        });
        s.route("GET", base + "getCommunicationById", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject record = RECORDS.get(Long.parseLong(r.query.get("commId")));
                if (record == null || record.getLongValue("comId") != me.getLongValue("comId")) {
                    return SelectRoutes.fail("沟通记录不存在");
                }
                return SelectRoutes.ok(Arrays.asList(view(record, me)));
            }
        });
        s.route("GET", base + "deleteCommunicationById", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject record = RECORDS.get(Long.parseLong(r.query.get("commId")));
                if (record == null || record.getLongValue("loperator") != me.getLongValue("personId")) {
                    return SelectRoutes.fail("没有删除权限");
                }
                RECORDS.remove(record.getLongValue("commId"));
                return SelectRoutes.ok(null);
            }
        });
        s.route("GET", base + "getCommunicationByAll", new Call() {
            @Override
            StubServer.Response call(final StubServer.Request r, JSONObject me) {
                return page(records(me, new Filter() {
                    @Override
                    public boolean keeps(JSONObject c) {
                        String day = c.getString("dcommDate") == null ? "" : c.getString("dcommDate").split("T")[0];
                        String from = r.query.get("dcommDateBeg");
                        String to = r.query.get("dcommDateEnd");
                        return listed(r.query.get("themeIds"), c.getLongValue("themeId"))
                                && listed(r.query.get("wayIds"), c.getLongValue("wayId"))
                                && listed(r.query.get("owners"), c.getLongValue("loperator"))
                                && (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
                    }
                }), r);
            }
        });
        s.route("GET", base + "getCommunicationOwner", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                Map<Long, JSONObject> owners = new LinkedHashMap<Long, JSONObject>();
                for (JSONObject c : RECORDS.values()) {
                    if (c.getLongValue("comId") != me.getLongValue("comId")) {
                        continue;
                    }
                    JSONObject o = owners.get(c.getLongValue("loperator"));
                    if (o == null) {
                        o = new JSONObject(new LinkedHashMap<String, Object>());
                        o.put("lowner", c.getLongValue("loperator"));
                        o.put("sownerName", c.getString("soperatorName"));
                        o.put("totals", 0);
                        owners.put(c.getLongValue("loperator"), o);
                    }
                    o.put("totals", o.getIntValue("totals") + 1);
                }
                return SelectRoutes.ok(new ArrayList<JSONObject>(owners.values()));
            }
        });
        s.route("GET", base + "getPriCommRelaById", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                int type = parse(r.query.get("type"), 0);
                if (type < 1 || type >= IFROM_OF_TYPE.length) {
                    return SelectRoutes.fail("参数错误");
                }
                return page(records(me, relatedTo(IFROM_OF_TYPE[type], Long.parseLong(r.query.get("id")))), r);
            }
        });
        installRelated(s, base + "busscomm/{id}", 2);
        installRelated(s, base + "custcomm/{id}", 1);
        installRelated(s, base + "contrComm/{id}", 4);
        s.route("GET", base + "getCommCommentByCommId", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                long commId = Long.parseLong(r.query.get("commId"));
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject c : COMMENTS.values()) {
                    if (c.getLongValue("commId") == commId) {
                        JSONObject v = (JSONObject) c.clone();
                        v.put("delPri", c.getLongValue("loperator") == me.getLongValue("personId") ? 1 : 0);
                        found.add(0, v);
                    }
                }
                return page(found, r);
            }
        });
        s.route("POST", base + "saveCommComment", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject body = r.json();
                String text = body.getString("scmtContent");
                if (!RECORDS.containsKey(body.getLongValue("commId"))) {
                    return SelectRoutes.fail("沟通记录不存在");
                }
                if (text == null || text.trim().isEmpty()) {
                    return SelectRoutes.fail("评论内容不能为空");
                }
                JSONObject c = new JSONObject(new LinkedHashMap<String, Object>());
                c.put("cmtId", sNextId++);
                c.put("comId", me.getLongValue("comId"));
                c.put("commId", body.getLongValue("commId"));
                c.put("scmtContent", text);
                c.put("loperator", me.getLongValue("personId"));
                c.put("soperatorName", me.getString("personName"));
                c.put("daddTime", now());
                COMMENTS.put(c.getLongValue("cmtId"), c);
                return SelectRoutes.ok(Arrays.asList(c));
            }
        });
        s.route("GET", base + "deleteCommCommentById", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject c = COMMENTS.get(Long.parseLong(r.query.get("cmtId")));
                if (c == null || c.getLongValue("loperator") != me.getLongValue("personId")) {
                    return SelectRoutes.fail("没有删除权限");
                }
                COMMENTS.remove(c.getLongValue("cmtId"));
                return SelectRoutes.ok(null);
            }
        });
    }

    private static void installRelated(StubServer s, String path, final int ifrom) {
        s.route("GET", path, new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                return page(records(me, relatedTo(ifrom, Long.parseLong(r.pathParams.get("id")))), r);
            }
        });
    }
}
