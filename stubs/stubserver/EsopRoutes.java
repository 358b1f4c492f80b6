package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cloud office server stand-in: the form center (FormCenter/*.ashx: form types and
 * their templates, the forms a user applied for, has to approve and was copied, approving,
 * marking read, urging, searching and the incremental sync), the form page the e-SOP screen loads
 * (mobileh5/esop/mobile/MobileSOP.htm, which saves a form through FormCenter/SaveForm), the
 * growth centre (GrowUp) and the company's apps (AppApi: a company starts with the apps of this
 * build that have a home page, work apps and more apps). Data is kept in memory by company and
 * member (the Nd-CompanyOrgId header, and the member id of the Nd-UcUid account; forms name people
 * by member id); addFormType, submitForm and addApp put in what
 * the company's administrators and other users would make.
 */
public final class EsopRoutes {

    /** Form states: approving, passed, not passed, cancelled. */
    public static final int APPROVING = 1;
    public static final int PASSED = 2;
    public static final int UNPASSED = 3;
    /** An approver's decision: none yet, agreed, disagreed. */
    public static final int AGREE = 1;
    public static final int DISAGREE = 2;

    /** Form types by company: PageCodeId, sVoucherName, sVoucherType. */
    static final Map<String, List<JSONObject>> TYPES = new LinkedHashMap<String, List<JSONObject>>();
    /** Form templates (FormHtml) by company and page code. */
    static final Map<String, Map<Long, JSONObject>> TEMPLATES = new LinkedHashMap<String, Map<Long, JSONObject>>();
    /** Forms by id; each holds its FormInstance fields and "org", "approvers", "copies". */
    static final Map<String, JSONObject> FORMS = new LinkedHashMap<String, JSONObject>();
    /** Urges sent, in order: LFormInstanceId, LPerson, SContent, SAddress, from. */
    public static final List<JSONObject> URGES = new ArrayList<JSONObject>();
    /** Apps by company: AppData fields. */
    static final Map<String, List<JSONObject>> APPS = new LinkedHashMap<String, List<JSONObject>>();
    private static long sNextId = 9000;

    private EsopRoutes() {
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    private static <T> List<T> list(Map<String, List<T>> m, String key) {
        List<T> l = m.get(key);
        if (l == null) {
            m.put(key, l = new ArrayList<T>());
        }
        return l;
    }

    /** A form type of the company, with the template its form page shows. */
    public static synchronized void addFormType(String org, long pageCode, String name, int voucherType, String editHtml) {
        JSONObject type = new JSONObject();
        type.put("PageCodeId", String.valueOf(pageCode));
        type.put("sVoucherName", name);
        type.put("sVoucherType", voucherType);
        list(TYPES, org).add(type);
        Map<Long, JSONObject> templates = TEMPLATES.get(org);
        if (templates == null) {
            TEMPLATES.put(org, templates = new LinkedHashMap<Long, JSONObject>());
        }
        JSONObject html = new JSONObject();
        html.put("PageCode", pageCode);
        html.put("FormTempId", templates.size() + 1);
        html.put("Indexno", 1);
        html.put("Version", "2.0");
        html.put("SvoucherType", String.valueOf(voucherType));
        html.put("UseLocalStorage", "0");
        html.put("ComId", 0);
        html.put("FormDataId", 0);
        html.put("EditHtml", editHtml);
        html.put("DetailHtml", editHtml);
        html.put("HeadHtml", "<h3>" + name + "</h3>");
        templates.put(pageCode, html);
    }

    /** A form someone submitted: it waits for the approvers in turn, and is copied to the others. */
    public static synchronized String submitForm(String org, long pageCode, String submitter, String submitterName,
                                                 String summary, List<String> approvers, List<String> copies) {
        JSONObject type = null;
        for (JSONObject t : list(TYPES, org)) {
            if (t.getString("PageCodeId").equals(String.valueOf(pageCode))) {
                type = t;
            }
        }
        if (type == null) {
            throw new IllegalArgumentException("no form type " + pageCode);
        }
        String id = String.valueOf(++sNextId);
        Date now = new Date();
        JSONObject f = new JSONObject();
        f.put("org", org);
        f.put("LFormInstanceCode", id);
        f.put("LPageCode", String.valueOf(pageCode));
        f.put("LPkey", id);
        f.put("SVoucherName", type.getString("sVoucherName"));
        f.put("SVoucherType", type.getIntValue("sVoucherType"));
        f.put("SSubmitPerson", submitter);
        f.put("SSubmitPersonName", submitterName);
        f.put("sAbstract", summary);
        f.put("SLink", "");
        f.put("LUploadCount", 0);
        f.put("LFlowState", APPROVING);
        f.put("DSendTime", now);
        f.put("DDealTime", now);
        f.put("DUpdateDate", now);
        JSONObject decisions = new JSONObject(true);
        for (String a : approvers) {
            decisions.put(a, 0);
        }
        f.put("approvers", decisions);
        waitOn(f);
        JSONObject reads = new JSONObject(true);
        for (String c : copies) {
            reads.put(c, 0);
        }
        f.put("copies", reads);
        FORMS.put(id, f);
        return id;
    }

    /** The member's growth (the grade, points and gifts that sign-ins, tasks and colleagues give). */
    public static void setGrowth(String personId, int grade, int points, int gifts, int lotteries) {
        synchronized (ErpRoutes.class) {
            JSONObject g = ErpRoutes.growth(personId);
            g.put("Grade", grade);
            g.put("JiFen", points);
            g.put("AvailableJF", points);
            g.put("Gifts", gifts);
            g.put("LotteryDraw", lotteries);
        }
    }

    /** The apps of this build with a home page, each company's from the start: type, name, namespace, bizName, page. */
    private static final String[][] BUILD_APPS = {
            {"1", "公告", "com.nd.cloudoffice", "announcement", "cmp://com.nd.cloudoffice.announcement/announcementHome"},
            {"1", "签到", "com.nd.cloudoffice", "sign", "cmp://com.nd.cloudoffice.sign/signPage"},
            {"1", "审批", "com.nd.cloudoffice", "cloudoffice-esop", "cmp://com.nd.cloudoffice.cloudoffice-esop/esopHome"},
            {"1", "工作日志", "com.nd.cloudoffice", "joblog", "cmp://com.nd.cloudoffice.joblog/CloudLogHome"},
            {"1", "任务", "com.nd.erp", "todo", "cmp://com.nd.erp.todo/todo"},
            {"1", "日程", "com.nd.erp", "timetable", "cmp://com.nd.erp.timetable/mainPage"},
            {"1", "客户", "com.nd.cloudoffice", "customer", "cmp://com.nd.cloudoffice.customer/customerPage"},
            {"1", "商机", "com.nd.cloudoffice", "business", "cmp://com.nd.cloudoffice.business/mainPage"},
            {"1", "合同", "com.nd.cloudoffice", "contractmanagement", "cmp://com.nd.cloudoffice.contractmanagement/mainPage"},
            {"1", "产品", "com.nd.cloudoffice", "product", "cmp://com.nd.cloudoffice.product/mainPage"},
            {"1", "沟通记录", "com.nd.cloudoffice", "communication", "cmp://com.nd.cloudoffice.communication/communicationList"},
            {"2", "企业文库", "com.nd.cloudoffice", "filelibrary", "cmp://com.nd.cloudoffice.filelibrary/mainPage"},
            {"2", "人事管理", "com.nd.cloudoffice", "hrprofile", "cmp://com.nd.cloudoffice.hrprofile/mainPage"},
            {"2", "劳动合同", "com.nd.cloudoffice", "hr-contract", "cmp://com.nd.cloudoffice.hr-contract/list"},
            {"2", "数据分析", "com.nd.cloudoffice", "hr-stat", "cmp://com.nd.cloudoffice.hr-stat/dataAnalysis"},
            {"2", "企业黄页", "nd.sdp.cloudoffice", "yellowpages", "cmp://nd.sdp.cloudoffice.yellowpages/list"},
            {"2", "组织架构", "com.nd.cloudoffice", "org", "cmp://com.nd.cloudoffice.org/entrance"},
            {"2", "邀请同事", "com.nd.cloudoffice", "invite", "cmp://com.nd.cloudoffice.invite/inviteMain"},
    };

    /** The company's apps: a company the server has not seen yet starts with the apps of this build. */
    private static synchronized List<JSONObject> companyApps(String org) {
        if (!APPS.containsKey(org)) {
            APPS.put(org, new ArrayList<JSONObject>());
            for (String[] a : BUILD_APPS) {
                addApp(org, Integer.parseInt(a[0]), a[1], a[2], a[3], a[4]);
            }
        }
        return APPS.get(org);
    }

    /** An app of the company: type 1 a work app, 2 one of the more apps. */
    public static synchronized void addApp(String org, int type, String name, String namespace, String bizName, String cmpUrl) {
        JSONObject app = new JSONObject();
        app.put("appId", companyApps(org).size() + 1);
        app.put("componentName", name);
        app.put("namespace", namespace);
        app.put("bizName", bizName);
        app.put("cmpUrl", cmpUrl);
        app.put("imgSrc", "");
        app.put("type", type);
        app.put("indexNum", companyApps(org).size());
        app.put("bNew", 0);
        app.put("bDel", 0);
        app.put("bService", 0);
        companyApps(org).add(app);
    }

    /** The form's flow state (APPROVING, PASSED, UNPASSED). */
    public static synchronized int state(String id) {
        return FORMS.get(id).getIntValue("LFlowState");
    }

    /** The form as kept (a copy). */
    public static synchronized JSONObject form(String id) {
        return (JSONObject) FORMS.get(id).clone();
    }

    /** 1 when the person copied has read the form, else 0. */
    public static synchronized int readBy(String id, String person) {
        return FORMS.get(id).getJSONObject("copies").getIntValue(person);
    }

    /** The approver whose turn it is, or null when the flow ended. */
    private static String currentApprover(JSONObject f) {
        if (f.getIntValue("LFlowState") != APPROVING) {
            return null;
        }
        for (Map.Entry<String, Object> e : f.getJSONObject("approvers").entrySet()) {
            if (((Number) e.getValue()).intValue() == 0) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The form waits on the approver whose turn it is (sUpdatePerson, sUpdatePerName: whom an urge goes to). */
    private static void waitOn(JSONObject f) {
        String a = currentApprover(f);
        if (a != null) {
            f.put("sUpdatePerson", a);
            f.put("sUpdatePerName", "");
            synchronized (OrgRoutes.PEOPLE) {
                for (JSONObject p : OrgRoutes.PEOPLE.values()) {
                    if (a.equals(p.getString("PersonId"))) {
                        f.put("sUpdatePerName", p.getString("SPersonName"));
                    }
                }
            }
        }
    }

    /** The form as the user sees it (FormInstance fields). */
    private static JSONObject view(JSONObject f, String user) {
        JSONObject v = new JSONObject(true);
        for (Map.Entry<String, Object> e : f.entrySet()) {
            if (!e.getKey().equals("org") && !e.getKey().equals("approvers") && !e.getKey().equals("copies")) {
                v.put(e.getKey(), e.getValue() instanceof Date ? ((Date) e.getValue()).getTime() : e.getValue());
            }
        }
        Integer decision = f.getJSONObject("approvers").getInteger(user);
        v.put("lDealState", decision == null ? 0 : decision);
        Integer read = f.getJSONObject("copies").getInteger(user);
        v.put("LReadState", read == null ? 0 : read);
        return v;
    }

    private static boolean applied(JSONObject f, String user) {
        return f.getString("SSubmitPerson").equals(user);
    }

    private static boolean pending(JSONObject f, String user) {
        return user.equals(currentApprover(f));
    }

    private static boolean decided(JSONObject f, String user) {
        Integer d = f.getJSONObject("approvers").getInteger(user);
        return d != null && d != 0;
    }

    private static boolean copied(JSONObject f, String user) {
        return f.getJSONObject("copies").containsKey(user);
    }

    /** The forms of one list (1 applied, 2 approval: pending or decided, 3 copied) of the user. */
    private static List<JSONObject> forms(String org, String user, int kind, boolean done) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject f : FORMS.values()) {
            if (!f.getString("org").equals(org)) {
                continue;
            }
            boolean in = kind == 1 ? applied(f, user) : kind == 3 ? copied(f, user) : done ? decided(f, user) : pending(f, user);
            if (in) {
                out.add(f);
            }
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return ((Date) b.get("DUpdateDate")).compareTo((Date) a.get("DUpdateDate"));
            }
        });
        return out;
    }

    private static JSONObject count(String org, String user) {
        JSONObject c = new JSONObject();
        int[] apply = new int[5];
        for (JSONObject f : forms(org, user, 1, false)) {
            apply[0]++;
            apply[f.getIntValue("LFlowState")]++;
        }
        int[] send = new int[5];
        int unread = 0;
        for (JSONObject f : forms(org, user, 3, false)) {
            send[0]++;
            send[f.getIntValue("LFlowState")]++;
            unread += f.getJSONObject("copies").getIntValue(user) == 0 ? 1 : 0;
        }
        c.put("FormApplyAllCount", apply[0]);
        c.put("FormApplyApprovalCount", apply[APPROVING]);
        c.put("FormApplyPassCount", apply[PASSED]);
        c.put("FormApplyUnPasshCount", apply[UNPASSED]);
        c.put("FormApplyCancelCount", apply[4]);
        c.put("FormApprovalDoneCount", forms(org, user, 2, true).size());
        c.put("FormApprovalUnDoneCount", forms(org, user, 2, false).size());
        c.put("FormSendAllCount", send[0]);
        c.put("FormSendApprovalCount", send[APPROVING]);
        c.put("FormSendPassCount", send[PASSED]);
        c.put("FormSendUnPassCount", send[UNPASSED]);
        c.put("FormSendUnReadCount", unread);
        return c;
    }

    /** Reads a key of a request body whatever the case the client wrote it in. */
    private static Object field(JSONObject body, String name) {
        for (Map.Entry<String, Object> e : body.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    private static Date time(Object text) {
        if (text == null || String.valueOf(text).isEmpty()) {
            return null;
        }
        try {
            return format().parse(String.valueOf(text));
        } catch (ParseException e) {
            return null;
        }
    }

    /** The forms of a list changed after the time (all when none), newest first. */
    private static JSONArray changedSince(List<JSONObject> forms, Object since, String user) {
        Date t = time(since);
        JSONArray out = new JSONArray();
        for (JSONObject f : forms) {
            // the client keeps times to the second
            if (t == null || ((Date) f.get("DUpdateDate")).getTime() / 1000 > t.getTime() / 1000) {
                out.add(view(f, user));
            }
        }
        return out;
    }

    /** Of the ids the client holds, those no longer in the list. */
    private static JSONArray gone(Object held, List<JSONObject> now) {
        JSONArray out = new JSONArray();
        if (held instanceof List) {
            for (Object id : (List<?>) held) {
                boolean in = false;
                for (JSONObject f : now) {
                    in |= f.getString("LFormInstanceCode").equals(String.valueOf(id));
                }
                if (!in) {
                    out.add(String.valueOf(id));
                }
            }
        }
        return out;
    }

    private static JSONObject envelope(int code, String message, Object data) {
        JSONObject out = new JSONObject();
        out.put("Code", code);
        out.put("Message", message);
        out.put("ErrorMessage", code == 1 ? "" : message);
        out.put("Data", data);
        return out;
    }

    /** A list request (FormRequest): the user's forms of the list in the state, matching the key. */
    private static JSONObject search(String org, String user, int kind, JSONObject req) {
        int state = req.getIntValue("LState");
        String key = req.getString("SKey") == null ? "" : req.getString("SKey");
        List<JSONObject> source = kind == 2
                ? (state == 0 ? concat(forms(org, user, 2, false), forms(org, user, 2, true)) : forms(org, user, 2, state == 2))
                : forms(org, user, kind, false);
        JSONArray data = new JSONArray();
        for (JSONObject f : source) {
            boolean inState = kind == 2 || state == 0 || f.getIntValue("LFlowState") == state;
            boolean match = key.isEmpty() || f.getString("SVoucherName").contains(key)
                    || f.getString("sAbstract").contains(key) || f.getString("SSubmitPersonName").contains(key);
            if (inState && match) {
                data.add(view(f, user));
            }
        }
        int size = req.getIntValue("LPageSize");
        int index = Math.max(1, req.getIntValue("LPageIndex"));
        JSONArray page = data;
        if (size > 0) {
            page = new JSONArray(data.subList(Math.min(data.size(), (index - 1) * size), Math.min(data.size(), index * size)));
        }
        JSONObject out = envelope(1, "", page);
        out.put("TotalCount", data.size());
        out.put("HasNext", size > 0 && index * size < data.size());
        return out;
    }

    private static List<JSONObject> concat(List<JSONObject> a, List<JSONObject> b) {
        List<JSONObject> out = new ArrayList<JSONObject>(a);
        out.addAll(b);
        return out;
    }

    /** The caller's member id in the company (forms name people by it), from the account's uid. */
    private static String person(StubServer.Request r) {
        String uid = String.valueOf(r.headers.get("nd-ucuid"));
        JSONObject rule = OrgRoutes.userRule(uid);
        return rule == null || rule.getString("PersonId").isEmpty() ? uid : rule.getString("PersonId");
    }

    private static synchronized StubServer.Response formCenter(String method, StubServer.Request r) {
        String org = String.valueOf(r.headers.get("nd-companyorgid"));
        String user = person(r);
        if (method.equals("GetFormTypeList")) {
            return StubServer.Response.json(list(TYPES, org));
        }
        if (method.equals("GetFormHtmlVersionList") || method.equals("GetFormHtmlByMobileList")) {
            JSONObject req = r.json();
            Object wanted = field(req, "pageCode");
            JSONArray out = new JSONArray();
            Map<Long, JSONObject> templates = TEMPLATES.containsKey(org) ? TEMPLATES.get(org) : new LinkedHashMap<Long, JSONObject>();
            for (JSONObject html : templates.values()) {
                boolean all = !(wanted instanceof List) || ((List<?>) wanted).isEmpty();
                if (all || JSON.parseArray(JSON.toJSONString(wanted), Long.class).contains(html.getLong("PageCode"))) {
                    JSONObject o = (JSONObject) html.clone();
                    if (method.equals("GetFormHtmlVersionList")) {
                        o.remove("EditHtml");
                        o.remove("DetailHtml");
                        o.remove("HeadHtml");
                    }
                    out.add(o);
                }
            }
            return StubServer.Response.json(out);
        }
        if (method.equals("GetIncrementalList")) {
            JSONObject req = r.json();
            List<JSONObject> approval = concat(forms(org, user, 2, false), forms(org, user, 2, true));
            List<JSONObject> copies = forms(org, user, 3, false);
            JSONObject out = new JSONObject();
            out.put("FormApply", changedSince(forms(org, user, 1, false), field(req, "DApplyTime"), user));
            out.put("FormUnApproved", changedSince(forms(org, user, 2, false), field(req, "DUnapprovedTime"), user));
            out.put("FormApproval", changedSince(forms(org, user, 2, true), field(req, "DApprovalTime"), user));
            out.put("FormSend", changedSince(copies, field(req, "DSendTime"), user));
            out.put("FormRemoveRevockList", gone(field(req, "FormRemoveRevockList"), concat(approval, copies)));
            out.put("FormRemoveUnApprovedList", gone(field(req, "FormRemoveUnApprovedList"), forms(org, user, 2, false)));
            JSONArray read = new JSONArray();
            Object unread = field(req, "FormRemoveReadList");
            if (unread instanceof List) {
                for (Object id : (List<?>) unread) {
                    JSONObject f = FORMS.get(String.valueOf(id));
                    if (f != null && f.getJSONObject("copies").getIntValue(user) == 1) {
                        read.add(String.valueOf(id));
                    }
                }
            }
            out.put("FormRemoveReadList", read);
            out.put("FormCount", count(org, user));
            return StubServer.Response.json(out);
        }
        if (method.equals("GetFormApplyList") || method.equals("GetFormApprovalList") || method.equals("GetFormSendList")) {
            int kind = method.equals("GetFormApplyList") ? 1 : method.equals("GetFormApprovalList") ? 2 : 3;
            return StubServer.Response.json(search(org, user, kind, r.json()));
        }
        if (method.equals("GetFormCount")) {
            return StubServer.Response.json(count(org, user));
        }
        if (method.equals("QuickApproval")) {
            JSONObject f = FORMS.get(r.param("forminstanceId"));
            // The app sends 0 to agree and 1 to disagree.
            int decision = r.param("lState") == null ? 0 : Integer.parseInt(r.param("lState")) + 1;
            JSONObject out = new JSONObject();
            if (f == null || !pending(f, user) || (decision != AGREE && decision != DISAGREE)) {
                out.put("Code", 0);
                out.put("Message", f == null ? "表单不存在" : "无权审批该表单");
                out.put("ErrorMessage", out.getString("Message"));
                return StubServer.Response.json(out);
            }
            f.getJSONObject("approvers").put(user, decision);
            f.put("DUpdateDate", new Date());
            f.put("DDealTime", new Date());
            if (decision == DISAGREE) {
                f.put("LFlowState", UNPASSED);
            } else if (currentApprover(f) == null) {
                f.put("LFlowState", PASSED);
            }
            waitOn(f);
            out.put("Code", 1);
            out.put("Message", "");
            out.put("formInstance", view(f, user));
            out.put("formcentCount", count(org, user));
            return StubServer.Response.json(out);
        }
        if (method.equals("MarkRead")) {
            JSONArray ids = JSON.parseArray(r.param("Readlist") == null ? "[]" : r.param("Readlist"));
            for (Object id : ids) {
                JSONObject f = FORMS.get(String.valueOf(id));
                if (f != null && copied(f, user)) {
                    f.getJSONObject("copies").put(user, 1);
                    f.put("DUpdateDate", new Date());
                }
            }
            return StubServer.Response.json(envelope(1, "", null));
        }
        if (method.equals("Urge")) {
            JSONObject urge = r.json();
            JSONObject f = FORMS.get(String.valueOf(field(urge, "LFormInstanceId")));
            if (f == null || !applied(f, user)) {
                return StubServer.Response.json(envelope(0, f == null ? "表单不存在" : "只有申请人可以催办", null));
            }
            urge.put("from", user);
            URGES.add(urge);
            return StubServer.Response.json(envelope(1, "", null));
        }
        if (method.equals("SaveForm")) {
            List<String> approvers = new ArrayList<String>();
            for (String a : String.valueOf(r.param("approvers")).split(",")) {
                if (!a.trim().isEmpty() && !a.equals("null")) {
                    approvers.add(a.trim());
                }
            }
            if (approvers.isEmpty() || r.param("pagecode") == null) {
                return StubServer.Response.json(envelope(0, "请选择审批人", null));
            }
            // the page posts the ids its address names (a page's own requests carry no Nd- headers)
            JSONObject rule = OrgRoutes.userRule(String.valueOf(r.param("userid")));
            String submitter = rule == null || rule.getString("PersonId").isEmpty() ? user : rule.getString("PersonId");
            String id = submitForm(r.param("companyid") == null ? org : r.param("companyid"), Long.parseLong(r.param("pagecode")),
                    submitter, rule == null ? "" : rule.getString("PersonName"), String.valueOf(r.param("summary")),
                    approvers, new ArrayList<String>());
            return StubServer.Response.json(envelope(1, "", id));
        }
        return StubServer.Response.error(404, "FORM/NOT_FOUND", "no method " + method);
    }

    private static StubServer.Response growUp(StubServer.Request r) {
        JSONObject g;
        synchronized (ErpRoutes.class) {
            g = (JSONObject) ErpRoutes.growth(String.valueOf(r.param("userID"))).clone();
        }
        int grade = Math.max(1, g.getIntValue("Grade"));
        g.put("ThisGradeJF", (grade - 1) * 100);
        g.put("NextGradeJF", grade * 100);
        JSONObject out = new JSONObject();
        out.put("Grow", g);
        return StubServer.Response.json(out);
    }

    private static synchronized StubServer.Response apps(StubServer.Request r) {
        String org = String.valueOf(r.headers.get("nd-companyorgid"));
        JSONArray data = new JSONArray();
        for (JSONObject app : companyApps(org)) {
            if (String.valueOf(app.get("type")).equals(r.param("type"))) {
                data.add(app);
            }
        }
        return StubServer.Response.json(envelope(1, "", data));
    }

    /** The form page: asks the app for the form's template, lets the user pick the approver, and saves. */
    private static final String FORM_PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>表单</title></head><body>\n"
            + "<div id=\"form\"></div>\n<p>审批人：<span id=\"approver\"></span> <button onclick=\"pick()\">选择</button></p>\n"
            + "<button onclick=\"save()\">提交</button>\n<script>\n"
            + "var args = {};\n"
            + "(location.search.substring(1) + '#' + location.hash.substring(1)).split('#').forEach(function (p) {\n"
            + "  var kv = p.split('='); if (kv.length == 2) args[kv[0]] = kv[1]; });\n"
            + "var approvers = '';\n"
            + "function showForm(html) { document.getElementById('form').innerHTML = html; }\n"
            + "function picked(json) { var people = JSON.parse(json); approvers = people.map(function (p) { return p.PersonId; }).join(',');\n"
            + "  document.getElementById('approver').textContent = people.map(function (p) { return p.SPersonName; }).join(','); }\n"
            + "function pick() { SOPMethod.selectPerson('', 'picked'); }\n"
            + "function save() { var summary = document.querySelector('#form textarea, #form input');\n"
            + "  var x = new XMLHttpRequest(); x.open('POST', '/api/cloudoffice/FormCenter/SaveForm.ashx');\n"
            + "  x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
            + "  x.onload = function () { SOPMethod.closeActivity('', ''); };\n"
            + "  x.send('pagecode=' + args.pagecode + '&userid=' + args.userid + '&companyid=' + args.companyid\n"
            + "    + '&approvers=' + approvers + '&summary=' + encodeURIComponent(summary ? summary.value : '')); }\n"
            + "if (window.SOPMethod) { SOPMethod.getFormHtml(JSON.stringify({pageCode: Number(args.pagecode), type: args.pkey ? 2 : 1}), 'showForm'); }\n"
            + "</script></body></html>\n";

    static void install(StubServer s) {
        s.route("*", "/api/cloudoffice/FormCenter/{method}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return formCenter(r.param("method").replace(".ashx", ""), r);
            }
        });
        s.route("GET", "/api/cloudoffice/GrowUp/GetGrowUpInfoAndCheck.ashx", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return growUp(r);
            }
        });
        s.route("GET", "/api/cloudoffice/AppApi/GetComponentList.ashx", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return apps(r);
            }
        });
        s.route("GET", "/mobileh5/esop/mobile/MobileSOP.htm", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                try {
                    return new StubServer.Response(200, "text/html;charset=UTF-8", FORM_PAGE.getBytes("UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
