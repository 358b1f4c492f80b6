/*
 * Shows a list of Tag objects as a wrapping layout of inflated tag items, with the tags list as
 * the model. Adding a tag appends it to the list and inflates one item. Clicks, long presses,
 * check changes and delete-icon clicks change the model or the showDeleteIcon flag, then rebuild
 * every child from the list through refreshTags or setSignleChange. The widget-level text colour
 * and background resources are read only when an item is inflated, so a change reaches only items
 * inflated afterwards. When moreLimit is on, each item's unconstrained width is also recorded by
 * tag id.
 */
package com.nd.android.cmjlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.nd.android.cmjlibrary.R;
import com.nd.android.cmjlibrary.tagGroup.FlowLayout;
import com.nd.android.cmjlibrary.tagGroup.Tag;
import com.nd.android.cmjlibrary.tagGroup.TagView;
import com.nd.android.cmjlibrary.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NDTagListView extends FlowLayout implements View.OnClickListener {

    /**
     * Kept for the dp-to-px conversions in addTagView; it is the same context passed to super.
     */
    private Context context;



    /**
     * Each listener may stay null; every call site checks before notifying.
     */
    private OnTagCheckedChangedListener checkedChangedListener;

    private OnTagClickListener tagClickListener;

    private OnTagDeleteListener tagDeleteListener;

    /**
     * 是否开启删除模式,默认关闭（删除模式：长按标签，标签右上角出现关闭按钮，长按无效）
     */
    private boolean deleteMode;

    /**
     * 是否显示标签右上角删除按钮. 默认不显示
     */
    private boolean showDeleteIcon;
    /**
     * 是否开启单选模式,默认关闭
     */
    private boolean singleCheckMode;
    /**
     * The model: after each rebuild, the order here is the display order. getTags hands out this
     * same list, so outside changes appear at the next refresh.
     */
    private final List<Tag> tags = new ArrayList<Tag>();

    /**
     * 标签背景资源ID
     */
    private int tagBackgroundRes;
    /**
     * 标签字体颜色资源ID
     */
    private int tagTextColorRes;
    /**
     * 用于统计标签是否需要重新分配空间
     */
    private Map<Integer, Integer> tagLengthMap = new HashMap<Integer, Integer>();
    /**
     * 是否标签有多个限制，超过一定数量一行容纳不下
     */
    private boolean moreLimit;

    public NDTagListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NDTagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public NDTagListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Only TagView items register this listener. The caller's listener is told first. A tag whose
     * isEnableCancle is false is then forced to checked in the model, so a click here never clears
     * it. Every click also hides the delete icons and rebuilds all items, which is how the model
     * change reaches the views.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof TagView) {
            // addTagView stores the Tag as the TagView's tag, so this cast holds for views it
            // inflated.
            Tag localTag = (Tag) v.getTag();
            if (tagClickListener != null) {
                tagClickListener.onTagClick((TagView) v, localTag);
            }
            if (!localTag.isEnableCancle()) {
                if (!localTag.isChecked()) {
                    localTag.setChecked(true);
                }
            }
        }
        showDeleteIcon = false;
        refreshTags();
    }

    private void init() {
    }

    /**
     * Inflates one item, a TagView plus its delete icon. It styles the item from the widget
     * settings and the tag's own fields, wires the item's listeners and appends it to this layout.
     * The check argument becomes the view's check-enable flag.
     */
    private void addTagView(final Tag tag, boolean check) {
        View view = View.inflate(getContext(), R.layout.common_group_tag_item, null);
        ImageView deleteIcon = (ImageView) view.findViewById(R.id.delete_markView);
        final TagView localTagView = (TagView) view.findViewById(R.id.tagView);
        localTagView.setText(tag.getTitle());
        localTagView.setTag(tag);
        // 居中
        localTagView.setGravity(Gravity.CENTER);
        // 标签字体颜色设置
        if (tagTextColorRes <= 0) {

            int textColor = getResources().getColor(R.color.blue);
            localTagView.setTextColor(textColor);

        } else {
            localTagView.setTextColor(getResources().getColor(tagTextColorRes));
        }

        // 标签高度--dp
        if (0 != tag.getHeight()) {
            // Zero keeps the layout's own height; otherwise, for example, a height of 40 becomes
            // dip2px(context, 40) px.
            localTagView.getLayoutParams().height = DensityUtil.dip2px(context, tag.getHeight());
        }

        // 标签宽度--dp
        if (0 != tag.getWidth()) {
            localTagView.getLayoutParams().width = DensityUtil.dip2px(context, tag.getWidth());
        }

        // 标签字体大小--sp
        if (0 != tag.getTextSize()) {
            localTagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.getTextSize());
        }

        //标签背景，默认为cmj_common_tag_group_bg
        if (tagBackgroundRes <= 0) {
            localTagView.setBackgroundResource(R.drawable.cmj_common_tag_group_bg);
        } else {
            localTagView.setBackgroundResource(tagBackgroundRes);
        }

        // 设置标签是否为选中状态
        if (tag.getId() != -1) {
            localTagView.setChecked(tag.isChecked());
            if (localTagView.isChecked()) {
                // 标签选中字体设置
                if (tag.getSelectColor() > 0) {
                    localTagView.setTextColor(this.getResources().getColor(tag.getSelectColor()));
                }
            } else {
                // 标签未选中字体设置
                if (tag.getNoSelectColor() > 0) {
                    localTagView.setTextColor(this.getResources().getColor(tag.getNoSelectColor()));
                }
            }
        } else {
            localTagView.setChecked(false);
            // 标签未选中字体设置
            if (tag.getNoSelectColor() > 0) {
                localTagView.setTextColor(this.getResources().getColor(tag.getNoSelectColor()));
            }
        }
        // 设置标签是否允许选中
        localTagView.setCheckEnable(check);
        // Shown only when both the widget flag and the tag allow deletion; otherwise the icon
        // keeps its inflated visibility.
        if (showDeleteIcon && tag.isDeleteEnable()) {
            deleteIcon.setVisibility(View.VISIBLE);
        }
        // Padding is applied only when both sides are non-zero, and top and bottom are then fixed
        // at 5dp.
        if (tag.getPaddingLeft() != 0 && tag.getPaddingRight() != 0) {
            // 标签内边距dp
            localTagView.setPadding(DensityUtil.dip2px(context, tag.getPaddingLeft()),
                    DensityUtil.dip2px(context, 5.0F),
                    DensityUtil.dip2px(context, tag.getPaddingRight()),
                    DensityUtil.dip2px(context, 5.0F));
        }
        // A per-tag background replaces the one chosen above.
        if (tag.getBackgroundResId() > 0) {
            localTagView.setBackgroundResource(tag.getBackgroundResId());
        }

        if (tag.getLeftDrawableResId() > 0 || tag.getRightDrawableResId() > 0) {
            // Passing 0 for a side leaves that side without a drawable.
            localTagView.setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(), 0);
        }

        localTagView.setOnClickListener(this);
        localTagView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In single-check mode, a newly checked tag first unchecks every tag with a
                // different id and rebuilds all items from inside this callback. The model is
                // updated and the listener told afterwards.
                if (singleCheckMode && isChecked) setSignleChange(tag);
                tag.setChecked(isChecked);
                if (checkedChangedListener != null) {
                    checkedChangedListener.onTagCheckedChanged((TagView) buttonView, tag);
                }

            }
        });
        localTagView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Toggles the delete icons of all tags, but only in delete mode; outside it a long
                // press changes nothing here. Returning false leaves the press unconsumed.
                if (deleteMode) {
                    if (showDeleteIcon) {
                        showDeleteIcon = false;
                    } else {
                        showDeleteIcon = true;
                    }
                    refreshTags();
                }
                return false;
            }
        });
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagDeleteListener != null) {
                    // The listener sees the tag before it leaves the model; the rebuild then drops
                    // its item and hides all icons.
                    tagDeleteListener.onTagDeleteClick(tag);
                }
                showDeleteIcon = false;
                tags.remove(tag);
                refreshTags();
            }
        });
        // Measures the whole item with no size limit before it is attached, and stores its width
        // in px under the tag id. A later tag with the same id overwrites the entry.
        if (moreLimit) {
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            int viewWidth = view.getMeasuredWidth();
            tagLengthMap.put(tag.getId(), viewWidth);
        }
        addView(view);
    }

    /**
     * 重置标签
     */
    public void resetTag() {
        showDeleteIcon = false;
        refreshTags();
    }

    /**
     * Discards every child and re-inflates one item per tag in list order. Each rebuilt item has
     * checking enabled, whatever flag was passed when its tag was added.
     */
    private void refreshTags() {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            addTagView(tag, true);
        }
    }

    /**
     * Rebuilds like refreshTags but checks only the tags whose id equals the given tag's id, so
     * tags sharing that id are all checked. Example: with ids 1, 2, 3 and tag 2, only 2 ends up
     * checked.
     */
    private void setSignleChange(Tag tag) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            Tag tmp = tags.get(i);
            if (tag.getId() != tmp.getId()) {
                tmp.setChecked(false);
            } else {
                tmp.setChecked(true);
            }
            addTagView(tmp, true);
        }
    }

    /**
     * Widths are recorded only for items inflated while this is true, so set it before adding
     * tags.
     */
    public void setmIsMoreLimit(boolean isMoreLimit) {
        this.moreLimit = isMoreLimit;
    }

    /**
     * Returns the map itself, keyed by tag id and holding widths in px; setTags clears it only
     * while moreLimit is true.
     */
    public Map<Integer, Integer> getTagLengthMap() {
        return tagLengthMap;
    }

    /**
     * 添加标签
     *
     * @param tagName 标签内容
     */
    public void addTag(int id, String tagName) {
        addTag(id, tagName, false);
    }

    /**
     * 添加标签
     *
     * @param id
     * @param tagName
     * @param check   查看/非查看模式
     */
    public void addTag(int id, String tagName, boolean check) {
        // Wraps the id and title in a new Tag; check sets whether the item can be checked.
        addTag(new Tag(id, tagName), check);
    }

    /**
     * 添加标签
     *
     * @param tag
     */
    public void addTag(Tag tag) {
        addTag(tag, false);
    }

    /**
     * 添加标签
     * @param tag
     * @param check 查看/非查看模式
     */
    public void addTag(Tag tag, boolean check) {
        // Appends to the model and inflates only this item, leaving the others untouched.
        tags.add(tag);
        addTagView(tag, check);
    }

    /**
     * 添加标签
     * @param list
     */
    public void addTags(List<Tag> list) {
        addTags(list, false);
    }

    /**
     * 添加标签
     * @param list
     * @param check 查看/非查看模式
     */
    public void addTags(List<Tag> list, boolean check) {
        for (int i = 0; i < list.size(); i++) {
            addTag(list.get(i), check);
        }

    }

    public List<Tag> getTags() {
        return tags;
    }

    public View getViewByTag(Tag tag) {
        // Searches the descendants for the view whose tag equals this Tag, which is the inner
        // TagView, not the item root.
        return findViewWithTag(tag);
    }

    /**
     * 移除标签
     * @param tag
     */
    public void removeTag(Tag tag) {
        this.tags.remove(tag);
        View v = getViewByTag(tag);
        // Climbs from the TagView to the item root that is a direct child, because the root is
        // what addView added; when nothing matches, v stays null.
        while (v != null && v.getParent() != this) {
            v = (View) v.getParent();
        }
        removeView(v);
    }


    /**
     * 设置删除模式
     * <p/>
     * 删除模式：长按标签，标签右上角出现关闭按钮， 长按无效
     * @param deleteMode
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    /**
     * 设置单选模式
     * @param singleCheckMode
     */
    public void setSignleCheckMode(boolean singleCheckMode) {
        this.singleCheckMode = singleCheckMode;
    }

    public void setOnTagCheckedChangedListener(
            OnTagCheckedChangedListener onTagCheckedChangedListener) {
        this.checkedChangedListener = onTagCheckedChangedListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.tagClickListener = onTagClickListener;
    }

    public void setOnTagDeleteListener(OnTagDeleteListener onTagDeleteListener) {
        this.tagDeleteListener = onTagDeleteListener;
    }

    /**
     * 设置标签view的背景
     * @param resId
     */
    public void setTagViewBackgroundRes(int resId) {
        this.tagBackgroundRes = resId;
    }

    /**
     * 设置标签view的文字颜色
     * @param resId
     */
    public void setTagViewTextColorRes(int resId) {
        this.tagTextColorRes = resId;
    }

    /**
     * 设置标签们，会清除已有标签
     * @param list
     */
    public void setTags(List<? extends Tag> list) {
        setTags(list, false);
    }

    /**
     * 设置标签们，会清除已有标签
     * @param list
     * @param check 查看/非查看模式
     */
    public void setTags(List<? extends Tag> list, boolean check) {
        // Clears the children, the model and, only when moreLimit is on, the width map, then
        // inflates one item per tag.
        removeAllViews();
        if (moreLimit)
            tagLengthMap.clear();
        tags.clear();
        for (int i = 0; i < list.size(); i++) {
            addTag(list.get(i), check);
        }

    }

    /**
     * @describe 监听标签被点击了
     */
    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }

    /**
     * @describe 监听标签被删除的icon被删除了
     */
    public interface OnTagDeleteListener {
        void onTagDeleteClick(Tag tag);
    }

    /**
     * @describe 标签选择状态监听
     */
    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagView tagView, Tag tag);
    }

}
