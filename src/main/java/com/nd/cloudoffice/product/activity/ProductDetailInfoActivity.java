/*
 * Shows one product's details, fetched by id, in four card sections plus tags and thumbnails, and
 * lets the user edit or delete the product. onCreate registers the loading dialog. Then initParams
 * builds the main-thread Handler and the local broadcast receiver, initViews binds the views and
 * starts the first fetch, and initEvents wires clicks and registers the receiver. Network calls
 * run on NDApp.threadPool and report back only through Handler messages, so view updates happen in
 * handleMessage. A local "com.contract.productChangeAction" broadcast with type 10001 triggers a
 * refetch, and a successful delete sends type 10004 on the same action before the screen finishes.
 */
package com.nd.cloudoffice.product.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.utils.DensityUtil;
import com.nd.cloudoffice.library.ui.window.BaseDialog;
import com.nd.cloudoffice.library.ui.window.LoadingDialog;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.adapter.ShowTextByGridAdapter;
import com.nd.cloudoffice.product.adapter.ShowTextByGridDecoration;
import com.nd.cloudoffice.product.bz.ProductDetailBz;
import com.nd.cloudoffice.product.entity.ProAttachBean;
import com.nd.cloudoffice.product.entity.ProBaseResp;
import com.nd.cloudoffice.product.entity.ProDetailBean;
import com.nd.cloudoffice.product.entity.ProDetailResp;
import com.nd.cloudoffice.product.entity.TextTitleContentInfo;
import com.nd.cloudoffice.product.utils.EllipsisTextWindowUtil;
import com.nd.cloudoffice.product.utils.StringUtil;
import com.nd.cloudoffice.product.widget.ExpandableTagLayout;
import com.nd.cloudoffice.product.widget.MaterialThumbnailPager;
import com.nd.cloudoffice.product.widget.Tag.TagEntity;

