/*
 * Shows one sales opportunity, picked by the "busId" intent extra, and offers edit or delete
 * controls according to privilege codes sent by the server. onCreate runs initParams, initViews,
 * initEvents and getDataFromServer in that order. The fetch and the delete both run on
 * NDApp.threadPool and report back only through mHandler, using the message codes declared below.
 * On success, loadDataToView fills the basic, business and system info cards and the tag strip,
 * then copies the values into mEditEntity, which each edit control passes to BusinessAddActivity.
 * A local broadcast on "com.business.busListChangeAction" with type 10004, or with no type at all,
 * reloads the page; a successful delete sends the same action with type 10002 and then finishes.
 */
package com.nd.cloudoffice.business.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadingDialog;
import com.nd.android.cloudoffice.riverlilibrary.widget.MaterialDialogBuilder;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.bz.BusinessGetBz;
import com.nd.cloudoffice.business.entity.BusinessDetails;
import com.nd.cloudoffice.business.entity.BusinessDetailsItem;
import com.nd.cloudoffice.business.entity.CommonBusinessResult;
import com.nd.cloudoffice.business.entity.req.BusinessAddReq;
import com.nd.cloudoffice.business.utils.CommonUtil;
import com.nd.cloudoffice.contractmanagement.widget.BusDetailPopText;
import com.nd.cloudoffice.contractmanagement.widget.ExpandableTagLayout;
import com.nd.cloudoffice.product.widget.ExpandableTextView;
import com.nd.cloudoffice.business.widget.Tag.TagEntity;
import com.nd.smartcan.appfactory.AppFactory;

import http.HTTPException;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * 商机详情信息页
 */
