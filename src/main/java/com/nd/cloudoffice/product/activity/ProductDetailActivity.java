/*
 * Shows one product's detail screen and the actions on it. onCreate reads the product id and a
 * read flag from the launching intent, builds the views, and starts a refresh that fetches the
 * detail on NDApp.threadPool. Each network call (load, follow or unfollow, status change) runs on
 * a pool thread and reports back through one message to mHandler, which updates views on the main
 * thread. The screen talks to other screens by local broadcasts on
 * "com.contract.productChangeAction" with an int "type": it sends 10002, 10003 and 10007, and
 * reacts to 10001 and 10004. initParams must run before initViews, and initViews before
 * initEvents, as onCreate does.
 */
package com.nd.cloudoffice.product.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.utils.DensityUtil;
import com.nd.android.cloudoffice.view.ActionSheetDialog;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloudoffice.library.ui.window.CenterToast;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.adapter.IconPagerAdapter;
import com.nd.cloudoffice.product.adapter.ProductTagAdapter;
import com.nd.cloudoffice.product.adapter.ProductThumbnailAdapter;
import com.nd.cloudoffice.product.bz.ProductDetailBz;
import com.nd.cloudoffice.product.entity.ExtraData;
import com.nd.cloudoffice.product.entity.ProAttachBean;
import com.nd.cloudoffice.product.entity.ProBaseResp;
import com.nd.cloudoffice.product.entity.ProDetailBean;
import com.nd.cloudoffice.product.entity.ProDetailResp;
import com.nd.cloudoffice.product.entity.ProductPagerIcon;
import com.nd.cloudoffice.product.service.ServiceHelper;
import com.nd.cloudoffice.product.utils.JSONHelper;
import com.nd.cloudoffice.product.utils.StringUtil;
import com.nd.cloudoffice.product.widget.ObservableScrollView;
import com.nd.cloudoffice.product.widget.ProductMoreWindow;
import com.nd.cloudoffice.product.widget.Tag.TagCloudLayout;
import com.nd.cloudoffice.product.widget.Tag.TagEntity;
import com.nd.cloudoffice.selectlist.activity.DetailOpRecordActivity;

import http.HTTPException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 产品详情界面
 */
