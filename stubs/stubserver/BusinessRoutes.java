package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the business opportunity server: businesses with their owner, followers,
 * contacts (linkmen), attachments and trend, kept in memory. The new-style detail calls
 * /crm/api/bussiness/* (answers the data itself, an HTTP error when refused); the list screens and the contracts call
 * /crm/api/bussinessInfo/*. Every business is also offered to the pickers (SelectRoutes type 3).
 */
public final class BusinessRoutes {

    private static final String B = "/crm/api/bussiness/";
    private static final Map<Long, JSONObject> BUSINESSES = new LinkedHashMap<Long, JSONObject>();
    private static long sNextId = 1;
    private static long sNextTrend = 1;

    private BusinessRoutes() {
    }

    /** Adds a business of the owner for the customer; its id. */
    public static synchronized long add(long ownerId, String name, long customId, String customName, int stage) {
        JSONObject b = new JSONObject(new LinkedHashMap<String, Object>());
        long id = sNextId++;
        b.put("bussId", id);
        b.put("sBussName", name);
        b.put("customId", customId);
        b.put("sCustomName", customName);
        b.put("lSalesStage", stage);
        b.put("lSalesAmount", 0d);
        b.put("dFinishDate", System.currentTimeMillis());
        b.put("lChanceType", 0);
        b.put("lBussSource", 0);
        b.put("sRemark", "");
        b.put("lOwnerPesonId", ownerId);
        b.put("lOwnerPesonName", name(ownerId));
        b.put("followers", new JSONArray());
        b.put("links", new JSONArray());
        b.put("attachs", new JSONArray());
        b.put("trends", new JSONArray());
        b.put("teams", new JSONArray());
        BUSINESSES.put(id, b);
        changed(b, ownerId, "创建了商机");
        return id;
    }

    /** The live business of the name, or null. */
    public static synchronized JSONObject find(String name) {
        for (JSONObject b : BUSINESSES.values()) {
            if (name.equals(b.getString("sBussName"))) {
                return b;
            }
        }
        return null;
    }

    /** The customer's businesses: their count and the sum of their amounts. */
    static synchronized double[] ofCustomer(long customId) {
        double[] n = new double[2];
        for (JSONObject b : BUSINESSES.values()) {
            if (b.getLongValue("customId") == customId) {
                n[0]++;
                n[1] += b.getDoubleValue("lSalesAmount");
            }
        }
        return n;
    }

    /** The customer's businesses as its CRM card counts them: all, those still followed, this month's won and next month's expected amounts. */
    static synchronized JSONObject statistics(long customId) {
        java.text.SimpleDateFormat month = new java.text.SimpleDateFormat("yyyy-MM");
        java.util.Calendar next = java.util.Calendar.getInstance();
        next.add(java.util.Calendar.MONTH, 1);
        int count = 0;
        int tracking = 0;
        double won = 0;
        double expected = 0;
        for (JSONObject b : BUSINESSES.values()) {
            if (b.getLongValue("customId") == customId) {
                String due = month.format(new java.util.Date(b.getLongValue("dFinishDate")));
                count++;
                tracking += b.getIntValue("lSalesStage") < 5 ? 1 : 0;
                won += b.getIntValue("lSalesStage") == 5 && due.equals(month.format(new java.util.Date())) ? b.getDoubleValue("lSalesAmount") : 0;
                expected += b.getIntValue("lSalesStage") < 5 && due.equals(month.format(next.getTime())) ? b.getDoubleValue("lSalesAmount") : 0;
            }
        }
        return CrmRoutes.row("lBussinessCount", count, "lTrackingCount", String.valueOf(tracking),
                "lCurrentMonthSalesAmount", java.math.BigDecimal.valueOf(won).stripTrailingZeros().toPlainString(),
                "lNextMonthSalesAmount", java.math.BigDecimal.valueOf(expected).stripTrailingZeros().toPlainString());
    }

    /** The customers that have businesses. */
    static synchronized java.util.Set<Long> customers() {
        java.util.Set<Long> ids = new java.util.HashSet<Long>();
        for (JSONObject b : BUSINESSES.values()) {
            ids.add(b.getLongValue("customId"));
        }
        return ids;
    }

    /** The live business of the id, or null. */
    public static synchronized JSONObject get(long id) {
        return BUSINESSES.get(id);
    }

    /** Gives the business a contact (linkman) of its customer; the contact's id. */
    public static synchronized long addLink(long bussId, String name, String mobile) {
        JSONObject l = new JSONObject(new LinkedHashMap<String, Object>());
        long id = sNextTrend++;
        l.put("linkId", id);
        l.put("sLinkName", name);
        l.put("sMainMobPhone", mobile);
        l.put("sAtPost", 1);
        l.put("bussId", bussId);
        BUSINESSES.get(bussId).getJSONArray("links").add(l);
        return id;
    }

    /** Gives the business an attachment at the url; the attachment's id. */
    public static synchronized long addAttach(long bussId, String name, String url, long size) {
        JSONObject a = new JSONObject(new LinkedHashMap<String, Object>());
        long id = sNextTrend++;
        a.put("attachId", id);
        a.put("sName", name);
        a.put("sPath", url);
        a.put("lSize", size);
        a.put("dAddTime", System.currentTimeMillis());
        a.put("sPesonName", BUSINESSES.get(bussId).getString("lOwnerPesonName"));
        a.put("laddPId", BUSINESSES.get(bussId).getLongValue("lOwnerPesonId"));
        a.put("sType", "file");
        BUSINESSES.get(bussId).getJSONArray("attachs").add(a);
        return id;
    }

    static String name(long personId) {
        JSONObject p = OrgRoutes.people().get(personId);
        return p == null ? "" : p.getString("SPersonName");
    }

    /** Records a trend of the business and offers it to the pickers. */
    private static void changed(JSONObject b, long personId, String content) {
        JSONObject t = new JSONObject(new LinkedHashMap<String, Object>());
        t.put("trendId", sNextTrend++);
        t.put("dAddTime", System.currentTimeMillis());
        t.put("sPesonName", name(personId));
        t.put("sContent", content);
        b.getJSONArray("trends").add(0, t);
        JSONObject item = new JSONObject(new LinkedHashMap<String, Object>());
        item.put("id", b.getLongValue("bussId"));
        item.put("name", b.getString("sBussName"));
        item.put("customerId", b.getLongValue("customId"));
        item.put("customerName", b.getString("sCustomName"));
        item.put("ownerId", b.getLongValue("lOwnerPesonId"));
        item.put("ownerName", b.getString("lOwnerPesonName"));
        item.put("lsalesStage", b.getIntValue("lSalesStage"));
        SelectRoutes.put(3, item);
        SelectRoutes.log(3, b.getLongValue("bussId"), personId, name(personId), content);
    }

    private static JSONObject info(JSONObject b) {
        JSONObject i = new JSONObject(new LinkedHashMap<String, Object>());
        for (String k : new String[]{"bussId", "sBussName", "customId", "sCustomName", "lSalesAmount", "lSalesStage",
                "dFinishDate", "lChanceType", "lBussSource", "sRemark", "lOwnerPesonId", "lOwnerPesonName"}) {
            i.put(k, b.get(k));
        }
        return i;
    }

