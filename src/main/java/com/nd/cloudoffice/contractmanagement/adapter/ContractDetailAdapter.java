/*
 * Shows one contract's detail screen in a RecyclerView built from a mixed list of entity objects.
 * getItemViewType picks each row's layout from the runtime class of its item and adds one bottom
 * placeholder row after the last item. onCreateViewHolder inflates that layout and
 * onBindViewHolder fills it. The title row also builds a paged strip of shortcut icons, with a dot
 * that follows ViewPager scrolling. All card, icon, focus and state clicks go to one
 * OnContractDetailClickListener. A scroll listener, added when the adapter is attached, reports
 * toolbar title changes through OnTitleChangedListener as the contract name scrolls out of view or
 * back.
 */
package com.nd.cloudoffice.contractmanagement.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailInfo;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailOthers;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailProduct;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailTitle;
import com.nd.cloudoffice.contractmanagement.entity.ContractLatestTalkRecord;
import com.nd.cloudoffice.contractmanagement.entity.ContractPagerIcon;
import com.nd.cloudoffice.contractmanagement.entity.ContractProductList;
import com.nd.cloudoffice.contractmanagement.entity.ContractTalkRecordContent;
import com.nd.cloudoffice.contractmanagement.holder.ContractDetailInfoHolder;
import com.nd.cloudoffice.contractmanagement.holder.ContractOthersHolder;
import com.nd.cloudoffice.contractmanagement.holder.ContractProductHolder;
import com.nd.cloudoffice.contractmanagement.holder.ContractTalkRecordHolder;
import com.nd.cloudoffice.contractmanagement.holder.ContractTitleRangeHolder;
import com.nd.cloudoffice.contractmanagement.utils.StringUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContractDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     * CONTRACT_DEFAULT covers items of any class not listed. CONTRACT_EMPTY_BOTTOM has no item in
     * the list and is used only for the position one past its end.
     */
    public static final int CONTRACT_DEFAULT = -1;
    public static final int CONTRACT_TITLE_RANGE = 0;
    public static final int CONTRACT_TALK_RECORD = 1;
    public static final int CONTRACT_DETAIL_INFO = 2;
    public static final int CONTRACT_OTHERS = 3;
    public static final int CONTRACT_EMPTY_BOTTOM = 4;//底部占位空View
    public static final int CONTRACT_PRODUCT = 5;//产品清单
    private Context mContext;
    /**
     * Called from onClick and from the pager icon listeners with no null check, so it must be set
     * before the user can click any bound row.
     */
    private OnContractDetailClickListener mDetailClickListener;
    private OnTitleChangedListener mTitleChangedListener;
    /**
     * Heterogeneous items whose classes decide the row types. The list is kept by reference, so
     * changes made through the caller's list show up on the next bind.
     */
    private List<Object> mDataList;
    private LayoutInflater mInflater;
    /**
     * Together with isTitleBottom, records which title was reported last, so onTitleChanged fires
     * once per crossing instead of on every scroll step. After the first report exactly one of the
     * two flags is true.
     */
    private boolean isTitleTop;
    private boolean isTitleBottom;

    /**
     * Receives every click the adapter handles. onItemCardClick and onPagerIconClick get the same
     * numeric ids (1, 3, 4, 5, 6), so a card and its matching icon can be handled the same way.
     */
    public interface OnContractDetailClickListener {
        void onItemCardClick(int viewType);

        void onFocusButtonClick(CheckedTextView checkedTextView, boolean isChecked);

        void onStateButtonClick(TextView statePopView);

        void onPagerIconClick(int iconId);
    }

    /**
     * Receives the heading to show: the contract name once it scrolls past, or a fixed heading
     * when it comes back.
     */
    public interface OnTitleChangedListener {
        void onTitleChanged(String name);
    }

    /**
     * Starts in the "title at top" state, so the first report is the contract name, sent when the
     * title text first scrolls under the top edge.
     */
    public ContractDetailAdapter(Context context, List<Object> dataList) {
        mContext = context;
        mDataList = dataList;
        mInflater = LayoutInflater.from(mContext);
        isTitleTop = true;
        isTitleBottom = false;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Maps each view type to its layout and holder class. The bottom placeholder and unknown types
     * use the bare inner ViewHolder, because onBindViewHolder binds nothing for them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case CONTRACT_TITLE_RANGE:
                View view_title_range = mInflater.inflate(R.layout.item_contract_title_range, parent, false);
                viewHolder = new ContractTitleRangeHolder(view_title_range);
                break;
            case CONTRACT_TALK_RECORD:
                View view_talk_record = mInflater.inflate(R.layout.item_contract_talk_record, parent, false);
                viewHolder = new ContractTalkRecordHolder(view_talk_record);
                break;
            case CONTRACT_DETAIL_INFO:
                View view_detail_info = mInflater.inflate(R.layout.item_contract_detail_info, parent, false);
                viewHolder = new ContractDetailInfoHolder(view_detail_info);
                break;
            case CONTRACT_OTHERS:
                View view_others = mInflater.inflate(R.layout.item_contract_others, parent, false);
                viewHolder = new ContractOthersHolder(view_others);
                break;
            case CONTRACT_EMPTY_BOTTOM:
                View view_empty_bottom = mInflater.inflate(R.layout.item_contract_empty_bottom_btn, parent, false);
                viewHolder = new ViewHolder(view_empty_bottom);
                break;
            case CONTRACT_PRODUCT:
                View view_product = mInflater.inflate(R.layout.item_contract_product, parent, false);
                viewHolder = new ContractProductHolder(view_product);
                break;
            case CONTRACT_DEFAULT:
            default:
                View view_other = mInflater.inflate(R.layout.item_contract_detail_default, parent, false);
                viewHolder = new ViewHolder(view_other);
                break;
        }
        return viewHolder;
    }

    /**
     * Holder for rows that carry no bound data: the bottom placeholder and the default layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Casts both the holder and the item according to getItemViewType. This works only because
     * onCreateViewHolder built the holder for that same type. Every clickable card uses this
     * adapter as its listener, and onClick tells them apart by view id. Placeholder and default
     * rows fall through with nothing bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int msgType = getItemViewType(position);
        if (msgType == CONTRACT_TITLE_RANGE) {
            ContractTitleRangeHolder mTitleRangeHolder = (ContractTitleRangeHolder) holder;
            // The icon list and the pager are rebuilt on every bind of the title row, so a
            // recycled holder never shows stale pages.
            List<ContractPagerIcon> iconList = initIconData();
            initIconViewPager(iconList, mTitleRangeHolder);
            mTitleRangeHolder.contractFocusBtn.setOnClickListener(this);
            mTitleRangeHolder.contractStateChoiceLayout.setOnClickListener(this);
            ContractDetailTitle title = (ContractDetailTitle) mDataList.get(position);
            loadTitleView(mTitleRangeHolder, title);

        } else if (msgType == CONTRACT_TALK_RECORD) {
            ContractTalkRecordHolder talkRecordHolder = (ContractTalkRecordHolder) holder;
            talkRecordHolder.talkRecordCardLayout.setOnClickListener(this);
            final ContractTalkRecordContent talkRecord = (ContractTalkRecordContent) mDataList.get(position);
            loadTalkRecordView(talkRecordHolder, talkRecord);

        } else if (msgType == CONTRACT_DETAIL_INFO) {
            ContractDetailInfoHolder detailInfoHolder = (ContractDetailInfoHolder) holder;
            detailInfoHolder.detailInfoCardLayout.setOnClickListener(this);
            ContractDetailInfo detailInfo = (ContractDetailInfo) mDataList.get(position);
            detailInfoHolder.systemNumText.setText(detailInfo.getmContractSystemNo());
            detailInfoHolder.contractTitleText.setText(detailInfo.getmContractTitle());
            detailInfoHolder.customerNameText.setText(detailInfo.getmContractCustomer());
            detailInfoHolder.contractNumText.setText(detailInfo.getmContractNo());

        } else if (msgType == CONTRACT_PRODUCT) {
            ContractProductHolder productHolder = (ContractProductHolder) holder;
            productHolder.productListCardLayout.setOnClickListener(this);
            ContractDetailProduct contractProduct = (ContractDetailProduct) mDataList.get(position);
            // Count followed by the unit string, e.g. proCount 3 gives "3" plus the item unit.
            String productNum = contractProduct.getProCount() + mContext.getResources().getString(R.string.contract_unit_of_item);
            String productTotalPrice = getFormatPrice(contractProduct.getAllPrice());
            List<ContractProductList> productList = contractProduct.getProductList();
            ContractProductList firstProduct = null;
            ContractProductList secondProduct = null;
            // Only the first two products are previewed. The size checks keep get() inside the
            // list for lists of zero or one entry.
            if (productList.size() > 0) {
                firstProduct = productList.get(0);
            }
            if (productList.size() > 1) {
                secondProduct = productList.get(1);
            }
            String firstProductName = "";
            String firstProductInfo = "";
            String secondProductName = "";
            String secondProductInfo = "";
            // A missing product leaves both its strings empty, which hides its row below.
            if (firstProduct != null) {
                firstProductName = StringUtil.handleEmptyStr(firstProduct.getSproName());
                // Unit price, scaled by getFormatPrice, joined to the quantity with "*". For
                // example, price 12000 and quantity 2 give the ten-thousand-scaled price, then
                // "*2".
                firstProductInfo = getFormatPrice(firstProduct.getDproPrice()) + "*" + firstProduct.getIproNum();
            }
            if (secondProduct != null) {
                secondProductName = StringUtil.handleEmptyStr(secondProduct.getSproName());
                secondProductInfo = getFormatPrice(secondProduct.getDproPrice()) + "*" + secondProduct.getIproNum();
            }
            productHolder.productNumText.setText(productNum);
            productHolder.totalPriceText.setText(productTotalPrice);
            productHolder.firstProductNameText.setText(firstProductName);
            productHolder.firstProductInfoText.setText(firstProductInfo);
            productHolder.secondProductNameText.setText(secondProductName);
            productHolder.secondProductInfoText.setText(secondProductInfo);

            // A row is hidden only when both strings are empty. An existing product's info always
            // contains "*", so its row is always shown. Setting visibility both ways matters
            // because holders are reused.
            productHolder.firstProductLayout.setVisibility("".equals(firstProductName) && "".equals(firstProductInfo) ? View.GONE : View.VISIBLE);
            productHolder.secondProductLayout.setVisibility("".equals(secondProductName) && "".equals(secondProductInfo) ? View.GONE : View.VISIBLE);
            // The "more" arrow depends on the total proCount rather than the list size, and it
            // appears once there are more than the two previewed products.
            productHolder.productMoreImage.setVisibility(contractProduct.getProCount() > 2 ? View.VISIBLE : View.GONE);

        } else if (msgType == CONTRACT_OTHERS) {
            ContractOthersHolder othersHolder = (ContractOthersHolder) holder;
            othersHolder.operationRecordLayoutCard.setOnClickListener(this);
            othersHolder.attachmentLayoutCard.setOnClickListener(this);
            ContractDetailOthers othersData = (ContractDetailOthers) mDataList.get(position);
            // The operation count uses the item unit, while the attachment count below uses the
            // separate number unit.
            othersHolder.operationRecordNumText.setText(othersData.getmOperationCount() + mContext.getResources().getString(R.string.contract_unit_of_item));
            othersHolder.attachmentNumText.setText(othersData.getmAttachmentCount() + mContext.getResources().getString(R.string.contract_unit_of_num));
        }
    }

    /**
     * Scales large amounts before formatting them with the money template. Values of 100000000 or
     * more are divided by 100000000 and get the hundred-million suffix. Values of 10000 or more
     * are divided by 10000 and get the ten-thousand suffix. For example, 250000000 becomes 2.5
     * plus that suffix, 15000 becomes 1.5 plus its suffix, and 9999 is formatted as is. Both
     * thresholds are inclusive, so exactly 10000 shows as 1 with the ten-thousand suffix.
     */
    private String getFormatPrice(double allPrice) {
        DecimalFormat decimalFormat = new DecimalFormat(mContext.getResources().getString(R.string.contract_show_money_template));
        if (allPrice >= 100000000) {
            allPrice = allPrice / 100000000;
            return decimalFormat.format(allPrice) + mContext.getResources().getString(R.string.contract_one_hundred_million);
        } else if (allPrice >= 10000) {
            allPrice = allPrice / 10000;
            return decimalFormat.format(allPrice) + mContext.getResources().getString(R.string.contract_ten_thousand);
        } else {
            return decimalFormat.format(allPrice);
        }
    }

    /**
     * Fills the title row: name, focus state, customer, amount, status, certificate icon, customer
     * link, expiration date with clock tip, and the state-change triangle. Every view gets an
     * explicit value in both branches, because the holder may still show a previous contract.
     */
    private void loadTitleView(ContractTitleRangeHolder holder, final ContractDetailTitle detailTitle) {
        String contractAmount = detailTitle.getmContractAmount();
        int isFocused = detailTitle.getIsFocused();
        int isYellowPage = detailTitle.getIsYellowPage();
        int isAccessClient = detailTitle.getIsAccessClient();
        // An empty amount is shown as zero, so Double.parseDouble below gets a number instead of
        // an empty string.
        if ("".equals(contractAmount)) {
            contractAmount = "0.00";
        }
        DecimalFormat mContractMoneyFormat = new DecimalFormat(mContext.getResources().getString(R.string.contract_show_money_template));
        holder.contractTitleText.setText(detailTitle.getmContractName());
        holder.contractFocusBtn.setChecked(isFocused == 1);
        holder.contractClientText.setText(detailTitle.getmCustomerName());
        holder.contractAmountText.setText(mContractMoneyFormat.format(Double.parseDouble(contractAmount)));
        holder.contractStateChoiceText.setText(detailTitle.getmStatusName());
        // setCompoundDrawables draws a drawable only inside its bounds, so bounds are set to the
        // drawable's minimum size first. The else branch clears the icon left over from an earlier
        // bind.
        if (isYellowPage > 0) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_contract_company_certificate);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.contractClientText.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.contractClientText.setCompoundDrawables(null, null, null, null);
        }
        // Only the value 1 makes the customer name a blue link. Any other value turns clicking off
        // and restores the gray colour for a reused holder.
        if (isAccessClient == 1) {
            holder.contractClientText.setClickable(true);
            holder.contractClientText.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View view) {
                    long customerId = detailTitle.getmCustomerId();
                    // Opens the customer company detail page through AppFactory, with this
                    // contract's customer id appended as a query parameter.
                    AppFactory.instance().goPage(mContext, "cmp://com.nd.cloudoffice.customer/customerCompanyDetailPage?customerId=" + customerId);
                }
            });
            holder.contractClientText.setTextColor(mContext.getResources().getColor(R.color.contract_detail_light_blue));
        } else {
            holder.contractClientText.setClickable(false);

            holder.contractClientText.setTextColor(mContext.getResources().getColor(R.color.contract_detail_dim_gray));
        }

        // The date string is parsed with the server time pattern and shown again with the display
        // date pattern, after the expiration label.
        Date expirationDate = Helper.string2Date(detailTitle.getmContractExpirationDate(), mContext.getResources().getString(R.string.contract_server_time_template));
        holder.contractExpirationDateText.setText(mContext.getResources().getString(R.string.contract_detail_contract_expiration)
                + Helper.date2String(expirationDate, mContext.getResources().getString(R.string.contract_date_template)));
        // Any nonzero end-clock value shows the clock icon. Zero removes it.
        if (detailTitle.getmEndClockTip() == 0) {
            holder.contractExpirationDateText.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_contract_end_clock_tip);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.contractExpirationDateText.setCompoundDrawables(drawable, null, null, null);
        }
        String accessPermission = detailTitle.getmAccessPermission();
        // contains() is a substring match on the permission string. An empty string also shows the
        // triangle.
        if ("".equals(accessPermission) || accessPermission.contains("4002")) {
            holder.contractStateTriangleImage.setVisibility(View.VISIBLE);
        } else {
            holder.contractStateTriangleImage.setVisibility(View.GONE);
        }
        StringUtil.setTextAlign(holder.contractTitleText);
    }

    /**
     * Fills the talk record card from the summary counts and from the latest communication.
     * getLastComm() is dereferenced directly, so every talk record item must carry a latest
     * record.
     */
    private void loadTalkRecordView(ContractTalkRecordHolder holder, ContractTalkRecordContent talkRecord) {
        long count = talkRecord.getCount();
        String personName = StringUtil.handleEmptyStr(talkRecord.getPersonName());
        long meetCnt = talkRecord.getMeetCnt();
        float commRate = talkRecord.getCommRate();
        ContractLatestTalkRecord latestTalk = talkRecord.getLastComm();
        String dcommDate = StringUtil.handleEmptyStr(latestTalk.getDcommDate());
        String scommInterval = StringUtil.handleEmptyStr(latestTalk.getScommInterval());
        String sthemeName = StringUtil.handleEmptyStr(latestTalk.getSthemeName());
        String scommContent = StringUtil.handleEmptyStr(latestTalk.getScommContent());

        // The total count with the item unit appended, e.g. 7 gives "7" plus that unit.
        holder.talkRecordNumText.setText(count + mContext.getResources().getString(R.string.contract_unit_of_item));
        holder.talkRecordNameText.setText(personName);
        holder.talkRecordContentText.setText(sthemeName + "：" + scommContent);
        // Concatenating with "" turns the long into text for setText.
        holder.talkRecordMeetNumText.setText("" + meetCnt);
        holder.talkRecordContactNumText.setText(commRate + mContext.getResources().getString(R.string.contract_unit_of_contact_rate));
        // Shown as month and day, followed by a space and the interval string.
        Date time = Helper.string2Date(dcommDate, mContext.getResources().getString(R.string.contract_server_time_template));
        String timeStr = Helper.date2String(time, mContext.getResources().getString(R.string.contract_month_day_template));
        holder.talkRecordTimeText.setText(timeStr + " " + scommInterval);
        StringUtil.setTextAlign(holder.talkRecordContentText);
    }

    /**
     * Adds one position for the bottom placeholder, but only when there is data. For example, 4
     * items give 5 positions, with position 4 as the placeholder, while an empty list gives 0 rows
     * and no placeholder.
     */
    @Override
    public int getItemCount() {
        int size = mDataList.size();
        if (size > 0) {
            size = size + 1;
        }
        return size;
    }

    /**
     * The placeholder check comes first, because position == size would be out of range for
     * mDataList.get. Items of any other class map to CONTRACT_DEFAULT, which binds nothing.
     */
    @Override
    public int getItemViewType(int position) {
        int type = CONTRACT_DEFAULT;
        if (position == mDataList.size()) {
            type = CONTRACT_EMPTY_BOTTOM;
        } else {
            Object object = mDataList.get(position);
            if (object instanceof ContractDetailTitle) {
                type = CONTRACT_TITLE_RANGE;
            } else if (object instanceof ContractTalkRecordContent) {
                type = CONTRACT_TALK_RECORD;
            } else if (object instanceof ContractDetailInfo) {
                type = CONTRACT_DETAIL_INFO;
            } else if (object instanceof ContractDetailOthers) {
                type = CONTRACT_OTHERS;
            } else if (object instanceof ContractDetailProduct) {
                type = CONTRACT_PRODUCT;
            } else {
                type = CONTRACT_DEFAULT;
            }
        }
        return type;
    }

    /**
     * Routes clicks by view id. The talk record card sends 4, detail info sends 1, operation
     * record sends 6, attachment sends 5 and product list sends 3.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // card clicks report the same ids as the pager icons
        if (viewId == R.id.layout_talk_record_card) {
            mDetailClickListener.onItemCardClick(4);
        } else if (viewId == R.id.layout_detail_info_card) {
            mDetailClickListener.onItemCardClick(1);
        } else if (viewId == R.id.layout_operation_record_card) {
            mDetailClickListener.onItemCardClick(6);
        } else if (viewId == R.id.layout_attachment_card) {
            mDetailClickListener.onItemCardClick(5);
        } else if (viewId == R.id.layout_product_list_card) {
            mDetailClickListener.onItemCardClick(3);
        } else if (viewId == R.id.ctv_contract_is_focus) {
            // Passes the state the focus button shows right now, as set by loadTitleView, together
            // with the view itself so the listener can update it.
            CheckedTextView checkedTextView = (CheckedTextView) view;
            mDetailClickListener.onFocusButtonClick(checkedTextView, checkedTextView.isChecked());
        } else if (viewId == R.id.layout_contract_state_choice) {
            // The state label is taken as the layout's first child, so the layout must keep that
            // TextView at index 0.
            LinearLayout layout = (LinearLayout) view;
            TextView contractStateText = (TextView) layout.getChildAt(0);
            mDetailClickListener.onStateButtonClick(contractStateText);
        }
    }

    /**
     * Read when each click happens, so replacing it affects rows that are already bound as well.
     */
    public void setOnContractDetailClickListener(OnContractDetailClickListener contractDetailClickListener) {
        mDetailClickListener = contractDetailClickListener;
    }

    /**
     * May be left null. The scroll listener checks for null before calling it.
     */
    public void setOnTitleChangedListener(OnTitleChangedListener titleChangedListener) {
        mTitleChangedListener = titleChangedListener;
    }

    /**
     * Builds five icons in a fixed order with ids 1, 3, 4, 5 and 6, the same numbers onClick sends
     * for the matching cards. The list order decides which page and slot each icon fills in
     * initIconViewPager.
     */
    private List<ContractPagerIcon> initIconData() {
        List<ContractPagerIcon> mIconData = new ArrayList<>();
        ContractPagerIcon info = new ContractPagerIcon();
        info.setmIconId(1);
        info.setmIconResourceId(R.drawable.ic_contract_detail_info);
        info.setmIconContent(mContext.getResources().getString(R.string.contract_detail_detail_info));
        ContractPagerIcon product = new ContractPagerIcon();
        product.setmIconId(3);
        product.setmIconResourceId(R.drawable.ic_contract_product);
        product.setmIconContent(mContext.getResources().getString(R.string.contract_detail_product));
        ContractPagerIcon talkRecord = new ContractPagerIcon();
        talkRecord.setmIconId(4);
        talkRecord.setmIconResourceId(R.drawable.ic_contract_talk_record);
        talkRecord.setmIconContent(mContext.getResources().getString(R.string.contract_detail_talk_record));
        ContractPagerIcon attachment = new ContractPagerIcon();
        attachment.setmIconId(5);
        attachment.setmIconResourceId(R.drawable.ic_contract_attachment);
        attachment.setmIconContent(mContext.getResources().getString(R.string.contract_detail_attachment));
        ContractPagerIcon operationRecord = new ContractPagerIcon();
        operationRecord.setmIconId(6);
        operationRecord.setmIconResourceId(R.drawable.ic_contract_operation_record);
        operationRecord.setmIconContent(mContext.getResources().getString(R.string.contract_detail_operation_record));

        mIconData.add(info);
        mIconData.add(product);
        mIconData.add(talkRecord);
        mIconData.add(attachment);
        mIconData.add(operationRecord);
        return mIconData;
    }

    /**
     * Runs on every title bind. It clears the old dots and moves the sliding dot back to the
     * start, splits the icons into pages of four, sizes the pager to its tallest page, and
     * connects the dot to page scrolling.
     */
    private void initIconViewPager(final List<ContractPagerIcon> iconData, final ContractTitleRangeHolder holder) {
        //加载之前清除点
        holder.mIconPointLayout.removeAllViews();
        //初始化移动点位置
        RelativeLayout.LayoutParams movePointParams = (RelativeLayout.LayoutParams) holder.mMovePoint.getLayoutParams();
        // A zero margin puts the sliding dot back over the first dot, whatever page a reused
        // holder was left on.
        movePointParams.leftMargin = 0;
        holder.mMovePoint.setLayoutParams(movePointParams);

        List<View> viewList = new ArrayList<>();
        // Dividing by 4.0 keeps the fraction for ceil. Five icons give ceil(1.25) = 2 pages and 2
        // dots, where integer division would give 1.
        double pageCount = Math.ceil(iconData.size() / 4.0);
        for (int i = 0; i < pageCount; i++) {
            View pageView = LayoutInflater.from(mContext).inflate(R.layout.item_contract_detail_view_page, null, false);
            viewList.add(pageView);
            addPoint(holder.mIconPointLayout, i);
        }
        // With a single page there is nothing to indicate, so the whole dot area is hidden.
        if (viewList.size() < 2) {
            holder.mMovePointLayout.setVisibility(View.GONE);
        } else {
            holder.mMovePointLayout.setVisibility(View.VISIBLE);
        }
        // Icon i goes to page i / 4, slot i % 4. With five icons, icons 0 to 3 fill page 0 and
        // icon 4 fills the first slot of page 1. Slots with no icon are not touched.
        for (int i = 0; i < iconData.size(); i++) {
            switch (i % 4) {
                case 0:
                    setIconResource(viewList.get(i / 4), R.id.tv_first_icon, iconData.get(i));
                    break;
                case 1:
                    setIconResource(viewList.get(i / 4), R.id.tv_second_icon, iconData.get(i));
                    break;
                case 2:
                    setIconResource(viewList.get(i / 4), R.id.tv_third_icon, iconData.get(i));
                    break;
                case 3:
                    setIconResource(viewList.get(i / 4), R.id.tv_fourth_icon, iconData.get(i));
                    break;
            }
        }

        //设置ViewPager的高度取决于最高的View
        int maxHeight = 0;
        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            // measure(0, 0) passes UNSPECIFIED specs for both dimensions, which gives each
            // detached page its natural height.
            view.measure(0, 0);
            int iconHeight = view.getMeasuredHeight();
            if (maxHeight < iconHeight) {
                maxHeight = iconHeight;
            }
        }
        //修改ViewPager的高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mViewPager.getLayoutParams();
        // Sets the pager's height explicitly to the tallest page, since a ViewPager does not size
        // itself to its pages.
        layoutParams.height = maxHeight;
        holder.mViewPager.setLayoutParams(layoutParams);

        IconPagerAdapter pagerAdapter = new IconPagerAdapter(viewList);
        holder.mViewPager.setAdapter(pagerAdapter);
        // setOnPageChangeListener replaces any earlier listener, so rebinding the same holder does
        // not stack listeners.
        holder.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
                //整个移动的距离为两个点之间的左边距的差值 * （position + positionOffset）
                holder.mIconPointLayout.post(new Runnable() {//防止第一个点获得的未成功导致空指针
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        //获取前两个点的左边距
                        View pointLineFirst = holder.mIconPointLayout.getChildAt(0);
                        // The gap between the first two dots' left edges is the distance for one
                        // page. With dots at 0 and 60 px, position 0 and offset 0.5 give a margin
                        // of 30 px.
                        View pointLineSecond = holder.mIconPointLayout.getChildAt(1);
                        // With one page there is no second dot, so the sliding dot stays where it
                        // is.
                        if (pointLineFirst == null || pointLineSecond == null) {
                            return;
                        }
                        float leftMarginDistance = pointLineSecond.getLeft() - pointLineFirst.getLeft();
                        //每次滑动的距离
                        float pointLength = leftMarginDistance * (position + positionOffset);
                        //重新设置位置
                        RelativeLayout.LayoutParams movePointParams = (RelativeLayout.LayoutParams) holder.mMovePoint.getLayoutParams();
                        // Rounds the fractional offset to whole pixels for the margin.
                        movePointParams.leftMargin = Math.round(pointLength);
                        holder.mMovePoint.setLayoutParams(movePointParams);

                    }
                });
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Inflates against the parent without attaching, so the dot gets LinearLayout.LayoutParams
     * that can be edited before addView. Every dot after the first gets a left margin of 45 raw
     * pixels, which sets the spacing the scroll listener measures.
     */
    private void addPoint(ViewGroup pointLayout, int index) {
        ImageView point = (ImageView) mInflater.inflate(R.layout.item_contract_page_point_gray, pointLayout, false);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) point.getLayoutParams();
        if (index != 0) {
            layoutParams.leftMargin = 45;
        }
        point.setLayoutParams(layoutParams);
        pointLayout.addView(point);
    }

    /**
     * Fills one icon slot with its label and top drawable, makes it visible, and reports the
     * icon's id when clicked. The drawable needs bounds for setCompoundDrawables to draw it.
     */
    private void setIconResource(View parent, int iconId, final ContractPagerIcon iconData) {
        TextView iconText = (TextView) parent.findViewById(iconId);
        iconText.setText(iconData.getmIconContent());
        Drawable drawable = ContextCompat.getDrawable(mContext, iconData.getmIconResourceId());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        iconText.setCompoundDrawables(null, drawable, null, null);
        iconText.setVisibility(View.VISIBLE);
        iconText.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                mDetailClickListener.onPagerIconClick(iconData.getmIconId());
            }
        });
    }

    /**
     * Adds a listener that compares the distance scrolled with the bottom of the contract title
     * text in row 0, and switches the toolbar heading when it crosses.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Acts only while row 0 is laid out. The cast assumes row 0 is always the title
                // item.
                View view = layoutManager.findViewByPosition(0);
                if (view != null) {
                    final ContractTitleRangeHolder holder = (ContractTitleRangeHolder) recyclerView.getChildViewHolder(view);
                    int valueBottom = holder.contractTitleText.getBottom();
                    int scrollDistance = getScrollDistance(recyclerView);
                    // The flags turn each crossing into one callback. With the title bottom at 120
                    // px, scrolling to 130 px reports the contract name once, and scrolling back
                    // to 100 px reports the fixed heading once.
                    if (scrollDistance <= valueBottom && !isTitleTop) {
                        isTitleTop = true;
                        isTitleBottom = false;
                        if (mTitleChangedListener != null) {
                            String currentTitle = "合同详情";
                            mTitleChangedListener.onTitleChanged(currentTitle);
                        }
                    }
                    if (scrollDistance >= valueBottom && !isTitleBottom) {
                        isTitleTop = false;
                        isTitleBottom = true;
                        if (mTitleChangedListener != null) {
                            String nextTitle = holder.contractTitleText.getText().toString();
                            mTitleChangedListener.onTitleChanged(nextTitle);
                        }


                    }
                }
            }
        });
    }

    /**
     * Estimates the scrolled distance by assuming each row above the first visible one is as tall
     * as the current first child. The estimate is height * (firstVisible + 1) minus that child's
     * decorated bottom. It is exact when row 0 is first visible: for example, height 400 and
     * bottom 280 give 120 px scrolled.
     */
    private int getScrollDistance(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();

        View view = recyclerView.getChildAt(0);
        int height = view.getHeight();    //获得元素的高度

        int curBottom = layoutManager.getDecoratedBottom(view);   //获得下边界
        int total = height * (firstVisible + 1);   //占用的高度
        return total - curBottom;

    }

    /**
     * Replaces only the reference and does not notify the RecyclerView, so the caller must notify
     * the adapter before new rows appear.
     */
    public void setDataList(List<Object> mDataList) {
        this.mDataList = mDataList;
    }

    /**
     * Returns the list the adapter holds, so changes made through it affect the rows the next time
     * they bind.
     */
    public List<Object> getDataList() {
        return mDataList;
    }
}
