/*
 * Shows the detail screen for one sales opportunity: a header with name, stage, amount, deal date
 * and customer, plus four tabbed pages in a scrollable layout. onInit wires the tabs, pager and
 * stage menu, and setData or the update methods then fill the header and hand the data to the page
 * fragments. The businessDetail field is the shared state that updateAttention, updateLinkmanList,
 * updateDetailInfoData and the more panel all read, so setData must run before any of them. Two
 * bottom sheets slide in over the screen: the stage picker, opened by tapping the stage text, and
 * the more panel, opened from the more button.
 */
package com.nd.cloudoffice.business.module.detail;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.BaseFragment;
import com.nd.cloudoffice.business.base.BaseFragmentPagerAdapter;
import com.nd.cloudoffice.business.base.BaseView;
import com.nd.cloudoffice.business.base.core.ioc.InjectView;
import com.nd.cloudoffice.business.pojo.VBusinessDetail;
import com.nd.cloudoffice.business.pojo.VBusinessDetailInfo;
import com.nd.cloudoffice.business.pojo.VBusinessLinkman;
import com.nd.cloudoffice.business.pojo.VPermission;
import com.nd.cloudoffice.business.utils.DateUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BusinessDetailView extends BaseView implements View.OnClickListener {
    @InjectView("backImg")
    View backImg;
    // 标签栏
    @InjectView("tabs")
    AdvancedPagerSlidingTabStrip tabs;
    // 页面
    @InjectView("viewPager")
    ViewPager viewPager;
    // 可滑动的layout
    @InjectView("scrollableLayout")
    ScrollableLayout scrollableLayout;
    // 顶部商机名称
    @InjectView("businessNameTv")
    TextView businessNameTv;
    // 销售阶段
    @InjectView("saleStageTv")
    TextView saleStageTv;

    @InjectView("hideLayout")
    RelativeLayout hideLayout;
    @InjectView("menuLayout")
    LinearLayout menuLayout;
    @InjectView(clickEvent = "onStageChange", value = "stage0")
    RelativeLayout stage0;
    @InjectView(clickEvent = "onStageChange", value = "stage1")
    RelativeLayout stage1;
    @InjectView(clickEvent = "onStageChange", value = "stage2")
    RelativeLayout stage2;
    @InjectView(clickEvent = "onStageChange", value = "stage3")
    RelativeLayout stage3;
    @InjectView(clickEvent = "onStageChange", value = "stage4")
    RelativeLayout stage4;
    @InjectView(clickEvent = "onStageChange", value = "stage5")
    RelativeLayout stage5;
    @InjectView("iv_icon_sale_stage")
    ImageView mIconSaleStage;
    /**
     * Screen metrics from onInit; heightPixels is the slide distance of the stage menu, so it
     * starts and ends fully off screen.
     */
    private DisplayMetrics metrics;
    // 顶部统计
    @InjectView("tvTopAmount")
    TextView tvTopAmount;
    @InjectView("tvTopDealTime")
    TextView tvTopDealTime;
    @InjectView("tvTopClinetName")
    TextView tvTopClinetName;

    // 商机详情数据
    private VBusinessDetail businessDetail;

    // 销售阶段list
    private List<String> saleStageList;
    // 关注图标
    @InjectView("image_attention")
    ImageView imageAttention;
    // 顶部更多
    @InjectView("image_more")
    TextView imageMore;

    @InjectView("rt_more_panel")//转让商机删除商机底色布局
    RelativeLayout rtMorePanel;
    @InjectView("rt_more_menu")
    RelativeLayout rtMoreMenu;
    @InjectView(clickEvent = "addLinkmanClick", value = "tv_more_addlink")
    TextView tvMoreAddlink;
    @InjectView(clickEvent = "moreFlollowClick", value = "tv_more_follow")
    TextView tvMoreFollow;
    @InjectView(clickEvent = "transferBusinessClick", value = "tv_more_transfer")
    TextView tvMoreTransfer;
    @InjectView(clickEvent = "deleteBusinessClick", value = "tv_more_delete")
    TextView tvMoreDelete;
    @InjectView("tv_more_cancel")
    TextView tvMoreCancel;
    @InjectView("tv_more_addlink_line")
    TextView mMoreAddlinkLine;
    @InjectView("tv_more_transfer_line")
    TextView mMoreTransferLine;
    /**
     * 当前商机Id
     */
    private long currentBussId;
    // 标签栏对应的页
    List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    @Override
    public int getLayoutId() {
        return R.layout.controller_business_detail;
    }

    @Override
    protected void onInit() {
        // Resources are read through the action controller, so it must be available by the time
        // onInit runs.
        super.onInit();
        metrics = getActionController().getResources().getDisplayMetrics();
        saleStageList = new ArrayList<String>(Arrays.asList(getActionController().getResources()
                .getStringArray(R.array.busopt_market_stage_list)));
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActionController().close();
            }
        });
        // Page order must match the title order below: actions, info, linkman and docs at indexes
        // 0 to 3.
        fragments.add(new BusinessActionFragment());
        fragments.add(new BusinessInfoFragment());
        fragments.add(new BusinessLinkmanFragment());
        fragments.add(new BusinessDocFragment());
        List<CharSequence> titles = new ArrayList<CharSequence>();
        titles.add(getActionController().getResources().getString(R.string.busopt_detail_tab0));
        titles.add(getActionController().getResources().getString(R.string.busopt_detail_tab1));
        titles.add(getActionController().getResources().getString(R.string.busopt_detail_tab2));
        titles.add(getActionController().getResources().getString(R.string.busopt_detail_tab3));
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments,
                titles);
        viewPager.setAdapter(adapter);
        // 滑动设置正在显示的那个页面当做滑动应该相应的滑动对象
        tabs.setViewPager(viewPager);
        // onPageSelected does not fire for the page shown first, so the first page is set here as
        // the scroll target of the layout.
        scrollableLayout.getHelper().setCurrentScrollableContainer((BusinessActionFragment) fragments.get(0));
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only pages that are scrollable containers take over the layout's scrolling; for
                // any other page the previous target stays in place.
                if (fragments.get(position) instanceof ScrollableHelper.ScrollableContainer) {
                    scrollableLayout.getHelper()
                            .setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(position));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The stage icon starts hidden and also gates the stage menu, which opens only while the
        // icon is visible; setData shows it when the user may edit.
        mIconSaleStage.setVisibility(View.GONE);
        stageMenuInit();

        imageMore.setOnClickListener(this);
        rtMorePanel.setOnClickListener(this);
        tvMoreCancel.setOnClickListener(this);
    }

    /**
     * Wires the stage picker: the text recolors itself whenever its text changes, a tap on it
     * slides the menu up, and a tap on the overlay slides the menu down.
     */
    public void stageMenuInit() {
        saleStageTv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Recolors the stage label by matching its text against the six stage strings, e.g.
            // the text of stage 2 gives color 2. Text that matches none of them keeps the previous
            // background.
            @Override
            public void afterTextChanged(Editable s) {
                Resources res = getActionController().getResources();

                if (s.toString().equals(res.getText(R.string.busopt_stage_text_0))) {
                    saleStageTv.setBackgroundColor(res.getColor(R.color.busopt_color_detail_stage_0));
                } else if (s.toString().equals(res.getText(R.string.busopt_stage_text_1))) {
                    saleStageTv.setBackgroundColor(res.getColor(R.color.busopt_color_detail_stage_1));
                } else if (s.toString().equals(res.getText(R.string.busopt_stage_text_2))) {
                    saleStageTv.setBackgroundColor(res.getColor(R.color.busopt_color_detail_stage_2));
                } else if (s.toString().equals(res.getText(R.string.busopt_stage_text_3))) {
                    saleStageTv.setBackgroundColor(res.getColor(R.color.busopt_color_detail_stage_3));
                } else if (s.toString().equals(res.getText(R.string.busopt_stage_text_4))) {
                    saleStageTv.setBackgroundColor(res.getColor(R.color.busopt_color_detail_stage_4));
                } else if (s.toString().equals(res.getText(R.string.busopt_stage_text_5))) {
                    saleStageTv.setBackgroundColor(res.getColor(R.color.busopt_color_detail_stage_5));
                }
            }
        });

        saleStageTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu opens only when the edit icon is shown, so users without edit
                // permission cannot change the stage from here.
                if (mIconSaleStage.getVisibility() == View.VISIBLE) {
                    // The overlay is shown first so taps outside the menu reach its close handler.
                    hideLayout.setVisibility(View.VISIBLE);
                    Resources res = getActionController().getResources();

                    // Highlights the row for the current stage before the menu appears; if the
                    // text matches no stage, no row is highlighted.
                    if (saleStageTv.getText().toString().equals(res.getText(R.string.busopt_stage_text_0))) {
                        stageSelect(stage0);
                    } else if (saleStageTv.getText().toString().equals(res.getText(R.string.busopt_stage_text_1))) {
                        stageSelect(stage1);
                    } else if (saleStageTv.getText().toString().equals(res.getText(R.string.busopt_stage_text_2))) {
                        stageSelect(stage2);
                    } else if (saleStageTv.getText().toString().equals(res.getText(R.string.busopt_stage_text_3))) {
                        stageSelect(stage3);
                    } else if (saleStageTv.getText().toString().equals(res.getText(R.string.busopt_stage_text_4))) {
                        stageSelect(stage4);
                    } else if (saleStageTv.getText().toString().equals(res.getText(R.string.busopt_stage_text_5))) {
                        stageSelect(stage5);
                    }

                    // Slides up from one full screen height below to its resting place over 300
                    // ms.
                    TranslateAnimation ta = new TranslateAnimation(0, 0, metrics.heightPixels, 0);
                    ta.setDuration(300);
                    ta.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            // The menu becomes visible only as the slide starts, so it does not
                            // appear for an instant before the animation.
                            menuLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }
                    });
                    menuLayout.startAnimation(ta);
                }
            }
        });

        hideLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing slides the menu down one screen height over 200 ms.
                TranslateAnimation ta = new TranslateAnimation(0, 0, 0, metrics.heightPixels);
                ta.setDuration(200);
                ta.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Both views are hidden only after the slide ends, so the menu stays drawn
                        // while it moves.
                        menuLayout.setVisibility(View.GONE);
                        hideLayout.setVisibility(View.GONE);
                    }
                });
                menuLayout.startAnimation(ta);
            }
        });
    }

    /**
     * Marks one stage row as chosen: all six rows are reset to white, then the chosen one gets the
     * light highlight.
     */
    public void stageSelect(ViewGroup stage) {
        stage0.setBackgroundColor(0xffffffff);
        stage1.setBackgroundColor(0xffffffff);
        stage2.setBackgroundColor(0xffffffff);
        stage3.setBackgroundColor(0xffffffff);
        stage4.setBackgroundColor(0xffffffff);
        stage5.setBackgroundColor(0xffffffff);
        stage.setBackgroundColor(0xfff3f4f8);

        // Expects the row's first child to be a TextView. Setting its text on the stage label
        // fires the watcher from stageMenuInit, which recolors the label.
        TextView tv = (TextView) stage.getChildAt(0);
        saleStageTv.setText(tv.getText().toString());
    }

    /**
     * Maps a stage row to its 1-based stage number, e.g. stage2 gives 3, the same numbering
     * updateDatailTopInfo uses with saleStageList. Any other view gives 0.
     */
    public int getSaleStageClickItem(View v) {
        if (v == stage0) {
            return 1;
        } else if (v == stage1) {
            return 2;
        } else if (v == stage2) {
            return 3;
        } else if (v == stage3) {
            return 4;
        } else if (v == stage4) {
            return 5;
        } else if (v == stage5) {
            return 6;
        }
        return 0;
    }

    /**
     * 获取商机详情页面对应的fragment对象
     *
     * @return
     */
    public List<BaseFragment> getFragments() {
        return fragments;
    }

    /**
     * 赋值接口
     *
     * @param businessDetail
     */
    public void setData(VBusinessDetail businessDetail) {
        // The field must be set before updateAttention runs, because that method reads the field
        // instead of taking a parameter.
        setBusinessDetail(businessDetail);
        updateDatailTopInfo(businessDetail.getvBusinessDetailInfo());
        updateAttention();
        this.businessDetail = businessDetail;
        if (businessDetail != null) {
            VPermission vp = businessDetail.getVPermission();
            // A missing permission object counts as no edit permission, so the icon, and with it
            // the stage menu, stays off.
            if (vp != null && vp.isEditBusinessPermission())
                mIconSaleStage.setVisibility(View.VISIBLE);
            else
                mIconSaleStage.setVisibility(View.GONE);
        }

        // Feeds each page by its type. Pages that have not been created yet get a Bundle under the
        // keys "data" and "permission" to read later.
        for (int i = 0; i < fragments.size(); i++) {
            // operation 操作记录
            if (fragments.get(i) instanceof BusinessActionFragment) {
                BusinessActionFragment actionFragment = ((BusinessActionFragment) fragments.get(i));
                actionFragment.setData(businessDetail.getActions());
            }
            // businessinfo 商机详情
            else if (fragments.get(i) instanceof BusinessInfoFragment) {

                BusinessInfoFragment businessInfoFragment = ((BusinessInfoFragment) fragments.get(i));
                // An info page that is already set up gets its data pushed directly, which is how
                // edits are shown after a save; otherwise it gets arguments.
                if (businessInfoFragment.getIsInit()) {
                    // 编辑之后重新设置值
                    businessInfoFragment.setvPermission(businessDetail.getVPermission());
                    businessInfoFragment.setData(businessDetail.getvBusinessDetailInfo());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", businessDetail.getvBusinessDetailInfo());
                    bundle.putSerializable("permission", businessDetail.getVPermission());
                    businessInfoFragment.setArguments(bundle);
                }

                // Set on every call, whether the page took its data directly or through arguments.
                businessInfoFragment.setIsMyself(businessDetail.getIsMyself());
            }
            // linkman 联系人
            else if (fragments.get(i) instanceof BusinessLinkmanFragment) {
                // The linkman and doc pages always get fresh arguments and no direct push, so
                // later contact changes go through updateLinkmanList.
                BusinessLinkmanFragment businessLinkmanFragment = ((BusinessLinkmanFragment) fragments.get(i));
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", (Serializable) businessDetail.getLinkManList());
                bundle.putSerializable("permission", businessDetail.getVPermission());
                businessLinkmanFragment.setArguments(bundle);
            } else if (fragments.get(i) instanceof BusinessDocFragment) {
                BusinessDocFragment docFragment = ((BusinessDocFragment) fragments.get(i));
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", (Serializable) businessDetail.getDocs());
                bundle.putSerializable("permission", businessDetail.getVPermission());
                docFragment.setArguments(bundle);
            }
        }

    }

    /**
     * 更新联系人列表的值
     *
     * @param vlm
     */
    public void updateLinkmanList(VBusinessLinkman vlm) {
        // A null contact is ignored. Otherwise it is appended to the list held in businessDetail,
        // so setData must have run first.
        if (vlm != null) {
            businessDetail.getLinkManList().add(vlm);
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof BusinessLinkmanFragment) {
                    BusinessLinkmanFragment businessLinkmanFragment = ((BusinessLinkmanFragment) fragments.get(i));
                    // The whole list is pushed again, so the page shows the new contact without
                    // reloading the screen.
                    businessLinkmanFragment.setData(businessDetail.getLinkManList());
                }
            }
        }

    }

    /**
     * 更新关注
     */
    public void updateAttention() {
        // State 0 means not followed: the menu item offers follow and the star is hidden but still
        // takes its space. Any other value offers unfollow and shows the star.
        if (businessDetail.getlAttentionState() == 0) {
            tvMoreFollow.setText(getActionController().getResources().getString(
                    R.string.busopt_business_main_follow));
            imageAttention.setVisibility(View.INVISIBLE);
        } else {
            tvMoreFollow.setText(getActionController().getResources().getString(
                    R.string.busopt_business_main_unfollow));
            imageAttention.setVisibility(View.VISIBLE);
        }
    }

    public VBusinessDetail getBusinessDetail() {
        return businessDetail;
    }

    /**
     * Stores the detail object without refreshing any views; setData calls this and then does the
     * view updates.
     */
    public void setBusinessDetail(VBusinessDetail businessDetail) {
        this.businessDetail = businessDetail;
    }

    /**
     * 更新商机详情中覆盖的值
     *
     * @param addBusiness
     */
    public void updateDetailInfoData(VBusinessDetailInfo addBusiness) {
        // Replaces the info inside the shared detail object, so later readers such as the more
        // panel see the edited values.
        businessDetail.setvBusinessDetailInfo(addBusiness);
        updateDatailTopInfo(addBusiness);

        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof BusinessInfoFragment) {
                BusinessInfoFragment businessInfoFragment = ((BusinessInfoFragment) fragments.get(i));

                // Pushed directly, whether or not the info page has been set up yet.
                businessInfoFragment.setData(businessDetail.getvBusinessDetailInfo());
            }
        }
    }

    /**
     * 更新顶部数据
     *
     * @param addBusiness
     */
    public void updateDatailTopInfo(VBusinessDetailInfo addBusiness) {
        // A null info object leaves the header unchanged.
        if (addBusiness != null) {

            // An empty name or customer keeps whatever text was shown before.
            if (!TextUtils.isEmpty(addBusiness.getsBussName())) {
                businessNameTv.setText(addBusiness.getsBussName());
            }
            // Only stages in 1 to the list size are shown. Stage 3 shows saleStageList.get(2); 0,
            // negative or too large values leave the old text, and the watcher colors only what is
            // set.
            if (addBusiness.getlSalesStage() > 0 && addBusiness.getlSalesStage() <= saleStageList.size()) {
                saleStageTv.setText(saleStageList.get(addBusiness.getlSalesStage() - 1));

            }
            // Two decimals with comma grouping, e.g. 1234567.5 becomes "1,234,567.50". The
            // full-width spaces pad the amount on both sides.
            DecimalFormat df = new DecimalFormat(",###,##0.00");
            tvTopAmount.setText("　" + df.format(addBusiness.getlSalesAmount()) + "　");
            tvTopDealTime.setText(String.valueOf(DateUtil.formatDate(addBusiness.getdFinishDate())));
            if (!TextUtils.isEmpty(addBusiness.getsCustomName())) {
                tvTopClinetName.setText(addBusiness.getsCustomName());
            }

        }
    }

    /**
     * 显示更多面板
     */
    public void showMorePanel() {
        // The fixed duration of 300 ms replaces the one loaded from the animation resource.
        Animation showAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.busopt_show_bottom_anim);
        showAnim.setDuration(300);
        // Does nothing unless the panel is fully hidden, so repeated taps do not restart the
        // animation.
        if (rtMorePanel != null && rtMorePanel.getVisibility() == View.GONE) {
            rtMorePanel.setVisibility(View.VISIBLE);
            //设置权限
            if (businessDetail != null) {
                VPermission data = businessDetail.getVPermission();
                // Each menu item and its divider line are shown or hidden together; with no
                // permission object they keep their last visibility.
                if (data != null) {
                    if (data.isAddContactPermission()) {
                        tvMoreAddlink.setVisibility(View.VISIBLE);
                        mMoreAddlinkLine.setVisibility(View.VISIBLE);
                    } else {
                        tvMoreAddlink.setVisibility(View.GONE);
                        mMoreAddlinkLine.setVisibility(View.GONE);
                    }

                    if (data.isDelBusinessPermission()) {
                        tvMoreDelete.setVisibility(View.VISIBLE);
                    } else {
                        tvMoreDelete.setVisibility(View.GONE);
                    }
                    if (data.isTraBusinessPermission()) {
                        tvMoreTransfer.setVisibility(View.VISIBLE);
                        mMoreTransferLine.setVisibility(View.VISIBLE);
                    } else {
                        tvMoreTransfer.setVisibility(View.GONE);
                        mMoreTransferLine.setVisibility(View.GONE);
                    }
                }
            }
            // Only the inner menu slides; the panel behind it appears at once as a backdrop.
            rtMoreMenu.startAnimation(showAnim);
        }
    }

    /**
     * 隐藏更多面板
     */
    public void hideMorePanel() {
        Animation hideAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.busopt_hide_bottom_anim);
        hideAnim.setDuration(200);
        // Does nothing unless the panel is visible, which also covers a second tap while the close
        // animation is still running.
        if (rtMorePanel != null && rtMorePanel.getVisibility() == View.VISIBLE) {
            hideAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The panel is hidden only after the slide ends, so the menu stays drawn while
                    // it moves out.
                    rtMorePanel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            rtMoreMenu.startAnimation(hideAnim);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the three views given this listener in onInit: the more button opens the panel,
        // and the backdrop and cancel item close it.
        if (v == imageMore) {
            showMorePanel();
        } else if (v == rtMorePanel) {
            hideMorePanel();
        } else if (v == tvMoreCancel) {
            hideMorePanel();
        }
    }

    public long getCurrentBussId() {
        return currentBussId;
    }

    /**
     * Only stores the id; nothing in this class reads it apart from its getter.
     */
    public void setCurrentBussId(long currentBussId) {
        this.currentBussId = currentBussId;
    }
}
