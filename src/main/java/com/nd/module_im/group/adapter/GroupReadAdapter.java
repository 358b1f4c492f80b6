/*
 * Lists the members who have read a group message, each with an avatar, a nickname loaded
 * asynchronously and a marker shown when the member has left the group. Each row's holder keeps
 * its current name subscription, so rebinding a recycled row cancels the previous lookup before
 * starting one for the new member. The name is requested on the io scheduler, turned into a styled
 * string through BusinessNickNameHelper using the name view's text size, and set on the main
 * thread.
 */
package com.nd.module_im.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.contactCache.BusinessNickNameCacheManager;
import com.nd.module_im.group.views.MsgReadMemberView;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;

import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 群消息已读列表显示的数据适配器
 */
public class GroupReadAdapter extends BaseAdapter {

    /** 需要显示的数据 */
    private List<MsgReadMemberView.MemberIncludeIsExit> members;
    /** 上下文 */
    private Context context;

    /**
     * 构造一个群消息已读成员列表适配器
     * @param context 上下文
     * @param memberList 成员列表
     */
    public GroupReadAdapter(Context context, List<MsgReadMemberView.MemberIncludeIsExit> memberList) {
        this.members = memberList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are shown.
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members == null ? null : members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupReadViewHolder holder;
        if (convertView == null) {
            holder = new GroupReadViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.im_chat_group_read_user_item, parent, false);
            holder.avatar = (ImageView) convertView.findViewById(R.id.user_item_img_face);
            holder.name = (TextView) convertView.findViewById(R.id.user_item_tx_name);
            holder.exitText = (TextView) convertView.findViewById(R.id.is_exit_group_text);
            convertView.setTag(holder);
        } else {
            holder = (GroupReadViewHolder) convertView.getTag();
        }

        final MsgReadMemberView.MemberIncludeIsExit member = members.get(position);
        // The captured holder is used by the async callbacks, which may run after this method has
        // returned.
        final GroupReadViewHolder capturedHolder = holder;
        if (holder.nameSubscription != null) {
            // Without this, a slow lookup for the row's previous member could overwrite the name
            // of the member now bound.
            holder.nameSubscription.unsubscribe();
        }
        holder.nameSubscription = BusinessNickNameCacheManager.getInstance().getNameWithBusinessNameObservable(member.getUid())
                .map(new Func1<CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence usernick) {
                        // Runs before observeOn hands results to the main thread; the view's
                        // current text size is passed so the styled nickname matches the row's
                        // font.
                        return BusinessNickNameHelper.getBusinessNickNameSpannableString(context, usernick.toString(), 5, (int) capturedHolder.name.getTextSize());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence nickname) {
                        capturedHolder.name.setText(nickname);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are logged and the name view is cleared, so a recycled row
                        // does not keep the previous member's name.
                        throwable.printStackTrace();
                        capturedHolder.name.setText("");
                    }
                });
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, member.getUid(),
                holder.avatar, true);
        // A new listener per bind captures this row's member, so a recycled view opens the right
        // person.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvatarManger.instance.clickAvatar(MessageEntity.PERSON, member.getUid(), context);
            }
        });

        // Set on every bind in both directions so a recycled row does not keep the previous
        // member's marker.
        holder.exitText.setVisibility(member.isExit() ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Row holder stored as the view tag; nameSubscription is null until the row's first bind.
     */
    private static final class GroupReadViewHolder {
        /** 头像 */
        ImageView avatar;
        /** 群成员名称 */
        TextView name;
        /** 是否已离开群组 */
        TextView exitText;
        /** 当前名称查询 */
        Subscription nameSubscription;
    }
}
