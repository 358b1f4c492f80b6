package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the business opportunity server (part 2): businesses with their owner, followers,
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

    /** Whether the business passes the list filter: amount range, sales stages, owners. */
    private static boolean filtered(JSONObject b, JSONObject q) {
        double amount = b.getDoubleValue("lSalesAmount");
        return (!q.containsKey("lsalesAmountBt") || amount >= q.getDoubleValue("lsalesAmountBt"))
                && (!q.containsKey("lsalesAmountEd") || amount <= q.getDoubleValue("lsalesAmountEd"))
                && (!q.containsKey("salesStage") || java.util.Arrays.asList(q.getString("salesStage").split(","))
                        .contains(String.valueOf(b.getIntValue("lSalesStage"))))
                && (!q.containsKey("lownerPesonIds") || java.util.Arrays.asList(q.getString("lownerPesonIds").split(","))
                        .contains(String.valueOf(b.getLongValue("lOwnerPesonId"))));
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
                JSONArray stages = new JSONArray();
                for (int i = 0; i < STAGES.length; i++) {
                    JSONObject t = new JSONObject(new LinkedHashMap<String, Object>());
                    t.put("dimId", i + 1);
                    t.put("ltype", 1);
                    t.put("sdimName", STAGES[i]);
                    t.put("sdimSurName", STAGES[i]);
                    stages.add(t);
                }
                JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
                d.put("salesStageList", stages);
                d.put("bussSourceList", new JSONArray());
                d.put("tagList", new JSONArray());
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
                d.put("priStr", e.getString("priStr"));
                d.put("lbussinessStatus", b.getIntValue("lSalesStage") >= 5 ? 1 : 0);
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

    static void install(StubServer s) {
        installOld(s);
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
                        "lSalesAmount", "lOwnerPesonId", "lOwnerPesonName", "sRemark"}) {
                    d.put(k, String.valueOf(e.get(k)));
                }
                d.put("lBussSource", String.valueOf(b.getIntValue("lBussSource")));
                d.put("lImportLevel", String.valueOf(b.getIntValue("lChanceType")));
                d.put("dFinishDate", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date(b.getLongValue("dFinishDate"))));
                d.put("lBussinessStatus", b.getIntValue("lSalesStage") >= 5 ? 1 : 0);
                d.put("priStr", b.getLongValue("lOwnerPesonId") == me ? "3301,3401" : "");
                d.put("tagList", new JSONArray());
                d.put("detLinks", new JSONArray());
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
                    changed(b, me.getLongValue("personId"), q.containsKey("sSalesStageName")
                            ? "将销售阶段改为" + q.getString("sSalesStageName") : "编辑了商机");
                    return SelectRoutes.ok(b.getLongValue("bussId"));
                }
            }
        });
    }
}
