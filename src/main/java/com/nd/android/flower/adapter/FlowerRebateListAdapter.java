/*
 * Feeds a staggered-grid RecyclerView that lists the people who sent the current user flowers. The
 * list is laid out as one full-width header, one row per sender and one full-width footer. The
 * header tip text is rebuilt from the sender list whenever that list changes. buildPostData turns
 * the same list into rebate requests of at most 300 senders each, capping each amount by daily
 * receive limits read through FlowerService. Item rows show the sender id first and fill in name
 * and department when an asynchronous user lookup returns; that lookup also backfills a missing
 * birthday, which later changes the cap.
 */
package com.nd.android.flower.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.bean.SendFlowerData;
import com.nd.android.backpacksystem.sdk.bean.SendFlowerPostData;
import com.nd.android.flower.R;
import com.nd.android.flower.util.BirthdayChecker;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.widget.roundedimage.RoundedImageView;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlowerRebateListAdapter extends RecyclerView.Adapter {

    /**
     * Position 0 is always TYPE_HEAD, the last position is TYPE_FOOTER, and every position between
     * them is TYPE_ITEM.
     */
    private final static int TYPE_ITEM = 0;
    private final static int TYPE_HEAD = 1;
    private final static int TYPE_FOOTER = 2;

    private final Context context;
    /**
     * Holds only the sender rows; the header and footer are not stored here, so adapter position p
     * maps to items.get(p - 1).
     */
    private final List<SendFlowerData> items = new ArrayList<>();
    /**
     * Set in onCreateViewHolder and used by refreshHeader, showFooter and hideFooter; those calls
     * skip the view update until the matching holder exists.
     */
    private HeadViewHolder headHolder;
    private FooterViewHolder footerHolder;
    /**
     * Read only when the header is bound; together with a positive daily limit it decides whether
     * the tip icon is shown.
     */
    private boolean canReceive;

    private UidClickListener itemClickListener;
    private FooterClickListener footerClickListener;

    /**
     * The given list is copied into items, so later changes to the caller's list do not alter the
     * rows; a null list leaves the adapter empty.
     */
    public FlowerRebateListAdapter(Context context, List<SendFlowerData> data) {
        this.context = context;
        if (data != null) {
            replaceItems(data);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Full display width in pixels, not the width of the RecyclerView; used to size each avatar
     * against a third of the screen.
     */
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private void replaceItems(List<SendFlowerData> newList) {
        items.clear();
        items.addAll(newList);
    }

    /**
     * Raw sum of every sender's mount with no daily cap; this is the number highlighted in the
     * header tip.
     */
    private int getTotalMount() {
        int totalMount = 0;
        if (items != null && !items.isEmpty()) {
            for (int i = 0, size = getDataSize(); i < size; i++) {
               totalMount += items.get(i).getMount();
            }
        }
        return totalMount;
    }

    private void refreshHeader() {
        int totalMount = getTotalMount();
        // The format string receives the sender count first and the uncapped total second.
        String tip = String.format(context.getString(R.string.flower_rebate_receive_flower_tip),
                getDataSize(), totalMount);
        String totalFlower = String.valueOf(totalMount);
        // Only the first place where the total's digits appear in the formatted tip is colored;
        // for example, with 3 senders and a total of 12 the span covers the characters "12".
        int start = tip.indexOf(totalFlower);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(tip);
        stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                        R.color.flower_rebate_receive_flower_tip_focus_color)), start,
                start + totalFlower.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The text is built even before the header exists, but it is applied only once
        // onCreateViewHolder has stored headHolder; binding the head calls refreshHeader again.
        if (headHolder != null) {
            headHolder.tipText.setText(stringBuilder);
        }
    }

    /**
     * Returns null for an empty list, otherwise one request per batch of up to 300 senders. With
     * manualRebateCount above zero every sender gets exactly that amount. Otherwise each sender
     * gets their own mount capped by the birthday or normal daily limit, the same rule
     * getTotalRebateAmount uses.
     */
    public List<SendFlowerPostData> buildPostData(int manualRebateCount) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        List<SendFlowerPostData> postDataList = new ArrayList<>();
        // 超过300条数据自动拆分
        int singleLimit = 300;
        // Ceiling division: 650 senders gives 650 / 300 = 2 with remainder 50, so 3 batches, while
        // exactly 600 senders gives 2.
        int size = getDataSize() / singleLimit;
        size = getDataSize() % singleLimit == 0 ? size : size + 1;
        for (int i = 0; i < size; i++) {
            SendFlowerPostData postData = new SendFlowerPostData();
            postData.setPlatFrom("android");
            // The language comes from the app setting and falls back to the device locale's
            // language when that setting is empty or "default"; it is resolved again for every
            // batch.
            String language = AppFactory.instance().getAppLanguageType();
            if (TextUtils.isEmpty(language) || "default".equals(language)) {
                language = AppFactory.instance().getApplicationContext().getResources().getConfiguration().locale.getLanguage();
            }
            postData.setLanguage(language);
            List<SendFlowerPostData.SendFlowerPostDataItem> dataItems = new ArrayList<>();
            int totalRebateCount = 0;
            // Exclusive end of this batch's slice, clamped to the list size; for 650 senders the
            // batches cover indexes 0–299, 300–599 and 600–649.
            int index2 = (i + 1) * singleLimit > getDataSize() ? getDataSize() : (i + 1) * singleLimit;
            for (int index1 = i * singleLimit; index1 < index2; index1++) {
                SendFlowerData flowerData = items.get(index1);
                SendFlowerPostData.SendFlowerPostDataItem dataItem = new SendFlowerPostData.SendFlowerPostDataItem();
                dataItem.setUid(flowerData.getFromUid());
                dataItem.setLastTime(flowerData.getLastTime());
                if (manualRebateCount <= 0) {
                    int mount = flowerData.getMount();
                    // A limit of zero or less means no cap; otherwise the smaller of limit and
                    // mount is sent, so mount 8 with limit 5 sends 5, and with limit 0 sends 8.
                    if (BirthdayChecker.isBirthday(flowerData.getBirth())) {
                        int limitCountBirth = FlowerService.readIntPref(context, "day_per_receive_count_birth");
                        mount = limitCountBirth > 0 && limitCountBirth < mount ? limitCountBirth : mount;
                    } else {
                        int limitCount = FlowerService.readIntPref(context, "day_per_receive_count");
                        mount = limitCount > 0 && limitCount < mount ? limitCount : mount;
                    }
                    totalRebateCount += mount;
                    dataItem.setAmount(mount);
                } else {
                    totalRebateCount += manualRebateCount;
                    dataItem.setAmount(manualRebateCount);
                }
                dataItems.add(dataItem);
            }
            postData.setItems(dataItems);
            // The batch total is the sum of the amounts set on this batch's items.
            postData.setRebateFlowerAmount(totalRebateCount);
            postDataList.add(postData);
        }
        return postDataList;
    }

    /**
     * The footer holder gives the footer its fixed height and makes it visible; nothing happens
     * before the footer has been created.
     */
    public void showFooter() {
        if (footerHolder != null) {
            footerHolder.showFooter();
        }
    }

    public void setItemClickListener(UidClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setFooterClickListener(FooterClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    /**
     * A null list clears everything. Otherwise all old rows are removed, and all new rows,
     * including the header and footer, are inserted.
     */
    public void setData(List<SendFlowerData> data) {
        // A null list empties the adapter, and getItemCount then reports 0, which removes the
        // header and footer as well.
        if (data == null) {
            items.clear();
            notifyDataSetChanged();
        } else {
            int oldCount = getItemCount();
            if (oldCount > 0) {
                notifyItemRangeRemoved(0, oldCount);
            }
            replaceItems(data);
            notifyItemRangeInserted(0, getItemCount());
        }
        refreshHeader();
    }

    /**
     * Takes effect only when the header is next bound.
     */
    public void setCanReceive(boolean canReceive) {
        this.canReceive = canReceive;
    }

    public void hideFooter() {
        if (footerHolder != null) {
            footerHolder.hideFooter();
        }
    }

    /**
     * New rows start at adapter position length + 1 because the header occupies position 0; for
     * example, appending 4 senders to 10 inserts positions 11–14 ahead of the footer. When the
     * list was empty the header and footer appear as well, so the whole getItemCount range is
     * inserted instead.
     */
    public void appendItems(List<SendFlowerData> data) {
        if (data != null) {
            int length = this.items.size();
            this.items.addAll(data);
            if (length == 0) {
                notifyItemRangeInserted(0, getItemCount());
            } else {
                notifyItemRangeInserted(length + 1, data.size());
            }
            refreshHeader();
        }
    }

    public int getDataSize() {
        return items.size();
    }

    /**
     * 按每日领取上限计算可回赠的花总数
     */
    public int getTotalRebateAmount() {
        // Each sender contributes their mount, capped by the birthday limit on their birthday or
        // by the normal limit otherwise, with limits of zero or less meaning no cap. While those
        // preferences and birth values stay unchanged, the result equals the summed
        // rebateFlowerAmount of buildPostData(0).
        int totalRebateCount = 0;
        if (items != null && !items.isEmpty()) {
            for (int i = 0, size = getDataSize(); i < size; i ++) {
                SendFlowerData flowerData = items.get(i);
                int commonLimitCount = flowerData.getMount();
                if (BirthdayChecker.isBirthday(flowerData.getBirth())) {
                    int limitCountBirth = FlowerService.readIntPref(context, "day_per_receive_count_birth");
                    commonLimitCount = limitCountBirth > 0 && limitCountBirth < commonLimitCount ? limitCountBirth : commonLimitCount;
                } else {
                    int limitCount = FlowerService.readIntPref(context, "day_per_receive_count");
                    commonLimitCount = limitCount > 0 && limitCount < commonLimitCount ? limitCount : commonLimitCount;
                }
                totalRebateCount += commonLimitCount;
            }
        }
        return totalRebateCount;
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the header or footer; otherwise there are two
        // extra positions, so 5 senders give 7.
        return items.isEmpty() ? 0 : items.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For 5 senders, position 0 is the head, 6 is the footer and 1–5 are items.
        return position == 0 ? TYPE_HEAD :
                (position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (TYPE_HEAD == holder.getItemViewType()) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)
                    headViewHolder.headContainer.getLayoutParams();
            // The header spans every column of the staggered grid.
            layoutParams.setFullSpan(true);
            refreshHeader();
            // The tip icon is made visible only when receiving is allowed and at least one daily
            // limit is positive; tapping it reports through footerClickListener.
            if (canReceive && (FlowerService.readIntPref(context, "day_per_receive_count_birth") > 0
                    || FlowerService.readIntPref(context, "day_per_receive_count") > 0)) {
                headViewHolder.tipIcon.setVisibility(View.VISIBLE);
                headViewHolder.tipIcon.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        if (footerClickListener != null) {
                            footerClickListener.onFooterClick();
                        }
                    }
                });
            }
        } else if (holder.getItemViewType() == TYPE_ITEM) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // 获得LinearLayout对象的LayoutParams对象
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemViewHolder.avatar
                    .getLayoutParams();
            // 设置width和height
            float minOffset = 1;
            int screenWidth = getScreenWidth(context);
            // Square avatar edge of 170/250 of a third of the screen width minus one pixel: a
            // 1080-pixel screen gives 1079 / 3 × 0.68 ≈ 244.57, truncated to 244.
            float targetWidth = (screenWidth - minOffset) / 3 * 170.0f / 250.0f;
            lp.width = (int) targetWidth;
            lp.height = (int) (targetWidth);
            itemViewHolder.avatar.setLayoutParams(lp);
            // Subtracting one skips the header position.
            final SendFlowerData sendFlowerData = items.get(position - 1);
            if (sendFlowerData != null) {
                final String uid = sendFlowerData.getFromUid();
                if (!TextUtils.isEmpty(uid)) {
                    ContentServiceAvatarManager.displayAvatar(Long.parseLong(uid), itemViewHolder.avatar, CsManager.CS_FILE_SIZE.SIZE_160);
                }
                itemViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onUidClick(sendFlowerData.getFromUid());
                        }
                    }
                });
                // The uid stands in as the name and the department is cleared until the lookup
                // fills them in, so a recycled row does not keep the previous sender's text.
                itemViewHolder.nameText.setText(sendFlowerData.getFromUid());
                itemViewHolder.partText.setText("");
                itemViewHolder.flowerText.setText(String.format(context.getString(R.string.flower_rebate_receive_flower_amount),
                        sendFlowerData.getMount()));
                // Records which sender this view currently shows; the lookup callback compares it
                // with its own uid so a result arriving after the view was rebound is not written
                // into it.
                itemViewHolder.itemView.setTag(uid);
                // Rows without a uid skip the lookup and keep the placeholder text.
                if (TextUtils.isEmpty(uid)) {
                    return;
                }
                FlowerService.loadUser(Long.valueOf(uid), new FlowerService.UserCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void result(User user) {
                        if (user != null) {
                            // A missing birthday is taken from the profile and saved through
                            // FlowerService, so the birthday cap applies in later totals and post
                            // data. This runs whether or not the view was rebound, since it
                            // changes the data object rather than the view.
                            if (TextUtils.isEmpty(sendFlowerData.getBirth())) {
                                String birth = UserHelper.getBirthday(user);
                                if (!TextUtils.isEmpty(birth)) {
                                    sendFlowerData.setBirth(birth);
                                    FlowerService.updateBirthData(sendFlowerData);
                                }
                            }
                            Map<String, Object> map = user.getOrgExInfo();
                            if (map != null && uid.equals(itemViewHolder.itemView.getTag())) {
                                // The department is filled only when node_name is present;
                                // otherwise it stays empty from binding.
                                if (map.containsKey("node_name")) {
                                    itemViewHolder.partText.setText(map.get("node_name").toString());
                                }
                                itemViewHolder.nameText.setText(UserHelper.getUserDisplayName(user));
                            }
                        }
                    }
                });
            }
        } else {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)
                    footerViewHolder.footerLayout.getLayoutParams();
            // The footer spans every column of the staggered grid.
            layoutParams.setFullSpan(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type leaves this null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_ITEM: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flower_rebate_item,
                        parent, false);
                viewHolder = new ItemViewHolder(view);
                break;
            }
            case TYPE_HEAD: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flower_rebate_head_view,
                        parent, false);
                viewHolder = new HeadViewHolder(view);
                // Only the most recently created header holder is kept for refreshHeader.
                headHolder = (HeadViewHolder) viewHolder;
                break;
            }
            case TYPE_FOOTER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flower_rebate_footer_view,
                        parent, false);
                viewHolder = new FooterViewHolder(view);
                footerHolder = (FooterViewHolder) viewHolder;
                break;
            }
        }
        return viewHolder;
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView avatar;
        private final TextView nameText;
        private final TextView partText;
        private final TextView flowerText;

        ItemViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundedImageView) itemView.findViewById(R.id.iv_flower_rebate_item_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_flower_rebate_item_name);
            partText = (TextView) itemView.findViewById(R.id.tv_flower_rebate_item_part);
            flowerText = (TextView) itemView.findViewById(R.id.tv_flower_rebate_item_flower);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private static class HeadViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout headContainer;
        private final ImageView tipIcon;
        private final TextView tipText;

        HeadViewHolder(View itemView) {
            super(itemView);
            headContainer = (RelativeLayout) itemView.findViewById(R.id.rl_rebate_head);
            tipIcon = (ImageView) itemView.findViewById(R.id.iv_rebate_tip);
            tipText = (TextView) itemView.findViewById(R.id.tv_rebate_tip);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Not static because showFooter reads the adapter's context for the footer height.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout footerLayout;

        FooterViewHolder(View itemView) {
            super(itemView);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_rebate_footer_layout);
            // The footer starts hidden with zero height until showFooter is called.
            hideFooter();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        void showFooter() {
            if (footerLayout != null) {
                ViewGroup.LayoutParams layoutParams = footerLayout.getLayoutParams();
                layoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.flower_rebate_bottom_button_height);
                footerLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Final so that the constructor's call cannot be redirected by a subclass; zero height
         * plus GONE means the footer takes no space.
         */
        final void hideFooter() {
            if (footerLayout != null) {
                ViewGroup.LayoutParams layoutParams = footerLayout.getLayoutParams();
                layoutParams.height = 0;
                footerLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Receives the sender uid when an item avatar is tapped.
     */
    public interface UidClickListener {
        void onUidClick(String uid);
    }

    /**
     * In this class it fires only from the header's tip icon.
     */
    public interface FooterClickListener {
        void onFooterClick();
    }
}
