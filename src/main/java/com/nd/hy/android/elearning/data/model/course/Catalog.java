/*
 * Represents one node of a course catalog tree that Jackson fills from JSON and ActiveAndroid
 * stores as a row; the child nodes and the resources are kept as JSON text inside that row.
 * setCourseId and setTargetId push a value down to every node already in the tree. convertPlatform
 * walks the tree depth first into PlatformCatalog objects and hands each node's resources to
 * Resource.toPlatformResource. It copies the jump-from and channel-type values into each child
 * just before converting it, so these two values only need to be set on the root.
 */
package com.nd.hy.android.elearning.data.model.course;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformResource;

import java.util.ArrayList;
import java.util.List;

@Table(name = "Catalog", id = "_id")
public class Catalog extends Model {

    @JsonProperty("title")
    @Column(name = "title")
    private String mTitle;

    /**
     * The whole subtree is serialized into this one column, so child nodes are not stored as
     * separate rows.
     */
    @JsonProperty("children")
    @Column(name = "childCatalog", isJsonText = true, collection = ArrayList.class, element = Catalog.class)
    private List<Catalog> mChildren;

    @JsonProperty("resources")
    @Column(name = "Resources", isJsonText = true, collection = ArrayList.class, element = Resource.class)
    private List<Resource> mResources;

    @JsonProperty("catalog_id")
    @Column(name = "catalogId")
    private Integer mCatalogId;

    /**
     * Read only by the three-argument convertPlatform, as the root's title. It has no column, so
     * it is not saved with the row and has to be set before converting.
     */
    private String catalogTitle;

    @JsonProperty("unit_id")
    @Column(name = "unitId")
    private Integer mUnitId;

    /**
     * 课程Id
     */
    @Column(name = "courseId")
    private String courseId;

    @Column(name = "targetId")
    private String targetId;

    /**
     * Neither this field nor mChannelType is a column. Conversion copies both into each child and
     * into every resource's extended data.
     */
    private Integer         mJumpFrom;

    private String          mChannelType;

    public void setCatalogTitle(String catalogTitle) {
        this.catalogTitle = catalogTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public Integer getJumpFrom() {
        return mJumpFrom;
    }

    public void setJumpFrom(Integer jumpFrom) {
        this.mJumpFrom = jumpFrom;
    }

    public String getChannelType() {
        return mChannelType;
    }

    public void setChannelType(String channelType) {
        this.mChannelType = channelType;
    }

    public void setResources(List<Resource> mResources) {
        this.mResources = mResources;
    }

    public void setChildren(List<Catalog> mChildren) {
        this.mChildren = mChildren;
    }

    public void setCatalogId(Integer mCatalogId) {
        this.mCatalogId = mCatalogId;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<Resource> getResources() {
        return mResources;
    }

    public List<Catalog> getChildren() {
        return mChildren;
    }

    public Integer getCatalogId() {
        return mCatalogId;
    }

    public Integer getUnitId() {
        return mUnitId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getCourseId() {
        return courseId;
    }

    /**
     * Recurses into the children present at call time, so children assigned later do not get this
     * id.
     */
    public void setCourseId(String courseId) {
        this.courseId = courseId;
        if (mChildren != null && !mChildren.isEmpty()) {
            for (Catalog catalog : mChildren) {
                catalog.setCourseId(courseId);
            }
        }
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
        if (mChildren != null && !mChildren.isEmpty()) {
            for (Catalog catalog : mChildren) {
                catalog.setTargetId(targetId);
            }
        }
    }

    public PlatformCatalog convertPlatform(Integer enrollstatus)
    {
        return convertPlatform(0, 0, enrollstatus);
    }


    /**
     * Converts a non-root node: the title comes from mTitle, and resources get the passed
     * catalogId and the parent's title. Children get this level plus one and indexes counted from
     * zero in list order; for example, a level 1 node with two children yields level 2 nodes with
     * indexes 0 and 1.
     */
    public PlatformCatalog convertPlatform(int level, int index, String catalogId, String parentcatalogTitle, Integer enrollstatus) {
        PlatformCatalog catalog = new PlatformCatalog();
        catalog.setTitle(mTitle);
        catalog.setLevel(level);
        catalog.setIndex(index);
        catalog.setCatalogId(String.valueOf(catalogId));
        if (mResources != null && !mResources.isEmpty()){
            List<PlatformResource> list = new ArrayList<PlatformResource>();
            for (Resource resource : mResources) {
                // The unit id becomes text through String.valueOf, so an unset mUnitId reaches the
                // resource as "null".
                list.add(resource.toPlatformResource(catalogId, parentcatalogTitle, String.valueOf(mUnitId), targetId,enrollstatus, mJumpFrom, mChannelType));
            }
            catalog.setPlatformResources(list);
        }
        if (mChildren !=null && !mChildren.isEmpty())
        {
            int i = 0;
            List<PlatformCatalog> list = new ArrayList<PlatformCatalog>();
            for (Catalog child : mChildren)
            {
                // Set before the recursive call because the child's conversion reads its own
                // fields for its resources and for its own children.
                child.setJumpFrom(mJumpFrom);
                child.setChannelType(mChannelType);
                list.add(child.convertPlatform(level + 1, i++, String.valueOf(child.getCatalogId()), mTitle,enrollstatus));
            }
            catalog.setChildren(list);
        }
        return catalog;
    }

    /**
     * Converts the root. Unlike the five-argument form, the title comes from catalogTitle, and
     * resources get an empty parent title with the catalog id as text; for example, mCatalogId 7
     * gives "7".
     */
    public PlatformCatalog convertPlatform(int level, int index, Integer enrollstatus) {
        PlatformCatalog catalog = new PlatformCatalog();
        catalog.setTitle(catalogTitle);
        catalog.setLevel(level);
        catalog.setIndex(index);
        catalog.setCatalogId(String.valueOf(mCatalogId));
        if (mResources != null && !mResources.isEmpty())
        {
            List<PlatformResource> list = new ArrayList<PlatformResource>();
            for (Resource resource : mResources) {
                list.add(resource.toPlatformResource("" + mCatalogId, "", String.valueOf(mUnitId), targetId, enrollstatus, mJumpFrom, mChannelType));
            }
            catalog.setPlatformResources(list);
        }
        if (mChildren !=null && !mChildren.isEmpty())
        {
            int i = 0;
            List<PlatformCatalog> list = new ArrayList<PlatformCatalog>();
            for (Catalog child : mChildren)
            {
                child.setJumpFrom(mJumpFrom);
                child.setChannelType(mChannelType);
                list.add(child.convertPlatform(level + 1, i++, String.valueOf(child.getCatalogId()), mTitle,enrollstatus));
            }
            catalog.setChildren(list);
        }
        return catalog;
    }
}
