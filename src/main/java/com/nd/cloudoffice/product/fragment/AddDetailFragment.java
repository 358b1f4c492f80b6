/*
 * Collects the descriptive part of a product form: free-text fields, a count held in number that
 * the buttons keep between 0 and 1200, and product tags picked from a popup. onViewCreated first
 * loads the full tag list from the cached "extra" preference. It then finds views, attaches the
 * adapter, filter and watchers, copies any productBean from the hosting ProductAddActivity into
 * the fields, and marks the bean's tags as selected in the full list. Text edits and tag choices
 * call activity.resetButton(). showRemindTag flashes a warning at the tag picker, and onTouch lets
 * three multi-line fields scroll inside a scrolling parent.
 */
package com.nd.cloudoffice.product.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloudoffice.library.ui.window.CenterToast;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.activity.ProductAddActivity;
import com.nd.cloudoffice.product.entity.ExtraData;
import com.nd.cloudoffice.product.entity.ProDetailBean;
import com.nd.cloudoffice.product.pop.SelectTagPop;
import com.nd.cloudoffice.product.service.ServiceHelper;
import com.nd.cloudoffice.product.utils.InputFilterMinMax;
import com.nd.cloudoffice.product.utils.JSONHelper;
import com.nd.cloudoffice.product.utils.ProjectHelper;
import com.nd.cloudoffice.product.widget.Tag.TagCloudLayout;
import com.nd.cloudoffice.product.widget.Tag.TagEntity;
import com.nd.cloudoffice.product.widget.Tag.TagSelAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加产品 产品详情Fragment
 */
