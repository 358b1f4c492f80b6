/*
 * Shows the user's groups in a searchable list, either in the given order or sorted by pinyin key
 * with alphabet section headers. setData copies the groups into the adapter's own list; in header
 * mode it first sorts them and builds a StringArrayAlphabetIndexer from keys normalized by first
 * character, so sections line up with rows. getView binds each group's name, avatar and header.
 * Scroll events go to the base adapter for pinned header handling before being forwarded to an
 * optional external listener.
 */
package com.nd.module_im.group.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.widget.pinnedListView.SearchablePinnedHeaderListViewAdapter;
import com.nd.module_im.common.widget.pinnedListView.StringArrayAlphabetIndexer;
import com.nd.module_im.group.util.GeneralListComparator;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class MyGroupsViewAdapter extends SearchablePinnedHeaderListViewAdapter<Group> {
    /**
     * Adapter-owned list, never replaced, only cleared and refilled by setData; getOriginalList
     * hands out this same reference.
     */
    private List<Group> groups = new ArrayList<>();


    // 是否显示分组头部（按拼音排序并建立索引）
    private boolean showHeader = true;

    /**
     * Optional extra listener that receives every scroll callback after the base adapter has
     * handled it.
     */
    private AbsListView.OnScrollListener scrollListener;

    public MyGroupsViewAdapter(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * holder对象，使用Holder能够容纳复用的控件。
     */
    private static class GroupViewHolder {

        /** 群组头像控件 */
        ImageView avatar;
        /** 群组名称 */
        TextView name;
        /** 头 */
        TextView headerText;
        /** PinnedHeader */
        FrameLayout pinnedHeader;

        /**
         * constructor of GroupViewHolder
         * @param itemView inflation of listitem
         */
        public GroupViewHolder(View itemView) {
            avatar = (ImageView) itemView.findViewById(R.id.group_head_image);
            name = (TextView) itemView.findViewById(R.id.group_name);
            headerText = (TextView) itemView.findViewById(R.id.header_text);
            pinnedHeader = (FrameLayout) itemView.findViewById(R.id.fl_pinned_header);
        }
    }

    /**
     * 构建群组Item UI.
     * @param holder holder
     * @param group group对象
     * @param position index
     */
    private void bindGroupItem(GroupViewHolder holder, final Group group, int position) {
        // Returns without binding when the group or holder is null, leaving whatever the recycled
        // view showed.
        if (group == null||holder==null) {
            return;
        }
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvatarManger.instance.clickAvatar(MessageEntity.GROUP, String.valueOf(group.getGid()), v.getContext());
            }
        });
        holder.name.setText(GroupUtil.getGroupNameWithTag(group));

        // Section headers only make sense when setData built an indexer, which it does only in
        // header mode; otherwise the pinned header frame is hidden.
        if (showHeader) {
            bindSectionHeader(holder.headerText, null, position);
        } else {
            holder.pinnedHeader.setVisibility(View.GONE);
        }

        AvatarManger.instance.displayAvatar(
                MessageEntity.GROUP, String.valueOf(group.getGid()),
                holder.avatar, true);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reports an event through EventAspect with a fixed page and label before opening
                // the group's avatar target.
                EventAspect.triggerEvent("IM_group_home", "\u7fa4\u7ec4\u8bbe\u7f6e");

                AvatarManger.instance.clickAvatar(MessageEntity.GROUP, "" + group.getGid(), v.getContext());
            }
        });
    }

    @Override
    public CharSequence getSectionTitle(int sectionIndex) {
        // Relies on the indexer installed by setData in header mode being a
        // StringArrayAlphabetIndexer.
        return ((StringArrayAlphabetIndexer.AlphaBetSection) getSections()[sectionIndex]).getName();
    }

    @Override
    public boolean doFilter(Group item, CharSequence filterTerm) {
        // An empty term matches all groups; otherwise it is a case-insensitive substring match on
        // the sort key, which falls back to the gid, so term 12 matches a group with no sequencer
        // and gid 1234.
        if (!TextUtils.isEmpty(filterTerm)) {
            String displayName = getPinYin(item);
            return !TextUtils.isEmpty(displayName)
                    && displayName.toLowerCase(Locale.getDefault())
                    .contains(filterTerm.toString().toLowerCase(Locale.getDefault()));

        }
        return true;
    }

    @Override
    public List<Group> getOriginalList(){
        return groups;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        // A convert view without a GroupViewHolder tag is not reused, since the holder cast below
        // needs one.
        if(contentView == null || contentView.getTag() == null || !(contentView.getTag() instanceof  GroupViewHolder)) {
            contentView = StyleUtils.getThemeInflater(parent.getContext(),R.style.im_chat_IMModuleTheme)
                    .inflate(R.layout.im_chat_groups_list_item, parent, false);
            contentView.setTag(new GroupViewHolder(contentView));
        }
        GroupViewHolder holder = (GroupViewHolder) contentView.getTag();
        // Positions past the list return the inflated row unbound instead of failing.
        if(groups == null || position >= groups.size()) {
            return contentView;
        }
        Group group = groups.get(position);
        bindGroupItem(holder, group, position);
        return contentView;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * setData回调数据
     * @param groups 群组
     */
    public void setData(List<Group> groups) {
        // Existing rows are cleared first, so null or empty input leaves an empty list and still
        // notifies.
        this.groups.clear();
        if (groups == null || groups.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        if(!showHeader) {
            this.groups.addAll(groups);
            notifyDataSetChanged();
        }else {
            final GeneralListComparator comparator = new GeneralListComparator();
            // Sorts the caller's list in place, then copies it, so both end up in pinyin order.
            Collections.sort(groups, new Comparator<Group>() {
                @Override
                public int compare(Group group1, Group group2) {
                    String simpleSeq1 = getPinYin(group1);
                    String simpleSeq2 = getPinYin(group2);
                    return comparator.compare(simpleSeq1, simpleSeq2);
                }
            });
            this.groups.addAll(groups);
            // Names come from the sorted list, keeping indexer positions aligned with rows.
            String[] names = getSortNames(groups);
            StringArrayAlphabetIndexer indexer = new StringArrayAlphabetIndexer(names, true);
            setSectionIndexer(indexer);
            notifyDataSetChanged();
        }

    }

    /**
     * 获取排序字符串
     * @param group 群组
     * @return 排序字符串
     */
    public String getPinYin(Group group) {
        // Never returns an empty string: a group without a full sequencer uses its gid in decimal,
        // e.g. gid 1001 gives 1001, which getSortNames relies on when it reads the first
        // character.
        String sortKey = group.getFullSequencer();
        if (TextUtils.isEmpty(sortKey)) {
            sortKey = "" + group.getGid();
        }
        return sortKey;
    }

    private String[] getSortNames(List<Group> groups) {
        ArrayList<String> result = new ArrayList<>();
        if (groups != null) {
            for (Group group : groups) {
                String simpleSeq = getPinYin(group);
                if (Character.isDigit(simpleSeq.charAt(0)) || Character.isLetter(simpleSeq.charAt(0))) {
                    result.add(simpleSeq);
                } else {
                    // 非数字、非字母开头的归入“#”分组
                    result.add("#");
                }
            }
        }
        return result.toArray(new String[result.size()]);
    }

    @Override
    public Group getItem(int position) {
        // Out-of-range positions past the end return null instead of throwing.
        return groups == null || position >= groups.size() ? null : groups.get(position);
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
        // The base adapter's handling runs first, then the external listener sees the same
        // arguments.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
        // Same order as onScroll: base adapter first, then the external listener.
        super.onScrollStateChanged(arg0, arg1);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(arg0, arg1);
        }
    }
}
