/*
 * Binds detail rows into one of two layouts, chosen by each item's flag: a one-line text with a
 * left compound icon, or a two-line customer row with a separate ImageView. After layout, a row
 * becomes clickable only if its last line is ellipsized, or, for customer rows, if access
 * permission is 1; in the permission case the click opens the customer company detail page through
 * AppFactory. All other clicks reach this adapter's onClick, which shows a BusDetailPopText popup
 * with the full text over the tapped row. The list is held by reference, and setDataList swaps it.
 */
package com.nd.cloudoffice.contractmanagement.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.entity.BaseDetailInfoText;
import com.nd.cloudoffice.contractmanagement.entity.DetailInfoCustomerText;
import com.nd.cloudoffice.contractmanagement.widget.BusDetailPopText;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

/**
 * 合同详情信息的适配器
 */

public class ContractDetailInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Negative values cannot clash with the 0 returned by super.getItemViewType for any other
     * flag.
     */
    private static final int SHOW_INFO_ONE = -1;    //TextView最多显示一行
    private static final int SHOW_INFO_TWO = -2;    //TextView最多显示两行

    private List<BaseDetailInfoText> mDataList;
    private LayoutInflater mInflater;
    private Context mContext;

    public ContractDetailInfoAdapter(Context context, List<BaseDetailInfoText> dataList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDataList = dataList;
    }

    public List<BaseDetailInfoText> getDataList() {
        return mDataList;
    }

    public void setDataList(List<BaseDetailInfoText> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Every viewType other than SHOW_INFO_TWO, including 0, gets the one-line layout.
        if (viewType == SHOW_INFO_TWO) {
            View mRootView = mInflater.inflate(R.layout.item_detail_info_two, parent, false);
            holder = new DetailInfoTwoHolder(mRootView);
        } else {
            View mRootView = mInflater.inflate(R.layout.item_detail_info_one, parent, false);
            holder = new DetailInfoOneHolder(mRootView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailInfoTwoHolder) {
            // The cast requires that items with flag -2 are DetailInfoCustomerText instances.
            final DetailInfoCustomerText detailInfoText = (DetailInfoCustomerText) mDataList.get(position);

            DetailInfoTwoHolder tempHolder = (DetailInfoTwoHolder) holder;
            tempHolder.leftImage.setImageResource(detailInfoText.getDrawableId());
            tempHolder.showText.setText(detailInfoText.getShowText());

            // This listener stays only when permission is not 1; packCustomerText replaces it with
            // the detail-page listener when permission is 1.
            tempHolder.showText.setOnClickListener(this);
            packCustomerText(detailInfoText, tempHolder);
        } else {
            BaseDetailInfoText detailInfoText = mDataList.get(position);

            DetailInfoOneHolder tempHolder = (DetailInfoOneHolder) holder;
            Drawable drawable = ContextCompat.getDrawable(mContext, detailInfoText.getDrawableId());
            // setCompoundDrawables does not size the drawable, so its bounds are set here from its
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tempHolder.showText.setCompoundDrawables(drawable, null, null, null);
            tempHolder.showText.setText(detailInfoText.getShowText());

            tempHolder.showText.setOnClickListener(this);

            // Setting the click listener makes the view clickable, and the posted check then
            // narrows that to ellipsized text.
            initEllipsisTextEvent(tempHolder.showText);
        }
    }

    /**
     * 打包客户信息显示内容
     *
     * @param detailInfoTwo
     * @param tempHolder
     */

    private void packCustomerText(DetailInfoCustomerText detailInfoTwo, DetailInfoTwoHolder tempHolder) {
        final DetailInfoCustomerText detailInfoText = detailInfoTwo;
        // The icon is set or cleared in both branches because a recycled holder may still carry
        // the certificate icon.
        if (detailInfoTwo.getYellowPage() > 0) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_contract_company_certificate);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tempHolder.showText.setCompoundDrawables(drawable, null, null, null);
        } else {
            tempHolder.showText.setCompoundDrawables(null, null, null, null);
        }

        // Permission 1 shows the text as a blue link to the customer page, with customerId in the
        // query; any other value shows gray text.
        if (detailInfoTwo.getAccessPermission() == 1) {
            tempHolder.showText.setClickable(true);
            tempHolder.showText.setTextColor(mContext.getResources().getColor(R.color.contract_detail_light_blue));
            tempHolder.showText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long customerId = detailInfoText.getCustomerId();
                    AppFactory.instance().goPage(mContext, "cmp://com.nd.cloudoffice.customer/customerCompanyDetailPage?customerId=" + customerId);
                }
            });
        } else {
            tempHolder.showText.setClickable(false);
            tempHolder.showText.setTextColor(mContext.getResources().getColor(R.color.contract_detail_dim_gray));
            final DetailInfoTwoHolder finalTempHolder = tempHolder;
            // This uses the same last-line ellipsis check as initEllipsisTextEvent; if the layout
            // is null, the row stays non-clickable as set just above.
            tempHolder.showText.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = finalTempHolder.showText.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            // Truncation shows on the last displayed line, so checking that one
                            // line is enough.
                            if (layout.getEllipsisCount(lines - 1) > 0) {
                                finalTempHolder.showText.setClickable(true);
                                return;
                            }
                        }
                        finalTempHolder.showText.setClickable(false);
                    }
                }
            });
        }
    }

    /**
     * 布局完成后，根据文本末行是否被省略设置TextView是否可点击
     *
     * @param textView
     */
    private void initEllipsisTextEvent(final TextView textView) {
        final TextView tv = textView;
        tv.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = tv.getLayout();
                if (layout != null) {
                    int lines = layout.getLineCount();
                    if (lines > 0) {
                        if (layout.getEllipsisCount(lines - 1) > 0) {
                            tv.setClickable(true);
                            return;
                        }
                    }
                    // If the layout is still null, the state set by setOnClickListener stays,
                    // which leaves the view clickable.
                    tv.setClickable(false);
                }
            }
        });
    }

    /**
     * 打开一个PopupWindow窗口
     *
     * @param textView
     */
    private void openEllipsisTextWindow(TextView textView) {
        Drawable[] drawables = textView.getCompoundDrawables();
        int tvWidth = textView.getWidth();
        int tvHeight = textView.getHeight();

        // The popup is shifted right by the icon width plus padding so it lines up with the text.
        // For example, a 48px icon with 8px padding gives an offset of 56 and a width of tvWidth -
        // 56.
        int leftWidth = 0;
        if (drawables[0] != null) {
            leftWidth += drawables[0].getIntrinsicWidth() + textView.getCompoundDrawablePadding();
        }

        BusDetailPopText popText = new BusDetailPopText(mContext);
        LinearLayout contentView = (LinearLayout) popText.getContentView();
        TextView mTextView = (TextView) contentView.findViewById(R.id.tv_pop_text);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
        params.width = tvWidth - leftWidth;
        mTextView.setLayoutParams(params);
        mTextView.setText(textView.getText());
        // The negative y offset of one view height lifts the popup from below the TextView to over
        // it.
        popText.showAsDropDown(textView, leftWidth, -tvHeight);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Flags other than -1 and -2 fall to super, which returns 0 and maps to the one-line
        // layout.
        int flag = mDataList.get(position).getFlag();
        if (flag == SHOW_INFO_ONE) {
            return SHOW_INFO_ONE;
        } else if (flag == SHOW_INFO_TWO) {
            return SHOW_INFO_TWO;
        }

        return super.getItemViewType(position);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The full TextView width is used with no left offset, because the row's main icon sits in
        // a separate ImageView.
        if (id == R.id.tv_show_text_two) {
            TextView textView = (TextView) v;
            //TextView文本内容不会超过两行，所以不用判断是否超过两行
            int tvWidth = textView.getWidth();
            int tvHeight = textView.getHeight();

            BusDetailPopText popText = new BusDetailPopText(mContext);
            LinearLayout contentView = (LinearLayout) popText.getContentView();
            TextView mTextView = (TextView) contentView.findViewById(R.id.tv_pop_text);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
            params.width = tvWidth;
            mTextView.setLayoutParams(params);
            mTextView.setText(textView.getText());
            popText.showAsDropDown(textView, 0, -tvHeight);
        } else if (id == R.id.tv_show_text_one) {
            // One-line rows reach this only while clickable, which means their text was found
            // ellipsized or they had not yet been laid out.
            openEllipsisTextWindow((TextView) v);
        }
    }

    /**
     * TextView能显示一行
     */
    public class DetailInfoOneHolder extends RecyclerView.ViewHolder {
        /**
         * The one-line text; its icon is drawn as a compound drawable in onBindViewHolder.
         */
        TextView showText;

        public DetailInfoOneHolder(View view) {
            super(view);
            this.showText = (TextView) view.findViewById(R.id.tv_show_text_one);
        }
    }

    /**
     * TextView最多显示两行
     */
    public class DetailInfoTwoHolder extends RecyclerView.ViewHolder {
        /**
         * The two-line row keeps its icon in a separate ImageView, so the text itself only carries
         * the optional certificate drawable.
         */
        ImageView leftImage;
        TextView showText;

        public DetailInfoTwoHolder(View view) {
            super(view);
            this.leftImage = (ImageView) view.findViewById(R.id.iv_show_text_two);
            this.showText = (TextView) view.findViewById(R.id.tv_show_text_two);
        }
    }

}
