/*
 * Shows the sales funnel screen. It reads filter options from the launching intent, asks the
 * presenter to load funnel data, and draws the result in initData, the view callback the presenter
 * calls. initData fills parallel per-stage arrays through analyzeData and passes them to the
 * funnel view and the slider bar. The slider's index callback then fills the per-stage and overall
 * labels. The filter fields are shared state: intents and activity results replace them, and every
 * reload or jump to the list or analysis screen reads them.
 */
package com.nd.cloudoffice.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.common.widget.RoundImageView;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.cloudoffice.utils.DensityUtil;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.activity.inter.IBusinessSaleHopperView;
import com.nd.cloudoffice.business.common.SysContext;
import com.nd.cloudoffice.business.entity.BusHopperData;
import com.nd.cloudoffice.business.entity.BusHopperStage;
import com.nd.cloudoffice.business.presenter.IBusinessSaleHopperPresenter;
import com.nd.cloudoffice.business.presenter.impl.BusinessSaleHopperPresenter;
import com.nd.cloudoffice.business.utils.Utils;
import com.nd.cloudoffice.business.widget.CustomerHopperExplainDialog;
import com.nd.cloudoffice.library.ui.CustomerHopperView;
import com.nd.cloudoffice.library.ui.CustomerSliderBar;
import com.nd.cloudoffice.library.ui.window.BaseDialog;
import com.nd.cloudoffice.library.ui.window.LoadingDialog;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 销售漏斗分析的activity
 */
public class BusinessSaleHopperActivity extends Activity implements View.OnClickListener, IBusinessSaleHopperView {
    private Context mContext;
    private TextView mMiddleTitleText;
    private TextView mRightBtnText;
    private ImageView mLeftBtnImage;
    /**
     * Created in onCreate with this activity as its view. It drives loading, and then calls back
     * into showProgress, hideProgress, initData and showToastMessage.
     */
    private IBusinessSaleHopperPresenter mBusinessSaleHopperPresenter;
    private CustomerSliderBar mSliderbar;
    private CustomerHopperView mHopperView;
    private TextView mSaleTitle;
    private TextView mSaleDate;
    private ImageView mSaleDeclare;
    /**
     * Holds the three stacked department avatars. initData shows it only for role 2 and otherwise
     * hides it in favour of mRoundImageView.
     */
    private FrameLayout mDepartmentFL;
    private RoundImageView mRoundImageView;
    private RoundImageView mRvFirst;
    private RoundImageView mRvSecond;
    private RoundImageView mRvThird;

    /**
     * The five label and warning-icon pairs below map one-to-one to stage indexes 0 to 4.
     * setIsShowWarn and the slider callback rely on that fixed order.
     */
    private TextView mHopperApproach;
    private ImageView mWarnHopperApproach;
    private TextView mHopperRequire;
    private ImageView mWarnHopperRequire;
    private TextView mHopperSheme;
    private ImageView mWarnHopperSheme;
    private TextView mHopperBusiness;
    private ImageView mWarnHopperBusiness;
    private TextView mHopperWin;
    private ImageView mWarnHopperWin;

    private TextView mHopperTotal;
    private TextView mHopperNum;
    private TextView mHopperWinProbaby;
    private TextView mHopperForecastMoney;

    private TextView mHopperBusTotal;
    private TextView mHopperBusNum;
    private TextView mHopperForecastTotal;

    private Button mBtnDiagnose;
    private Button mBtnPhase;

    private Toast mToast;
    private LinearLayout mEmptyView;
    private LinearLayout mHopperLinearLayout;


    /**
     * The last non-null result passed to initData. Funnel taps read its stage list to resolve the
     * tapped stage.
     */
    private BusHopperData mBusHopperData;
    /**
     * These six arrays are parallel and indexed by stage position. analyzeData reallocates them
     * together on each non-empty load, so they stay null until the first non-empty stage list
     * arrives.
     */
    private int[] mHopperColors;// 漏斗颜色
    private int[] mHopperShadeColors;// 漏斗阴影颜色
    private boolean[] mAbnormals;// 检测异常
    private String[] mHopperTitles;// 漏斗标题
    private int[] mCounts;//商机个数
    private int[] mDayCounts;//平均用时


    private final static String   TAG             = "BusinessSaleHopperActivity";

