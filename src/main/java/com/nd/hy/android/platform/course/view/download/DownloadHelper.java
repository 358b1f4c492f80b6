/*
 * Static helper that turns course/resource pairs into download tasks and finds those tasks again.
 * Each task is keyed by a description of the form TYPE_resourceId and by its extraData, which
 * holds the shared taskFilter. The helper packs course info, resource info and their persistent
 * extras into one JSON string kept as repository extra data. The object mapper, document types and
 * taskFilter are static state shared by every caller. The filter should therefore be set before
 * tasks are added or looked up, because both use it.
 */
package com.nd.hy.android.platform.course.view.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.activeandroid.query.Select;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.download.core.DownloadListener;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.TaskCreator;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.reader.core.model.Document;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadHelper {

    /**
     * Resource type tags passed when resources are added to a task; the document repository
     * handler uses RES_TYPE_DOCUMENT.
     */
    public static final String RES_TYPE_VIDEO = "video";
    public static final String RES_TYPE_SUBTITLE = "subtitle";
    public static final String RES_TYPE_EXERCISE = "exercise";
    public static final String RES_TYPE_DOCUMENT = "document";
    public static final String RES_TYPE_VIDEO_EXERCISE = "videoExercise";

    /**
     * Keys inside the repository extra-data JSON, written here by enqueueTask and by the
     * repository handlers.
     */
    public static final String REPO_EXTRA_DATA_PLATFORM_COURSEINFO = "repoExtraDataPlatformCourseInfo";
    public static final String REPO_EXTRA_DATA_PLATFORM_RESOURCE = "repoExtraDataPlatformResource";
    public static final String REPO_EXTRA_DATA_VIDEO_RELATION = "repoExtraDataVideoRelation";
    public static final String REPO_EXTRA_DATA_VIDEO_WORD = "repoExtraDataVideoWord";
    public static final String REPO_EXTRA_DATA_VIDEO_DOC = "repoExtraDataVideoDoc";
    public static final String REPO_EXTRA_DATA_DOCUMENT = "repoExtraDataDocument";
    public static final String REPO_EXTRA_DATA_VIDEO = "repoExtraDataVideo";
    public static final String REPO_EXTRA_DATA_TYPE = "repoExtraDataType";
    public static final String REPO_EXTRA_DATA_TARGET_ID = "repoExtraDataTargetId";
    public static final String REPO_EXTRA_DATA_DOWNLOAD_TASK_ID = "repoExtraDataDownloadTaskId";

    /**
     * One shared mapper, configured once in the static block below and used for every serialize
     * and deserialize call here.
     */
    private static final ObjectMapper mapper = new ObjectMapper();
    private static String videoDocType = "image";
    private static Document.Type docType = Document.Type.IMAGE; //default is image;
    /**
     * Stored as each new task's extraData and matched in lookups, so a task is only found under
     * the same filter it was created with.
     */
    private static String taskFilter;

    static {
        // Unknown properties are ignored, so stored JSON that has extra fields still maps onto the
        // model classes.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false);
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    public static ObjectMapper getMapperInstance() {
        return mapper;
    }

    public static String getVideoDocType() {
        return videoDocType;
    }

    public static void setVideoDocType(String mVideoDocType) {
        videoDocType = mVideoDocType;
    }

    /**
     * Maps the configured document type to a lowercase name; the document handler uses it as the
     * file-type filter. Any other type gives "unknown".
     */
    public static String getDocType() {
        if (docType == Document.Type.IMAGE) {
            return "image";
        } else if (docType == Document.Type.PDF) {
            return "pdf";
        } else if (docType == Document.Type.HTML) {
            return "html";
        }

        return "unknown";
    }

    public static void setDocType(Document.Type mDocType) {
        docType = mDocType;
    }

    public static void setTaskFilter(String taskFilter) {
        // task filter is not supposed to be null
        DownloadHelper.taskFilter = taskFilter == null ? "" : taskFilter;
    }

    /**
     * 支持习题
     */
    public static boolean isSupportExercise() {
        // True only when the download manager has a handler registered under the EXERCISE type
        // name.
        return DownloadManager.getInstance().hasRepositoryHandler(ResourceType.EXERCISE.name());
    }

    /**
     * Returns the first stored task whose description equals the duplicate rule and whose
     * extraData equals the current taskFilter. It returns null when either argument is null or no
     * task matches. For example, VIDEO and "42" query description "VIDEO_42".
     */
    public static DownloadTask getDownloadTask(@Nullable ResourceType resourceType, @Nullable String platformResourceId) {

        if (resourceType == null || platformResourceId == null) {
            return null;
        }

        DownloadTask downloadTask = null;
        String resourceDuplicateRule = genResourceDuplicateRule(resourceType, platformResourceId);

        List<DownloadTask> downloadTasks = new Select().from(DownloadTask.class)
                .where("description = ? and extraData = ?", resourceDuplicateRule, taskFilter)
                .execute();

        if (downloadTasks != null && !downloadTasks.isEmpty()) {
            downloadTask = downloadTasks.get(0);
        }

        return downloadTask;
    }

    public static void download(PlatformCourseInfo platformCourseInfo, PlatformResource platformResource, DownloadListener downloadListener) {
        List<Pair<PlatformCourseInfo, PlatformResource>> courseResourcePairs = new ArrayList<>();
        courseResourcePairs.add(new Pair<>(platformCourseInfo, platformResource));
        // Single-resource convenience that wraps the pair in a one-element list.
        download(courseResourcePairs, downloadListener);
    }

    /**
     * The listener is registered before any task is added. Tasks are created without starting,
     * then all are started together in a single call.
     */
    public static void download(List<Pair<PlatformCourseInfo, PlatformResource>> courseResourcePairs, DownloadListener downloadListener) {
        if (downloadListener != null) {
            DownloadManager.getInstance().addDownloadListener(downloadListener);
        }

        List<Long> taskIds = new ArrayList<>();
        for (Pair<PlatformCourseInfo, PlatformResource> courseResourcePair : courseResourcePairs) {

            HashMap<String, Serializable> cusRepoExtraData = new HashMap<>();
            // Course extras go in first and resource extras second, so on a shared key the
            // resource's value wins.
            cusRepoExtraData.putAll(courseResourcePair.first.getExData().getPersistentData());
            cusRepoExtraData.putAll(courseResourcePair.second.getExData().getPersistentData());

            taskIds.add( enqueueTask(courseResourcePair.first, courseResourcePair.second, cusRepoExtraData));
        }

        DownloadManager.getInstance().start(taskIds);
    }

    /**
     * Builds the repository JSON and adds one task whose description is the duplicate rule,
     * returning its id. The duplicate checker selects existing tasks that have the same filter and
     * rule, and it reports every match as a duplicate.
     */
    private static long enqueueTask(PlatformCourseInfo platformCourseInfo, final PlatformResource platformResource, HashMap<String, Serializable> cusRepoExtraData) {

        final String resourceDuplicateRule = genResourceDuplicateRule(platformResource.getType(), platformResource.getResourceId());
        //对平台资源进行"拆包"
        JSONObject repoExtraData = new JSONObject();

        // If serialization fails partway, the error is only printed and the task is still added
        // with the keys set so far.
        try {
            repoExtraData.put(REPO_EXTRA_DATA_TYPE, platformResource.getType().name());
            repoExtraData.put(REPO_EXTRA_DATA_PLATFORM_COURSEINFO, getMapperInstance().writeValueAsString(platformCourseInfo));

            // targetId is copied only when the course info's extra data contains that key.
            if (platformCourseInfo.getExData().containsKey("targetId")) {
                repoExtraData.put(REPO_EXTRA_DATA_TARGET_ID, platformCourseInfo.getExData().get("targetId"));
            }
            repoExtraData.put(REPO_EXTRA_DATA_PLATFORM_RESOURCE, getMapperInstance().writeValueAsString(platformResource));
            if (cusRepoExtraData != null) {
                Iterator<String> keyIt = cusRepoExtraData.keySet().iterator();
                while (keyIt.hasNext()) {
                    String key = keyIt.next();
                    // Strings and boxed primitives are stored as plain JSON values; any other
                    // object is stored as its JSON text.
                    if (cusRepoExtraData.get(key) instanceof String || isPrimitiveType(cusRepoExtraData.get(key).getClass())) {
                        repoExtraData.put(key, cusRepoExtraData.get(key));
                    } else {
                        repoExtraData.put(key, getMapperInstance().writeValueAsString(cusRepoExtraData.get(key)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        // The repository is named after the resource type and uses the resource id as its uri; a
        // repository handler registered under that name resolves it later.
        final DownloadTask downloadTask = DownloadManager.getInstance().add(
                TaskCreator.creator()
                        .setTitle(platformResource.getTitle())
                        .setDescription(resourceDuplicateRule)
                        .setExtraData(taskFilter)
                        .addRepository(platformResource.getType().name(), platformResource.getResourceId(), repoExtraData.toString())
                        .setStartDirectly(false)
                        .setDuplicateChecker(new TaskCreator.DuplicateChecker() {
                            @Override
                            public String getSelection() {
                                // single quotes are doubled so the values stay inside their SQL literals
                                return String.format("%s = '%s' and %s = '%s'", "extraData", String.valueOf(taskFilter).replace("'", "''"), "description", resourceDuplicateRule.replace("'", "''"));
                            }

                            @Override
                            public boolean isDuplicated(DownloadTask newTask, DownloadTask oldTask) {
                                return true;
                            }
                        }));

        return downloadTask.getTaskId();
    }

    /**
     * Builds the task key used for both lookup and duplicate checks, for example DOCUMENT and
     * "abc" give "DOCUMENT_abc".
     */
    public static String genResourceDuplicateRule(@NonNull ResourceType resourceType, @NonNull String platformResourceId) {
        return resourceType.name() + "_" + platformResourceId;
    }

    /**
     * Wrapper classes expose a static TYPE field holding their primitive class, so Integer gives
     * int.class and true. Classes without that field, such as String, throw and give false.
     */
    private static boolean isPrimitiveType(Class clz) {
        boolean result = false;

        try {
            result = ((Class) (clz.getField("TYPE").get(null))).isPrimitive();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Scans the task's repositories in order and returns the value of the key from the first
     * repository whose extra-data JSON contains it. String values are returned as stored; other
     * types are deserialized from the stored JSON text. A repository that fails to parse is
     * skipped, and the result is null when nothing matches.
     */
    public <T> T getExtendDataFromTask(DownloadTask downloadTask, String key, Class clazz) {
        T extraObj = null;
        List<ResourceRepository> repositories = downloadTask.getRepositories();

        if (repositories == null || repositories.isEmpty()) {
            return extraObj;
        }

        for (ResourceRepository repository : repositories) {
            String extraDataStr = repository.getExtraData();

            try {
                JSONObject extraDataJson = new JSONObject(extraDataStr);
                if (extraDataJson.has(key)) {
                    String valueStr = extraDataJson.getString(key);
                    if (clazz == String.class) {
                        extraObj = (T) valueStr;
                    } else {
                        extraObj = (T) getMapperInstance().readValue(valueStr, clazz);
                    }
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return extraObj;
    }
}
