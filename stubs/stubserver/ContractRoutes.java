package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Server stand-in of the CRM's contracts, under /crm/api: the contract lists (contractList:
 * counts, filters, the filtered and sorted list, the contracts of a customer or business), the
 * contract itself (contractInfo: save, update, card, detail, follow, transfer, own-party history,
 * attachments, the company's contract types and states) and the products a contract can hold
 * (the catalogue, which ProductRoutes serves). The caller is the person of the Nd-UcUid header
 * (HR calls) or of the Nd-CompanyId and personId headers (signed calls). Everything is kept in
 * memory; each change is written to the contract's operation records (SelectRoutes).
 */
public final class ContractRoutes {

    static final int LOG_TYPE = 4;
    private static final String TIME = "yyyy-MM-dd'T'HH:mm:ss";
    /** Days before its end that a running contract with the end reminder on is listed as due. */
    private static final int TIP_DAYS = 30;

    private static final Map<Long, JSONObject> CONTRACTS = new LinkedHashMap<Long, JSONObject>();
    private static final Map<Long, Set<Long>> FOLLOWERS = new LinkedHashMap<Long, Set<Long>>();
    private static final Map<Long, List<JSONObject>> ATTACHES = new LinkedHashMap<Long, List<JSONObject>>();
    /** The companies' product catalogue, kept here and served by ProductRoutes. */
    static final Map<Long, JSONObject> PRODUCTS = new LinkedHashMap<Long, JSONObject>();
    private static long sNextContractId = 1;
    private static long sNextAttachId = 1;

    private ContractRoutes() {
    }

    /** The calling person: comId, personId, personName; null when the headers name nobody. */
    static JSONObject who(StubServer.Request r) {
        JSONObject p = new JSONObject();
        String uid = r.headers.get("nd-ucuid");
        if (uid != null) {
            JSONObject rule = OrgRoutes.userRule(uid);
            if (rule == null || rule.getString("PersonId").isEmpty()) {
                return null;
            }
            p.put("comId", rule.getLongValue("ComId"));
            p.put("personId", rule.getLongValue("PersonId"));
        } else {
            try {
                p.put("comId", Long.parseLong(r.headers.get("nd-companyid")));
                p.put("personId", Long.parseLong(r.headers.get("personid")));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        JSONObject member = OrgRoutes.people().get(p.getLong("personId"));
        p.put("personName", member == null ? "" : member.getString("SPersonName"));
        return p;
    }

    /** The contract types (dims 1) and states (dims 2) every company starts with. */
    private static JSONArray dims(int type) {
        List<String> names = type == 1 ? Arrays.asList("销售合同", "采购合同", "服务合同")
                : Arrays.asList("执行中", "已完成", "意外终止");
        JSONArray a = new JSONArray();
        for (int i = 0; i < names.size(); i++) {
            JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
            d.put("dimId", i + 1);
            d.put("ltype", type);
            d.put("sdimName", names.get(i));
            a.add(d);
        }
        return a;
    }

    /** Adds a product to the company's catalogue (the products part's records). */
    public static synchronized JSONObject addProduct(long comId, String name, double price, long keepTime) {
        JSONObject p = new JSONObject(new LinkedHashMap<String, Object>());
        long id = PRODUCTS.size() + 1;
        p.put("id", id);
        p.put("productId", id);
        p.put("comId", comId);
        p.put("sproName", name);
        p.put("dproPrice", price);
        p.put("lpriceTag", price);
        p.put("lkeepTime", keepTime);
        PRODUCTS.put(id, p);
        return p;
    }

    /** A copy of the stored contract with the title, or null. */
    public static synchronized JSONObject byTitle(String title) {
        for (JSONObject c : CONTRACTS.values()) {
            if (title.equals(c.getString("scontrTitle"))) {
                return (JSONObject) c.clone();
            }
        }
        return null;
    }

    static synchronized List<JSONObject> contracts(long comId) {
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject c : CONTRACTS.values()) {
            if (c.getLongValue("comId") == comId) {
                all.add(c);
            }
        }
        return all;
    }

    private abstract static class Call implements StubServer.Handler {
        @Override
        public StubServer.Response handle(StubServer.Request r) throws Exception {
            JSONObject me = who(r);
            if (me == null) {
                return SelectRoutes.fail("未登录");
            }
            synchronized (ContractRoutes.class) {
                return call(r, me);
            }
        }

        abstract StubServer.Response call(StubServer.Request r, JSONObject me) throws Exception;
    }

    static void install(StubServer s) {
        s.route("POST", "/crm/api/contractList/topInfo", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject counts = new JSONObject(new LinkedHashMap<String, Object>());
                for (int top = 1; top <= 4; top++) {
                    int n = 0;
                    for (JSONObject c : contracts(me.getLongValue("comId"))) {
                        n += inTab(c, top, me) ? 1 : 0;
                    }
                    counts.put(new String[]{"total", "own", "follow", "tip"}[top - 1], n);
                }
                return SelectRoutes.ok(counts);
            }
        });
        s.route("GET", "/crm/api/contractList/filterInfo", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject f = new JSONObject(new LinkedHashMap<String, Object>());
                f.put("contrStatusDims", dims(2));
                f.put("contrTypeDims", dims(1));
                JSONArray persons = new JSONArray();
                for (JSONObject p : OrgRoutes.people().values()) {
                    JSONObject person = new JSONObject(new LinkedHashMap<String, Object>());
                    person.put("personId", p.getLongValue("PersonId"));
                    person.put("personName", p.getString("SPersonName"));
                    persons.add(person);
                }
                f.put("persons", persons);
                return SelectRoutes.ok(f);
            }
        });
        s.route("POST", "/crm/api/contractList/contrList", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) throws ParseException {
                JSONObject q = r.json();
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject c : contracts(me.getLongValue("comId"))) {
                    if (matches(c, q, me)) {
                        found.add(c);
                    }
                }
                sort(found, q.getIntValue("orderType"));
                return SelectRoutes.ok(listItems(SelectRoutes.page(found, q), me));
            }
        });
        StubServer.Handler related = new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject q = r.json();
                boolean byCustomer = r.path.endsWith("customerContracts");
                long id = q.getLongValue(byCustomer ? "customerId" : "bussId");
                List<JSONObject> found = new ArrayList<JSONObject>();
                int running = 0;
                for (JSONObject c : contracts(me.getLongValue("comId"))) {
                    if (c.getLongValue(byCustomer ? "customerId" : "bussId") == id) {
                        found.add(c);
                        running += c.getIntValue("lcontrStatusId") == 1 ? 1 : 0;
                    }
                }
                sort(found, 1);
                JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
                data.put("totalCount", found.size());
                data.put("runCount", running);
                data.put("items", listItems(SelectRoutes.page(found, q), me));
                return SelectRoutes.ok(data);
            }
        };
        s.route("POST", "/crm/api/contractList/customerContracts", related);
        s.route("POST", "/crm/api/contractList/bussContracts", related);
        installInfo(s);
        installAttaches(s);
    }

    private static void installInfo(StubServer s) {
        s.route("GET", "/crm/api/contractInfo/getContrDims/{type}", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                int type = Integer.parseInt(r.param("type"));
                return type == 1 || type == 2 ? SelectRoutes.ok(dims(type)) : SelectRoutes.fail("没有此类维度");
            }
        });
        s.route("POST", "/crm/api/contractInfo/saveContract", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) throws ParseException {
                JSONObject c = r.json();
                String problem = check(c);
                if (problem != null) {
                    return SelectRoutes.fail(problem);
                }
                long id = sNextContractId++;
                c.put("contractId", id);
                c.put("comId", me.getLongValue("comId"));
                c.put("systemNo", String.format("HT%06d", id));
                if (c.getLongValue("lcontrOwner") == 0) {
                    c.put("lcontrOwner", me.getLongValue("personId"));
                    c.put("sownerPerson", me.getString("personName"));
                }
                if (c.getIntValue("lcontrStatusId") == 0) {
                    c.put("lcontrStatusId", 1);
                    c.put("scontrStatus", dims(2).getJSONObject(0).getString("sdimName"));
                }
                normalise(c);
                String now = new SimpleDateFormat(TIME).format(new Date());
                c.put("daddTime", now);
                c.put("laddPersonId", me.getLongValue("personId"));
                c.put("saddPerson", me.getString("personName"));
                touch(c, me);
                CONTRACTS.put(id, c);
                SelectRoutes.put(LOG_TYPE, selectItem(c));
                SelectRoutes.log(LOG_TYPE, id, me.getLongValue("personId"), me.getString("personName"),
                        "新建了合同：" + c.getString("scontrTitle"));
                return SelectRoutes.ok(saved(c));
            }
        });
        s.route("POST", "/crm/api/contractInfo/updateContract", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) throws ParseException {
                JSONObject change = r.json();
                JSONObject c = own(change.getLongValue("contractId"), me);
                if (c == null) {
                    return SelectRoutes.fail("合同不存在");
                }
                JSONObject updated = (JSONObject) c.clone();
                updated.putAll(change);
                String problem = check(updated);
                if (problem != null) {
                    return SelectRoutes.fail(problem);
                }
                normalise(updated);
                touch(updated, me);
                boolean stateOnly = change.size() <= 3 && change.containsKey("lcontrStatusId");
                c.putAll(updated);
                SelectRoutes.put(LOG_TYPE, selectItem(c));
                SelectRoutes.log(LOG_TYPE, c.getLongValue("contractId"), me.getLongValue("personId"), me.getString("personName"),
                        stateOnly ? "将合同状态改为：" + c.getString("scontrStatus") : "修改了合同：" + c.getString("scontrTitle"));
                return SelectRoutes.ok(saved(c));
            }
        });
        StubServer.Handler card = new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) throws ParseException {
                JSONObject c = own(Long.parseLong(r.param("id")), me);
                if (c == null) {
                    return SelectRoutes.fail("合同不存在");
                }
                JSONObject d = (JSONObject) c.clone();
                d.put("isFollow", followed(c, me) ? 1 : 0);
                d.put("endClockTip", due(c) ? 1 : 0);
                d.put("priStr", "");
                // the customer is a link to its CRM card for the CRM customer's owner and team
                d.put("isCustPri", CrmRoutes.isCustPri(c.getLongValue("customerId"), me.getLongValue("personId")) ? 1 : 0);
                d.put("logCount", SelectRoutes.logCount(LOG_TYPE, c.getLongValue("contractId")));
                List<JSONObject> files = ATTACHES.get(c.getLongValue("contractId"));
                d.put("attachCount", files == null ? 0 : files.size());
                JSONObject comm = new JSONObject();
                comm.put("count", 0);
                d.put("commCard", comm);
                JSONArray products = c.getJSONArray("proList") == null ? new JSONArray() : c.getJSONArray("proList");
                JSONObject proCard = new JSONObject(new LinkedHashMap<String, Object>());
                double all = 0;
                JSONArray rows = new JSONArray();
                for (int i = 0; i < products.size(); i++) {
                    JSONObject p = products.getJSONObject(i);
                    double price = p.containsKey("dallPrice") ? p.getDoubleValue("dallPrice")
                            : p.getDoubleValue("dproPrice") * Math.max(1, p.getIntValue("iproNum"));
                    all += price;
                    JSONObject row = new JSONObject(new LinkedHashMap<String, Object>());
                    row.put("id", p.getLongValue("id"));
                    row.put("productId", p.getLongValue("productId"));
                    row.put("sproName", p.getString("sproName"));
                    row.put("dproPrice", price);
                    row.put("iproNum", Math.max(1, p.getIntValue("iproNum")));
                    rows.add(row);
                }
                proCard.put("allPrice", all);
                proCard.put("proCount", products.size());
                proCard.put("productList", rows);
                d.put("proCard", proCard);
                if (r.path.contains("getContrDetail")) {
                    d.put("proList", products);
                } else {
                    d.remove("proList");
                }
                return SelectRoutes.ok(d);
            }
        };
        s.route("GET", "/crm/api/contractInfo/getContrCardInfo/{id}", card);
        s.route("GET", "/crm/api/contractInfo/getContrDetail/{id}", card);
        StubServer.Handler follow = new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject c = own(Long.parseLong(r.param("id")), me);
                if (c == null) {
                    return SelectRoutes.fail("合同不存在");
                }
                Set<Long> followers = FOLLOWERS.get(c.getLongValue("contractId"));
                if (followers == null) {
                    followers = new HashSet<Long>();
                    FOLLOWERS.put(c.getLongValue("contractId"), followers);
                }
                if (r.path.contains("/unCareContr/")) {
                    followers.remove(me.getLongValue("personId"));
                } else {
                    followers.add(me.getLongValue("personId"));
                }
                return SelectRoutes.ok(null);
            }
        };
        s.route("GET", "/crm/api/contractInfo/careContr/{id}", follow);
        s.route("GET", "/crm/api/contractInfo/unCareContr/{id}", follow);
        s.route("GET", "/crm/api/contractInfo/transContr/{id}/to/{pid}", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject c = own(Long.parseLong(r.param("id")), me);
                if (c == null) {
                    return SelectRoutes.fail("合同不存在");
                }
                JSONObject to = OrgRoutes.people().get(Long.parseLong(r.param("pid")));
                if (to == null) {
                    return SelectRoutes.fail("接收人不是公司成员");
                }
                c.put("lcontrOwner", to.getLongValue("PersonId"));
                c.put("sownerPerson", to.getString("SPersonName"));
                JSONObject dep = OrgRoutes.departments().get(to.getLong("LDepCode"));
                c.put("lcontrDepId", dep == null ? 0 : dep.getLongValue("DepId"));
                c.put("sdepName", dep == null ? "" : dep.getString("DepName"));
                touch(c, me);
                SelectRoutes.put(LOG_TYPE, selectItem(c));
                SelectRoutes.log(LOG_TYPE, c.getLongValue("contractId"), me.getLongValue("personId"), me.getString("personName"),
                        "将合同转移给：" + to.getString("SPersonName"));
                return SelectRoutes.ok(null);
            }
        });
        s.route("POST", "/crm/api/contractInfo/getPartyHistory", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                String keyWords = r.json().getString("keyWords") == null ? "" : r.json().getString("keyWords");
                Set<String> parties = new LinkedHashSet<String>();
                for (JSONObject c : contracts(me.getLongValue("comId"))) {
                    String party = c.getString("sparty");
                    if (party != null && !party.isEmpty() && party.contains(keyWords)) {
                        parties.add(party);
                    }
                }
                return SelectRoutes.ok(new JSONArray(new ArrayList<Object>(parties)));
            }
        });
    }

    private static void installAttaches(StubServer s) {
        s.route("POST", "/crm/api/contractInfo/getContrAttaches", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject q = r.json();
                List<JSONObject> files = ATTACHES.get(q.getLongValue("contractId"));
                List<JSONObject> all = files == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(files);
                JSONObject resp = new JSONObject(new LinkedHashMap<String, Object>());
                resp.put("code", 1);
                resp.put("totalRecord", all.size());
                resp.put("data", SelectRoutes.page(all, q));
                return StubServer.Response.json(resp);
            }
        });
        s.route("POST", "/crm/api/contractInfo/{id}/saveAttaches", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject c = own(Long.parseLong(r.param("id")), me);
                if (c == null) {
                    return SelectRoutes.fail("合同不存在");
                }
                JSONArray added = com.alibaba.fastjson.JSON.parseArray(r.text());
                List<JSONObject> files = ATTACHES.get(c.getLongValue("contractId"));
                if (files == null) {
                    files = new ArrayList<JSONObject>();
                    ATTACHES.put(c.getLongValue("contractId"), files);
                }
                for (int i = 0; i < added.size(); i++) {
                    JSONObject f = added.getJSONObject(i);
                    if (f.getString("spath") == null || f.getString("spath").isEmpty()) {
                        return SelectRoutes.fail("附件地址为空");
                    }
                    f.put("attachId", sNextAttachId++);
                    f.put("contractId", c.getLongValue("contractId"));
                    f.put("personId", me.getString("personId"));
                    f.put("personName", me.getString("personName"));
                    // the attachment list reads its time in this form (ContractConfig.responseFormat)
                    f.put("daddTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.sssZ").format(new Date()));
                    f.put("isDelPri", 1);
                    files.add(0, f);
                    SelectRoutes.log(LOG_TYPE, c.getLongValue("contractId"), me.getLongValue("personId"),
                            me.getString("personName"), "上传了附件：" + f.getString("sname"));
                }
                return SelectRoutes.ok(null);
            }
        });
        s.route("GET", "/crm/api/contractInfo/{id}/delAttaches/{attachId}", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                List<JSONObject> files = ATTACHES.get(Long.parseLong(r.param("id")));
                for (int i = 0; files != null && i < files.size(); i++) {
                    JSONObject f = files.get(i);
                    if (f.getString("attachId").equals(r.param("attachId"))) {
                        files.remove(i);
                        SelectRoutes.log(LOG_TYPE, f.getLongValue("contractId"), me.getLongValue("personId"),
                                me.getString("personName"), "删除了附件：" + f.getString("sname"));
                        return SelectRoutes.ok(null);
                    }
                }
                return SelectRoutes.fail("附件不存在");
            }
        });
    }

    /** The contract with the id in the caller's company, or null. */
    private static JSONObject own(long id, JSONObject me) {
        JSONObject c = CONTRACTS.get(id);
        return c == null || c.getLongValue("comId") != me.getLongValue("comId") ? null : c;
    }

    /** Why the contract may not be stored, or null. */
    private static String check(JSONObject c) {
        if (c.getString("scontrTitle") == null || c.getString("scontrTitle").trim().isEmpty()) {
            return "合同名称不能为空";
        }
        if (c.getLongValue("customerId") <= 0) {
            return "请关联客户";
        }
        try {
            if (c.getString("dcontrSum") != null && !c.getString("dcontrSum").isEmpty()) {
                Double.parseDouble(c.getString("dcontrSum").replace(",", ""));
            }
        } catch (NumberFormatException e) {
            return "合同金额有误";
        }
        return null;
    }

    /** Dates to the server's form, the amount to two decimals. */
    private static void normalise(JSONObject c) throws ParseException {
        for (String key : new String[]{"dstartDate", "dendDate", "dcontrDate", "dtipDate"}) {
            String v = c.getString(key);
            c.put(key, v == null || v.isEmpty() ? "" : new SimpleDateFormat(TIME).format(time(v)));
        }
        String sum = c.getString("dcontrSum");
        c.put("dcontrSum", String.format("%.2f", sum == null || sum.isEmpty() ? 0 : Double.parseDouble(sum.replace(",", ""))));
    }

    /** A date given as yyyy-MM-dd, yyyy-MM-dd HH:mm(:ss), the server's form, or that with millis and zone. */
    private static Date time(String v) throws ParseException {
        String[] forms = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", TIME, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String form : forms) {
            try {
                return new SimpleDateFormat(form).parse(v);
            } catch (ParseException e) {
                // the next form
            }
        }
        throw new ParseException(v, 0);
    }

    private static void touch(JSONObject c, JSONObject me) {
        c.put("dupTime", new SimpleDateFormat(TIME).format(new Date()));
        c.put("lupPersonId", me.getLongValue("personId"));
        c.put("supPerson", me.getString("personName"));
    }

    private static boolean followed(JSONObject c, JSONObject me) {
        Set<Long> followers = FOLLOWERS.get(c.getLongValue("contractId"));
        return followers != null && followers.contains(me.getLongValue("personId"));
    }

    /** A running contract with the end reminder on, ending within TIP_DAYS (or already ended). */
    private static boolean due(JSONObject c) throws ParseException {
        String end = c.getString("dendDate");
        if (c.getIntValue("iendTip") != 1 || c.getIntValue("lcontrStatusId") != 1 || end == null || end.isEmpty()) {
            return false;
        }
        return time(end).getTime() - System.currentTimeMillis() < TIP_DAYS * 24L * 3600 * 1000;
    }

    /** Tab 1 all, 2 own, 3 followed, 4 due. */
    private static boolean inTab(JSONObject c, int top, JSONObject me) {
        try {
            return top == 2 ? c.getLongValue("lcontrOwner") == me.getLongValue("personId")
                    : top == 3 ? followed(c, me) : top != 4 || due(c);
        } catch (ParseException e) {
            return false;
        }
    }

    private static boolean matches(JSONObject c, JSONObject q, JSONObject me) throws ParseException {
        String keyWords = q.getString("keyWords");
        if (keyWords != null && !keyWords.isEmpty() && !c.getString("scontrTitle").contains(keyWords)
                && !String.valueOf(c.getString("scustomerName")).contains(keyWords)
                && !String.valueOf(c.getString("scontrNo")).contains(keyWords)) {
            return false;
        }
        if (!inTab(c, q.getIntValue("topType") == 0 ? 1 : q.getIntValue("topType"), me)
                || !in(q.getString("ownerIds"), c.getLongValue("lcontrOwner"))
                || !in(q.getString("contrTypeIds"), c.getLongValue("lcontrTypeId"))
                || !in(q.getString("contrStatusIds"), c.getLongValue("lcontrStatusId"))) {
            return false;
        }
        double sum = Double.parseDouble(c.getString("dcontrSum"));
        if (q.containsKey("contrSumBegin") && sum < q.getDoubleValue("contrSumBegin")
                || q.containsKey("contrSumEnd") && sum > q.getDoubleValue("contrSumEnd")) {
            return false;
        }
        return between(c.getString("daddTime"), q.getString("addBegin"), q.getString("addEnd"))
                && between(c.getString("dendDate"), q.getString("endDateBegin"), q.getString("endDateEnd"))
                && between(c.getString("dupTime"), q.getString("editBegin"), q.getString("editEnd"));
    }

    private static boolean in(String ids, long id) {
        return ids == null || ids.isEmpty() || Arrays.asList(ids.split(",")).contains(String.valueOf(id));
    }

    private static boolean between(String value, String begin, String end) throws ParseException {
        if (begin == null && end == null) {
            return true;
        }
        if (value == null || value.isEmpty()) {
            return false;
        }
        Date t = time(value);
        return (begin == null || !t.before(time(begin))) && (end == null || !t.after(time(end)));
    }

    /** 1 recently updated, 2 newest, 3 largest amount, 4 soonest end; else newest. */
    private static void sort(List<JSONObject> list, final int orderType) {
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                switch (orderType) {
                    case 1:
                        return b.getString("dupTime").compareTo(a.getString("dupTime")) != 0
                                ? b.getString("dupTime").compareTo(a.getString("dupTime"))
                                : Long.compare(b.getLongValue("contractId"), a.getLongValue("contractId"));
                    case 3:
                        return Double.compare(Double.parseDouble(b.getString("dcontrSum")), Double.parseDouble(a.getString("dcontrSum")));
                    case 4:
                        return a.getString("dendDate").compareTo(b.getString("dendDate"));
                    default:
                        return Long.compare(b.getLongValue("contractId"), a.getLongValue("contractId"));
                }
            }
        });
    }

    private static JSONArray listItems(JSONArray page, JSONObject me) {
        JSONArray items = new JSONArray();
        for (int i = 0; i < page.size(); i++) {
            JSONObject c = page.getJSONObject(i);
            JSONObject e = new JSONObject(new LinkedHashMap<String, Object>());
            for (String key : new String[]{"contractId", "comId", "scontrTitle", "scontrType", "lcontrTypeId", "scontrStatus",
                    "lcontrStatusId", "dstartDate", "dendDate", "dcontrSum", "customerId", "scustomerName", "scontrNo"}) {
                e.put(key, c.get(key));
            }
            boolean due;
            try {
                due = due(c);
            } catch (ParseException ex) {
                due = false;
            }
            e.put("endClockTip", due ? 1 : 0);
            e.put("endTipMsg", due ? "即将到期" : "");
            e.put("isFollow", followed(c, me) ? 1 : 0);
            items.add(e);
        }
        return items;
    }

    private static JSONObject selectItem(JSONObject c) {
        JSONObject item = new JSONObject(new LinkedHashMap<String, Object>());
        item.put("id", c.getLongValue("contractId"));
        item.put("name", c.getString("scontrTitle"));
        item.put("customerId", c.getLongValue("customerId"));
        item.put("customerName", c.getString("scustomerName"));
        item.put("ownerId", c.getLongValue("lcontrOwner"));
        item.put("ownerName", c.getString("sownerPerson"));
        return item;
    }

    /** What save and update answer: the contract and the sales stage of its business. */
    private static JSONObject saved(JSONObject c) {
        JSONObject business = SelectRoutes.get(3, c.getLongValue("bussId"));
        JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
        data.put("contractId", c.getLongValue("contractId"));
        data.put("scontrTitle", c.getString("scontrTitle"));
        data.put("lbussSaleStage", business == null ? 0 : business.getLongValue("lsalesStage"));
        return data;
    }
}