import http.HTTPException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProductDetailInfoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * loadDataToView sets this to VISIBLE after filling every card, and only if it is not already
     * visible.
     */
    private LinearLayout mDetailMaterialLayout;    //产品物料详情父布局

    private ImageView mLeftBtn;                 //标题左侧按钮
    /**
     * initViews disables this edit button and the first successful loadDataToView enables it, so
     * editing cannot start before data arrives.
     */
    private TextView mRightBtn;               //标题右侧编辑按钮
    private TextView mTitleText;              //标题的文字内容

    private MaterialThumbnailPager mThumbnailListLayout; //物料缩略图展示布局
    private ExpandableTagLayout mProductTagLayout; //标签显示布局

    private ImageView mBasicEditImage;        //基本信息的编辑
    private TextView mProductNameText;        //产品名称
    private RecyclerView mBasicGridTextRecycler;  //gridRecyclerView View用来显示基本信息的标题和内容

    private ImageView mDetailEditImage;        //产品详情的编辑
    private TextView mDescriptionText;        //描述
    private TextView mMaintenanceText;        //维护信息
    private TextView mProductNoteText22;        //备注
    private RecyclerView mDetailGridTextRecycler; //产品详情的GridRecyclerView

    private ImageView mBusinessEditImage;                 //业务信息的编辑
    private RecyclerView mBusinessGridTextRecycler;   //产品业务信息的GridRecyclerView

    private TextView mLastModifyDateText;   //最近修改时间
    private TextView mLastModifyPersonText; //最近修改人
    private TextView mCreateDateText;       //创建时间
    private TextView mCreatePersonText;     //创建人
    private TextView mDeleteProductBtn;     //删除产品

    /**
     * Set to this in initParams; the helpers that need a Context use it, so initParams must run
     * before initViews.
     */
    private Context mContext;
    /**
     * Created in initParams on the thread running onCreate, the main thread, so handleMessage runs
     * there and can touch views; worker threads only post messages to it.
     */
    private Handler mHandler;
    /**
     * Registered with LocalBroadcastManager in initEvents and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver;

    /**
     * Read from the "productId" extra, defaulting to 0 when absent, and reused unchanged for every
     * fetch and for the delete call.
     */
    private long mProductId;
    /**
     * Assigned only in initDetailInfoCard on each successful load; the edit clicks pass it to
     * ProductAddActivity and do nothing while Helper.isNotEmpty rejects it.
     */
    private ProDetailBean mDetailBean;
    /**
     * Message codes sent from worker threads to mHandler; msg.obj carries a ProDetailBean for
     * COMPLETE and an error string for DETAIL_FAILED and DELETE_FAILURE.
     */
    private static final int PRODUCT_DETAIL_COMPLETE = 220220;  //获取产品数据成功
    private static final int PRODUCT_DETAIL_FAILED = 220221;    //获取产品数据接口返回到错误信息
    private static final int PRODUCT_DETAIL_ABNORMAL = 220222;  //获取产品数据失败信息
    private static final int PRODUCT_DELETE_SUCCESS = 220223;   //删除产品成功
    private static final int PRODUCT_DELETE_FAILURE = 220224;   //删除产品错误

    /**
     * Starts true in initParams and is recomputed from getlDelPri on each load; it is read only to
     * show or hide the delete button.
     */
    private boolean isCreator;//是否为创建人[创建人为true，不为创建人false]

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_info);
        // Registered before initViews because initViews calls getDataFromServer, which shows the
        // loading dialog.
        LoadingDialog.getInstance().registerLoading(this);
        // initParams must come first: getDataFromServer uses mContext, mProductId and mHandler.
        initParams();
        initViews();
        // Runs after initViews because it sets listeners on the views bound there; the receiver is
        // therefore registered after the first fetch has already started.
        initEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registerLoading and registerReceiver calls made in onCreate and initEvents.
        LoadingDialog.getInstance().unregisterLoading();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    private void initParams() {
        mContext = this;
        isCreator = true;

        Intent intent = getIntent();
        if (intent != null) {
            mProductId = intent.getLongExtra("productId", 0);
        }

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every message, including one whose what matches no case, first dismisses the
                // loading dialog.
                LoadingDialog.getInstance().dismiss();
                switch (msg.what) {
                    case PRODUCT_DETAIL_COMPLETE:
                        // msg.obj is the bean from response.getData(), set in getDataFromServer.
                        ProDetailBean detailBean = (ProDetailBean) msg.obj;
                        loadDataToView(detailBean);
                        break;
                    case PRODUCT_DETAIL_FAILED:
                    case PRODUCT_DELETE_FAILURE:
                        // Both failure cases carry the server's error message as msg.obj.
                        String error = (String) msg.obj;
                        ToastHelper.displayToastShort(mContext, error);
                        break;
                    case PRODUCT_DETAIL_ABNORMAL:
                        // No response at all: BaseHelper.hasInternet picks between the
                        // network-anomaly toast while connected and the not-connected toast.
                        if (BaseHelper.hasInternet(mContext)) {
                            ToastHelper.displayToastShort(mContext, getResources().getString(R.string.product_network_anomaly));
                        } else {
                            ToastHelper.displayToastShort(mContext, getResources().getString(R.string.product_network_not_connected));
                        }
                        break;
                    case PRODUCT_DELETE_SUCCESS:
                        // Tells local receivers on productChangeAction that a delete happened, as
                        // type 10004, then closes this screen; this activity's own receiver
                        // ignores 10004 because it handles only 10001.
                        sendBroadcast(10004);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                // Only this action is in the registered filter, so the check matches every
                // broadcast delivered here.
                if (action.equals("com.contract.productChangeAction")) {
                    // A broadcast without a type extra defaults to 10001 and so triggers a
                    // refetch; other types fall to default and are ignored.
                    int type = intent.getIntExtra("type", 10001);
                    switch (type) {
                        case 10001://刷新数据
                            getDataFromServer();
                            break;
                        default:
                            break;
                    }
                }
            }
        };

    }

    private void initViews() {
        mLeftBtn = (ImageView) findViewById(R.id.iv_left);
        mRightBtn = (TextView) findViewById(R.id.tv_right);
        mTitleText = (TextView) findViewById(R.id.tv_middle_title);
        mTitleText.setText(getString(R.string.product_detail_material_title));
        mRightBtn.setText(getString(R.string.product_edit));
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setEnabled(false);//置灰状态

        //物料详情父布局
        mDetailMaterialLayout = (LinearLayout) findViewById(R.id.layout_product_detail_material);

        //物料标签
        mProductTagLayout = (ExpandableTagLayout) findViewById(R.id.layout_product_tag);

        //基本信息
        mBasicEditImage = (ImageView) findViewById(R.id.iv_basic_info_edit);
        mProductNameText = (TextView) findViewById(R.id.tv_product_name);
        mBasicGridTextRecycler = (RecyclerView) findViewById(R.id.rv_grid_text_basic);
        mThumbnailListLayout = (MaterialThumbnailPager) findViewById(R.id.layout_thumbnail_list);
        // Each of the three grid cards gets the same two-column setup with an empty adapter that
        // later loads refill.
        initGridTextAdapter(mBasicGridTextRecycler);

        //产品详情
        mDetailEditImage = (ImageView) findViewById(R.id.iv_detail_info_edit);//编辑
        mDescriptionText = (TextView) findViewById(R.id.tv_product_description);
        mMaintenanceText = (TextView) findViewById(R.id.tv_product_maintenance);
        mProductNoteText22 = (TextView) findViewById(R.id.tv_product_note);
        mDetailGridTextRecycler = (RecyclerView) findViewById(R.id.rv_grid_text_detail);
        initGridTextAdapter(mDetailGridTextRecycler);

        //业务信息
        mBusinessEditImage = (ImageView) findViewById(R.id.iv_business_info_edit);//编辑
        mBusinessGridTextRecycler = (RecyclerView) findViewById(R.id.rv_grid_text_business);
        initGridTextAdapter(mBusinessGridTextRecycler);

        //系统信息
        mLastModifyDateText = (TextView) findViewById(R.id.tv_last_modify_date_content);
        mLastModifyPersonText = (TextView) findViewById(R.id.tv_last_modify_person_content);
        mCreateDateText = (TextView) findViewById(R.id.tv_create_date_content);
        mCreatePersonText = (TextView) findViewById(R.id.tv_create_person_content);
        mDeleteProductBtn = (TextView) findViewById(R.id.tv_delete_product);
        // Starts the first fetch only after every view is bound, since the handler's result path
        // writes to all of them.
        getDataFromServer();
    }

    /**
     * 从服务器请求产品数据
     */
    private void getDataFromServer() {
        // Shown here and dismissed by mHandler on whichever message the worker posts.
        LoadingDialog.getInstance().showLoading(mContext);
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                ProDetailResp response = null;
                try {
                    // Blocking network call, so it runs on the pool thread rather than the UI
                    // thread.
                    response = ProductDetailBz.getProDetail(mProductId);
                } catch (HTTPException e) {
                    // On an HTTPException, response stays null and the finally block reports
                    // PRODUCT_DETAIL_ABNORMAL.
                    e.printStackTrace();
                } finally {
                    Message msg = new Message();

                    // Code 1 carries the detail bean and code 0 the server's error message; any
                    // other code leaves msg.what at 0, which the handler's default branch ignores
                    // after dismissing the loading dialog.
                    if (response != null) {
                        int code = response.getCode();
                        if (code == 1) {
                            msg.what = PRODUCT_DETAIL_COMPLETE;
                            msg.obj = response.getData();
                        } else if (code == 0) {
                            msg.what = PRODUCT_DETAIL_FAILED;
                            msg.obj = response.getErrorMessage();
                        }

                    } else {
                        msg.what = PRODUCT_DETAIL_ABNORMAL;
                    }
                    // Placed ahead of messages already queued, so the result is handled before
                    // other pending work on the main thread.
                    mHandler.sendMessageAtFrontOfQueue(msg);
                }
            }
        });
    }

    /**
     * 初始化GridTextView的显示和监听事件
     */
    private void initGridTextAdapter(RecyclerView recyclerView) {
        //给RecyclerView添加Adapter，显示模块相关的标题和内容
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The spacing is 10dp converted to pixels for the current screen density, with the same
        // column count of 2 as the layout manager.
        recyclerView.addItemDecoration(new ShowTextByGridDecoration(2, DensityUtil.dip2px(mContext, 10)));
        // Starts with an empty list; refreshGridTextAdapter casts getAdapter() to
        // ShowTextByGridAdapter, so it works only on RecyclerViews set up here.
        recyclerView.setAdapter(new ShowTextByGridAdapter(mContext, new ArrayList<Object>()));
    }

    /**
     * 给View设置数据
     */
    private void loadDataToView(ProDetailBean detailBean) {
        // Recomputed on every load, so a refresh can hide or show the delete button.
        isCreator = detailBean.getlDelPri() != 0; //是否为创建人

        if (!mRightBtn.isEnabled()) {
            mRightBtn.setEnabled(true); //取消置灰状态
        }

        //标签设置
        List<TagEntity> proTags = detailBean.getProTags();
        // Tag names come from each TagEntity's getSdimName, in list order.
        if (proTags != null && proTags.size() > 0) {
            String[] tagArr = new String[proTags.size()];
            for (int i = 0; i < proTags.size(); i++) {
                TagEntity tagEntity = proTags.get(i);
                tagArr[i] = tagEntity.getSdimName();
            }
            mProductTagLayout.initData(tagArr);
            mProductTagLayout.setVisibility(View.VISIBLE);
        } else {
            // The empty array clears tags left from an earlier load before the layout is hidden.
            mProductTagLayout.initData(new String[]{});
            mProductTagLayout.setVisibility(View.GONE);
        }

        //设置基本信息模块的UI显示
        initBasicInfoCard(detailBean);
        //设置产品详情模块的UI显示
        initDetailInfoCard(detailBean);
        //设置业务信息模块的UI显示
        initBusinessInfoCard(detailBean);
        //设置系统信息模块的UI显示
        initSystemInfoCard(detailBean);

        // Delete is offered only when getlDelPri was non-zero for this load.
        if (isCreator) {
            mDeleteProductBtn.setVisibility(View.VISIBLE);
        } else {
            mDeleteProductBtn.setVisibility(View.GONE);
        }

        //设置总布局的显示
        if (mDetailMaterialLayout.getVisibility() != View.VISIBLE) {
            mDetailMaterialLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 更新GridTextView的adapter
     */
    private void refreshGridTextAdapter(RecyclerView gridRecyclerView, List<Object> baseInfoList) {
        // The cast requires the adapter installed by initGridTextAdapter.
        ShowTextByGridAdapter adapter = (ShowTextByGridAdapter) gridRecyclerView.getAdapter();
        // The whole list is replaced rather than edited, so notifyDataSetChanged redraws the
        // entire grid.
        adapter.setDataList(baseInfoList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置基本信息模块UI
     */
    private void initBasicInfoCard(ProDetailBean detailBean) {
        String productName = StringUtil.handleEmptyStr(detailBean.getSproName());
        //产品类别
        String productSortName = StringUtil.handleEmptyStr(detailBean.getSproTypeName());
        //产品类别编号
        String productSortNum = StringUtil.handleEmptyStr(detailBean.getSproTypeNo());
        // Category name and category number are combined through the product_sort_content format
        // string, in that order.
        String productSort = String.format(Locale.getDefault(), getString(R.string.product_sort_content),
                productSortName, productSortNum);
        String productNum = StringUtil.handleEmptyStr(detailBean.getSproNo());
        String productBarCode = StringUtil.handleEmptyStr(detailBean.getSbarCode());
        String productState = StringUtil.handleEmptyStr(detailBean.getSproStatus());

        List<Object> gridList = new ArrayList<>();
        // Rows are added in display order; addTextTitleContentInfo drops any row whose content is
        // empty, so the grid can show fewer than four cells.
        addTextTitleContentInfo(gridList, getString(R.string.product_sort_title), productSort);
        addTextTitleContentInfo(gridList, getString(R.string.product_num), productNum);
        addTextTitleContentInfo(gridList, getString(R.string.product_bar_code), productBarCode);
        addTextTitleContentInfo(gridList, getString(R.string.product_sale_state), productState);

        //产品名称
        mProductNameText.setText(productName);
        refreshGridTextAdapter(mBasicGridTextRecycler, gridList);
        EllipsisTextWindowUtil.initEllipsisTextEvent(mProductNameText);
        //缩略图数据设置
        List<ProAttachBean> images = detailBean.getImages();
        // Thumbnail paths are taken from each attachment's getSpath in order; with no images, an
        // empty list still resets the pager.
        if (images != null && images.size() > 0) {
            List<String> pathList = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                ProAttachBean attachBean = images.get(i);
                String path = attachBean.getSpath();
                pathList.add(path);
            }
            mThumbnailListLayout.setDataToPager(getSupportFragmentManager(), pathList);
        } else {
            mThumbnailListLayout.setDataToPager(getSupportFragmentManager(), new ArrayList<String>());
        }
    }

    /**
     * 设置产品详情模块UI
     */
    private void initDetailInfoCard(ProDetailBean detailBean) {
        // The only assignment of mDetailBean; the edit clicks in onClick read it.
        mDetailBean = detailBean;
        String description = StringUtil.handleEmptyStr(detailBean.getSproDes());
        String maintenance = StringUtil.handleEmptyStr(detailBean.getSkeepRemark());
        String note = StringUtil.handleEmptyStr(detailBean.getSremark());
        String productBrand = StringUtil.handleEmptyStr(detailBean.getSproBrand());
        String productSpecification = StringUtil.handleEmptyStr(detailBean.getSproStandard());
        String productType = StringUtil.handleEmptyStr(detailBean.getSproModel());

        //计算保修期
        long maintenancePeriodSum = detailBean.getLkeepTime();//总月份
        String maintenancePeriod = "";
        if (maintenancePeriodSum > 0) {
            long mMaintenancePeriodYear = maintenancePeriodSum / 12;
            long mMaintenancePeriodMonth = maintenancePeriodSum % 12;
            if (mMaintenancePeriodYear > 0) {
                maintenancePeriod = String.format(Locale.getDefault(),
                        getString(R.string.product_maintenance_period_year), mMaintenancePeriodYear);
            }
            if (mMaintenancePeriodMonth > 0) {
                maintenancePeriod = maintenancePeriod + String.format(Locale.getDefault(),
                        getString(R.string.product_maintenance_period_month), mMaintenancePeriodMonth);
            }
        } else {
            // Totals of zero or less go through the month format with the raw value, for example
            // 0, instead of being left blank.
            maintenancePeriod = String.format(Locale.getDefault(), getString(R.string.product_maintenance_period_month), maintenancePeriodSum);
        }

        List<Object> gridList = new ArrayList<>();
        addTextTitleContentInfo(gridList, getString(R.string.product_brand), productBrand);
        addTextTitleContentInfo(gridList, getString(R.string.product_specification), productSpecification);
        addTextTitleContentInfo(gridList, getString(R.string.product_type), productType);
        addTextTitleContentInfo(gridList, getString(R.string.product_maintenance_period), maintenancePeriod);

        String tempDescription = getString(R.string.product_description);
        String tempMaintenance = getString(R.string.product_maintenance);
        String tempNote = getString(R.string.product_note);

        // Each text is the label followed by the value, and changeTitleTextColor greys just the
        // label's characters.
        mDescriptionText.setText(changeTitleTextColor(tempDescription + description, tempDescription));
        mMaintenanceText.setText(changeTitleTextColor(tempMaintenance + maintenance, tempMaintenance));
        mProductNoteText22.setText(changeTitleTextColor(tempNote + note, tempNote));

        // An empty value hides the view; otherwise setTextAlign may rewrite the text after layout
        // and reapply the label colour.
        if (description.equals("")) {
            mDescriptionText.setVisibility(View.GONE);
        } else {
            mDescriptionText.setVisibility(View.VISIBLE);
            setTextAlign(mDescriptionText, tempDescription);
        }

        if (maintenance.equals("")) {
            mMaintenanceText.setVisibility(View.GONE);
        } else {
            mMaintenanceText.setVisibility(View.VISIBLE);
            setTextAlign(mMaintenanceText, tempMaintenance);
        }
        if (note.equals("")) {
            mProductNoteText22.setVisibility(View.GONE);
        } else {
            mProductNoteText22.setVisibility(View.VISIBLE);
            setTextAlign(mProductNoteText22, tempNote);
        }
        refreshGridTextAdapter(mDetailGridTextRecycler, gridList);

        EllipsisTextWindowUtil.initEllipsisTextEvent(mDescriptionText);
        EllipsisTextWindowUtil.initEllipsisTextEvent(mMaintenanceText);
        EllipsisTextWindowUtil.initEllipsisTextEvent(mProductNoteText22);
    }

    /**
     * 设置业务信息模块UI
     */
    private void initBusinessInfoCard(ProDetailBean detailBean) {
        double priceTag = detailBean.getLpriceTag(); //吊牌价
        double costPrice = detailBean.getLcostPrice(); //成本价
        int minimumDiscount = detailBean.getLdisCountDown(); //最低折扣
        int maximumDiscount = detailBean.getLdisCountUp(); //最高折扣

        // The DecimalFormat pattern is the product_show_money_template resource string, so both
        // prices are formatted by it.
        DecimalFormat df = new DecimalFormat(
                mContext.getResources().getString(R.string.product_show_money_template));

        String sPriceTag = df.format(priceTag);
        String sCostPrice = df.format(costPrice);
        List<Object> gridList = new ArrayList<>();
        addTextTitleContentInfo(gridList, getString(R.string.product_marked_price), sPriceTag);
        addTextTitleContentInfo(gridList, getString(R.string.product_cost_price), sCostPrice);
        // Discounts are written as plain integers, so these two rows are always non-empty and
        // always shown.
        addTextTitleContentInfo(gridList, getString(R.string.product_minimum_discount), String.valueOf(minimumDiscount));
        addTextTitleContentInfo(gridList, getString(R.string.product_maximum_discount), String.valueOf(maximumDiscount));

        refreshGridTextAdapter(mBusinessGridTextRecycler, gridList);
    }

    /**
     * 设置系统信息模块UI
     */
    private void initSystemInfoCard(ProDetailBean detailBean) {
        String createTime = StringUtil.handleEmptyStr(detailBean.getDaddTime());
        String createPersonName = StringUtil.handleEmptyStr(detailBean.getSaddPersonName());
        String lastModifyDate = StringUtil.handleEmptyStr(detailBean.getDeditTime());
        String lastModifyPersonName = StringUtil.handleEmptyStr(detailBean.getSeditPersonName());

        // Server timestamps are parsed with product_server_time_template and reformatted for
        // display with product_date_time_template.
        Date createTimeDate = Helper.string2Date(createTime, getString(R.string.product_server_time_template));
        String createDate = Helper.date2String(createTimeDate, getString(R.string.product_date_time_template));

        Date lastModifyTimeDate = Helper.string2Date(lastModifyDate, getString(R.string.product_server_time_template)); //最近修改时间
        String lastModifyDateStr = Helper.date2String(lastModifyTimeDate, getString(R.string.product_date_time_template));

        mLastModifyDateText.setText(lastModifyDateStr);
        mLastModifyPersonText.setText(lastModifyPersonName);
        mCreateDateText.setText(createDate);
        mCreatePersonText.setText(createPersonName);

        EllipsisTextWindowUtil.initEllipsisTextEvent(mLastModifyDateText);
        EllipsisTextWindowUtil.initEllipsisTextEvent(mLastModifyPersonText);
        EllipsisTextWindowUtil.initEllipsisTextEvent(mCreateDateText);
        EllipsisTextWindowUtil.initEllipsisTextEvent(mCreatePersonText);
    }

    /**
     * 添加内容不为空的标题、内容对象
     */
    private void addTextTitleContentInfo(List<Object> gridList, String title, String content) {
        // content.equals needs a non-null content; callers pass results of
        // StringUtil.handleEmptyStr, String.format, DecimalFormat or String.valueOf.
        if (!content.equals("")) {
            TextTitleContentInfo contentInfo = new TextTitleContentInfo();
            contentInfo.setmTitle(title);
            contentInfo.setmContent(content);
            gridList.add(contentInfo);
        }
    }

    /**
     * 根据换行后的内容，重新将标题字符设置为同一颜色
     */
    private SpannableStringBuilder changeTitleTextColor(String str, String title) {
        //设置字体颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.product_text_light_gray));
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // The span covers offsets 0 up to the title's length, so str must begin with title; a
        // 3-character label greys characters 0 to 2. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted
        // at either edge from taking the colour.
        builder.setSpan(foregroundColorSpan, 0, title.toCharArray().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 对View设置左对齐
     */
    private void setTextAlign(final TextView textView, final String title) {
        // Posted so it runs after the TextView has been laid out, when getLineCount reflects the
        // real wrapping.
        textView.post(new Runnable() {
            @Override
            public void run() {
                // Single-line text is left as set. For wrapped text, the string from
                // StringUtil.autoSplitText replaces it, and the label colour is applied again
                // because the new string carries no spans.
                if (textView.getLineCount() > 1) {
                    String string = StringUtil.autoSplitText(textView);
                    if (!TextUtils.isEmpty(string)) {
                        textView.setText(changeTitleTextColor(string, title));
                    }
                }
            }
        });
    }

    private void initEvents() {
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mProductNameText.setOnClickListener(this);
        mDescriptionText.setOnClickListener(this);
        mMaintenanceText.setOnClickListener(this);
        mProductNoteText22.setOnClickListener(this);

        mBasicEditImage.setOnClickListener(this);
        mDetailEditImage.setOnClickListener(this);
        mBusinessEditImage.setOnClickListener(this);

        mLastModifyDateText.setOnClickListener(this);
        mLastModifyPersonText.setOnClickListener(this);
        mCreateDateText.setOnClickListener(this);
        mCreatePersonText.setOnClickListener(this);
        mDeleteProductBtn.setOnClickListener(this);

        // Registered here, after the first fetch was already started in initViews.
        IntentFilter intentFilter = new IntentFilter("com.contract.productChangeAction");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_right) {
            // Nothing happens until a load has set mDetailBean. The header button opens
            // ProductAddActivity with type 1 and the bean but no tab extra.
            if (Helper.isNotEmpty(mDetailBean)) {
                Intent intent = new Intent(this, ProductAddActivity.class);

                intent.putExtra("type", 1);
                intent.putExtra("addEntity", mDetailBean);
                startActivity(intent);
            }
        } else if (id == R.id.iv_basic_info_edit) {
            if (Helper.isNotEmpty(mDetailBean)) {
                Intent basicIntent = new Intent(this, ProductAddActivity.class);

                basicIntent.putExtra("type", 1);
                // The card edit buttons add a tab index: 0 for basic info, 1 for details, 2 for
                // business info.
                basicIntent.putExtra("tab", 0);
                basicIntent.putExtra("addEntity", mDetailBean);
                startActivity(basicIntent);
            }
        } else if (id == R.id.iv_detail_info_edit) {
            if (Helper.isNotEmpty(mDetailBean)) {
                Intent detailIntent = new Intent(this, ProductAddActivity.class);

                detailIntent.putExtra("type", 1);
                detailIntent.putExtra("tab", 1);
                detailIntent.putExtra("addEntity", mDetailBean);
                startActivity(detailIntent);
            }
        } else if (id == R.id.iv_business_info_edit) {
            if (Helper.isNotEmpty(mDetailBean)) {
                Intent businessIntent = new Intent(this, ProductAddActivity.class);

                businessIntent.putExtra("type", 1);
                businessIntent.putExtra("tab", 2);
                businessIntent.putExtra("addEntity", mDetailBean);
                startActivity(businessIntent);
            }
        } else if (id == R.id.tv_delete_product) {//删除产品
            // Deletion waits for confirmation in the dialog.
            showDeleteWindow();
        } else if (id == R.id.tv_product_name || id == R.id.tv_product_description
                || id == R.id.tv_product_maintenance || id == R.id.tv_last_modify_date_content
                || id == R.id.tv_last_modify_person_content || id == R.id.tv_create_date_content
                || id == R.id.tv_create_person_content || id == R.id.tv_product_note) {
            // Each of these text views opens the full-text window with its own content.
            EllipsisTextWindowUtil.openEllipsisTextWindow(mContext, (TextView) view);
        }
    }

    /**
     * 删除产品的接口
     */
    private void deleteProduct() {
        // Runs the delete call on the pool thread; unlike getDataFromServer, it shows no loading
        // dialog.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                ProBaseResp resp = null;
                try {
                    resp = ProductDetailBz.deletePro(mProductId);
                    // A null response returns early. The finally block then sees resp null and
                    // reports PRODUCT_DETAIL_ABNORMAL.
                    if (resp == null) return;
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {

                    // An HTTPException also leaves resp null, which is reported the same way.
                    if (resp == null) {
                        // Reuses the fetch's network-error message, so a failed delete shows the
                        // same toast as a failed load.
                        mHandler.sendEmptyMessage(PRODUCT_DETAIL_ABNORMAL);
                    } else {
                        // Code 1 finishes the screen via PRODUCT_DELETE_SUCCESS and code 0 shows
                        // the server error; any other code posts nothing.
                        int code = resp.getCode();
                        if (code == 1) {
                            mHandler.sendEmptyMessage(PRODUCT_DELETE_SUCCESS);
                        } else if (code == 0) {
                            Message msg = new Message();
                            msg.what = PRODUCT_DELETE_FAILURE;
                            msg.obj = resp.getErrorMessage();

                            mHandler.sendMessage(msg);
                        }
                    }
                }
            }
        });
    }

    /**
     * 删除产品操作，对话框
     */
    private void showDeleteWindow() {
        BaseDialog.Builder builder = new BaseDialog.Builder(mContext);
        // Only the positive button gets a listener here; the negative one is given just its label
        // and colour.
        final BaseDialog baseDialog = builder.create();
        builder.setMessage(getString(R.string.product_whether_delete));
        builder.setNegativeButton("\u53d6\u6d88", ContextCompat.getColor(mContext,R.color.product_light_blue));
        builder.setPositiveButton("\u786e\u5b9a", ContextCompat.getColor(mContext,R.color.product_light_blue));
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the background delete, then closes the dialog without waiting for the
                // result.
                deleteProduct();
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
    }

    private void sendBroadcast(int type) {
        Intent intent = new Intent();

        intent.setAction("com.contract.productChangeAction");
        intent.putExtra("type", type);
        // LocalBroadcastManager delivers only inside this app's process, to receivers registered
        // with it, such as mReceiver.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
