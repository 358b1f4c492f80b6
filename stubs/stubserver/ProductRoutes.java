package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Server stand-in of the CRM's products, under /crm/api: the company's catalogue that
 * ContractRoutes keeps (product/getPros lists, filters, sorts and pages it; save, update, detail,
 * state, follow, delete, automatic product numbers), the product types (the tree of up to three
 * levels, save, update, delete, automatic type numbers), the product states and tags (getProsDim,
 * getProsSearch), each person's search history, and the products of a contract
 * (contractInfo/getContrProducts). A deleted product stays in the catalogue marked ldel, so the
 * contracts that hold it keep their lines. Changes are written to the product's operation records
 * (SelectRoutes, type 5). Everything is kept in memory.
 */
public final class ProductRoutes {

    static final int LOG_TYPE = 5;
    private static final int MAX_LEVEL = 3;
    private static final String TIME = "yyyy-MM-dd'T'HH:mm:ss";

    /** Product types by id: lproTypeId, comId, lparentTypeId (0 at the top), sproTypeName, sproTypeNo, sproTypeDes. */
    private static final Map<Long, JSONObject> TYPES = new LinkedHashMap<Long, JSONObject>();
    /** The people who follow a product. */
    private static final Map<Long, Set<Long>> CARERS = new LinkedHashMap<Long, Set<Long>>();
    /** When a person last opened a product's card, by "personId/productId". */
    private static final Map<String, String> READ = new LinkedHashMap<String, String>();
    /** Each person's search words, newest first. */
    private static final Map<Long, LinkedList<String>> HISTORY = new LinkedHashMap<Long, LinkedList<String>>();
    private static long sNextTypeId = 1;

    private ProductRoutes() {
    }

    private abstract static class Call implements StubServer.Handler {
        @Override
        public StubServer.Response handle(StubServer.Request r) throws Exception {
            JSONObject me = ContractRoutes.who(r);
            if (me == null) {
                return SelectRoutes.fail("未登录");
            }
            synchronized (ContractRoutes.class) {
                return call(r, me);
            }
        }

        abstract StubServer.Response call(StubServer.Request r, JSONObject me) throws Exception;
    }

    /** A copy of the stored product with the name, or null. */
    public static JSONObject byName(String name) {
        synchronized (ContractRoutes.class) {
            for (JSONObject p : ContractRoutes.PRODUCTS.values()) {
                if (name.equals(p.getString("sproName"))) {
                    return (JSONObject) p.clone();
                }
            }
        }
        return null;
    }

