/*
 * Converts a course catalog tree of chapters and resources into platform catalog and resource
 * models. The public root entry points start the recursion. The root converter reads the source
 * path from the shared course data, and the nested converter carries it down through each node's
 * own extension data, adding one chapter segment per level. Each resource copies its parent's
 * source path. Each resource is also checked against the shared course data to record the first
 * converted resource and the one matching the last-studied id, so the depth-first conversion order
 * decides which resource counts as first.
 */
package com.nd.hy.android.course.utils;

import android.text.TextUtils;

import com.nd.hy.android.course.R;
import com.nd.hy.android.elearning.course.data.model.CourseCatalog;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.core.model.ExtendData;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceStatus;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class ConvertPlatformUtil {

    /**
     * Key for the resource length stored in extension data; convertResource writes the star and
     * score entries with literals equal to STAR and SCORE.
     */
    public static final String DURATION = "duration";
    public static final String STAR = "star";
    public static final String SCORE = "score";

    public ConvertPlatformUtil() {
        // Boolean.FALSE unboxes to false, so this branch never runs; it only references the Hack
        // class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Converts a nested chapter and, recursively, its sub-chapters. parentId becomes this node's
     * catalog id and the catalog id of its resources, while parentTitle is passed to the resources
     * as their parent title, not this node's own title.
     */
    private static PlatformCatalog convertCatalog(ExtendData data, ExtendData parentExData, String lastStudyId, CourseCatalog.ChildrenEntity child, int level, int indexOfItem, String parentId, String parentTitle) {
        String title = child.getTitle();
        PlatformCatalog pc = new PlatformCatalog();
        pc.setTitle(title);
        pc.setLevel(level);
        pc.setIndex(indexOfItem);
        pc.setCatalogId(parentId + "");
        ExtendData exData = pc.getExtData();
        String sourceValue = parentExData.get("source_value", String.class);
        String sourceLabel = parentExData.get("source_label", String.class);
        // An empty parent source value also blanks the label, so the chain restarts. For example,
        // a chapter with id 5 under an empty value gets ".cloud_chapter:5" and label " > Title";
        // under value "x" it gets "x.cloud_chapter:5".
        if (TextUtils.isEmpty(sourceValue)) {
            sourceValue = "";
            sourceLabel = "";
        }
        String subValue = sourceValue + ".cloud_chapter:" + child.getId();
        String subLabel = sourceLabel + " > " + title;
        exData.put("source_value", subValue, true);
        exData.put("source_label", subLabel, true);
        // Resources are converted before sub-chapters, which fixes the depth-first order that
        // putLastStudy sees when it picks the first resource.
        List<CourseCatalog.ResourceListEntity> res = child.getResourceList();
        if (res != null && !res.isEmpty()) {
            List<PlatformResource> prs = new ArrayList<>();
            for (CourseCatalog.ResourceListEntity re : res) {
                PlatformResource pr = convertResource(data, exData, lastStudyId, re, parentId, parentTitle);
                prs.add(pr);
            }
            pc.setResources(prs);
        }

        List<CourseCatalog.ChildrenEntity> children = child.getChildren();
        if (children != null && !children.isEmpty()) {
            List<PlatformCatalog> pcs = new ArrayList<>();
            int i = 0;
            for (CourseCatalog.ChildrenEntity childrenEntity : children) {
                // Each child is passed its own id as parentId and this node's title as
                // parentTitle. Its index counts from 0, and its level is one deeper.
                PlatformCatalog p = convertCatalog(data, exData, lastStudyId, childrenEntity, level + 1, i, String.valueOf(childrenEntity.getId()), title);
                pcs.add(p);
                i++;
            }
            pc.setChildren(pcs);
        }

        return pc;
    }

    /**
     * Converts a top-level chapter. Unlike the nested overload, it takes the source path from the
     * shared course data and uses its own id and title as the parent id and title for its
     * resources and children.
     */
    private static PlatformCatalog convertCatalog(ExtendData data, String lastStudyId, CourseCatalog.ChildrenEntity child, int level, int indexOfItem) {
        String title = child.getTitle();
        String parentId = child.getId();
        PlatformCatalog pc = new PlatformCatalog();
        pc.setTitle(title);
        pc.setLevel(level);
        pc.setIndex(indexOfItem);
        pc.setCatalogId(parentId + "");
        ExtendData exData = pc.getExtData();
        String sourceValue = data.get("source_value", String.class);
        String sourceLabel = data.get("source_label", String.class);
        if (TextUtils.isEmpty(sourceValue)) {
            sourceValue = "";
            sourceLabel = "";
        }
        String subValue = sourceValue + ".cloud_chapter:" + parentId;
        String subLabel = sourceLabel + " > " + title;
        exData.put("source_value", subValue, true);
        exData.put("source_label", subLabel, true);
        List<CourseCatalog.ResourceListEntity> res = child.getResourceList();
        if (res != null && !res.isEmpty()) {
            List<PlatformResource> prs = new ArrayList<>();
            for (CourseCatalog.ResourceListEntity re : res) {
                PlatformResource pr = convertResource(data, exData, lastStudyId, re, String.valueOf(parentId), title);
                prs.add(pr);
            }
            pc.setResources(prs);
        }

        List<CourseCatalog.ChildrenEntity> children = child.getChildren();
        if (children != null && !children.isEmpty()) {
            List<PlatformCatalog> pcs = new ArrayList<>();
            int i = 0;
            for (CourseCatalog.ChildrenEntity childrenEntity : children) {
                // i++ passes the 0-based index to the child and then increments, so the section
                // title below gets a 1-based number. For example, the third child of the root at
                // index 2 is formatted with 2, 3 and its title.
                PlatformCatalog p = convertCatalog(data, exData, lastStudyId, childrenEntity, level + 1, i++, String.valueOf(parentId), title);
                p.setTitle(getSectionTitle(indexOfItem, i, p.getTitle()));
                pcs.add(p);
            }
            pc.setChildren(pcs);
        }
        return pc;
    }

    /**
     * Builds one resource model. parentExData may be null for root resources, and then no source
     * path is copied.
     */
    private static PlatformResource convertResource(ExtendData data, ExtendData parentExData, String lastStudyId, CourseCatalog.ResourceListEntity entity, String parentId, String parentTitle) {
        String resourceId = entity.getResourceId();
        int status = entity.getStatus();
        String title = entity.getName();
        int resourceType = entity.getResourceType();
        String subTitle = entity.getName();
        int duration = entity.getDuration();
        long fileSize = entity.getFileSize();
        boolean locked = entity.getLocked();

        PlatformResource pr = new PlatformResource();
        pr.setResourceId(resourceId);
        pr.setUuid(entity.getUuid());
        // A locked entity is always shown as LOCK, whatever its study status.
        if (locked) {
            pr.setStatus(ResourceStatus.LOCK);
        } else {
            pr.setStatus(convertStatus(status));
        }
        pr.setTitle(title);
        pr.setFileSize(fileSize);
        pr.setOriginalType(resourceType);
        pr.setType(convertType(resourceType));
        pr.setSubTitle(subTitle);
        pr.setCatalogId(parentId);
        pr.setParentTitle(parentTitle);
        pr.setDuration(duration);
        ExtendData exData = pr.getExData();
        // Duration entry holds getTotalLength, which is either the file size or the play duration
        // depending on the type.
        exData.put(DURATION, String.valueOf(getTotalLength(entity)), true);
        exData.put("courseResource_isallowed_download", entity.isDownloadable(), true);
        exData.put("star", entity.getStar(), true);
        exData.put("score", entity.getScore(), true);
        exData.put("courseResource_experience_config", entity.getExperienceConfig(), true);
        // The source path is copied only when the parent has one; the label is copied alongside it
        // even if it is absent.
        if (parentExData != null && parentExData.containsKey("source_value")) {
            exData.put("source_value", parentExData.get("source_value"), true);
            exData.put("source_label", parentExData.get("source_label"), true);
        }
        // Must run after the resource id is set, because putLastStudy matches on it.
        putLastStudy(data, lastStudyId, pr);
        return pr;
    }

    public static PlatformCatalog convertRootCatalog(ExtendData data, String lastStudyId, CourseCatalog.ChildrenEntity child, int indexOfItem) {
        return convertCatalog(data, lastStudyId, child, 1, indexOfItem);
    }

    public static PlatformResource convertRootResource(ExtendData data, String lastStudyId, CourseCatalog.ResourceListEntity entity) {
        // Root resources have no parent catalog, so they get an empty catalog id and parent title
        // and no source path.
        return convertResource(data, null, lastStudyId, entity, "", "");
    }

    /**
     * Codes 0, 1 and 2 map to not started, studying and finished; any other code, including
     * negatives, falls back to UNDO.
     */
    public static ResourceStatus convertStatus(int status) {
        ResourceStatus resourceStatus;
        switch (status) {
            case 0:
                resourceStatus = ResourceStatus.UNDO;
                break;

            case 1:
                resourceStatus = ResourceStatus.STUDYING;
                break;
            case 2:
                resourceStatus = ResourceStatus.FINISH;
                break;
            default:
                resourceStatus = ResourceStatus.UNDO;
                break;
        }
        return resourceStatus;
    }

    /**
     * Codes not listed, such as 5 or 100, map to UNKNOWN, which getTotalLength then treats as
     * size-measured.
     */
    public static ResourceType convertType(int typeId) {
        ResourceType resourceType;
        switch (typeId) {
            case 0:
                resourceType = ResourceType.VIDEO;
                break;
            case 1:
                resourceType = ResourceType.DOCUMENT;
                break;
            case 2:
                resourceType = ResourceType.EXERCISE;
                break;
            case 3:
                resourceType = ResourceType.URL;
                break;
            case 4:
                resourceType = ResourceType.VR;
                break;
            case 6:
                resourceType = ResourceType.PANORAMA;
                break;
            case 101:
                resourceType = ResourceType.NDR_VIDEO;
                break;
            case 102:
                resourceType = ResourceType.NDR_DOCUMENT;
                break;
            case 103:
                resourceType = ResourceType.NDR_EXERCISE;
                break;
            case 104:
                resourceType = ResourceType.NDR_URL;
                break;
            case 105:
                resourceType = ResourceType.NDR_VR;
                break;
            default:
                resourceType = ResourceType.UNKNOWN;
                break;
        }
        return resourceType;
    }

    /**
     * The first argument receives the chapter index from the root converter, not a level. It needs
     * an application context to load the format string.
     */
    private static String getSectionTitle(int level, int index, String title) {
        return String.format(AppContextUtil.getContext().getResources().getString(R.string.course_section_title), level, index, title);
    }

    public static long getTotalLength(CourseCatalog.ResourceListEntity res) {
        int type = res.getResourceType();
        int duration = res.getDuration();
        long size = res.getFileSize();
        // The decision compares resource levels rather than types, so any type whose level equals
        // UNKNOWN's or EXERCISE's returns the file size. All other types return the duration.
        int levelType = convertType(type).getResLevel();
        return levelType == ResourceType.UNKNOWN.getResLevel() || levelType == ResourceType.EXERCISE.getResLevel() ? size : duration;
    }

    /**
     * data is shared across the whole conversion. A later resource with the same id as
     * lastResourceId overwrites the last-study entry, while the first-study entry is set only
     * once, by the first resource converted when none is stored yet.
     */
    private static void putLastStudy(ExtendData data, String lastResourceId, PlatformResource resource) {
        if (lastResourceId != null) {
            if (lastResourceId.equals(resource.getResourceId())) {
                data.put("courseCatalog_last_study_resource", resource, true);
            }
        }
        if (data.get("courseCatalog_first_study_resource") == null) {
            data.put("courseCatalog_first_study_resource", resource, true);
        }
    }
}
