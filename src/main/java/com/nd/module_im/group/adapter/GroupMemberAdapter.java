/*
 * Shows group members in an alphabetically sectioned, searchable list with pinned headers,
 * optionally with a checkbox per row for multi-select. refresh copies and sorts the members by
 * their sort key, then rebuilds the section indexer from the same keys so section positions match
 * row positions, then redraws. Each row loads its avatar directly and its display name
 * asynchronously from the contact cache. Every pending name subscription is held both in its row
 * holder and in a shared CompositeSubscription, so a recycled row cancels its old lookup and
 * clear() cancels all of them. Selection state lives in selectedMembers, which is null when the
 * adapter is built with the read-only constructor.
 */
package com.nd.module_im.group.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.widget.pinnedListView.SearchablePinnedHeaderListViewAdapter;
import com.nd.module_im.common.widget.pinnedListView.StringArrayAlphabetIndexer;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.group.util.GeneralListComparator;
import com.nd.module_im.group.util.GroupUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.core.utils.ObservableArrayList;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class GroupMemberAdapter extends SearchablePinnedHeaderListViewAdapter<GroupMember> {

    private Context context;
    private boolean groupDepartment;
    /**
     * Null when built with the one-argument constructor; in that mode checkboxes are hidden and
     * checked changes are ignored.
     */
    private final @Nullable ObservableArrayList<GroupMember> selectedMembers;
    /**
     * Holds the name lookups still in flight across all rows; subscribers remove themselves on
     * completion or error, and clear() cancels whatever remains.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Sorted copy of the members built by refresh; it stays null until the first refresh, so
     * getView returns null before then.
     */
    protected List<GroupMember> mGroupMembersList;

    /**
     * holder对象，使用Holder能够容纳复用的控件。
     */
    static class GroupMemberViewHolder {

        /** 用户头像 */
        ImageView avatar;
        /** 用户名称 */
        TextView name;
        /** 添加的方法 */
        TextView addType;
        /** 头部的悬浮 */
        TextView headerText;
        /** 名称订阅 */
        Subscription subscription;
        /** 被选中与否标志 */
        CheckBox checkBox;

    }    

    /**
     * GroupMember数据适配器构造函数（不可选择）
     * @param context 上下文context
     */
    public GroupMemberAdapter(Context context) {
        super();
        this.context = context;
        selectedMembers = null;
    }

    /**
     * GroupMember数据适配器构造函数
     * @param context 上下文context
     * @param listener 观察者对象
     */
    public GroupMemberAdapter(Context context, DataSetObserver listener) {
        super();
        this.context = context;
        // The selection list is created around the given observer, and the checkbox listener adds
        // and removes members in this list, which callers read through getSelectGroupMembers.
        selectedMembers = new ObservableArrayList<>(listener);
    }

    @Override
    public CharSequence getSectionTitle(int sectionIndex) {
        // Relies on setData having installed a StringArrayAlphabetIndexer, whose sections are
        // AlphaBetSection entries.
        return ((StringArrayAlphabetIndexer.AlphaBetSection) getSections()[sectionIndex]).getName();
    }

    public void setData(List<GroupMember> groupMembers) {
        // The names array is built in list order, so the list must already be sorted by the same
        // keys for the indexer's section starts to match row positions; refresh sorts before
        // calling this.
        String[] names = getDisplayNames(groupMembers);
        StringArrayAlphabetIndexer indexer = new StringArrayAlphabetIndexer(names, true);
        setSectionIndexer(indexer);    
    }
    
    private String[] getDisplayNames(List<GroupMember> contactEntities) {
        ArrayList<String> result = new ArrayList<>();
        if (contactEntities != null) {
            for (GroupMember contactEntity : contactEntities) {
                // One key per member keeps the names index-aligned with the list; a null list
                // yields an empty array.
                result.add(getSortKey(contactEntity));
            }
        }
        return result.toArray(new String[result.size()]);
    }

    // 获取排序用的拼音，为空时使用uri
    private String getSortKey(GroupMember contactEntity) {
        String sortKey = contactEntity.getNameSimpleSequencer();
        if (TextUtils.isEmpty(sortKey)) {
            sortKey = contactEntity.getUri();
        }
        return sortKey;
    }

    @Override
    public boolean doFilter(GroupMember item, CharSequence filterTerm) {
        // An empty or null term matches every member. Otherwise the match is a case-insensitive
        // substring test on the sort key, e.g. key zhangsan with term ZHA lowercases to zha and
        // matches.
        if (!TextUtils.isEmpty(filterTerm)) {
            String displayName = getSortKey(item);
            return !TextUtils.isEmpty(displayName)
                    && displayName.toLowerCase(Locale.getDefault())
                    .contains(filterTerm.toString().toLowerCase(Locale.getDefault()));
        }
        return true;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        // Nothing is drawn before the first refresh has created the list.
        if(mGroupMembersList == null || position > mGroupMembersList.size()) {
            return null;
        }
        contentView= getContactView(position, contentView, viewGroup);
        return contentView;
    }
    
    /**
     * 获取用户信息View。<br/>
     * 如果holder对象没有被创建，会创建holder对象，否则从holder中取出相应的UI控件，然后将相关内容放入相应的UI控件
     * @param position 待获取View，所在List中的位置。
     * @param contentView 可复用的View
     * @param viewGroup 父控件
     * @return待获取用户信息View
     */
    private View getContactView(final int position, View contentView, ViewGroup viewGroup) {
        GroupMemberViewHolder viewHolder;
        if (contentView == null) {
            viewHolder = new GroupMemberViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.im_chat_group_members_list_item,
                    viewGroup, false);
            viewHolder.avatar = (ImageView) contentView
                    .findViewById(R.id.group_member_head_image);
            viewHolder.name = (TextView) contentView
                    .findViewById(R.id.group_member_name);
            viewHolder.headerText = (TextView) contentView
                    .findViewById(R.id.header_text);
            viewHolder.addType = (TextView) contentView
                    .findViewById(R.id.group_member_addtype);
            viewHolder.checkBox = (CheckBox) contentView.findViewById(R.id.checkbox);
            // Visibility is set once per inflated row, because selectedMembers never changes after
            // construction.
            viewHolder.checkBox.setVisibility(selectedMembers != null ? View.VISIBLE : View.GONE);
            // One shared listener serves every row; it finds the member through the checkbox tag
            // set in bindNameTags.
            viewHolder.checkBox.setOnCheckedChangeListener(checkedListener);

            contentView.setTag(viewHolder);
        } else {
            viewHolder = (GroupMemberViewHolder) contentView.getTag();
        }

        // 用户头像
        AvatarManger.instance.displayAvatar(
                MessageEntity.PERSON, mGroupMembersList.get(position).getUri(),
                viewHolder.avatar, true);

        // A new listener is attached on every bind so the click uses this row's current position,
        // not the one the recycled view was first built for.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvatarManger.instance.clickAvatar(MessageEntity.PERSON, mGroupMembersList.get(position).getUri(), context);
            }

        });
        // 之前有订阅？
        if (viewHolder.subscription != null){
            // A recycled row may still have a name lookup running for its previous member;
            // cancelling it stops a late result from writing the old name into this row.
            viewHolder.subscription.unsubscribe();
            this.subscriptions.remove(viewHolder.subscription);
        }

        // 用户名称
        final String uid = mGroupMembersList.get(position).getUri();
        final GroupMemberViewHolder capturedHolder = viewHolder;
        // Local subscriber that writes the looked-up name into the captured holder and, once
        // finished either way, clears the holder's reference and drops itself from the shared set.
        class GroupMemberSubscriber extends Subscriber<CharSequence> {
            @Override
            public void onCompleted() {
                capturedHolder.subscription = null;
                GroupMemberAdapter.this.subscriptions.remove(this);
            }

            @Override
            public void onError(Throwable e) {
                capturedHolder.subscription = null;
                GroupMemberAdapter.this.subscriptions.remove(this);
            }

            @Override
            public void onNext(CharSequence charSequence) {
                // An empty or null name from the cache falls back to the member's uri.
                String name = uid;
                if (!TextUtils.isEmpty(charSequence)){
                    name = charSequence.toString();
                }
                capturedHolder.name.setText(name);
            }
        }
        final GroupMemberSubscriber subscriber = new GroupMemberSubscriber();
        // Registered in both the holder and the shared set before subscribing, so a completion
        // that arrives during subscribe still finds and removes these entries.
        viewHolder.subscription = subscriber;
        this.subscriptions.add(subscriber);
        ContactCacheManager.getInstance()
                .getDisplayName(ContactCacheType.USER, uid)
                .subscribe(subscriber);

        GroupMember groupMember = mGroupMembersList.get(position);

        // 设置成员标签名称
        bindNameTags(contentView, viewHolder, groupMember);

        //Set checked state
        if (selectedMembers != null) {
            // bindNameTags has already set the checkbox tag to this member, so if setChecked fires
            // the shared listener it updates this member: checking adds only if absent and
            // unchecking removes, matching the state just read from selectedMembers.
            viewHolder.checkBox.setChecked(selectedMembers.contains(groupMember));
        }
        //设置头部悬浮
        bindSectionHeader(viewHolder.headerText, null, position);

        return contentView;
    }

    private void bindNameTags(View contentView, GroupMemberViewHolder viewHolder, GroupMember groupMember) {
        // Null tags hide the label; groupDepartment must be set through setIsGroupDepartment
        // before rows are bound for it to affect the text.
        CharSequence nameTags = GroupUtil.generateGroupMemberNameTags(contentView.getContext(), groupMember, groupDepartment);
        if (nameTags == null) {
            viewHolder.addType.setVisibility(View.GONE);
        } else {
            viewHolder.addType.setText(nameTags);
            viewHolder.addType.setVisibility(View.VISIBLE);
        }
        // The tag must be updated before setChecked in getContactView, since the checked listener
        // reads it to know which member changed.
        viewHolder.checkBox.setTag(groupMember);
    }

    /**
     * 获取数据
     * @return 获取数据
     */
    @Override
    public List<GroupMember> getOriginalList() {
        return mGroupMembersList;
    }


    /**
     * 刷新成员列表
     * @param list 数据
     */
    public void refresh(List<GroupMember> list){
        // The existing list object is reused and refilled, so getOriginalList keeps returning the
        // same reference; the passed list itself is neither sorted nor kept.
        if (mGroupMembersList != null){
            mGroupMembersList.clear();
        } else {
            mGroupMembersList = new ArrayList<>();
        }
        mGroupMembersList.addAll(list);

        //按照名字拼音排序
        final GeneralListComparator comparator = new GeneralListComparator();
        // Sorting uses the same keys as setData so row order and section positions agree;
        // GeneralListComparator decides how two keys compare.
        Collections.sort(mGroupMembersList, new Comparator<GroupMember>(){
            @Override
            public int compare(GroupMember groupMember1, GroupMember groupMember2) {
                String simpleSeq1 = getSortKey(groupMember1);
                String simpleSeq2 = getSortKey(groupMember2);
                return comparator.compare(simpleSeq1,simpleSeq2);
            }
        });

        // The indexer is rebuilt after sorting and before notifying, so the redraw sees matching
        // rows and headers.
        setData(mGroupMembersList);
        notifyDataSetChanged();
    }

    /**
     * 是否是群部门
     * @param groupDepartment
     */
    public void setIsGroupDepartment(boolean groupDepartment) {
        this.groupDepartment = groupDepartment;
    }

    public void select(View contentView) {
        GroupMemberViewHolder viewHolder = (GroupMemberViewHolder)contentView.getTag();
        // performClick toggles the checkbox, which runs checkedListener and updates
        // selectedMembers; the view must be one built by this adapter so its tag is a
        // GroupMemberViewHolder.
        viewHolder.checkBox.performClick();
    }

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Covers the read-only mode, where checkboxes are hidden.
            if (selectedMembers == null) return;
            GroupMember groupMember = (GroupMember) buttonView.getTag();
            if (isChecked) {
                // The containment check keeps each member at most once, e.g. when a recycled row's
                // checkbox turns checked for a member who is already selected.
                if (!selectedMembers.contains(groupMember)) {
                    selectedMembers.add(groupMember);
                }
            } else {
                selectedMembers.remove(groupMember);
            }
        }
    };

    public void clear() {
        // Cancels every pending name lookup; in RxJava 1 an unsubscribed CompositeSubscription
        // also unsubscribes anything added afterwards, so rows bound later get no names and this
        // belongs where the list is no longer shown.
        subscriptions.unsubscribe();
    }

    public @Nullable ObservableArrayList<GroupMember> getSelectGroupMembers() {
        // Returns the live selection list itself; null in read-only mode.
        return selectedMembers;
    }
}