    // 筛选选项标识
    private String deptIds = "0";// 部门ID串
    /**
     * The filter fields below start from the launching intent (iniIntent) and are replaced
     * wholesale by a filter result. Every loadData call and every intent built here reads them, so
     * they must stay in step with what is on screen.
     */
    private String personIds; //员工ID串
    private int    containData;//是否加载全部数据
    private String dFinishDateSt;
    private String dFinishDateEt;
    private String timeRange;//模块开始时间到结束时间

    private boolean isSubordinate;// 是否业务员
    /**
     * Defaults to 1 and is not reassigned by the code here.
     */
    private int needAnalyseStaff = 1;// 漏斗分析数据源

    /**
     * Request code for the filter screen started from the right title button. onActivityResult
     * matches results on it.
     */
    private static final int REQUEST_SEARCH  = 10001;// 筛选请求
    private static final int REQUEST_ANALYZE = 10002;// 重新分析请求

    /**
     * Slider position last reported by onIndexChanged. The phase button sends it as the stage
     * index to open in the list.
     */
    private int hIndex;
    private long mBussStageId;
    /**
     * Finish-date mode. The value 6 selects the custom range carried in dFinishDateSt and
     * dFinishDateEt; any other value is passed on as a preset range. Defaults to 4 here and in
     * iniIntent, but to 0 when read from an activity result.
     */
    private int dFinishDateRange = 4;// 预计成交时间区间

    /**
     * Opens the stage list for the tapped funnel stage. It does nothing until initData has stored
     * data.
     */
    private CustomerHopperView.OnHopperClickListener onHopperClickListener = new CustomerHopperView.OnHopperClickListener() {
        {
            // Boolean.FALSE unboxes to false, so the body never runs. The block exists only so
            // this class refers to Hack. The same pattern recurs in every anonymous class here.
            if ( Boolean.FALSE ) {
                System.out.println( Hack.class );
            }
        }

        @Override
        public void onHopperClick( CustomerHopperView mView, int index ) {
            if ( null != mBusHopperData ) {
                List<BusHopperStage> bList = mBusHopperData.getStageList();
                // The index comes from the funnel view and must be within the stage list;
                // otherwise get throws IndexOutOfBoundsException.
                mBussStageId = bList.get( index ).getBussStageId();
                // 进入列表需要传递参数 并把确定后的数据放到bundle传到列表里面
                Intent intent = new Intent( BusinessSaleHopperActivity.this, BusinessSaleHopperListActivity.class );

                // The map must hold only serializable values because it travels as a Serializable
                // extra. A HashMap of strings and boxed ints satisfies that.
                Map<String, Object> params = new HashMap<>();
                params.put( "containData", containData );
                // "0" is treated as no department filter, so the key is left out rather than sent
                // as "0". Example: deptIds "0" adds nothing, while "12,15" adds deptIds "12,15".
                if ( Utils.notEmpty( deptIds ) && !"0".equals( deptIds ) ) {
                    params.put( "deptIds", deptIds );
                }
                if ( Utils.notEmpty( personIds ) && !"0".equals(personIds) ) {
                    params.put( "personIds", personIds );
                }
                // 自定义时间
                if ( 6 == dFinishDateRange ) {
                    // Custom range: both bounds are passed and dFinishDateRange itself is not.
                    // Either bound may be null if the intent never carried it.
                    params.put( "dFinishDateSt", dFinishDateSt );
                    params.put( "dFinishDateEt", dFinishDateEt );
                } else {// 预设时间
                    params.put( "dFinishDateRange", dFinishDateRange );
                }
                // Sends the tapped position, not the stage id. The list screen receives the same
                // index that was used to look up mBussStageId.
                intent.putExtra( "index", index );
                intent.putExtra( "hopperParams", (Serializable) params );
                startActivity( intent );
            }
        }
    };

    /**
     * The empty body only adds the Hack reference, so construction does nothing else.
     */
    public BusinessSaleHopperActivity() {
        // 保留对 Hack 类的引用
        if ( Boolean.FALSE ) {
            System.out.println( Hack.class );
        }
    }


    /**
     * Overwrites the deptIds default "0" with whatever the intent carries. getStringExtra returns
     * null when the key is absent, so deptIds, personIds and both date bounds may all be null
     * afterwards.
     */
    private void iniIntent() {
        deptIds = getIntent().getStringExtra( "deptIds" );
        personIds = getIntent().getStringExtra( "personIds" );
        containData = getIntent().getIntExtra( "containData", 0 );
        dFinishDateSt = getIntent().getStringExtra( "dFinishDateSt" );
        dFinishDateEt = getIntent().getStringExtra( "dFinishDateEt" );
        isSubordinate = getIntent().getBooleanExtra( "isSubordinate", false );
        dFinishDateRange = getIntent().getIntExtra( "dFinishDateRange", 4 );
    }

