package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Enterprise file library server stand-in (cloudofficeweb/api: docLoad, libDir, libdoc, libdocVer,
 * libdocTrend, libchoose, libShare; and the HR privilege check persons/pris/checks). The library is
 * one tree of folders under folder 1 holding documents with versions, tags, comments; each user's
 * followed items, common folders and downloads; the shares. Answers are {code, errorMessage,
 * totalRecord, data}: code 1 is success, 0 a refusal with its message. Folder and document writes
 * need the back-office privilege LIB_QYWK001, which the company's administrators have and
 * grant(uid, code) gives. Documents come in through addDocument (the app uploads none).
 */
public final class EnterpriseRoutes {

    public static final String BACK_OFFICE = "LIB_QYWK001";
    public static final long ROOT = 1;

    private static final Object LOCK = new Object();
    private static final Map<Long, JSONObject> DIRS = new LinkedHashMap<Long, JSONObject>();
    private static final Map<Long, JSONObject> DOCS = new LinkedHashMap<Long, JSONObject>();
    /** Version contents by docId, then verNo. */
    private static final Map<Long, Map<Integer, byte[]>> CONTENTS = new HashMap<Long, Map<Integer, byte[]>>();
    private static final Map<Long, String> LABELS = new LinkedHashMap<Long, String>();
    private static final Map<Long, List<JSONObject>> TRENDS = new HashMap<Long, List<JSONObject>>();
    /** Per user: followed "1:dirNo" / "2:docId", common folders, downloaded documents (newest last). */
    private static final Map<Long, Set<String>> FOLLOWED = new HashMap<Long, Set<String>>();
    private static final Map<Long, Set<Long>> COMMON = new HashMap<Long, Set<Long>>();
    private static final Map<Long, Set<Long>> LOADED = new HashMap<Long, Set<Long>>();
    private static final Map<Long, Set<String>> GRANTS = new HashMap<Long, Set<String>>();
    private static final List<JSONObject> SHARES = new ArrayList<JSONObject>();
    private static long sNextId = 100;

    static {
        DIRS.put(ROOT, dir(ROOT, "企业文库", 0));
    }

    private EnterpriseRoutes() {
    }

    // ---- the stand-in's own API ----

    /** Lets the account use the privilege (for example BACK_OFFICE). */
    public static void grant(long uid, String code) {
        synchronized (LOCK) {
            set(GRANTS, uid).add(code);
        }
    }

    /** Puts a document (version 1) into the folder, as its author uploading it; returns its id. */
    public static long addDocument(long dirNo, String name, String ext, byte[] content, String author) {
        synchronized (LOCK) {
            long id = sNextId++;
            JSONObject doc = new JSONObject(true);
            doc.put("id", id);
            doc.put("parentNo", dirNo);
            doc.put("name", name);
            doc.put("ext", ext);
            doc.put("addPersonName", author);
            doc.put("priRange", 3);
            doc.put("addTime", now());
            doc.put("labels", new JSONArray());
            doc.put("versions", new JSONArray());
            DOCS.put(id, doc);
            addVersion(doc, name, content, author, 1, "上传");
            return id;
        }
    }

    /** Uploads a new version of the document. */
    public static void addVersion(long docId, byte[] content, String author) {
        synchronized (LOCK) {
            JSONObject doc = DOCS.get(docId);
            addVersion(doc, doc.getString("name"), content, author, 2, "更新");
        }
    }

    /** A copy of the folder's row (dirNo, dirName, parDirNo, ord), or null. */
    public static JSONObject folder(long dirNo) {
        synchronized (LOCK) {
            JSONObject d = DIRS.get(dirNo);
            return d == null ? null : (JSONObject) d.clone();
        }
    }

    /** The number of the folder of that name directly in the folder, or 0. */
    public static long folderNo(long parDirNo, String name) {
        synchronized (LOCK) {
            for (JSONObject d : children(parDirNo)) {
                if (d.getString("dirName").equals(name)) {
                    return d.getLongValue("dirNo");
                }
            }
            return 0;
        }
    }

    /** A copy of the document (name, ext, parentNo, versions, labels), or null once deleted. */
    public static JSONObject document(long docId) {
        synchronized (LOCK) {
            JSONObject d = DOCS.get(docId);
            return d == null ? null : JSON.parseObject(d.toJSONString());
        }
    }

    /** The ids of the documents in the folder. */
    public static List<Long> documentIds(long dirNo) {
        synchronized (LOCK) {
            List<Long> ids = new ArrayList<Long>();
            for (JSONObject d : DOCS.values()) {
                if (d.getLongValue("parentNo") == dirNo) {
                    ids.add(d.getLong("id"));
                }
            }
            return ids;
        }
    }