public class BusinessDetailInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 获取数据成功
     */
    public static final int BUSINESS_DETAILS_GET_DATA_SUCCESS = 10010;

    /**
     * 获取数据失败
     */
    public static final int BUSINESS_DETAILS_GET_DATA_FAILED = 10011;

    /**
     * 获取数据状态码为0
     */
    public static final int BUSINESS_DETAILS_GET_DATA_CODE_ZERO = 10012;

    /**
     * 删除数据成功
     */
    public static final int BUSINESS_DELETE_SUCCESS = 10013;

    /**
     * 删除数据失败
     */
    public static final int BUSINESS_DELETE_FAILED = 10014;


    //上下文
    private Context mContext;

    //商机id
    private String mBusId;

    //返回上页btn
    private ImageView mLeftBtnImage;

    //title
    private TextView mMiddleTitleText;

    //编辑btn
    private TextView mRightBtnText;

    //标签layout
    private ExpandableTagLayout mTagLayout;

    //基本信息卡片状态标签
    private TextView mBasicInfoStateText;

    //基本信息卡片编辑img
    private ImageView mBasicInfoEditImage;

    //商机名称
    private TextView mOpportunityNameText;

    //关联的客户
    private TextView mAssociateClientText;

    //销售额
    private TextView mSalesAmountText;

    //对账日期
    private TextView mStatementDateText;

    //商机阶段
    private TextView mOpportunityStageText;

    //关联的联系人
    private ExpandableTextView mAssociateContactEText;

    //关联的客户的linearLayout
    private LinearLayout mAssociateClientLayout;

    //商机信息卡片编辑img
    private ImageView mBusinessInfoEditImage;

    //是否重要商机text
    private TextView mIsImportantOpportunityText;

    //商机来源文本
    private TextView mOpportunitySourceText;

    //所属部门text
    private TextView mDepartmentText;

    //负责人Text
    private TextView mOwnerText;

    //商机备注text
    private ExpandableTextView mNoteExpandableText;

    //商机来源 layout
    private LinearLayout mOpportunitySourceLayout;

    //最近跟进日期text
    private TextView mLatestFollowDateText;

    //最近跟进人员text
    private TextView mLatestFollowPersonText;

    //最近修改日期Text
    private TextView mLastModifyDateText;

    //最近修改人Text
    private TextView mLastModifyPersonText;

    //创建日期Text
    private TextView mCreateDateText;

    //创建人Text
    private TextView mCreatePersonText;

    //删除商机btn
    private TextView mDeleteBusOpportunityBtn;

    //handler
    private Handler mHandler;

    //广播接收者
    private BroadcastReceiver mReceiver;

    //总体详情布局
    private LinearLayout mBusinessDetailsLayout;

    //传递到下个商机编辑页面的实例
    private BusinessAddReq mEditEntity;

    /**
     * 更新页面数据
     *
     * @param itemEntity
     */
    private void loadDataToView(final BusinessDetailsItem itemEntity) {
        //基本信息部分
        packageBasicInfoBusiness(itemEntity);
        //商机信息部分
        packageBusinessInfoView(itemEntity);
        //系统信息部分
        packageSystemInfoView(itemEntity);
        //标签数据
        List<TagEntity> tags = itemEntity.getTagList();
        // Tags show only when the list is non-null and non-empty; otherwise the tag layout is set
        // to GONE so it takes no space in the page.
        if (tags != null && tags.size() > 0) {
            String[] items = new String[tags.size()];

            // Copies each tag's getSdimName into a String array in server order, because
            // ExpandableTagLayout.initData takes plain strings; three tags fill indexes 0 to 2.
            for (int i = 0, len = tags.size(); i < len; i++) {
                items[i] = tags.get(i).getSdimName();
            }

            mTagLayout.initData(items);
            mTagLayout.setVisibility(View.VISIBLE);
        } else {
            mTagLayout.setVisibility(View.GONE);
        }

        // Privilege codes arrive as one string and are tested by substring, so for "3301,3401"
        // both blocks below turn on: the top-right edit text, both card edit icons and the delete
        // button all show; for "3301" alone only the edit controls show.
        String privilegeStr = CommonUtil.getEmptyStr(itemEntity.getPriStr());
        //配置权限相关，如果有3301则可编辑，有3401则可删除
        if (privilegeStr.contains("3301")) {
            mRightBtnText.setVisibility(View.VISIBLE);
            mBasicInfoEditImage.setVisibility(View.VISIBLE);
            mBusinessInfoEditImage.setVisibility(View.VISIBLE);
        } else {
            mRightBtnText.setVisibility(View.GONE);
            mBasicInfoEditImage.setVisibility(View.GONE);
            mBusinessInfoEditImage.setVisibility(View.GONE);
        }

        // The code 3401 alone decides the delete button, independent of the edit code.
        if (privilegeStr.contains("3401")) {
            mDeleteBusOpportunityBtn.setVisibility(View.VISIBLE);
        } else {
            mDeleteBusOpportunityBtn.setVisibility(View.GONE);
        }

        //设置可见
        if (mBusinessDetailsLayout.getVisibility() == View.GONE) {
            // The detail block becomes visible only here, so it never appears before it holds
            // loaded data.
            mBusinessDetailsLayout.setVisibility(View.VISIBLE);
        }

        // The right button's enabled state doubles as the "data loaded" flag, because the runnable
        // posted in initViews checks it. Enabling it here stops that runnable from hiding data
        // that is already on screen.
        if (!mRightBtnText.isEnabled()) {
            mRightBtnText.setEnabled(true);
        }

        //初始化本页面的传递到下页面的实例
        initEditEntity(itemEntity);

    }

    /**
     * 初始化编辑实例
     *
     * @param itemEntity
     */
    private void initEditEntity(BusinessDetailsItem itemEntity) {
        //原有的商机id
        mEditEntity.setBussId(mBusId);
        //商机名称
        mEditEntity.setsBussName(itemEntity.getsBussName());
        //客户id
        mEditEntity.setCustomId(Long.parseLong(itemEntity.getCustomId()));
        //客户名称
        mEditEntity.setsCustomName(itemEntity.getsCustomName());
        //销售额
        mEditEntity.setlSalesAmount(itemEntity.getlSalesAmount());
        //商机阶段id
        mEditEntity.setlSalesStage(Long.parseLong(itemEntity.getlSalesStage()));
        //商机阶段name
        mEditEntity.setsSalesStageName(itemEntity.getsSalesStageName());
        //商机来源id
        mEditEntity.setlBussSource(Long.parseLong(itemEntity.getlBussSource()));
        //商机来源name
        mEditEntity.setsBussSourceName(itemEntity.getsBussSourceName());
        //商机备注
        mEditEntity.setsRemark(itemEntity.getsRemark());
        //商机是否重要
        mEditEntity.setlImportLevel(Integer.parseInt(itemEntity.getlImportLevel()));
        //对账日期
        mEditEntity.setdFinishDate(itemEntity.getdFinishDate());

        //标签列表
        mEditEntity.setTagList(itemEntity.getTagList());
        //关联人列表
        mEditEntity.setBusLinkDtoList(itemEntity.getDetLinks());
        //负责人名
        mEditEntity.setlOwnerPesonName(itemEntity.getlOwnerPesonName());
        //部门名称
        mEditEntity.setsDepName(itemEntity.getsDepName());
    }

    /**
     * 封装基本信息的一系列数据
     */
    private void packageBasicInfoBusiness(final BusinessDetailsItem itemEntity) {
        //客户名称
        String customName = CommonUtil.getEmptyStr(itemEntity.getsCustomName());
        //销售额
        String salesAmount = CommonUtil.getEmptyStr(itemEntity.getlSalesAmount());
        //对账日期
        String finishDateStr = itemEntity.getdFinishDate();
        // Parses the server value with a literal T between date and time; below it is reformatted
        // to the date part only, so a value of the form yyyy-MM-ddTHH:mm:ss shows as yyyy-MM-dd.
        Date finishDate = Helper.string2Date(finishDateStr, "yyyy-MM-dd'T'HH:mm:ss");
        //关联人字符串
        String linkNamesStr = CommonUtil.getEmptyStr(itemEntity.getSlinkNames());

        // Status 0 shows the follow-up label; any other status value shows the closed label.
        if (itemEntity.getlBussinessStatus() == 0) {
            mBasicInfoStateText.setText(getResources().getString(R.string.bus_opportunity_bus_state_follow));
        } else {
            mBasicInfoStateText.setText(getResources().getString(R.string.bus_opportunity_bus_state_close));
        }

        mOpportunityNameText.setText(itemEntity.getsBussName());

        // An empty amount is printed as "0" plus the yuan suffix instead of being parsed, since
        // Double.parseDouble("") throws NumberFormatException.
        if ("".equals(salesAmount)) {
            mSalesAmountText.setText("0" + getResources().getString(R.string.bus_opportunity_yuan_brackets));
        } else {
            //千分位格式，最多保留两位小数
            DecimalFormat df = new DecimalFormat("###,###.##");
            // The pattern groups thousands and keeps at most two decimals, dropping trailing
            // zeros. For example, 1234567.891 becomes "1,234,567.89" and 1500.0 becomes "1,500",
            // each followed by the yuan suffix.
            mSalesAmountText.setText(df.format(Double.parseDouble(salesAmount)) +
                    getResources().getString(R.string.bus_opportunity_yuan_brackets));
        }

        mStatementDateText.setText(Helper.date2String(finishDate, "yyyy-MM-dd"));

        // The stage name is followed by the stage percentage in brackets; a name "Negotiation"
        // with surname "60" gives "Negotiation(60%)".
        mOpportunityStageText.setText(itemEntity.getsSalesStageName() + "("
                + itemEntity.getsSalesStageSurName() + "%)");

        // Hides the whole customer row, not just its text, when the customer name is empty.
        setTextViewField(mAssociateClientText, mAssociateClientLayout, customName);

        if (!"".equals(customName)) {
            // yellowId is read with Integer.parseInt, so it is expected to be empty or numeric. A
            // positive value adds the authentication icon at the right end of the name. Zero, a
            // negative value or an empty string clears any icon set by an earlier load.
            String yellowId = CommonUtil.getEmptyStr(itemEntity.getYellowPageId());

            if (!"".equals(yellowId) && Integer.parseInt(yellowId) > 0) {
                //存在黄页客户，设置相关的图标
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_bus_company_authentication);

                // setCompoundDrawables draws a drawable inside its own bounds, so the bounds are
                // set to its minimum size first; without them the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mAssociateClientText.setCompoundDrawables(null, null, drawable, null);
            } else {
                mAssociateClientText.setCompoundDrawables(null, null, null, null);
            }

            String isCustomPri = CommonUtil.getEmptyStr(itemEntity.getIsCustPri());

            //客户权限，如果是1可点击跳转，0不可点击
            if (!"".equals(isCustomPri) && Integer.parseInt(isCustomPri) == 1) {
                mAssociateClientText.setClickable(true);
                mAssociateClientText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long customId = Long.parseLong(itemEntity.getCustomId());

                        final String str = "cmp://com.nd.cloudoffice.customer"
                                + "/customerCompanyDetailPage?"
                                + "customerId=" + customId;
                        AppFactory.instance().goPage(mContext, str);

                    }
                });
                // Light blue marks the clickable customer name; the non-clickable case below uses
                // dim gray.
                mAssociateClientText.setTextColor(ContextCompat.getColor(mContext, R.color.bus_detail_light_blue));
            } else {
                // Without customer privilege, the name can still become clickable, but only to
                // show its full text in a popup when initEllipsisTextEvent finds it cut short.
                mAssociateClientText.setClickable(false);
                mAssociateClientText.setTextColor(ContextCompat.getColor(mContext, R.color.bus_detail_text_dim_gray));

                //不可点击的情况下，是一个省略事件的点击弹窗
                initEllipsisTextEvent(mAssociateClientText);

            }
        }


        //商机名称和销售额的省略事件
        initEllipsisTextEvent(mOpportunityNameText);
        // Both checks are posted, so they measure the texts set above only after layout has run.
        initEllipsisTextEvent(mSalesAmountText);

        // The contacts view is hidden when there are no linked names, but initExpandText still
        // receives the current value, even when it is empty.
        if ("".equals(linkNamesStr)) {
            mAssociateContactEText.setVisibility(View.GONE);
        } else {
            mAssociateContactEText.setVisibility(View.VISIBLE);
        }

        mAssociateContactEText.initExpandText(linkNamesStr, 1);
    }

    /**
     * 封装商机信息的一系列数据
     */
    private void packageBusinessInfoView(BusinessDetailsItem itemEntity) {
        //商机来源
        String opportunitySource = CommonUtil.getEmptyStr(itemEntity.getsBussSourceName());
        //所属部门
        String departmentStr = CommonUtil.getEmptyStr(itemEntity.getsDepName());
        //负责人
        String ownerStr = CommonUtil.getEmptyStr(itemEntity.getlOwnerPesonName());

        //商机备注
        String busNoteStr = CommonUtil.getEmptyStr(itemEntity.getsRemark());

        //是否重要商机
        mIsImportantOpportunityText.setText(Integer.parseInt(itemEntity.getlImportLevel()) == 1 ?
                getResources().getString(R.string.bus_opportunity_bus_important) :
                getResources().getString(R.string.bus_opportunity_bus_not_important));

        // INVISIBLE rather than GONE, so the source row keeps its space in the card when there is
        // no source.
        if ("".equals(opportunitySource)) {
            //如果没有商机来源则隐藏
            mOpportunitySourceLayout.setVisibility(View.INVISIBLE);
        } else {
            mOpportunitySourceLayout.setVisibility(View.VISIBLE);
        }

        mOpportunitySourceText.setText(opportunitySource);
        // Department and owner show the field-is-empty placeholder string instead of a blank when
        // their value is empty.
        mDepartmentText.setText("".equals(departmentStr) ?
                getResources().getString(R.string.bus_opportunity_field_is_empty) :
                departmentStr);

        mOwnerText.setText("".equals(ownerStr) ?
                getResources().getString(R.string.bus_opportunity_field_is_empty) :
                ownerStr);

        // An empty note hides the view. A non-empty note is prefixed with the note title string
        // with no separator added here, so the title runs straight into the note text.
        if ("".equals(busNoteStr)) {
            mNoteExpandableText.setVisibility(View.GONE);
            mNoteExpandableText.initExpandText(busNoteStr, 2);
        } else {
            mNoteExpandableText.setVisibility(View.VISIBLE);
            mNoteExpandableText.initExpandText(mContext.getResources().getString(R.string
                    .bus_opportunity_bus_note_title) + busNoteStr, 2);
        }


    }

    /**
     * 封装系统信息的一系列数据
     */
    private void packageSystemInfoView(BusinessDetailsItem itemEntity) {
        //最近跟进日期
        String latestFollowDateStr = CommonUtil.getEmptyStr(itemEntity.getdTrackTime());
        //最近跟进人员
        String latestFollowPersonStr = CommonUtil.getEmptyStr(itemEntity.getsTrackPersonName());

        //最近修改日期
        String lastModifyDateStr = CommonUtil.getEmptyStr(itemEntity.getdEditTime());
        //最近修改人员
        String lastModifyPersonStr = CommonUtil.getEmptyStr(itemEntity.getsEditPersonName());

        //创建日期
        String createDateStr = CommonUtil.getEmptyStr(itemEntity.getdAddTime());
        //创建人员
        String createPersonStr = CommonUtil.getEmptyStr(itemEntity.getsAddPersonName());

        // The three system timestamps share one parse-and-reformat rule in setTextViewDate; the
        // person names are shown as given, and empty ones leave the view blank.
        setTextViewDate(mLatestFollowDateText, latestFollowDateStr);
        setTextViewDate(mLastModifyDateText, lastModifyDateStr);
        setTextViewDate(mCreateDateText, createDateStr);

        mLatestFollowPersonText.setText(latestFollowPersonStr);
        mLastModifyPersonText.setText(lastModifyPersonStr);
        mCreatePersonText.setText(createPersonStr);
    }

    /**
     * 展示文本
     *
     * @param textView
     * @param dateStr
     */
    private void setTextViewDate(TextView textView, String dateStr) {
        // Converts a server timestamp of the form yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd HH:mm,
        // dropping the seconds; an empty string clears the view instead of being parsed.
        if (!"".equals(dateStr)) {
            Date date = Helper.string2Date(dateStr, "yyyy-MM-dd'T'HH:mm:ss");
            textView.setText(Helper.date2String(date, "yyyy-MM-dd HH:mm"));
        } else {
            textView.setText("");
        }
    }

    /**
     * 字段筛选
     *
     * @param textView
     * @param fieldStr
     */
    private void setTextViewField(TextView textView, ViewGroup viewGroup, String fieldStr) {
        // Hides the containing group, not just the text, when the value is empty. The text is set
        // in both cases, so an empty value also clears the view.
        if (!"".equals(fieldStr)) {
            viewGroup.setVisibility(View.VISIBLE);
        } else {
            viewGroup.setVisibility(View.GONE);
        }

        textView.setText(fieldStr);
    }

    /**
     * Binds each view by id and sets the fixed title and edit label. The edit text starts visible
     * but disabled, so it cannot open the editor with an empty mEditEntity before the first
     * successful load.
     */
    private void initViews() {
        mLeftBtnImage = (ImageView) findViewById(R.id.iv_left_back);
        mMiddleTitleText = (TextView) findViewById(R.id.tv_middle_title);
        mRightBtnText = (TextView) findViewById(R.id.tv_right_btn);
        mMiddleTitleText.setText(getResources().getString(R.string.business_opp_detail_info));
        mRightBtnText.setText(getResources().getString(R.string.bus_detail_bus_opp_edit));
        mRightBtnText.setVisibility(View.VISIBLE);
        mRightBtnText.setEnabled(false);

        mTagLayout = (ExpandableTagLayout) findViewById(R.id.etl_details_tag);

        //基本信息
        mBasicInfoStateText = (TextView) findViewById(R.id.tv_basic_info_state);
        mBasicInfoEditImage = (ImageView) findViewById(R.id.iv_basic_info_edit);

        mOpportunityNameText = (TextView) findViewById(R.id.tv_opportunity_name);
        mAssociateClientText = (TextView) findViewById(R.id.tv_associated_client);
        mSalesAmountText = (TextView) findViewById(R.id.tv_sales_amount);
        mStatementDateText = (TextView) findViewById(R.id.tv_statement_date);
        mOpportunityStageText = (TextView) findViewById(R.id.tv_opportunity_stage);
        mAssociateContactEText = (ExpandableTextView) findViewById(R.id.etv_business_associate_contact);

        mAssociateClientLayout = (LinearLayout) findViewById(R.id.layout_associate_client);

        //商机信息
        mBusinessInfoEditImage = (ImageView) findViewById(R.id.iv_business_info_edit);

        mIsImportantOpportunityText = (TextView) findViewById(R.id.tv_is_important_opportunity_content);
        mOpportunitySourceText = (TextView) findViewById(R.id.tv_opportunity_source_content);
        mDepartmentText = (TextView) findViewById(R.id.tv_department_content);
        mOwnerText = (TextView) findViewById(R.id.tv_owner_content);

        mNoteExpandableText = (ExpandableTextView) findViewById(R.id.etv_business_note);

        mOpportunitySourceLayout = (LinearLayout) findViewById(R.id.layout_opportunity_source);

        //系统信息
        mLatestFollowDateText = (TextView) findViewById(R.id.tv_latest_follow_date_content);
        mLatestFollowPersonText = (TextView) findViewById(R.id.tv_latest_follow_person_content);
        mLastModifyDateText = (TextView) findViewById(R.id.tv_last_modify_date_content);
        mLastModifyPersonText = (TextView) findViewById(R.id.tv_last_modify_person_content);
        mCreateDateText = (TextView) findViewById(R.id.tv_create_date_content);
        mCreatePersonText = (TextView) findViewById(R.id.tv_create_person_content);

        //删除按钮
        mDeleteBusOpportunityBtn = (TextView) findViewById(R.id.tv_delete_bus_opportunity);

        //数据整体layout
        mBusinessDetailsLayout = (LinearLayout) findViewById(R.id.layout_bus_details);
        // Posted rather than run at once, so the whole detail block is hidden on the next turn of
        // the message loop, unless data was already loaded, and stays hidden until loadDataToView
        // makes it visible again with loaded data.
        mBusinessDetailsLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!mRightBtnText.isEnabled()) {
                    mBusinessDetailsLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Creates mContext, mEditEntity, mHandler and mReceiver. initEvents, getDataFromServer and
     * loadDataToView all depend on these, so this method runs first in onCreate.
     */
    private void initParams() {
        mContext = this;

        //空的编辑实例
        mEditEntity = new BusinessAddReq();

        Intent intent = getIntent();

        // mBusId stays null when there is no intent or no "busId" extra; it is passed as it is to
        // both the fetch and the delete calls.
        if (intent != null) {
            //商机Id
            mBusId = intent.getStringExtra("busId");
        }

        //handler
        mHandler = new Handler() {
            // The no-argument Handler binds to the Looper of the thread that creates it. That is
            // the main thread here, since initParams runs from onCreate, so results from the
            // worker threads are handled on the UI thread.
            @Override
            public void handleMessage(Message msg) {
                // disLoading is called before any branch, including delete results, where no
                // loading dialog was shown.
                LoadingDialog.getInstance().disLoading();
                switch (msg.what) {
                    // This case is reached when the response object is null. The toast tells a
                    // failed request while connected apart from having no connection at all.
                    case BUSINESS_DETAILS_GET_DATA_FAILED:
                        //获取数据失败
                        if (BaseHelper.hasInternet(mContext)) {
                            ToastHelper.displayToastShort(mContext, getResources().getString(R.string
                                    .bus_opportunity_network_anomaly));
                        } else {
                            ToastHelper.displayToastShort(mContext, getResources().getString(R.string
                                    .bus_opportunity_network_not_connected));
                        }
                        break;
                    // Shared by fetch and delete: whenever the server returns code 0, its error
                    // message is shown as is and the page stays as it was.
                    case BUSINESS_DETAILS_GET_DATA_CODE_ZERO:
                        //网络请求返回0
                        String errorMsg = (String) msg.obj;
                        ToastHelper.displayToastShort(mContext, errorMsg);
                        break;
                    // The only path that fills the page, enables editing and refreshes
                    // mEditEntity.
                    case BUSINESS_DETAILS_GET_DATA_SUCCESS:
                        BusinessDetailsItem itemEntity = (BusinessDetailsItem) msg.obj;

                        //导入数据到view
                        loadDataToView(itemEntity);
                        break;
                    // Tells listening pages, including this activity's own receiver, that the list
                    // changed, using type 10002. That receiver reloads only for 10004, so this
                    // broadcast does not start a fetch here before finish closes the page.
                    case BUSINESS_DELETE_SUCCESS:
                        //删除成功
                        //使用自定义动作广播来更新列表页面
                        Intent intent = new Intent("com.business.busListChangeAction");
                        intent.putExtra("type", 10002);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        finish();
                        break;
                    case BUSINESS_DELETE_FAILED:
                        //删除失败
                        ToastHelper.displayToastShort(mContext, getString(R.string.bus_opportunity_delete_failed));
                        break;
                    // Reached when the server answered with a code other than 0 or 1, because the
                    // worker then leaves what at its default 0 and adds no payload.
                    default:
                        break;
                }


            }
        };

        // Reloads when a change is announced with type 10004, or with no type extra, since 10004
        // is also the default value. Other types, such as the 10002 sent after a delete, are
        // ignored.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (action.equals("com.business.busListChangeAction")) {
                    final int type = intent.getIntExtra("type", 10004);
                    switch (type) {
                        case 10004:
                            getDataFromServer();
                            break;
                    }
                }
            }
        };

    }

    /**
     * The receiver is registered through LocalBroadcastManager, so it hears only broadcasts sent
     * inside this app; onDestroy unregisters it through the same mContext.
     */
    private void initEvents() {
        mRightBtnText.setOnClickListener(this);
        mLeftBtnImage.setOnClickListener(this);
        mBasicInfoEditImage.setOnClickListener(this);
        mBusinessInfoEditImage.setOnClickListener(this);
        mDeleteBusOpportunityBtn.setOnClickListener(this);

        //使用自定义动作广播来更新商机详情页面
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.business.busListChangeAction");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * 从服务器拉取对应ID的数据
     */
    private void getDataFromServer() {
        // The loading dialog is shown on the calling thread; the worker never touches views and
        // hands its result to mHandler, which dismisses the dialog.
        LoadingDialog.getInstance().showLoading(mContext,false,false);

        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                BusinessDetails data = null;
                // An HTTPException is only logged. data then stays null, and the finally block
                // reports the attempt as a failure.
                try {
                    data = BusinessGetBz.getBusinessDetails(mBusId);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    // Building and sending the message in finally means one message is sent for
                    // each attempt, even when the call throws.
                    Message msg = new Message();
                    if (data != null) {
                        int code = data.getCode();

                        // Code 1 carries the detail item and code 0 carries the server's error
                        // text; any other code leaves what at 0 with no payload.
                        if (code == 1) {
                            msg.what = BUSINESS_DETAILS_GET_DATA_SUCCESS;
                            msg.obj = data.getData();
                        } else if (code == 0){
                            msg.what = BUSINESS_DETAILS_GET_DATA_CODE_ZERO;
                            msg.obj = data.getErrorMessage();
                        }
                    } else {
                        msg.what = BUSINESS_DETAILS_GET_DATA_FAILED;
                    }

                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 删除商机
     */
    private void deleteBusinessOpportunity() {
        // Uses the same worker pattern as the fetch, but no loading dialog is shown before it
        // starts.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CommonBusinessResult result = null;
                try {
                    result = BusinessGetBz.deleteBusOpportunity(mBusId);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    Message msg = new Message();

                    if (result != null) {
                        int code = result.getCode();

                        // A successful delete carries no payload. Code 0 reuses the fetch's
                        // code-zero message, so the error text is shown the same way and the page
                        // stays open.
                        if (code == 1) {
                            msg.what = BUSINESS_DELETE_SUCCESS;
                        } else if (code == 0){
                            msg.what = BUSINESS_DETAILS_GET_DATA_CODE_ZERO;
                            msg.obj = result.getErrorMessage();
                        }
                    } else {
                        // A null result comes from an HTTPException or a null response; the
                        // handler then shows the delete-failed toast without checking
                        // connectivity.
                        msg.what = BUSINESS_DELETE_FAILED;
                    }

                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail_info);

        // The order matters: initEvents needs the views from initViews and the receiver from
        // initParams, and getDataFromServer needs mContext and mHandler from initParams.
        initParams();
        initViews();

        //初始化事件点击
        initEvents();

        //获取数据
        getDataFromServer();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // All three edit controls open BusinessAddActivity with type 1 and the current
        // mEditEntity. Only the business-info icon sends tab 1; the top-right text and the
        // basic-info icon send tab 0.
        if (id == R.id.iv_left_back) {
            //返回上一页
            finish();
        } else if (id == R.id.tv_right_btn) {
            Intent intent_r = new Intent(BusinessDetailInfoActivity.this, BusinessAddActivity.class);
            intent_r.putExtra("type", 1);
            intent_r.putExtra("tab", 0);
            intent_r.putExtra("business", mEditEntity);

            startActivity(intent_r);
        } else if (id == R.id.iv_basic_info_edit) {
            Intent intent_b = new Intent(BusinessDetailInfoActivity.this, BusinessAddActivity.class);
            intent_b.putExtra("type", 1);
            intent_b.putExtra("tab", 0);
            intent_b.putExtra("business", mEditEntity);

            startActivity(intent_b);
        } else if (id == R.id.iv_business_info_edit) {
            Intent intent_i = new Intent(BusinessDetailInfoActivity.this, BusinessAddActivity.class);
            intent_i.putExtra("type", 1);
            intent_i.putExtra("tab", 1);
            intent_i.putExtra("business", mEditEntity);

            startActivity(intent_i);
        } else if (id == R.id.tv_delete_bus_opportunity) {
            showDeleteBusOpportunityDialog();
        }
    }

    /**
     * setCancelable(false) means the dialog must be closed by one of its buttons. Only the confirm
     * button starts the delete; the cancel button has a null listener.
     */
    private void showDeleteBusOpportunityDialog() {
        final MaterialDialogBuilder builder = new MaterialDialogBuilder(mContext);

        builder.setMessage(getResources().getString(R.string.is_delete_business_opportunity));
        builder.setNegativeButton(getResources().getString(R.string.bus_opportunity_cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.bus_opportunity_confirm), new
                DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteBusinessOpportunity();
            }
        });

        builder.setNegativeButtonColor(ContextCompat.getColor(mContext, R.color.bus_detail_light_blue));
        builder.setPositiveButtonColor(ContextCompat.getColor(mContext, R.color.bus_detail_light_blue));

        builder.setCancelable(false);
        builder.showMaterialDialog();
    }


    /**
     * Unregistering stops later list-change broadcasts from reaching this destroyed page and
     * triggering a fetch.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //解除广播
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    /**
     * 省略文本的点击弹窗实现
     *
     * @param textView
     */
    private void initEllipsisTextEvent(final TextView textView) {
        // Posting defers the check until after the TextView has been laid out and getLayout can
        // return a Layout; if it is still null, nothing changes.
        textView.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = textView.getLayout();

                if (layout != null) {
                    int line = layout.getLineCount();
                    // Only the last line is checked: an ellipsis count above zero there means the
                    // text was cut short, so the view becomes clickable; otherwise it is made
                    // non-clickable.
                    if ((line > 0) && (layout.getEllipsisCount(line - 1) > 0)) {
                        textView.setClickable(true);
                        // Width and height are captured when the posted check runs and are reused
                        // by every later click.
                        final int width = textView.getWidth();
                        final int height = textView.getHeight();
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The popup's text view takes the source view's width and shows
                                // its full text. showAsDropDown with a vertical offset of minus
                                // the height places it over the truncated text instead of below
                                // it; a 40px-high view gives an offset of -40.
                                BusDetailPopText popupWindow = new BusDetailPopText(mContext);

                                LinearLayout linearLayout = (LinearLayout) popupWindow.getContentView();
                                TextView textView1 = (TextView) linearLayout.findViewById(R.id.tv_pop_text);

                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView1
                                        .getLayoutParams();

                                params.width = width;
                                textView1.setLayoutParams(params);

                                textView1.setText(textView.getText());
                                popupWindow.showAsDropDown(textView, 0, -height);
                            }
                        });
                    } else {
                        textView.setClickable(false);
                    }
                }
            }
        });
    }
}
