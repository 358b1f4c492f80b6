/*
 * Shows one avatar image per selected group id in a RecyclerView. add and remove keep the gid list
 * free of duplicates, report whether anything changed, and refresh all rows when it did. Clicks
 * and long clicks are passed by position to an optional OnItemClickListener.
 */
package com.nd.module_im.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class SelGroupsBottomAavatarAdapter extends RecyclerView.Adapter {

    /**
     * Receives the adapter position of the avatar that was tapped or long-pressed.
     */
    public interface OnItemClickListener {
        void onClick(int position);
        void onLongClick(int position);
    }

    /**
     * Read at bind time. Rows bound while it is null get no click handlers until they are bound
     * again.
     */
    private OnItemClickListener itemClickListener;

    private Context context;
    /**
     * Kept in insertion order. add never inserts a duplicate.
     */
    private List<String> gids = new ArrayList<String>();

    public SelGroupsBottomAavatarAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list is ignored, so the current avatars stay. This method cannot clear the
     * list; use remove instead.
     */
    public void setData(List<String> selGids) {
        if (selGids != null && selGids.size() != 0) {
            gids.clear();
            gids.addAll(selGids);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns true only when the gid was present and has been removed. Only then is the list
     * refreshed.
     */
    public boolean remove(String gid) {
        boolean result;
        if (!gids.contains(gid)) {
            result = false;
        } else {
            gids.remove(gid);
            notifyDataSetChanged();
            result = true;
        }

        return  result;
    }

    /**
     * Returns null for a position out of range instead of throwing.
     */
    public String get(int position) {
        return position < 0 || position >= gids.size() ? null : gids.get(position);
    }

    /**
     * Returns false and changes nothing when the gid is already shown.
     */
    public boolean add(String gid) {
        boolean result;

        if (gids.contains(gid)) {
            result = false;
        } else {
            gids.add(gid);
            notifyDataSetChanged();
            result = true;
        }

        return result;
    }

    class AvatarViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;

        public AvatarViewHolder(View view) {
            super(view);
            avatarView = (ImageView)view;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme);
        // The layout's root must itself be an ImageView, because AvatarViewHolder casts the whole
        // item view.
        ImageView view = (ImageView)layoutInflater.inflate(R.layout.im_chat_sel_group_bottom_content_avatar, parent, false);
        AvatarViewHolder holder = new AvatarViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String gid = gids.get(position);
        AvatarViewHolder myViewHolder = (AvatarViewHolder)holder;
        AvatarManger.instance.displayAvatar(MessageEntity.GROUP, gid, myViewHolder.avatarView, true);

        // The handlers capture the position at bind time. Every change in this adapter calls
        // notifyDataSetChanged, so rows are rebound with current positions.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onClick(position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onLongClick(position);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return gids.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }
}
