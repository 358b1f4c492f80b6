package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Server stand-in for the yellow pages (/cloudofficeyellow/*): the company directory with its
 * filters (keyword, region, industry, registered capital, certification) and sort orders, company
 * details and their visit, follow and comment counts, business registration and annual reports,
 * key persons, the signed-in user's followed companies and search history, and the most used
 * search conditions. The directory is the business register's data, which the app only reads:
 * {@link #addCorp} puts a company in, {@link #place} gives it an address on the map. Everything is kept in memory.
 */
public final class YellowPagesRoutes {

    private static final String BASE = "/cloudofficeyellow/";
    /** corp id -> company (CompanyInfoDetail's fields, with crmCorp, crmCorpExtra, crmCorpDynamics). */
    static final Map<String, JSONObject> CORPS = new LinkedHashMap<String, JSONObject>();
    /** uid -> followed corp ids with the time they were followed, in order. */
    static final Map<Long, Map<String, String>> FOLLOWS = new LinkedHashMap<Long, Map<String, String>>();
    /** uid -> searched keywords, newest first. */
    static final Map<Long, List<String>> HISTORY = new LinkedHashMap<Long, List<String>>();
    /** "type|realV" -> {type, name, realV, times}: the search conditions used, by everyone. */
    static final Map<String, JSONObject> CONDITIONS = new LinkedHashMap<String, JSONObject>();
    private static long sNextId = 1;

    /** Industries: top level {name, code, children}. */
    static final JSONArray INDUSTRIES = JSONArray.parseArray("["
            + "{\"sName\":\"信息技术\",\"sCode\":\"I\",\"children\":[{\"sName\":\"软件开发\",\"sCode\":\"I65\"},{\"sName\":\"互联网服务\",\"sCode\":\"I64\"}]},"
            + "{\"sName\":\"制造业\",\"sCode\":\"C\",\"children\":[{\"sName\":\"电子设备制造\",\"sCode\":\"C39\"},{\"sName\":\"通用设备制造\",\"sCode\":\"C34\"}]},"
            + "{\"sName\":\"批发和零售\",\"sCode\":\"F\",\"children\":[{\"sName\":\"批发业\",\"sCode\":\"F51\"},{\"sName\":\"零售业\",\"sCode\":\"F52\"}]}]");
    /** Registered capital ranges, in ten thousand yuan: code "from-to" (an empty end is open). */
    static final JSONArray CAPITALS = JSONArray.parseArray("["
            + "{\"sName\":\"不限\",\"sCode\":\"\"},{\"sName\":\"100万以下\",\"sCode\":\"0-100\"},"
            + "{\"sName\":\"100-500万\",\"sCode\":\"100-500\"},{\"sName\":\"500-1000万\",\"sCode\":\"500-1000\"},"
            + "{\"sName\":\"1000万以上\",\"sCode\":\"1000-\"}]");

    private YellowPagesRoutes() {
    }

    /**
     * Puts a company in the directory and returns its id.
     *
     * @param regionPath the ids of its region and the regions above it, e.g. "1,2" (the area server's ids)
     * @param capital    registered capital in ten thousand yuan
     */
    public static String addCorp(String name, String rep, String regionPath, String industryCode, int capital,
                                 boolean certified, String intro) {
        synchronized (CORPS) {
            String id = "C" + sNextId++;
            JSONObject corp = new JSONObject(new LinkedHashMap<String, Object>());
            corp.put("corpId", id);
            corp.put("sCorpName", name);
            corp.put("sCorpShortName", name.length() > 4 ? name.substring(0, 4) : name);
            corp.put("sCorpRep", rep);
            corp.put("dRegTime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
            corp.put("lRegCapital", String.valueOf(capital));
            corp.put("sUnit", "万元");
            String[] regions = regionPath.split(",");
            corp.put("sRegionCode", regions[regions.length - 1]);
            corp.put("sLogo", "");
            corp.put("lPublic", 1);
            corp.put("lAvailable", 1);
            corp.put("lAuth", certified ? 1 : 0);
            JSONObject detail = new JSONObject(new LinkedHashMap<String, Object>());
            detail.put("corpId", id);
            detail.put("crmCorp", corp);
            JSONObject extra = new JSONObject(new LinkedHashMap<String, Object>());
            extra.put("corpExtraId", id);
            extra.put("sIntro", intro);
            extra.put("sAddr", "");
            extra.put("mainPro", new JSONArray());
            extra.put("tags", new JSONArray());
            extra.put("tel", new JSONArray());
            extra.put("email", new JSONArray());
            extra.put("proPic", new JSONArray());
            detail.put("crmCorpExtra", extra);
            JSONObject dynamics = new JSONObject();
            dynamics.put("corpDynamicsId", id);
            dynamics.put("lVisitNum", 0);
            dynamics.put("lFollowNum", 0);
            dynamics.put("lCommentNum", 0);
            detail.put("crmCorpDynamics", dynamics);
            detail.put("icRegId", "R" + id);
            detail.put("sCorpRep", rep);
            detail.put("sRegCapital", String.valueOf(capital));
            detail.put("sUnit", "万元");
            detail.put("sRegGov", "市场监督管理局");
            detail.put("sCreditCode", String.format(Locale.US, "91%016d", sNextId));
            detail.put("lBizStatus", 1);
            detail.put("lCorpType", 1);
            detail.put("icChgTimes", 0);
            detail.put("date", corp.getString("dRegTime"));
            detail.put("crmCorpIcStockHolder", rep);
            detail.put("regionPath", regionPath);
            detail.put("industryCode", industryCode);
            detail.put("annals", new JSONArray());
            detail.put("keyPersons", new JSONArray());
            CORPS.put(id, detail);
            return id;
        }
    }

    /** Adds an annual report of a year to a company; returns its id. */
    public static String addAnnualReport(String corpId, String year, int employees) {
        synchronized (CORPS) {
            JSONObject detail = CORPS.get(corpId);
            JSONObject report = new JSONObject(new LinkedHashMap<String, Object>());
            report.put("annalsId", String.valueOf(sNextId++));
            report.put("corpId", corpId);
            report.put("lAnnalsYear", year);
            report.put("lEmployee", employees);
            detail.getJSONArray("annals").add(report);
            return report.getString("annalsId");
        }
    }

    /** Gives a company its address and the point of it on the map (longitude, latitude). */
    public static void place(String corpId, String address, String lon, String lat) {
        synchronized (CORPS) {
            JSONObject detail = CORPS.get(corpId);
            detail.getJSONObject("crmCorpExtra").put("sAddr", address);
            detail.put("sLon", lon);
            detail.put("sLat", lat);
        }
    }

    /** Sets a company's business status in the register (1 in business, 0 closed); null: the register does not know it. */
    public static void bizStatus(String corpId, Integer status) {
        synchronized (CORPS) {
            CORPS.get(corpId).put("lBizStatus", status);
        }
    }

    /** Adds a key person of a company. */
    public static void addKeyPerson(String corpId, String name, String jobTitle) {
        synchronized (CORPS) {
            JSONObject person = new JSONObject();
            person.put("corpId", corpId);
            person.put("keyPersonnelId", sNextId++);
            person.put("sName", name);
            person.put("sJobTitle", jobTitle);
            CORPS.get(corpId).getJSONArray("keyPersons").add(person);
        }
    }

    /** The ids of the companies a user follows. */
    public static List<String> followed(long uid) {
        synchronized (CORPS) {
            Map<String, String> f = FOLLOWS.get(uid);
            return f == null ? new ArrayList<String>() : new ArrayList<String>(f.keySet());
        }
    }

    /** The keywords a user searched, newest first. */
    public static List<String> history(long uid) {
        synchronized (CORPS) {
            List<String> keywords = HISTORY.get(uid);
            return keywords == null ? new ArrayList<String>() : new ArrayList<String>(keywords);
        }
    }

    abstract static class Signed implements StubServer.Handler {
        abstract StubServer.Response handle(StubServer.Request request, long uid);

        @Override
        public StubServer.Response handle(StubServer.Request request) {
            long uid = UcRoutes.uidOf(request);
            if (uid == 0) {
                return StubServer.Response.error(401, "UC/AUTH_INVALID_TOKEN", "请先登录");
            }
            synchronized (CORPS) {
                return handle(request, uid);
            }
        }
    }

    abstract static class OfCorp extends Signed {
        abstract StubServer.Response handle(StubServer.Request request, long uid, JSONObject corp);

        @Override
        StubServer.Response handle(StubServer.Request request, long uid) {
            JSONObject corp = CORPS.get(request.param("corpId"));
            return corp == null ? StubServer.Response.error(404, "YP/CORP_NOT_FOUND", "企业不存在")
                    : handle(request, uid, corp);
        }
    }

    static void install(StubServer s) {
        s.route("GET", BASE + "corps", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long uid) {
                if ("1".equals(r.param("isRecordHis"))) {
                    record(uid, r);
                }
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject corp : CORPS.values()) {
                    if (matches(corp, r)) {
                        found.add(listed(corp, uid));
                    }
                }
                sort(found, r.param("sortType"));
                int size = (int) HrRoutes.num(r.param("pageSize"));
                JSONObject list = new JSONObject();
                list.put("ttl", found.size());
                list.put("items", HrRoutes.page(found, (int) HrRoutes.num(r.param("pageIndex")) + 1, size));
                return StubServer.Response.json(list);
            }
        });
        s.route("GET", BASE + "corps/detail", new OfCorp() {
            @Override
            StubServer.Response handle(StubServer.Request r, long uid, JSONObject corp) {
                JSONObject dynamics = corp.getJSONObject("crmCorpDynamics");
                dynamics.put("lVisitNum", dynamics.getIntValue("lVisitNum") + 1);
                return StubServer.Response.json(listed(corp, uid));
            }
        });
        s.route("POST", BASE + "corpFollow/addFollow", new OfCorp() {
            @Override
            StubServer.Response handle(StubServer.Request r, long uid, JSONObject corp) {
                Map<String, String> follows = FOLLOWS.get(uid);
                if (follows == null) {
                    follows = new LinkedHashMap<String, String>();
                    FOLLOWS.put(uid, follows);
                }
                if (!follows.containsKey(corp.getString("corpId"))) {
                    follows.put(corp.getString("corpId"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                }
                return StubServer.Response.json(followNum(corp));
            }
        });
        s.route("POST", BASE + "corpFollow/cancelFollow", new OfCorp() {
            @Override
            StubServer.Response handle(StubServer.Request r, long uid, JSONObject corp) {
                Map<String, String> follows = FOLLOWS.get(uid);
                if (follows == null || follows.remove(corp.getString("corpId")) == null) {
                    return StubServer.Response.error(409, "YP/NOT_FOLLOWED", "未关注该企业");
                }
                return StubServer.Response.json(followNum(corp));
            }
        });
        s.route("GET", BASE + "corpFollow/getFollow", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long uid) {
                List<JSONObject> list = new ArrayList<JSONObject>();
                Map<String, String> follows = FOLLOWS.get(uid);
                if (follows != null) {
                    for (Map.Entry<String, String> e : follows.entrySet()) {
                        JSONObject corp = CORPS.get(e.getKey()).getJSONObject("crmCorp");
                        JSONObject item = new JSONObject(new LinkedHashMap<String, Object>());
                        item.put("followId", uid + "-" + e.getKey());
                        item.put("corpId", e.getKey());
                        item.put("personId", String.valueOf(uid));
                        item.put("sCorpName", corp.getString("sCorpName"));
                        item.put("sLogo", corp.getString("sLogo"));
                        item.put("dAddTime", e.getValue());
                        item.put("lChgStatus", 0);
                        list.add(item);
                    }
                }
                Collections.reverse(list);
                return StubServer.Response.json(HrRoutes.page(list, (int) HrRoutes.num(r.param("pageIndex")) + 1,
                        (int) HrRoutes.num(r.param("pageSize"))));
            }
        });
        s.route("GET", BASE + "icInfo/getIcReg", new OfCorp() {
            @Override
            StubServer.Response handle(StubServer.Request r, long uid, JSONObject corp) {
                JSONObject reg = new JSONObject(new LinkedHashMap<String, Object>());
                for (String key : new String[]{"icRegId", "sCorpRep", "sRegCapital", "sUnit", "sRegGov", "sCreditCode",
                        "lBizStatus", "lCorpType", "date", "sLon", "sLat"}) {
                    reg.put(key, corp.get(key));
                }
                reg.put("sAddr", corp.getJSONObject("crmCorpExtra").getString("sAddr"));
                JSONObject info = new JSONObject();
                info.put("crmCorpIcreg", reg);
                info.put("crmCorpIcStockHolder", corp.getString("crmCorpIcStockHolder"));
                return StubServer.Response.json(info);
            }
        });
        s.route("GET", BASE + "icInfo/getCorpAnnals", new OfCorp() {
            @Override
            StubServer.Response handle(StubServer.Request r, long uid, JSONObject corp) {
                List<JSONObject> annals = new ArrayList<JSONObject>();
                for (Object o : corp.getJSONArray("annals")) {
                    annals.add((JSONObject) o);
                }
                return StubServer.Response.json(HrRoutes.page(annals, (int) HrRoutes.num(r.param("pageIndex")),
                        (int) HrRoutes.num(r.param("pageSize"))));
            }
        });
        s.route("GET", BASE + "icInfo/getCorpAnnalsDetail", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long uid) {
                for (JSONObject corp : CORPS.values()) {
                    for (Object o : corp.getJSONArray("annals")) {
                        JSONObject report = (JSONObject) o;
                        if (report.getString("annalsId").equals(r.param("annalsId"))) {
                            JSONObject base = new JSONObject(new LinkedHashMap<String, Object>());
                            base.put("annBaseId", report.getString("annalsId"));
                            base.put("lEmployee", report.getIntValue("lEmployee"));
                            base.put("sCreditCode", corp.getString("sCreditCode"));
                            base.put("lBizStatus", corp.get("lBizStatus"));
                            base.put("lStockholderChg", 0);
                            base.put("lInterestChg", 0);
                            base.put("sAddr", corp.getJSONObject("crmCorpExtra").getString("sAddr"));
                            base.put("sPostCode", "");
                            base.put("tel", corp.getJSONObject("crmCorpExtra").getJSONArray("tel"));
                            base.put("email", corp.getJSONObject("crmCorpExtra").getJSONArray("email"));
                            return StubServer.Response.json(base);
                        }
                    }
                }
                return StubServer.Response.error(404, "YP/ANNALS_NOT_FOUND", "年报不存在");
            }
        });
        s.route("GET", BASE + "icInfo/getKeyPersons", new OfCorp() {
            @Override
            StubServer.Response handle(StubServer.Request r, long uid, JSONObject corp) {
                return StubServer.Response.json(corp.getJSONArray("keyPersons"));
            }
        });
        s.route("GET", BASE + "his/list", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long uid) {
                JSONArray list = new JSONArray();
                List<String> keywords = HISTORY.get(uid);
                if (keywords != null) {
                    int size = (int) HrRoutes.num(r.param("size"));
                    for (String k : HrRoutes.page(keywords, 1, size)) {
                        JSONObject h = new JSONObject();
                        h.put("customerHisId", uid + "-" + k);
                        h.put("sKeyword", k);
                        h.put("sDetail", "");
                        h.put("lKind", "1");
                        list.add(h);
                    }
                }
                return StubServer.Response.json(list);
            }
        });
        s.route("DELETE", BASE + "his/clear", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long uid) {
                HISTORY.remove(uid);
                return StubServer.Response.status(200);
            }
        });
        s.route("GET", BASE + "his/highRateList", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long uid) {
                List<JSONObject> used = new ArrayList<JSONObject>(CONDITIONS.values());
                Collections.sort(used, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return b.getIntValue("times") - a.getIntValue("times");
                    }
                });
                JSONArray list = new JSONArray();
                for (JSONObject c : HrRoutes.page(used, 1, 6)) {
                    JSONObject item = new JSONObject();
                    item.put("keyWord", c.getString("name"));
                    item.put("times", c.getString("times"));
                    JSONObject detail = new JSONObject();
                    detail.put("type", c.getIntValue("type"));
                    detail.put("name", c.getString("name"));
                    detail.put("realV", c.getString("realV"));
                    item.put("conditionDetail", detail);
                    list.add(item);
                }
                return StubServer.Response.json(list);
            }
        });
        s.route("GET", BASE + "dicts/{bizCodes}", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long uid) {
                JSONArray dicts = new JSONArray();
                for (String code : r.param("bizCodes").split(",")) {
                    if ("ind_type".equals(code)) {
                        dicts.add(dict("行业", code, INDUSTRIES));
                    } else if ("capital".equals(code)) {
                        dicts.add(dict("注册资本", code, CAPITALS));
                    }
                }
                return StubServer.Response.json(dicts);
            }
        });
    }

    /** A dictionary group: its children carry the group's business code. */
    static JSONObject dict(String name, String bizCode, JSONArray children) {
        JSONArray copy = JSONArray.parseArray(children.toJSONString());
        for (Object o : copy) {
            ((JSONObject) o).put("sBizCode", bizCode);
        }
        JSONObject group = new JSONObject(new LinkedHashMap<String, Object>());
        group.put("sName", name);
        group.put("sBizCode", bizCode);
        group.put("children", copy);
        return group;
    }

    /** The company as a list or detail shows it, with the caller's follow state. */
    static JSONObject listed(JSONObject corp, long uid) {
        JSONObject shown = new JSONObject(new LinkedHashMap<String, Object>(corp));
        shown.remove("annals");
        shown.remove("keyPersons");
        shown.remove("regionPath");
        shown.remove("industryCode");
        Map<String, String> follows = FOLLOWS.get(uid);
        shown.put("isFollow", follows != null && follows.containsKey(corp.getString("corpId")) ? 1 : 0);
        shown.put("annalsList", corp.getJSONArray("annals"));
        JSONObject dynamics = corp.getJSONObject("crmCorpDynamics");
        dynamics.put("lFollowNum", followNum(corp).getIntValue("followNum"));
        return shown;
    }

    static JSONObject followNum(JSONObject corp) {
        int n = 0;
        for (Map<String, String> f : FOLLOWS.values()) {
            n += f.containsKey(corp.getString("corpId")) ? 1 : 0;
        }
        JSONObject result = new JSONObject();
        result.put("followNum", n);
        return result;
    }

    static boolean matches(JSONObject corp, StubServer.Request r) {
        JSONObject c = corp.getJSONObject("crmCorp");
        String keyword = r.param("keyword");
        if (keyword != null && !keyword.trim().isEmpty() && !c.getString("sCorpName").contains(keyword.trim())) {
            return false;
        }
        String auth = r.param("auth");
        if (auth != null && !auth.isEmpty() && !auth.equals(c.getString("lAuth"))) {
            return false;
        }
        String region = r.param("regionCode");
        if (region != null && !region.isEmpty()
                && !("," + corp.getString("regionPath") + ",").contains("," + region + ",")) {
            return false;
        }
        String industry = r.param("industryCode");
        if (industry != null && !industry.isEmpty() && !corp.getString("industryCode").startsWith(industry)) {
            return false;
        }
        String capital = r.param("capital");
        if (capital != null && capital.contains("-")) {
            long value = HrRoutes.num(c.getString("lRegCapital"));
            String[] range = capital.split("-", -1);
            if (value < HrRoutes.num(range[0]) || (!range[1].isEmpty() && value >= HrRoutes.num(range[1]))) {
                return false;
            }
        }
        return true;
    }

    /** 0: newest registration first; 1: certified first, then by capital; 3: most visited first. */
    static void sort(List<JSONObject> found, final String sortType) {
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                JSONObject x = a.getJSONObject("crmCorp");
                JSONObject y = b.getJSONObject("crmCorp");
                if ("1".equals(sortType)) {
                    int byAuth = y.getIntValue("lAuth") - x.getIntValue("lAuth");
                    return byAuth != 0 ? byAuth : Long.compare(HrRoutes.num(y.getString("lRegCapital")),
                            HrRoutes.num(x.getString("lRegCapital")));
                }
                if ("3".equals(sortType)) {
                    return b.getJSONObject("crmCorpDynamics").getIntValue("lVisitNum")
                            - a.getJSONObject("crmCorpDynamics").getIntValue("lVisitNum");
                }
                return y.getString("corpId").length() != x.getString("corpId").length()
                        ? y.getString("corpId").length() - x.getString("corpId").length()
                        : y.getString("corpId").compareTo(x.getString("corpId"));
            }
        });
    }

    /** Keeps the user's keyword in the history, and counts the conditions of the search. */
    static void record(long uid, StubServer.Request r) {
        String keyword = r.param("keyword");
        if (keyword != null && !keyword.trim().isEmpty()) {
            List<String> keywords = HISTORY.get(uid);
            if (keywords == null) {
                keywords = new ArrayList<String>();
                HISTORY.put(uid, keywords);
            }
            keywords.remove(keyword.trim());
            keywords.add(0, keyword.trim());
            count(1, keyword.trim(), keyword.trim());
        }
        String industry = r.param("industryCode");
        if (industry != null && !industry.isEmpty()) {
            count(2, industryName(industry), industry);
        }
        String region = r.param("regionCode");
        if (region != null && !region.isEmpty() && r.param("regionName") != null) {
            count(3, r.param("regionName"), region);
        }
        String auth = r.param("auth");
        if (auth != null && !auth.isEmpty()) {
            count(4, "1".equals(auth) ? "已认证企业" : "未认证企业", auth);
        }
        String capital = r.param("capital");
        if (capital != null && !capital.isEmpty()) {
            for (Object o : CAPITALS) {
                if (capital.equals(((JSONObject) o).getString("sCode"))) {
                    count(5, ((JSONObject) o).getString("sName"), capital);
                }
            }
        }
    }

    static void count(int type, String name, String realV) {
        JSONObject c = CONDITIONS.get(type + "|" + realV);
        if (c == null) {
            c = new JSONObject();
            c.put("type", type);
            c.put("name", name);
            c.put("realV", realV);
            CONDITIONS.put(type + "|" + realV, c);
        }
        c.put("times", c.getIntValue("times") + 1);
    }

    static String industryName(String code) {
        for (Object o : INDUSTRIES) {
            JSONObject top = (JSONObject) o;
            if (code.equals(top.getString("sCode"))) {
                return top.getString("sName");
            }
            for (Object child : top.getJSONArray("children")) {
                if (code.equals(((JSONObject) child).getString("sCode"))) {
                    return ((JSONObject) child).getString("sName");
                }
            }
        }
        return code;
    }
}
