package com.nd.smartcan.content.model;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the content-service SDK: an entry (file or folder) of the content server, which
 * uploads a local file under its path, and lists, searches and deletes entries. Every call carries
 * the session that the caller got for the folder.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Dentry {
    static final ObjectMapper MAPPER = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    private static final ExecutorService UPLOADS = Executors.newCachedThreadPool();

    @JsonProperty("dentry_id") private UUID dentryId;
    @JsonProperty("path") private String path;
    @JsonProperty("name") private String name;
    @JsonProperty("other_name") private String otherName;
    @JsonProperty("parent_id") private UUID parentId;
    @JsonProperty("scope") private int scope;
    @JsonProperty("type") private int type;
    @JsonProperty("service_id") private UUID serviceId;
    @JsonProperty("uid") private Long uid;
    @JsonProperty("hits") private int hits;
    @JsonProperty("create_at") private Long createAt;
    @JsonProperty("update_at") private Long updateAt;
    @JsonProperty("expire_at") private Long expireAt;
    @JsonProperty("flag") private int flag;
    @JsonProperty("inode") private INode iNode;

    /** Builds an entry to upload. */
    public static class DentryBuilder {
        private final Dentry dentry = new Dentry();

        public DentryBuilder setName(String name) { dentry.setName(name); return this; }
        public DentryBuilder setScope(int scope) { dentry.setScope(scope); return this; }
        public DentryBuilder setPath(String path) { dentry.setPath(path); return this; }
        public DentryBuilder setParentId(UUID parentId) { dentry.setParentId(parentId); return this; }
        public DentryBuilder setOtherName(String otherName) { dentry.setOtherName(otherName); return this; }
        public Dentry build() { return dentry; }
    }

    /**
     * Uploads the local file as this entry (name and scope) into its path, in the background. The
     * listener hears, on the main thread, the start, the progress and then the stored entry as
     * JSON, or the failure. Returns the task id.
     */
    public String upload(final String localPath, final ExtendUploadData data, Context context, final UUID session,
            final IDataProcessListener given) throws DaoException {
        final File file = new File(localPath);
        if (!file.isFile()) {
            throw new DaoException(404, "no file " + localPath);
        }
        final String taskId = UUID.randomUUID().toString();
        final IDataProcessListener listener = given == null ? null : onMainThread(given);
        UPLOADS.execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNotifyBeginExecute(taskId, localPath, true);
                }
                try {
                    byte[] bytes = readAll(new FileInputStream(file));
                    String other = data != null && data.getOtherName() != null ? data.getOtherName() : otherName;
                    String url = CsBaseManager.getContentBaseUrl() + "/upload?session=" + session
                            + "&path=" + Uri.encode(path == null ? "" : path)
                            + "&name=" + Uri.encode(name != null ? name : file.getName())
                            + "&scope=" + scope
                            + (other == null ? "" : "&otherName=" + Uri.encode(other))
                            + "&expireDays=" + (data == null ? 0 : data.getExpireDays());
                    String result = call("POST", url, bytes);
                    if (listener != null) {
                        listener.onNotifyProgress(taskId, localPath, true, bytes.length, bytes.length);
                        listener.onNotifyPostExecute(taskId, localPath, true, result);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onNotifyPostFail(taskId, localPath, true, e);
                    }
                }
            }
        });
        return taskId;
    }

    /** The listener, told on the main thread. */
    private static IDataProcessListener onMainThread(final IDataProcessListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new IDataProcessListener() {
            @Override
            public void onNotifyBeginExecute(final String taskId, final String path, final boolean post) {
                main.post(new Runnable() { public void run() { listener.onNotifyBeginExecute(taskId, path, post); } });
            }

            @Override
            public void onNotifyProgress(final String taskId, final String path, final boolean post, final long done, final long total) {
                main.post(new Runnable() { public void run() { listener.onNotifyProgress(taskId, path, post, done, total); } });
            }

            @Override
            public void onNotifyPostExecute(final String taskId, final String path, final boolean post, final Object result) {
                main.post(new Runnable() { public void run() { listener.onNotifyPostExecute(taskId, path, post, result); } });
            }

            @Override
            public void onNotifyPostFail(final String taskId, final String path, final boolean post, final Exception e) {
                main.post(new Runnable() { public void run() { listener.onNotifyPostFail(taskId, path, post, e); } });
            }
        };
    }

    /** The same upload, in blocks of the given size with the given time-outs (one block here). */
    public String upload(String localPath, ExtendUploadData data, Context context, UUID session,
            IDataProcessListener listener, int blockSize, int connectTimeout, int readTimeout) throws DaoException {
        return upload(localPath, data, context, session, listener);
    }

    /** The entries in the folder (by its path, or its id when it has no path). */
    public static DentryList list(Dentry folder, String filter, int limit, String sort, UUID session)
            throws DaoException {
        String url = CsBaseManager.getContentBaseUrl() + "/dentries?session=" + session
                + (folder.getPath() != null ? "&path=" + Uri.encode(folder.getPath()) : "")
                + (folder.getDentryId() != null ? "&parentId=" + folder.getDentryId() : "")
                + query(filter, sort, limit);
        return read(url, DentryList.class);
    }

    /** The entries under the path (or the folder id) whose name holds the key. */
    public static DentryList search(String path, String parentId, String name, String filter, String sort, int limit,
            UUID session, Object unused) throws DaoException {
        String url = CsBaseManager.getContentBaseUrl() + "/dentries/actions/search?session=" + session
                + (path != null ? "&path=" + Uri.encode(path) : "")
                + (parentId != null ? "&parentId=" + parentId : "")
                + "&name=" + (name == null ? "" : name) + query(filter, sort, limit);
        return read(url, DentryList.class);
    }

    public void delete(UUID session) throws DaoException {
        try {
            call("DELETE", CsBaseManager.getContentBaseUrl() + "/dentries/" + dentryId + "?session=" + session, null);
        } catch (IOException e) {
            throw new DaoException(e);
        }
    }

    /** The entries at the given paths. */
    public static DentryList multiGet(Object unused, List<String> paths, String sort, UUID session) throws DaoException {
        StringBuilder url = new StringBuilder(CsBaseManager.getContentBaseUrl() + "/dentries/actions/multiget?session=" + session);
        for (String p : paths) {
            url.append("&path=").append(Uri.encode(p));
        }
        return read(url.toString(), DentryList.class);
    }

    public static Dentry get(UUID dentryId, UUID session) throws DaoException {
        return read(CsBaseManager.getContentBaseUrl() + "/dentries/" + dentryId + "?session=" + session, Dentry.class);
    }

    /** Makes this entry (a folder for type 0) under its parent id or path. */
    public Dentry create(int unused, int unused2, UUID session) throws DaoException {
        return send("POST", CsBaseManager.getContentBaseUrl() + "/dentries?session=" + session, this);
    }

    /** Saves this entry's other name. */
    public Dentry edit(UUID session) throws DaoException {
        return send("PUT", CsBaseManager.getContentBaseUrl() + "/dentries/" + dentryId + "?session=" + session, this);
    }

    public static void multiMove(UUID parentId, UUID destParentId, List<UUID> dentryIds, UUID session) throws DaoException {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("parent_id", parentId);
        body.put("dest_parent_id", destParentId);
        body.put("dentry_ids", dentryIds);
        send("PUT", CsBaseManager.getContentBaseUrl() + "/dentries/actions/move?session=" + session, body);
    }

    /** The folder's capacity and used size in bytes ("capacity", "used_size"). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getCapacity(UUID dentryId, UUID session) throws DaoException {
        Map<String, Object> map = read(CsBaseManager.getContentBaseUrl() + "/dentries/" + dentryId + "/capacity?session=" + session, Map.class);
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (e.getValue() instanceof Number) {
                e.setValue(((Number) e.getValue()).longValue());
            }
        }
        return map;
    }

    /** Makes this entry from a file the service already holds (same MD5), without sending it again. */
    public Dentry quickUploadByMd5(String md5, int unused, UUID session) throws DaoException {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("md5", md5);
        body.put("parent_id", parentId);
        body.put("path", path);
        body.put("name", name);
        body.put("other_name", otherName);
        body.put("scope", scope);
        return send("POST", CsBaseManager.getContentBaseUrl() + "/dentries/actions/quick?session=" + session, body);
    }

    /** Downloads the entry's file into localPath, telling the listener; runs on the calling thread. */
    public static void download(String localPath, Dentry dentry, int size, boolean unused, UUID session,
            IDataProcessListener listener) throws DaoException {
        String url = CsBaseManager.getContentBaseUrl() + "/download?dentryId=" + dentry.getDentryId() + "&session=" + session;
        if (listener != null) {
            listener.onNotifyBeginExecute(url, localPath, false);
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() >= 400) {
                throw new IOException("content server: " + c.getResponseCode());
            }
            byte[] bytes = readAll(c.getInputStream());
            File file = new File(localPath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.close();
            if (listener != null) {
                listener.onNotifyProgress(url, localPath, false, bytes.length, bytes.length);
                listener.onNotifyPostExecute(url, localPath, false, localPath);
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onNotifyPostFail(url, localPath, false, e);
            }
            throw new DaoException(e);
        }
    }

    private static Dentry send(String method, String url, Object body) throws DaoException {
        try {
            String text = call(method, url, MAPPER.writeValueAsBytes(body));
            return text.isEmpty() ? null : MAPPER.readValue(text, Dentry.class);
        } catch (IOException e) {
            throw new DaoException(e);
        }
    }

    private static String query(String filter, String sort, int limit) {
        return (filter == null ? "" : "&$filter=" + Uri.encode(filter))
                + (sort == null ? "" : "&$orderby=" + Uri.encode(sort)) + "&$limit=" + limit;
    }

    private static <T> T read(String url, Class<T> cls) throws DaoException {
        try {
            return MAPPER.readValue(call("GET", url, null), cls);
        } catch (IOException e) {
            throw new DaoException(e);
        }
    }

    /** One call to the content server; an error status throws. */
    public static String call(String method, String url, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
        }
        int code = c.getResponseCode();
        String text = new String(readAll(code < 400 ? c.getInputStream() : c.getErrorStream()), "UTF-8");
        if (code >= 400) {
            throw new IOException("content server: " + code + " " + text);
        }
        return text;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; in != null && (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        if (in != null) {
            in.close();
        }
        return out.toByteArray();
    }

    public UUID getDentryId() { return dentryId; }
    public void setDentryId(UUID dentryId) { this.dentryId = dentryId; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getOtherName() { return otherName; }
    public void setOtherName(String otherName) { this.otherName = otherName; }
    public UUID getParentId() { return parentId; }
    public void setParentId(UUID parentId) { this.parentId = parentId; }
    public int getScope() { return scope; }
    public void setScope(int scope) { this.scope = scope; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public UUID getServiceId() { return serviceId; }
    public void setServiceId(UUID serviceId) { this.serviceId = serviceId; }
    public Long getUid() { return uid; }
    public void setUid(Long uid) { this.uid = uid; }
    public int getHits() { return hits; }
    public void setHits(int hits) { this.hits = hits; }
    public Long getCreateAt() { return createAt; }
    public void setCreateAt(Long createAt) { this.createAt = createAt; }
    public Long getUpdateAt() { return updateAt; }
    public void setUpdateAt(Long updateAt) { this.updateAt = updateAt; }
    public Long getExpireAt() { return expireAt; }
    public void setExpireAt(Long expireAt) { this.expireAt = expireAt; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
    public INode getINode() { return iNode; }
    public void setINode(INode iNode) { this.iNode = iNode; }
    @JsonIgnore
    public UUID getINodeId() { return iNode == null ? null : iNode.getINodeId(); }
}