public class ProductDetailActivity extends AppCompatActivity implements ViewPager
        .OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        ObservableScrollView.ScrollViewListener, ProductMoreWindow.OnItemClickListener {

    /**
     * Set to this activity in initParams and used for resources, toasts, inflation and
     * LocalBroadcastManager, so nothing may use it before initParams runs.
     */
    private Context mContext;

    //上下文布局填充器
    private LayoutInflater mInflater;

    //页面初始参数
    private long mProductId;

    /**
     * 是否已读
     */
    private boolean isReaded;

    //标题部分
    /**
     * 标题布局
     */
    private RelativeLayout mTitleLayout;

    /**
     * 左按钮
     */
    private ImageView mLeftBtn;

    /**
     * 右按钮
     */
    private TextView mRightBtn;

    /**
     * 中间标题
     */
    private TextView mTitleText;

    //内容部分
    /**
     * 下拉刷新布局
     */
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * 滚动布局
     */
    private ObservableScrollView mScrollView;

    /**
     * 产品详情内容布局
     */
    private LinearLayout mDetailLayout;

    /**
     * 产品详情名称
     */
    private TextView mProductNameText;

    /**
     * 产品详情关注状态
     */
    private CheckedTextView mFocusStateBtn;

    /**
     * 产品详情分类
     */
    private TextView mCategoryText;

    /**
     * 产品详情编号
     */
    private TextView mProductNoText;

    /**
     * 产品详情标价
     */
    private TextView mMarkedPriceText;

    /**
     * 产品详情状态布局
     */
    private LinearLayout mStateLayout;

    /**
     * 产品详情状态
     */
    private TextView mStateText;

    /**
     * 产品详情标签
     */
    private TagCloudLayout mProductTagLayout;

    /**
     * 产品详情标签适配器
     */
    private ProductTagAdapter mProductTagAdapter;

    /**
     * 上部可切换显示页面
     */
    private ViewPager mIconContentPager;

    /**
     * 标志上部可切换显示页面切换的点
     */
    private LinearLayout mPointViewGroup;

    /**
     * 切换点的外层布局，页面少于两页时隐藏
     */
    private RelativeLayout mTopPointLayout;

    /**
     * 需要移动的点
     */
    private ImageView mMovePoint;

    /**
     * 产品详情的产品缩略图
     */
    private RecyclerView mThumbnailRecycler;

    /**
     * 产品详情产品的适配器
     */
    private ProductThumbnailAdapter mThumbnailAdapter;

    //图标页面的图标编号
    private final int PRODUCT_DETAIL_INFO = 1;

    private final int PRODUCT_ATTACHMENT = 2;

    /**
     * Icon id that initIconClickEvents maps to opening DetailOpRecordActivity.
     */
    private final int PRODUCT_OPERATION_RECORD = 3;

    /**
     * Builds the icons shown in the upper pager, in display order: detail info first, then
     * operation record. With three icons per page, these two fit on one page, so initIconViewPager
     * hides the page-point indicator.
     */
    private List<ProductPagerIcon> initIconData() {
        List<ProductPagerIcon> proPagerIconList = new ArrayList<>();

        ProductPagerIcon productDetailInfo = new ProductPagerIcon();
        productDetailInfo.setmIconId(PRODUCT_DETAIL_INFO);
        productDetailInfo.setmIconResourceId(R.drawable.ic_product_detail_info);
        productDetailInfo.setmIconContent(mContext.getResources().getString(R.string
                .product_detail_material));

        ProductPagerIcon prodectDetailOpRecord = new ProductPagerIcon();
        prodectDetailOpRecord.setmIconId(PRODUCT_OPERATION_RECORD);
        prodectDetailOpRecord.setmIconResourceId(R.drawable.ic_product_detail_operation_record);
        prodectDetailOpRecord.setmIconContent(mContext.getResources().getString(R.string
                .product_operation_record));

        proPagerIconList.add(productDetailInfo);
        proPagerIconList.add(prodectDetailOpRecord);

        return proPagerIconList;
    }

    //档案更多页面的消息码
    /**
     * 消息码：预加载网络未完成
     */
    private final static int PRODUCT_LOAD_NET_INCOMPLETE = 220222;
    /**
     * 消息码：成功加载到档案信息
     */
    private final static int PRODUCT_LOAD_DATA_SUCCESS = 220220;
    /**
     * 消息码：服务器返回失败信息
     */
    private final static int PRODUCT_LOAD_DATA_FROM_SERVER_FAILURE = 220221;

    /**
     * 消息码：产品关注
     */
    private final static int PRODUCT_FOCUS_SUCCESS = 220223;

    /**
     * 消息码：取消关注
     */
    private final static int PRODUCT_NOT_FOCUS_SUCCESS = 220224;

    /**
     * 消息码：关注取消关注失败
     */
    private final static int PRODUCT_FOCUS_ISSUE_FAILURE = 220225;

    /**
     * 消息码：修改状态成功
     */
    private final static int PRODUCT_CHANGE_STATE_SUCCESS = 220226;

    /**
     * 消息码：修改状态失败
     */
    private final static int PRODUCT_CHANGE_STATE_FAILURE = 220227;

    //档案的处理程序
    private Handler mHandler;

    //产品详情对象
    /**
     * 产品详情填充对象
     */
    private ProDetailBean mProDetailBean;

    //广播接收器
    private BroadcastReceiver mReceiver;

    /**
     * Reads the launch extras and creates the main-thread handler and the broadcast receiver that
     * the rest of the screen depends on. A missing extra leaves productId at 0 and isReaded at
     * false.
     */
    private void initParams() {
        mContext = this;
        mInflater = LayoutInflater.from(mContext);

        Intent intent = getIntent();
        if (null != intent) {
            mProductId = intent.getLongExtra("productId", 0);
            isReaded = intent.getBooleanExtra("isReaded", false);
        }

        // The no-argument Handler binds to the looper of the thread that creates it, which is the
        // main thread because this runs from onCreate. That lets pool threads hand results back
        // here so views are only touched on the main thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Every message, including follow and status results, ends the refresh spinner,
                // whether or not this message came from a pull-to-refresh.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }

                switch (msg.what) {
                    case PRODUCT_LOAD_DATA_SUCCESS:
                        // obj is ProDetailResp.getData() as placed by getDataFromServer.
                        ProDetailBean proDetailBean = (ProDetailBean) msg.obj;
                        loadDataToView(proDetailBean);
                        break;
                    // Sent by all three network calls when no response object came back. The toast
                    // tells apart a device that is online but whose request failed from one with
                    // no connection.
                    case PRODUCT_LOAD_NET_INCOMPLETE:
                        if (BaseHelper.hasInternet(mContext)) {
                            ToastHelper.displayToastShort(mContext, getResources().getString(R
                                    .string.product_network_anomaly));

                        } else {
                            ToastHelper.displayToastShort(mContext, getResources().getString(R
                                    .string.product_network_not_connected));
                        }
                        break;
                    case PRODUCT_LOAD_DATA_FROM_SERVER_FAILURE:
                    case PRODUCT_FOCUS_ISSUE_FAILURE:
                    case PRODUCT_CHANGE_STATE_FAILURE:
                        // For these three codes obj is the server's error message string set by
                        // the sender.
                        String errorMsg = (String) msg.obj;
                        ToastHelper.displayToastShort(mContext, errorMsg);
                        break;
                    case PRODUCT_FOCUS_SUCCESS:
                        // The checked state changes only after the server confirms, and onClick
                        // reads it to choose between follow and unfollow, so it always reflects
                        // the last confirmed state.
                        mFocusStateBtn.setChecked(true);
                        // This activity's own receiver also gets type 10002, but it only acts on
                        // 10001 and 10004, so the broadcast does not trigger a reload here.
                        sendBroadcast(10002);
                        CenterToast.getInstance().showCustomTimeToast(mContext, R.drawable
                                        .ic_product_tick,
                                ProductDetailActivity.this.getString(R.string.product_focus_success),
                                4000L);
                        break;
                    case PRODUCT_NOT_FOCUS_SUCCESS:
                        mFocusStateBtn.setChecked(false);
                        sendBroadcast(10002);
                        CenterToast.getInstance().showCustomTimeToast(mContext, R.drawable
                                        .ic_product_tick,
                                ProductDetailActivity.this.getString(R.string
                                        .product_not_focus_success),
                                4000L);
                        break;
                    case PRODUCT_CHANGE_STATE_SUCCESS:
                        // obj is the boxed int state id passed to updateStateToServer. The cached
                        // bean is updated too, so the next status sheet highlights the new state.
                        // State 1 shows the on-sale text and any other id shows the off-shelf
                        // text.
                        int state = (int) msg.obj;
                        mProDetailBean.setLproStatus(state);
                        mStateText.setText((state == 1) ? getString(R.string.product_on_sale) :
                                getString(R.string.product_un_shelve));
                        sendBroadcast(10003);
                        CenterToast.getInstance().showCustomTimeToast(mContext,
                                R.drawable.ic_product_tick, getString
                                        (R.string.product_modify_state_success),
                                4000L);
                        break;
                }
            }
        };

        // Registered in initEvents and unregistered in onDestroy.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.contract.productChangeAction")) {
                    // An intent without "type" defaults to 10001 and so triggers a reload.
                    int type = intent.getIntExtra("type", 10001);
                    switch (type) {
                        case 10001:
                            //刷新详情数据
                            mRefreshLayout.setRefreshing(true);
                            ProductDetailActivity.this.onRefresh();
                            break;
                        case 10004:
                            //关闭页面
                            finish();
                            break;
                    }
                }
            }
        };
    }

    /**
     * Finds the views, sets up empty adapters that loadDataToView fills later, and queues the
     * first load.
     */
    private void initViews() {
        mLeftBtn = (ImageView) findViewById(R.id.iv_left);
        mRightBtn = (TextView) findViewById(R.id.tv_right);
        mTitleText = (TextView) findViewById(R.id.tv_middle_title);
        mTitleLayout = (RelativeLayout) findViewById(R.id.layout_base_title);

        //设置标题内容
        mTitleText.setText(getString(R.string.product_detail));
        //更多图片
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_product_more);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to its own minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mRightBtn.setCompoundDrawables(drawable, null, null, null);
        mRightBtn.setVisibility(View.VISIBLE);
        // Stays disabled until the first successful load, because the more menu passes
        // mProDetailBean on to the edit and copy screens.
        mRightBtn.setEnabled(false);

        //产品详情页面内容部分找控件
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_refresh);
        mRefreshLayout.setColorSchemeResources(R.color.product_light_blue);
        mScrollView = (ObservableScrollView) findViewById(R.id.sv_product_detail);

        mDetailLayout = (LinearLayout) findViewById(R.id.layout_product_detail);
        mProductNameText = (TextView) findViewById(R.id.tv_product_name);
        mFocusStateBtn = (CheckedTextView) findViewById(R.id.ctv_product_focus_state);
        mCategoryText = (TextView) findViewById(R.id.tv_product_category);
        mProductNoText = (TextView) findViewById(R.id.tv_product_no);
        mMarkedPriceText = (TextView) findViewById(R.id.tv_product_marked_price);
        mStateLayout = (LinearLayout) findViewById(R.id.layout_product_state);
        mStateText = (TextView) findViewById(R.id.tv_product_state);

        mProductTagLayout = (TagCloudLayout) findViewById(R.id.layout_product_tag);
        mProductTagAdapter = new ProductTagAdapter(mContext, new ArrayList<TagEntity>());
        mProductTagLayout.setAdapter(mProductTagAdapter);

        mIconContentPager = (ViewPager) findViewById(R.id.vp_icon_content);
        mPointViewGroup = (LinearLayout) findViewById(R.id.ll_icon_point);
        mTopPointLayout = (RelativeLayout) findViewById(R.id.rl_icon_point);
        mMovePoint = (ImageView) findViewById(R.id.iv_move_point);

        mThumbnailRecycler = (RecyclerView) findViewById(R.id.rv_product_thumbnail);
        LinearLayoutManager recyclerManager = new LinearLayoutManager(mContext);
        recyclerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mThumbnailRecycler.setLayoutManager(recyclerManager);
        mThumbnailAdapter = new ProductThumbnailAdapter(mContext, new ArrayList<String>());
        mThumbnailRecycler.setAdapter(mThumbnailAdapter);

        // Posting defers the first load until the refresh layout is attached and laid out, so the
        // spinner can be shown. onRefresh then starts the fetch.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    /**
     * Wires listeners onto the views from initViews and registers mReceiver from initParams, so it
     * must run after both.
     */
    private void initEvents() {
        //左点击事件
        mLeftBtn.setOnClickListener(this);
        //右点击事件
        mRightBtn.setOnClickListener(this);
        //滚动事件
        mScrollView.setScrollViewListener(this);
        //状态点击事件
        mStateLayout.setOnClickListener(this);
        //刷新事件
        mRefreshLayout.setOnRefreshListener(this);

        //iconpager滑动事件
        mIconContentPager.addOnPageChangeListener(this);

        //关注点击事件
        mFocusStateBtn.setOnClickListener(this);

        //添加广播接收器
        IntentFilter intentFilter = new IntentFilter("com.contract.productChangeAction");
        // A LocalBroadcastManager registration only receives broadcasts sent inside this process
        // through the same manager, as sendBroadcast and loadDataToView do.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);
    }


    /**
     * 获取活动服务器数据
     */
    private void getDataFromServer() {
        // Fetches the detail for mProductId on a pool thread and always posts exactly one message
        // from the finally block. An HTTPException leaves the response null and becomes
        // PRODUCT_LOAD_NET_INCOMPLETE. If the code is neither 1 nor 0, msg.what stays 0, which
        // matches no case, so the handler only stops the spinner.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                ProDetailResp proDetailResp = null;
                Message msg = new Message();
                try {
                    proDetailResp = ProductDetailBz.getProDetail(mProductId);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    if (null != proDetailResp) {
                        int code = proDetailResp.getCode();
                        if (code == 1) {
                            msg.what = PRODUCT_LOAD_DATA_SUCCESS;
                            msg.obj = proDetailResp.getData();
                        } else if (code == 0) {
                            msg.what = PRODUCT_LOAD_DATA_FROM_SERVER_FAILURE;
                            msg.obj = proDetailResp.getErrorMessage();
                        }
                    } else {
                        msg.what = PRODUCT_LOAD_NET_INCOMPLETE;
                    }
                    // Front-of-queue posting lets the result run before any messages already
                    // queued on the main looper.
                    mHandler.sendMessageAtFrontOfQueue(msg);
                }
            }
        });
    }

    /**
     * 将请求到的数据填充到视图
     *
     * @param proDetailBean
     */
    private void loadDataToView(ProDetailBean proDetailBean) {
        // Announces to listeners that the product was read, carrying its id. isReaded is not
        // changed here, so each successful load sends this again while it is false.
        if (!isReaded) {
            //发送已读广播
            Intent readIntent = new Intent();
            readIntent.setAction("com.contract.productChangeAction");
            readIntent.putExtra("type", 10007);
            readIntent.putExtra("productId", mProductId);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(readIntent);
        }
        // Kept as the current detail for onClick (status sheet), the status-change handler and the
        // more menu.
        this.mProDetailBean = proDetailBean;
        //右键可点击
        if (!mRightBtn.isEnabled()) {
            mRightBtn.setEnabled(true);
        }
        //初始化标题范围内的内容
        initTitleRange(proDetailBean);
        //初始化缩略图范围内的内容
        List<ProAttachBean> attachBeanList = proDetailBean.getImages();
        List<String> attachPathList = new ArrayList<>();
        // Only each image's spath is passed on, as the thumbnail adapter works on plain path
        // strings.
        for (int i = 0; i < attachBeanList.size(); i++) {
            attachPathList.add(attachBeanList.get(i).getSpath());
        }
        mThumbnailAdapter.setDataList(attachPathList);
        mThumbnailAdapter.notifyDataSetChanged();
        //显示详情布局内容
        if (mDetailLayout.getVisibility() == View.GONE) {
            mDetailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化范围内内容
     */
    private void initTitleRange(ProDetailBean proDetailBean) {
        //初始化标题范围内显示内容
        //初始化pager内容切换
        List<ProductPagerIcon> proIconList = initIconData();
        initIconViewPager(proIconList, mIconContentPager, mTopPointLayout, mPointViewGroup,
                mMovePoint);

        String productName = proDetailBean.getSproName();
        productName = StringUtil.handleEmptyStr(productName);

        int focusState = proDetailBean.getLattention();

        String categoryName = proDetailBean.getSproTypeName();
        categoryName = StringUtil.handleEmptyStr(categoryName);

        String categoryId = proDetailBean.getSproTypeNo();
        categoryId = StringUtil.handleEmptyStr(categoryId);

        String no = proDetailBean.getSproNo();
        no = StringUtil.handleEmptyStr(no);

        double markedPrice = proDetailBean.getLpriceTag();
        String proState = proDetailBean.getSproStatus();
        proState = StringUtil.handleEmptyStr(proState);

        List<TagEntity> tagEntityList = proDetailBean.getProTags();

        String markedPriceStr = mContext.getResources().getString(R.string
                .product_show_money_template);
        // The price pattern comes from a string resource, so number formatting follows whatever
        // pattern that resource holds.
        DecimalFormat decimalFormat = new DecimalFormat(markedPriceStr);
        markedPriceStr = decimalFormat.format(markedPrice);

        mProductNameText.setText(productName);
        StringUtil.setTextAlign(mProductNameText);
        // A follow value of 1 means followed; any other value shows as not followed.
        mFocusStateBtn.setChecked(focusState == 1);
        // The category template receives the category name first and the category number second.
        mCategoryText.setText(String.format(Locale.getDefault(), getString(R.string.product_sort)
                , categoryName, categoryId));
        mProductNoText.setText(getString(R.string.product_num) + no);
        mMarkedPriceText.setText(markedPriceStr);
        mStateText.setText(proState);
        mProductTagAdapter.updateList(tagEntityList);
    }

    /**
     * Builds the icon pager pages, three icons per page, with one indicator point per page. It
     * also sizes the pager to the tallest page. The moving point is reset to the first position
     * because this runs again on every reload.
     */
    private void initIconViewPager(List<ProductPagerIcon> proIconList,
                                   ViewPager iconContentPager, ViewGroup topPointLayout,
                                   ViewGroup pointViewGroup, ImageView movePoint) {
        //初始化点布局
        pointViewGroup.removeAllViews();

        //初始化点移动位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) movePoint
                .getLayoutParams();
        params.leftMargin = 0;
        movePoint.setLayoutParams(params);

        View pagerItem;
        //填充viewpager
        List<View> pagerList = new ArrayList<>();
        //添加iconPagerItem和对应的点，每页三个图标
        for (int i = 0; i < Math.ceil(proIconList.size() / 3d); i++) {
            pagerItem = mInflater.inflate(R.layout.item_product_detail_view_page, null, false);
            pagerList.add(pagerItem);
            addPoint(pointViewGroup, i);
        }

        // With a single page there is nothing to swipe to, so the point indicator is hidden.
        if (pagerList.size() < 2) {
            topPointLayout.setVisibility(View.GONE);
        } else {
            topPointLayout.setVisibility(View.VISIBLE);
        }

        //初始化iconpage的内容
        for (int i = 0; i < proIconList.size(); i++) {
            ProductPagerIcon pagerIcon = proIconList.get(i);
            // i % 3 picks the slot on a page and i / 3 picks the page. For example, icon index 4
            // goes to page 1, second slot.
            switch (i % 3) {
                case 0:
                    setIconResource(pagerList.get(i / 3), R.id.tv_first_icon, pagerIcon);
                    break;
                case 1:
                    setIconResource(pagerList.get(i / 3), R.id.tv_second_icon, pagerIcon);
                    break;
                case 2:
                    setIconResource(pagerList.get(i / 3), R.id.tv_third_icon, pagerIcon);
                    break;
                default:
                    break;
            }
        }

        int maxHeight = 0;
        View view;
        //计算最大高度
        for (int i = 0; i < pagerList.size(); i++) {
            view = pagerList.get(i);
            // measure(0, 0) passes UNSPECIFIED for both sides, giving each page its natural
            // height. The pager is then set to the tallest of them, since a ViewPager does not
            // size itself to its pages.
            view.measure(0, 0);
            int viewHeight = view.getMeasuredHeight();
            if (maxHeight < viewHeight) {
                maxHeight = viewHeight;
            }
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconContentPager
                .getLayoutParams();
        layoutParams.height = maxHeight;
        iconContentPager.setLayoutParams(layoutParams);
        iconContentPager.setAdapter(new IconPagerAdapter(pagerList));
    }

    /**
     * 给viewgroup添加点
     *
     * @param pointViewGroup
     * @param index
     */
    private void addPoint(ViewGroup pointViewGroup, int index) {
        // Inflating with the parent but without attaching gives the point LinearLayout params that
        // can be edited before addView.
        ImageView imageView = (ImageView) mInflater.inflate(R.layout
                        .item_product_page_point_gray, pointViewGroup, false);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView
                .getLayoutParams();
        if (index != 0) {
            // Every point after the first gets a 45-pixel gap. onPageScrolled measures the spacing
            // from the first two points, so changing this gap also changes how far the moving
            // point travels per page.
            layoutParams.leftMargin = 45;
        }
        imageView.setLayoutParams(layoutParams);
        pointViewGroup.addView(imageView);
    }

    /**
     * 初始化视图
     *
     * @param pageView
     * @param id
     * @param pagerIcon
     */
    private void setIconResource(View pageView, int id, final ProductPagerIcon pagerIcon) {
        // Shows one icon in the given slot of a page and binds its click to the icon's id, which
        // the listener keeps from the final parameter.
        TextView textView = (TextView) pageView.findViewById(id);
        textView.setText(pagerIcon.getmIconContent());
        Drawable drawable = ContextCompat.getDrawable(mContext, pagerIcon.getmIconResourceId());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initIconClickEvents(pagerIcon.getmIconId());
            }
        });
    }

    /**
     * 根据iconid加载iconpager的单击事件
     *
     * @param iconId
     */
    private void initIconClickEvents(int iconId) {
        // Icon ids come from initIconData. Operation records are opened with type "5" and the
        // product id passed as a string.
        switch (iconId) {
            case PRODUCT_DETAIL_INFO:
                Intent intent = new Intent(mContext, ProductDetailInfoActivity.class);
                intent.putExtra("productId", mProductId);
                startActivity(intent);
                break;
            case PRODUCT_ATTACHMENT:
                ToastHelper.displayToastShort(mContext, "附件");
                break;
            case PRODUCT_OPERATION_RECORD:
                Intent intentRecord = new Intent(mContext, DetailOpRecordActivity.class);
                intentRecord.putExtra("type", "5");
                intentRecord.putExtra("selectId", String.valueOf(mProductId));
                startActivity(intentRecord);
                break;
        }
    }

    /**
     * 获取产品的状态列表
     */
    private List<TagEntity> getProductStateList() {
        // Status choices come from JSON cached under the "extra" preference. When that is empty,
        // the extra service is started and null is returned, so showStateWindow shows its failure
        // toast this time.
        String extraStr = PreferencesUtil.getString(mContext, "extra");
        com.nd.cloudoffice.product.entity.ExtraData extraData = JSONHelper.getEn(extraStr, com.nd.cloudoffice.product.entity.ExtraData.class);
        List<TagEntity> stateList = null;
        if (Helper.isNotEmpty(extraData)) {
            stateList = extraData.getProStatusList();
        } else {
            ServiceHelper.startExtraService(mContext);
        }
        return stateList;
    }

    /**
     * 弹出添加和编辑选择窗体
     */
    private void showMoreWindow() {
        // measure(0, 0) gives the button's width without waiting for layout. The x offset lines
        // the popup's right edge up with the button's right edge and then moves it 5dp further
        // left. For example, a 60px button and a 300px popup give -240px before the 5dp shift.
        ProductMoreWindow moreWindow = new ProductMoreWindow(mContext, getWindow());
        mRightBtn.measure(0, 0);
        int offsetX = mRightBtn.getMeasuredWidth() - moreWindow.getContentView()
                .getMeasuredWidth();
        moreWindow.setOnItemClickListener(this);
        moreWindow.showAsDropDown(mRightBtn, offsetX - DensityUtil.dip2px(mContext, 5),
                DensityUtil.dip2px(mContext, 5));
    }

    /**
     * 显示状态窗体
     */
    private void showStateWindow(final int productState) {
        // Lists every status from getProductStateList and marks the current one with a separate
        // color. The current item's click does nothing, and any other item sends
        // updateStateToServer with its id.
        List<TagEntity> stateList = getProductStateList();
        if (null == stateList || stateList.size() <= 0) {
            ToastHelper.displayToastShort(mContext, getString(R.string.product_get_state_failed));
            return;
        }
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext).builder()
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .setTitleSize(18)
                .setTitle(getString(R.string.product_state))
                .setTitleColor(getResources().getColor(R.color.product_text_light_gray))
                .setCancelColor(getResources().getColor(R.color.product_light_blue));

        for (int i = 0; i < stateList.size(); i++) {
            final int stateid = stateList.get(i).getDimId();
            String stateName = stateList.get(i).getSdimName();
            if (productState == stateid) {
                actionSheetDialog.addSheetItem(stateName, "#2D9AE5", new ActionSheetDialog
                        .OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                    }
                });
            } else {
                actionSheetDialog.addSheetItem(stateName, "#666666", new ActionSheetDialog
                        .OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        updateStateToServer(stateid);
                    }
                });
            }
        }
        actionSheetDialog.show();
    }

    /**
     * 修改状态到服务器
     *
     * @param stateid
     */
    private void updateStateToServer(final int stateid) {
        // Sends the status change on a pool thread and reports through mHandler. The state id
        // travels as msg.obj so the handler can update the cached bean. A response code other than
        // 1 or 0 sends no message, so the screen shows no result for it.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                ProBaseResp proBaseResp = null;
                try {
                    proBaseResp = ProductDetailBz.updateProStatus(mProductId, stateid);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    if (null != proBaseResp) {
                        int code = proBaseResp.getCode();
                        if (code == 1) {
                            Message stateMsg = new Message();
                            stateMsg.what = PRODUCT_CHANGE_STATE_SUCCESS;
                            stateMsg.obj = stateid;
                            mHandler.sendMessage(stateMsg);
                        } else if (code == 0) {
                            Message msg = new Message();
                            msg.what = PRODUCT_CHANGE_STATE_FAILURE;
                            msg.obj = proBaseResp.getErrorMessage();
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        mHandler.sendEmptyMessage(PRODUCT_LOAD_NET_INCOMPLETE);
                    }
                }
            }
        });
    }

    /**
     * @param focusTag 1代表关注 0代表取消关注
     */
    private void focusIssueToServer(final int focusTag) {
        // Sends follow (1) or unfollow (0) on a pool thread. On code 1 the chosen success message
        // tells the handler which way to set the follow button. A code other than 1 or 0 posts
        // nothing.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                ProBaseResp proBaseResp = null;
                try {
                    proBaseResp = ProductDetailBz.carePro(mProductId, focusTag);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    if (null != proBaseResp) {
                        int code = proBaseResp.getCode();

                        if (code == 1) {
                            if (focusTag == 1) {
                                mHandler.sendEmptyMessage(PRODUCT_FOCUS_SUCCESS);
                            } else {
                                mHandler.sendEmptyMessage(PRODUCT_NOT_FOCUS_SUCCESS);
                            }
                        } else if (code == 0) {
                            Message msg = new Message();
                            msg.what = PRODUCT_FOCUS_ISSUE_FAILURE;
                            msg.obj = proBaseResp.getErrorMessage();
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        mHandler.sendEmptyMessage(PRODUCT_LOAD_NET_INCOMPLETE);
                    }
                }
            }
        });
    }

    /**
     * 广播操作类型
     * 发送广播数据
     *
     * @param actionType
     */
    private void sendBroadcast(int actionType) {
        // An int overload, unlike Context.sendBroadcast(Intent): it sends only through
        // LocalBroadcastManager, so only receivers registered there, such as mReceiver, get it.
        Intent actionIntent = new Intent();
        actionIntent.setAction("com.contract.productChangeAction");
        actionIntent.putExtra("type", actionType);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(actionIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must come before initViews so that findViewById finds the layout's views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        initParams();

        initViews();

        initEvents();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_left) {
            finish();
        } else if (viewId == R.id.tv_right) {
            showMoreWindow();
        } else if (viewId == R.id.layout_product_state) {
            // Reads the status from the cached detail. mProDetailBean is only set after the first
            // successful load.
            int pro_state = mProDetailBean.getLproStatus();
            showStateWindow(pro_state);
        } else if (viewId == R.id.ctv_product_focus_state) {
            // Choice of request follows the last confirmed state: checked sends unfollow (0),
            // unchecked sends follow (1).
            if (mFocusStateBtn.isChecked()) {
                focusIssueToServer(0);
            } else {
                focusIssueToServer(1);
            }
        }
    }

    @Override
    public void onMoreWindowClick(int position) {
        // Position 0 opens ProductAddActivity in edit mode (type 1) and position 1 in copy mode
        // (type 2), both with the cached detail. Nothing happens before a detail has loaded.
        switch (position) {
            case 0:
                if (Helper.isNotEmpty(mProDetailBean)) {
                    //编辑
                    Intent intentEdit = new Intent(mContext, ProductAddActivity.class);
                    intentEdit.putExtra("type", 1);
                    intentEdit.putExtra("addEntity", mProDetailBean);
                    startActivity(intentEdit);
                }
                break;
            case 1:
                if (Helper.isNotEmpty(mProDetailBean)) {
                    //复制产品
                    Intent intent = new Intent(mContext, ProductAddActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("addEntity", mProDetailBean);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
        // Posted so the points have been laid out before their positions are read. The point moves
        // by the spacing between the first two points times the fractional page. For example, with
        // 60px spacing, position 0 at offset 0.5 gives a 30px left margin. With fewer than two
        // points it does not move.
        mPointViewGroup.post(new Runnable() {
            @Override
            public void run() {
                View firstPoint = mPointViewGroup.getChildAt(0);
                View secondPoint = mPointViewGroup.getChildAt(1);
                if (null != firstPoint && null != secondPoint) {
                    //获取移动的点的距离为第二个和第一个偏移量
                    float leftMargin = (secondPoint.getLeft() - firstPoint.getLeft());
                    //获取理论移动的点距离
                    float floatMovePoint = ((position + positionOffset) * leftMargin);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                            mMovePoint.getLayoutParams();
                    //获取理论的点的位置int类型
                    int itemMarginPoint = Math.round(floatMovePoint);
                    layoutParams.leftMargin = itemMarginPoint;
                    mMovePoint.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onRefresh() {
        // Also called directly by the first post in initViews and by mReceiver for type 10001.
        getDataFromServer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initEvents, so a closed screen no longer reacts to
        // product broadcasts.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
        // getLocationInWindow writes the name's window x and y into the array, and index 1 is its
        // top. Once that top minus the name's height minus the title bar height drops below zero,
        // the title shows the product name. For example, with top 150, height 40 and title 120 the
        // result is -10, so the name shows.
        int[] detailProductNamePosition = new int[2];
        mProductNameText.getLocationInWindow(detailProductNamePosition);

        if (detailProductNamePosition[1] - mProductNameText.getHeight() - mTitleLayout.getHeight
                () < 0) {
            mTitleText.setText(mProductNameText.getText());
        } else {
            mTitleText.setText(getString(R.string.product_detail));
        }
    }
}
