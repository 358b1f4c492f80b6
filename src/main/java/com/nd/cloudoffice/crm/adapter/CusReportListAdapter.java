/*
 * Adapts a list of CusListEnt records into customer rows, either in a compact form or, when
 * isCardView is set, in a card form with an extra section of counts and sums. Company customers
 * (type 0) show business and contact counts and a company avatar; other customers show their
 * company name, job and a personal avatar. The public flags isEmpty and isCardView are read on
 * each getCount and getView call, so a caller that changes them must refresh the list. delCustomer
 * and changeAttentionState edit the caller's list in place and redraw it. A long press opens a
 * shared operation popup, and a tap opens the matching detail screen.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.widget.RoundImageView;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.CusListEnt;
import com.nd.cloudoffice.crm.pop.CustomerOperationPop;
import com.nd.cloudoffice.crm.util.ImageUtils;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.view.R;
import com.nd.cloudoffice.crm.widget.AutoChangeLinearlayout;

import java.util.Arrays;
import java.util.List;

/**
 * 客户列表适配器
 */
public class CusReportListAdapter extends BaseAdapter {

    /**
     * Read in getView to show or hide the llytMore section of every row; a change takes effect on
     * the next redraw.
     */
    public boolean isCardView = false; // 是否为卡片模式
    public List<CusListEnt> mData;
    /**
     * When true, getCount reports a single row and getView returns a blank View for it, whatever
     * mData holds.
     */
    public boolean isEmpty = false; // 列表显示为空

    public int listHeight = 0;

    private Context mContext;
    /**
     * One popup is created per adapter and shared by all rows; the listener set through
     * setOnOperationClickListener decides whether long presses open it.
     */
    private CustomerOperationPop mCustomerOperationPop;

    public CusReportListAdapter(Context context, List<CusListEnt> data) {
        mContext = context;
        // The list is kept by reference, not copied. Removals and changes made here therefore show
        // in the caller's list too, and changes the caller makes show after the next
        // notifyDataSetChanged.
        mData = data;
        mCustomerOperationPop = new CustomerOperationPop(mContext);
    }

    public void setOnOperationClickListener(CustomerOperationPop.OnBtnClickListener listener) {
        mCustomerOperationPop.setOnBtnClickListener(listener);
    }

