/*
 * Feeds a ListView with approval form rows and handles row actions for three list kinds: the
 * user's own applications (1), forms waiting on the user (2) and forms copied to the user (3).
 * Form data lives in three index-aligned lists: the forms, a per-form display state built by
 * addFormItemStates, and per-form digit positions found in the abstract. Each add or remove
 * touches all three, so position i refers to the same form in each. Long presses open an
 * OperationPop whose buttons call back into onBtnClicked, which starts read marking or quick
 * approval on a background pool and applies the results on the UI thread. Removing a visible row
 * takes three steps: removeFormItem flags the position, getView starts the animation for it, and
 * the end of the animation removes the data.
 */
package com.nd.erp.esop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.common.util.MoveDistanceGetRunnable;
import com.erp.common.util.TextViewUtil;
import com.erp.common.util.ToastHelper;
import com.erp.common.widget.RoundImageView;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.erp.esop.CloudEsopComponent;
import com.nd.erp.esop.bz.EsopBz;
import com.nd.erp.esop.common.EsopConfig;
import com.nd.erp.esop.common.IntentHelp;
import com.nd.erp.esop.da.CloudFormDBManager;
import com.nd.erp.esop.entity.ApprovalResponse;
import com.nd.erp.esop.entity.FormCount;
import com.nd.erp.esop.entity.FormInstance;
import com.nd.erp.esop.entity.MessageResult;
import com.nd.erp.esop.pop.OperationPop;
import com.nd.erp.esop.view.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import http.HTTPException;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EsopFormAdapter extends BaseAdapter implements OperationPop.OnBtnClickListener {

    private Context mContext;
    /**
     * Drives getCount, so mFormItemStates and mContentDigitPos must hold exactly one entry per
     * form at the same index, or getView's get(position) on them fails.
     */
    private List<FormInstance> mFormInstances = new ArrayList<FormInstance>();
    /**
     * Display values derived once per form in addFormItemStates (icon, status text and colour,
     * time label), so getView only reads them while binding.
     */
    private ArrayList<FormItemState> mFormItemStates = new ArrayList<FormItemState>();
    // 存储每项内容中数字字符串的开始和结束处的位置
    private ArrayList<ArrayList<DigitPos>> mContentDigitPos = new ArrayList<ArrayList<DigitPos>>();
    /**
     * 1 means my applications, 2 means waiting for my approval and 3 means copied to me. It
     * chooses the popup buttons, how status text is built and whether unread dots and read marking
     * apply.
     */
    private int formType;
    /**
     * Only used when formType is 2. When true, each row shows its agree or reject result instead
     * of the waiting label, and the long-press popup is not offered.
     */
    private boolean hasApprovaled = false;
    private int redColor;
    private int greenColor;
    private int blueColor;
    private int greyColor;
    private int darkBlueColor;
    private OperationPop operationPop;

    private ImageLoader imageLoader;

    private SimpleDateFormat yearFormat;
    private SimpleDateFormat monthFormat;
    private SimpleDateFormat dayFormat;
    /**
     * Held weakly so the adapter does not keep the ListView alive. removeFormItem reads it to
     * learn which rows are currently on screen.
     */
    private WeakReference<ListView> mListViewReference;
    /**
     * Position of the row waiting for its delete animation, paired with the animation kind below.
     * A value of -1 in either means nothing is pending. removeFormItem sets both and getView
     * consumes and resets them.
     */
    private int animPos = -1;
    private int mAnimType = -1;
    public static final int ScaleAnimType = 1;
    public static final int MoveAnimType = 2;

    /**
     * Localised labels read once in the constructor. Several of them also serve as button
     * identities, because onBtnClicked compares the clicked label against them. getView likewise
     * compares status text against approvaling and hasRevoked.
     */
    private String hasAgree;
    private String hasReject;
    private String waitApproval;
    private String noPass;
    private String hasPass;
    private String approvaling;
    private String hasRevoked;
    private String approvalSuccess;
    private String approvalFailure;
    private String markSuccess;
    private String agree;
    private String disagree;
    private String hasRead;
    private String allHasRead;
    private String copy;
    private String urge;

    /**
     * Reads colours and labels once, keeps a weak reference to the list, and wires the popup
     * buttons for the list kind. The context must be an Activity, because results from the thread
     * pool are posted back through its runOnUiThread.
     */
    public EsopFormAdapter(Context context, int formType, boolean hasApprovaled,
                           ListView listView) {
        mContext = context;
        // Initialises the shared image loader with a default configuration built from this
        // context.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // Used by getDateText: the full date for other years, month and day for earlier days this
        // year, and hour and minute for today.
        yearFormat = new SimpleDateFormat("yyyy-MM-dd");
        monthFormat = new SimpleDateFormat("MM-dd");
        dayFormat = new SimpleDateFormat("HH:mm");
        this.formType = formType;
        this.hasApprovaled = hasApprovaled;
        Resources resources = context.getResources();
        redColor = resources.getColor(R.color.cloudesop_red);
        greenColor = resources.getColor(R.color.cloudesop_green);
        blueColor = resources.getColor(R.color.cloudesop_blue);
        greyColor = resources.getColor(R.color.cloudesop_light_gray);
        darkBlueColor = resources
                .getColor(R.color.cloudesop_darkblue_color);

        hasAgree = resources.getString(R.string.CloudEsop_HasAgree);
        hasReject = resources.getString(R.string.CloudEsop_HasDisagree);
        waitApproval = resources.getString(R.string.CloudEsop_Wait_Approval);
        noPass = resources.getString(R.string.CloudEsop_NoPass);
        hasPass = resources.getString(R.string.CloudEsop_HasPass);
        approvaling = resources.getString(R.string.CloudEsop_Approvaling);
        hasRevoked = resources.getString(R.string.CloudEsop_HasRevocation);
        approvalSuccess = resources
                .getString(R.string.CloudEsop_ApprovalSuccess);
        approvalFailure = resources
                .getString(R.string.Cloudesop_ApprovalFailure);
        markSuccess = resources.getString(R.string.CloudEsop_MarkSuccess);
        agree = resources.getString(R.string.CloudEsop_Agree);
        disagree = resources.getString(R.string.CloudEsop_Disagree);
        hasRead = resources.getString(R.string.CloudEsop_HasRead);
        allHasRead = resources.getString(R.string.CloudEsop_AllHasRead);
        copy = resources.getString(R.string.CloudEsop_Copy);
        urge = resources.getString(R.string.CloudEsop_Urge);

        mListViewReference = new WeakReference<ListView>(listView);

        operationPop = new OperationPop(mContext);

        // The two popup labels depend on the list kind. When the hideUrge property is set,
        // my-applications passes an empty string in place of the urge label. Any other formType
        // leaves the popup without a listener.
        switch (formType) {
            case 1: //我的申请
                if (!CloudEsopComponent.getInstance().getPropertyBool("hideUrge", false))
                    operationPop.setOnBtnClickListener(this, copy, urge, formType);
                else operationPop.setOnBtnClickListener(this, copy, "", formType);
                break;
            case 2: //待审
                operationPop.setOnBtnClickListener(this, agree, disagree, formType);
                break;
            case 3: //抄送单据
                operationPop.setOnBtnClickListener(this, hasRead, allHasRead, formType);
                break;
            default:
                break;
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Sends a read mark for the given form codes on the thread pool, then updates the loaded rows
     * and the local store on the UI thread. An empty array means every copied form. A null result
     * or a code other than 1 changes nothing, and an HTTPException is only printed.
     */
    private void MarkRead(final int[] formInstanceIds) {

        NDApp.threadPool.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // The network call runs on the pool thread. All list changes and the toast are
                // posted to the UI thread, where getView reads the same lists.
                try {
                    final MessageResult msgResult = EsopBz.MarkRead(
                            formInstanceIds);

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            if (msgResult == null
                                    || msgResult.getCode() != 1) {
                                return;
                            }
                            ToastHelper.displayToastShort(mContext,
                                    markSuccess);

                            int markSize = formInstanceIds.length;

                            int instanceSize = mFormInstances.size();
                            ArrayList<FormInstance> marks = new ArrayList<FormInstance>();
                            // Marking everything sets every loaded row read, then updates the
                            // whole account in the local store with one call rather than row by
                            // row.
                            if (markSize == 0) // 需要全部标记
                            {

                                for (int i = 0; i < instanceSize; i++) {
                                    FormInstance formItem = mFormInstances.get(i);
                                    formItem.setLReadState(1);
                                    mFormInstances.set(i, formItem);
                                }

                                CloudFormDBManager.MarkAllSendFormReaded(
                                        mContext, CloudPersonInfoBz.getUcOid(),
                                        CloudPersonInfoBz.getUcUid());
                            } else {
                                // Each numeric id is compared with the string form codes. The
                                // inner loop stops at the first match, so each id updates at most
                                // one row. For example, ids {42} mark only the first row whose
                                // code is "42", and only the matched rows are written back to the
                                // local store.
                                for (int i = 0; i < markSize; i++) {
                                    int code = formInstanceIds[i];
                                    for (int j = 0; j < instanceSize; j++) {
                                        if (!("" + code).equals(mFormInstances.get(j).getLFormInstanceCode())) {
                                            continue;
                                        }
                                        FormInstance item = mFormInstances.get(j);
                                        item.setLReadState(1);
                                        marks.add(item);
                                        mFormInstances.set(j, item);
                                        break;
                                    }
                                }

                                // 本地更新已阅状态标记
                                if (marks.size() > 0)
                                    CloudFormDBManager.insertMySendForms(mContext,
                                            CloudPersonInfoBz.getUcOid(),
                                            CloudPersonInfoBz.getUcUid(), marks);
                            }

                            // Redraws so the red unread dots of the marked rows disappear.
                            notifyDataSetChanged();
                        }
                    });

                } catch (HTTPException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a one-step decision for one form on the thread pool. onBtnClicked passes 0 for agree
     * and 1 for disagree. Success updates the counts, the local records and the visible list. Any
     * failure shows a toast on the UI thread.
     */
    private void QuickApproval(final String formInstanceId,
                               final int lApprovalResult) {
        NDApp.threadPool.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Starts as null so that an HTTPException falls through to the same failure toast
                // as a null response.
                ApprovalResponse quickApproved = null;
                try {
                    quickApproved = EsopBz.QuickApproval(formInstanceId,
                            lApprovalResult);
                } catch (HTTPException e) {
                    e.printStackTrace();
                }
                if (quickApproved != null) {
                    if (1 == quickApproved.getCode()) {
                        // On code 1, the returned counts, when present, are saved locally and
                        // broadcast. When the response also carries the form, the broadcast adds
                        // its instance code, a quick-approval flag and type 1.
                        FormCount formCount = quickApproved.getFormcentCount();
                        final FormInstance formInstance = quickApproved
                                .getFormInstance();
                        if (formCount != null) {
                            CloudFormDBManager.insertFormCount(mContext,
                                    CloudPersonInfoBz.getUcOid(),
                                    CloudPersonInfoBz.getUcUid(), formCount);
                            Intent intent = new Intent(
                                    "com.nd.erp.cloudesop.countChangeAction");
                            intent.putExtra("formCount", formCount);
                            intent.putExtra("ucUid",
                                    CloudPersonInfoBz.getUcUid());
                            intent.putExtra("ucOid",
                                    CloudPersonInfoBz.getUcOid());
                            if (formInstance != null) {
                                intent.putExtra("isQuickApproval", true);
                                intent.putExtra("formInstanceCode",
                                        formInstance.getLFormInstanceCode());
                                intent.putExtra("type", 1);
                            }
                            mContext.sendBroadcast(intent);
                        }
                        // When the form is returned, its row is removed on the UI thread with the
                        // move animation. Meanwhile, on this pool thread, the local store drops it
                        // from list type 2 and adds it to the approved records, and a broadcast
                        // tells the pending screen to refresh.
                        if (formInstance != null) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void run() {
                                    ToastHelper.displayToastShort(mContext,
                                            approvalSuccess);

                                    removeFormItem(formInstanceId, EsopFormAdapter.MoveAnimType);
                                }
                            });

                            //更新本地的待审与已审记录
                            CloudFormDBManager.delFormItem(mContext,
                                    CloudPersonInfoBz.getUcOid(),
                                    CloudPersonInfoBz.getUcUid(),
                                    formInstance.getLFormInstanceCode(),
                                    2, false);
                            ArrayList<FormInstance> alreadyList = new ArrayList<FormInstance>();
                            alreadyList.add(formInstance);
                            CloudFormDBManager.insertMyApprovaledForms(mContext,
                                    CloudPersonInfoBz.getUcOid(),
                                    CloudPersonInfoBz.getUcUid(), alreadyList,
                                    true);
                            //通知待审界面更新
                            mContext.sendBroadcast(new Intent("com.nd.erp.cloudesop.ApprovalformChangeAction").putExtra("isApproved", true));
                        }
                    } else {

                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                ToastHelper.displayToastShort(mContext,
                                        approvalFailure);
                            }
                        });

                    }
                } else {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            ToastHelper.displayToastShort(mContext,
                                    approvalFailure);
                        }
                    });
                }
            }
        });
    }

    /**
     * Appends a page of forms. When no list is held, the given list itself is adopted and the side
     * lists are reset. In both cases addFormItemStates then appends one state and one
     * digit-position entry per new form. formList must not be null while a list is held, since
     * addAll on null throws.
     */
    public void addmFormList(List<FormInstance> formList) {
        if (mFormInstances != null) {
            mFormInstances.addAll(formList);
        } else {
            // From here on the adapter holds the caller's list object itself, so both share the
            // same list.
            mFormInstances = formList;
            mFormItemStates.clear();

            mContentDigitPos.clear();
        }

        addFormItemStates(formList);

        notifyDataSetChanged();
    }

    /**
     * Empties all three aligned lists together, keeping their sizes equal, then redraws.
     */
    public void clear() {
        mFormInstances.clear();
        mFormItemStates.clear();

        mContentDigitPos.clear();

        notifyDataSetChanged();
    }

    /**
     * For each form, in order, builds the icon, the time label, the status text and colour, and
     * the digit positions of its abstract. It appends exactly one entry to each side list per
     * form, so indexes keep matching mFormInstances. A null list adds nothing.
     */
    private void addFormItemStates(List<FormInstance> formList) {
        if (formList != null)
            for (int i = 0; i < formList.size(); i++) {
                FormInstance formItem = formList.get(i);
                FormItemState formItemState = new FormItemState();
                formItemState.litIconId = getlitIconId(formItem
                        .getSVoucherType());
                formItemState.time = getDateText(formItem.getDUpdateDate());

                switch (formType) {
                    case 1: // 我申请的,我的申请
                    case 3: // 抄送给我的
                        // Own and copied forms show the flow state. An unknown flow state keeps
                        // the default empty text and colour 0.
                        switch (formItem.getLFlowState()) {
                            case 1: // 审批中
                                // For example, with update person name N the text becomes "N "
                                // followed by the in-approval label. getView later recolours only
                                // that label blue.
                                formItemState.stateStr = formItem
                                        .getsUpdatePerName()
                                        + " "
                                        + approvaling;
                                formItemState.stateColor = darkBlueColor;
                                break;
                            case 2: // 通过
                                formItemState.stateStr = hasPass;
                                formItemState.stateColor = greenColor;
                                break;
                            case 3: // 驳回
                                formItemState.stateStr = noPass;
                                formItemState.stateColor = redColor;
                                break;
                            case 4: // 已撤销
                                formItemState.stateStr = hasRevoked;
                                formItemState.stateColor = greyColor;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2: // 待我审批
                        // On the pending tab's approved view, deal state 1 shows as agreed and any
                        // other value shows as rejected. Otherwise every row reads as waiting.
                        if (hasApprovaled) {
                            if (formItem.getlDealState() == 1) {
                                formItemState.stateStr = hasAgree;
                                formItemState.stateColor = greenColor;
                            } else {
                                formItemState.stateStr = hasReject;
                                formItemState.stateColor = redColor;
                            }
                        } else {
                            formItemState.stateStr = waitApproval;
                            formItemState.stateColor = blueColor;
                        }
                        break;
                    default:
                        break;
                }

                mFormItemStates.add(formItemState);

                //处理高亮的问题
                String abstracts = formItem.getsAbstract();
                // A null or empty abstract, or one without digits, still gets an empty position
                // list so the index stays aligned with the forms.
                if (!TextUtils.isEmpty(abstracts)) {
                    ArrayList<String> digitStrings = findDigits(abstracts);
                    if (digitStrings.size() > 0) {
                        ArrayList<DigitPos> digitPos = getDigitPos(digitStrings, abstracts);
                        mContentDigitPos.add(digitPos);
                    } else {
                        mContentDigitPos.add(new ArrayList<DigitPos>());
                    }
                } else {
                    mContentDigitPos.add(new ArrayList<DigitPos>());
                }
            }
    }

    /**
     * 通过formInstanceID删除某一项，做动画操作
     */
    public synchronized void removeFormItem(String formInstanceID, int animType) {
        // Finds rows by instance code. A row on screen is only flagged and redrawn so getView can
        // animate it, and its data is removed when the animation ends. The ListView must still be
        // reachable through the weak reference.
        for (int i = 0; i < mFormInstances.size(); i++) {
            if (mFormInstances.get(i).getLFormInstanceCode().equals(formInstanceID)) {
                //真正需要执行动画来删除
                ListView listView = mListViewReference.get();
                int first = listView.getFirstVisiblePosition();
                int last = listView.getLastVisiblePosition();
                // The visible range decides between an animated removal and an immediate one.
                if (i >= first && i <= last) {
                    animPos = i;
                    mAnimType = animType;
                    notifyDataSetChanged();
                } else { //不需要执行动画，所页面不是可见的
                    // An off-screen row needs no animation, so its entry is removed from all three
                    // lists at once to keep them aligned.
                    mFormInstances.remove(i);
                    mFormItemStates.remove(i);
                    mContentDigitPos.remove(i);
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mFormInstances == null ? 0 : mFormInstances.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row from the form and its precomputed state at the same position. A recycled
     * view's tag supplies the holder. Listeners are set again on every bind because the view may
     * have shown a different form before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        final FormItemState formItemState = mFormItemStates
                .get(position);
        final FormInstance formInstance = mFormInstances.get(position);
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = View.inflate(mContext,
                    R.layout.item_esop_form, null);
            mHolder.ivHead = (RoundImageView) convertView.findViewById(R.id.rIv_Head);
            mHolder.tvName = (TextView) convertView.findViewById(R.id.tv_Name);
            mHolder.tvFormName = (TextView) convertView
                    .findViewById(R.id.tv_formName);
            mHolder.ivFormType = (ImageView) convertView
                    .findViewById(R.id.iv_formType);
            mHolder.tvContent = (TextView) convertView
                    .findViewById(R.id.tv_content);
            mHolder.tvFormState = (TextView) convertView
                    .findViewById(R.id.tv_state);
            mHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_Time);
            mHolder.llytForm = (LinearLayout) convertView
                    .findViewById(R.id.llyt_form);
            mHolder.ivPoint = (ImageView) convertView.findViewById(R.id.iv_point);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        //displayHead
        if (!TextUtils.isEmpty(formInstance.getSSubmitPerson())
                && !TextUtils.isEmpty(CloudPersonInfoBz.getComId())) {
            // The avatar loads only when both the submitter id and the company id are present.
            // Both are parsed as numbers to look up the submitter's account id.
            long submitUcId = PeopleDao.getUcIdByPId(
                    Long.parseLong(CloudPersonInfoBz.getComId()), Long
                            .parseLong(formInstance.getSSubmitPerson()));
            ImagesLoader.getInstance(mContext).displayAvatar(
                    submitUcId, mHolder.ivHead);
        }
        mHolder.tvName.setText(formInstance.getSSubmitPersonName() + "");
        mHolder.ivFormType.setImageResource(formItemState.litIconId);
        mHolder.tvFormName.setText("" + formInstance.getSVoucherName());
        ArrayList<DigitPos> mDigitPos = mContentDigitPos.get(position);
        String abstracts = formInstance.getsAbstract() + "";
        mHolder.tvContent.setText(abstracts);
        mHolder.tvFormState.setTextColor(formItemState.stateColor);
        // When the status contains the in-approval label, only that label is coloured blue and the
        // person's name keeps the state colour set above. Otherwise the plain status text is
        // shown.
        if (formItemState.stateStr.contains(approvaling)) {
            int[] positions = TextViewUtil.findString(formItemState.stateStr, approvaling);
            TextViewUtil.setTextColor(mHolder.tvFormState, formItemState.stateStr, blueColor, positions[0], positions[1]);
        } else {
            mHolder.tvFormState.setText(formItemState.stateStr);
        }

        // Revoked forms are dimmed. Alpha is reset to 1 in every other case, because the view may
        // be recycled from a revoked row.
        if (formItemState.stateStr.equals(hasRevoked)) { // 已撤销
            mHolder.llytForm.setAlpha(0.6f);
        } else {
            mHolder.llytForm.setAlpha(1.0f);
        }
        mHolder.tvTime.setText(formItemState.time);

        // 抄送单据中未读的显示红点
        if (formType == 3 && formInstance.getLReadState() == 0) {
            // The red dot shows only for unread copied forms, meaning read state 0. INVISIBLE
            // keeps its layout space so the row does not shift.
            mHolder.ivPoint.setVisibility(View.VISIBLE);
        } else
            mHolder.ivPoint.setVisibility(View.INVISIBLE);

        mHolder.llytForm
                .setOnLongClickListener(new View.OnLongClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public boolean onLongClick(View v) {
                        // In the approved view of the pending tab there are no quick actions, so
                        // the popup is not shown. The long press is consumed only when the popup
                        // is shown, so the row click does not also fire on release.
                        if (formType != 2 || !hasApprovaled) {
                            operationPop.show(v, formInstance);
                            return true;
                        }
                        return false;
                    }
                });
        mHolder.llytForm.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                //条目变已读
                if (formType == 3) {
                    // Opening a copied form marks it read in the local store and in the loaded row
                    // before the detail screen opens, so the dot is gone on return.
                    CloudFormDBManager.MarkSendFormReaded(mContext,
                            CloudPersonInfoBz.getUcOid(),
                            CloudPersonInfoBz.getUcUid(),
                            formInstance.getLFormInstanceCode());
                    // The loop matches by instance code rather than using the bound position, and
                    // stops at the first matching row.
                    String curCode = formInstance.getLFormInstanceCode();
                    int size = mFormInstances.size();
                    for (int j = 0; j < size; j++) {
                        if (!curCode.equals(mFormInstances.get(j).getLFormInstanceCode())) {
                            continue;
                        }
                        FormInstance item = mFormInstances.get(j);
                        item.setLReadState(1);
                        mFormInstances.set(j, item);
                        break;
                    }
                    notifyDataSetChanged();
                }
                // Opens the detail screen with the flag false. The copy button in onBtnClicked
                // opens the same screen with true.
                IntentHelp.toFormDetail(mContext, formInstance.getLPageCode(),
                        formInstance.getLFormInstanceCode(),
                        formInstance.getLPkey(), "",
                        formInstance.getSSubmitPersonName(), "", false, formInstance.getSVoucherType() + "");
            }
        });

        // Starts the pending delete animation when this bind is for the flagged position, then
        // resets both flags so later binds of the position do not animate again.
        if (animPos != -1 && mAnimType != -1) {
            if (animPos == position) { //需要做删除动画
                animDelete(mAnimType, convertView, position);
                mAnimType = -1;
                animPos = -1;
            }
        }
        // Tapping the avatar opens the submitter's profile by submitter id.
        mHolder.ivHead.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                IntentHelp.toPersonInfo(mContext, formInstance.getSSubmitPerson());
            }
        });
        return convertView;
    }

    /**
     * Maps the form's voucher type to its small icon. Type 0 and any type not listed fall back to
     * the work contact icon.
     */
    private int getlitIconId(int sVoucherType) {
        if (sVoucherType != 0) {
            if (sVoucherType == EsopConfig.FormType.Leave) { // 请假
                return R.drawable.cloudesop_lit_leave;
            }
            if (sVoucherType == EsopConfig.FormType.BusinessTrip) { // 出差
                return R.drawable.cloudesop_lit_tripbusiness;
            }
            if (sVoucherType == EsopConfig.FormType.WorkOut) { // 外勤
                return R.drawable.cloudesop_lit_outwork;
            }
            if (sVoucherType == EsopConfig.FormType.ThingGet) { // 物品领用
                return R.drawable.cloudesop_lit_thingget;
            }
            if (sVoucherType == EsopConfig.FormType.WorkAsk) { // 工作联络单
                return R.drawable.cloudesop_lit_workask;
            }
            if (sVoucherType == EsopConfig.FormType.MoneyBack) { // 产生借款
                return R.drawable.cloudesop_lit_moneyback;
            }
        }
        return R.drawable.cloudesop_lit_workask;
    }

    /**
     * Chooses a shorter label the nearer the date is to now, comparing year, month and day fields
     * in the default time zone. The same day gives HH:mm, so an update at 9:05 today shows 09:05.
     * The same year gives MM-dd, and anything else gives yyyy-MM-dd. A null date gives an empty
     * string.
     */
    private String getDateText(Date date) {
        String strDate = "";
        if (date != null) {
            Date nowDate = new Date();
            if (nowDate.getYear() == date.getYear() && nowDate.getMonth() == date.getMonth() && nowDate.getDate() == date.getDate()) { //今天
                strDate = dayFormat.format(date);
            } else if (nowDate.getYear() == date.getYear()) {
                strDate = monthFormat.format(date);
            } else {
                strDate = yearFormat.format(date);
            }
        }
        return strDate;
    }

    /**
     * Per-row display values computed once in addFormItemStates. stateStr starts empty so
     * getView's contains and equals calls still work when no status case matched.
     */
    private class FormItemState {
        public int litIconId;
        public String stateStr = "";
        public String time;
        public int stateColor;

        private FormItemState() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Start and end offsets of one digit run within the whole abstract, as produced by
     * getDigitPos.
     */
    private class DigitPos {
        private int start;
        private int end;

        private DigitPos() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Caches a row's child views in its tag so a recycled view skips the findViewById lookups.
     */
    private class ViewHolder {
        public RoundImageView ivHead;
        public TextView tvName;
        public TextView tvFormName;
        public TextView tvContent;
        public TextView tvFormState;
        public TextView tvTime;
        public ImageView ivFormType;
        public LinearLayout llytForm;
        public ImageView ivPoint;

        private ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Dispatches a popup button by comparing its label with the labels given to the popup in the
     * constructor, so those strings act as button ids. Urge and copy open other screens, the two
     * read buttons call MarkRead, and agree and disagree call QuickApproval.
     */
    @Override
    public void onBtnClicked(String btn, FormInstance formInstance) {
        if (btn.equals(urge)) {
            IntentHelp.toUrge(mContext, formInstance
                    .getsUpdatePerson(), formInstance
                    .getLFormInstanceCode(), formInstance
                    .getsUpdatePerName());
        } else if (btn.equals(copy)) {
            IntentHelp.toFormDetail(mContext, formInstance.getLPageCode(),
                    formInstance.getLFormInstanceCode(),
                    formInstance.getLPkey(), "",
                    formInstance.getSSubmitPersonName(), "", true, formInstance.getSVoucherType() + "");
        } else if (btn.equals(hasRead)) {
            // Marks one form read by parsing its instance code as an int into a one-element array.
            // A null form or an empty code sends nothing. The all-read button sends an empty
            // array, which MarkRead treats as every form.
            int[] ids = new int[1];
            if (formInstance != null) {
                String strId = formInstance.getLFormInstanceCode();
                if (!TextUtils.isEmpty(strId)) {
                    ids[0] = Integer.parseInt(strId);
                    MarkRead(ids);
                }
            }
        } else if (btn.equals(allHasRead)) {
            MarkRead(new int[]{});
        } else if (btn.equals(agree)) {
            // Agree sends 0 and disagree sends 1 as the approval result.
            QuickApproval(formInstance
                    .getLFormInstanceCode(), 0);
        } else if (btn.equals(disagree)) {
            QuickApproval(formInstance
                    .getLFormInstanceCode(), 1);
        }
    }

    /**
     * Replaces the content with the given list, which the adapter then holds directly, and
     * rebuilds both side lists from it. A null list leaves the adapter showing nothing, since
     * getCount treats null as zero.
     */
    public void setmFormList(ArrayList<FormInstance> list) {
        mFormItemStates.clear();
        mContentDigitPos.clear();
        mFormInstances = list;
        addFormItemStates(mFormInstances);
        notifyDataSetChanged();
    }

    /**
     * 提取字符串中的数字子串
     */
    private ArrayList<String> findDigits(String content) {
        // Collects each maximal run of digits 0 to 9, in order of appearance. For example, "a12b3"
        // gives ["12", "3"]. The pattern is compiled again on every call.
        ArrayList<String> result = new ArrayList<String>();
        String regEx = "(\\d+)";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(content);
        while (m.find()) {
            result.add(m.group());
        }
        return result;
    }

    /**
     * 获取数字子串的开始和结束位置
     *
     * @param digitStrings 数字字符串
     * @param content      整体文本
     */
    private ArrayList<DigitPos> getDigitPos(ArrayList<String> digitStrings, String content) {
        ArrayList<DigitPos> result = new ArrayList<DigitPos>();
        // Each digit string is searched only in the text after the previous match, and lastPos
        // adds back the length already cut off, giving offsets into the whole text. This way
        // repeated numbers map to successive occurrences instead of all to the first. For example,
        // in "7 of 7" the second "7" is found in the remainder and gets an offset after the first.
        // A string that is not found is skipped without advancing.
        int lastPos = 0;
        for (int i = 0; i < digitStrings.size(); i++) {
            int[] pos = TextViewUtil.findString(content, digitStrings.get(i));
            if (pos[0] == -1 || pos[1] == -1) {
                continue;
            }
            DigitPos digitPos = new DigitPos();
            digitPos.start = lastPos + pos[0];
            digitPos.end = lastPos + pos[1];
            result.add(digitPos);
            lastPos = digitPos.end;
            content = content.substring(pos[1]);
        }
        return result;
    }

    //通过值来制定删除动画
    private void animDelete(int type, final View view, final int position) {
        // Plays the scale or move animation on the row, then collapses its height to zero before
        // removing the data, so the rows below slide up. Only ScaleAnimType and MoveAnimType load
        // an animation.
        final Animation anim;
        if (type == ScaleAnimType) {
            anim = AnimationUtils.loadAnimation(mContext, R.anim.scale_animset);
        } else if (type == MoveAnimType) {
            anim = AnimationUtils.loadAnimation(mContext, R.anim.translate_animset);
        } else {
            anim = null;
        }

        // The height is captured before anything changes so it can be restored once the row has
        // collapsed.
        final int originalHeight = view.getHeight();

        anim.setAnimationListener(new Animation.AnimationListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the animation the row is hidden, and its layout height is stepped from the
                // original to 0 over 400 with the animation's interpolator. Each step sets the
                // height and requests a new layout.
                view.setVisibility(View.INVISIBLE);
                MoveDistanceGetRunnable heightAnim = new MoveDistanceGetRunnable(originalHeight, 0, 400,
                        animation.getInterpolator(),
                        view,
                        new MoveDistanceGetRunnable.OnMoveListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void getCurLoc(float curLoc) {
                                view.getLayoutParams().height = (int) curLoc;
                                view.requestLayout();
                            }

                            @Override
                            public void onMoveFinished(int index) {
                                // Height and visibility are restored first because this view
                                // object will be recycled for another row. Only then are the
                                // entries at the position captured at bind time removed from all
                                // three lists and the list redrawn.
                                view.getLayoutParams().height = originalHeight;
                                view.requestLayout();
                                view.setVisibility(View.VISIBLE);

                                mFormInstances.remove(position);
                                mFormItemStates.remove(position);
                                mContentDigitPos.remove(position);

                                notifyDataSetChanged();
                            }
                        }, 0
                );
                heightAnim.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }
}
