/*
 * Backs a list of users the current user can send flowers to, with one view per user showing
 * avatar, name, department and a send button. Each view carries two tags: the plain tag holds its
 * TaskViewHolder, and adapter_task_tag holds the uid it currently shows. Both asynchronous
 * callbacks compare that uid before writing, so a recycled view is not filled with another user's
 * data. Checked state is kept per uid in checkedMap and handed to TaskItemStateBinder on every
 * bind. setUsers only swaps the list and does not call notifyDataSetChanged.
 */
package com.nd.android.flower.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.bean.FlowerUserInfo;
import com.nd.android.backpacksystem.sdk.contants.GlobalSetting;
import com.nd.android.flower.FlowerComponent;
import com.nd.android.flower.R;
import com.nd.android.flower.util.FlowerActivityLauncher;
import com.nd.android.flower.service.TaskItemStateBinder;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import utils.DisplayUtil;
import utils.UserInfoDisplayManager;

/**
 * 送花的任务视图适配器
 */
public class FlowerSendTaskAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<FlowerUserInfo> users;
    private final Context context ;
    /**
     * Avatar edge in pixels, computed once in the constructor; getView leaves the layout size
     * alone when it is zero or less.
     */
    private int itemSize;
    private final int itemType;
    private final long currentUid;
    /**
     * Keyed by uid rather than position, so check state follows the user through view recycling.
     */
    private final Map<Long, Boolean> checkedMap = new ConcurrentHashMap<>();
    // 用户信息的回调
    private final UserInfoDisplayManager.OnGetUserInfoListener userInfoListener = new UserInfoDisplayManager.OnGetUserInfoListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void getUserInfo(View view, User userInfo) {
            // A result for a uid other than the one the view now shows means the view was rebound
            // meanwhile, so it is ignored.
            if(null == userInfo) return;
            long uid = (long)view.getTag(R.id.adapter_task_tag);
            if(uid != userInfo.getUid()) return;
            String strName = UserHelper.getUserDisplayName(userInfo);
            String strDepart = "";
            if(userInfo.getOrgExInfo() != null){
                Object obj = userInfo.getOrgExInfo().get("node_name");
                // The department comes from node_name and is empty when that key or the whole map
                // is missing.
                strDepart = (obj == null ? "" : obj.toString());
            }
            TaskViewHolder holder = (TaskViewHolder)view.getTag();
            holder.nameView.setText(strName);
            holder.departView.setText(strDepart);
            ContentServiceAvatarManager.displayAvatar(userInfo.getUid(),holder.avatarView, CsManager.CS_FILE_SIZE.SIZE_160);
        }

        @Override
        public void setDefaultDisplay(View view) {
            // Fallback display: the raw uid as name, the avatar loaded by uid, and no department.
            long uid = (long)view.getTag(R.id.adapter_task_tag);
            TaskViewHolder holder = (TaskViewHolder)view.getTag();
            holder.nameView.setText(String.valueOf(uid));
            ContentServiceAvatarManager.displayAvatar(uid,holder.avatarView, CsManager.CS_FILE_SIZE.SIZE_160);
            holder.departView.setText("");
        }
    };

    // 选中状态改变的回调
    private final TaskItemStateBinder.StateListener checkListener = new TaskItemStateBinder.StateListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onStateChanged(View convertView, boolean check, long key) {
            // 列表滑动时，需要进行新老uid的比较，防止出现回收导致的状态混乱
            long idInView = (long)convertView.getTag(R.id.adapter_task_tag);
            // Only a view still showing the same uid records the change, both in the map and as
            // the item background.
            if(idInView == key) {
                checkedMap.put(idInView, check);
                convertView.setBackgroundResource(check ? R.drawable.flower_send_task_item_suc_bg : R.drawable.flower_send_task_item_bg);
            }
        }
    };

    private static class TaskViewHolder {
        public ImageView avatarView;
        public TextView  nameView;
        public TextView  departView;
        public ImageView sendButton;

        private TaskViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public FlowerSendTaskAdapter(Context context, int itemType) {
        this.context = context;
        this.itemType = itemType;

        // 一次计算，后面不需要再计算了
        currentUid = GlobalSetting.getCurrentUserUid();
        computeItemSize();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * 计算内部图像的大小,尽量放3个，减少空白占用
     */
    private void computeItemSize() {
            // Screen width minus two 5dp paddings, two 5dp margins and six more 5dp margins (50dp
            // in all), split three ways. If 5dp converts to 15px on a 1080px screen: 1080 − 30 −
            // 30 − 90 = 930, so itemSize is 310.
            int paddingLR = 5, viewMargin = 5;
            int splitWidth = getScreenWidth(context)
                    - DisplayUtil.dip2px(context, paddingLR) * 2
                    - DisplayUtil.dip2px(context, viewMargin) * 2
                    - DisplayUtil.dip2px(context, viewMargin) * 3 * 2;
            itemSize = splitWidth / 3;
    }

    /**
     * The detail screen receives the uid, nickname and this adapter's item type as extras.
     */
    private void openUserDetail(FlowerUserInfo user){
        Intent intent = new Intent();
        intent.putExtra("flower_uid", user.getUid());
        intent.putExtra("flower_nick_name", user.getNickName());
        intent.putExtra("item_type", itemType);
        FlowerActivityLauncher.launch(context, intent);
    }

    /**
     * 让指定的列表项变成选中状态
     */
    public void markChecked(long uid) {
        // Writes only the map and refreshes no view; the state reaches a row when it is next
        // bound.
        checkedMap.put(uid, true);
    }

    public void setUsers(List<FlowerUserInfo> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay attached to a user when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        TaskViewHolder holder;
        // A new view is inflated only when there is none to reuse, and its holder is stored as the
        // plain tag for later reuse.
        if(null == convertView) {
            holder = new TaskViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.flower_send_task_item_view, null);
            holder.avatarView = (ImageView)itemView.findViewById(R.id.flower_item_img);
            holder.nameView = (TextView)itemView.findViewById(R.id.flower_tv_name);
            holder.departView = (TextView)itemView.findViewById(R.id.flower_tv_depart);
            holder.sendButton = (ImageView) itemView.findViewById(R.id.flower_send_btn);

            itemView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }

        final FlowerUserInfo userInfo = users.get(position);
        // Must be set before displayUserMoreInfo, because both callbacks read this tag to check
        // that the view still belongs to this uid.
        itemView.setTag(R.id.adapter_task_tag, userInfo.getUid());
        UserInfoDisplayManager.getInstance().displayUserMoreInfo(itemView
                , userInfo.getUid(),userInfoListener);
        // 初始化头像大小
        if(itemSize > 0){
            // The layout is reset only when the current size differs; a view not yet laid out
            // reports 0 and is therefore resized.
            if(holder.avatarView.getWidth() != itemSize || holder.avatarView.getHeight() != itemSize ){
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.avatarView.getLayoutParams();
                params.width = params.height = itemSize;
                holder.avatarView.setLayoutParams(params);
            }
        }
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Tapping the avatar opens the avatar page for this row's user.
                FlowerComponent.goAvatarPage(context, userInfo.getUid());
            }
        });
        // 设置按钮的通用状态
        TaskItemStateBinder.getInstance().bind(itemView, checkedMap, userInfo.getUid(), checkListener);
        // The send button opens the detail screen for this row's user through openUserDetail.
        holder.sendButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                openUserDetail(userInfo);
            }
        });
        return itemView;
    }
}