    /**
     * Removes only the first record whose id matches, then stops; the list is redrawn even when no
     * record matched.
     */
    public void delCustomer(long cusId){
        for(int i = 0;i<mData.size();i++) {
            if(mData.get(i).getCustomerId() == cusId ) {
                mData.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void changeAttentionState(long cusId, boolean ist) {
        for (int i = 0; i < mData.size(); i++) {
            if(mData.get(i).getCustomerId() == cusId){
                CusListEnt cusListEnt = mData.get(i);
                // The follow flag is stored as 1 for true and 0 for false, and getView compares it
                // against 1 to show the follow icon.
                cusListEnt.setlIsFollow(ist?1:0);
                // set writes back the same object already at index i, so the list keeps its size
                // and order.
                mData.set(i,cusListEnt);
                break;
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if (isEmpty) {
            return 1;
        } else {
            // A null list counts as zero rows.
            return mData == null ? 0 : mData.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (isEmpty) {
            return new View(mContext);
        }
        // A recycled view is reused only if its tag is this adapter's ViewHolder. The blank View
        // returned for the empty state has a null tag, so it is never bound as a customer row.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = View.inflate(mContext, R.layout.item_list_custom, null);
            holder = new ViewHolder();
            holder.rivCusAvatar = (RoundImageView) convertView.findViewById(R.id.riv_cus_avatar);
            holder.tvCusName = (TextView) convertView.findViewById(R.id.tv_cus_name);
            holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.tvJob = (TextView) convertView.findViewById(R.id.tv_job);
            holder.ivAnnv = (ImageView) convertView.findViewById(R.id.iv_annv);
            holder.ivBirthday = (ImageView) convertView.findViewById(R.id.iv_birthday);
            holder.ivLevel = (ImageView) convertView.findViewById(R.id.iv_level);
            holder.ivFollow = (ImageView) convertView.findViewById(R.id.iv_follow);
            holder.tvOwner = (TextView) convertView.findViewById(R.id.tv_owner);
            holder.tvTrackInfo = (TextView) convertView.findViewById(R.id.tv_trackInfo);
            holder.tvPushContent = (TextView) convertView.findViewById(R.id.tv_push_content);
            holder.llytMore = (LinearLayout) convertView.findViewById(R.id.llyt_more);
            holder.tvBusinessCount = (TextView) convertView.findViewById(R.id.tv_business_count);
            holder.tvContactsCount = (TextView) convertView.findViewById(R.id.tv_contacts_count);
            holder.tvCommuCount = (TextView) convertView.findViewById(R.id.tv_commu_count);
            holder.tvBusinessSale = (TextView) convertView.findViewById(R.id.tv_business_sale);
            holder.llytItemData = (LinearLayout) convertView.findViewById(R.id.llyt_item_data);
            holder.llytBusinessCount = (LinearLayout) convertView.findViewById(R.id.llyt_business_count);
            holder.llytContactsCount = (LinearLayout) convertView.findViewById(R.id.llyt_contacts_count);
            holder.tagContainer = (AutoChangeLinearlayout) convertView.findViewById(R.id.tag_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CusListEnt cusEnt = mData.get(position);
        // Type 0 is treated as a company: the company name and job lines are hidden and the
        // business and contact count blocks are shown; every other type gets the reverse.
        final int cusType = cusEnt.getCustomerType();
        holder.tvCompanyName.setVisibility(cusType == 0 ? View.GONE : View.VISIBLE);
        holder.tvJob.setVisibility(cusType == 0 ? View.GONE : View.VISIBLE);
        holder.llytBusinessCount.setVisibility(cusType == 0 ? View.VISIBLE : View.GONE);
        holder.llytContactsCount.setVisibility(cusType == 0 ? View.VISIBLE : View.GONE);
        // The anniversary, birthday and follow flags each show their icon only when they equal
        // exactly 1.
        holder.ivAnnv.setVisibility(1 == cusEnt.getAnnv() ? View.VISIBLE : View.GONE);
        holder.ivBirthday.setVisibility(1 == cusEnt.getBirthday() ? View.VISIBLE : View.GONE);
        holder.ivFollow.setVisibility(1 == cusEnt.getlIsFollow() ? View.VISIBLE : View.GONE);
        holder.llytMore.setVisibility(isCardView ? View.VISIBLE : View.GONE);
        int importantLevel = cusEnt.getLImportantLevel(); // 重要程度（1-重要客户
        // 2-关键客户）
        if (1 == importantLevel) {
            holder.ivLevel.setVisibility(View.VISIBLE);
            holder.ivLevel.setImageResource(R.drawable.crm_vip_icon);
        } else if (2 == importantLevel) {
            holder.ivLevel.setVisibility(View.VISIBLE);
            holder.ivLevel.setImageResource(R.drawable.crm_key_icon);
        } else {
            holder.ivLevel.setVisibility(View.GONE);
        }
        // The avatar display options follow the customer type: company options for type 0,
        // personal ones otherwise.
        ImagesLoader.getInstance(mContext).displayImage(cusEnt.getsHeadPic(),
                holder.rivCusAvatar,
                cusType == 0 ? ImageUtils.companyImageOption : ImageUtils.personalImageOption);
        holder.tvCusName.setText(cusEnt.getCustomerName());
        holder.tvCompanyName.setText(cusEnt.getBelongCustomerName());
        // A non-empty job gets a separator in front, so a job of Manager becomes " | Manager"; an
        // empty job leaves the text blank.
        holder.tvJob.setText(Utils.notEmpty(cusEnt.getJob()) ? " | " + cusEnt.getJob() : "");
        // The owner id is turned into a string with + "" and compared with the current person id;
        // on a match the row shows 我 ("me") instead of the owner's name.
        if (CloudPersonInfoBz.getPersonId().equals(cusEnt.getLOwnerPesonId() + "")) {
            holder.tvOwner.setText("我");
        } else {
            holder.tvOwner.setText(cusEnt.getSOwnerPesonName());
        }
        // The push content is shown only when the tip string is non-empty, and is hidden otherwise
        // so a recycled row does not keep an earlier tip.
        if (Utils.notEmpty(cusEnt.getTipStr())) {
            holder.tvPushContent.setVisibility(View.VISIBLE);
            holder.tvPushContent.setText(cusEnt.getTipStr());
        } else {
            holder.tvPushContent.setVisibility(View.GONE);
        }

        holder.tvTrackInfo.setText(cusEnt.getTrackInfo());
        // Each count is appended to an empty string so that setText receives text.
        holder.tvBusinessCount.setText(cusEnt.getlBussinessCount() + "");
        holder.tvContactsCount.setText(cusEnt.getlLinkManCount() + "");
        holder.tvCommuCount.setText(cusEnt.getlCommCount() + "");
        holder.tvBusinessSale.setText(cusEnt.getLBussinessSaleSum() + "");

        // Old tags are removed before rebinding, since the row may be recycled from another
        // customer.
        holder.tagContainer.removeAllViews();
        if (Utils.notEmpty(cusEnt.getSTag())) {
            holder.tagContainer.setVisibility(View.VISIBLE);
            // The tag string is split on commas, so "a,b" becomes the two tags a and b.
            holder.tagContainer.setContentList(Arrays.asList(cusEnt.getSTag().split(",")), null, 100);
        } else {
            holder.tagContainer.setVisibility(View.GONE);
        }
        // Pushed customers use a different item background from ordinary ones.
        holder.llytItemData.setBackgroundResource(cusEnt.isPush() ? R.drawable.bg_cus_push_list_item : R.drawable.bg_cus_list_item);
        // Padding is set again right after the background change, because setting a background
        // drawable can replace the view's padding with the drawable's own.
        int pad = Utils.dip2px(mContext, 10);
        holder.llytItemData.setPadding(pad, pad, pad, pad);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the first row gets a 6dp top margin, while every row has 6dp below and 5dp on each
        // side, so the gaps between rows come from the bottom margins alone.
        params.topMargin =
                (int) BaseHelper.dip2px(
                        mContext, position == 0 ? 6.0F : 0.0F);
        params.bottomMargin =
                (int) BaseHelper.dip2px(mContext, 6.0F);
        params.leftMargin =
                (int) BaseHelper.dip2px(mContext, 5.0F);
        params.rightMargin =
                (int) BaseHelper.dip2px(mContext, 5.0F);
        holder.llytItemData.setLayoutParams(params);
        // The popup opens only once a button listener has been set, and then consumes the long
        // press.
        holder.llytItemData.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mCustomerOperationPop.getOnBtnClickListener() != null) {
                    mCustomerOperationPop.show(view, cusEnt, false);
                    return true;
                }
                return false;
            }
        });

        holder.llytItemData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到客户详情页
                if (cusType == 0) {
                    // 跳到公司详情页
                    IntentHelp.toDetailCompanyActivity(mContext,
                            cusEnt.getCustomerId(), null);
                } else {
                    // 跳到个人详情页
                    IntentHelp.toDetailPersonalActivity(mContext,
                            cusEnt.getCustomerId(), null);
                }
                // For a pushed customer, the tap also sends a broadcast with action
                // com.crm.customerChangeAction, type 6 and the customer id, after the detail
                // screen has been requested.
                if (cusEnt.isPush()) {
                    // 广播通知推送客户已查看
                    Intent intent = new Intent("com.crm.customerChangeAction");
                    intent.putExtra("type",
                            6);
                    intent.putExtra("customerId", cusEnt.getCustomerId());
                    mContext.sendBroadcast(intent);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private RoundImageView rivCusAvatar; // 客户头像
        private TextView tvCusName; // 客户名称
        private TextView tvCompanyName; // 客户归属的公司
        private TextView tvJob; // 联系人职位
        private ImageView ivAnnv; // 周年
        private ImageView ivBirthday; // 生日
        private ImageView ivFollow; // 关注
        private ImageView ivLevel; // 关键客户
        private TextView tvOwner; // 负责人
        private TextView tvTrackInfo; // 跟进状态和最近联系时间
        /**
         * The extra card-mode section, shown only while isCardView is set.
         */
        private LinearLayout llytMore;
        private TextView tvBusinessCount; // 商机个数
        private TextView tvContactsCount; // 联系人个数
        private TextView tvCommuCount; // 沟通记录个数
        private TextView tvBusinessSale; // 商机总价
        private LinearLayout llytBusinessCount; // 显示商机个数和商机总价 只有关联公司显示
        private LinearLayout llytContactsCount; // 显示联系人个数 只有关联公司显示
        private LinearLayout llytItemData; //显示内容
        private TextView tvPushContent; //显示推送内容
        private AutoChangeLinearlayout tagContainer;//标签容器
    }
}
