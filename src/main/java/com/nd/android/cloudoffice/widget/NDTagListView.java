/*
 * Shows a list of Tag objects as a wrapping row of tag items and keeps their checked state in the
 * Tag objects themselves. mTags is the list every item is built from. Each tag inflates one item
 * layout, a TagView plus a delete mark, which is appended as a direct child. Most interactions do
 * not patch the view in place. They change mTags, the tags or the isDelete flag, then rebuild
 * every child, so state must live in the tags to survive. Style setters and setmIsMoreLimit are
 * read only while items are inflated, so they must be called before tags are added to affect them.
 */
package com.nd.android.cloudoffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.erp.common.R;
import com.nd.android.cloudoffice.tagGroup.FlowLayout;
import com.nd.android.cloudoffice.tagGroup.Tag;
import com.nd.android.cloudoffice.tagGroup.TagView;
import com.nd.android.cloudoffice.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NDTagListView extends FlowLayout implements View.OnClickListener {
    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagView tagView, Tag tag);
    }

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }

    public interface OnTagDeleteListener {
        void onTagDeleteClick(Tag tag);
    }

    private Context mContext;
    private OnTagClickListener mOnTagClickListener;
    private OnTagDeleteListener mOnTagDeleteListener;
    private OnTagCheckedChangedListener mOnTagCheckedChangedListener;
    /**
     * The list the items are built from; getTags hands out this same instance, so outside changes
     * to it show up on the next rebuild.
     */
    private final List<Tag> mTags = new ArrayList<>();
    private boolean mIsSignleCheckMode = false;
    /**
     * Only enables the long-press toggle; isDelete is the flag that actually shows the delete
     * marks, and it applies to every tag at once.
     */
    private boolean mIsDeleteMode = false;
    /**
     * When true, each inflated item is measured and its width stored in tagLengthMap under the tag
     * id.
     */
    private boolean mIsMoreLimit;
    private boolean isDelete;

    /**
     * Zero or negative means the built-in default background is used.
     */
    private int mTagViewBackgroundResId;
    /**
     * Zero or negative means the built-in blue text colour is used.
     */
    private int mTagViewTextColorResId;
    /**
     * Keyed by tag id, so tags sharing an id overwrite each other's width; it is cleared only by
     * setTags, and a rebuild simply overwrites entries.
     */
    private Map<Integer, Integer> tagLengthMap = new HashMap<Integer, Integer>();

    public NDTagListView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public NDTagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public NDTagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
    }

    /**
     * Builds one item for the tag and appends it. Later steps override earlier ones: the list-wide
     * background and text colour are applied first, then the tag's own checked colours, padding
     * and background replace them when set. checkEnable is passed straight to the TagView.
     */
    private void inflateTagView(final Tag tag, boolean checkEnable) {
        View root = inflate(getContext(), R.layout.erp_com_common_group_tag_item, null);
        final ImageView deleteMarkView = (ImageView) root.findViewById(R.id.delete_markView);
        final TagView tagView = (TagView) root.findViewById(R.id.tagView);
        tagView.setText(tag.getTitle());
        tagView.setTag(tag);
        tagView.setGravity(Gravity.CENTER);
        if (mTagViewTextColorResId <= 0) {
            tagView.setTextColor(getResources().getColor(R.color.blue));
        } else {
            tagView.setTextColor(getResources().getColor(mTagViewTextColorResId));
        }
        // Zero height or width keeps the layout's own size; non-zero values are treated as dip and
        // converted to pixels.
        if (0 != tag.getHeight()) {
            tagView.getLayoutParams().height = DensityUtil.dip2px(mContext, tag.getHeight());
        }
        if (0 != tag.getWidth()) {
            tagView.getLayoutParams().width = DensityUtil.dip2px(mContext, tag.getWidth());
        }
        if (0 != tag.getTextSize()) {
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.getTextSize());
        }
        // 判断tagview是否有设置背景
        if (mTagViewBackgroundResId <= 0) {
            tagView.setBackgroundResource(R.drawable.erp_com_common_tag_group_bg);
        } else {
            tagView.setBackgroundResource(mTagViewBackgroundResId);
        }
        // An id of -1 marks a tag that is always shown unchecked, whatever its stored state. For
        // other ids the checked state comes from the tag, and the matching select or no-select
        // colour replaces the text colour only when it is above zero.
        if (tag.getId() != -1) {
            tagView.setChecked(tag.isChecked());
            if (tagView.isChecked()) {
                if (tag.getSelectColor() > 0) {
                    tagView.setTextColor(getResources().getColor(tag.getSelectColor()));
                }
            } else {
                if (tag.getNoSelectColor() > 0) {
                    tagView.setTextColor(getResources().getColor(tag.getNoSelectColor()));
                }
            }
        } else {
            tagView.setChecked(false);
            if (tag.getNoSelectColor() > 0) {
                tagView.setTextColor(getResources().getColor(tag.getNoSelectColor()));
            }
        }
        tagView.setCheckEnable(checkEnable);
        // The mark appears only when delete marks are switched on and this tag allows deletion;
        // otherwise it keeps its layout visibility.
        if (isDelete && tag.isDeleteEnable()) {
            deleteMarkView.setVisibility(VISIBLE);
        }
        // Padding changes only when both sides are non-zero, with a fixed 5 dip top and bottom;
        // for example left 10 and right 0 leaves the padding untouched.
        if (tag.getPaddingLeft() != 0 && tag.getPaddingRight() != 0) {
            tagView.setPadding(DensityUtil.dip2px(mContext, tag.getPaddingLeft()), DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, tag.getPaddingRight()), DensityUtil.dip2px(mContext, 5));
        }
        if (tag.getBackgroundResId() > 0) {
            tagView.setBackgroundResource(tag.getBackgroundResId());
        }
        // A zero id leaves that side without a drawable.
        if (tag.getLeftDrawableResId() > 0 || tag.getRightDrawableResId() > 0) {
            tagView.setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(), 0);
        }

        tagView.setOnClickListener(NDTagListView.this);
        tagView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In single-check mode, checking a tag rebuilds every item with only that tag
                // checked; unchecking just records the new state without a rebuild.
                if (mIsSignleCheckMode && isChecked) {
                    setSignleChange(tag);
                }
                tag.setChecked(isChecked);

                if (mOnTagCheckedChangedListener != null) {
                    mOnTagCheckedChangedListener.onTagCheckedChanged((TagView) buttonView, tag);
                }
            }
        });
        tagView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Outside delete mode a long press does nothing here; inside it, each press flips
                // the marks for all deletable tags and rebuilds.
                if (mIsDeleteMode) {
                    if (isDelete) {
                        isDelete = false;
                    } else {
                        isDelete = true;
                    }
                    refreshTagView();
                }
                return false;
            }
        });

        // The listener is told while the tag is still in mTags; the tag is then removed, the marks
        // are hidden and the list is rebuilt without it.
        deleteMarkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTagDeleteListener != null) {
                    mOnTagDeleteListener.onTagDeleteClick(tag);
                }
                isDelete = false;
                mTags.remove(tag);
                refreshTagView();
            }
        });
        // Unspecified measure specs give the item's natural width, not one limited by this layout.
        if (mIsMoreLimit) {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            root.measure(w, h);
            int wiThat = root.getMeasuredWidth();
            tagLengthMap.put(tag.getId(), wiThat);
        }
        // The item root is added, not the TagView, so a TagView's parent is not this layout;
        // removeTag relies on this.
        addView(root);
    }

    /**
     * Every rebuilt item passes true for checkEnable, whatever flag the tag was first added with.
     */
    private void refreshTagView() {
        removeAllViews();
        for (int i = 0; i < mTags.size(); i++) {
            inflateTagView(mTags.get(i), true);
        }
    }

    /**
     * Matches by id, so every tag sharing the id of t is checked and all others are unchecked. For
     * example, with ids 1, 2 and 3 and t having id 2, only the tag with id 2 ends up checked.
     */
    private void setSignleChange(Tag t) {
        removeAllViews();
        for (int i = 0; i < mTags.size(); i++) {
            Tag tag = mTags.get(i);
            if (t.getId() != tag.getId()) {
                tag.setChecked(false);
            } else {
                tag.setChecked(true);
            }
            inflateTagView(tag, true);
        }
    }

    /**
     * Without the flag, checkEnable defaults to false.
     */
    public void addTag(int tagId, String title) {
        addTag(tagId, title, false);
    }

    public void addTag(int tagId, String title, boolean checkEnable) {
        Tag tag = new Tag(tagId, title);
        addTag(tag, checkEnable);
    }

    public void addTag(Tag tag) {
        addTag(tag, false);
    }

    /**
     * Appends a single item without rebuilding the others.
     */
    public void addTag(Tag tag, boolean checkEnable) {
        mTags.add(tag);
        inflateTagView(tag, checkEnable);
    }

    public void addTags(List<Tag> tags) {
        addTags(tags, false);
    }

    public void addTags(List<Tag> tags, boolean checkEnable) {
        for (int i = 0; i < tags.size(); i++) {
            addTag(tags.get(i), checkEnable);
        }
    }

    /**
     * Returns the live map, which later inflations keep changing.
     */
    public Map<Integer, Integer> getTagLengthMap() {
        return tagLengthMap;
    }

    public List<Tag> getTags() {
        return mTags;
    }

    /**
     * Finds the TagView, whose view tag is the Tag, rather than the item root that holds it.
     */
    public View getViewByTag(Tag tag) {
        return findViewWithTag(tag);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TagView) {
            Tag tag = (Tag) v.getTag();
            if (mOnTagClickListener != null) {
                mOnTagClickListener.onTagClick((TagView) v, tag);
            }
            // 不可取消的tag点击后保持选中
            if (!tag.isEnableCancle()) {
                if (!tag.isChecked()) {
                    tag.setChecked(true);
                }
            }
        }
        // 刷新icon
        isDelete = false;
        refreshTagView();

    }

    /**
     * Climbs from the TagView up to the direct child of this layout, so the whole item, delete
     * mark included, is removed.
     */
    public void removeTag(Tag tag) {
        mTags.remove(tag);
        View v = getViewByTag(tag);
        while (v != null && v.getParent() != this) {
            v = (View) v.getParent();
        }
        removeView(v);
    }

    /**
     * Hides all delete marks by rebuilding with the flag cleared.
     */
    public void resetTag() {
        isDelete = false;
        refreshTagView();
    }

    public void setDeleteMode(boolean isDeleteMode) {
        mIsDeleteMode = isDeleteMode;
    }

    public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener listener) {
        mOnTagCheckedChangedListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnTagDeleteListener(OnTagDeleteListener listener) {
        mOnTagDeleteListener = listener;
    }

    /**
     * Takes effect on the next check event; items already shown are not re-evaluated.
     */
    public void setSignleCheckMode(boolean isSignleCheckMode) {
        mIsSignleCheckMode = isSignleCheckMode;
    }

    public void setTagViewBackgroundRes(int tagViewBackgroundResId) {
        mTagViewBackgroundResId = tagViewBackgroundResId;
    }

    public void setTagViewTextColorRes(int tagViewTextColorResId) {
        mTagViewTextColorResId = tagViewTextColorResId;
    }

    public void setTags(List<? extends Tag> tags) {
        setTags(tags, false);
    }

    /**
     * Copies the given tags into mTags one at a time rather than keeping the caller's list. Views,
     * the list and, when width recording is on, the widths are cleared first.
     */
    public void setTags(List<? extends Tag> tags, boolean checkEnable) {
        removeAllViews();
        if (mIsMoreLimit) {
            tagLengthMap.clear();
        }
        mTags.clear();
        for (int i = 0; i < tags.size(); i++) {
            addTag(tags.get(i), checkEnable);
        }
    }

    /**
     * Read during inflation, so set it before adding tags for their widths to be recorded.
     */
    public void setmIsMoreLimit(boolean mIsMoreLimit) {
        this.mIsMoreLimit = mIsMoreLimit;
    }
}
