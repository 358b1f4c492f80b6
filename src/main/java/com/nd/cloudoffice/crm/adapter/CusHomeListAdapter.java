/*
 * Binds a list of customer entities to list rows, in either a compact or a card style, and also
 * has a mode that shows one blank placeholder row. getView inflates item_list_custom for each row
 * that has no holder and caches its views in a ViewHolder. It then fills the avatar, name, flags,
 * level badge, owner, tip, counters and tags from the entity at that position, and customer type 0
 * switches between the company and person layouts. A long press opens the shared
 * CustomerOperationPop once a listener is set through setOnOperationClickListener, and a tap opens
 * the company or person detail screen. changeAttentionState and delCustomer edit mData in place by
 * customer id and then redraw the list.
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
 * 客户列表
 */
public class CusHomeListAdapter extends BaseAdapter{

    /**
     * Used to inflate rows, to start the detail screens and to send the broadcast for pushed
     * customers.
     */
    private Context mContext;
    /**
     * One popup, created in the constructor and shared by the long press of every row.
     */
    private CustomerOperationPop mCustomerOperationPop;//操做客户弹出层
    /**
     * Edited in place by delCustomer and changeAttentionState, so the list must support remove and
     * set.
     */
    public List<CusListEnt> mData;
    /**
     * Read only in getView, so the rows change only after the next notifyDataSetChanged. When
     * true, every row shows llytMore with its counters and sales sum.
     */
    public boolean isCardView = false;
    /**
     * When true, getCount reports exactly one row, whatever mData holds, and getView shows it blank.
     */
    public boolean isEmpty = false;
    public int listHeight;

    /**
     * Keeps the caller's list by reference, so the caller's later edits show on the next
     * notifyDataSetChanged.
     */
    public CusHomeListAdapter(Context context, List<CusListEnt> data) {
        mContext = context;
        mData = data;
        mCustomerOperationPop = new CustomerOperationPop(context);


    }