    /** The states (ltype 1) and tags (ltype 2) every company starts with. */
    private static JSONArray dims(int type) {
        String[] names = type == 1 ? new String[]{"在售", "下架"} : new String[]{"热销", "新品", "促销"};
        JSONArray a = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
            d.put("dimId", type * 10 - 9 + i);
            d.put("id", type * 10 - 9 + i);
            d.put("ltype", type);
            d.put("lorder", String.valueOf(i + 1));
            d.put("sdimName", names[i]);
            a.add(d);
        }
        return a;
    }

    private static String dimName(int type, int dimId) {
        for (Object o : dims(type)) {
            if (((JSONObject) o).getIntValue("dimId") == dimId) {
                return ((JSONObject) o).getString("sdimName");
            }
        }
        return "";
    }

    static void install(StubServer s) {
        s.route("GET", "/crm/api/product/{id}/getProsDim", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
                d.put("proStatusList", dims(1));
                d.put("proTagList", dims(2));
                return SelectRoutes.ok(d);
            }
        });
        s.route("GET", "/crm/api/product/getProsSearch", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
                d.put("commUseList", new JSONArray());
                d.put("proStatusList", dims(1));
                d.put("proTagList", dims(2));
                return SelectRoutes.ok(d);
            }
        });
        s.route("POST", "/crm/api/product/getPros", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) throws ParseException {
                JSONObject q = r.json();
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject p : products(me)) {
                    if (matches(p, q, me)) {
                        found.add(listItem(p, me));
                    }
                }
                sort(found, q.getIntValue("orderBy"));
                return SelectRoutes.ok(SelectRoutes.page(found, q));
            }
        });
        s.route("GET", "/crm/api/product/{id}/getProDetail", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject p = product(Long.parseLong(r.param("id")), me);
                if (p == null) {
                    return SelectRoutes.fail("产品不存在");
                }
                READ.put(me.getLongValue("personId") + "/" + p.getLongValue("productId"), now());
                JSONObject d = (JSONObject) p.clone();
                d.put("lattention", cared(p, me) ? 1 : 0);
                JSONObject type = TYPES.get(p.getLongValue("lproTypeId"));
                d.put("sproTypeName", type == null ? "" : type.getString("sproTypeName"));
                d.put("sproTypeNo", type == null ? "" : type.getString("sproTypeNo"));
                return SelectRoutes.ok(d);
            }
        });
        s.route("POST", "/crm/api/product/saveProduct", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject b = r.json();
                String error = check(b, 0, me);
                if (error != null) {
                    return SelectRoutes.fail(error);
                }
                JSONObject p = ContractRoutes.addProduct(me.getLongValue("comId"), b.getString("sproName"),
                        b.getDoubleValue("lpriceTag"), b.getLongValue("lkeepTime"));
                long id = p.getLongValue("productId");
                p.put("laddPersonId", me.getLongValue("personId"));
                p.put("saddPersonName", me.getString("personName"));
                p.put("daddTime", now());
                store(p, b, me);
                SelectRoutes.log(LOG_TYPE, id, me.getLongValue("personId"), me.getString("personName"), "新建了产品");
                JSONObject d = new JSONObject();
                d.put("productId", id);
                return SelectRoutes.ok(d);
            }
        });
        s.route("POST", "/crm/api/product/updateProduct", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject b = r.json();
                JSONObject p = product(b.getLongValue("productId"), me);
                if (p == null) {
                    return SelectRoutes.fail("产品不存在");
                }
                String error = check(b, p.getLongValue("productId"), me);
                if (error != null) {
                    return SelectRoutes.fail(error);
                }
                store(p, b, me);
                SelectRoutes.log(LOG_TYPE, p.getLongValue("productId"), me.getLongValue("personId"),
                        me.getString("personName"), "修改了产品");
                return SelectRoutes.ok(null);
            }
        });
        s.route("GET", "/crm/api/product/{id}/{status}/updateProStatus", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject p = product(Long.parseLong(r.param("id")), me);
                int status = Integer.parseInt(r.param("status"));
                if (p == null) {
                    return SelectRoutes.fail("产品不存在");
                }
                if (dimName(1, status).isEmpty()) {
                    return SelectRoutes.fail("产品状态不存在");
                }
                p.put("lproStatus", status);
                p.put("sproStatus", dimName(1, status));
                p.put("dproStatusTime", now());
                SelectRoutes.log(LOG_TYPE, p.getLongValue("productId"), me.getLongValue("personId"),
                        me.getString("personName"), "将产品状态改为" + dimName(1, status));
                return SelectRoutes.ok(null);
            }
        });
        s.route("GET", "/crm/api/product/carePro/{status}/{id}", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject p = product(Long.parseLong(r.param("id")), me);
                if (p == null) {
                    return SelectRoutes.fail("产品不存在");
                }
                Set<Long> carers = CARERS.get(p.getLongValue("productId"));
                if (carers == null) {
                    carers = new HashSet<Long>();
                    CARERS.put(p.getLongValue("productId"), carers);
                }
                int status = Integer.parseInt(r.param("status"));
                if (status == 1) {
                    carers.add(me.getLongValue("personId"));
                } else {
                    carers.remove(me.getLongValue("personId"));
                }
                return SelectRoutes.ok(status);
            }
        });
        s.route("GET", "/crm/api/product/{id}/deletePro", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject p = product(Long.parseLong(r.param("id")), me);
                if (p == null) {
                    return SelectRoutes.fail("产品不存在");
                }
                p.put("ldel", "1");
                SelectRoutes.log(LOG_TYPE, p.getLongValue("productId"), me.getLongValue("personId"),
                        me.getString("personName"), "删除了产品");
                return SelectRoutes.ok(null);
            }
        });
        s.route("GET", "/crm/api/product/{id}/createProNo", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject type = type(Long.parseLong(r.param("id")), me);
                if (type == null) {
                    return SelectRoutes.fail("产品分类不存在");
                }
                for (int n = 1; ; n++) {
                    String no = type.getString("sproTypeNo") + "-" + String.format("%03d", n);
                    if (check(no, "sproNo", 0, products(me)) == null) {
                        return SelectRoutes.ok(no);
                    }
                }
            }
        });
        installHistory(s);
        installTypes(s);
        s.route("POST", "/crm/api/contractInfo/getContrProducts", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject q = r.json();
                JSONObject contract = null;
                for (JSONObject c : ContractRoutes.contracts(me.getLongValue("comId"))) {
                    if (c.getLongValue("contractId") == q.getLongValue("contractId")) {
                        contract = c;
                    }
                }
                if (contract == null) {
                    return SelectRoutes.fail("合同不存在");
                }
                JSONArray lines = contract.getJSONArray("proList") == null ? new JSONArray() : contract.getJSONArray("proList");
                List<JSONObject> rows = new ArrayList<JSONObject>();
                double all = 0;
                for (int i = 0; i < lines.size(); i++) {
                    JSONObject line = lines.getJSONObject(i);
                    JSONObject p = ContractRoutes.PRODUCTS.get(line.getLongValue("productId"));
                    JSONObject row = p == null ? new JSONObject() : listItem(p, me);
                    row.putAll(line);
                    int count = Math.max(1, line.getIntValue("iproNum"));
                    row.put("iproNum", count);
                    if (!line.containsKey("dallPrice")) {
                        row.put("dallPrice", line.getDoubleValue("dproPrice") * count);
                    }
                    row.put("sproCovers", images(row).isEmpty() ? null : images(row).getJSONObject(0).getString("spath"));
                    all += row.getDoubleValue("dallPrice");
                    rows.add(row);
                }
                JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
                d.put("allPrice", all);
                d.put("proCount", rows.size());
                d.put("sproRemark", contract.getString("sproRemark"));
                d.put("proList", SelectRoutes.page(rows, q));
                return SelectRoutes.ok(d);
            }
        });
    }

    private static void installHistory(StubServer s) {
        s.route("GET", "/crm/api/product/getProCommUseSearch", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONArray a = new JSONArray();
                for (String word : history(me)) {
                    JSONObject h = new JSONObject(new LinkedHashMap<String, Object>());
                    h.put("id", a.size() + 1);
                    h.put("ltype", 1);
                    h.put("sname", word);
                    JSONObject param = new JSONObject();
                    param.put("keyWords", word);
                    h.put("sparamJson", param.toJSONString());
                    a.add(h);
                }
                return SelectRoutes.ok(a);
            }
        });
        s.route("POST", "/crm/api/product/addProCommSear", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                String word = r.json().getString("keyWords");
                if (word == null || word.trim().isEmpty()) {
                    return SelectRoutes.fail("搜索词不能为空");
                }
                history(me).remove(word);
                history(me).addFirst(word);
                while (history(me).size() > 10) {
                    history(me).removeLast();
                }
                return SelectRoutes.ok(null);
            }
        });
        s.route("GET", "/crm/api/product/deleteProCommUseSearch", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                history(me).clear();
                return SelectRoutes.ok(1);
            }
        });
    }

    private static void installTypes(StubServer s) {
        s.route("GET", "/crm/api/product/getTree", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                // A branch maxLevel levels deep may go under the types of levels up to 3 - maxLevel.
                String max = r.param("maxLevel");
                int deepest = max == null ? MAX_LEVEL : MAX_LEVEL - Integer.parseInt(max);
                JSONObject root = new JSONObject(new LinkedHashMap<String, Object>());
                root.put("lproTypeId", 0);
                root.put("levelCnt", 0);
                root.put("sproTypeName", "全部");
                root.put("childProType", children(0, 1, deepest, me));
                root.put("proNum", products(me).size());
                return SelectRoutes.ok(root);
            }
        });
        s.route("POST", "/crm/api/product/createTypeNo", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                for (int n = 1; ; n++) {
                    String no = String.format("FL%03d", n);
                    if (check(no, "sproTypeNo", 0, types(me)) == null) {
                        JSONObject d = new JSONObject(new LinkedHashMap<String, Object>());
                        d.put("sproTypeName", r.json().getString("sproTypeName"));
                        d.put("sproTypeNo", no);
                        return SelectRoutes.ok(d);
                    }
                }
            }
        });
        StubServer.Handler save = new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject b = r.json();
                boolean update = r.path.endsWith("updateProType");
                JSONObject t = update ? type(b.getLongValue("lproTypeId"), me) : new JSONObject(new LinkedHashMap<String, Object>());
                if (t == null) {
                    return SelectRoutes.fail("产品分类不存在");
                }
                long id = update ? t.getLongValue("lproTypeId") : sNextTypeId;
                String error = b.getString("sproTypeName") == null || b.getString("sproTypeName").trim().isEmpty() ? "请输入分类名称"
                        : b.getString("sproTypeNo") == null || b.getString("sproTypeNo").trim().isEmpty() ? "请输入分类编号"
                        : check(b.getString("sproTypeNo"), "sproTypeNo", id, types(me));
                long parentId = b.getLongValue("lparentTypeId");
                JSONObject parent = type(parentId, me);
                if (error == null && parentId != 0 && parent == null) {
                    error = "上级分类不存在";
                }
                for (long p = parentId; error == null && update && p != 0; p = TYPES.get(p).getLongValue("lparentTypeId")) {
                    if (p == id) {
                        error = "不能选择自己或下级分类作为上级分类";
                    }
                }
                if (error == null && level(parentId) + depth(id) > MAX_LEVEL) {
                    error = "产品分类最多三级";
                }
                if (error != null) {
                    return SelectRoutes.fail(error);
                }
                if (!update) {
                    sNextTypeId++;
                    t.put("lproTypeId", id);
                    t.put("comId", me.getLongValue("comId"));
                    t.put("daddTime", now());
                    TYPES.put(id, t);
                }
                t.put("lparentTypeId", parentId);
                t.put("sproTypeName", b.getString("sproTypeName").trim());
                t.put("sproTypeNo", b.getString("sproTypeNo").trim());
                t.put("sproTypeDes", b.getString("sproTypeDes"));
                t.put("deditTime", now());
                return SelectRoutes.ok(null);
            }
        };
        s.route("POST", "/crm/api/product/saveProType", save);
        s.route("POST", "/crm/api/product/updateProType", save);
        s.route("GET", "/crm/api/product/{id}/deleteProType", new Call() {
            @Override
            StubServer.Response call(StubServer.Request r, JSONObject me) {
                JSONObject t = type(Long.parseLong(r.param("id")), me);
                if (t == null) {
                    return SelectRoutes.fail("产品分类不存在");
                }
                Set<Long> gone = branch(t.getLongValue("lproTypeId"));
                TYPES.keySet().removeAll(gone);
                for (JSONObject p : products(me)) {
                    if (gone.contains(p.getLongValue("lproTypeId"))) {
                        p.put("lproTypeId", 0);
                    }
                }
                return SelectRoutes.ok(null);
            }
        });
    }

    /** The company's products that are not deleted. */
    private static List<JSONObject> products(JSONObject me) {
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject p : ContractRoutes.PRODUCTS.values()) {
            if (p.getLongValue("comId") == me.getLongValue("comId") && !"1".equals(p.getString("ldel"))) {
                all.add(p);
            }
        }
        return all;
    }

    private static JSONObject product(long id, JSONObject me) {
        JSONObject p = ContractRoutes.PRODUCTS.get(id);
        return p != null && products(me).contains(p) ? p : null;
    }

    private static List<JSONObject> types(JSONObject me) {
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject t : TYPES.values()) {
            if (t.getLongValue("comId") == me.getLongValue("comId")) {
                all.add(t);
            }
        }
        return all;
    }

    private static JSONObject type(long id, JSONObject me) {
        JSONObject t = TYPES.get(id);
        return t != null && t.getLongValue("comId") == me.getLongValue("comId") ? t : null;
    }

    /** The level of a type (1 at the top); 0 for none. */
    private static int level(long id) {
        return id == 0 || !TYPES.containsKey(id) ? 0 : 1 + level(TYPES.get(id).getLongValue("lparentTypeId"));
    }

    /** The number of levels a type's branch spans, itself included; 1 for a type not made yet. */
    private static int depth(long id) {
        int deepest = 0;
        for (JSONObject t : TYPES.values()) {
            if (t.getLongValue("lparentTypeId") == id && id != 0) {
                deepest = Math.max(deepest, depth(t.getLongValue("lproTypeId")));
            }
        }
        return deepest + 1;
    }

    /** The ids of a type and all the types under it. */
    private static Set<Long> branch(long id) {
        Set<Long> ids = new HashSet<Long>();
        ids.add(id);
        for (JSONObject t : TYPES.values()) {
            if (t.getLongValue("lparentTypeId") == id) {
                ids.addAll(branch(t.getLongValue("lproTypeId")));
            }
        }
        return ids;
    }

    private static JSONArray children(long parentId, int level, int deepest, JSONObject me) {
        JSONArray a = new JSONArray();
        if (level > deepest) {
            return a;
        }
        for (JSONObject t : types(me)) {
            if (t.getLongValue("lparentTypeId") == parentId) {
                JSONObject n = (JSONObject) t.clone();
                long id = t.getLongValue("lproTypeId");
                n.put("levelCnt", level);
                n.put("sparentTypeName", parentId == 0 ? "" : TYPES.get(parentId).getString("sproTypeName"));
                int single = 0;
                int all = 0;
                Set<Long> ids = branch(id);
                for (JSONObject p : products(me)) {
                    single += p.getLongValue("lproTypeId") == id ? 1 : 0;
                    all += ids.contains(p.getLongValue("lproTypeId")) ? 1 : 0;
                }
                n.put("singleProNum", single);
                n.put("proNum", all);
                n.put("thirdLevel", level == MAX_LEVEL);
                n.put("childProType", children(id, level + 1, deepest, me));
                a.add(n);
            }
        }
        return a;
    }

    /** Null when no other record of the list holds the value under the key, else why not. */
    private static String check(String value, String key, long selfId, List<JSONObject> records) {
        for (JSONObject o : records) {
            long id = o.containsKey("productId") ? o.getLongValue("productId") : o.getLongValue("lproTypeId");
            if (id != selfId && value.equals(o.getString(key))) {
                return key.equals("sproNo") ? "产品编号已存在" : "分类编号已存在";
            }
        }
        return null;
    }

    /** Why the product sent cannot be kept, or null. */
    private static String check(JSONObject b, long selfId, JSONObject me) {
        if (b.getString("sproName") == null || b.getString("sproName").trim().isEmpty()) {
            return "请输入产品名称";
        }
        if (type(b.getLongValue("lproTypeId"), me) == null) {
            return "请选择产品分类";
        }
        if (b.getIntValue("ldisCountDown") > b.getIntValue("ldisCountUp")) {
            return "折扣上限需大于折扣下限";
        }
        String no = b.getString("sproNo");
        return no == null || no.isEmpty() ? null : check(no, "sproNo", selfId, products(me));
    }

    private static void store(JSONObject p, JSONObject b, JSONObject me) {
        for (String key : new String[]{"sproName", "sproNo", "lproTypeId", "sbarCode", "lproStatus", "images",
                "proTags", "sproDes", "sproModel", "sproBrand", "sproStandard", "lkeepTime", "skeepRemark", "sremark",
                "lpriceTag", "lcostPrice", "ldisCountUp", "ldisCountDown"}) {
            p.put(key, b.get(key));
        }
        for (String key : new String[]{"images", "proTags"}) {
            if (p.get(key) == null) {
                p.put(key, new JSONArray());
            }
        }
        if (dimName(1, p.getIntValue("lproStatus")).isEmpty()) {
            p.put("lproStatus", 1);
        }
        if (!dimName(1, p.getIntValue("lproStatus")).equals(p.getString("sproStatus"))) {
            p.put("sproStatus", dimName(1, p.getIntValue("lproStatus")));
            p.put("dproStatusTime", now());
        }
        p.put("dproPrice", p.getDoubleValue("lpriceTag"));
        p.put("leditPersonId", me.getLongValue("personId"));
        p.put("seditPersonName", me.getString("personName"));
        p.put("deditTime", now());
    }

    private static LinkedList<String> history(JSONObject me) {
        LinkedList<String> words = HISTORY.get(me.getLongValue("personId"));
        if (words == null) {
            words = new LinkedList<String>();
            HISTORY.put(me.getLongValue("personId"), words);
        }
        return words;
    }

    private static boolean cared(JSONObject p, JSONObject me) {
        Set<Long> carers = CARERS.get(p.getLongValue("productId"));
        return carers != null && carers.contains(me.getLongValue("personId"));
    }

    private static JSONArray images(JSONObject p) {
        return p.getJSONArray("images") == null ? new JSONArray() : p.getJSONArray("images");
    }

    /** A row of the list as the caller sees it: followed, changed or new since they last opened it. */
    private static JSONObject listItem(JSONObject p, JSONObject me) {
        JSONObject row = (JSONObject) p.clone();
        String read = READ.get(me.getLongValue("personId") + "/" + p.getLongValue("productId"));
        String added = p.getString("daddTime") == null ? "" : p.getString("daddTime");
        String edited = p.getString("deditTime") == null ? added : p.getString("deditTime");
        row.put("lattention", cared(p, me) ? 1 : 0);
        row.put("isSaleToday", read == null && added.startsWith(now().substring(0, 10)) ? 1 : 0);
        row.put("isUpdate", edited.compareTo(added) > 0 && (read == null || edited.compareTo(read) > 0)
                && p.getLongValue("leditPersonId") != me.getLongValue("personId") ? 1 : 0);
        JSONObject type = TYPES.get(p.getLongValue("lproTypeId"));
        row.put("sproTypeName", type == null ? "" : type.getString("sproTypeName"));
        return row;
    }

    private static boolean matches(JSONObject p, JSONObject q, JSONObject me) throws ParseException {
        String words = q.getString("keyWords");
        if (words != null && !(contains(p, "sproName", words) || contains(p, "sproNo", words) || contains(p, "sbarCode", words))) {
            return false;
        }
        if (q.getString("barKeyWords") != null && !contains(p, "sbarCode", q.getString("barKeyWords"))) {
            return false;
        }
        long typeId = q.getLongValue("proTypeId");
        if (typeId == -1 ? TYPES.containsKey(p.getLongValue("lproTypeId"))
                : typeId != 0 && !branch(typeId).contains(p.getLongValue("lproTypeId"))) {
            return false;
        }
        if (q.containsKey("proStatus") && p.getIntValue("lproStatus") != q.getIntValue("proStatus")) {
            return false;
        }
        if (q.containsKey("dproStatusBeginTime") && !between(p.getString("dproStatusTime"),
                q.getString("dproStatusBeginTime"), q.getString("dproStatusEndTime"))) {
            return false;
        }
        if (q.containsKey("proTag") && !tagged(p, q.getIntValue("proTag"))) {
            return false;
        }
        if (q.containsKey("keepTime") && p.getLongValue("lkeepTime") != q.getLongValue("keepTime")) {
            return false;
        }
        if (q.containsKey("editTimeType") && !editedIn(p, q.getIntValue("editTimeType"))) {
            return false;
        }
        return within(p.getDoubleValue("lpriceTag"), q, "priceBeginTag", "priceEndTag")
                && within(p.getDoubleValue("lcostPrice"), q, "costBeginPrice", "costEndPrice")
                && within(p.getDoubleValue("ldisCountDown"), q, "disCountUp", null)
                && within(p.getDoubleValue("ldisCountUp"), q, null, "disCountDown");
    }

    private static boolean contains(JSONObject p, String key, String words) {
        return p.getString(key) != null && p.getString(key).contains(words);
    }

    private static boolean tagged(JSONObject p, int dimId) {
        JSONArray tags = p.getJSONArray("proTags");
        for (int i = 0; tags != null && i < tags.size(); i++) {
            if (tags.getJSONObject(i).getIntValue("dimId") == dimId) {
                return true;
            }
        }
        return false;
    }

    private static boolean within(double value, JSONObject q, String low, String high) {
        return (low == null || q.getString(low) == null || value >= q.getDoubleValue(low))
                && (high == null || q.getString(high) == null || value <= q.getDoubleValue(high));
    }

    private static boolean between(String time, String begin, String end) throws ParseException {
        if (time == null) {
            return false;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date t = new SimpleDateFormat(TIME).parse(time);
        return !t.before(f.parse(begin)) && !t.after(f.parse(end));
    }

    /**
     * Whether the product was changed in the span that editTimeType names: 4 this month, 5 last
     * month, 6 today, 7 last week, 8 this week, 9 the last three months.
     */
    private static boolean editedIn(JSONObject p, int type) throws ParseException {
        String edited = p.getString("deditTime") != null ? p.getString("deditTime") : p.getString("daddTime");
        if (edited == null) {
            return false;
        }
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DAY_OF_MONTH, 1);
        if (type == 4 || type == 5) {
            from.set(Calendar.DAY_OF_MONTH, 1);
            to = (Calendar) from.clone();
            to.add(Calendar.MONTH, 1);
            from.add(Calendar.MONTH, type == 5 ? -1 : 0);
            to.add(Calendar.MONTH, type == 5 ? -1 : 0);
        } else if (type == 7 || type == 8) {
            from.set(Calendar.DAY_OF_WEEK, from.getFirstDayOfWeek());
            to = (Calendar) from.clone();
            to.add(Calendar.WEEK_OF_YEAR, 1);
            from.add(Calendar.WEEK_OF_YEAR, type == 7 ? -1 : 0);
            to.add(Calendar.WEEK_OF_YEAR, type == 7 ? -1 : 0);
        } else if (type == 9) {
            from.add(Calendar.MONTH, -3);
        }
        Date t = new SimpleDateFormat(TIME).parse(edited);
        return !t.before(from.getTime()) && t.before(to.getTime());
    }

    /** orderBy: 1 last changed first, 2 dearest first, 3 cheapest first, 4 followed first; else newest first. */
    private static void sort(List<JSONObject> list, final int orderBy) {
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                if (orderBy == 2 || orderBy == 3) {
                    int c = Double.compare(a.getDoubleValue("lpriceTag"), b.getDoubleValue("lpriceTag"));
                    return orderBy == 2 ? -c : c;
                }
                if (orderBy == 4 && a.getIntValue("lattention") != b.getIntValue("lattention")) {
                    return b.getIntValue("lattention") - a.getIntValue("lattention");
                }
                String key = orderBy == 1 ? "deditTime" : "daddTime";
                int c = String.valueOf(b.getString(key)).compareTo(String.valueOf(a.getString(key)));
                return c != 0 ? c : Long.compare(b.getLongValue("productId"), a.getLongValue("productId"));
            }
        });
    }

    private static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }
}