    /** Whether the account follows the folder (fileType 1) or document (fileType 2). */
    public static boolean follows(long uid, int fileType, long id) {
        synchronized (LOCK) {
            return set(FOLLOWED, uid).contains(fileType + ":" + id);
        }
    }

    /** The common folders of the account. */
    public static Set<Long> commonFolders(long uid) {
        synchronized (LOCK) {
            return new HashSet<Long>(set(COMMON, uid));
        }
    }

    /** The documents the account downloaded, oldest first. */
    public static List<Long> downloads(long uid) {
        synchronized (LOCK) {
            return new ArrayList<Long>(set(LOADED, uid));
        }
    }

    /** The shares made so far (docIds, dirNos, authPersonIds, validDate, rights, by). */
    public static List<JSONObject> shares() {
        synchronized (LOCK) {
            return new ArrayList<JSONObject>(SHARES);
        }
    }

    /** The activity of the document, newest first. */
    public static List<JSONObject> trends(long docId) {
        synchronized (LOCK) {
            return new ArrayList<JSONObject>(trendList(docId));
        }
    }

    // ---- routes ----

    static void install(StubServer server) {
        server.route("*", "/cloudofficeweb/api/**", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                String path = r.path.substring("/cloudofficeweb/api/".length());
                synchronized (LOCK) {
                    if (path.startsWith("libdoc/content/")) {
                        String[] p = path.split("/");
                        Map<Integer, byte[]> versions = CONTENTS.get(Long.parseLong(p[2]));
                        byte[] content = versions == null ? null : versions.get(Integer.parseInt(p[3]));
                        return content == null ? StubServer.Response.status(404)
                                : new StubServer.Response(200, "application/octet-stream", content);
                    }
                    return library(path, r, uid(r));
                }
            }
        });
        server.route("POST", "/hr/api/persons/pris/checks", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                synchronized (LOCK) {
                    JSONArray asked = JSON.parseArray(r.text());
                    JSONArray answer = new JSONArray();
                    for (int i = 0; i < asked.size(); i++) {
                        JSONObject a = asked.getJSONObject(i);
                        JSONObject p = new JSONObject(true);
                        p.put("modId", a.getIntValue("modId"));
                        p.put("spriCode", a.getString("spriCode"));
                        p.put("roleDepIds", "");
                        p.put("isHave", has(asker(r), a.getString("spriCode")));
                        answer.add(p);
                    }
                    return ok(answer, answer.size());
                }
            }
        });
    }

    private static StubServer.Response library(String path, StubServer.Request r, long uid) {
        if (path.equals("docLoad/getDirAndDocList")) {
            return list(r.json(), uid);
        }
        if (path.equals("docLoad/saveLoadList")) {
            JSONArray loads = JSON.parseArray(r.text());
            for (int i = 0; i < loads.size(); i++) {
                long docId = loads.getJSONObject(i).getLongValue("docId");
                if (DOCS.containsKey(docId)) {
                    set(LOADED, uid).remove(docId);
                    set(LOADED, uid).add(docId);
                }
            }
            return ok(null, 0);
        }
        if (path.equals("docLoad/batchSaveAttention") || path.equals("docLoad/batchDelAttention")) {
            JSONArray items = JSON.parseArray(r.text());
            for (int i = 0; i < items.size(); i++) {
                JSONObject it = items.getJSONObject(i);
                String key = it.getIntValue("fileType") + ":" + it.getLongValue("fileId");
                if (path.endsWith("batchSaveAttention")) {
                    set(FOLLOWED, uid).add(key);
                } else {
                    set(FOLLOWED, uid).remove(key);
                }
            }
            return ok(null, 0);
        }
        if (path.equals("libDir/batchSaveComDirs") || path.equals("libDir/delCommonDir")) {
            long dirNo = Long.parseLong(r.param(path.endsWith("batchSaveComDirs") ? "dirIds" : "dirId"));
            if (!DIRS.containsKey(dirNo)) {
                return fail("文件夹不存在");
            }
            if (path.endsWith("batchSaveComDirs")) {
                set(COMMON, uid).add(dirNo);
            } else {
                set(COMMON, uid).remove(dirNo);
            }
            return ok(null, 0);
        }
        if (path.startsWith("libDir/getNextLibDirs/")) {
            JSONArray dirs = new JSONArray();
            for (JSONObject d : children(Long.parseLong(path.substring(path.lastIndexOf('/') + 1)))) {
                dirs.add(d);
            }
            return ok(dirs, dirs.size());
        }
        if (path.equals("libchoose/labels")) {
            JSONArray labels = new JSONArray();
            for (Map.Entry<Long, String> l : LABELS.entrySet()) {
                labels.add(label(0, l.getKey()));
            }
            return ok(page(labels, intParam(r, "pageindex", 1), intParam(r, "pagesize", 20)), labels.size());
        }
        if (path.equals("libdoc/preview")) {
            return preview(Long.parseLong(r.param("docId")), Integer.parseInt(r.param("verId")));
        }
        if (path.equals("libdocTrend/getTrends")) {
            JSONObject q = r.json();
            JSONArray all = new JSONArray();
            all.addAll(trendList(q.getLongValue("docId")));
            return ok(page(all, q.getIntValue("pageIndex"), q.getIntValue("pageSize")), all.size());
        }
        if (path.equals("libdocTrend/discuss")) {
            JSONObject q = r.json();
            String content = q.getString("content");
            if (!DOCS.containsKey(q.getLongValue("docId")) || content == null || content.trim().isEmpty()) {
                return fail("只能评论文档");
            }
            trend(q.getLongValue("docId"), uid, 3, q.getIntValue("verNo"), content);
            return ok(null, 0);
        }
        if (path.startsWith("libdocTrend/delTrend/")) {
            long trendId = Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
            for (List<JSONObject> list : TRENDS.values()) {
                for (JSONObject t : list) {
                    if (t.getLongValue("trendId") == trendId) {
                        if (t.getLongValue("operPersonId") != uid && !has(uid, BACK_OFFICE)) {
                            return fail("只能删除自己的评论");
                        }
                        list.remove(t);
                        return ok(null, 0);
                    }
                }
            }
            return fail("评论不存在");
        }
        if (path.equals("libShare/shareDir")) {
            JSONObject q = r.json();
            JSONObject share = new JSONObject(true);
            JSONArray docIds = q.getJSONArray("docIds");
            if (docIds == null && q.containsKey("id")) {
                docIds = new JSONArray();
                docIds.add(q.getLongValue("id"));
            }
            share.put("docIds", docIds == null ? new JSONArray() : docIds);
            share.put("dirNos", q.containsKey("dirNos") ? q.getJSONArray("dirNos") : new JSONArray());
            share.put("authPersonIds", q.containsKey("authPersonIds") ? q.getJSONArray("authPersonIds") : new JSONArray());
            share.put("validDate", q.getString("validDate"));
            share.put("share", q.getBooleanValue("share"));
            share.put("download", q.getBooleanValue("download"));
            share.put("preview", q.getBooleanValue("preview"));
            share.put("by", uid);
            if (share.getJSONArray("docIds").isEmpty() && share.getJSONArray("dirNos").isEmpty()) {
                return fail("请选择要分享的文件");
            }
            SHARES.add(share);
            return ok(null, 0);
        }
        if (path.equals("libdocVer/libDocVers")) {
            return versions(Long.parseLong(r.param("docId")), intParam(r, "pageIndex", 1), intParam(r, "pageSize", 20));
        }
        // the rest change the library: back office only
        if (!has(uid, BACK_OFFICE)) {
            return fail("没有权限");
        }
        return manage(path, r, uid);
    }

    private static StubServer.Response manage(String path, StubServer.Request r, long uid) {
        if (path.equals("libDir/creatOneDir")) {
            JSONObject q = r.json();
            long parent = q.getLongValue("parDirNo");
            String name = q.getString("dirName");
            if (!DIRS.containsKey(parent) || name == null || name.trim().isEmpty()) {
                return fail("文件夹名称为空或上级文件夹不存在");
            }
            if (nameTaken(parent, name, 0, 0)) {
                return fail("已存在同名文件夹");
            }
            long dirNo = sNextId++;
            JSONObject d = dir(dirNo, name.trim(), parent);
            d.put("ord", q.getIntValue("ord"));
            DIRS.put(dirNo, d);
            return ok(String.valueOf(dirNo), 1);
        }
        if (path.equals("libDir/updateDirName")) {
            JSONObject d = DIRS.get(Long.parseLong(r.param("dirNo")));
            String name = r.param("dirName");
            if (d == null || name == null || name.trim().isEmpty()) {
                return fail("请输入文件夹名称");
            }
            if (nameTaken(d.getLongValue("parDirNo"), name, 0, d.getLongValue("dirNo"))) {
                return fail("已存在同名文件夹");
            }
            d.put("dirName", name.trim());
            d.put("updTime", now());
            return ok(null, 0);
        }
        if (path.startsWith("libDir/delDirByNo/")) {
            long dirNo = Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
            if (dirNo == ROOT || !DIRS.containsKey(dirNo)) {
                return fail("该文件夹不能删除");
            }
            deleteDir(dirNo);
            return ok(null, 0);
        }
        if (path.equals("libdoc/updateDocName")) {
            JSONObject doc = DOCS.get(Long.parseLong(r.param("docId")));
            String name = r.param("docName");
            if (doc == null || name == null || name.trim().isEmpty()) {
                return fail("请输入文件名称");
            }
            if (nameTaken(doc.getLongValue("parentNo"), name, doc.getLongValue("id"), 0)) {
                return fail("已存在同名文件");
            }
            doc.put("name", name.trim());
            return ok(null, 0);
        }
        if (path.equals("libdoc/delDocs")) {
            for (String id : r.param("docIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    deleteDoc(Long.parseLong(id.trim()));
                }
            }
            return ok(null, 0);
        }
        if (path.equals("libdoc/getMoveFileName")) {
            return moveName(Long.parseLong(r.param("comDocFlags")), r.param("docIds"), r.param("dirNos"));
        }
        if (path.startsWith("libdoc/copyTo/") || path.startsWith("libdoc/moveTo/")) {
            long target = Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
            if (!DIRS.containsKey(target)) {
                return fail("文件夹不存在");
            }
            JSONArray items = JSON.parseArray(r.text());
            for (int i = 0; i < items.size(); i++) {
                JSONObject it = items.getJSONObject(i);
                boolean folder = it.getIntValue("fileType") == 1;
                long id = it.getLongValue("id");
                if (folder && (id == ROOT || within(target, id))) {
                    return fail("不能将文件夹移到其自身中");
                }
                if (path.startsWith("libdoc/copyTo/")) {
                    copy(folder, id, target);
                } else if (folder) {
                    DIRS.get(id).put("parDirNo", target);
                    DIRS.get(id).put("dirName", freeName(target, DIRS.get(id).getString("dirName"), "", id));
                } else {
                    JSONObject doc = DOCS.get(id);
                    doc.put("parentNo", target);
                    doc.put("name", freeName(target, doc.getString("name"), doc.getString("ext"), id));
                }
            }
            return ok(null, 0);
        }
        if (path.equals("libchoose/label")) {
            String name = r.param("labName");
            if (name == null || name.trim().isEmpty()) {
                return fail("请输入标签名称");
            }
            for (Map.Entry<Long, String> l : LABELS.entrySet()) {
                if (l.getValue().equals(name.trim())) {
                    return ok(label(0, l.getKey()), 1);
                }
            }
            long labId = sNextId++;
            LABELS.put(labId, name.trim());
            return ok(label(0, labId), 1);
        }
        if (path.equals("libchoose/docs/labels")) {
            JSONObject q = r.json();
            JSONObject doc = DOCS.get(q.getLongValue("docId"));
            if (doc == null) {
                return fail("文件不存在");
            }
            JSONArray ids = new JSONArray();
            JSONArray asked = q.getJSONArray("labIds");
            for (int i = 0; asked != null && i < asked.size(); i++) {
                if (LABELS.containsKey(asked.getLong(i))) {
                    ids.add(asked.getLong(i));
                }
            }
            doc.put("labels", ids);
            return ok(null, 0);
        }
        if (path.startsWith("libdoc/") && path.endsWith("/resumeLibDoc")) {
            String[] p = path.split("/");
            JSONObject doc = DOCS.get(Long.parseLong(p[1]));
            JSONObject from = null;
            for (Object v : doc == null ? new JSONArray() : doc.getJSONArray("versions")) {
                if (((JSONObject) v).getLongValue("verId") == Long.parseLong(p[2])) {
                    from = (JSONObject) v;
                }
            }
            if (from == null) {
                return fail("版本不存在");
            }
            addVersion(doc, from.getString("docName"), CONTENTS.get(doc.getLong("id")).get(from.getIntValue("verNo")),
                    person(uid), 3, "恢复为V" + from.getIntValue("verNo"));
            doc.put("name", from.getString("docName"));
            JSONObject answer = new JSONObject(true);
            answer.put("docId", doc.getLong("id"));
            answer.put("verNo", last(doc).getIntValue("verNo"));
            return ok(answer, 1);
        }
        return StubServer.Response.error(404, "NOT_FOUND", path);
    }

    // ---- lists ----

    private static StubServer.Response list(JSONObject q, long uid) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        String key = q.getString("docKeyName");
        JSONArray batchDirs = q.getJSONArray("batchDirNo");
        JSONArray batchDocs = q.getJSONArray("batchDocNo");
        int type = q.getIntValue("type");
        if (key != null && !key.trim().isEmpty()) {
            String k = key.trim().toLowerCase(Locale.US);
            for (JSONObject d : DIRS.values()) {
                if (d.getLongValue("dirNo") != ROOT && d.getString("dirName").toLowerCase(Locale.US).contains(k)) {
                    rows.add(folderRow(d, uid));
                }
            }
            for (JSONObject d : DOCS.values()) {
                if ((d.getString("name") + d.getString("ext")).toLowerCase(Locale.US).contains(k)) {
                    rows.add(docRow(d, uid));
                }
            }
        } else if (batchDirs != null || batchDocs != null) {
            for (int i = 0; batchDirs != null && i < batchDirs.size(); i++) {
                JSONObject d = DIRS.get(batchDirs.getLong(i));
                if (d != null) {
                    rows.add(folderRow(d, uid));
                }
            }
            for (int i = 0; batchDocs != null && i < batchDocs.size(); i++) {
                JSONObject d = DOCS.get(batchDocs.getLong(i));
                if (d != null) {
                    rows.add(docRow(d, uid));
                }
            }
        } else if (type == 2) {
            for (String f : set(FOLLOWED, uid)) {
                long id = Long.parseLong(f.substring(2));
                if (f.startsWith("1:") && DIRS.containsKey(id)) {
                    rows.add(folderRow(DIRS.get(id), uid));
                } else if (f.startsWith("2:") && DOCS.containsKey(id)) {
                    rows.add(docRow(DOCS.get(id), uid));
                }
            }
        } else if (type == 4) {
            for (long dirNo : set(COMMON, uid)) {
                if (DIRS.containsKey(dirNo)) {
                    rows.add(folderRow(DIRS.get(dirNo), uid));
                }
            }
        } else if (type == 5) {
            List<Long> loaded = new ArrayList<Long>(set(LOADED, uid));
            Collections.reverse(loaded);
            for (long docId : loaded) {
                if (DOCS.containsKey(docId)) {
                    rows.add(docRow(DOCS.get(docId), uid));
                }
            }
        } else {
            long dirNo = q.getLongValue("dirNo") == 0 ? ROOT : q.getLongValue("dirNo");
            boolean filtered = q.getJSONArray("labelId") != null && !q.getJSONArray("labelId").isEmpty()
                    || !empty(q.getString("startTime")) || q.getIntValue("docType") != 0 || q.getIntValue("docPri") != 0;
            if (!filtered) {
                for (JSONObject d : children(dirNo)) {
                    rows.add(folderRow(d, uid));
                }
            }
            for (JSONObject d : DOCS.values()) {
                if (d.getLongValue("parentNo") == dirNo && matches(d, q)) {
                    rows.add(docRow(d, uid));
                }
            }
        }
        JSONArray all = new JSONArray();
        all.addAll(rows);
        return ok(page(all, q.getIntValue("pageIndex"), q.getIntValue("pageSize")), all.size());
    }

    /** The list filters: any of the tags, the add time range, the kind of document, the priority. */
    private static boolean matches(JSONObject doc, JSONObject q) {
        JSONArray labels = q.getJSONArray("labelId");
        if (labels != null && !labels.isEmpty()) {
            boolean any = false;
            for (Object l : labels) {
                any |= doc.getJSONArray("labels").contains(((Number) l).longValue());
            }
            if (!any) {
                return false;
            }
        }
        String added = doc.getString("addTime");
        if (!empty(q.getString("startTime")) && (added.compareTo(padded(q.getString("startTime"))) < 0
                || added.compareTo(padded(q.getString("endTime"))) > 0)) {
            return false;
        }
        int docType = q.getIntValue("docType");
        if (docType != 0 && docType != kind(doc.getString("ext"))) {
            return false;
        }
        return q.getIntValue("docPri") == 0 || q.getIntValue("docPri") == doc.getIntValue("priRange");
    }

    /** The filter's codes: 8 Word, 9 spreadsheet, 2 slides, 3 PDF, 4 picture, 5 video, 6 other. */
    private static int kind(String ext) {
        String e = ext == null ? "" : ext.toLowerCase(Locale.US);
        if (e.matches("\\.docx?|\\.rtf|\\.txt")) {
            return 8;
        }
        if (e.matches("\\.xlsx?")) {
            return 9;
        }
        if (e.matches("\\.pptx?|\\.pps|\\.pot")) {
            return 2;
        }
        if (e.equals(".pdf")) {
            return 3;
        }
        if (e.matches("\\.jpe?g|\\.png|\\.gif|\\.bmp")) {
            return 4;
        }
        return e.matches("\\.mp4|\\.avi|\\.mov") ? 5 : 6;
    }

    /** "2026-1-5T00:00:00" as "2026-01-05T00:00:00Z", comparable with the add times. */
    private static String padded(String time) {
        String[] p = time.split("[-T]");
        return String.format(Locale.US, "%s-%02d-%02dT%sZ", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]), p[3]);
    }

    private static JSONObject folderRow(JSONObject d, long uid) {
        JSONObject row = new JSONObject(true);
        row.put("id", d.getLongValue("dirNo"));
        row.put("parentNo", d.getLongValue("parDirNo"));
        row.put("name", d.getString("dirName"));
        row.put("ext", "");
        row.put("docCommType", 0);
        row.put("isAttention", set(FOLLOWED, uid).contains("1:" + d.getLongValue("dirNo")) ? 1 : 0);
        row.put("isCommon", set(COMMON, uid).contains(d.getLongValue("dirNo")) ? 1 : 0);
        row.put("addTime", d.getString("addTime"));
        row.put("labels", new JSONArray());
        rights(row, uid);
        return row;
    }

    private static JSONObject docRow(JSONObject d, long uid) {
        JSONObject v = last(d);
        JSONObject row = new JSONObject(true);
        row.put("id", d.getLongValue("id"));
        row.put("parentNo", d.getLongValue("parentNo"));
        row.put("name", d.getString("name"));
        row.put("ext", d.getString("ext"));
        row.put("addPersonName", d.getString("addPersonName"));
        row.put("linkPath", v.getString("linkPath"));
        row.put("totalSize", v.getDoubleValue("docSize"));
        row.put("docCommType", 1);
        row.put("isAttention", set(FOLLOWED, uid).contains("2:" + d.getLongValue("id")) ? 1 : 0);
        row.put("versionNo", v.getIntValue("verNo"));
        row.put("priRange", d.getIntValue("priRange"));
        row.put("addTime", d.getString("addTime"));
        JSONArray labels = new JSONArray();
        for (Object l : d.getJSONArray("labels")) {
            labels.add(label(d.getLongValue("id"), ((Number) l).longValue()));
        }
        row.put("labels", labels);
        rights(row, uid);
        return row;
    }

    private static void rights(JSONObject row, long uid) {
        row.put("admin", has(uid, BACK_OFFICE));
        row.put("share", true);
        row.put("download", true);
        row.put("preview", true);
    }

    private static JSONObject label(long docId, long labId) {
        JSONObject l = new JSONObject(true);
        l.put("id", docId * 100000 + labId);
        l.put("fileModelId", docId);
        l.put("labId", labId);
        l.put("labName", LABELS.get(labId));
        return l;
    }

    private static StubServer.Response preview(long docId, int verNo) {
        JSONObject doc = DOCS.get(docId);
        if (doc == null) {
            return fail("文件不存在");
        }
        JSONObject shown = last(doc);
        for (Object v : doc.getJSONArray("versions")) {
            if (((JSONObject) v).getIntValue("verNo") == verNo) {
                shown = (JSONObject) v;
            }
        }
        JSONObject link = new JSONObject(true);
        link.put("csName", shown.getString("docName"));
        link.put("csExt", doc.getString("ext"));
        link.put("linkPath", shown.getString("linkPath"));
        link.put("docSize", shown.getLongValue("docSize"));
        link.put("viewImgs", new JSONArray());
        link.put("converState", 1);
        JSONObject p = new JSONObject(true);
        p.put("docId", docId);
        p.put("verNo", shown.getIntValue("verNo"));
        p.put("versionList", doc.getJSONArray("versions"));
        p.put("trendCnt", trendList(docId).size());
        p.put("labelList", docRow(doc, 0).getJSONArray("labels"));
        p.put("docLink", link);
        return ok(p, 1);
    }

    private static StubServer.Response versions(long docId, int pageIndex, int pageSize) {
        JSONObject doc = DOCS.get(docId);
        if (doc == null) {
            return fail("文件不存在");
        }
        JSONArray all = new JSONArray();
        all.addAll(doc.getJSONArray("versions"));
        Collections.reverse(all);
        JSONObject v = last(doc);
        JSONObject max = new JSONObject(true);
        max.put("docId", docId);
        max.put("docName", v.getString("docName"));
        max.put("docSize", v.getDoubleValue("docSize"));
        max.put("verNo", v.getIntValue("verNo"));
        max.put("operTime", v.getString("operTime"));
        max.put("csExt", doc.getString("ext"));
        max.put("linkPath", v.getString("linkPath"));
        JSONObject answer = new JSONObject(true);
        answer.put("allVers", page(all, pageIndex, pageSize));
        answer.put("maxVerDoc", max);
        return ok(answer, all.size());
    }

    /** Whether a name is free in the target: isNewName 0, or 1 with the clashing item's details. */
    private static StubServer.Response moveName(long target, String docIds, String dirNos) {
        JSONArray answer = new JSONArray();
        boolean folder = docIds == null || docIds.isEmpty();
        long id = Long.parseLong(folder ? dirNos : docIds);
        JSONObject it = folder ? DIRS.get(id) : DOCS.get(id);
        if (it == null || !DIRS.containsKey(target)) {
            return ok(answer, 0);
        }
        String name = folder ? it.getString("dirName") : it.getString("name");
        String ext = folder ? "" : it.getString("ext");
        JSONObject row = new JSONObject(true);
        row.put("id", id);
        row.put("type", folder ? 1 : 2);
        row.put("name", freeName(target, name, ext, id));
        row.put("isNewName", 0);
        for (JSONObject other : siblings(target, folder)) {
            String otherName = folder ? other.getString("dirName") : other.getString("name") + other.getString("ext");
            long otherId = folder ? other.getLongValue("dirNo") : other.getLongValue("id");
            if (otherId != id && otherName.equals(name + ext)) {
                row.put("isNewName", 1);
                row.put("sameFileName", otherName);
                row.put("sameFileSize", folder ? "" : String.valueOf(last(other).getLongValue("docSize")));
                row.put("sameFileTime", other.getString("addTime"));
            }
        }
        answer.add(row);
        return ok(answer, 1);
    }

    // ---- helpers ----

    private static void copy(boolean folder, long id, long target) {
        if (folder) {
            JSONObject from = DIRS.get(id);
            long dirNo = sNextId++;
            DIRS.put(dirNo, dir(dirNo, freeName(target, from.getString("dirName"), "", 0), target));
            for (JSONObject d : children(id)) {
                copy(true, d.getLongValue("dirNo"), dirNo);
            }
            for (long docId : documentIds(id)) {
                copy(false, docId, dirNo);
            }
        } else {
            JSONObject from = DOCS.get(id);
            long copyId = addDocument(target, freeName(target, from.getString("name"), from.getString("ext"), 0),
                    from.getString("ext"), CONTENTS.get(id).get(last(from).getIntValue("verNo")), from.getString("addPersonName"));
            DOCS.get(copyId).put("labels", from.getJSONArray("labels").clone());
        }
    }

    /** The name, or "name (2)"... when another item of the target has it. */
    private static String freeName(long target, String name, String ext, long self) {
        String candidate = name;
        for (int n = 2; nameTaken(target, candidate + ext, ext.isEmpty() ? 0 : self, ext.isEmpty() ? self : 0); n++) {
            candidate = name + " (" + n + ")";
        }
        return candidate;
    }

    /** Whether a folder (notDir: itself) or document (notDoc: itself) of the target has the name. */
    private static boolean nameTaken(long target, String name, long notDoc, long notDir) {
        String n = name.trim();
        for (JSONObject d : children(target)) {
            if (d.getLongValue("dirNo") != notDir && d.getString("dirName").equals(n)) {
                return true;
            }
        }
        for (JSONObject d : DOCS.values()) {
            if (d.getLongValue("parentNo") == target && d.getLongValue("id") != notDoc
                    && ((d.getString("name") + d.getString("ext")).equals(n) || d.getString("name").equals(n))) {
                return true;
            }
        }
        return false;
    }

    private static List<JSONObject> siblings(long target, boolean folders) {
        if (folders) {
            return children(target);
        }
        List<JSONObject> docs = new ArrayList<JSONObject>();
        for (JSONObject d : DOCS.values()) {
            if (d.getLongValue("parentNo") == target) {
                docs.add(d);
            }
        }
        return docs;
    }

    private static boolean within(long dirNo, long ancestor) {
        for (long d = dirNo; d != 0; d = DIRS.get(d).getLongValue("parDirNo")) {
            if (d == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static void deleteDir(long dirNo) {
        for (JSONObject d : children(dirNo)) {
            deleteDir(d.getLongValue("dirNo"));
        }
        for (long docId : documentIds(dirNo)) {
            deleteDoc(docId);
        }
        DIRS.remove(dirNo);
    }

    private static void deleteDoc(long docId) {
        DOCS.remove(docId);
        CONTENTS.remove(docId);
        TRENDS.remove(docId);
    }

    private static List<JSONObject> children(long parDirNo) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject d : DIRS.values()) {
            if (d.getLongValue("parDirNo") == parDirNo && d.getLongValue("dirNo") != parDirNo) {
                list.add(d);
            }
        }
        return list;
    }

    private static JSONObject dir(long dirNo, String name, long parent) {
        JSONObject d = new JSONObject(true);
        d.put("dirNo", dirNo);
        d.put("dirName", name);
        d.put("parDirNo", parent);
        d.put("ord", 0);
        d.put("addTime", now());
        d.put("updTime", now());
        return d;
    }

    private static void addVersion(JSONObject doc, String name, byte[] content, String author, int operType, String operName) {
        long id = doc.getLongValue("id");
        JSONArray versions = doc.getJSONArray("versions");
        int verNo = versions.size() + 1;
        JSONObject v = new JSONObject(true);
        v.put("docId", id);
        v.put("docName", name);
        v.put("verId", sNextId++);
        v.put("verNo", verNo);
        v.put("docSize", content.length);
        v.put("operTime", now());
        v.put("operType", operType);
        v.put("operTypeName", operName);
        v.put("operPersonName", author);
        v.put("canDownload", 1);
        v.put("canResume", 1);
        v.put("isDeleted", 0);
        v.put("linkPath", "http://test.office.example/cloudofficeweb/api/libdoc/content/" + id + "/" + verNo);
        versions.add(v);
        if (!CONTENTS.containsKey(id)) {
            CONTENTS.put(id, new HashMap<Integer, byte[]>());
        }
        CONTENTS.get(id).put(verNo, content);
        trend(id, 0, operType, verNo, operName + " " + name);
    }

    private static JSONObject last(JSONObject doc) {
        JSONArray versions = doc.getJSONArray("versions");
        return versions.getJSONObject(versions.size() - 1);
    }

    private static void trend(long docId, long uid, int type, int verNo, String content) {
        JSONObject t = new JSONObject(true);
        t.put("trendId", sNextId++);
        t.put("docId", docId);
        t.put("addTime", now());
        t.put("operPersonId", uid);
        t.put("operPersonName", person(uid));
        t.put("type", type);
        t.put("verNo", verNo);
        t.put("content", content);
        t.put("comId", OrgRoutes.COM_ID);
        trendList(docId).add(0, t);
    }

    private static List<JSONObject> trendList(long docId) {
        if (!TRENDS.containsKey(docId)) {
            TRENDS.put(docId, new ArrayList<JSONObject>());
        }
        return TRENDS.get(docId);
    }

    private static String person(long uid) {
        JSONObject m = uid == 0 ? null : OrgRoutes.member(uid);
        return m == null ? "" : m.getString("SPersonName");
    }

    /** The company's administrators have every privilege; others those granted. */
    /** The account asking: its uid header, or the member its person id header names. */
    private static long asker(StubServer.Request r) {
        long uid = uid(r);
        String personId = r.headers.get("personid");
        if (uid == 0 && personId != null && personId.matches("\\d+")) {
            JSONObject p = OrgRoutes.people().get(Long.parseLong(personId));
            uid = p == null ? 0 : p.getLongValue("LUcPeocode");
        }
        return uid;
    }

    static boolean has(long uid, String code) {
        JSONObject m = uid == 0 ? null : OrgRoutes.member(uid);
        return m != null && m.getIntValue("LUserRight") == 1 || set(GRANTS, uid).contains(code);
    }

    private static JSONArray page(JSONArray all, int pageIndex, int pageSize) {
        if (pageSize <= 0) {
            return all;
        }
        JSONArray page = new JSONArray();
        for (int i = Math.max(pageIndex - 1, 0) * pageSize; i < all.size() && page.size() < pageSize; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static <T> Set<T> set(Map<Long, Set<T>> map, long uid) {
        if (!map.containsKey(uid)) {
            map.put(uid, new LinkedHashSet<T>());
        }
        return map.get(uid);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int intParam(StubServer.Request r, String name, int otherwise) {
        String v = r.param(name);
        return v == null || v.isEmpty() ? otherwise : Integer.parseInt(v);
    }

    private static long uid(StubServer.Request r) {
        String uid = r.headers.get("nd-ucuid");
        return uid == null || uid.isEmpty() ? 0 : Long.parseLong(uid);
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private static StubServer.Response ok(Object data, int total) {
        JSONObject o = new JSONObject(true);
        o.put("code", 1);
        o.put("totalRecord", total);
        o.put("data", data);
        return StubServer.Response.json(o);
    }

    private static StubServer.Response fail(String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", 0);
        o.put("errorMessage", message);
        return StubServer.Response.json(o);
    }
}