    /**
     * Precondition: each stage's scolor holds at least two comma-separated hex values, the fill
     * colour then the shade colour. Example: "88a0fb,6f87e0" yields #88a0fb and #6f87e0. With
     * fewer parts the [1] index throws, and a bad hex makes Color.parseColor throw
     * IllegalArgumentException.
     */
    private void analyzeData( List<BusHopperStage> list ) {
        mHopperColors = new int[list.size()];
        mHopperShadeColors = new int[list.size()];
        mHopperTitles = new String[list.size()];
        mAbnormals = new boolean[list.size()];
        mCounts = new int[list.size()];
        mDayCounts = new int[list.size()];

        for ( int i = 0; i < list.size(); i++ ) {
            BusHopperStage bean = list.get( i );
            mHopperTitles[i] = bean.getSbussStageName();
            String scolor = "#" + bean.getScolor().split( "," )[0];
            String shadeColor = "#" + bean.getScolor().split( "," )[1];
            mHopperColors[i] = Color.parseColor( scolor );
            mHopperShadeColors[i] = Color.parseColor( shadeColor );
            // Only isExceptional equal to 1 counts as abnormal; any other value leaves the warning
            // hidden.
            mAbnormals[i] = (1 == bean.getIsExceptional());
            mCounts[i] = bean.getBussStageCnt();
            mDayCounts[i] = bean.getBussStageTime();
        }
        // Warning icons are refreshed from the newly computed flags, so a stage that stopped being
        // abnormal hides its icon again.
        setIsShowWarn( mAbnormals );
    }

    /**
     * Only binds views from activity_business_sale_hopper. It must run after setContentView and
     * before initEven, which attaches listeners to these fields.
     */
    private void initView() {
        mLeftBtnImage = (ImageView) findViewById( R.id.iv_left_back );
        mMiddleTitleText = (TextView) findViewById( R.id.tv_middle_title );
        mRightBtnText = (TextView) findViewById( R.id.tv_right_btn );

        mMiddleTitleText.setText( getResources().getString( R.string.sale_hopper_top_title ) );
        // The right title button opens the filter screen; onClick routes tv_right_btn there.
        mRightBtnText.setText( "筛选" );
        mRightBtnText.setVisibility( View.VISIBLE );

        mDepartmentFL = (FrameLayout) findViewById( R.id.rv_department_fl );
        mRvFirst = (RoundImageView) findViewById( R.id.rv_first );
        mRvSecond = (RoundImageView) findViewById( R.id.rv_second );
        mRvThird = (RoundImageView) findViewById( R.id.rv_third );
        mRoundImageView = (RoundImageView) findViewById( R.id.rv_avatar );
        mSaleTitle = (TextView) findViewById( R.id.sale_title );
        mSaleDeclare = (ImageView) findViewById( R.id.sale_declare );
        mSaleDate = (TextView) findViewById( R.id.sale_date );
        mHopperLinearLayout = (LinearLayout) findViewById( R.id.hopper_LinearLayout );
        mEmptyView = (LinearLayout) findViewById( R.id.empty_view );
        mSliderbar = (CustomerSliderBar) findViewById( R.id.sliderbar );
        mHopperView = (CustomerHopperView) findViewById( R.id.hopperView );
        mHopperApproach = (TextView) findViewById( R.id.hopper_approach );
        mWarnHopperApproach = (ImageView) findViewById( R.id.warn_hopper_approach );
        mHopperRequire = (TextView) findViewById( R.id.hopper_require );
        mWarnHopperRequire = (ImageView) findViewById( R.id.warn_hopper_require );
        mHopperSheme = (TextView) findViewById( R.id.hopper_sheme );
        mWarnHopperSheme = (ImageView) findViewById( R.id.warn_hopper_sheme );
        mHopperBusiness = (TextView) findViewById( R.id.hopper_business );
        mWarnHopperBusiness = (ImageView) findViewById( R.id.warn_hopper_business );
        mHopperWin = (TextView) findViewById( R.id.hopper_win );
        mWarnHopperWin = (ImageView) findViewById( R.id.warn_hopper_win );
        mHopperTotal = (TextView) findViewById( R.id.hopper_total );
        mHopperNum = (TextView) findViewById( R.id.hopper_num );
        mHopperWinProbaby = (TextView) findViewById( R.id.hopper_win_probaby );
        mHopperBusTotal = (TextView) findViewById( R.id.hopper_bus_total );
        mHopperBusNum = (TextView) findViewById( R.id.hopper_bus_num );
        mHopperForecastMoney = (TextView) findViewById( R.id.hopper_forecast_money );
        mHopperForecastTotal = (TextView) findViewById( R.id.hopper_forecast_total );

        mBtnDiagnose = (Button) findViewById( R.id.btn_diagnose );
        mBtnPhase = (Button) findViewById( R.id.btn_phase );
    }

