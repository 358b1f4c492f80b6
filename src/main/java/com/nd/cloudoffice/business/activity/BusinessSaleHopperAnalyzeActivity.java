/*
 * Shows a sales funnel analysis screen. On create it reads filter values from the launching
 * Intent, binds the views and creates a presenter, and it asks that presenter to load data each
 * time the activity resumes. The presenter answers through the view interface with initData. That
 * call picks the standard panel or the non-standard panel (a shape image plus up to four analysis
 * messages), sets a headline with one phrase colored blue, and fills a grid of flagged persons.
 * Tapping a person opens the funnel activity filtered to that person with the same date filters.
 */
package com.nd.cloudoffice.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.activity.inter.IBusinessSaleHopperAnalyzeView;
import com.nd.cloudoffice.business.adapter.HopperAnalyzeAdapter;
import com.nd.cloudoffice.business.entity.BusHopperAnalyseData;
import com.nd.cloudoffice.business.entity.BusHopperPerson;
import com.nd.cloudoffice.business.presenter.IBusinessSaleHopperAnalyzePresenter;
import com.nd.cloudoffice.business.presenter.impl.BusinessSaleHopperAnalyzePresenter;
import com.nd.cloudoffice.library.ui.window.LoadingDialog;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class BusinessSaleHopperAnalyzeActivity extends Activity implements IBusinessSaleHopperAnalyzeView,
        View.OnClickListener {
    private static final String TAG = "BusinessAnalyzeActivity";
    //漏斗分析图形类型-标准漏斗
    private static final int HOPPER_STANDAR = 9;
    //漏斗分析图形类型-正常形状-标准哑铃
    private static final int NON_DUMBBELL_STANDAR_FIRST = 2;
    //漏斗分析图形类型-正常形状-哑铃
    private static final int NON_DUMBBELL_STANDAR_SECOND = 3;
    //漏斗分析图形类型-正常形状-填充哑铃
    private static final int NON_DUMBBELL_STANDAR_THIRD = 4;
    //漏斗分析图形类型-非正常形状 全空
    private static final int NON_REVERSE_NONE = 0;
    //漏斗分析图形类型-非正常形状-标准倒三角形
    private static final int NON_REVERSE_STANDAR = 1;

    //漏斗分析图形类型-非正常形状-标准梯形
    private static final int NON_REVERSE_STANDAR_TRAP = 5;
    //漏斗分析图形类型-非正常形状-标准尖头Sharp（下端窄）
    private static final int NON_REVERSE_STANDAR_SHARP = 6;
    //漏斗分析图形类型-非正常形状-标准菱形
    private static final int NON_REVERSE_STANDAR_DIAMOND = 7;
    //漏斗分析图形类型-非正常形状-标准矩形
    private static final int NON_REVERSE_STANDAR_RECTANGLE = 8;

    /**
     * Panel shown only for graph type HOPPER_STANDAR; setStandar keeps it and mNonStandardView
     * mutually exclusive, one VISIBLE and the other GONE.
     */
    private LinearLayout mStandardView;
    private LinearLayout mNonStandardView;
    /**
     * Wraps the flagged-person grid; setWarnPerson hides it for an empty list and leaves it
     * unchanged for a null list.
     */
    private LinearLayout mNonStandardGrid;
    private LinearLayout mHopperAnylyzeView;
    private LinearLayout mAnylyzeFirstView;
    private LinearLayout mAnylyzeSecondView;
    private LinearLayout mAnylyzeThirdView;
    private LinearLayout mAnylyzeFourView;

    //title
    private ImageView mLeftBtnImage;
    private TextView mMiddleTitleText;
    private TextView mHopperAnalyzeTitle;
    private TextView mNonStandardTitle;
    private GridView mGridView;
    //非 标准漏斗 图片
    private ImageView mNonStandardImage;
    //数据分析文字 标题
    private TextView mAnylyzeFirstTitle;
    private TextView mAnylyzeSecondTitle;
    private TextView mAnylyzeThirdTitle;
    private TextView mAnylyzeFourTitle;
    private TextView mWarnAnalyze;
    //异常数据
    private List<BusHopperPerson> mPersons;
    /**
     * Created over the initial empty mPersons; later results reach it through setData, so
     * reassigning mPersons in initData does not by itself change what the grid shows.
     */
    private HopperAnalyzeAdapter mHopperAnalyzeAdapter;
    /**
     * Forwarded unchanged to the presenter's loadData on every resume; getIntArrayExtra yields
     * null when the Intent has no "stageList" extra.
     */
    private int[] stageLists;
    /**
     * Only used as the argument formatted into the warning header when flagged persons exist.
     */
    private String timeRange;
    /**
     * Defaults to 4 when the Intent lacks the extra; sent both to loadData and to the funnel
     * activity opened from the grid.
     */
    private int dFinishDateRange;
    /**
     * When true, this screen finishes itself after opening a person's funnel, so pressing back
     * from there skips it.
     */
    private boolean isSubordinate;
    // 是否包含本部门数据
    private int containData;
    /**
     * Finish-date filter bounds, read as strings and only passed on to the next activity.
     */
    private String dFinishDateSt;
    private String dFinishDateEt;
    /**
     * One Toast reused by showToastMessage, so a new message replaces the shown text instead of
     * queuing another toast.
     */
    private Toast mToast;
    private Context mContext;
    private IBusinessSaleHopperAnalyzePresenter mBusinessSaleHopperAnalyzePresenter;

    public BusinessSaleHopperAnalyzeActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Colors the first occurrence of colorText inside allText with #3AA6F1 and leaves the rest
     * plain. For example allText "abcXYZ" and colorText "XYZ" give start 3 and end 6, so
     * characters 3 to 5 turn blue. If colorText is absent, the text comes back with no span.
     * colorText must be non-null because contains is called with it.
     */
    public static SpannableStringBuilder getSpannableTextColor(String allText, String colorText) {
        // 先将源字符串转换为可设置的字符串类型
        SpannableStringBuilder spannableText = new SpannableStringBuilder(allText);
        if (allText.contains(colorText)) {
            int start = allText.indexOf(colorText);
            int end = start + colorText.length();
            // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right at the end of the span take the
            // color too, while text inserted at its start does not.
            spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#3AA6F1")),
                    start, end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return spannableText;
    }

    /**
     * Must run before onResume and before any grid tap, since loadData and the click handler read
     * the fields filled here.
     */
    private void iniIntent() {
        stageLists = getIntent().getIntArrayExtra("stageList");
        dFinishDateRange = getIntent().getIntExtra("dFinishDateRange", 4);
        isSubordinate = getIntent().getBooleanExtra("isSubordinate", false);
        timeRange = getIntent().getStringExtra("timeRange");
        containData = getIntent().getIntExtra("containData", 0);
        dFinishDateSt = getIntent().getStringExtra("dFinishDateSt");
        dFinishDateEt = getIntent().getStringExtra("dFinishDateEt");
    }

    private void initEven() {
        mLeftBtnImage.setOnClickListener(this);
        mGridView.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The cast relies on the grid's adapter being HopperAnalyzeAdapter holding
            // BusHopperPerson items.
            BusHopperPerson item = (BusHopperPerson)adapterView.getAdapter().getItem(position);
            Intent mIntent = new Intent(BusinessSaleHopperAnalyzeActivity.this, BusinessSaleHopperActivity.class);
            // The person id is sent as a string under the key "personIds"; concatenating with ""
            // does the conversion.
            mIntent.putExtra("personIds", item.getPersonId()+"");
            mIntent.putExtra("dFinishDateRange",dFinishDateRange);
            // The next screen always gets isSubordinate true, whatever value this screen received.
            mIntent.putExtra("isSubordinate",true);
            mIntent.putExtra("containData", containData);
            mIntent.putExtra("dFinishDateSt",dFinishDateSt);
            mIntent.putExtra("dFinishDateEt", dFinishDateEt);
            startActivity(mIntent);
            // Uses this screen's own flag, so only a screen opened with isSubordinate true is
            // closed after navigating.
            if (isSubordinate) {
                finish();
            }
        }
    };

    /**
     * Must run after setContentView, because every findViewById searches that layout, and after
     * mContext is set, because the adapter is built with it.
     */
    private void initView() {
        mPersons = new ArrayList<>();
        mLeftBtnImage = (ImageView) findViewById(R.id.iv_left_back);
        mMiddleTitleText = (TextView) findViewById(R.id.tv_middle_title);
        mMiddleTitleText.setText(getResources().getString(R.string.sale_hopper_analyze_top_title));
        mHopperAnalyzeTitle = (TextView) findViewById(R.id.hopper_analyze_title);
        //包含两个view  标准漏斗，非标准漏斗
        mStandardView = (LinearLayout) findViewById(R.id.standard_view);
        mNonStandardView = (LinearLayout) findViewById(R.id.non_standard_view);
        mNonStandardGrid = (LinearLayout) findViewById(R.id.non_standard_gird);
        mHopperAnylyzeView = (LinearLayout) findViewById(R.id.hopper_anylyze_view);
        mNonStandardTitle = (TextView) findViewById(R.id.hopper_non_standard_title);
        mNonStandardImage = (ImageView) findViewById(R.id.hopper_non_standard_image);
        mGridView = (GridView) findViewById(R.id.grid_view);
        mAnylyzeFirstView = (LinearLayout) findViewById(R.id.hopper_anylyze_first_view);
        mAnylyzeSecondView = (LinearLayout) findViewById(R.id.hopper_anylyze_second_view);
        mAnylyzeThirdView = (LinearLayout) findViewById(R.id.hopper_anylyze_third_view);
        mAnylyzeFourView = (LinearLayout) findViewById(R.id.hopper_anylyze_four_view);
        mAnylyzeFirstTitle = (TextView) findViewById(R.id.hopper_anylyze_first_title);
        mAnylyzeSecondTitle = (TextView) findViewById(R.id.hopper_anylyze_second_title);
        mAnylyzeThirdTitle = (TextView) findViewById(R.id.hopper_anylyze_third_title);
        mAnylyzeFourTitle = (TextView) findViewById(R.id.hopper_anylyze_four_title);

        mWarnAnalyze = (TextView) findViewById(R.id.hopper_warn_analyze);
        // Adapter starts with the empty list created above; the grid stays empty until
        // setWarnPerson passes data.
        mHopperAnalyzeAdapter = new HopperAnalyzeAdapter(mContext, mPersons);
        mGridView.setAdapter(mHopperAnalyzeAdapter);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void showToastMessage(String message) {
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), message,
                    Toast.LENGTH_SHORT);
            mToast.show();
        } else {
            mToast.setText(message);
            mToast.show();
        }
    }

    @Override
    public void initData(BusHopperAnalyseData mBusHopperAnalyseData) {
        if (mBusHopperAnalyseData != null) {
            int graphType = mBusHopperAnalyseData.getGraphType();
            String graphTypeStr = mBusHopperAnalyseData.getGraphTypeStr();
            mPersons = mBusHopperAnalyseData.getPersons();
            String[] analyse = mBusHopperAnalyseData.getAnalyseMsgList();
            //判断是否是标准漏斗
            if (graphType == HOPPER_STANDAR) {
                setStandar(true, graphType, graphTypeStr, analyse);
            } else {
                setStandar(false, graphType, graphTypeStr, analyse);
            }
            //标准化漏斗的异常分析
            setWarnPerson(mPersons);
        }
    }

    /**
     * Analysis messages and the shape image apply only to the non-standard panel. The switch has
     * no default, so a graph type outside 0 to 8 shows that panel but keeps whatever image it
     * already had.
     */
    private void setStandar(boolean isStandar, int graphType, String graphTypeStr, String[] analyse) {
        setTitle(graphType, graphTypeStr);
        if (isStandar) {
            mStandardView.setVisibility(View.VISIBLE);
            mNonStandardView.setVisibility(View.GONE);
        } else {
            mStandardView.setVisibility(View.GONE);
            mNonStandardView.setVisibility(View.VISIBLE);
            setMsg(analyse);
            mNonStandardTitle.setText(graphTypeStr);
            switch (graphType) {
                case NON_REVERSE_NONE://队列为空
                    mNonStandardImage.setImageResource(R.drawable.bus_sale_hopper_non_standard_0);
                    break;
                case NON_REVERSE_STANDAR://倒三角
                    mNonStandardImage.setImageResource(R.drawable.bus_sale_hopper_non_standard_1);
                    break;
                case NON_DUMBBELL_STANDAR_FIRST://标准哑铃
                    mNonStandardImage.setImageResource(R.drawable.bus_sale_hopper_non_standard_2);
                    break;
                case NON_DUMBBELL_STANDAR_SECOND://非标准哑铃
                    mNonStandardImage.setImageResource(R.drawable.bus_sale_hopper_non_standard_3);
                    break;
                case NON_DUMBBELL_STANDAR_THIRD://填充哑铃
                    mNonStandardImage.setImageResource(R.drawable.bus_sale_hopper_non_standard_4);
                    break;
                case NON_REVERSE_STANDAR_TRAP://标准梯形
                    mNonStandardImage.setImageResource(R.drawable.bus_sale_hopper_non_standard_5);
                    break;
                case NON_REVERSE_STANDAR_SHARP://标准尖头
                    mNonStandardImage.setImageResource(R.drawable.bus_sale_hopper_non_standard_6);
                    break;
                case NON_REVERSE_STANDAR_DIAMOND://标准菱形
                    mNonStandardImage.setImageResource(R.drawable.bus_sale_hopper_non_standard_7);
                    break;
                case NON_REVERSE_STANDAR_RECTANGLE://标准矩形
                    mNonStandardImage.setImageResource(R.drawable.bus_sale_hopper_non_standard_8);
                    break;
            }
        }
    }

    /**
     * Puts timeRange into the hopper_warn_analyze_top format for the header and hands the list to
     * the adapter. An empty list hides the grid, and a null list changes nothing.
     */
    private void setWarnPerson(List<BusHopperPerson> persons) {
        if (persons != null) {
            if (persons.size() > 0) {
                mWarnAnalyze.setText(String.format(getResources().getString(R.string.hopper_warn_analyze_top) , timeRange));
                mNonStandardGrid.setVisibility(View.VISIBLE);
                mHopperAnalyzeAdapter.setData(persons);
            } else {
                mNonStandardGrid.setVisibility(View.GONE);
            }
        }
    }
    //盛放分析文字列表
    private void setMsg(String[] analyse) {
        if (analyse != null) {
            if (analyse.length > 0) {
                mHopperAnylyzeView.setVisibility(View.VISIBLE);
                // Only the first four messages have rows; any later entries are ignored. Rows are
                // hidden first, so rows beyond a shorter array stay hidden.
                mAnylyzeFirstView.setVisibility(View.GONE);
                mAnylyzeSecondView.setVisibility(View.GONE);
                mAnylyzeThirdView.setVisibility(View.GONE);
                mAnylyzeFourView.setVisibility(View.GONE);
                for (int i = 0; i < analyse.length; i++) {
                    if (i == 0) {
                        mAnylyzeFirstView.setVisibility(View.VISIBLE);
                        mAnylyzeFirstTitle.setText(analyse[i]);
                    } else if (i == 1) {
                        mAnylyzeSecondView.setVisibility(View.VISIBLE);
                        mAnylyzeSecondTitle.setText(analyse[i]);
                    } else if (i == 2) {
                        mAnylyzeThirdView.setVisibility(View.VISIBLE);
                        mAnylyzeThirdTitle.setText(analyse[i]);
                    } else if (i == 3) {
                        mAnylyzeFourView.setVisibility(View.VISIBLE);
                        mAnylyzeFourTitle.setText(analyse[i]);
                    }
                }
            } else {
                mHopperAnylyzeView.setVisibility(View.GONE);
            }
        }
    }
    //设置正常文字提示为黑色标准化提示为蓝色
    private void setTitle(int graphType, String graphTypeStr) {
        String title = "";
        SpannableStringBuilder mSpannableStringBuilder;
        if (graphType == HOPPER_STANDAR) {
            String shapTitle = String.format(getResources().getString(R.string.hopper_analyze_title),
                    graphTypeStr,
                    getResources().getString(R.string.hopper_analyze_noraml_next));
             mSpannableStringBuilder = getSpannableTextColor(shapTitle, graphTypeStr);
        }else if (graphType == NON_REVERSE_NONE) {//全空单列显示
            title = String.format(getResources().getString(R.string.hopper_analyze_title),
                            getResources().getString(R.string.hopper_analyze_no_noraml),
                            getResources().getString(R.string.hopper_analyze_non_noraml_next));
            mSpannableStringBuilder = getSpannableTextColor(title, getResources().getString(R.string.hopper_analyze_no_noraml));
        } else {

            String shapTitle = String.format(getResources().getString(R.string.hopper_analyze_non_noraml), graphTypeStr);
            title = String.format(getResources().getString(R.string.hopper_analyze_title),
                   shapTitle,
                    getResources().getString(R.string.hopper_analyze_non_noraml_next));
            mSpannableStringBuilder = getSpannableTextColor(title, shapTitle);

        }
        // Setting the builder keeps the ForegroundColorSpan that getSpannableTextColor added.
        mHopperAnalyzeTitle.setText(mSpannableStringBuilder);
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener; its click finishes the activity
        // through back().
        if (v.getId() == R.id.iv_left_back) {
            back();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout is set before initView looks up views, mContext is set
        // before the presenter and adapter receive it, and iniIntent runs before the listeners
        // that read its fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_sale_hopper_analyze);
        mContext = this;
        mBusinessSaleHopperAnalyzePresenter = new BusinessSaleHopperAnalyzePresenter(this);
        mBusinessSaleHopperAnalyzePresenter.init(mContext);
        // Registered here and unregistered in onDestroy, so the shared loading dialog is tied to
        // this activity while it exists.
        LoadingDialog.getInstance().registerLoading(this);
        iniIntent();
        initView();
        initEven();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the funnel screen opened from the grid,
        // so the data is fetched again whenever the screen comes back to the foreground.
        mBusinessSaleHopperAnalyzePresenter.loadData(stageLists,dFinishDateRange);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerLoading call in onCreate.
        LoadingDialog.getInstance().unregisterLoading();
    }

    @Override
    public void showProgress() {
        // Called by the presenter around loading; it shows the shared dialog on this activity's
        // context.
        LoadingDialog.getInstance().showLoading(mContext);
    }

    @Override
    public void hideProgress() {
        // Counterpart of showProgress; it dismisses the same shared dialog instance.
        LoadingDialog.getInstance().dismiss();
    }
}
