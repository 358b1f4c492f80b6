/*
 * Shows one company's yellow-page detail screen, fills it from a single network request, and
 * offers follow, CRM entry, calling, mapping, mail and web actions. The sequence is: onCreate
 * reads the company id and open state from the intent, binds the views, applies the state, builds
 * the three adapters and listeners, then calls requestCompanyDetail. That request stores the
 * result in infoDetail, and setCompanyInfo copies it into the views and into shared fields such as
 * mCompanyPhone, the tag lists and the image list. Those fields are read later by click handlers,
 * the permission callback and the map page. mIsDataSetted gates the contact-expand toggle until a
 * load has finished.
 */
package nd.sdp.cloudoffice.yellowpages.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.nd.smartcan.appfactory.AppFactory;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.cloudoffice.yellowpages.R;
import nd.sdp.cloudoffice.yellowpages.model.CompanyAnual;
import nd.sdp.cloudoffice.yellowpages.model.CompanyDynamic;
import nd.sdp.cloudoffice.yellowpages.model.CompanyExtra;
import nd.sdp.cloudoffice.yellowpages.model.CompanyExtraInfo;
import nd.sdp.cloudoffice.yellowpages.model.CompanyInfo;
import nd.sdp.cloudoffice.yellowpages.model.CompanyInfoDetail;
import nd.sdp.cloudoffice.yellowpages.model.ProductorName;
import nd.sdp.cloudoffice.yellowpages.model.ProductorPic;
import nd.sdp.cloudoffice.yellowpages.model.WatchResult;
import nd.sdp.cloudoffice.yellowpages.service.YpDetailService;
import nd.sdp.cloudoffice.yellowpages.util.StringUtils;
import nd.sdp.cloudoffice.yellowpages.widget.CustomScrollView;
import nd.sdp.cloudoffice.yellowpages.widget.DefinedDecoration;
import nd.sdp.cloudoffice.yellowpages.widget.FlowLayout;
import com.nd.hy.android.sdp.qa.view.glide.GlideCircleTransform;
import nd.sdp.cloudoffice.yellowpages.widget.RoundProgress;
import nd.sdp.cloudoffice.yellowpages.widget.SimpleHeader;
import nd.sdp.cloudoffice.yellowpages.widget.SquareImageView;
import nd.sdp.cloudoffice.yellowpages.widget.YellowPageTagAdapter;
import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.common.leaf.core.util.NetworkUtil;

/**
 * 企业黄页详情
 */
public class YellowPageDetailActivity extends BaseRxActivity {
    //是否首次滚动回调
    private boolean mIsFrist = true;
    //是否已经请求到数据 设置数据
    private boolean mIsDataSetted = false;
    /**
     * Starts empty, is set to the page title string in initView, and is replaced by the loaded
     * company name. The scroll listener shows it in the header and openMap passes it on.
     */
    private String mCompanyName = "";
    //企业ID
    private String mCompanyId = "";
    /**
     * Route template for the customer-creation page: %1$s is the entry type passed by goCustomer
     * ("1" or "2") and %2$s is mCompanyId.
     */
    private static final String CMP_CUSTOMER = "cmp://com.nd.cloudoffice.customer/customerCompanyCreatePage?type=%1$s&yellowPagesId=%2$s";
    /**
     * Route template for the location page, filled by openMap in this order: type, longitude,
     * latitude, place name, address detail.
     */
    public static final String CMP_MAP = "cmp://com.nd.social.lbs/LatLngLocation?lbs_type=%1$s&longitude=%2$s&latitude=%3$s&lbs_location_name=%4$s&lbs_address_detail=%5$s";
    /**
     * Open-state values carried in KEY_OPEN_STATE and checked by initState; STATE_NORMAL is also
     * the fallback for any unrecognised value.
     */
    public static final String STATE_NORMAL = "1";
    public static final String STATE_FILLED = "2";
    public static final String STATE_SCAN = "3";
    //企业状态
    private String mState;
    /**
     * Contact fields cached from the last successful load. mCompanyPhone holds only the first
     * telephone entry, and it is also the number dialled after a runtime permission grant.
     */
    private String mCompanyPhone = "";
    private String mCompanyFax = "";
    private String mCompanyAddress = "";
    private String mCompanyWeb = "";
    /**
     * Coordinates are kept as the strings the server sent and are inserted unchanged into CMP_MAP
     * by openMap.
     */
    private String mCompanyLongitude = "";
    private String mCompanyLatitude = "";
    /**
     * These three lists are owned by the activity and handed by reference to the adapters built in
     * initCommentTagList, initProductorTagList and initImgList. setCompanyInfo therefore edits
     * them in place and then calls notifyDataSetChanged, and never swaps in a new list.
     */
    private final List<String> mCommentList = new ArrayList<>();
    private final List<String> mProductorList = new ArrayList<>();
    private final List<String> mProductorImgList = new ArrayList<>();

    /**
     * Each dialog field is reassigned every time its dialog is shown, so it always points at the
     * latest instance; the click handlers use it to dismiss.
     */
    private Dialog mBottomDialog;
    private Dialog mTopDialog;
    //请求到的详情数据
    private CompanyInfoDetail infoDetail;

    /**
     * Contact-row kinds used by injectContactInfo to choose both the icon and the click action: 1
     * dials, 2 opens the map, 3 composes mail, 4 opens a browser.
     */
    private static final int EMAIL_TYPE = 3;
    private static final int WEB_TYPE = 4;
    private static final int ADDRESS_TYPE = 2;
    private static final int PHONE_TYPE = 1;
    private CustomScrollView mScrollContainer;
    /**
     * Pixel threshold read in onCreate; once the page scrolls past it, the header title switches
     * from the page title to the company name.
     */
    private int mScrollDistance;
    private ImageView mIvSculpture;
    private TextView mTvEnterpriseName;
    private TextView mTvEnterpriserName;
    private TextView mTvRegisteMoney;
    private TextView mTvskipNum;
    private TextView mTvWatchNum;
    private TextView mTvCommentNum;
    private TextView mTvEstablishTime;
    private TextView mTvContactPhone;
    private TextView mTvContactEx;

    private RecyclerView mLvImgList;
    private TextView mTvEnterpriseInfo;
    private TextView mTvChangeHistroy;
    private FlowLayout mCommentContainer;
    private FlowLayout mProductorContainer;
    private TextView mTvEnterpriseAnnualTip;
    private ImageView mIvEnterpriseAnnualTip;
    private TextView mTvHonorTip;
    private ImageView mIvHonorTip;
    private TextView mTvPartnerTip;
    private ImageView mIvPartnerTip;
    /**
     * Gallery adapter for the horizontal product-image strip; it reads mProductorImgList directly.
     */
    private GalleryAdapter mImgAapter;
    private LinearLayout mLlContainInfoDetail;
    private YellowPageTagAdapter mCommentTagAdapter;
    private YellowPageTagAdapter mProductorTagAdapter;
    private LinearLayout mLlContactEx;
    private TextView mTvAnualInfo;
    private ImageView mIvContactEx;
    /**
     * Built lazily on the first showCrmPopWindow call and reused on later calls.
     */
    private PopupWindow mCrmPopupWindow;
    private SimpleHeader mHeader;
    private ImageView mIvWatch;
    private TextView mTvWatch;
    private TextView mTvSendPhone;
    private LinearLayout mllBasicInfo;
    private LinearLayout mLlExtraInfo;
    private RelativeLayout mRlIcInfo;
    private RelativeLayout mRlAnnual;
    private RelativeLayout mRlMajorMember;
    private LinearLayout mLlBottomBar;
    private TextView mTvMainContent;
    private RelativeLayout mRlAddCrm;
    private RelativeLayout mRlContact;
    private RelativeLayout mRlAddWatch;
    /**
     * Pull-to-refresh container; a pull from the top reloads the detail, and every request outcome
     * that clears the spinner goes through setRefreshing(false).
     */
    SwipyRefreshLayout swipeRefreshView;