    /**
     * All buttons and warning icons share this activity's onClick, which branches on view id.
     * Funnel taps use the separate onHopperClickListener.
     */
    private void initEven() {
        mLeftBtnImage.setOnClickListener( this );
        mRightBtnText.setOnClickListener( this );
        mBtnDiagnose.setOnClickListener( this );
        mBtnPhase.setOnClickListener( this );
        mSaleDeclare.setOnClickListener( this );
        mWarnHopperApproach.setOnClickListener( this );
        mWarnHopperRequire.setOnClickListener( this );
        mWarnHopperSheme.setOnClickListener( this );
        mWarnHopperBusiness.setOnClickListener( this );
        mWarnHopperWin.setOnClickListener( this );
        mHopperView.setOnHopperClickListener( onHopperClickListener );
    }

    /**
     * Starts in the empty state so nothing half-drawn shows before data arrives. It also resets
     * the filter screen's static filterOps, so the filter screen does not keep selections from an
     * earlier visit.
     */
    private void initEmpty() {
        mHopperLinearLayout.setVisibility( View.GONE );
        mEmptyView.setVisibility( View.VISIBLE );
        BusinessSaleHopperFilterActivity.filterOps = null;
    }

    /**
     * Order matters: the presenter must exist before registerLoading and any progress callback,
     * views must be bound before listeners, and iniIntent must run before loadData, which reads
     * the filter fields it sets.
     */
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_business_sale_hopper );
        mContext = this;
        mBusinessSaleHopperPresenter = new BusinessSaleHopperPresenter( this );
        mBusinessSaleHopperPresenter.init( mContext );
        LoadingDialog.getInstance().registerLoading( this );
        initView();
        initEven();
        initEmpty();
        iniIntent();
        //获取数据
        mBusinessSaleHopperPresenter.loadData( deptIds, personIds, containData, dFinishDateSt, dFinishDateEt, dFinishDateRange );
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerLoading in onCreate so the shared loading dialog no longer refers to
        // this activity once it is destroyed.
        LoadingDialog.getInstance().unregisterLoading();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Both branches take the same extras and reload with them. A cancelled result or a null
        // intent keeps the current filters and skips the reload.
        switch ( requestCode ) {
            case REQUEST_SEARCH:
                if ( resultCode == RESULT_OK ) {
                    if ( null != data ) {
                        deptIds = data.getStringExtra( "deptIds" );
                        personIds = data.getStringExtra( "personIds" );
                        containData = data.getIntExtra( "containData", 0 );
                        dFinishDateSt = data.getStringExtra( "dFinishDateSt" );
                        dFinishDateEt = data.getStringExtra( "dFinishDateEt" );
                        // When the result lacks the extra, the mode falls back to 0, not 4, so it
                        // is treated as a preset value and not as the custom range.
                        dFinishDateRange = data.getIntExtra( "dFinishDateRange", 0 );
                        mBusinessSaleHopperPresenter.loadData( deptIds, personIds, containData, dFinishDateSt, dFinishDateEt, dFinishDateRange );
                    }
                }
                break;
            case REQUEST_ANALYZE:
                if ( resultCode == RESULT_OK ) {
                    if ( null != data ) {
                        personIds = data.getStringExtra( "personIds" );
                        dFinishDateSt = data.getStringExtra( "dFinishDateSt" );
                        dFinishDateEt = data.getStringExtra( "dFinishDateEt" );
                        containData = data.getIntExtra( "containData", 0 );
                        deptIds = data.getStringExtra( "deptIds" );
                        dFinishDateRange = data.getIntExtra( "dFinishDateRange", 0 );
                        mBusinessSaleHopperPresenter.loadData( deptIds, personIds, containData, dFinishDateSt, dFinishDateEt, dFinishDateRange );
                    }
                }
                break;
        }
    }

    @Override
    public void onClick( View v ) {
        if ( v.getId() == R.id.btn_diagnose ) {
            // 进入漏斗分析
            Intent intent = new Intent( BusinessSaleHopperActivity.this, BusinessSaleHopperAnalyzeActivity.class );
            // mCounts is null if no non-empty stage list has loaded yet, and it is then sent
            // as-is.
            intent.putExtra( "stageList", mCounts );// 每个阶段的商机数
            intent.putExtra( "dFinishDateRange", dFinishDateRange );// 时间类型
            intent.putExtra( "isSubordinate", isSubordinate );// 是否下属
            intent.putExtra( "timeRange", timeRange );// 时间区间
            intent.putExtra( "containData", containData );// 是否加载全部数据
            intent.putExtra( "dFinishDateSt", dFinishDateSt );// 自定义开始时间
            intent.putExtra( "dFinishDateEt", dFinishDateEt );// 自定义结束时间
            startActivity( intent );
            // For a subordinate this screen closes after opening the analysis, so back navigation
            // skips it.
            if ( isSubordinate ) {
                finish();
            }
        } else if ( v.getId() == R.id.btn_phase ) {
            // Opens the stage list at the slider's current stage. This filter map differs from the
            // funnel-tap map: deptIds is sent even when it is "0", and person ids go under the key
            // lownerPesonIds.
            Intent intent = new Intent( BusinessSaleHopperActivity.this, BusinessSaleHopperListActivity.class );
            Map<String, Object> params = new HashMap<>();
            params.put( "containData", containData );
            if ( Utils.notEmpty( deptIds ) ) {
                params.put( "deptIds", deptIds );
            }
            if ( Utils.notEmpty( personIds ) && !"0".equals( personIds ) ) {
                params.put( "lownerPesonIds", personIds );
            }
            if ( 6 == dFinishDateRange ) {
                params.put( "dFinishDateSt", dFinishDateSt );
                params.put( "dFinishDateEt", dFinishDateEt );
            } else {
                params.put( "dFinishDateRange", dFinishDateRange );
            }
            intent.putExtra( "index", hIndex );
            intent.putExtra( "hopperParams", (Serializable) params );
            startActivity( intent );

        } else if ( v.getId() == R.id.sale_declare ) {
            showExplain();
        } else if ( v.getId() == R.id.warn_hopper_approach ) {
            showWarnDialog();
        } else if ( v.getId() == R.id.warn_hopper_require ) {
            showWarnDialog();
        } else if ( v.getId() == R.id.warn_hopper_sheme ) {
            showWarnDialog();
        } else if ( v.getId() == R.id.warn_hopper_business ) {
            showWarnDialog();
        } else if ( v.getId() == R.id.warn_hopper_win ) {
            showWarnDialog();
        } else if ( v.getId() == R.id.iv_left_back ) {
            back();
        } else if ( v.getId() == R.id.tv_right_btn ) {
            // The filter result comes back through onActivityResult under REQUEST_SEARCH.
            startActivityForResult( new Intent( BusinessSaleHopperActivity.this, BusinessSaleHopperFilterActivity.class ), REQUEST_SEARCH );
        }
    }


    @Override
    public void back() {
        finish();
    }

    @Override
    public void showProgress() {
        // Uses the LoadingDialog singleton registered in onCreate; hideProgress dismisses that
        // same instance.
        LoadingDialog.getInstance().showLoading( mContext );
    }

    @Override
    public void hideProgress() {
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    public void showExplain() {
        // The confirm button only dismisses the dialog; the explanation has no other action.
        CustomerHopperExplainDialog.Builder customBuilder = new CustomerHopperExplainDialog.Builder( this );
        customBuilder.setPositiveButton( new CustomerHopperExplainDialog.OnPositiveButtonListener() {
            {
                if ( Boolean.FALSE ) {
                    System.out.println( Hack.class );
                }
            }

            @Override
            public void onPositiveClick( DialogInterface dialog ) {
                dialog.dismiss();
            }
        } );
        customBuilder.create().show();
    }

    @Override
    public void showWarnDialog() {
        BaseDialog.Builder builder = new BaseDialog.Builder( mContext );
        // The dialog is created before the builder is configured. The listener captures it as
        // final so the positive button can dismiss that exact instance.
        final BaseDialog singleBtnDialog = builder.create();
        builder.setMessage( getResources().getString( R.string.hopper_warn_dialog_title ) );
        // Disabling the negative button leaves the dialog with a single confirm button.
        builder.setNegativeBtnEnabled( false );
        builder.setPositiveButton( getResources().getString( R.string.hopper_explain_dialog_sure ), 0 );
        builder.setPositiveListener( new View.OnClickListener() {
            {
                if ( Boolean.FALSE ) {
                    System.out.println( Hack.class );
                }
            }

            @Override
            public void onClick( View v ) {
                singleBtnDialog.dismiss();
            }
        } );
        singleBtnDialog.show();
    }

    @Override
    public void initData( final BusHopperData bhData ) {

        if ( null != bhData ) {
            mBusHopperData = bhData;//  漏斗数据

            // Picks whose avatar to show. No person filter, or a comma-separated list of several
            // people, falls back to the signed-in user. A single id is used directly. Example: ""
            // or "3,7" uses the current user, while "42" uses 42. Long.parseLong throws
            // NumberFormatException on a non-numeric id.
            long pid;
            if ( TextUtils.isEmpty( personIds ) ) {
                pid =  Long.parseLong( CloudPersonInfoBz.getPersonId() );
            } else{
                if(personIds.contains( "," )){
                    pid =  Long.parseLong( CloudPersonInfoBz.getPersonId());
                }else {
                    pid =  Long.parseLong( personIds );
                }
            }
            // The avatar loader needs the uc id, so the person id is mapped to it within the
            // current company.
            long ucId = PeopleDao.getUcIdByPId( Long.parseLong( CloudPersonInfoBz.getComId() ), pid );// uc用ID自己查头像

            // Role 1 shows one personal avatar. Role 2 shows the department frame. Any other value
            // shows the company logo, or the bundled company icon when the logo URL is null or
            // empty.
            int role = bhData.getUserRole();// 角色
            if ( 1 == role ) {// 个人员工 显示员工头像
                mDepartmentFL.setVisibility( View.GONE );
                mRoundImageView.setVisibility( View.VISIBLE );
                ImagesLoader.getInstance( mContext ).displayAvatar( ucId, mRoundImageView );
            } else if ( 2 == role ) {// 一级部门负责人 显示头像
                mDepartmentFL.setVisibility( View.VISIBLE );
                mRoundImageView.setVisibility( View.GONE );
                // All three department slots show the same person's avatar, because the same ucId
                // is used for each.
                ImagesLoader.getInstance( mContext ).displayAvatar( ucId, mRvFirst );// 第一个
                ImagesLoader.getInstance( mContext ).displayAvatar( ucId, mRvSecond );// 第二个
                ImagesLoader.getInstance( mContext ).displayAvatar( ucId, mRvThird );// 第三个
            } else {// 显示logo 图片
                mDepartmentFL.setVisibility( View.GONE );
                mRoundImageView.setVisibility( View.VISIBLE );
                String companyURL = bhData.getSlogoImg();
                if ( !TextUtils.isEmpty( companyURL ) ) {
                    ImagesLoader.getInstance( mContext ).displayImage( companyURL, mRoundImageView, SysContext.getImgLoaderOptions() );
                } else {
                    mRoundImageView.setImageResource( R.drawable.icon_business_sale_company );
                }
            }
            // 初始化数据 固定的时间显示区间 数据范围
            timeRange = bhData.getTimeRange();
            mSaleTitle.setText( bhData.getTitle() );// 顶部标题
            mSaleDate.setText( bhData.getTimeRange() );// 顶部时间区间

            // 初始化数据 底部
            if ( null != bhData.getStageList() && 0 != bhData.getStageList().size() ) {// 不为空
                mHopperLinearLayout.setVisibility( View.VISIBLE );
                mEmptyView.setVisibility( View.GONE );
                analyzeData( bhData.getStageList() );
                // 设置漏斗视图
                mHopperView.setDatas( mCounts, mDayCounts, getMax( mCounts ), mHopperColors, mHopperShadeColors,
                        mHopperTitles, mAbnormals, 14 );
                // Requests a redraw so the funnel reflects the arrays just passed in.
                mHopperView.invalidate();
                // 滑块初始化视图
                // 初始化底部数据
                mSliderbar.setBarColors( mHopperColors ).setBarHeights( mDayCounts ).setViewWidths( mCounts )
                        .setViewWidth( DensityUtil.dip2px( mContext, 200f ) ).setViewMaxWidth( getMax( mCounts ) )
                        .setThumbColorNormal( Color.CYAN ).setThumbColorPressed( Color.GREEN )
                        .withAnimation( false ).setOnSliderBarChangeListener(
                        new CustomerSliderBar.OnSliderBarChangeListener() { // 滑块滑动监听
                            {
                                if ( Boolean.FALSE ) {
                                    System.out.println( Hack.class );
                                }
                            }

                            @Override
                            public void onIndexChanged( CustomerSliderBar sliderBar, int index ) {
                                // The total amount and total expected revenue are formatted with
                                // the same cap as setHopper. Values above 99,999,999,999 show as
                                // "99,999,999,999+元". Example: 1234567 becomes "1,234,567元", with
                                // the default locale's grouping separator.
                                long bussStageTotalSum = bhData.getBussStageTotalSum();// 总商机额
                                String bussStageTotalSumS;
                                if ( bussStageTotalSum > 99999999999L ) {
                                    DecimalFormat df = new DecimalFormat( ",###" );
                                    bussStageTotalSumS = df.format( 99999999999L ) + "+元";
                                } else {
                                    DecimalFormat df = new DecimalFormat( ",###" );
                                    bussStageTotalSumS = df.format( bussStageTotalSum ) + "元";
                                }
                                long bussPreStageTotalSum = bhData.getBussPreStageTotalSum();// 总预计收益
                                String bussPreStageTotalSumS;
                                if ( bussPreStageTotalSum > 99999999999L ) {
                                    DecimalFormat df = new DecimalFormat( ",###" );
                                    bussPreStageTotalSumS = df.format( 99999999999L ) + "+元";
                                } else {
                                    DecimalFormat df = new DecimalFormat( ",###" );
                                    bussPreStageTotalSumS = df.format( bussPreStageTotalSum ) + "元";
                                }

                                mHopperBusTotal.setText( bussStageTotalSumS );// 总商机额
                                // The overall totals are rewritten on every slide even though they
                                // do not depend on index, so they stay filled after any move.
                                mHopperBusNum.setText( bhData.getBussStageTotalCnt() + "个" );// 商机总个数
                                mHopperForecastTotal.setText( bussPreStageTotalSumS );// 总预计收益
                                // 每次滑动后，数据的展示
                                hIndex = index;
                                // Each case first resets all five labels to grey, then highlights
                                // one in its own colour and fills the per-stage figures. An index
                                // of 5 or more changes only the totals. For cases up to 4 the
                                // stage list must have at least index+1 entries, or get throws.
                                switch ( index ) {
                                    case 0:
                                        resetTextColor();
                                        mHopperApproach.setTextColor( Color.parseColor( "#88a0fb" ) );
                                        setHopper( bhData.getStageList(), 0 );
                                        mBussStageId = bhData.getStageList().get( 0 ).getBussStageId();
                                        break;
                                    case 1:
                                        resetTextColor();
                                        mHopperRequire.setTextColor( Color.parseColor( "#a1d5ff" ) );
                                        setHopper( bhData.getStageList(), 1 );
                                        mBussStageId = bhData.getStageList().get( 1 ).getBussStageId();
                                        break;
                                    case 2:
                                        resetTextColor();
                                        mHopperSheme.setTextColor( Color.parseColor( "#bea1fb" ) );
                                        setHopper( bhData.getStageList(), 2 );
                                        mBussStageId = bhData.getStageList().get( 2 ).getBussStageId();
                                        break;
                                    case 3:
                                        resetTextColor();
                                        mHopperBusiness.setTextColor( Color.parseColor( "#ffa157" ) );
                                        setHopper( bhData.getStageList(), 3 );
                                        mBussStageId = bhData.getStageList().get( 3 ).getBussStageId();
                                        break;
                                    case 4:
                                        resetTextColor();
                                        mHopperWin.setTextColor( Color.parseColor( "#f97174" ) );
                                        setHopper( bhData.getStageList(), 4 );
                                        mBussStageId = bhData.getStageList().get( 4 ).getBussStageId();
                                        break;
                                }
                            }
                        } ).applay();
            } else {//  为空 显示空白视图
                mHopperLinearLayout.setVisibility( View.GONE );
                mEmptyView.setVisibility( View.VISIBLE );
                // Tapping the empty view retries the load with the current filters, so an empty
                // result can be refreshed without leaving the screen.
                mEmptyView.setOnClickListener( new View.OnClickListener() {
                    {
                        if ( Boolean.FALSE ) {
                            System.out.println( Hack.class );
                        }
                    }

                    @Override
                    public void onClick( View v ) {
                        mBusinessSaleHopperPresenter.loadData( deptIds, personIds, containData, dFinishDateSt, dFinishDateEt, dFinishDateRange );
                    }
                } );
            }
        }
    }

    /**
     * Restores all five stage labels to the default grey before one is highlighted, so only one
     * label is coloured at a time.
     */
    private void resetTextColor() {
        mHopperApproach.setTextColor( Color.parseColor( "#333333" ) );
        mHopperRequire.setTextColor( Color.parseColor( "#333333" ) );
        mHopperSheme.setTextColor( Color.parseColor( "#333333" ) );
        mHopperBusiness.setTextColor( Color.parseColor( "#333333" ) );
        mHopperWin.setTextColor( Color.parseColor( "#333333" ) );
    }


    /**
     * Fills the per-stage figures for one stage: amount, count, expected revenue, and win rate
     * appended to its label text. Amounts are capped like the totals. Example: a stage sum of
     * 120000000000 shows "99,999,999,999+元" and 5000 shows "5,000元".
     */
    private void setHopper( List<BusHopperStage> bList, int index ) {
        long hopperTSum = bList.get( index ).getBussStageSum();// 数值金额
        String hopperTSumS;
        if ( hopperTSum > 99999999999L ) {
            DecimalFormat df = new DecimalFormat( ",###" );
            hopperTSumS = df.format( 99999999999L ) + "+元";
        } else {
            DecimalFormat df = new DecimalFormat( ",###" );
            hopperTSumS = df.format( hopperTSum ) + "元";
        }

        long hopperPSum = bList.get( index ).getBussPreStageSum();// 数值金额
        String hopperPSumS;
        if ( hopperPSum > 99999999999L ) {
            DecimalFormat df = new DecimalFormat( ",###" );
            hopperPSumS = df.format( 99999999999L ) + "+元";
        } else {
            DecimalFormat df = new DecimalFormat( ",###" );
            hopperPSumS = df.format( hopperPSum ) + "元";
        }

        mHopperTotal.setText( hopperTSumS );// 商机总额对应的某个阶段
        mHopperNum.setText( bList.get( index ).getBussStageCnt() + "个" );// 个数
        mHopperForecastMoney.setText( hopperPSumS );// 预计成交对应的某个阶段
        mHopperWinProbaby.setText( getResources().getString( R.string.hopper_analyze_win_per ) + bList.get( index ).getBussWinPercent() + "%" );// 成功率 赢单率
    }


    /**
     * Only the first five flags have matching icons, so flags beyond index 4 are ignored. With
     * fewer than five stages the icons for the missing stages keep their previous visibility.
     */
    private void setIsShowWarn( boolean[] arr ) {
        if ( null != arr ) {
            for ( int i = 0; i < arr.length; i++ ) {
                if ( i == 0 ) {
                    if ( arr[i] ) {
                        mWarnHopperApproach.setVisibility( View.VISIBLE );
                    } else {
                        mWarnHopperApproach.setVisibility( View.GONE );
                    }
                } else if ( i == 1 ) {
                    if ( arr[i] ) {
                        mWarnHopperRequire.setVisibility( View.VISIBLE );
                    } else {
                        mWarnHopperRequire.setVisibility( View.GONE );
                    }
                } else if ( i == 2 ) {
                    if ( arr[i] ) {
                        mWarnHopperSheme.setVisibility( View.VISIBLE );
                    } else {
                        mWarnHopperSheme.setVisibility( View.GONE );
                    }
                } else if ( i == 3 ) {
                    if ( arr[i] ) {
                        mWarnHopperBusiness.setVisibility( View.VISIBLE );
                    } else {
                        mWarnHopperBusiness.setVisibility( View.GONE );
                    }
                } else if ( i == 4 ) {
                    if ( arr[i] ) {
                        mWarnHopperWin.setVisibility( View.VISIBLE );
                    } else {
                        mWarnHopperWin.setVisibility( View.GONE );
                    }
                }
            }
        }
    }

    /**
     * Returns the largest value by starting from data[0] and scanning. The array must hold at
     * least one element, or indexing throws. Example: {3, 9, 4} gives 9, and all-zero counts give
     * 0.
     */
    private int getMax( int[] data ) {
        int max = data[0];
        for ( int j = 0; j < data.length; j++ ) {
            if ( data[j] > max ) {
                max = data[j];
            }
        }
        return max;
    }

    @Override
    public void showToastMessage( String toast ) {
        // Reuses one Toast built on the application context. A new message replaces the text of
        // the current toast instead of queueing another one.
        if ( mToast == null ) {
            mToast = Toast.makeText( getApplicationContext(), toast, Toast.LENGTH_SHORT );
            mToast.show();
        } else {
            mToast.setText( toast );
            mToast.show();
        }
    }


}