    private static JSONObject rights(JSONObject b, long me) {
        boolean owner = b.getLongValue("lOwnerPesonId") == me;
        JSONObject p = new JSONObject(new LinkedHashMap<String, Object>());
        for (String k : new String[]{"addlinkemanflag", "delbusinessflag", "transferbusinessflag", "editbusinessflag",
                "visitCustomerPageFlag", "delBusinessAttachFlag", "delBusinessLinkManFlag", "createLinkmanflag"}) {
            p.put(k, owner);
        }
        return p;
    }

    /** The new-style answer: the data itself. */
    static StubServer.Response ok(Object data) {
        return StubServer.Response.json(data);
    }

    /** The new-style refusal: an HTTP error with the message. */
    static StubServer.Response fail(String msg) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        o.put("code", "FORBIDDEN");
        o.put("message", msg);
        return StubServer.Response.json(403, o);
    }

    private static JSONObject fluent(JSONObject o, String key, Object value) {
        o.put(key, value);
        return o;
    }

    private static JSONObject done(String message) {
        JSONObject m = new JSONObject(new LinkedHashMap<String, Object>());
        m.put("success", 1);
        m.put("message", message);
        return m;
    }

    /** Answers with the business the request names, for its caller, under the class lock. */
    private abstract static class Call implements StubServer.Handler {
        @Override
        public StubServer.Response handle(StubServer.Request r) throws Exception {
            JSONObject me = ContractRoutes.who(r);
            if (me == null) {
                return fail("AUTH_INVALID");
            }
            String id = r.param("bussId");
            synchronized (BusinessRoutes.class) {
                JSONObject b = id == null ? null : BUSINESSES.get(Long.parseLong(id));
                if (id != null && b == null) {
                    return fail("商机不存在");
                }
                return answer(r, b, me.getLongValue("personId"));
            }
        }

        abstract StubServer.Response answer(StubServer.Request r, JSONObject b, long me);
    }

    private static final String A = "/crm/api/bussinessInfo/";
    private static final String[] STAGES = {"初步接洽", "需求确定", "方案报价", "商务谈判", "赢单", "输单"};
    /** The win rate (per cent) of each sales stage, which the forms show beside it (sdimSurName). */
    private static final int[] RATES = {10, 30, 50, 70, 100, 0};
    /** The company's business sources and tags, which the form offers and a business keeps by id. */
    private static final String[] SOURCES = {"客户介绍", "电话营销", "展会", "网络推广"};
    private static final String[] TAGS = {"重点项目", "老客户复购", "招投标"};

    /** The dims of the type (1 stages, 2 sources, 3 tags) as the forms read them: dimId from 1, name and surname. */
    private static JSONArray dims(int type, String[] names) {
        JSONArray a = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            a.add(CrmRoutes.row("dimId", i + 1, "ltype", type, "sdimName", names[i],
                    "sdimSurName", type == 1 ? String.valueOf(RATES[i]) : names[i]));
        }
        return a;
    }

    /** A business as the list screens read it. */
    private static JSONObject ent(JSONObject b, long me) {
        JSONObject e = new JSONObject(new LinkedHashMap<String, Object>());
        e.put("bussId", b.getLongValue("bussId"));
        e.put("sBussName", b.getString("sBussName"));
        e.put("customId", b.getLongValue("customId"));
        e.put("sCustomName", b.getString("sCustomName"));
        int stage = b.getIntValue("lSalesStage");
        e.put("lSalesStage", stage);
        e.put("sSalesStageName", stage >= 1 && stage <= STAGES.length ? STAGES[stage - 1] : "");
        e.put("sSalesStageSurName", stage >= 1 && stage <= RATES.length ? String.valueOf(RATES[stage - 1]) : "");
        e.put("lSalesAmount", String.valueOf(b.getDoubleValue("lSalesAmount")));
        e.put("dFinishDate", b.getLongValue("dFinishDate"));
        e.put("lOwnerPesonId", b.getLongValue("lOwnerPesonId"));
        e.put("lOwnerPesonName", b.getString("lOwnerPesonName"));
        e.put("lIsFollow", b.getJSONArray("followers").contains(me) ? 1 : 0);
        e.put("sRemark", b.getString("sRemark"));
        e.put("priStr", b.getLongValue("lOwnerPesonId") == me ? "3101,3102,3104,3405" : "");
        return e;
    }

    /** The old-style answer: code 1 and the data. */
    private static StubServer.Response oldOk(Object data) {
        return SelectRoutes.ok(data);
    }

    /** Whether the business shows on the home tab of the list type. */
    private static boolean inTab(JSONObject b, int ltype, long me) {
        switch (ltype) {
            case 1:
                return b.getLongValue("lOwnerPesonId") == me;
            case 5:
                return b.getLongValue("lOwnerPesonId") != me;
            case 2:
                return b.getJSONArray("followers").contains(me);
            case 8:
                return b.getIntValue("lSalesStage") == 5;
            default:
                return true;
        }
    }

    /** Whether the business passes the list filter: amount range, sales stages, owners, tags. */
    private static boolean filtered(JSONObject b, JSONObject q) {
        double amount = b.getDoubleValue("lSalesAmount");
        return (!q.containsKey("lsalesAmountBt") || amount >= q.getDoubleValue("lsalesAmountBt"))
                && (!q.containsKey("lsalesAmountEd") || amount <= q.getDoubleValue("lsalesAmountEd"))
                && (!q.containsKey("salesStage") || java.util.Arrays.asList(q.getString("salesStage").split(","))
                        .contains(String.valueOf(b.getIntValue("lSalesStage"))))
                && (!q.containsKey("lownerPesonIds") || java.util.Arrays.asList(q.getString("lownerPesonIds").split(","))
                        .contains(String.valueOf(b.getLongValue("lOwnerPesonId"))))
                && (!q.containsKey("stags") || tagged(b, q.getString("stags").split(",")));
    }

    /** Whether the business keeps one of the tags (dimIds). */
    private static boolean tagged(JSONObject b, String[] dimIds) {
        JSONArray tags = b.getJSONArray("tagList");
        for (int i = 0; tags != null && i < tags.size(); i++) {
            if (java.util.Arrays.asList(dimIds).contains(tags.getJSONObject(i).getString("dimId"))) {
                return true;
            }
        }
        return false;
    }

    /** Answers for the caller of an old-style request, under the class lock. */
    private abstract static class Old implements StubServer.Handler {
        @Override
        public StubServer.Response handle(StubServer.Request r) throws Exception {
            JSONObject me = ContractRoutes.who(r);
            if (me == null) {
                return SelectRoutes.fail("未登录");
            }
            synchronized (BusinessRoutes.class) {
                return answer(r, me.getLongValue("personId"));
            }
        }

        abstract StubServer.Response answer(StubServer.Request r, long me);
    }

    private static void installOld(StubServer s) {
        s.route("GET", A + "getBusCountForTop", new Old() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                int[] n = new int[9];
                for (JSONObject b : BUSINESSES.values()) {
                    for (int t : new int[]{1, 2, 4, 5, 8}) {
                        n[t] += inTab(b, t, me) ? 1 : 0;
                    }
                }
                JSONObject c = new JSONObject(new LinkedHashMap<String, Object>());
                c.put("total", n[4]);
                c.put("own", n[1]);
                c.put("child", n[5]);
                c.put("follow", n[2]);
                c.put("track", n[4]);
                c.put("winCount", n[8]);
                return oldOk(c);
            }
        });
        s.route("POST", A + "getBusDtos", new Old() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                JSONObject q = r.json();
                int ltype = q.containsKey("ltype") ? q.getIntValue("ltype") : 4;
                String key = q.getString("keyWords");
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject b : BUSINESSES.values()) {
                    if (inTab(b, ltype, me) && (key == null || b.getString("sBussName").contains(key))
                            && (!q.containsKey("customerId") || b.getLongValue("customId") == q.getLongValue("customerId"))
                            && filtered(b, q)) {
                        found.add(ent(b, me));
                    }
                }
                java.util.Collections.reverse(found);
                JSONObject list = new JSONObject(new LinkedHashMap<String, Object>());
                list.put("code", 1);
                q.put("pageSize", q.containsKey("pageSize") ? q.getIntValue("pageSize") : 15);
                list.put("data", SelectRoutes.page(found, q));
                JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
                d.put("listData", list);
                return StubServer.Response.json(d);
            }
        });
        s.route("GET", A + "getBussPrivilege/{id}", new Old() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                JSONObject b = BUSINESSES.get(Long.parseLong(r.param("id")));
                return b == null ? SelectRoutes.fail("商机不存在") : oldOk(fluent(new JSONObject(), "priStr", ent(b, me).getString("priStr")));
            }
        });
        s.route("GET", A + "getBusDtoSearchData/{type}", new Old() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
                d.put("salesStageList", dims(1, STAGES));
                d.put("bussSourceList", dims(2, SOURCES));
                d.put("tagList", dims(3, TAGS));
                JSONArray persons = new JSONArray();
                for (JSONObject p : OrgRoutes.people().values()) {
                    persons.add(fluent(fluent(new JSONObject(), "personId", p.getLongValue("PersonId")), "spersonName", p.getString("SPersonName")));
                }
                d.put("persons", persons);
                return oldOk(d);
            }
        });
        s.route("POST", A + "saveBuss", new Old() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                JSONObject q = r.json();
                if (q.getString("sBussName") == null || q.getString("sBussName").trim().isEmpty()) {
                    return SelectRoutes.fail("商机名称不能为空");
                }
                long id = add(me, q.getString("sBussName"), q.getLongValue("customId"), q.getString("sCustomName"),
                        q.getIntValue("lSalesStage"));
                JSONObject b = BUSINESSES.get(id);
                b.put("lSalesAmount", q.getDoubleValue("lSalesAmount"));
                b.put("sRemark", q.getString("sRemark") == null ? "" : q.getString("sRemark"));
                form(b, q, me);
                return oldOk(fluent(new JSONObject(), "bussId", id));
            }
        });
        StubServer.Handler care = new Old() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                JSONObject b = BUSINESSES.get(Long.parseLong(r.param("id")));
                if (b == null) {
                    return SelectRoutes.fail("商机不存在");
                }
                b.getJSONArray("followers").remove(me);
                if (r.path.contains("/careBuss/")) {
                    b.getJSONArray("followers").add(me);
                }
                return oldOk(null);
            }
        };
        s.route("GET", A + "careBuss/{id}", care);
        s.route("GET", A + "unCareBuss/{id}", care);
        s.route("GET", A + "delBuss/{id}", new Old() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                JSONObject b = BUSINESSES.get(Long.parseLong(r.param("id")));
                if (b == null || b.getLongValue("lOwnerPesonId") != me) {
                    return SelectRoutes.fail(b == null ? "商机不存在" : "没有删除权限");
                }
                BUSINESSES.remove(b.getLongValue("bussId"));
                return oldOk(null);
            }
        });
        s.route("GET", "/crm/api/bussiness/{id}/dtls", new Old() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                JSONObject b = BUSINESSES.get(Long.parseLong(r.param("id")));
                if (b == null) {
                    return SelectRoutes.fail("商机不存在");
                }
                JSONObject e = ent(b, me);
                JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
                d.put("bussId", String.valueOf(b.getLongValue("bussId")));
                d.put("sbussName", e.getString("sBussName"));
                d.put("customId", String.valueOf(b.getLongValue("customId")));
                d.put("scustomName", e.getString("sCustomName"));
                d.put("lsalesStage", String.valueOf(e.getIntValue("lSalesStage")));
                d.put("ssalesStageName", e.getString("sSalesStageName"));
                d.put("lsalesAmount", e.getString("lSalesAmount"));
                d.put("lOwnerPesonId", String.valueOf(e.getLongValue("lOwnerPesonId")));
                d.put("lOwnerPesonName", e.getString("lOwnerPesonName"));
                d.put("isFollow", e.getIntValue("lIsFollow"));
                // the owner's rights on the card: op records 3203, contacts 3205, stage 3301, team 3601; a team member's: 3203, 3205, 3601
                d.put("priStr", b.getLongValue("lOwnerPesonId") == me ? e.getString("priStr") + ",3203,3205,3301,3601"
                        : inTeam(b, me) ? "3203,3205,3601" : "");
                d.put("isCustPri", CrmRoutes.isCustPri(b.getLongValue("customId"), me) ? 1 : 0);
                d.put("lbussinessStatus", b.getIntValue("lSalesStage") >= 5 ? 1 : 0);
                d.put("dfinishDate", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date(b.getLongValue("dFinishDate"))));
                List<JSONObject> annvs = annvs(b);
                JSONObject annvCard = fluent(new JSONObject(), "annvCount", annvs.size());
                d.put("busAnnvCard", annvs.isEmpty() ? annvCard : fluent(annvCard, "lastLinkDto", annvs.get(0)));
                sections(d, b);
                return oldOk(d);
            }
        });
        s.route("POST", "/crm/api/contractInfo/getSelectBuss", new Old() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                JSONObject q = r.json();
                String key = q.getString("keyWords") == null ? "" : q.getString("keyWords");
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject b : BUSINESSES.values()) {
                    if (b.getString("sBussName").contains(key)
                            && (q.getLongValue("customerId") == 0 || b.getLongValue("customId") == q.getLongValue("customerId"))) {
                        JSONObject e = new JSONObject(new LinkedHashMap<String, Object>());
                        e.put("bussId", b.getLongValue("bussId"));
                        e.put("sbussName", b.getString("sBussName"));
                        e.put("customerId", b.getLongValue("customId"));
                        e.put("scustomName", b.getString("sCustomName"));
                        e.put("bussOwnerId", b.getLongValue("lOwnerPesonId"));
                        e.put("bussOwnerName", b.getString("lOwnerPesonName"));
                        e.put("lsalesStage", b.getIntValue("lSalesStage"));
                        e.put("lsalesAmount", b.getDoubleValue("lSalesAmount"));
                        found.add(e);
                    }
                }
                return oldOk(SelectRoutes.page(found, q));
            }
        });
    }

    /** The CRM contact of the id (a copy), or null. */
    private static JSONObject crmContact(long linkId) {
        for (JSONObject p : CrmRoutes.copies(true)) {
            if (p.getLongValue("linkId") == linkId) {
                return p;
            }
        }
        return null;
    }

    /** The first mobile among the CRM contact's ways to reach it, or null. */
    private static String mobile(JSONObject p) {
        JSONArray ways = p.getJSONArray("contacts");
        for (int i = 0; ways != null && i < ways.size(); i++) {
            if (ways.getJSONObject(i).getIntValue("type") == 0) {
                return ways.getJSONObject(i).getString("value");
            }
        }
        return p.getString("smainMobPhone");
    }

    /** Days from today to the next time the date's month and day come round; -1 for no date. */
    private static long daysTo(String date) {
        try {
            java.util.Calendar today = java.util.Calendar.getInstance();
            java.util.Calendar next = java.util.Calendar.getInstance();
            next.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(date.substring(0, 10)));
            next.set(java.util.Calendar.YEAR, today.get(java.util.Calendar.YEAR));
            if (next.get(java.util.Calendar.DAY_OF_YEAR) < today.get(java.util.Calendar.DAY_OF_YEAR)) {
                next.add(java.util.Calendar.YEAR, 1);
            }
            return (next.getTimeInMillis() - today.getTimeInMillis() + 86399999L) / 86400000L;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Links the CRM contact to the business, for the person who links it. */
    private static void link(JSONObject b, JSONObject p, long by) {
        JSONObject l = CrmRoutes.row(
                "linkId", p.getLongValue("linkId"),
                "sLinkName", p.getString("slinkName"),
                "sMainMobPhone", mobile(p),
                "sAtPost", 1,
                "spost", p.getString("spost"),
                "bussId", b.getLongValue("bussId"),
                "laddPId", by,
                "dAddTime", System.currentTimeMillis());
        b.getJSONArray("links").add(l);
    }

    /** Keeps what the business form sends beyond the list's fields: the finish date, importance, source, tags and contacts (action 2 takes one off). */
    private static void form(JSONObject b, JSONObject q, long me) {
        try {
            b.put("dFinishDate", new java.text.SimpleDateFormat("yyyy-MM-dd").parse(q.getString("dFinishDate")).getTime());
        } catch (Exception e) {
            // no date or none readable: the business keeps the one it had
        }
        b.put("lImportLevel", q.getIntValue("lImportLevel"));
        b.put("lBussSource", q.getIntValue("lBussSource"));
        b.put("sBussSourceName", q.getString("sBussSourceName"));
        b.put("tagList", q.getJSONArray("tagList") == null ? new JSONArray() : q.getJSONArray("tagList"));
        JSONArray sent = q.getJSONArray("busLinkDtoList");
        JSONArray links = b.getJSONArray("links");
        for (int i = 0; sent != null && i < sent.size(); i++) {
            JSONObject p = crmContact(sent.getJSONObject(i).getLongValue("linkId"));
            for (int j = links.size() - 1; p != null && j >= 0; j--) {
                if (links.getJSONObject(j).getLongValue("linkId") == p.getLongValue("linkId")) {
                    links.remove(j);
                }
            }
            if (p != null && sent.getJSONObject(i).getIntValue("action") != 2) {
                link(b, p, me);
            }
        }
    }

    /** Links the CRM contact of the id to the business, as another client would. */
    public static synchronized void linkContact(long bussId, long linkId) {
        link(BUSINESSES.get(bussId), crmContact(linkId), BUSINESSES.get(bussId).getLongValue("lOwnerPesonId"));
    }

    /** The anniversaries of the business's contacts, as customer care lists them. */
    private static List<JSONObject> annvs(JSONObject b) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Object o : b.getJSONArray("links")) {
            JSONObject p = crmContact(((JSONObject) o).getLongValue("linkId"));
            JSONArray annvs = p == null ? null : p.getJSONArray("annvs");
            for (int i = 0; annvs != null && i < annvs.size(); i++) {
                JSONObject a = annvs.getJSONObject(i);
                JSONObject c = CrmRoutes.row(
                        "linkId", p.getString("linkId"),
                        "slinkName", p.getString("slinkName"),
                        "spost", p.getString("spost"),
                        "customId", p.getString("customId"),
                        "scustName", p.getString("scustName"),
                        "comId", p.getString("comId"),
                        "annvName", a.getString("annvName"),
                        "annvDate", a.getString("annvDate"),
                        "annvType", "1",
                        "durDay", String.valueOf(daysTo(a.getString("annvDate"))));
                items.add(c);
            }
        }
        return items;
    }

    /** Whether the person is a member of the business's team. */
    private static boolean inTeam(JSONObject b, long person) {
        for (Object o : b.getJSONArray("teams")) {
            if (((JSONObject) o).getLongValue("personId") == person) {
                return true;
            }
        }
        return false;
    }

    /** A section of the card: its count and items, whether the newest (last) came today, who added it (else the owner). */
    private static JSONObject section(JSONObject b, String key, JSONArray items, JSONObject newest) {
        long by = newest != null && newest.containsKey("laddPId") ? newest.getLongValue("laddPId") : b.getLongValue("lOwnerPesonId");
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        boolean today = newest != null && newest.getLongValue("dAddTime") > 0
                && day.format(new java.util.Date(newest.getLongValue("dAddTime"))).equals(day.format(new java.util.Date()));
        return CrmRoutes.row("count", items.size(), key, items, "hasNew", today ? "1" : "0",
                "laddPId", String.valueOf(by), "personName", name(by));
    }

    /** The card's sections: the communication records about the business, its contacts, team (the owner first) and attachments. */
    private static void sections(JSONObject d, JSONObject b) {
        JSONArray men = new JSONArray();
        for (Object o : b.getJSONArray("links")) {
            JSONObject l = (JSONObject) o;
            JSONObject p = crmContact(l.getLongValue("linkId"));
            men.add(CrmRoutes.row("linkId", l.getString("linkId"), "slinkName", l.getString("sLinkName"),
                    "spost", l.getString("spost"), "headUrl", p == null ? null : p.getString("headUrl")));
        }
        JSONArray links = b.getJSONArray("links");
        d.put("busLinkCard", section(b, "linkMans", men, links.isEmpty() ? null : links.getJSONObject(links.size() - 1)));
        JSONArray team = new JSONArray();
        team.add(CrmRoutes.row("personId", b.getString("lOwnerPesonId"), "sPersonName", b.getString("lOwnerPesonName")));
        JSONArray members = b.getJSONArray("teams");
        for (int i = 0; i < members.size(); i++) {
            team.add(CrmRoutes.row("personId", members.getJSONObject(i).getString("personId"),
                    "sPersonName", members.getJSONObject(i).getString("spersonName")));
        }
        d.put("busJoinCard", section(b, "bussTeams", team, members.isEmpty() ? null : members.getJSONObject(members.size() - 1)));
        JSONArray files = new JSONArray();
        for (Object o : b.getJSONArray("attachs")) {
            JSONObject a = (JSONObject) o;
            String name = a.getString("sName");
            files.add(CrmRoutes.row("sname", name, "spath", a.getString("sPath"), "ssize", a.getLongValue("lSize") / 1024 + "KB",
                    "sext", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "", "stype", a.getString("sType")));
        }
        JSONArray attachs = b.getJSONArray("attachs");
        d.put("busAttachCard", section(b, "bussAttachs", files, attachs.isEmpty() ? null : attachs.getJSONObject(attachs.size() - 1)));
        // the records about the business (ifrom 2), newest first: the newest, the meetings, and days a record since the first
        List<JSONObject> records = ChatRecordRoutes.about(2, b.getLongValue("bussId"));
        JSONObject comm = CrmRoutes.row("count", records.size());
        if (!records.isEmpty()) {
            JSONObject last = records.get(0);
            int meets = 0;
            String first = last.getString("dcommDate");
            for (JSONObject c : records) {
                meets += "面谈".equals(c.getString("swayName")) ? 1 : 0;
                first = c.getString("dcommDate").compareTo(first) < 0 ? c.getString("dcommDate") : first;
            }
            long days = daysSince(first);
            String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
            comm.putAll(CrmRoutes.row("lastComm", last, "hasNew", last.getString("daddTime").startsWith(today) ? "1" : "0",
                    "laddPId", last.getString("loperator"), "personName", last.getString("soperatorName"),
                    "meetCnt", String.valueOf(meets), "commRate", String.valueOf(Math.max(1, days / records.size()))));
        }
        d.put("busCommCard", comm);
    }

    /** Days from the date (yyyy-MM-dd...) to today, the day itself counted. */
    private static long daysSince(String date) {
        try {
            long then = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(date.substring(0, 10)).getTime();
            return (System.currentTimeMillis() - then) / 86400000L + 1;
        } catch (Exception e) {
            return 1;
        }
    }

    /** A request whose path names its business ({id}): answered for it, refused when there is none. */
    private abstract static class ById extends Old {
        @Override
        StubServer.Response answer(StubServer.Request r, long me) {
            JSONObject b = BUSINESSES.get(Long.parseLong(r.param("id")));
            return b == null ? SelectRoutes.fail("商机不存在") : answer(r, b, me);
        }

        abstract StubServer.Response answer(StubServer.Request r, JSONObject b, long me);
    }

    /** A request whose body names its business (bussId): answered for it, refused when there is none. */
    private abstract static class OfBusiness extends Old {
        @Override
        StubServer.Response answer(StubServer.Request r, long me) {
            JSONObject q = r.json();
            JSONObject b = BUSINESSES.get(q.getLongValue("bussId"));
            return b == null ? SelectRoutes.fail("商机不存在") : answer(q, b);
        }

        abstract StubServer.Response answer(JSONObject q, JSONObject b);
    }

    /** A list of changes, each naming its business, made in turn; the first refusal answers. */
    private abstract static class Changes extends Old {
        @Override
        StubServer.Response answer(StubServer.Request r, long me) {
            JSONArray changes = JSONArray.parseArray(r.text());
            for (int i = 0; i < changes.size(); i++) {
                JSONObject b = BUSINESSES.get(changes.getJSONObject(i).getLongValue("bussId"));
                String refused = b == null ? "商机不存在" : change(changes.getJSONObject(i), b, me);
                if (refused != null) {
                    return SelectRoutes.fail(refused);
                }
            }
            return oldOk(null);
        }

        /** Makes the change to the business; null, or why it is refused. */
        abstract String change(JSONObject a, JSONObject b, long me);
    }

    /** The team page: bussiness/{id}/teams, bussinessInfo/updateJoin, bussinessInfo/transBuss/{id}/to/{pid}. */
    private static void installTeam(StubServer s) {
        s.route("GET", B + "{id}/teams", new ById() {
            @Override
            StubServer.Response answer(StubServer.Request r, JSONObject b, long me) {
                JSONArray team = new JSONArray();
                JSONObject owner = CrmRoutes.row(
                        "personId", b.getLongValue("lOwnerPesonId"),
                        "spersonName", b.getString("lOwnerPesonName"),
                        "ipersonType", 1,
                        "bussId", b.getLongValue("bussId"));
                team.add(owner);
                team.addAll(b.getJSONArray("teams"));
                JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
                d.put("bussTeams", team);
                // the owner moves the business (3405) and edits its team (3104)
                d.put("priStr", b.getLongValue("lOwnerPesonId") == me ? "3104,3405" : "");
                return oldOk(d);
            }
        });
        s.route("POST", A + "updateJoin", new Changes() {
            @Override
            String change(JSONObject a, JSONObject b, long me) {
                if (b.getLongValue("lOwnerPesonId") != me) {
                    return "没有编辑团队成员的权限";
                }
                JSONArray team = b.getJSONArray("teams");
                JSONObject member = null;
                for (int j = team.size() - 1; j >= 0; j--) {
                    if (team.getJSONObject(j).getLongValue("personId") == a.getLongValue("pesonId")) {
                        member = team.getJSONObject(j);
                        // 2 takes the member off
                        if (a.getIntValue("action") == 2) {
                            team.remove(j);
                        }
                    }
                }
                // 1 adds a member; 0 (and 1) set the member's edit right
                if (a.getIntValue("action") == 1 && member == null) {
                    member = CrmRoutes.row("joinId", sNextTrend++, "personId", a.getLongValue("pesonId"),
                            "spersonName", name(a.getLongValue("pesonId")), "ipersonType", 2, "bussId", b.getLongValue("bussId"),
                            "laddPId", me, "dAddTime", System.currentTimeMillis());
                    team.add(member);
                    changed(b, me, "添加了团队成员" + member.getString("spersonName"));
                }
                if (member != null && a.getIntValue("action") != 2) {
                    member.put("sjoinPri", a.getString("sjoinPersonPrivilege"));
                }
                return null;
            }
        });
        s.route("POST", A + "transBuss/{id}/to/{pid}", new ById() {
            @Override
            StubServer.Response answer(StubServer.Request r, JSONObject b, long me) {
                if (b.getLongValue("lOwnerPesonId") != me) {
                    return SelectRoutes.fail("没有转移权限");
                }
                handOver(b, me, Long.parseLong(r.param("pid")));
                return oldOk(null);
            }
        });
    }

    /** Gives the business of the owner (me) to another: the new owner leaves the members, the former one stays in the team as a member. */
    private static void handOver(JSONObject b, long me, long to) {
        JSONArray team = b.getJSONArray("teams");
        for (int j = team.size() - 1; j >= 0; j--) {
            if (team.getJSONObject(j).getLongValue("personId") == to) {
                team.remove(j);
            }
        }
        team.add(CrmRoutes.row("joinId", sNextTrend++, "personId", me, "spersonName", name(me), "ipersonType", 2,
                "bussId", b.getLongValue("bussId"), "laddPId", me, "dAddTime", System.currentTimeMillis()));
        b.put("lOwnerPesonId", to);
        b.put("lOwnerPesonName", name(to));
        changed(b, me, "将商机转移给了" + name(to));
    }

    /** Whether the business is the owners' (ids "1,2", else the caller's) and ends within the day range. */
    private static boolean inFunnel(JSONObject b, String personIds, long me, String st, String et) {
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(b.getLongValue("dFinishDate")));
        List<String> owners = personIds == null || personIds.isEmpty() || "0".equals(personIds)
                ? java.util.Collections.singletonList(String.valueOf(me)) : java.util.Arrays.asList(personIds.split(","));
        return owners.contains(String.valueOf(b.getLongValue("lOwnerPesonId")))
                && day.compareTo(st.substring(0, 10)) >= 0 && day.compareTo(et.substring(0, 10)) <= 0;
    }

    /** The funnel: bussAnalyse/getBussFunnel, the businesses of each sales stage (won last) within the finish dates; getBusGraphAnalyse, its shape; getBussAnalyseSearch, the people and departments its filter offers. */
    private static void installFunnel(StubServer s) {
        s.route("POST", "/crm/api/bussAnalyse/getBusGraphAnalyse", new Old() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                JSONArray counts = r.json().getJSONArray("stageList");
                boolean down = true;
                boolean up = true;
                int top = 0;
                int sum = 0;
                JSONArray msgs = new JSONArray();
                for (int i = 0; i < counts.size(); i++) {
                    sum += counts.getIntValue(i);
                    top = counts.getIntValue(i) > counts.getIntValue(top) ? i : top;
                    if (i > 0) {
                        down &= counts.getIntValue(i) <= counts.getIntValue(i - 1);
                        up &= counts.getIntValue(i) >= counts.getIntValue(i - 1);
                    }
                    if (i + 1 < counts.size() && counts.getIntValue(i) < counts.getIntValue(i + 1) && msgs.size() < 4) {
                        msgs.add((i < STAGES.length ? STAGES[i] : "") + "阶段的商机少于下一阶段");
                    }
                }
                // the shape of the funnel: 0 empty, 8 rectangle, 9 standard, 1 inverted, 7 diamond, 2 dumbbell
                int type = sum == 0 ? 0 : down && up ? 8 : down ? 9 : up ? 1 : top > 0 && top < counts.size() - 1 ? 7 : 2;
                String[] names = {"漏斗为空", "倒三角形漏斗", "哑铃形漏斗", "", "", "", "", "菱形漏斗", "矩形漏斗", "标准漏斗"};
                return oldOk(CrmRoutes.row("graphType", type, "graphTypeStr", names[type], "analyseMsgList", msgs,
                        "persons", new JSONArray()));
            }
        });
        s.route("GET", "/crm/api/bussAnalyse/getBussAnalyseSearch/", new Old() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                // the eight newest colleagues and departments; "more" opens the organisation's pickers
                JSONArray persons = new JSONArray();
                List<JSONObject> people = new ArrayList<JSONObject>(OrgRoutes.people().values());
                for (int i = people.size() - 1; i >= 0 && persons.size() < 8; i--) {
                    persons.add(CrmRoutes.row("personId", people.get(i).getLongValue("PersonId"),
                            "spersonName", people.get(i).getString("SPersonName")));
                }
                JSONArray deps = new JSONArray();
                for (JSONObject d : OrgRoutes.departments().values()) {
                    if (deps.size() < 8) {
                        deps.add(CrmRoutes.row("deptId", d.getLongValue("DepId"), "sdepartmentName", d.getString("DepName")));
                    }
                }
                return oldOk(CrmRoutes.row("persons", persons, "personOutstrip", people.size() > 8 ? 1 : 0, "departments", deps,
                        "deptOutstrip", OrgRoutes.departments().size() > 8 ? 1 : 0, "userRole", 1));
            }
        });
        s.route("POST", "/crm/api/bussAnalyse/getBussFunnel", new Old() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                JSONObject q = r.json();
                String st = q.getString("dFinishDateSt");
                String et = q.getString("dFinishDateEt");
                if (st == null || et == null) {
                    // a range code instead of dates: this month
                    java.util.Calendar c = java.util.Calendar.getInstance();
                    c.set(java.util.Calendar.DAY_OF_MONTH, 1);
                    st = new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                    c.set(java.util.Calendar.DAY_OF_MONTH, c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
                    et = new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                }
                String[] colors = {"88a0fb,6f87e2", "a1d5ff,88bce6", "bea1fb,a588e2", "ffa157,e6883e", "5fd3a6,46ba8d"};
                JSONArray stages = new JSONArray();
                int totalCnt = 0;
                double totalSum = 0;
                for (int i = 0; i < 5; i++) {
                    int cnt = 0;
                    double sum = 0;
                    for (JSONObject b : BUSINESSES.values()) {
                        if (b.getIntValue("lSalesStage") == i + 1 && inFunnel(b, q.getString("personIds"), me, st, et)) {
                            cnt++;
                            sum += b.getDoubleValue("lSalesAmount");
                        }
                    }
                    JSONObject t = CrmRoutes.row(
                            "bussStageId", i + 1,
                            "sbussStageName", STAGES[i],
                            "bussStageCnt", cnt,
                            "bussStageSum", (long) sum,
                            "bussPreStageSum", (long) (sum * RATES[i] / 100),
                            "bussStageTime", cnt,
                            "bussWinPercent", String.valueOf(RATES[i]),
                            "scolor", colors[i],
                            "isExceptional", 0);
                    stages.add(t);
                    totalCnt += cnt;
                    totalSum += sum;
                }
                // one person chosen: that person's funnel
                String persons = q.getString("personIds");
                JSONObject d = CrmRoutes.row(
                        "title", name(persons != null && persons.matches("[0-9]+") ? Long.parseLong(persons) : me) + "的销售漏斗",
                        "timeRange", st.substring(0, 10) + "~" + et.substring(0, 10),
                        "userRole", 1,
                        "stageList", stages,
                        "bussStageTotalCnt", totalCnt,
                        "bussStageTotalSum", (long) totalSum);
                long pre = 0;
                for (int i = 0; i < stages.size(); i++) {
                    pre += stages.getJSONObject(i).getLongValue("bussPreStageSum");
                }
                d.put("bussPreStageTotalSum", pre);
                return oldOk(d);
            }
        });
    }

    /** A picker's page: the CRM's customers or contacts whose name holds the key words, with the fields the picker reads. */
    private static final class Pick extends Old {
        private final boolean contacts;
        private final String[] keys;

        Pick(boolean contacts, String... keys) {
            this.contacts = contacts;
            this.keys = keys;
        }

        @Override
        StubServer.Response answer(StubServer.Request r, long me) {
            JSONObject q = r.json();
            String words = q.getString("keyWords") == null ? "" : q.getString("keyWords");
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject c : CrmRoutes.copies(contacts)) {
                if (c.getString(keys[0]).contains(words)) {
                    JSONObject e = new JSONObject(new LinkedHashMap<String, Object>());
                    for (String k : keys) {
                        e.put(k, c.get(k));
                    }
                    found.add(e);
                }
            }
            return oldOk(SelectRoutes.page(found, q));
        }
    }

    /** The attachments page: bussiness/{id}/attachs (list, add) and bussiness/{id}/attachs/{attachId} (delete). */
    private static void installAttachs(StubServer s) {
        s.route("GET", B + "{id}/attachs", new ById() {
            @Override
            StubServer.Response answer(StubServer.Request r, JSONObject b, long me) {
                List<JSONObject> files = new ArrayList<JSONObject>();
                for (Object o : b.getJSONArray("attachs")) {
                    JSONObject a = (JSONObject) o;
                    String name = a.getString("sName");
                    files.add(0, CrmRoutes.row("attachId", a.getLongValue("attachId"), "bussId", b.getLongValue("bussId"),
                            "sname", name, "spath", a.getString("sPath"), "ssize", a.getLongValue("lSize") / 1024 + "KB",
                            "sext", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "",
                            "spesonName", a.getString("sPesonName"), "stype", a.getString("sType"),
                            "daddTime", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.sssZ").format(new java.util.Date(a.getLongValue("dAddTime"))),
                            "isDelPri", b.getLongValue("lOwnerPesonId") == me ? 1 : 0));
                }
                JSONObject q = CrmRoutes.row("pageIndex", r.param("currPage"), "pageSize", r.param("pageSize"));
                return StubServer.Response.json(CrmRoutes.row("code", 1, "data", SelectRoutes.page(files, q), "totalRecord", files.size()));
            }
        });
        s.route("POST", B + "{id}/attachs", new ById() {
            @Override
            StubServer.Response answer(StubServer.Request r, JSONObject b, long me) {
                JSONArray files = JSONArray.parseArray(r.text());
                for (int i = 0; i < files.size(); i++) {
                    JSONObject f = files.getJSONObject(i);
                    String size = f.getString("ssize") == null ? "0" : f.getString("ssize").replaceAll("[^0-9]", "");
                    addAttach(b.getLongValue("bussId"), f.getString("sname"), f.getString("spath"),
                            size.isEmpty() ? 0 : Long.parseLong(size));
                    JSONArray attachs = b.getJSONArray("attachs");
                    attachs.getJSONObject(attachs.size() - 1).put("sType", f.getString("stype"));
                    attachs.getJSONObject(attachs.size() - 1).put("sPesonName", name(me));
                    attachs.getJSONObject(attachs.size() - 1).put("laddPId", me);
                    changed(b, me, "上传了附件" + f.getString("sname"));
                }
                return oldOk(null);
            }
        });
        s.route("GET", B + "{id}/attachs/{attachId}", new ById() {
            @Override
            StubServer.Response answer(StubServer.Request r, JSONObject b, long me) {
                if (b.getLongValue("lOwnerPesonId") != me) {
                    return SelectRoutes.fail("没有删除权限");
                }
                JSONArray attachs = b.getJSONArray("attachs");
                for (int i = attachs.size() - 1; i >= 0; i--) {
                    if (r.param("attachId").equals(attachs.getJSONObject(i).getString("attachId"))) {
                        attachs.remove(i);
                        return oldOk(null);
                    }
                }
                return SelectRoutes.fail("附件不存在");
            }
        });
    }

    /** The card's contacts, customer care and pickers: bussinessInfo/getBussLinks, updateBussLinks, getBussLinkAnnvs, getSelectCustomer, getSelectLinks. */
    private static void installLinks(StubServer s) {
        s.route("POST", A + "getBussLinks", new OfBusiness() {
            @Override
            StubServer.Response answer(JSONObject q, JSONObject b) {
                List<JSONObject> items = new ArrayList<JSONObject>();
                StringBuilder ids = new StringBuilder();
                for (Object o : b.getJSONArray("links")) {
                    JSONObject l = (JSONObject) o;
                    JSONObject c = CrmRoutes.row(
                            "linkId", l.getLongValue("linkId"),
                            "slinkName", l.getString("sLinkName"),
                            "smainMobPhone", l.getString("sMainMobPhone"),
                            "spost", l.getString("spost"),
                            "customId", b.getLongValue("customId"),
                            "scustName", b.getString("sCustomName"),
                            "phoneList", l.getString("sMainMobPhone") == null ? new JSONArray()
                                    : new JSONArray(java.util.Collections.<Object>singletonList(l.getString("sMainMobPhone"))));
                    items.add(c);
                    ids.append(l.getLongValue("linkId")).append(',');
                }
                JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
                d.put("code", 1);
                d.put("data", SelectRoutes.page(items, q));
                d.put("linkIds", ids.toString());
                return StubServer.Response.json(d);
            }
        });
        s.route("POST", A + "updateBussLinks", new Changes() {
            @Override
            String change(JSONObject a, JSONObject b, long me) {
                JSONObject p = crmContact(a.getLongValue("linkId"));
                if (p == null) {
                    return "联系人不存在";
                }
                JSONArray links = b.getJSONArray("links");
                for (int j = links.size() - 1; j >= 0; j--) {
                    if (links.getJSONObject(j).getLongValue("linkId") == p.getLongValue("linkId")) {
                        links.remove(j);
                    }
                }
                // 1 links the contact, 2 takes it off
                if (a.getIntValue("action") == 1) {
                    link(b, p, me);
                }
                changed(b, me, a.getIntValue("action") == 1 ? "关联了联系人" + p.getString("slinkName")
                        : "取消关联联系人" + p.getString("slinkName"));
                return null;
            }
        });
        s.route("POST", A + "getBussLinkAnnvs", new OfBusiness() {
            @Override
            StubServer.Response answer(JSONObject q, JSONObject b) {
                return oldOk(SelectRoutes.page(annvs(b), q));
            }
        });
        s.route("POST", A + "getSelectCustomer", new Pick(false, "sCustomName", "customId", "sOwnerPesonName", "comId", "sHeadPic"));
        s.route("POST", A + "getSelectLinks", new Pick(true, "slinkName", "linkId", "customId", "scustName", "comId", "headUrl"));
        // The form's check of a draft's or an edit's customer and contacts: the CRM customer of the id and its contacts.
        s.route("POST", A + "getBussCusLink", new Old() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                long customId = r.json().getLongValue("customerId");
                JSONArray customers = new JSONArray();
                for (JSONObject c : CrmRoutes.copies(false)) {
                    if (c.getLongValue("customId") == customId) {
                        customers.add(CrmRoutes.row("customId", customId, "scustomName", c.getString("sCustomName")));
                    }
                }
                JSONArray links = new JSONArray();
                for (JSONObject p : CrmRoutes.copies(true)) {
                    if (p.getLongValue("customId") == customId) {
                        links.add(CrmRoutes.row("linkId", p.getLongValue("linkId"), "slinkName", p.getString("slinkName")));
                    }
                }
                return oldOk(CrmRoutes.row("custotmers", customers, "links", links));
            }
        });
    }

    static void install(StubServer s) {
        installOld(s);
        installLinks(s);
        installTeam(s);
        installFunnel(s);
        installAttachs(s);
        s.route("GET", B + "detail", new Call() {
            @Override
            StubServer.Response answer(StubServer.Request r, JSONObject b, long me) {
                JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
                d.put("privilege", rights(b, me));
                d.put("trendList", b.getJSONArray("trends"));
                d.put("linkManList", b.getJSONArray("links"));
                d.put("bussinessDetail", info(b));
                JSONArray attachs = new JSONArray();
                for (Object o : b.getJSONArray("attachs")) {
                    JSONObject a = (JSONObject) ((JSONObject) o).clone();
                    a.put("delPermission", b.getLongValue("lOwnerPesonId") == me);
                    attachs.add(a);
                }
                d.put("attachList", attachs);
                d.put("lAttentionState", b.getJSONArray("followers").contains(me) ? 1 : 0);
                d.put("isMyself", b.getLongValue("lOwnerPesonId") == me ? 1 : 0);
                return ok(d);
            }
        });
        s.route("GET", B + "detail_trend", new Call() {
            @Override
            StubServer.Response answer(StubServer.Request r, JSONObject b, long me) {
                return ok(b.getJSONArray("trends"));
            }
        });
        s.route("POST", B + "attention", new Call() {
            @Override
            StubServer.Response answer(StubServer.Request r, JSONObject b, long me) {
                JSONArray followers = b.getJSONArray("followers");
                followers.remove(me);
                // 1 follows, 2 stops following
                if ("1".equals(r.param("lOperateType"))) {
                    followers.add(me);
                }
                return ok(done("1".equals(r.param("lOperateType")) ? "关注成功" : "取消关注成功"));
            }
        });
        s.route("POST", B + "transfer", new Call() {
            @Override
            StubServer.Response answer(StubServer.Request r, JSONObject b, long me) {
                if (b.getLongValue("lOwnerPesonId") != me) {
                    return fail("没有转让权限");
                }
                long to = Long.parseLong(r.param("lOwnerPesonId"));
                b.put("lOwnerPesonId", to);
                b.put("lOwnerPesonName", name(to));
                changed(b, me, "将商机转让给了" + name(to));
                return ok(done("转让成功"));
            }
        });
        s.route("DELETE", B + "delete", new Call() {
            @Override
            StubServer.Response answer(StubServer.Request r, JSONObject b, long me) {
                if (b.getLongValue("lOwnerPesonId") != me) {
                    return fail("没有删除权限");
                }
                BUSINESSES.remove(b.getLongValue("bussId"));
                return ok(done("删除成功"));
            }
        });
        StubServer.Handler save = new Call() {
            @Override
            StubServer.Response answer(StubServer.Request r, JSONObject b, long me) {
                if (b == null) {
                    long id = add(me, r.param("sBussName"), Long.parseLong(r.param("customId")), r.param("sCustomName"),
                            Integer.parseInt(r.param("lSalesStage")));
                    b = BUSINESSES.get(id);
                } else if (b.getLongValue("lOwnerPesonId") != me) {
                    return fail("没有编辑权限");
                } else {
                    b.put("sBussName", r.param("sBussName"));
                    b.put("lSalesStage", Integer.parseInt(r.param("lSalesStage")));
                    changed(b, me, "编辑了商机");
                }
                b.put("lSalesAmount", Double.parseDouble(r.param("lSalesAmount")));
                for (String k : new String[]{"lChanceType", "lBussSource"}) {
                    String v = r.param(k);
                    b.put(k, v == null || "null".equals(v) ? 0 : Integer.parseInt(v));
                }
                String finish = r.param("dFinishDate");
                if (finish != null && finish.matches("[0-9]+")) {
                    b.put("dFinishDate", Long.parseLong(finish));
                }
                b.put("sRemark", r.param("sRemark") == null ? "" : r.param("sRemark"));
                JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
                d.put("bussId", b.getLongValue("bussId"));
                d.put("message", "保存成功");
                return ok(d);
            }
        };
        s.route("POST", B + "add", save);
        s.route("POST", B + "edit", save);
        s.route("GET", B + "personlinks", new Call() {
            @Override
            StubServer.Response answer(StubServer.Request r, JSONObject b, long me) {
                return ok(b.getJSONArray("links"));
            }
        });
        s.route("DELETE", B + "deletelinkman", new Call() {
            @Override
            StubServer.Response answer(StubServer.Request r, JSONObject b, long me) {
                JSONArray links = b.getJSONArray("links");
                for (int i = links.size() - 1; i >= 0; i--) {
                    if (r.param("linkIdList").equals(links.getJSONObject(i).getString("linkId"))) {
                        links.remove(i);
                    }
                }
                return ok(done("删除成功"));
            }
        });
        s.route("DELETE", B + "deleteattach", new Call() {
            @Override
            StubServer.Response answer(StubServer.Request r, JSONObject b, long me) {
                int removed = 0;
                for (JSONObject each : BUSINESSES.values()) {
                    JSONArray attachs = each.getJSONArray("attachs");
                    for (int i = attachs.size() - 1; i >= 0; i--) {
                        if (r.param("attachIdList").equals(attachs.getJSONObject(i).getString("attachId"))) {
                            attachs.remove(i);
                            removed++;
                        }
                    }
                }
                return ok(removed == 0 ? fluent(done("附件不存在"), "success", 0) : done("删除成功"));
            }
        });
        s.route("GET", B + "get_persons_with_dep", new Call() {
            @Override
            StubServer.Response answer(StubServer.Request r, JSONObject b, long me) {
                JSONArray all = new JSONArray();
                JSONArray inDep = new JSONArray();
                JSONObject mine = OrgRoutes.people().get(me);
                for (JSONObject p : OrgRoutes.people().values()) {
                    JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
                    o.put("personId", p.getLongValue("PersonId"));
                    o.put("sPersonName", p.getString("SPersonName"));
                    o.put("lDepCode", p.getLongValue("LDepCode"));
                    o.put("lState", 1);
                    all.add(o);
                    if (mine != null && p.getLongValue("LDepCode") == mine.getLongValue("LDepCode")) {
                        inDep.add(o);
                    }
                }
                JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
                d.put("personListAll", all);
                d.put("personListInDep", inDep);
                return ok(d);
            }
        });
        s.route("GET", B + "requestJOrF", new Call() {
            @Override
            StubServer.Response answer(StubServer.Request r, JSONObject b, long me) {
                return ok(fluent(new JSONObject(), "session", "s" + me));
            }
        });
        s.route("GET", B + "getaddbusinessprivilege", new Call() {
            @Override
            StubServer.Response answer(StubServer.Request r, JSONObject b, long me) {
                return ok(fluent(new JSONObject(), "addbusinessflag", true));
            }
        });
        // The full info of a business (registered last: the literal bussiness/* routes above match first).
        s.route("GET", B + "{id}", new Old() {
            @Override
            StubServer.Response answer(StubServer.Request r, long me) {
                JSONObject b = BUSINESSES.get(Long.parseLong(r.param("id")));
                if (b == null) {
                    return SelectRoutes.fail("商机不存在");
                }
                JSONObject e = ent(b, me);
                JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
                for (String k : new String[]{"bussId", "sBussName", "customId", "sCustomName", "lSalesStage", "sSalesStageName",
                        "sSalesStageSurName", "lSalesAmount", "lOwnerPesonId", "lOwnerPesonName", "sRemark"}) {
                    d.put(k, String.valueOf(e.get(k)));
                }
                d.put("lBussSource", String.valueOf(b.getIntValue("lBussSource")));
                d.put("sBussSourceName", b.getString("sBussSourceName"));
                d.put("lImportLevel", String.valueOf(b.getIntValue("lImportLevel")));
                d.put("isCustPri", CrmRoutes.isCustPri(b.getLongValue("customId"), me) ? "1" : "0");
                d.put("dFinishDate", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date(b.getLongValue("dFinishDate"))));
                d.put("lBussinessStatus", b.getIntValue("lSalesStage") >= 5 ? 1 : 0);
                d.put("priStr", b.getLongValue("lOwnerPesonId") == me ? "3301,3401" : "");
                d.put("tagList", b.containsKey("tagList") ? b.getJSONArray("tagList") : new JSONArray());
                JSONArray links = new JSONArray();
                StringBuilder names = new StringBuilder();
                for (Object o : b.getJSONArray("links")) {
                    JSONObject l = (JSONObject) o;
                    links.add(CrmRoutes.row("bussId", String.valueOf(b.getLongValue("bussId")), "linkId", l.getLongValue("linkId"),
                            "slinkName", l.getString("sLinkName")));
                    names.append(names.length() == 0 ? "" : ",").append(l.getString("sLinkName"));
                }
                d.put("detLinks", links);
                d.put("slinkNames", names.toString());
                return oldOk(d);
            }
        });
        // The list screens' and the contracts' change of a business: its stage (and name).
        s.route("POST", "/crm/api/bussinessInfo/updateBuss", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                JSONObject me = ContractRoutes.who(r);
                JSONObject q = r.json();
                synchronized (BusinessRoutes.class) {
                    JSONObject b = BUSINESSES.get(q.getLongValue("bussId"));
                    if (me == null || b == null) {
                        return SelectRoutes.fail(me == null ? "未登录" : "商机不存在");
                    }
                    for (String k : new String[]{"sBussName", "lSalesStage", "lSalesAmount", "sRemark", "lChanceType", "lBussSource"}) {
                        if (q.containsKey(k)) {
                            b.put(k, q.get(k));
                        }
                    }
                    if (q.containsKey("dFinishDate")) {
                        form(b, q, me.getLongValue("personId"));
                    }
                    changed(b, me.getLongValue("personId"), q.containsKey("sSalesStageName")
                            ? "将销售阶段改为" + q.getString("sSalesStageName") : "编辑了商机");
                    return SelectRoutes.ok(b.getLongValue("bussId"));
                }
            }
        });
    }
}