    /**
     * Request code used both when asking for CALL_PHONE and when matching the answer in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSON_STORGE = 123;
    /**
     * Intent extra keys written by start/startForResult and read in onCreate.
     */
    public static final String KEY_COMPANY_ID = "KEY_COMPANY_ID";
    public static final String KEY_OPEN_STATE = "KEY_COMPANY_OPEN_STATE";
    private TextView mTvAuthen;
    private ImageView mIvAuthen;
    private ImageView mIvSendPhone;
    /**
     * 1 means the user follows this company; any other value is treated as not following.
     * setWatchState renders it and requestCompanyFollow flips it.
     */
    private int mIsFollow = 0;

    /**
     * Dials through exeCallPhone when allowed. On API 23 and up without CALL_PHONE, it only
     * requests the permission, and the number is dialled later from onRequestPermissionsResult
     * using mCompanyPhone rather than this argument. Below API 23 the permission is granted at
     * install time, so it dials at once.
     */
    private void callPhone(String phoneNum){
        if (Build.VERSION.SDK_INT >= 23) {
            int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CALL_PHONE}, PERMISSON_STORGE);
            } else {
                //有拨打电话权限
                exeCallPhone(phoneNum);
            }
        } else {
            //23以下
            exeCallPhone(phoneNum);
        }
    }

    /**
     * Starts an ACTION_CALL intent for "tel:" plus the number; an empty or null number does
     * nothing. If no activity can handle the intent, a failure toast is shown instead of crashing.
     */
    private void exeCallPhone(String phoneNum){
        if (!TextUtils.isEmpty(phoneNum)) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setData(data);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                showResultToast(false, R.string.yellowpages_none_useable_app);
            }

        }
    }

    /**
     * 跳转录入客户界面
     */
    private void goCustomer(String type) {
        // For example, type "1" with id 42 gives the customer route with type=1&yellowPagesId=42.
        String custUrl = String.format(CMP_CUSTOMER, type, mCompanyId);
        Log.i("cxy", "--跳转其他组件 url= " + custUrl);
        // Navigation goes through the app factory's page router, not a normal Android intent.
        AppFactory.instance().goPage(this, custUrl);
    }


    /**
     * Builds the comment-tag adapter over mCommentList. Each tag gets right and bottom margins of
     * twice the 3dip dimension; the flow spacing is 7dip horizontal and 4dip vertical.
     */
    private void initCommentTagList() {
        LayoutParams tagLayoutPara = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int dimens = (int) getResources().getDimension(R.dimen.yellowpages_dip3);
        //设置边距
        tagLayoutPara.leftMargin = 0;
        tagLayoutPara.rightMargin = dimens * 2;
        tagLayoutPara.topMargin = 0;
        tagLayoutPara.bottomMargin = dimens * 2;
        //设置水平间距和竖直间距
        int hSpace = (int) getResources().getDimension(R.dimen.yellowpages_dip7);
        int vSpace = (int) getResources().getDimension(R.dimen.yellowpages_dip4);
        mCommentTagAdapter = new YellowPageTagAdapter(this, mCommentList, R.drawable.yellowpages_bg_tag_comment, tagLayoutPara, hSpace, vSpace);
        mCommentContainer.setAdapter(mCommentTagAdapter);
    }

    /**
     * 初始化小弹窗
     */
    private void initCrmPopWindow() {

        // Inflated without a parent because a PopupWindow supplies its own container.
        View inflate = LayoutInflater.from(this).inflate(R.layout.yellowpages_crm_popwin, null);
        TextView costomerManager = (TextView) inflate.findViewById(R.id.yellowpages_tv_costomer_manager);
        TextView costomerChancerManager = (TextView) inflate.findViewById(R.id.yellowpages_tv_costomer_chancer);

        //设置点击事件
        costomerManager.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" and type "2" select the two customer-creation variants. The popup is
                // dismissed after navigating so it does not stay over the screen on return.
                goCustomer("1");
                mCrmPopupWindow.dismiss();
            }
        });
        costomerChancerManager.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goCustomer("2");
                mCrmPopupWindow.dismiss();
            }
        });

        // Fixed size of 100dip by 46dip; showCrmPopWindow relies on these values through
        // getWidth/getHeight when centring above the button. The last argument makes the popup
        // focusable.
        mCrmPopupWindow = new PopupWindow(inflate, (int) getResources().getDimension(R.dimen.yellowpages_dip100),
                (int) getResources().getDimension(R.dimen.yellowpages_dip46), true);
        // 设置PopupWindow可触摸
        mCrmPopupWindow.setTouchable(true);
        // 不拦截触摸事件
        mCrmPopupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch reach the popup's normal handling.
                return false;
            }
        });
        mCrmPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellowpages_crm_bg));
    }

    /**
     * Wires every listener on views bound by initView, so it must run after initView. It also
     * greys out the annual, honour and partner entries.
     */
    private void initEvent() {
        //刷新事件
        swipeRefreshView.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top reloads; other directions are ignored.
                switch (direction) {
                    case TOP:
                        requestCompanyDetail();
                        break;
                }
            }
        });
        //设置滚动监听
        mScrollContainer.setScrollViewListener(new CustomScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The first scroll callback is skipped, which covers the smoothScrollTo(0, 0)
                // issued in initView.
                if (mIsFrist) {
                    mIsFrist = false;
                    return;
                }
                // Example: with a threshold of 90 px, y = 120 shows the company name and y = 60
                // shows the page title again.
                if (y > mScrollDistance) {
                    mHeader.setCenterText(mCompanyName);
                } else {
                    mHeader.setCenterText(R.string.yellowpages_yellow_page_detail);
                }
            }
        });

        //设置图片列表滚动监听
        mLvImgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loads pause while the strip is dragged or flinging and resume when it
                // comes to rest, so flinging does not start a load for every image that passes.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 滚动时暂停Glide请求
                        Glide.with(YellowPageDetailActivity.this).pauseRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //停止滚动时
                        Glide.with(YellowPageDetailActivity.this).resumeRequests();
                        break;
                }
            }
        });

        //添加关注
        mRlAddWatch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCompanyFollow();
            }
        });

        //添加CRM客户
        mRlAddCrm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCrmPopWindow();
            }
        });

        //联系他
        mRlContact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog(mCompanyPhone);
            }
        });

        mTvContactPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(mCompanyPhone);
            }
        });
        //展开联系信息扩展
        mLlContactEx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a load is in flight. Image level 1 means expanded and 0 means
                // collapsed, and the toggle keeps the arrow in step with the panel's visibility.
                if (mIsDataSetted) {
                    if (mLlContainInfoDetail.getVisibility() == View.GONE) {
                        mLlContainInfoDetail.setVisibility(View.VISIBLE);
                        mIvContactEx.setImageLevel(1);
                    } else {
                        mLlContainInfoDetail.setVisibility(View.GONE);
                        mIvContactEx.setImageLevel(0);
                    }
                }
            }
        });


        //返回按钮
        mHeader.bindLeftView(R.drawable.yellowpages_ic_back, "", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isFinishing check prevents finish from being called twice when the button is
                // tapped repeatedly.
                if (YellowPageDetailActivity.this != null && !YellowPageDetailActivity.this.isFinishing()) {
                    YellowPageDetailActivity.this.finish();
                }
            }
        });

        //工商信息
        mRlIcInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the business-information screen for the same id, with the currently known
                // name.
                CompanyInfoActivity.startBussinessInfo(YellowPageDetailActivity.this,mCompanyId,mCompanyName);

            }
        });
        //禁用年报、荣誉、合作伙伴入口
        mTvEnterpriseAnnualTip.setEnabled(false);
        // Image level 1 is the disabled look for each of these three entries.
        mIvEnterpriseAnnualTip.setImageLevel(1);
        mTvHonorTip.setEnabled(false);
        mIvHonorTip.setImageLevel(1);
        mTvPartnerTip.setEnabled(false);
        mIvPartnerTip.setImageLevel(1);
    }

    /**
     * Builds a horizontal list with fixed item sizes and a 1-unit drawable divider; the adapter is
     * bound to mProductorImgList by reference.
     */
    private void initImgList() {
        // 列表尺寸固定
        mLvImgList.setHasFixedSize(true);
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 设置Layout管理器
        mLvImgList.setLayoutManager(ms);
        // 设置分割线
        mLvImgList.addItemDecoration(new DefinedDecoration(this, 1, R.drawable.yellowpages_list_divider));
        mImgAapter = new GalleryAdapter(this, mProductorImgList);
        mLvImgList.setAdapter(mImgAapter);
    }

    /**
     * Same layout as initCommentTagList, except that the vertical flow spacing is 2dip and a
     * product-tag background is used.
     */
    private void initProductorTagList() {
        LayoutParams tagLayoutPara = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int dimens = (int) getResources().getDimension(R.dimen.yellowpages_dip3);
        //设置边距
        tagLayoutPara.leftMargin = 0;
        tagLayoutPara.rightMargin = dimens * 2;
        tagLayoutPara.topMargin = 0;
        tagLayoutPara.bottomMargin = dimens * 2;
        //设置水平间距和竖直间距
        int hSpace = (int) getResources().getDimension(R.dimen.yellowpages_dip7);
        int vSpace = (int) getResources().getDimension(R.dimen.yellowpages_dip2);
        mProductorTagAdapter = new YellowPageTagAdapter(this, mProductorList, R.drawable.yellowpages_bg_tag_product, tagLayoutPara, hSpace, vSpace);
        mProductorContainer.setAdapter(mProductorTagAdapter);
    }

    /**
     * Adjusts the chrome for the open state: STATE_FILLED hides the bottom bar and turns the
     * header's right view into a "fill" button, STATE_SCAN only hides the bottom bar. Any other
     * value is rewritten to STATE_NORMAL, so later comparisons see one of the three constants.
     */
    private void initState() {

        switch (mState) {
            case STATE_NORMAL:

                break;
            case STATE_FILLED:
                //隐藏底部栏
                mLlBottomBar.setVisibility(View.GONE);
                //禁用填写按钮
                mHeader.getRightView().setEnabled(false);
                mHeader.bindRightView(0, (String) getResources().getText(R.string.yellowpages_fill), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //将id携带进返回
                        Intent intent = new Intent();
                        // The caller of startForResult gets the company id back under
                        // "yellowPagesId" with RESULT_OK.
                        intent.putExtra("yellowPagesId", mCompanyId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                break;
            case STATE_SCAN:
                //隐藏底部栏
                mLlBottomBar.setVisibility(View.GONE);
                break;
            default:
                mState = STATE_NORMAL;
                break;
        }
    }

    /**
     * Caches every view reference the rest of the activity uses, so it must run right after
     * setContentView and before initState, the adapter setup and initEvent.
     */
    private void initView() {
        mTvMainContent = (TextView) findViewById(R.id.tv_main_content);
        mTvAuthen = (TextView) findViewById(R.id.tv_checked_tag);
        mTvContactEx = (TextView) findViewById(R.id.tv_contact_info_ex);
        mIvContactEx = (ImageView) findViewById(R.id.iv_contact_info_ex);
        mLlContainInfoDetail = (LinearLayout) findViewById(R.id.ll_enterprise_info_detail);
        mRlAddCrm = (RelativeLayout) findViewById(R.id.rl_add_crm);
        mIvAuthen = (ImageView) findViewById(R.id.iv_authen_tag);
        mRlContact = (RelativeLayout) findViewById(R.id.rl_contact_it);
        mRlAddWatch = (RelativeLayout) findViewById(R.id.rl_add_watch);
        mLlContactEx = (LinearLayout) findViewById(R.id.ll_contain_ex);

        mLvImgList = (RecyclerView) findViewById(R.id.product_img_list);
        mCommentContainer = (FlowLayout) findViewById(R.id.enterprise_comment_tag_containner);
        mProductorContainer = (FlowLayout) findViewById(R.id.product_tag_container);
        mScrollContainer = (CustomScrollView) findViewById(R.id.scroll_layout);
        mIvSculpture = (ImageView) findViewById(R.id.iv_sculpture);
        mTvEnterpriseName = (TextView) findViewById(R.id.tv_enterprise_name);
        mTvskipNum = (TextView) findViewById(R.id.tv_skip_num);
        mTvWatchNum = (TextView) findViewById(R.id.tv_watch_num);
        mTvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        mTvEnterpriserName = (TextView) findViewById(R.id.tv_enterpriser_name);
        mTvRegisteMoney = (TextView) findViewById(R.id.tv_money);
        mTvEstablishTime = (TextView) findViewById(R.id.tv_establish_time);
        mTvContactPhone = (TextView) findViewById(R.id.tv_contact_phone);
        mTvEnterpriseAnnualTip = (TextView) findViewById(R.id.tv_enterprise_annual);
        mIvEnterpriseAnnualTip = (ImageView) findViewById(R.id.iv_enterprise_annual);
        mTvHonorTip = (TextView) findViewById(R.id.tv_honor);
        mIvHonorTip = (ImageView) findViewById(R.id.iv_honor);
        mTvPartnerTip = (TextView) findViewById(R.id.tv_partner);
        mIvPartnerTip = (ImageView) findViewById(R.id.iv_partner);
        mTvEnterpriseInfo = (TextView) findViewById(R.id.tv_enterprise_info);
        mTvChangeHistroy = (TextView) findViewById(R.id.tv_ecnomy_change_info);
        mTvAnualInfo = (TextView) findViewById(R.id.tv_enterprise_annual_info);
        mLlBottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        mHeader = (SimpleHeader) findViewById(R.id.header);
        mIvWatch = (ImageView) findViewById(R.id.iv_nav_watch);
        mTvWatch = (TextView) findViewById(R.id.tv_add_watch);
        mTvSendPhone = (TextView) findViewById(R.id.tv_send_phone);

        mHeader.setCenterText(R.string.yellowpages_yellow_page_detail);
        // Seeds mCompanyName with the page title so the header has text even before any data
        // arrives.
        mCompanyName = getResources().getString(R.string.yellowpages_yellow_page_detail);

        //基本信息
        mllBasicInfo = (LinearLayout) findViewById(R.id.ll_basic_info);
        //扩展信息
        mLlExtraInfo = (LinearLayout) findViewById(R.id.ll_basic_extra_info);
        //工商信息
        mRlIcInfo = (RelativeLayout) findViewById(R.id.rl_ic_info);
        //年报信息
        mRlAnnual = (RelativeLayout) findViewById(R.id.rl_annual_info);
        //主要成员
        mRlMajorMember = (RelativeLayout) findViewById(R.id.rl_major_member);


        //刷新控件
        swipeRefreshView = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        swipeRefreshView.setColorSchemeResources(YellowPagesCollectorActivity.SWIPY_COLOR_SCHEME);
        // Pull-to-refresh starts disabled in this view.
        swipeRefreshView.setEnabled(false);


        mIvSendPhone = (ImageView) findViewById(R.id.iv_send_phone);
        //滚动到顶部
        mScrollContainer.smoothScrollTo(0, 0);
        //初始化时不可拨打电话
        mTvSendPhone.setEnabled(false);
        mIvSendPhone.setEnabled(false);

    }

    /**
     * 为经营信息添加联系方式内容布局
     *
     * @param type        联系方式类别1.电话 2.地址 3.邮箱 4.网站地址
     * @param content     具体联系方式内容
     * @param isLastChild 是否是该布局中最后一个子布局,最后一个布局底部隐藏分割线
     */
    private void injectContactInfo(final int type, final String content, boolean isLastChild) {

        // Each call inflates a new row and appends it to mLlContainInfoDetail. The caller must
        // clear the container first, or rows pile up across reloads.
        LayoutInflater inflater = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        final View contactInfoView = inflater.inflate(R.layout.yellowpages_contact_info_layout, null);
        TextView tvContactContent = (TextView) contactInfoView.findViewById(R.id.tv_contact_content);
        //重置该view的属性
        View dividerView = contactInfoView.findViewById(R.id.divider);
        // Only the row flagged as last hides its divider; setCompanyInfo passes true for the web
        // row, which it always adds last.
        int visibility = isLastChild ? View.GONE : View.VISIBLE;
        dividerView.setVisibility(visibility);
        tvContactContent.setText(content);
        contactInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures type and content, so each row keeps acting on its own
                // value even after the cached contact fields change.
                if (type == PHONE_TYPE) {
                    callPhone(content);
                }
                if (type == ADDRESS_TYPE) {
                    //打开地图
                    openMap(content);
                }
                if (type == EMAIL_TYPE) {
                    //打开邮箱
                    sendEmail(content);
                }
                if (type == WEB_TYPE) {
                    //打开网址
                    openWebSite(content);
                }
            }
        });
        // Chooses the leading icon; a type outside 1–4 leaves the row without an icon.
        switch (type) {
            case PHONE_TYPE:
                tvContactContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yellowpages_ic_phone, 0, 0, 0);
                break;
            case ADDRESS_TYPE:
                tvContactContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yellowpages_ic_address, 0, 0, 0);
                break;
            case EMAIL_TYPE:
                tvContactContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yellowpages_ic_email, 0, 0, 0);
                break;
            case WEB_TYPE:
                tvContactContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yellowpages_ic_web, 0, 0, 0);
                break;
        }
        //将该view添加到父布局
        mLlContainInfoDetail.addView(contactInfoView);
    }

    private void openMap(String content) {
        // The first argument is always "2", followed by the cached coordinates, the company name
        // and the tapped address text.
        String mapUrl = String.format(CMP_MAP, "2", mCompanyLongitude, mCompanyLatitude, mCompanyName, content);
        Log.i("cxy", "--跳转其他组件 url= " + mapUrl);
        AppFactory.instance().goPage(this, mapUrl);
    }

    private void openWebSite(String web) {
        if (!TextUtils.isEmpty(web)) {
            if (!web.startsWith("http://") && !web.startsWith("https://")) {
                web = "http://" + web;
            }
            Uri uri = Uri.parse(web);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showResultToast(false, R.string.yellowpages_none_useable_app);
            }
        }

    }

    /**
     * Fetches the detail for mCompanyId. Without network it only toasts and stops the refresh
     * spinner. Otherwise it shows a blocking progress dialog, clears mIsDataSetted to freeze the
     * contact toggle, and then renders the result in onSuccess or reports it in onError.
     */
    private void requestCompanyDetail() {
        if (!NetworkUtil.hasNetwork(this)) {
            Toast.makeText(this, getResources().getString(R.string.yellowpages_network_error), Toast.LENGTH_SHORT).show();
            swipeRefreshView.setRefreshing(false);
        } else {
            final Dialog loading = RoundProgress.show(this);
            mIsDataSetted = false;
            request(YpDetailService.getCompanyDetail(mCompanyId), new ResultResponse<CompanyInfoDetail>() {
                @Override
                public void onError(ErrorMessage errorMessage) {
                    loading.dismiss();
                    // After a failure the header's right view is re-enabled in every state except
                    // STATE_FILLED, so the fill button stays disabled when no company data has
                    // loaded.
                    if (!mState.equals(STATE_FILLED)) {
                        mHeader.getRightView().setEnabled(true);
                    }
                    // A server message is shown as the toast text, unblocks the toggle and stops
                    // the spinner. Without a message, a generic failure text is shown.
                    if (errorMessage != null && !TextUtils.isEmpty(errorMessage.getMsg())) {
                        mIsDataSetted = true;
                        showResultToast(false, errorMessage.getMsg());
                        swipeRefreshView.setRefreshing(false);
                    } else {
                        showResultToast(false, R.string.yellowpages_request_fail);
                    }
                }

                @Override
                public void onSuccess(CompanyInfoDetail data) {
                    loading.dismiss();
                    // infoDetail is stored before setCompanyInfo runs because that method reads
                    // only the field.
                    infoDetail = data;
                    setCompanyInfo();
                    mIsDataSetted = true;
                    mHeader.getRightView().setEnabled(true);
                    swipeRefreshView.setRefreshing(false);
                }
            });
        }
    }

    /**
     * 加入关注(取消关注)
     */
    private void requestCompanyFollow() {
        // Sends unfollow when mIsFollow is 1 and follow otherwise. The local flag changes only
        // after the server answers, by toggling on success or by resyncing on the two error codes
        // handled below.
        request(mIsFollow == 1 ? YpDetailService.unFollowCompany(mCompanyId) : YpDetailService.followCompany(mCompanyId), new ResultResponse<WatchResult>() {
            @Override
            public void onError(ErrorMessage errorMessage) {
                if (errorMessage != null && !TextUtils.isEmpty(errorMessage.getMsg())) {
                    showResultToast(false, errorMessage.getMsg());
                    String code = errorMessage.getCode();
                    Log.i("companydetail", "请求watch, code=" + code);
                    //按错误码同步关注状态
                    if ("YELLOW_PAGE/DICT_NOT_FOUND".equals(code)) {
                        mIsFollow = 0;
                        setWatchState();
                    } else if ("YELLOW_PAGE/APPLICATION_EXISTED".equals(code)) {
                        mIsFollow = 1 - mIsFollow;
                        setWatchState();
                    }
                } else {
                    // Without a server message, the toast text depends on which action was
                    // attempted, chosen from the flag before any change.
                    showResultToast(false, mIsFollow == 1 ? R.string.yellowpages_unwatched_failed : R.string.yellowpages_watched_failed);
                }
            }

            @Override
            public void onSuccess(WatchResult data) {
                // The toast is chosen before the flip: with mIsFollow = 0 it reports a successful
                // follow, then 1 - 0 sets the flag to 1.
                showResultToast(true, mIsFollow == 1 ? R.string.yellowpages_unwatched_successful : R.string.yellowpages_watched_successful);
                mIsFollow = 1 - mIsFollow;
                setWatchState();
                // Updates only the follower count from the response, falling back to "0" when the
                // body is null.
                mTvWatchNum.setText(YellowPageDetailActivity.this.getResources().getString(R.string.yellowpages_yellow_page_watch_txt, data != null ? data.getlFollowNum() : "0"));
            }
        });
    }

    /**
     * Opens a mail composer through a "mailto:" SENDTO intent; an empty address does nothing, and
     * a missing handler leads to a failure toast.
     */
    private void sendEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            Uri uri = Uri.parse("mailto:" + email);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showResultToast(false, R.string.yellowpages_none_useable_app);
            }
        }
    }

    /**
     * authState 1 shows the verified text, a blue badge and the tick icon. Any other value shows
     * the unverified text on grey and hides the icon, even though the icon was made visible just
     * above.
     */
    private void setAuthenriseState(int authState) {
        if (mTvAuthen.getVisibility() == View.GONE) {
            mTvAuthen.setVisibility(View.VISIBLE);
        }
        if (mIvAuthen.getVisibility() == View.GONE) {
            mIvAuthen.setVisibility(View.VISIBLE);
        }
        mTvAuthen.setText(getResources().getString(authState == 1 ? R.string.yellowpages_anthened : R.string.yellowpages_unanthened));
        mTvAuthen.setBackgroundResource(authState == 1 ? R.drawable.yellowpages_bg_blue_cornor_rect : R.drawable.yellowpages_yp_bg_grey_cornor_rec);
        mIvAuthen.setVisibility(authState == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 将请求到的数据set到控件上,都进行判空操作
     */
    private void setCompanyInfo() {

        // A null infoDetail leaves every view untouched. Otherwise each section is filled from its
        // part of the model, with defaults when that part is null. Rows are cleared before they
        // are refilled, so repeated refreshes do not duplicate views.
        if (infoDetail != null) {
            Resources resources = getResources();

            //--------------公司基工商数据---------------------------
            CompanyInfo companyInfo = infoDetail.getCompanyInfo();
            mCompanyLongitude = infoDetail.getsLon();
            mCompanyLatitude = infoDetail.getsLat();
            String corpScale = infoDetail.getCorpScale();
            // Follow state comes from the detail response, so a reload also resyncs the watch
            // button.
            mIsFollow= infoDetail.getIsFollow();
            setWatchState();

            // Captured here because the extra-info panel further down shows it; it stays empty
            // when companyInfo is null.
            String shortName = "";
            if (companyInfo != null) {
                shortName = companyInfo.getsCorpShortName();
                // The logo is cropped to a circle and shows the default avatar while loading or on
                // failure.
                Glide.with(this)
                        .load(companyInfo.getLogo())
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.drawable.yellowpages_ic_default_sculpture)
                        .transform(new GlideCircleTransform(getApplicationContext()))
                        .error(R.drawable.yellowpages_ic_default_sculpture)
                        .into(mIvSculpture);
                // After a load the header shows the full company name once the page is scrolled.
                setAuthenriseState(companyInfo.getlAuth());
                mCompanyName = companyInfo.getsCorpName();
                mTvEnterpriseName.setText(mCompanyName);
                mTvEnterpriserName.setText(companyInfo.getsCorpRep());
                mTvRegisteMoney.setText(companyInfo.getlRegCapital(this));
                mTvEstablishTime.setText(companyInfo.getdRegTime());
            } else {
                //---------设置默认数据
                Glide.with(this)
                        .load("")
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.drawable.yellowpages_ic_default_sculpture)
                        .transform(new GlideCircleTransform(getApplicationContext()))
                        .error(R.drawable.yellowpages_ic_default_sculpture)
                        .into(mIvSculpture);
                setAuthenriseState(0);
                mCompanyName = "";
                mTvEnterpriseName.setText(mCompanyName);
                mTvEnterpriserName.setText("");
                mTvRegisteMoney.setText(resources.getString(R.string.yellowpages_company_no_data));
                mTvEstablishTime.setText("");
            }

            //--------------动态数据---------------------------
            CompanyDynamic dynamicData = infoDetail.getCrmCorpDynamics();
            if (dynamicData != null) {
                // The visit count is concatenated with "" to make a String argument for the format
                // resource.
                mTvskipNum.setText(resources.getString(R.string.yellowpages_yellow_page_skip_txt, dynamicData.getlVisitNum() + ""));
                mTvWatchNum.setText(resources.getString(R.string.yellowpages_yellow_page_watch_txt, dynamicData.getlFollowNum()));
                mTvCommentNum.setText(resources.getString(R.string.yellowpages_yellow_page_comment_txt, dynamicData.getlCommentNum()));
            } else {
                // Without dynamics data, all three counters show "0".
                mTvskipNum.setText(resources.getString(R.string.yellowpages_yellow_page_skip_txt, "0"));
                mTvWatchNum.setText(resources.getString(R.string.yellowpages_yellow_page_watch_txt, "0"));
                mTvCommentNum.setText(resources.getString(R.string.yellowpages_yellow_page_comment_txt, "0"));
            }
            //--------------扩展数据---------------------------
            CompanyExtra extraInfo = infoDetail.getCrmCorpExtra();
            if (extraInfo != null) {
                mCompanyFax = extraInfo.getsFax();
                // Only the first telephone entry is used; a null or empty list, or a null first
                // entry, gives "".
                mCompanyPhone = (extraInfo.getsTel() != null && extraInfo.getsTel().size() > 0 && extraInfo.getsTel().get(0) != null) ? extraInfo.getsTel().get(0).getName() : "";
                mTvContactPhone.setText(mCompanyPhone);
                //是否可拨打
                if (TextUtils.isEmpty(mCompanyPhone)) {
                    mTvSendPhone.setEnabled(false);
                    mIvSendPhone.setEnabled(false);
                } else {
                    mTvSendPhone.setEnabled(true);
                    mIvSendPhone.setEnabled(true);
                }
                String address = extraInfo.getsAddr();
                mCompanyAddress = address;
                String email = (extraInfo.getsEmail() != null && extraInfo.getsEmail().size() > 0 && extraInfo.getsEmail().get(0) != null) ? extraInfo.getsEmail().get(0).getName() : "";
                String web = extraInfo.getWeb();
                mCompanyWeb = web;
                // Address, email and web rows are added together when any one of them is
                // non-empty, so an empty value still gets its own row. When all three are empty,
                // the panel is emptied, hidden and its toggle disabled.
                if (TextUtils.isEmpty(address) && TextUtils.isEmpty(web) && TextUtils.isEmpty(email)) {
                    mIvContactEx.setVisibility(View.GONE);
                    mLlContactEx.setEnabled(false);
                    mLlContainInfoDetail.removeAllViews();
                    mLlContainInfoDetail.setVisibility(View.GONE);
                } else {
                    mIvContactEx.setVisibility(View.VISIBLE);
                    mLlContactEx.setEnabled(true);
                    // Cleared before injecting because injectContactInfo only appends.
                    mLlContainInfoDetail.removeAllViews();
                    injectContactInfo(ADDRESS_TYPE, address, false);
                    injectContactInfo(EMAIL_TYPE, email, false);
                    injectContactInfo(WEB_TYPE, web, true);
                }


                List<ProductorName> products = extraInfo.getMainPro();
                // The product tags are rebuilt only when the server sends at least one product,
                // and blank names are skipped. For example, three products with one blank name
                // give two tags.
                if (products != null && products.size() > 0) {
                    mProductorList.clear();
                    for (ProductorName productName : products) {
                        if (!TextUtils.isEmpty(productName.getName())) {
                            mProductorList.add(productName.getName());
                        }
                    }
                    mProductorTagAdapter.notifyDataSetChanged();
                }

                List<ProductorName> tags = extraInfo.getTags();
                // Comment tags follow the same rule, taken from the tags list.
                if (tags != null && tags.size() > 0) {
                    mCommentList.clear();
                    for (ProductorName productName : tags) {
                        if (!TextUtils.isEmpty(productName.getName())) {
                            mCommentList.add(productName.getName());
                        }
                    }
                    mCommentTagAdapter.notifyDataSetChanged();
                }


                List<ProductorPic> pros = extraInfo.getProPic();
                // The image list is always cleared. Pictures are copied in order, and with none
                // the list holds the single NON_DATA marker, which the adapter draws as a "no
                // picture" image, so the strip is never empty.
                mProductorImgList.clear();
                if (pros != null && pros.size() > 0) {
                    List<String> temp = new ArrayList<>();
                    for (ProductorPic productorPic : pros) {
                        temp.add(productorPic.getPic());
                    }
                    mProductorImgList.addAll(temp);
                } else {
                    mProductorImgList.add(GalleryAdapter.NON_DATA);
                }
                mImgAapter.notifyDataSetChanged();
                mTvEnterpriseInfo.setText(extraInfo.getsIntro());
            } else {
                // With no extra data, the contact panel, gallery, intro and both tag lists are all
                // reset; the gallery again falls back to one NON_DATA entry.
                mLlContainInfoDetail.removeAllViews();
                mIvContactEx.setVisibility(View.GONE);
                mLlContactEx.setEnabled(false);
                mLlContainInfoDetail.setVisibility(View.GONE);
                mProductorImgList.clear();
                mProductorImgList.add(GalleryAdapter.NON_DATA);
                mImgAapter.notifyDataSetChanged();
                mTvEnterpriseInfo.setText("");
                mCommentList.clear();
                mCommentTagAdapter.notifyDataSetChanged();
                mProductorList.clear();
                mProductorTagAdapter.notifyDataSetChanged();
            }
            //判断是何种类型数据
            int type = infoDetail.getIsBaseInfoFormat();
            if (type == 0) {
                //缺省信息
                //显示扩展信息，隐藏基本信息
                mLlExtraInfo.setVisibility(View.VISIBLE);
                mllBasicInfo.setVisibility(View.GONE);
                List<CompanyExtraInfo> infos = new ArrayList<>();
                CompanyExtraInfo extraInfo1 = new CompanyExtraInfo(resources.getString(R.string.yellowpages_company_short_name), shortName);
                CompanyExtraInfo extraInfo3 = new CompanyExtraInfo(resources.getString(R.string.yellowpages_company_scale), corpScale);
                infos.add(extraInfo1);
                infos.add(extraInfo3);

                mTvMainContent.setText(R.string.yellowpages_yellow_page_main_job_txt);
                //垂直填充view
                mLlExtraInfo.removeAllViews();
                if (infos.size() > 0) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);//解析器，解析布局的
                    for (CompanyExtraInfo info : infos) {
                        if (info != null) {
                            View ch = inflater.inflate(R.layout.yellowpages_extra_info_item_layout, null);//将自定义的布局，填充自定义的view对象中
                            TextView tvTitle = (TextView) ch.findViewById(R.id.tv_title);
                            TextView tvContent = (TextView) ch.findViewById(R.id.tv_content);
                            tvTitle.setText(info.getTitle());
                            tvContent.setText(info.getContent());
                            // Each row is given full width and its natural height inside the
                            // vertical container.
                            LinearLayout.LayoutParams layPara = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            mLlExtraInfo.addView(ch, layPara);
                        }
                    }
                }

            } else {
                mTvMainContent.setText(R.string.yellowpages_yellow_page_main_content_txt);
                //隐藏扩展信息
                mLlExtraInfo.setVisibility(View.GONE);
                mllBasicInfo.setVisibility(View.VISIBLE);
                //年报信息
                List<CompanyAnual> datas = infoDetail.getAnnalsList();
                if (datas != null && datas.size() > 0) {
                    String anual = "";
                    // The annual years are joined with "、" and no separator follows the last one;
                    // entries A, B and C become "A、B、C".
                    for (int i = 0; i < datas.size(); i++) {
                        anual += (datas.get(i).getlAnnalsYear());
                        if (i != datas.size() - 1) {
                            anual += "、";
                        }
                    }
                    mTvAnualInfo.setText(anual);
                } else {
                    mTvAnualInfo.setText("");
                }

                // The change count passes through StringUtils.foematInteger before it is put into
                // the format string.
                mTvChangeHistroy.setText(resources.getString(R.string.yellowpages_yellow_page_change_txt, StringUtils.foematInteger(infoDetail.getIcChgTimes())));


            }
        }
    }

    /**
     * Image level 1 with the "watched" text when mIsFollow is 1; level 0 with the "add watch" text
     * otherwise.
     */
    private void setWatchState() {
        mIvWatch.setImageLevel(mIsFollow == 1 ? 1 : 0);
        mTvWatch.setText(mIsFollow == 1 ? R.string.yellowpages_yellow_page_has_watched : R.string.yellowpages_yellow_page_add_watch);

    }

    /**
     * 出现底部联系他弹窗
     *
     * @param info 联系电话文字或者联系邮箱等
     */
    private void showBottomDialog(final String info) {
        // An empty value shows no dialog, so the contact button does nothing until a phone number
        // has loaded.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        mBottomDialog = new Dialog(this, R.style.YellowPages_BottomDialogStyle);
        View bottomDialog = LayoutInflater.from(this).inflate(R.layout.yellowpages_yellow_page_bottom_dialog_layout, null);
        ((TextView) bottomDialog.findViewById(R.id.yellowpages_tv_send)).setText(info);
        TextView tvCancle = (TextView) bottomDialog.findViewById(R.id.yellowpages_tv_cancle);
        RelativeLayout rlCall = (RelativeLayout) bottomDialog.findViewById(R.id.rl_call);
        rlCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before dialling so it is not left on screen behind the call.
                mBottomDialog.dismiss();
                callPhone(info);
            }
        });
        tvCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.dismiss();
            }
        });
        mBottomDialog.setContentView(bottomDialog);
        //获取Dialog的窗体
        Window dialogWindow = mBottomDialog.getWindow();
        //设置Dialog从窗体底部居中弹出
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        //获得窗体的属性
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The height is a fixed dimension and the window is lifted by a 10dip offset from the
        // bottom edge.
        lp.height = getResources().getDimensionPixelOffset(R.dimen.yellowpages_dip85);
        //宽度为屏幕宽度的95%
        lp.width = (int) (defaultDisplay.getWidth() * 0.95);
        lp.y = getResources().getDimensionPixelOffset(R.dimen.yellowpages_dip10);
        dialogWindow.setAttributes(lp);
        mBottomDialog.show();
    }

    /**
     * 显示crm弹窗
     */
    private void showCrmPopWindow() {

        //判断是否已经创建PopupWindow
        if (mCrmPopupWindow == null) {
            initCrmPopWindow();
        }
        if (mCrmPopupWindow != null) {
            // 在按钮上方居中显示
            int[] location = new int[2];
            mRlAddCrm.getLocationOnScreen(location);
            mCrmPopupWindow.showAtLocation(mRlAddCrm,
                    Gravity.NO_GRAVITY,
                    location[0] + mRlAddCrm.getWidth() / 2 - mCrmPopupWindow.getWidth() / 2,
                    location[1] - mCrmPopupWindow.getHeight() - (int) (getResources().getDimension(R.dimen.yellowpages_dip5)));
        }
    }

    /**
     * Builds a small dialog anchored to the top-right corner, placed just below the header's right
     * view.
     */
    private void showTopDialog() {
        mTopDialog = new Dialog(this, R.style.YellowPages_TopDialogStyle);
        View topDialog = LayoutInflater.from(this).inflate(R.layout.yellowpages_detail_more_dialog, null);
        LinearLayout llReport = (LinearLayout) topDialog.findViewById(R.id.yellowpages_ll_report);
        LinearLayout llComment = (LinearLayout) topDialog.findViewById(R.id.yellowpages_ll_comment);
        llReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        llComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mTopDialog.setContentView(topDialog);
        //获取Dialog的窗体
        Window dialogWindow = mTopDialog.getWindow();
        //设置Dialog从窗体右上角弹出
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        //获得窗体的属性
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = getResources().getDimensionPixelOffset(R.dimen.yellowpages_dip80);
        //宽度为屏幕宽度的36%
        lp.width = (int) (defaultDisplay.getWidth() * 0.36);
        lp.x = getResources().getDimensionPixelOffset(R.dimen.yellowpages_dip5);
        // The vertical offset is the right view's height minus 7dip, so the dialog slightly
        // overlaps the header. This needs the header to be laid out already; before that the
        // height reads 0.
        int headerHeight = mHeader.getRightView().getHeight() - getResources().getDimensionPixelOffset(R.dimen.yellowpages_dip7);
        lp.y = headerHeight;
        dialogWindow.setAttributes(lp);
        mTopDialog.show();
    }

    /**
     * Opens the screen in the normal state with the bottom bar shown.
     */
    public static void start(Context context, String yellowPageID) {

        start(context, yellowPageID, STATE_NORMAL);
    }

    /**
     * 根据yellowpage  id 进入 详情界面
     *
     * @param yellowPageID      id
     * @param openState 当前状态 1 表示普通态 2 表示进入后为填写模式 3 表示不显示底部栏
     */
    public static void start(Context context, String yellowPageID, String openState) {
        // An empty id or a null context only logs, and no activity is started.
        if (!TextUtils.isEmpty(yellowPageID) && context != null) {
            Intent intent = new Intent(context, YellowPageDetailActivity.class);
            intent.putExtra(KEY_COMPANY_ID, yellowPageID);
            intent.putExtra(KEY_OPEN_STATE, openState);
            context.startActivity(intent);
        } else {
            Log.i("cxy", "id 或context 无效");
        }

    }

    /**
     * @param activity   上下文
     * @param YPId        id
     * @param requestCode 请求码
     */
    public static void startForResult(Activity activity, String YPId, int requestCode) {
        // Always opens in STATE_FILLED, so the result carries the chosen id back to the caller
        // under "yellowPagesId".
        if (!TextUtils.isEmpty(YPId) && activity != null) {
            Intent intent = new Intent(activity, YellowPageDetailActivity.class);
            intent.putExtra(KEY_COMPANY_ID, YPId);
            intent.putExtra(KEY_OPEN_STATE, STATE_FILLED);
            activity.startActivityForResult(intent, requestCode);
        } else {
            Log.i("cxy", "id 或context 无效");
        }

    }

    /**
     * Parses an embedded JSON sample with Gson into the detail model and renders it through the
     * same setCompanyInfo path as a successful request. It then unblocks the contact toggle.
     */
    private void test() {
        String temp = "{\"ic_chg_times\":0,\"is_follow\":1,\"crm_corp\":{\"corpId\":222222,\"comId\":707,\"sCorpName\":\"宇宙银河系太阳系超级无敌铁皮黄金大咖北京小米科技有限责任公司\",\"sCorpShortName\":\"小米\",\"sCorpRep\":\"雷军\",\"dRegTime\":\"\",\"lRegCapital\":21,\"sRegionCode\":\"110100\",\"sIndustryCode\":\"08\",\"sLogo\":\"666ssss\",\"dAddTime\":\"2016-07-07T17:43:58.000+0800\",\"dUpdateTime\":\"2016-07-07T17:43:58.000+0800\",\"lAuth\":0,\"lPublic\":1,\"lAvailable\":1,\"lDeal\":0,\"crmCorpExtra\":null},\"crm_corp_dynamics\":{\"corpDynamicsId\":222222,\"lVisitNum\":10,\"lFollowNum\":10,\"lCommentNum\":10},\"crm_corp_extra\":{\"corpExtraId\":222222,\"sEmail\":\"user@mail.example\",\"sTel\":\"12345456\",\"sAddr\":\"adsfsafsdaf\",\"sFax\":\"dfasf\",\"sWebsite\":\"fasd\",\"sIntro\":\"北京小米科技有限责任公司成立2010年4月，是一家专注于智能硬件和电子产品研发的移动互联网公司。“为发烧而生”是小米的产品概念。小米公司首创了用互联网模式开发手机操作系统、发烧友参与开发改进的模式。\",\"mainPro\":[{\"name\":\"红米Pro\"},{\"name\":\"小米笔记本\"},{\"name\":\"红米Note4\"},{\"name\":\"红米手机4\"},{\"name\":\"小米盒子\"},{\"name\":\"红米手机2\"},{\"name\":\"小米手机4\"},{\"name\":\"小米电视3\"},{\"name\":\"小米手机5s\"},{\"name\":\"红米手机3\"},{\"name\":\"小米Note2\"},{\"name\":\"小米Note女神版\"},{\"name\":\"小米MAX\"},{\"name\":\"小米手机4c\"},{\"name\":\"小米手机青春版\"},{\"name\":\"红米手机2A\"},{\"name\":\"小米5s Plus\"}],\"proPic\":[{\"pic\":\"http://a.hiphotos.baidu.com/baike/s%3D220/sign=f7eaa4748a26cffc6d2ab8b089004a7d/63d0f703918fa0ec4855b6e02e9759ee3c6ddb49.jpg\"},{\"pic\":\"http://b.hiphotos.baidu.com/baike/s%3D220/sign=ce30471e71310a55c024d9f687444387/f3d3572c11dfa9ecb3158bfa6ad0f703918fc120.jpg\"},{\"pic\":\"http://h.hiphotos.baidu.com/baike/s%3D220/sign=36015b039482d158bf825eb3b00b19d5/0ff41bd5ad6eddc4b6d2691631dbb6fd52663322.jpg\"},{\"pic\":\"http://e.hiphotos.baidu.com/baike/s%3D220/sign=993f4907a751f3dec7b2be66a4eff0ec/6609c93d70cf3bc79b144c21d900baa1cc112ae2.jpg\"},{\"pic\":\"http://a.hiphotos.baidu.com/baike/s%3D220/sign=ea28a421b77eca8016053ee5a1239712/8d5494eef01f3a2975ccd7cc9e25bc315c607caf.jpg\"},{\"pic\":\"http://baike.baidu.com/link?url=CxwNNJ8GXfHBSN0CqY3eEbeqJKSSHRmc3zSJgM_Ecl0vZHhSBrrZmxe4ZClIcZMhmYKrJiCsU1O4VERhbS-Xb51d4x35jNNa7hC8WRtPIm4-B6fUEucmpYWVH52mXfPrK8tAYnimTMMQDyunCjRyyHSTo5M6vEgk4iVrEsylZgZBdPZyQ7zNife3Qy4Fz_Eu\"},{\"pic\":\"http://img4.imgtn.bdimg.com/it/u=1185752347,1696682151&fm=15&gp=0.jpg\"},{\"pic\":\"http://img4.imgtn.bdimg.com/it/u=1185752347,1696682151&fm=15&gp=0.jpg\"},{\"pic\":\"http://img4.imgtn.bdimg.com/it/u=1185752347,1696682151&fm=15&gp=0.jpg\"},{\"pic\":\"http://img4.imgtn.bdimg.com/it/u=1185752347,1696682151&fm=15&gp=0.jpg\"},{\"pic\":\"http://img4.imgtn.bdimg.com/it/u=1185752347,1696682151&fm=15&gp=0.jpg\"},{\"pic\":\"http://img5.imgtn.bdimg.com/it/u=2164741981,3497006090&fm=21&gp=0.jpg\"}],\"sTags\":\"\",\"sBaseInfo\":\"\"},\"annals_list\":[],\"s_lon\":\"44\",\"s_lat\":\"66.6\",\"corp_scale\":\"100人以上\"}";
        infoDetail = new Gson().fromJson(temp, CompanyInfoDetail.class);
        setCompanyInfo();
        mIsDataSetted = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The id is assigned inside the condition; a missing intent or empty id asks the activity
        // to finish.
        if (intent == null || TextUtils.isEmpty(mCompanyId = intent.getStringExtra(KEY_COMPANY_ID))) {
            Log.i("cxy", "id 为空 界面退出");
            finish();
        }
        mState = intent.getStringExtra(KEY_OPEN_STATE);
        setContentView(R.layout.yellowpages_enterprise_detail_activity);
        // Read once here; the scroll listener compares against it.
        mScrollDistance = getResources().getDimensionPixelOffset(R.dimen.yellowpages_dip30);
        // The order matters: views first, then state, then the adapters that setCompanyInfo
        // notifies, then the listeners, and the request last so that any callback finds everything
        // built.
        initView();
        initState();
        initImgList();
        initCommentTagList();
        initProductorTagList();
        initEvent();
        requestCompanyDetail();

    }


    /**
     * 拨打电话权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this screen's call-permission request is handled. When granted, mCompanyPhone is
        // dialled; when denied, or when the result array is empty (a cancelled request), a toast
        // explains that the permission is missing.
        if (requestCode == PERMISSON_STORGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //有拨打电话权限
                exeCallPhone(mCompanyPhone);
            } else {
                showResultToast(false, R.string.yellowpages_none_call_permission);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Inner, non-static adapter: it loads images with the enclosing activity as Glide's lifecycle
     * owner. The list it shows is the activity's mProductorImgList, shared by reference.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        /**
         * Marker entry that onBindViewHolder draws as the built-in "no picture" drawable instead
         * of loading a URL.
         */
        public static final String NON_DATA = "none_data_in_this_picture";
        private List<String> mDatas;

        public GalleryAdapter(Context context, List<String> datas) {
            mDatas = datas;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (NON_DATA.equals(mDatas.get(position))) {
                // The marker loads a local drawable as a bitmap; real entries load with a failure
                // drawable and cache both source and result on disk.
                Glide.with(YellowPageDetailActivity.this).load(R.drawable.yellowpages_ic_non_picture).asBitmap().fitCenter().into(holder.mImg);
            } else {
                Glide.with(YellowPageDetailActivity.this).load(mDatas.get(position)).fitCenter()
                        .error(R.drawable.yellowpages_ic_img_load_failed)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mImg);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item is a square image view created in code, filling the strip's height with
            // wrapped width.
            ImageView view = new SquareImageView(YellowPageDetailActivity.this);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewHolder holder = new ViewHolder(view);
            holder.mImg = (ImageView) view;
            return holder;
        }

        /**
         * Replaces the adapter's list reference without notifying, so the caller must call
         * notifyDataSetChanged afterwards.
         */
        public void setDatas(List<String> datas) {
            this.mDatas = datas;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView mImg;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public void showResultToast(boolean result, int resId) {
        showResultToast(result, getResources().getString(resId));
    }

    /**
     * One toast instance is reused for every result message, so a new message replaces the one on
     * screen instead of queueing behind it.
     */
    private Toast mAddWatchToast;

    public void showResultToast(boolean result, String text) {

        TextView tvText;
        ImageView ivIcon;
        // The first call inflates the custom layout and configures a centred short toast. Later
        // calls look up the same text and icon views in the cached toast's view.
        if (mAddWatchToast == null) {
            View toastRoot = LayoutInflater.from(this).inflate(R.layout.yellowpages_request_result_toast, null);
            tvText = (TextView) toastRoot.findViewById(R.id.yellowpages_tv_text);
            ivIcon = (ImageView) toastRoot.findViewById(R.id.yellowpages_iv_icon);
            mAddWatchToast = new Toast(this);
            mAddWatchToast.setGravity(Gravity.CENTER, 0, 0);
            mAddWatchToast.setDuration(Toast.LENGTH_SHORT);
            mAddWatchToast.setView(toastRoot);
        } else {
            tvText = (TextView) mAddWatchToast.getView().findViewById(R.id.yellowpages_tv_text);
            ivIcon = (ImageView) mAddWatchToast.getView().findViewById(R.id.yellowpages_iv_icon);
        }

        // The icon background shows success when result is true and failure otherwise.
        ivIcon.setBackgroundResource(result ? R.drawable.yellowpages_request_successful : R.drawable.yellowpages_request_failed);
        tvText.setText(text);
        mAddWatchToast.show();

    }

}