    /**
     * 修改当前关注状态
     * 注：必须刷新列表
     * @param customerID
     * @param isAttention
     */
    public void changeAttentionState(long customerID, boolean isAttention){
        // A linear scan by id that updates only the first match. An unknown id changes nothing,
        // but the list still redraws. For example, isAttention true stores 1, and getView then
        // shows ivFollow for that row.
        for(int i=0; i<mData.size(); i++){
            if(mData.get(i).getCustomerId() == customerID){
                CusListEnt data = mData.get(i);
                data.setlIsFollow(isAttention ? 1 : 0);
                mData.set(i, data);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The break runs right after the removal, so the loop never visits the indices that shifted
     * down. With no matching id, the list is unchanged and the redraw still runs.
     */
    public void delCustomer(long customerId){
        for (int i=0; i<mData.size(); i++){
            if(mData.get(i).getCustomerId() == customerId){
                mData.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // In placeholder mode the count is 1 even when mData is null or empty. getView returns
        // before it reads mData.
        if(isEmpty) {
            return 1;
        } else {
            // A null list counts as zero rows.
            return mData == null ? 0 : mData.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entity at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The blank view is never tagged, which is why the check below inflates a fresh row when
        // it gets one back for reuse.
        if(isEmpty) {
            return new View(mContext);
        }
        // A recycled view without a ViewHolder tag, such as the blank placeholder, is treated like
        // a missing view and replaced by a newly inflated row.
        if(convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = View.inflate(mContext, R.layout.item_list_custom, null);
            holder = new ViewHolder();
            holder.rivCusAvatar = (RoundImageView) convertView.findViewById(R.id.riv_cus_avatar);
            holder.tvCusName = (TextView) convertView.findViewById(R.id.tv_cus_name);
            holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.tvJob = (TextView) convertView.findViewById(R.id.tv_job);
            // 纪念日
            holder.ivAnnv = (ImageView) convertView.findViewById(R.id.iv_annv);
            holder.ivBirthday = (ImageView) convertView.findViewById(R.id.iv_birthday);
            // 等级
            holder.ivLevel = (ImageView) convertView.findViewById(R.id.iv_level);
            // 关注状态
            holder.ivFollow = (ImageView) convertView.findViewById(R.id.iv_follow);

            holder.tvOwner = (TextView) convertView.findViewById(R.id.tv_owner);
            // 动态
            holder.tvTrackInfo = (TextView) convertView.findViewById(R.id.tv_trackInfo);
            holder.tvPushContent = (TextView) convertView.findViewById(R.id.tv_push_content);
            holder.llytMore = (LinearLayout) convertView.findViewById(R.id.llyt_more);
            holder.tvBusinessCount = (TextView) convertView.findViewById(R.id.tv_business_count);
            holder.tvContactsCount = (TextView) convertView.findViewById(R.id.tv_contacts_count);
            holder.tvCommuCount = (TextView) convertView.findViewById(R.id.tv_commu_count);
            holder.tvBusinessSale = (TextView) convertView.findViewById(R.id.tv_business_sale);
            // 数据整体
            holder.llytItemData = (LinearLayout) convertView.findViewById(R.id.llyt_item_data);
            holder.llytBusinessCount = (LinearLayout) convertView.findViewById(R.id.llyt_business_count);
            holder.llytContactsCount = (LinearLayout) convertView.findViewById(R.id.llyt_contacts_count);
            // 标签容器
            holder.tagContainer = (AutoChangeLinearlayout) convertView.findViewById(R.id.tag_container);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The position indexes mData directly. Outside placeholder mode, getCount equals mData's
        // size, so the index stays in range.
        final CusListEnt cusEnt = mData.get(position);
        //获取客户类型
        int customerType = cusEnt.getCustomerType();
        // Type 0 is a company: company name and job are hidden, and the business and contact
        // counts are shown. Every other value gets the reverse.
        holder.tvCompanyName.setVisibility(customerType == 0 ? View.GONE:View.VISIBLE);
        holder.tvJob.setVisibility(customerType == 0 ? View.GONE:View.VISIBLE);
        //仅公司显示
        holder.llytBusinessCount.setVisibility(customerType == 0 ? View.VISIBLE:View.GONE);
        holder.llytContactsCount.setVisibility(customerType == 0 ? View.VISIBLE:View.GONE);
        // 填充数据
        holder.ivAnnv.setVisibility(1 == cusEnt.getAnnv() ? View.VISIBLE:View.GONE);
        holder.ivBirthday.setVisibility(1 == cusEnt.getBirthday() ? View.VISIBLE:View.GONE);
        holder.ivFollow.setVisibility(1 == cusEnt.getlIsFollow()?View.VISIBLE:View.GONE);
        //仅显示卡片视图的时候才有更多信息显示（商机数、通信数等）
        holder.llytMore.setVisibility(isCardView?View.VISIBLE:View.GONE);

        int level = cusEnt.getLImportantLevel(); // 0无等级， 1:vip,2:key
        // Level 1 shows crm_vip_icon and level 2 shows crm_key_icon. Any other value, such as 0 or
        // 3, hides the badge.
        if(1 == level) {
            holder.ivLevel.setVisibility(View.VISIBLE);
            holder.ivLevel.setImageResource(R.drawable.crm_vip_icon);
        } else if(2 == level) {
            holder.ivLevel.setVisibility(View.VISIBLE);
            holder.ivLevel.setImageResource(R.drawable.crm_key_icon);
        } else {
            holder.ivLevel.setVisibility(View.GONE);
        }

        // The avatar loads from the head picture with the company or personal image option, chosen
        // by the same type 0 test.
        ImagesLoader.getInstance(mContext).displayImage(cusEnt.getsHeadPic(), holder.rivCusAvatar, customerType == 0 ? ImageUtils.companyImageOption: ImageUtils.personalImageOption);
        holder.tvCusName.setText(cusEnt.getCustomerName());
        holder.tvCompanyName.setText(cusEnt.getBelongCustomerName());
        // A non-empty job is prefixed with " | " to follow the company name. An empty job yields
        // empty text, with no stray separator.
        holder.tvJob.setText(Utils.notEmpty(cusEnt.getJob()) ? " | "+ cusEnt.getJob():"");
        // The numeric owner id is turned into a string by concatenation to compare it with the
        // current person's id. On a match the label shows "我", and otherwise it shows the owner's
        // name.
        if(CloudPersonInfoBz.getPersonId().equals(cusEnt.getLOwnerPesonId() + "")) {
            holder.tvOwner.setText("我");
        } else {
            holder.tvOwner.setText(cusEnt.getSOwnerPesonName());
        }

        // The tip line appears only when there is tip text, and it is hidden otherwise so that a
        // reused row does not keep an old tip.
        if(Utils.notEmpty(cusEnt.getTipStr())) {
            holder.tvPushContent.setVisibility(View.VISIBLE);
            holder.tvPushContent.setText(cusEnt.getTipStr());
        } else {
            holder.tvPushContent.setVisibility(View.GONE);
        }
        holder.tvTrackInfo.setText(cusEnt.getTrackInfo());
        // Concatenating with "" passes a string, because setText(int) would read the number as a
        // resource id.
        holder.tvBusinessCount.setText(""+cusEnt.getlBussinessCount());
        holder.tvContactsCount.setText("" + cusEnt.getlLinkManCount());
        holder.tvCommuCount.setText("" + cusEnt.getlCommCount());
        holder.tvBusinessSale.setText("" + cusEnt.getLBussinessSaleSum());
        // The tag views are removed first, because a recycled container still holds the tags of
        // the previous row.
        holder.tagContainer.removeAllViews();
        if (Utils.notEmpty(cusEnt.getSTag())) {
            // 标签
            holder.tagContainer.setVisibility(View.VISIBLE);
            // sTag is comma-separated, so "a,b" becomes two tags.
            holder.tagContainer.setContentList(Arrays.asList(cusEnt.getSTag().split(",")), null, 100);
        } else {
            holder.tagContainer.setVisibility(View.GONE);
        }

        // item背景色
        holder.llytItemData.setBackgroundResource(cusEnt.isPush() ? R.drawable.bg_cus_push_list_item:R.drawable.bg_cus_list_item);
        // setBackgroundResource can replace the view's padding with the drawable's padding, so the
        // 10dp padding is set again after it.
        int padding = Utils.dip2px(mContext, 10);
        holder.llytItemData.setPadding(padding, padding, padding, padding);
        //为易于楼下点击监听使用
        final int cusType = cusEnt.getCustomerType();
        //长按显示客户操作弹出层
        holder.llytItemData.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //如果接口为null，不显示。
                if(mCustomerOperationPop.getOnBtnClickListener() != null) {
                    // show is called only when a listener exists, and returning true consumes the
                    // long press.
                    mCustomerOperationPop.show(v, cusEnt, false);
                    return true;
                }
                // Without a listener the long press stays unconsumed, so releasing it can also
                // trigger the click listener below.
                return false;
            }
        });
        //点击进入客户详情
        holder.llytItemData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0-公司
                if(cusType == 0) {
                    IntentHelp.toDetailCompanyActivity(mContext, cusEnt.getCustomerId(), null);
                } else {
                    IntentHelp.toDetailPersonalActivity(mContext, cusEnt.getCustomerId(), null);
                }
                // After the detail screen is started, a pushed customer also triggers a broadcast
                // with type 6 and the customer id, so any receiver registered for that action
                // learns which pushed customer was tapped.
                if(cusEnt.isPush()) {
                    Intent intent = new Intent("com.crm.customerChangeAction");
                    intent.putExtra("type",6);
                    intent.putExtra("customerId",cusEnt.getCustomerId());
                    mContext.sendBroadcast(intent);
                }
            }
        });

        return convertView;
    }
    /**
     * One holder per inflated row, stored as the row's tag so that the findViewById lookups run
     * only once.
     */
    private class ViewHolder {
        private RoundImageView rivCusAvatar;// 头像
        private TextView tvCusName; // 客户名
        private TextView tvCompanyName; // 公司名称
        private TextView tvJob; // 职位
        private ImageView ivAnnv; // 纪念日
        private ImageView ivBirthday; // 生日
        private ImageView ivLevel; // 等级
        private ImageView ivFollow; // 是否关注客户
        private AutoChangeLinearlayout tagContainer; // 标签列表
        private TextView tvOwner; // 负责人
        private TextView tvPushContent; // 推送
        private TextView tvTrackInfo; // 客户动态
        private LinearLayout llytMore; // 点击更多后显示（商机数、联系人等）
        private TextView tvBusinessCount; // 商机数
        private TextView tvContactsCount; // 联系人
        private TextView tvCommuCount;  // 通信（跟进）
        private TextView tvBusinessSale;  // 商机销售额
        private LinearLayout llytBusinessCount;
        private LinearLayout llytContactsCount;
        private LinearLayout llytItemData;

    }

    /**
     * The listener is stored on the shared popup, so it applies to every row, including rows
     * already bound. Until it is set, long presses show nothing.
     */
    public void setOnOperationClickListener(CustomerOperationPop.OnBtnClickListener listener) {
        mCustomerOperationPop.setOnBtnClickListener(listener);
    }
}