public class AddDetailFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    private ProductAddActivity activity;

    private SelectTagPop selectTagPop;
    private View remindTag;
    public EditText etDesc, etBrand, etModel, etStandard, etKeepRemark, etRemark, etCount;
    /**
     * Default count shown before any bean is loaded; the count watcher rewrites it from etCount,
     * and an empty field gives 0.
     */
    public long number = 6;
    public TextView btnSelTag;
    public TagCloudLayout sysSelTag;
    /**
     * selTagList holds only the chosen tags and feeds the tag cloud. tagList holds every available
     * tag, and its selected flags seed the popup. Both start empty; getExtraData may replace
     * tagList, and initData and the popup callback replace selTagList.
     */
    public List<TagEntity> selTagList = new ArrayList<>(), tagList = new ArrayList<>();
    public TagSelAdapter sysSelAdapter;

    public AddDetailFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 判断是否滚动超过一行
     *
     * @param editText editText
     * @return true可以滚动，false不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {

        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Equal content and visible heights leave nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // True when scrolled down at all or not yet at the bottom. For example, content 300 px and
        // visible 200 px give a difference of 100, and scrollY 0 yields true because 0 < 99.
        // Content shorter than the view, say a difference of -50, gives false at scrollY 0, as
        // does a difference of 1.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    private void getExtraData() {

        // Parses the cached JSON under "extra" into ExtraData. If that yields nothing, the
        // extra-data service is started and tagList keeps its current value, an empty list on
        // first creation, so the popup opens with no tags.
        String extraStr = PreferencesUtil.getString(getActivity(), "extra");
        ExtraData extraData = JSONHelper.getEn(extraStr, ExtraData.class);
        if (Helper.isNotEmpty(extraData)) {
            tagList = extraData.getProTagList();
        } else {
            ServiceHelper.startExtraService(getActivity());
        }
    }

    /**
     * 初始化组件相关
     */
    private void initComponent() {

        // The adapter is built on the initial empty selTagList; later selections reach it through
        // updateList.
        sysSelAdapter = new TagSelAdapter(getActivity(), selTagList);
        sysSelTag.setAdapter(sysSelAdapter);

        etCount.setSelection(ProjectHelper.getCommonSeletion(etCount.getText().toString()));
        // The filter is given the range 0 to 1200, the same ceiling the plus button in onClick
        // keeps.
        etCount.setFilters(new InputFilter[]{new InputFilterMinMax(0, 1200, getActivity(), "数值不能超过1200")});
        etCount.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text maps to 0 before parseInt, which would throw on an empty string; the
                // int result widens into the long field.
                if (Helper.isNotEmpty(etCount.getText().toString())) {
                    number = Integer.parseInt(etCount.getText().toString());
                } else {
                    number = 0;
                }
                activity.resetButton();
            }
        });

        // 详细描述
        etDesc.addTextChangedListener(myTextWatcher);
        // 品牌
        etBrand.addTextChangedListener(myTextWatcher);
        // 型号
        etModel.addTextChangedListener(myTextWatcher);
        // 规格
        etStandard.addTextChangedListener(myTextWatcher);
        // 购买保养备注
        etKeepRemark.addTextChangedListener(myTextWatcher);
        // 备注
        etRemark.addTextChangedListener(myTextWatcher);
    }

    /**
     * 初始化界面相关
     */
    private void initUI(View view) {


        remindTag = view.findViewById(R.id.remindTag);
        etDesc = (EditText) view.findViewById(R.id.etDesc);
        etBrand = (EditText) view.findViewById(R.id.etBrand);
        etModel = (EditText) view.findViewById(R.id.etModel);
        etStandard = (EditText) view.findViewById(R.id.etStandard);
        etKeepRemark = (EditText) view.findViewById(R.id.etKeepRemark);
        etRemark = (EditText) view.findViewById(R.id.etRemark);
        etCount = (EditText) view.findViewById(R.id.etCount);
        btnSelTag = (TextView) view.findViewById(R.id.btnSelTag);
        sysSelTag = (TagCloudLayout) view.findViewById(R.id.sysSelTag);

        // etDesc, etKeepRemark, etRemark 可在内部滚动，这里处理滑动事件冲突
        etDesc.setOnTouchListener(this);
        etKeepRemark.setOnTouchListener(this);
        etRemark.setOnTouchListener(this);

        // 视图监听
        view.findViewById(R.id.imvMinus).setOnClickListener(this);
        view.findViewById(R.id.imvPlus).setOnClickListener(this);
        view.findViewById(R.id.linSelTag).setOnClickListener(this);// 选择产品标签
    }

    /**
     * 续写相关
     */
    public void initData() {

        try {
            // Only fills the form when the activity already holds a product bean; otherwise the
            // defaults stay.
            ProDetailBean bean = activity.productBean;
            if (Helper.isNotEmpty(bean)) {

                // 详细描述
                etDesc.setText(ProjectHelper.getCommonText(bean.getSproDes()));
                etDesc.setSelection(ProjectHelper.getCommonSeletion(bean.getSproDes()));
                // 品牌
                etBrand.setText(ProjectHelper.getCommonText(bean.getSproBrand()));
                etBrand.setSelection(ProjectHelper.getCommonSeletion(bean.getSproBrand()));
                // 型号
                etModel.setText(ProjectHelper.getCommonText(bean.getSproModel()));
                etModel.setSelection(ProjectHelper.getCommonSeletion(bean.getSproModel()));
                // 规格
                etStandard.setText(ProjectHelper.getCommonText(bean.getSproStandard()));
                etStandard.setSelection(ProjectHelper.getCommonSeletion(bean.getSproStandard()));
                // 购买保养备注
                etKeepRemark.setText(ProjectHelper.getCommonText(bean.getSkeepRemark()));
                etKeepRemark.setSelection(ProjectHelper.getCommonSeletion(bean.getSkeepRemark()));
                // 备注
                etRemark.setText(ProjectHelper.getCommonText(bean.getSremark()));
                etRemark.setSelection(ProjectHelper.getCommonSeletion(bean.getSremark()));
                number = bean.getLkeepTime();
                // Written after the watchers are attached, so setText runs the count watcher,
                // which parses the same value back and calls resetButton.
                etCount.setText(number + "");

                // 产品标签
                selTagList = bean.getProTags();
                if (Helper.isNotEmpty(selTagList)) {
                    btnSelTag.setText("");
                    sysSelTag.setVisibility(View.VISIBLE);
                    sysSelAdapter.updateList(selTagList);
                } else {
                    btnSelTag.setText("请选择");
                    // INVISIBLE rather than GONE keeps the tag cloud's space in the layout while
                    // the prompt shows.
                    sysSelTag.setVisibility(View.INVISIBLE);
                }

                // 将已选择的在弹窗中也一并选中
                if (Helper.isNotEmpty(selTagList) && Helper.isNotEmpty(tagList)) {

                    // Marks every tag in the full list whose dimId matches a chosen tag, so the
                    // popup opens with those ticked. Each chosen tag is checked against all tags,
                    // so the work grows with the product of the two list sizes.
                    for (int i = 0; i < selTagList.size(); i++) {
                        TagEntity selTag = selTagList.get(i);
                        for (int j = 0; j < tagList.size(); j++) {
                            TagEntity tag = tagList.get(j);
                            if (tag.getDimId() == selTag.getDimId()) {
                                tag.setSelected(true);
                                tagList.set(j, tag);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception while copying the bean is printed and dropped, and fields set before it
            // keep their values.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.linSelTag) {//选择产品标签

            // A new popup is built on each tap from tagList, whose entries carry the selected
            // flags set in initData.
            selectTagPop = new SelectTagPop(getActivity(), tagList, new SelectTagPop.SelectListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSelectTag(List<TagEntity> list) {

                    // Keeps only the entries flagged as selected, in list order; an empty result
                    // puts the prompt back and hides the tag cloud.
                    List<TagEntity> tList = new ArrayList<>();

                    for (TagEntity tagEntity : list) {
                        if (tagEntity.isSelected()) {
                            tList.add(tagEntity);
                        }
                    }
                    selTagList = tList;
                    if (Helper.isNotEmpty(selTagList)) {
                        btnSelTag.setText("");
                        sysSelTag.setVisibility(View.VISIBLE);
                        sysSelAdapter.updateList(selTagList);
                    } else {
                        btnSelTag.setText("请选择");
                        sysSelTag.setVisibility(View.INVISIBLE);
                    }
                    activity.resetButton();
                }
            });
            selectTagPop.show(v);

        } else if (id == R.id.imvMinus) {
            // Minus stops at 0 without a message, and plus stops at 1200 with a toast. Each
            // accepted tap rewrites etCount, which fires its watcher and resetButton; for example,
            // at 1199 a plus tap gives 1200, and the next tap shows the toast.
            if (number > 0) {
                number--;
                etCount.setText(number + "");
                etCount.setSelection(ProjectHelper.getCommonSeletion(etCount.getText().toString()));
            }
        } else if (id == R.id.imvPlus) {
            if (number < 1200) {
                number++;
                etCount.setText(number + "");
                etCount.setSelection(ProjectHelper.getCommonSeletion(etCount.getText().toString()));
            } else {
                ToastHelper.displayToastShort(getActivity(), "数值不能超过1200");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (ProductAddActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.frg_product_add_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getExtraData runs first so tagList is loaded before initData marks the bean's tags in
        // it; initUI must precede initComponent and initData, which use the views it finds.
        getExtraData();
        initUI(view);
        initComponent();
        initData();
    }

    /**
     * A field initializer, so it exists before initComponent attaches it to the six text fields.
     */
    private TextWatcher myTextWatcher = new TextWatcher() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            activity.resetButton();
        }
    };

    /**
     * 展示产品标签错误提示
     */
    public void showRemindTag() {

        // Fades the reminder in over 500 ms; two repeats in REVERSE mode make three passes (in,
        // out, in), about 1.5 s in all, and fillBefore applies the starting alpha of 0 before the
        // first frame.
        Animation anim0 = new AlphaAnimation(0.0f, 1.0f);
        anim0.setDuration(500);
        anim0.setInterpolator(new LinearInterpolator());
        anim0.setFillBefore(true);
        anim0.setRepeatCount(2);
        anim0.setRepeatMode(Animation.REVERSE);
        anim0.setAnimationListener(new Animation.AnimationListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {

                // Hides the keyboard and forces focus onto the tag button, which must first be
                // made focusable, including in touch mode, for the focus requests to take effect.
                ProjectHelper.hideSoftInputFromWindow(getActivity(), btnSelTag);
                btnSelTag.setFocusable(true);
                btnSelTag.setFocusableInTouchMode(true);
                btnSelTag.requestFocus();
                btnSelTag.requestFocusFromTouch();

                remindTag.setVisibility(View.VISIBLE);
                CenterToast.getInstance().showShortToast(getActivity(), R.drawable.product_tip_warn, "请选择产品标签");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Set to GONE after the last pass, so the reminder takes no space until the next
                // call.
                remindTag.setVisibility(View.GONE);
            }
        });
        remindTag.startAnimation(anim0);
    }

    /**
     * 当触摸的是 etDesc, etKeepRemark, etRemark 等可在内部滚动的控件时
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // 如果editText可以滚动
        if (view.getId() == R.id.etDesc && canVerticalScroll(etDesc)) {
            //禁止父控件拦截触摸事件
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // Each touch event repeats the request, and lifting the finger releases it, so the
            // parent can scroll again on the next gesture.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //当手指松开时，让父控件重新可以接管滑动事件
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        // 如果editText可以滚动
        if (view.getId() == R.id.etKeepRemark && canVerticalScroll(etKeepRemark)) {
            //禁止父控件拦截触摸事件
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //当手指松开时，让父控件重新可以接管滑动事件
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        // 如果editText可以滚动
        if (view.getId() == R.id.etRemark && canVerticalScroll(etRemark)) {
            //禁止父控件拦截触摸事件
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //当手指松开时，让父控件重新可以接管滑动事件
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        // Returning false leaves the event to the EditText itself, so it still handles its own
        // scrolling and cursor placement. When a field cannot scroll, no request is made and the
        // parent scrolls as usual.
        return false;
    }
}
