/*
 * Runs the business list screen. It binds the injected views and fills a paged XRecyclerView with
 * the rows MainController passes in. It also turns the category, sort and filter menus into state
 * that can be read back as VFilter conditions. Each filter kind keeps two VChooseItemData lists: a
 * tmp list that the panel chips edit and redraw, and a committed list. Cancel copies the committed
 * list back into tmp, and generateFiltersForSubmit commits tmp and converts it. setData and
 * onLoadMore push rows into the adapter, then rebuild every filter panel through initFilterData,
 * which keeps earlier selections by value.
 */
package com.nd.cloudoffice.business.module.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nd.cloudoffice.business.MEApplication;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.BaseController;
import com.nd.cloudoffice.business.base.BaseView;
import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.base.InjectData;
import com.nd.cloudoffice.business.base.SimpleRecyclerViewAdapter;
import com.nd.cloudoffice.business.base.core.ioc.InjectView;
import com.nd.cloudoffice.business.pojo.VBusiness;
import com.nd.cloudoffice.business.pojo.VFilter;
import com.nd.cloudoffice.business.utils.DateUtil;
import com.nd.cloudoffice.business.utils.MUtil;
import com.nd.cloudoffice.business.widget.LoadingDialog;
import com.nd.cloudoffice.business.widget.OnRcvScrollListener;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainView extends BaseView implements View.OnClickListener{
    @Override
    public int getLayoutId(){
        return R.layout.controller_main;
    }

    @InjectView(value = "titleLayout")
    View titleLayout;

    @InjectView(value = "categoryLayout")
    View categoryLayout;

    /**
     * The five title*Layout rows share the onChoose click event. setCurrentCategory compares its
     * argument against these same fields to map a tapped row to category codes 1 to 5.
     */
    @InjectView(clickEvent = "onChoose",value = "titleMySubordinateLayout")
    View titleMySubordinateLayout;

    @InjectView(clickEvent = "forwardToSearch",value = "searchImg")
    View searchImg;

    @InjectView(clickEvent = "onChoose",value = "titleMyDutyLayout")
    View titleMyDutyLayout;

    @InjectView(clickEvent = "onChoose",value = "titleMyFollowLayout")
    View titleMyFollowLayout;

    @InjectView(clickEvent = "onChoose",value = "titleAboveLayout")
    View titleAboveLayout;

    @InjectView(clickEvent = "onChoose",value = "titleAllLayout")
    View titleAllLayout;

    @InjectView(clickEvent = "gotoAddBusiness",value = "createImg")
    View createImg;

    @InjectView(clickEvent = "gotoAddBusiness",value = "createTv")
    TextView createTv;

    @InjectView(value = "titleTv")
    TextView titleTv;

    /**
     * Full-screen container around the filter menu. Its GONE or VISIBLE state is what onClick
     * tests to decide whether tv_choose opens or closes the menu, and tapping the container itself
     * closes it.
     */
    @InjectView(value = "rt_main_choose_panel")
    RelativeLayout rtMainChoosePanel;//筛选

    /**
     * The three sort rows share the onSort click event. checkSort maps them to sort codes 0, 1 and
     * 2 by comparing the clicked view against these fields.
     */
    @InjectView(clickEvent = "onSort",value = "rt_sort_time")
    RelativeLayout rtSortTime;//排序-时间

    @InjectView(clickEvent = "onSort",value = "rt_sort_money")
    RelativeLayout rtSortMoney;//排序-销售金额

    @InjectView(clickEvent = "onSort",value = "rt_sort_stage")
    RelativeLayout rtSortStage;//排序-阶段

    @InjectView(clickEvent = "onSubmit",value = "tv_btn_sure")
    TextView tvBtnSure;//筛选-确定

    @InjectView(value = "titleMyDutyTv")
    TextView titleMyDutyTv;

    @InjectView(value = "titleMyFollowTv")
    TextView titleMyFollowTv;

    @InjectView(value = "titleMySubordinateTv")
    TextView titleMySubordinateTv;

    @InjectView(value = "titleAboveTv")
    TextView titleAboveTv;

    @InjectView(value = "titleAllTv")
    TextView titleAllTv;

    @InjectView(value = "tv_choose")
    TextView tvChoose;

    @InjectView(value = "tv_sort")
    TextView tvSort;

    @InjectView(value = "filterCancelTv")
    TextView filterCancelTv;

    @InjectView(value = "filterResetTv")
    TextView filterResetTv;

    /**
     * Plays the same role for the sort menu that rtMainChoosePanel plays for the filter menu. Its
     * visibility is the open flag, and tapping it hides llSortMenu.
     */
    @InjectView(value = "rt_sort_panel")
    RelativeLayout rtSortPanel;

    @InjectView(value = "ll_main_choose_menu")
    LinearLayout llMainChooseMenu;

    @InjectView(value = "image_sort_time")
    ImageView imageSortTime;

    @InjectView(value = "image_sort_money")
    ImageView imageSortMoney;

    @InjectView(value = "image_sort_stage")
    ImageView imageSortStage;

    @InjectView(value = "ll_sort_menu")
    LinearLayout llSortMenu;

    /**
     * Two rows of up to four owner chips that initOwnerFilters clears and refills on every redraw.
     * Slots 0 to 3 go in the first row and 4 to 7 in the second.
     */
    @InjectView(value = "ll_owner_one")
    LinearLayout llOwnerOne;

    @InjectView(value = "ll_owner_two")
    LinearLayout llOwnerTwo;

    @InjectView(value = "ll_stage_one")
    LinearLayout llStageOne;

    @InjectView(value = "ll_stage_two")
    LinearLayout llStageTwo;

    /**
     * The nearest pair holds the chips for the dEditTime filter, and the turndown pair below holds
     * the chips for the dFinishDate filter. Both pairs are filled from the same time-range string
     * array.
     */
    @InjectView(value = "ll_nearest_one")
    LinearLayout llNearestOne;

    @InjectView(value = "ll_nearest_two")
    LinearLayout llNearestTwo;

    @InjectView(value = "ll_turndown_one")
    LinearLayout llTurndownOne;

    @InjectView(value = "ll_turndown_two")
    LinearLayout llTurndownTwo;

    @InjectView(value = "backImg")
    View backImg;

    @InjectView(value = "followLayout", clickEvent = "moreFlollowClick")
    View followLayout;

    @InjectView(value = "delBusinessLayout", clickEvent = "deleteBusinessClick")
    View delBusinessLayout;

    /**
     * Bottom action sheet opened by a long press on a row. hideLayout is the backdrop behind it;
     * tapping the backdrop slides the sheet out, and both are hidden together at the end of that
     * animation or by hideMenus.
     */
    @InjectView(value = "menuLayout")
    LinearLayout menuLayout;

    @InjectView(value = "addContactLayout", clickEvent = "addLinkmanClick")
    View addContactLayout;

    /**
     * Owner filter section. It stays GONE in category 1, when no owner data was given, and when
     * the built list holds only the "all" option.
     */
    @InjectView(value = "filterOwnerLayout")
    LinearLayout filterOwnerLayout;

    @InjectView(value = "hideLayout")
    RelativeLayout hideLayout;

    @InjectView(value = "followTv")
    TextView followTv;

    @InjectView(value = "businessNameTv")
    TextView businessNameTv;

    @InjectView(value = "transferToOtherLayout", clickEvent = "transferBusinessClick")
    View transferToOtherLayout;

    @InjectView(value = "cancelLayout")
    View cancelLayout;

    @InjectView(value = "nodataLayout")
    LinearLayout nodataLayout;//内容空白区域

    @InjectView(value = "recycleView")
    XRecyclerView recycleView;//要显示数据内容区域

    @InjectView(value = "noContentTv")
    TextView noContentTv;//空格内容回调提示信息

    /**
     * Built with no data, the row layout and the ViewHolder class. adapter.getData() is the list
     * that click handlers, getLastDataId and onLoadMore read, so it must match what setData last
     * passed in.
     */
    SimpleRecyclerViewAdapter adapter = new SimpleRecyclerViewAdapter(null,R.layout.controller_main_recyview_item, ViewHolder.class);

    /**
     * The list most recently given to setData. It is the same list object that is handed to
     * adapter.updateData.
     */
    List<VBusiness> datas;//当前数据列表

    /**
     * Current sort code, matching the labels in setSortSelect: 0 is time, 1 is sales amount and 2
     * is stage.
     */
    int currentSortField = 0;

    /**
     * Current list scope, following the title resources picked in hideCategory: 1 my duty, 2 my
     * follow, 3 my subordinate, 4 above and 5 all. Category 1 also hides the owner filter and is
     * the only one that shows createTv on an empty list.
     */
    int currentCategory=1;//1=我负责的

    /**
     * Owner rows for the owner filter. Each map is read for "personId", as numeric text, and
     * "sPersonName". When this is null, initFilterData hides the owner section.
     */
    private List<Map<String,Object>> ownerDatas; //负责人

    /**
     * Read from the controller's resources in onInit. density converts dp sizes to pixels, and
     * heightPixels is the distance the action sheet slides.
     */
    DisplayMetrics metrics;

    /**
     * Set to the pressed row's record on every long press and not cleared when the sheet closes.
     * It therefore always refers to the last row long-pressed.
     */
    VBusiness currentDataForLongPress;

    //过滤器
    List<VChooseItemData> ownerFilters =  new ArrayList<>();//负责人
    /**
     * Committed filter lists. Item 0 of each is the "all" option. initFilterData rebuilds them,
     * generateFiltersForSubmit replaces them from the tmp lists, and the cancel button copies them
     * back into tmp.
     */
    List<VChooseItemData> stageFilters = new ArrayList<>();//阶段
    List<VChooseItemData> updateDateFilters = new ArrayList<>();//最近修改时间
    List<VChooseItemData> dealDateFilters = new ArrayList<>();//成交时间

    //临时记录过滤器
    List<VChooseItemData> tmpOwnerFilters = new ArrayList<>();//负责人
    /**
     * Working filter lists that the chip click handlers change in place before redrawing. The
     * init* methods close over the list passed to them, so reassigning a field only affects chips
     * after the next redraw with the new list.
     */
    List<VChooseItemData> tmpStageFilters = new ArrayList<>();//阶段
    List<VChooseItemData> tmpUpdateDateFilters = new ArrayList<>();//最近修改时间
    List<VChooseItemData> tmpDealDateFilters = new ArrayList<>();//成交时间

    @Override
    protected void onInit() {
        // Runs once after views are injected. It sets up the list, its paging callbacks, row
        // clicks, the long-press sheet, the back button, menu click routing and cleanup on
        // destroy.
        super.onInit();
        metrics = getActionController().getResources().getDisplayMetrics();
        recycleView.setLayoutManager(new LinearLayoutManager(getActionController()));
        // Pull-to-refresh and load-more are forwarded to the controller, which is cast to
        // MainController, so this view must only be used with that controller.
        recycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                ((MainController)getActionController()).onRefresh();
            }

            @Override
            public void onLoadMore() {
                ((MainController)getActionController()).onLoadMore();
            }
        });
        // Starts load-more by hand when the scroll listener reports the bottom of the list, using
        // the recycler's own loadingMoreEnabled, mFootViews, isLoadingData and mLoadingListener
        // values read and written through MUtil.
        recycleView.setOnScrollListener(new OnRcvScrollListener(){
            @Override
            public void onBottom() {
                super.onBottom();
                // Does nothing unless load-more is enabled. setData enables it when the row count
                // is a multiple of 15, and onLoadMore disables it after a short page.
                boolean loadingMoreEnabled = (boolean) MUtil.getValue(recycleView, "loadingMoreEnabled");
                if(loadingMoreEnabled){
                    // Takes the first footer view and sets isLoadingData to true before the
                    // request starts. The footer is moved to state 0 only if it is a
                    // LoadingMoreFooter.
                    ArrayList mFootViews = (ArrayList) MUtil.getValue(recycleView, "mFootViews");
                    Object footView = mFootViews.get(0);
                    MUtil.setValue(recycleView, "isLoadingData", true);
                    if(footView instanceof LoadingMoreFooter){
                        ((LoadingMoreFooter) footView).setState(0);
                    }
                    // Fetches the listener installed above, so this path ends in
                    // MainController.onLoadMore, just like the library's own load-more trigger.
                    XRecyclerView.LoadingListener mLoadingListener = (XRecyclerView.LoadingListener) MUtil.getValue(recycleView, "mLoadingListener");
                    mLoadingListener.onLoadMore();
                }
            }
        });
        recycleView.setAdapter(adapter);
        // A tap first collapses the category dropdown and resets the title, then opens the detail
        // screen for the row at that position in adapter.getData().
        adapter.setOnItemClickListener(new SimpleRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(RecyclerView.ViewHolder viewHolder, int position) {
                hideCategory();
                VBusiness data = (VBusiness)adapter.getData().get(position);
                ((MainController)getActionController()).forwardToBusinessDetail(data);
            }
        });
        itemMenutInit();
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActionController().close();
            }
        });
        // The owner section starts hidden; initFilterData shows it once owner data arrives and the
        // category is not 1.
        filterOwnerLayout.setVisibility(View.GONE);
        titleLayout.setOnClickListener(this);
        tvChoose.setOnClickListener(this);
        rtMainChoosePanel.setOnClickListener(this);
        tvSort.setOnClickListener(this);
        rtSortPanel.setOnClickListener(this);
        filterCancelTv.setOnClickListener(this);
        filterResetTv.setOnClickListener(this);

        // When the controller is destroyed, all Croutons are cancelled and the shared
        // LoadingDialog is dismissed, so neither outlives this screen.
        getActionController().addDestroyListener(new Callback<Object>() {
            @Override
            public void onResult(Object result) {
                Crouton.cancelAllCroutons();
                LoadingDialog.getInstance().disLoading();
            }
        });
        // The create prompt starts hidden; setData shows it only for an empty list in category 1.
        createTv.setVisibility(View.GONE);

    }

    public void itemMenutInit(){
        adapter.setOnItemLongClickListener(new SimpleRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemClickListener(RecyclerView.ViewHolder vh, int position) {
                // The backdrop is shown first and the pressed record is kept in
                // currentDataForLongPress for the sheet's actions. The sheet title is copied from
                // the text already rendered in the row.
                hideLayout.setVisibility(View.VISIBLE);
                currentDataForLongPress = (VBusiness)adapter.getData().get(position);
                ViewHolder viewHolder = (ViewHolder)vh;
                businessNameTv.setText(viewHolder.businessNameTv.getText());
                // The follow label comes from the row's followImg. A hidden icon offers "follow"
                // and a visible one offers "unfollow", so the label depends on how the ViewHolder
                // binding set that icon.
                if(viewHolder.followImg.getVisibility()!=View.VISIBLE){
                    followTv.setText(getActionController().getText(R.string.busopt_business_main_follow));
                }else{
                    followTv.setText(getActionController().getText(R.string.busopt_business_main_unfollow));
                }
                VBusiness data = (VBusiness)adapter.getData().get(position);
                // Each action row is shown only when the record carries the matching permission
                // flag. The rows are set on every press because the sheet is shared by all rows.
                if(data.isAddContactPermission()){
                    addContactLayout.setVisibility(View.VISIBLE);
                }else{
                    addContactLayout.setVisibility(View.GONE);
                }
                if(data.isDelBusinessPermission()){
                    delBusinessLayout.setVisibility(View.VISIBLE);
                }else{
                    delBusinessLayout.setVisibility(View.GONE);
                }
                if(data.isTraBusinessPermission()){
                    transferToOtherLayout.setVisibility(View.VISIBLE);
                }else{
                    transferToOtherLayout.setVisibility(View.GONE);
                }
                // Slides the sheet up from a full screen height below to its place over 300 ms. It
                // becomes visible when the animation starts, so it never flashes at its final spot
                // first.
                TranslateAnimation ta = new TranslateAnimation(0,0, metrics.heightPixels,0);
                ta.setDuration(300);
                ta.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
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
                return true;
            }
        });
        hideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the sheet down by one screen height over 200 ms. The sheet and backdrop
                // are set GONE only at the end, so the slide stays visible.
                TranslateAnimation ta = new TranslateAnimation(0,0, 0,metrics.heightPixels);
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
                        menuLayout.setVisibility(View.GONE);
                        hideLayout.setVisibility(View.GONE);
                    }
                });
                menuLayout.startAnimation(ta);
            }
        });
    }

    /**
     * Maps the clicked sort row to code 0, 1 or 2, updates the check marks and label through
     * setSortSelect, and then closes the sort menu. Any other view leaves the sort unchanged but
     * still closes the menu.
     */
    public void checkSort(View v){

        if(v == rtSortTime){
            setSortSelect(0);
        }else if(v == rtSortMoney){
            setSortSelect(1);
        }else if(v == rtSortStage){
            setSortSelect(2);
        }
        hideMainSortMenu();
    }

    @Override
    public void onClick(View v) {
        // Routes the clicks registered in onInit. Each toggle button opens its menu when the panel
        // is GONE and closes it otherwise, and tapping a panel's backdrop closes that panel.
        if(v == titleLayout){
            categoryToggle();
        }else if(v == tvChoose){
            if(rtMainChoosePanel.getVisibility()== View.GONE) {
                showMainFiltersMenu();
            }else{
                hideMainFiltresMenu();
            }
        }else if(v == rtMainChoosePanel){
            hideMainFiltresMenu();
        }else if(v == tvSort){
            // The check marks are refreshed from currentSortField before the panel opens, so they
            // match the current sort even if they were changed elsewhere.
            setSortSelect(currentSortField);
            if(rtSortPanel.getVisibility()==View.GONE) {
                showMainSortPanel();
            }else{
                hideMainSortMenu();
            }
        }else if(v == rtSortPanel){
            hideMainSortMenu();
        }else if(v == filterCancelTv){
            // Cancel discards chip edits. Each tmp list is replaced with MUtil.deepCopy of its
            // committed list, then redrawn from that new list, and the filter menu closes.
            tmpOwnerFilters =  MUtil.deepCopy(ownerFilters);
            initOwnerFilters(tmpOwnerFilters);

            tmpStageFilters = MUtil.deepCopy(stageFilters);
            initStageFiltres(tmpStageFilters);

            tmpUpdateDateFilters = MUtil.deepCopy(updateDateFilters);
            initUpdateFilters(tmpUpdateDateFilters);

            tmpDealDateFilters = MUtil.deepCopy(dealDateFilters);
            initDealDateFilters(tmpDealDateFilters);

            hideMainFiltresMenu();
        }else if(v == filterResetTv){
            // Reset only changes the tmp lists. Nothing is committed until
            // generateFiltersForSubmit runs.
            resetFilters();
        }
        // Any click except on the title collapses the category dropdown, so opening a filter or
        // sort menu also closes it.
        if(v != titleLayout) {
            hideCategory();
        }
    }

    public void resetFilters(){
        // Selects "all" and clears every other flag in each tmp list that has more than one item,
        // then redraws that panel. For example, an owner list [all=0, A=1, B=0, blank] becomes [1,
        // 0, 0, 0]. A list with one item or none is left as it is.
        if(tmpOwnerFilters!=null && tmpOwnerFilters.size()>1) {
            tmpOwnerFilters.get(0).setIsSelect(1);
            if(tmpOwnerFilters.size()>1){
                for(int i=1;i<tmpOwnerFilters.size();i++){
                    tmpOwnerFilters.get(i).setIsSelect(0);
                }
            }
            initOwnerFilters(tmpOwnerFilters);
        }
        if(tmpStageFilters!=null && tmpStageFilters.size()>1) {
            tmpStageFilters.get(0).setIsSelect(1);
            if(tmpStageFilters.size()>1){
                for(int i=1;i<tmpStageFilters.size();i++){
                    tmpStageFilters.get(i).setIsSelect(0);
                }
            }

            initStageFiltres(tmpStageFilters);
        }

        if(tmpUpdateDateFilters!=null && tmpUpdateDateFilters.size()>1) {
            tmpUpdateDateFilters.get(0).setIsSelect(1);
            if(tmpUpdateDateFilters.size()>0){
                for(int i=1;i<tmpUpdateDateFilters.size();i++){
                    tmpUpdateDateFilters.get(i).setIsSelect(0);
                }
            }
            initUpdateFilters(tmpUpdateDateFilters);
        }

        if(tmpDealDateFilters!=null && tmpDealDateFilters.size()>1) {
            tmpDealDateFilters.get(0).setIsSelect(1);
            if(tmpDealDateFilters.size()>0){
                for(int i=1;i<tmpDealDateFilters.size();i++){
                    tmpDealDateFilters.get(i).setIsSelect(0);
                }
            }
            initDealDateFilters(tmpDealDateFilters);
        }
    }

    public void hideCategory(){
        // Restores the title bar for the current category. It first centres the title's parent by
        // dropping any LEFT_OF rule and sets 22 sp text. If the category is outside 1 to 5, the
        // current title text is kept.
        CharSequence title =  titleTv.getText();

        ViewGroup vg = (ViewGroup)titleTv.getParent();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)vg.getLayoutParams();
        // RelativeLayout.LayoutParams.removeRule exists from API 17. Older systems clear a rule by
        // adding it with anchor 0.
        if(Build.VERSION.SDK_INT >=17) {
            lp.removeRule(RelativeLayout.LEFT_OF);
        }else{
            lp.addRule(RelativeLayout.LEFT_OF,0);
        }
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        vg.setLayoutParams(lp);
        titleTv.setTextSize(22);
        if(currentCategory==1){
            title = getActionController().getResources().getText(R.string.busopt_business_main_title_myduty);//"我负责的";
        }else if(currentCategory==2){
            title = getActionController().getResources().getText(R.string.busopt_business_main_title_myfollow);//"我关注的";
        }else if(currentCategory==3){
            title =  getActionController().getResources().getText(R.string.busopt_business_main_title_mysubordinate);//"我下属的";
        }else if(currentCategory==4){
            title =  getActionController().getResources().getText(R.string.busopt_business_main_title_above);//"我上级的";
            // Category 4 moves the title group left of the search icon with a 20 dp right margin
            // and uses smaller 18 sp text, undoing the centring above. At density 2.0 the margin
            // is (int)(20 * 2.0) = 40 px.
            ViewGroup aboveParent = (ViewGroup)titleTv.getParent();
            RelativeLayout.LayoutParams aboveParams = (RelativeLayout.LayoutParams)aboveParent.getLayoutParams();
            if(Build.VERSION.SDK_INT >=17) {
                aboveParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            }else{
                aboveParams.addRule(RelativeLayout.CENTER_HORIZONTAL,0);
            }
            aboveParams.addRule(RelativeLayout.LEFT_OF,R.id.searchImg);
            aboveParams.rightMargin = (int)(20 * metrics.density);
            titleTv.setTextSize(18);
            aboveParent.setLayoutParams(aboveParams);
        }else if(currentCategory==5){
            title = getActionController().getResources().getText(R.string.busopt_business_main_title_all);//"全部";
        }
        titleTv.setText(title);
        // Hiding the dropdown is the last step, so the new title is in place before the list
        // becomes visible again.
        categoryLayout.setVisibility(View.GONE);
    }

    public void categoryToggle(){
        // Opening the dropdown first paints all five rows with opaque white text on a fully
        // transparent background. It then marks the current category with blue text on black at
        // alpha 0x33, about 20 percent. When the dropdown is already open, the call closes it
        // through hideCategory instead.
        if(categoryLayout.getVisibility()!=View.VISIBLE){
            titleMyDutyTv.setTextColor(0xffffffff);
            titleMyDutyLayout.setBackgroundColor(0x00ffffff);

            titleMyFollowTv.setTextColor(0xffffffff);
            titleMyFollowLayout.setBackgroundColor(0x00ffffff);

            titleMySubordinateTv.setTextColor(0xffffffff);
            titleMySubordinateLayout.setBackgroundColor(0x00ffffff);

            titleAboveTv.setTextColor(0xffffffff);
            titleAboveLayout.setBackgroundColor(0x00ffffff);

            titleAllTv.setTextColor(0xffffffff);
            titleAllLayout.setBackgroundColor(0x00ffffff);

            if (currentCategory == 1) {
                titleMyDutyTv.setTextColor(0xff50b1f4);
                titleMyDutyLayout.setBackgroundColor(0x33000000);
            } else if (currentCategory == 2) {
                titleMyFollowTv.setTextColor(0xff50b1f4);
                titleMyFollowLayout.setBackgroundColor(0x33000000);
            } else if (currentCategory == 3) {
                titleMySubordinateTv.setTextColor(0xff50b1f4);
                titleMySubordinateLayout.setBackgroundColor(0x33000000);
            } else if (currentCategory == 4) {
                titleAboveTv.setTextColor(0xff50b1f4);
                titleAboveLayout.setBackgroundColor(0x33000000);
            } else if (currentCategory == 5) {
                titleAllTv.setTextColor(0xff50b1f4);
                titleAllLayout.setBackgroundColor(0x33000000);
            }
            categoryLayout.setVisibility(View.VISIBLE);
        }else{
            hideCategory();
        }
    }

    public  void  showTipSuc(final VBusiness vBusiness){
        // Shows one success Crouton at a time by clearing the activity's earlier ones first. The
        // inflated view is sized 205 by 84 dp, and tapping its message opens the detail screen for
        // the given business.
        Crouton.clearCroutonsForActivity(getActivity());
        View v = LayoutInflater.from(MEApplication.getContext()).inflate(R.layout.dialog_toast_suc, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int)(205 * metrics.density),(int)(84 * metrics.density));
        v.setLayoutParams(lp);
        TextView tv = (TextView)v.findViewById(R.id.mesgTv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainController) getActionController()).forwardToBusinessDetail(vBusiness);
            }
        });
        // The Crouton is placed inside sucTipLayout rather than over the whole activity. It is
        // shown for 4000 ms with fade-in and fade-out animations.
        Crouton cro = Crouton.make(getActivity(),v,R.id.sucTipLayout);
        Configuration.Builder cb = new Configuration.Builder();
        cb.setDuration(4000);
        cb.setInAnimation(R.anim.busopt_fade_in_anim);
        cb.setOutAnimation(R.anim.busopt_fade_out_anim);
        cro.setConfiguration(cb.build());
        cro.show();
    }

    public void  setData(List<VBusiness> datas){
        if(adapter!=null){
            // refreshComplete ends any pull-to-refresh in progress. Load-more is switched on when
            // the row count is a multiple of the page size 15: 30 rows turn it on, 22 rows leave
            // it as it was. An empty, non-null list also passes, since 0 % 15 is 0.
            if(recycleView!=null){
                recycleView.refreshComplete();
                if(datas!=null && datas.size()%15==0){
                    recycleView.setLoadingMoreEnabled(true);
                }
            }
            this.datas = datas;
            // A null or empty list swaps the recycler for nodataLayout. Only category 1 also
            // offers the create prompt.
            if(datas==null||datas.size()==0){
                nodataLayout.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.GONE);
                if(currentCategory==1){
                    createTv.setVisibility(View.VISIBLE);
                }else{
                    createTv.setVisibility(View.GONE);
                }
            }else {
                nodataLayout.setVisibility(View.GONE);
                recycleView.setVisibility(View.VISIBLE);
            }

            // The filter panels are rebuilt on every data update, so owner data set through
            // setOwnerDatas beforehand appears here. The adapter is then given the new list and
            // redrawn.
            initFilterData();
            adapter.updateData(datas);
            adapter.notifyDataSetChanged();
        }
    }


    public Long getLastDataId(){
        // Returns the business id of the last row, used as the paging anchor. When the list is
        // empty, or the last id is null or 0, loadMoreComplete is called so the footer stops. The
        // result is then null, or that null or 0 id.
        List<VBusiness> datas = (List<VBusiness>) adapter.getData();
        Long dataId =null;
        if (datas != null && datas.size()!=0) {
            dataId = datas.get(datas.size() - 1).getBusinessId();            //最后一条数据的id
            if (dataId == null || dataId == 0){
                recycleView.loadMoreComplete();
            }
        }else{
            recycleView.loadMoreComplete();
        }
        return dataId;
    }

    /**
     * 加载更多处理
     * @param moreDatas
     */
    public void onLoadMore(List<VBusiness> moreDatas){
        // Ends the footer's loading state first. A page of fewer than 15 rows is treated as the
        // last one and turns load-more off. The new rows are appended to the adapter's own list,
        // which setData then applies. A null or empty page only ends the loading state.
        recycleView.loadMoreComplete();
        List<VBusiness> datas = (List<VBusiness>) adapter.getData();     //列表中现有数据
        if(moreDatas!=null && moreDatas.size()!=0){
            if(moreDatas.size()<15){
                recycleView.setLoadingMoreEnabled(false);
            }
            datas.addAll(moreDatas);
            setData(datas);
        }
    }

    public void setOwnerDatas(List<Map<String,Object>> ownerDatas){
        this.ownerDatas = ownerDatas;
    }

    /**
     * 过滤器初始化
     */
    public synchronized void initFilterData() {
        // Rebuilds the owner filter from ownerDatas. Selections in the current tmp list are kept
        // by owner id, and blank chips are added so the rows line up.
        if(ownerDatas!=null){
            // Collects the ids of selected, named owner chips from slot 1 onward. Slot 0 is "all",
            // and blank padding chips are skipped by the name check.
            List<Long> oldFilter = new ArrayList<>();
            if(tmpOwnerFilters!=null && tmpOwnerFilters.size()>1){
                for(int i=1;i<tmpOwnerFilters.size();i++){
                    VChooseItemData v = tmpOwnerFilters.get(i);
                    if(!MUtil.isEmpty(v.getItemName()) && v.getIsSelect()==1) {
                        oldFilter.add(v.getFilterValue());
                    }
                }
            }
            tmpOwnerFilters = new ArrayList<>();
            if(currentCategory==1) {
                filterOwnerLayout.setVisibility(View.GONE);
            }else {
                filterOwnerLayout.setVisibility(View.VISIBLE);
            }
            // "all" starts selected only when no owner was selected before. Otherwise it starts
            // cleared and the kept owners are marked below.
            if (oldFilter.size() == 0) {
                tmpOwnerFilters.add(new VChooseItemData(getActionController().getResources().getText(R.string.busopt_business_filter_all).toString(), 1, "lOwnerPesonId", 0L));
            } else {
                tmpOwnerFilters.add(new VChooseItemData(getActionController().getResources().getText(R.string.busopt_business_filter_all).toString(), 0, "lOwnerPesonId", 0L));
            }
            // A LinkedHashMap keeps the owners in the order they arrive. A repeated id keeps its
            // first position but takes the later name.
            Map<Long,String> ownerMap = new LinkedHashMap<>();
            for (int i = 0; i < ownerDatas.size(); i++) {
                Map<String, Object> map = ownerDatas.get(i);
                try{
                    // personId is parsed as a double and then cast, so "12.0" and "12" both give
                    // 12. A map that makes this throw is skipped. A missing name becomes a
                    // full-width space instead of null.
                    ownerMap.put((long)Double.parseDouble(map.get("personId").toString()),map.get("sPersonName")==null?"\u3000":map.get("sPersonName").toString());
                }catch(Exception e){}
            }
            Iterator<Long> iter = ownerMap.keySet().iterator();
            while(iter.hasNext()){
                Long ownerId = iter.next();
                int selected = 0;
                if(oldFilter.contains(ownerId)){
                    selected = 1;
                }
                tmpOwnerFilters.add(new VChooseItemData(ownerMap.get(ownerId),selected,"lOwnerPesonId", ownerId));
            }
            // Pads to 4 or 8 items with blank chips whose value is -1. Two owners give 3 items,
            // padded to 4; five owners give 6 items, padded to 8. With 8 or more items nothing is
            // added, and with only "all" the section is hidden.
            if (tmpOwnerFilters.size() <= 1) {
                filterOwnerLayout.setVisibility(View.GONE);
            }else if(tmpOwnerFilters.size()<4){
                while((4-tmpOwnerFilters.size())>0){
                    tmpOwnerFilters.add(new VChooseItemData("",0,"lOwnerPesonId", -1L));
                }
            }else if(tmpOwnerFilters.size()<8){
                while((8-tmpOwnerFilters.size())>0){
                    tmpOwnerFilters.add(new VChooseItemData("",0,"lOwnerPesonId", -1L));
                }
            }

            // The rebuilt list becomes the committed list through MUtil.deepCopy, then the tmp
            // list is drawn.
            ownerFilters =  MUtil.deepCopy(tmpOwnerFilters);
            initOwnerFilters(tmpOwnerFilters);
        }else{
            filterOwnerLayout.setVisibility(View.GONE);
        }


        // Stage filter: the selected stage values from slot 1 onward are kept, the same way owner
        // ids are kept above.
        List<Integer> oldFilter = new ArrayList<>();
        if(tmpStageFilters!=null && tmpStageFilters.size()>1){
            for(int i=1;i<tmpStageFilters.size();i++){
                VChooseItemData v = tmpStageFilters.get(i);
                if(!MUtil.isEmpty(v.getItemName()) && v.getIsSelect()==1) {
                    oldFilter.add((int)v.getFilterValue());
                }
            }
        }
        tmpStageFilters = new ArrayList<>();

        // Item 0 of the stage array becomes the "all" chip, selected only when no stage was kept.
        // Every other name is turned into a stage value by comparing it with the six
        // busopt_stage_text strings.
        String[] str = getActionController().getResources().getStringArray(R.array.busopt_choose_stage_list);
        for (int i = 0; i < str.length; i++) {
            if(i==0){
                tmpStageFilters.add(new VChooseItemData(str[i], oldFilter.size()==0?1:0,"lSalesStage", 0L));
            }else{
                // A name that matches busopt_stage_text_0 through _5 gets a value from 1 to 6. A
                // name that matches none of them keeps 0.
                int filterValue = 0;
                if(str[i].equals(getActionController().getResources().getText(R.string.busopt_stage_text_0))){
                    filterValue = 1;
                }else if(str[i].equals(getActionController().getResources().getText(R.string.busopt_stage_text_1))){
                    filterValue = 2;
                }else if(str[i].equals(getActionController().getResources().getText(R.string.busopt_stage_text_2))){
                    filterValue = 3;
                }else if(str[i].equals(getActionController().getResources().getText(R.string.busopt_stage_text_3))){
                    filterValue = 4;
                }else if(str[i].equals(getActionController().getResources().getText(R.string.busopt_stage_text_4))){
                    filterValue = 5;
                }else if(str[i].equals(getActionController().getResources().getText(R.string.busopt_stage_text_5))){
                    filterValue = 6;
                }

                int selected = 0;
                if(oldFilter.contains(filterValue)){
                    selected = 1;
                }
                tmpStageFilters.add(new VChooseItemData(str[i], selected,"lSalesStage", filterValue));
            }
        }
        // A blank chip is appended to every stage list for alignment. An array of N names
        // therefore yields N + 1 items.
        tmpStageFilters.add(new VChooseItemData("",0,"lSalesStage", 0L));//初始化阶段位置对齐

        stageFilters =  MUtil.deepCopy(tmpStageFilters);
        initStageFiltres(tmpStageFilters);

        // Last-modified-time filter, rebuilt with the kept selections in the same way. Its chips
        // allow only one choice, so at most one value is normally carried over.
        List<Integer> updateOldFilter = new ArrayList<>();
        if(tmpUpdateDateFilters!=null && tmpUpdateDateFilters.size()>1){
            for(int i=1;i<tmpUpdateDateFilters.size();i++){
                VChooseItemData v = tmpUpdateDateFilters.get(i);
                if(!MUtil.isEmpty(v.getItemName()) && v.getIsSelect()==1) {
                    updateOldFilter.add((int)v.getFilterValue());
                }
            }
        }
        tmpUpdateDateFilters = new ArrayList<>();
        String[] updateTimeNames = getActionController().getResources().getStringArray(R.array.busopt_choose_time_list);
        for (int i = 0; i < updateTimeNames.length; i++) {
            if(i==0){
                tmpUpdateDateFilters.add(new VChooseItemData(updateTimeNames[i], updateOldFilter.size()==0?1:0,"dEditTime", 0L));
            }else{
                // Each time-range name maps to a value that generateFilters turns into a date
                // range: 1 this month, 2 this season, 3 this year, 4 today, 5 last week, 6 this
                // week, 7 last month. An unmatched name keeps 0.
                int filterValue = 0;
                if(updateTimeNames[i].equals(getActionController().getResources().getText(R.string.busopt_business_filter_this_month))){
                    filterValue = 1;
                }else if(updateTimeNames[i].equals(getActionController().getResources().getText(R.string.busopt_business_filter_this_season))){
                    filterValue = 2;
                }else if(updateTimeNames[i].equals(getActionController().getResources().getText(R.string.busopt_business_filter_this_year))){
                    filterValue = 3;
                }else if(updateTimeNames[i].equals(getActionController().getResources().getText(R.string.busopt_business_filter_today))){
                    filterValue = 4;
                }else if(updateTimeNames[i].equals(getActionController().getResources().getText(R.string.busopt_business_filter_last_week))){
                    filterValue = 5;
                }else if(updateTimeNames[i].equals(getActionController().getResources().getText(R.string.busopt_business_filter_this_week))){
                    filterValue = 6;
                }else if(updateTimeNames[i].equals(getActionController().getResources().getText(R.string.busopt_business_filter_last_month))){
                    filterValue = 7;
                }
                int selected = 0;
                if(updateOldFilter.contains(filterValue)){
                    selected = 1;
                }
                tmpUpdateDateFilters.add(new VChooseItemData(updateTimeNames[i],selected ,"dEditTime", filterValue));
            }
        }
        updateDateFilters = MUtil.deepCopy(tmpUpdateDateFilters);
        initUpdateFilters(tmpUpdateDateFilters);

        // Deal-date filter, built from the same time-range array and mapping, but with the
        // dFinishDate field.
        List<Integer> dealOldFilter = new ArrayList<>();
        if(tmpDealDateFilters!=null && tmpDealDateFilters.size()>1){
            for(int i=1;i<tmpDealDateFilters.size();i++){
                VChooseItemData v = tmpDealDateFilters.get(i);
                if(!MUtil.isEmpty(v.getItemName()) && v.getIsSelect()==1) {
                    dealOldFilter.add((int)v.getFilterValue());
                }
            }
        }
        tmpDealDateFilters = new ArrayList<>();
        String[] dealTimeNames = getActionController().getResources().getStringArray(R.array.busopt_choose_time_list);
        for (int i = 0; i < dealTimeNames.length; i++) {
            if(i==0){
                tmpDealDateFilters.add(new VChooseItemData(dealTimeNames[i], dealOldFilter.size()==0?1:0,"dFinishDate", 0L));
            }else{
                int filterValue = 0;
                if(dealTimeNames[i].equals(getActionController().getResources().getText(R.string.busopt_business_filter_this_month))){
                    filterValue = 1;
                }else if(dealTimeNames[i].equals(getActionController().getResources().getText(R.string.busopt_business_filter_this_season))){
                    filterValue = 2;
                }else if(dealTimeNames[i].equals(getActionController().getResources().getText(R.string.busopt_business_filter_this_year))){
                    filterValue = 3;
                }else if(dealTimeNames[i].equals(getActionController().getResources().getText(R.string.busopt_business_filter_today))){
                    filterValue = 4;
                }else if(dealTimeNames[i].equals(getActionController().getResources().getText(R.string.busopt_business_filter_last_week))){
                    filterValue = 5;
                }else if(dealTimeNames[i].equals(getActionController().getResources().getText(R.string.busopt_business_filter_this_week))){
                    filterValue = 6;
                }else if(dealTimeNames[i].equals(getActionController().getResources().getText(R.string.busopt_business_filter_last_month))){
                    filterValue = 7;
                }
                int selected = 0;
                if(dealOldFilter.contains(filterValue)){
                    selected = 1;
                }
                tmpDealDateFilters.add(new VChooseItemData(dealTimeNames[i], selected,"dFinishDate", filterValue));
            }
        }

        dealDateFilters = MUtil.deepCopy(tmpDealDateFilters);
        initDealDateFilters(tmpDealDateFilters);

    }

    /**
     * Draws the owner chips from the given list into llOwnerOne and llOwnerTwo. Each click handler
     * edits that same list object and then calls this method again to redraw.
     */
    private void initOwnerFilters(final List<VChooseItemData> tmpOwnerFilters) {
        llOwnerOne.removeAllViews();
        llOwnerTwo.removeAllViews();
        // At most eight chips are drawn. Beyond that, slot 7 becomes an entry point to the full
        // owner list.
        for (int i = 0; i < tmpOwnerFilters.size() && i<=7; i++) {
            final int index = i;
            final VChooseItemData itemData = tmpOwnerFilters.get(index);
            LinearLayout.LayoutParams param =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.weight = 1;
            LinearLayout layout = new LinearLayout(getActionController());
            layout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams((int)(72 * metrics.density),(int) (27 * metrics.density));

            final TextView textView = new TextView(getActionController());


            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setMaxEms(4);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Chip ids are offset by 1000, so slot 0 gets 1000 and slot 7 gets 1007.
            textView.setId(index + 1000);

            // With more than eight items, slot 7 shows the "more" text plus the count from slot 7
            // onward. An 11-item list shows "(4)", since 11 - 7 = 4.
            if(index==7 && tmpOwnerFilters.size()>8){
                textView.setText(getActionController().getResources().getText(R.string.busopt_business_filter_more) +"("+(tmpOwnerFilters.size()-7)+")");
            }else {
                textView.setText(itemData.getItemName());
            }
            textView.setTextSize(14);
            textView.setTextColor(getActionController().getResources().getColor(R.color.busopt_mainfilter_color_058deb));
            // Chips with an empty name are the padding blanks. They get a plain white background,
            // and the click handler ignores them.
            if (!MUtil.isEmpty(itemData.getItemName())) {
                if (tmpOwnerFilters.get(index).getIsSelect() == 1) {
                    textView.setBackgroundResource(R.drawable.busopt_main_choose_item_select);
                    textView.setTextColor(getActionController().getResources().getColor(R.color.busopt_mainfilter_color_058deb));
                } else {
                    textView.setBackgroundResource(R.drawable.busopt_main_choose_item_nor);
                    textView.setTextColor(getActionController().getResources().getColor(R.color.busopt_mainfilter_color_868d95));
                }
            } else {
                textView.setBackgroundColor(getActionController().getResources().getColor(R.color.busopt_main_white));
            }

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MUtil.isEmpty(tmpOwnerFilters.get(index).getItemName())) {
                        // With eight items or fewer, "all" and the owners work as a multi-select.
                        // Tapping an owner clears "all" and toggles that owner. If the toggle
                        // leaves nothing selected, "all" is selected again. Tapping "all" selects
                        // it alone.
                        if(tmpOwnerFilters.size()<=8){
                            if(index!=0) {
                                if (tmpOwnerFilters.get(0).getIsSelect() == 1) {
                                    tmpOwnerFilters.get(0).setIsSelect(0);
                                }
                                if(tmpOwnerFilters.get(index).getIsSelect()!=0) {
                                    tmpOwnerFilters.get(index).setIsSelect(0);
                                    boolean isAllUnSelected = true;
                                    for(int i=0;i<tmpOwnerFilters.size();i++){
                                        if(tmpOwnerFilters.get(i).getIsSelect()==1){
                                            isAllUnSelected = false;
                                            break;
                                        }
                                    }
                                    if(isAllUnSelected){
                                        tmpOwnerFilters.get(0).setIsSelect(1);
                                    }
                                }else{
                                    tmpOwnerFilters.get(index).setIsSelect(1);
                                }
                            }else{
                                for(int k=0;k<tmpOwnerFilters.size();k++){
                                    if(k==0) {
                                        tmpOwnerFilters.get(k).setIsSelect(1);
                                    }else{
                                        tmpOwnerFilters.get(k).setIsSelect(0);
                                    }
                                }
                            }
                        }else {
                            // With more than eight items, slot 7 passes the whole tmp list to
                            // BusinessOwnerController with request code 123. Every other slot
                            // toggles just as in the short case.
                            if (index == 7) {
                                Intent intent = new Intent();
                                Bundle b = new Bundle();
                                b.putSerializable("list_data_owner", (Serializable) tmpOwnerFilters);
                                intent.putExtras(b);
                                getActionController().forward(BusinessOwnerController.class, intent, 123);
                                getActionController().addOnActivityResultCallback(new Callback<BaseController.ActivityResultHolder>() {
                                    @Override
                                    public void onResult(BaseController.ActivityResultHolder result) {
                                        // Only result code 991 is applied. The returned list
                                        // replaces the contents of this same list object, so the
                                        // handlers and the tmp field keep pointing at the updated
                                        // data.
                                        if (result.resultCode == 991) {
                                            List<VChooseItemData> listData =
                                                    (List<VChooseItemData>) result.data.getExtras().getSerializable("list_data_owner");
                                            tmpOwnerFilters.removeAll(tmpOwnerFilters);
                                            tmpOwnerFilters.addAll(listData);
                                            initOwnerFilters(tmpOwnerFilters);
                                        }
                                    }
                                });
                            }else{
                                if(index!=0) {
                                    if (tmpOwnerFilters.get(0).getIsSelect() == 1) {
                                        tmpOwnerFilters.get(0).setIsSelect(0);
                                    }
                                    if(tmpOwnerFilters.get(index).getIsSelect()!=0) {
                                        tmpOwnerFilters.get(index).setIsSelect(0);
                                        boolean isAllUnSelected = true;
                                        for(int i=0;i<tmpOwnerFilters.size();i++){
                                            if(tmpOwnerFilters.get(i).getIsSelect()==1){
                                                isAllUnSelected = false;
                                                break;
                                            }
                                        }
                                        if(isAllUnSelected){
                                            tmpOwnerFilters.get(0).setIsSelect(1);
                                        }
                                    }else{
                                        tmpOwnerFilters.get(index).setIsSelect(1);
                                    }
                                }else{
                                    for(int k=0;k<tmpOwnerFilters.size();k++){
                                        if(k==0) {
                                            tmpOwnerFilters.get(k).setIsSelect(1);
                                        }else{
                                            tmpOwnerFilters.get(k).setIsSelect(0);
                                        }
                                    }
                                }
                            }



                        }
                        // Redraws after every change, so chip colours always follow the isSelect
                        // flags.
                        initOwnerFilters(tmpOwnerFilters);
                    }
                }
            });
            layout.addView(textView, params);
            // Slots 0 to 3 fill the first row and 4 to 7 the second. Each chip is a fixed 72 by 27
            // dp view centred in a cell of weight 1.
            if (index < 4) {
                llOwnerOne.addView(layout, param);
            } else if(index<8) {
                llOwnerTwo.addView(layout, param);
            }else{
                return;
            }
        }
    }

    /**
     * Draws the stage chips. Items 0 to 3 go to the first row and every later item to the second,
     * with the same sizing as the owner chips.
     */
    private void initStageFiltres(final List<VChooseItemData> tmpStageFilters) {
        llStageOne.removeAllViews();
        llStageTwo.removeAllViews();
        for (int i = 0; i < tmpStageFilters.size(); i++) {
            final int index = i;
            LinearLayout.LayoutParams param =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.weight = 1;
            LinearLayout layout = new LinearLayout(getActionController());
            layout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams((int)(72 * metrics.density),(int) (27 * metrics.density));

            final TextView textView = new TextView(getActionController());
            textView.setGravity(Gravity.CENTER);
            textView.setText(tmpStageFilters.get(index).getItemName());
            textView.setTextSize(14);
            textView.setTextColor(getActionController().getResources().getColor(R.color.busopt_mainfilter_color_058deb));
            if (!MUtil.isEmpty(tmpStageFilters.get(index).getItemName())) {
                if (tmpStageFilters.get(index).getIsSelect() == 1) {
                    textView.setBackgroundResource(R.drawable.busopt_main_choose_item_select);
                    textView.setTextColor(getActionController().getResources().getColor(R.color.busopt_mainfilter_color_058deb));
                } else {
                    textView.setBackgroundResource(R.drawable.busopt_main_choose_item_nor);
                    textView.setTextColor(getActionController().getResources().getColor(R.color.busopt_mainfilter_color_868d95));
                }
            } else {
                textView.setBackgroundColor(getActionController().getResources().getColor(R.color.busopt_main_white));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MUtil.isEmpty(tmpStageFilters.get(index).getItemName())) {
                        // Stage chips use the same multi-select rule as owner chips. A stage tap
                        // clears "all" and toggles itself, "all" comes back when nothing is left
                        // selected, and tapping "all" clears the others.
                        if(index!=0) {
                            if (tmpStageFilters.get(0).getIsSelect() == 1) {
                                tmpStageFilters.get(0).setIsSelect(0);
                            }
                            if(tmpStageFilters.get(index).getIsSelect()!=0){
                                tmpStageFilters.get(index).setIsSelect(0);
                                boolean isAllUnSelected = true;
                                for(int i=0;i<tmpStageFilters.size();i++){
                                    if(tmpStageFilters.get(i).getIsSelect()==1){
                                        isAllUnSelected = false;
                                        break;
                                    }
                                }
                                if(isAllUnSelected){
                                    tmpStageFilters.get(0).setIsSelect(1);
                                }
                            }else{
                                tmpStageFilters.get(index).setIsSelect(1);
                            }
                        }else{
                            for(int k=0;k<tmpStageFilters.size();k++){
                                if(k==0) {
                                    tmpStageFilters.get(k).setIsSelect(1);
                                }else{
                                    tmpStageFilters.get(k).setIsSelect(0);
                                }
                            }
                        }

                        initStageFiltres(tmpStageFilters);
                    }
                }
            });
            layout.addView(textView, params);
            if (index < 4) {
                llStageOne.addView(layout, param);
            } else {
                llStageTwo.addView(layout, param);
            }
        }
    }

    /**
     * Draws the last-modified-time chips as a single choice.
     */
    private void initUpdateFilters(final List<VChooseItemData> tmpUpdateDateFilters) {
        llNearestOne.removeAllViews();
        llNearestTwo.removeAllViews();
        for (int i = 0; i < tmpUpdateDateFilters.size(); i++) {
            final int index = i;
            LinearLayout.LayoutParams param =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.weight = 1;
            LinearLayout layout = new LinearLayout(getActionController());
            layout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams((int)(72 * metrics.density),(int) (27 * metrics.density));

            final TextView textView = new TextView(getActionController());
            textView.setGravity(Gravity.CENTER);
            textView.setText(tmpUpdateDateFilters.get(index).getItemName());
            textView.setTextSize(14);
            textView.setTextColor(getActionController().getResources().getColor(R.color.busopt_mainfilter_color_058deb));
            if (!MUtil.isEmpty(tmpUpdateDateFilters.get(index).getItemName())) {
                if (tmpUpdateDateFilters.get(index).getIsSelect() == 1) {
                    textView.setBackgroundResource(R.drawable.busopt_main_choose_item_select);
                    textView.setTextColor(getActionController().getResources().getColor(R.color.busopt_mainfilter_color_058deb));
                } else {
                    textView.setBackgroundResource(R.drawable.busopt_main_choose_item_nor);
                    textView.setTextColor(getActionController().getResources().getColor(R.color.busopt_mainfilter_color_868d95));
                }
            } else {
                textView.setBackgroundColor(getActionController().getResources().getColor(R.color.busopt_main_white));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MUtil.isEmpty(tmpUpdateDateFilters.get(index).getItemName())) {
                        // Only a chip that is not selected reacts. It becomes the one selected
                        // item, so tapping the current choice changes nothing and one chip always
                        // stays selected.
                        if(tmpUpdateDateFilters.get(index).getIsSelect()==0) {
                            for(int j=0;j<tmpUpdateDateFilters.size();j++){
                                if(j==index){
                                    tmpUpdateDateFilters.get(j).setIsSelect(1);
                                }else{
                                    tmpUpdateDateFilters.get(j).setIsSelect(0);
                                }
                            }
                            initUpdateFilters(tmpUpdateDateFilters);
                        }

                    }
                }
            });
            layout.addView(textView, params);
            if (index < 4) {
                llNearestOne.addView(layout, param);
            } else {
                llNearestTwo.addView(layout, param);
            }
        }
    }

    /**
     * Draws the deal-date chips with the same layout and single-choice rule as the last-modified
     * chips, using 15 sp text.
     */
    private void initDealDateFilters(final List<VChooseItemData> tmpDealDateFilters) {
        llTurndownOne.removeAllViews();
        llTurndownTwo.removeAllViews();
        for (int i = 0; i < tmpDealDateFilters.size(); i++) {
            final int index = i;
            LinearLayout.LayoutParams param =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.weight = 1;
            LinearLayout layout = new LinearLayout(getActionController());
            layout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams((int)(72 * metrics.density),(int)(27 * metrics.density));

            final TextView textView = new TextView(getActionController());
            textView.setGravity(Gravity.CENTER);
            textView.setText(tmpDealDateFilters.get(index).getItemName());
            textView.setTextSize(15);
            textView.setTextColor(getActionController().getResources().getColor(R.color.busopt_mainfilter_color_058deb));
            if (!MUtil.isEmpty(tmpDealDateFilters.get(index).getItemName())) {
                if (tmpDealDateFilters.get(index).getIsSelect() == 1) {
                    textView.setBackgroundResource(R.drawable.busopt_main_choose_item_select);
                    textView.setTextColor(getActionController().getResources().getColor(R.color.busopt_mainfilter_color_058deb));
                } else {
                    textView.setBackgroundResource(R.drawable.busopt_main_choose_item_nor);
                    textView.setTextColor(getActionController().getResources().getColor(R.color.busopt_mainfilter_color_868d95));
                }
            } else {
                textView.setBackgroundColor(getActionController().getResources().getColor(R.color.busopt_main_white));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a chip that is not selected selects it alone and clears the rest. A
                    // tap on the selected chip does nothing.
                    if(tmpDealDateFilters.get(index).getIsSelect()==0) {
                        for(int j=0;j<tmpDealDateFilters.size();j++){
                            if(j==index){
                                tmpDealDateFilters.get(j).setIsSelect(1);
                            }else{
                                tmpDealDateFilters.get(j).setIsSelect(0);
                            }
                        }
                        initDealDateFilters(tmpDealDateFilters);
                    }
                }
            });
            layout.addView(textView, params);
            if (index < 4) {
                llTurndownOne.addView(layout, param);
            } else {
                llTurndownTwo.addView(layout, param);
            }
        }
    }



    /**
     * 筛选菜单动画
     */
    public void showMainFiltersMenu(){
        // Opens the filter menu only if it is GONE. The panel is made visible before the 100 ms
        // drop-in animation starts on the inner menu.
        Animation showAnimTop = AnimationUtils.loadAnimation(getActivity(), R.anim.busopt_show_main_top);
        showAnimTop.setDuration(100);
        if (rtMainChoosePanel != null && rtMainChoosePanel.getVisibility() == View.GONE) {
            rtMainChoosePanel.setVisibility(View.VISIBLE);
            llMainChooseMenu.startAnimation(showAnimTop);
        }
    }

    public void hideMainFiltresMenu(){
        // Closes the filter menu only if it is visible. The panel is set GONE when the 100 ms
        // animation ends, so the slide-out can be seen.
        Animation hideAnimTop = AnimationUtils.loadAnimation(getActivity(), R.anim.busopt_hide_main_top);
        hideAnimTop.setDuration(100);
        if (rtMainChoosePanel != null && rtMainChoosePanel.getVisibility() == View.VISIBLE) {
            hideAnimTop.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rtMainChoosePanel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            llMainChooseMenu.startAnimation(hideAnimTop);
        }
    }


    /*菜单-排序开始****************************************************************************************************************/
    public void showMainSortPanel(){
        // Opens the sort menu the same way as the filter menu: only from GONE, with a 100 ms
        // animation on llSortMenu.
        Animation showAnimTop = AnimationUtils.loadAnimation(getActivity(), R.anim.busopt_show_main_top);
        showAnimTop.setDuration(100);
        if (rtSortPanel != null && rtSortPanel.getVisibility() == View.GONE) {
            rtSortPanel.setVisibility(View.VISIBLE);
            llSortMenu.startAnimation(showAnimTop);
        }
    }

    public void hideMainSortMenu(){
        // Closes the sort menu only if it is visible, and hides the panel when the 100 ms
        // animation ends.
        Animation hideAnimTop = AnimationUtils.loadAnimation(getActivity(), R.anim.busopt_hide_main_top);
        hideAnimTop.setDuration(100);
        if (rtSortPanel != null && rtSortPanel.getVisibility() == View.VISIBLE) {
            hideAnimTop.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rtSortPanel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            llSortMenu.startAnimation(hideAnimTop);
        }
    }

    /*菜单-排序结束*****************************************************************************************************************/

    /**
     * 设置当前排序项并更新排序菜单显示
     */
    public void setSortSelect(int sortSelect) {
        // Stores the code and shows the check mark and label for it. A code other than 0, 1 or 2
        // is stored but changes no views.
        currentSortField = sortSelect;
        switch (sortSelect) {
            case 0:
                imageSortTime.setVisibility(View.VISIBLE);
                imageSortMoney.setVisibility(View.GONE);
                imageSortStage.setVisibility(View.GONE);
                tvSort.setText(R.string.busopt_business_main_sort_time);
                break;
            case 1:
                imageSortTime.setVisibility(View.GONE);
                imageSortMoney.setVisibility(View.VISIBLE);
                imageSortStage.setVisibility(View.GONE);
                tvSort.setText(R.string.busopt_business_main_sort_money);
                break;
            case 2:
                imageSortTime.setVisibility(View.GONE);
                imageSortMoney.setVisibility(View.GONE);
                imageSortStage.setVisibility(View.VISIBLE);
                tvSort.setText(R.string.busopt_business_main_sort_stage);
                break;
        }
    }

    public boolean setCurrentCategory(View v){
        // Sets the category for the tapped title row. It returns true when that category was
        // already current, so the caller can tell a repeat tap. A view that is not one of the five
        // rows leaves the category alone and returns false.
        boolean isOldState = false;
        if (v == titleMyDutyLayout) {
            if(currentCategory==1){
                isOldState = true;
            }else{
                isOldState = false;
            }
            currentCategory = 1;
        } else if (v == titleMyFollowLayout) {
            if(currentCategory==2){
                isOldState = true;
            }else{
                isOldState = false;
            }
            currentCategory = 2;
        } else if (v == titleMySubordinateLayout) {
            if(currentCategory==3){
                isOldState = true;
            }else{
                isOldState = false;
            }
            currentCategory = 3;
        } else if (v == titleAboveLayout) {
            if(currentCategory==4){
                isOldState = true;
            }else{
                isOldState = false;
            }
            currentCategory = 4;
        } else if (v == titleAllLayout) {
            if(currentCategory==5){
                isOldState = true;
            }else{
                isOldState = false;
            }
            currentCategory = 5;
        }
        return isOldState;
    }
    private List<VFilter> generateFilters(List<VChooseItemData> itemDatas,String filterName){
        // Converts one filter list into VFilter conditions. A list with one item or none, or with
        // "all" selected, yields nothing. Owner and stage lists become one condition; each
        // selected time range becomes a start and an end condition.
        List<VFilter> filters = new ArrayList<>();
        if(itemDatas==null || itemDatas.size()<=1){
            return filters;
        }
        if(itemDatas.get(0).getIsSelect()==1){
            return filters;
        }
        // All selected, named owner or stage values are collected into one VFilter with code 7. If
        // none is selected, no condition is added.
        if("lOwnerPesonId".equals(filterName) || "lSalesStage".equals(filterName)){
            List<Object> filterValues = new ArrayList<>();
            for(int i=1;i<itemDatas.size();i++){
                VChooseItemData data = itemDatas.get(i);
                if(!MUtil.isEmpty(data.getItemName()) && data.getIsSelect()==1){
                    filterValues.add(data.getFilterValue());
                }
            }
            if(filterValues.size()>0){
                VFilter filter = new VFilter(filterName,7,filterValues);
                filters.add(filter);
            }
        }else if("dEditTime".equals(filterName) || "dFinishDate".equals(filterName)){
            for(int i=1;i<itemDatas.size();i++){
                VChooseItemData data = itemDatas.get(i);
                // A new Calendar is made for each item, with Monday as the first day of the week.
                // It is then reset to today's midnight by parsing the year, month and day back
                // into a time.
                Calendar cal = Calendar.getInstance(Locale.CHINA);
                cal.setFirstDayOfWeek(Calendar.MONDAY);
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DATE);
                cal.setTimeInMillis(DateUtil.parseDate(year + "-" + month + "-" + day,"yyyy-M-d"));
                if(!MUtil.isEmpty(data.getItemName()) && data.getIsSelect() == 1){
                    // This month runs from day 1 of this month, passed with code 5, to day 1 of
                    // the next month, passed with code 4. In month 12 the end rolls to month 1 of
                    // year + 1.
                    if(1L == data.getFilterValue()){//本月
                        List<Long> startDate = new ArrayList<>();
                        startDate.add(DateUtil.parseDate(year+"-"+month+"-"+1,"yyyy-M-d"));
                        VFilter filter = new VFilter(filterName,5,startDate);
                        filters.add(filter);

                        List<Long>  endDate = new ArrayList<>();
                        int nextMonth = month+1;
                        int nextYear = year;
                        if(nextMonth==13){
                            nextMonth = 1;
                            nextYear++;
                        }
                        endDate.add(DateUtil.parseDate(nextYear+"-"+nextMonth+"-"+1,"yyyy-M-d"));
                        VFilter filter1 = new VFilter(filterName,4,endDate);
                        filters.add(filter1);
                    }else if(2L == data.getFilterValue()){//本季度
                        List<Long> startDate = new ArrayList<>();
                        int seasonStartMonth;
                        // This season starts in month 1, 4, 7 or 10. Month 8 gives a start in 7
                        // and an end in 10; month 11 gives a start in 10 and an end of 13, which
                        // wraps to month 1 of the next year.
                        if(month<4){
                            seasonStartMonth = 1;
                        }else if(month<7){
                            seasonStartMonth = 4;
                        }else if(month<10){
                            seasonStartMonth = 7;
                        }else{
                            seasonStartMonth = 10;
                        }
                        startDate.add(DateUtil.parseDate(year+"-"+seasonStartMonth+"-"+1,"yyyy-M-d"));
                        VFilter filter = new VFilter(filterName,5,startDate);
                        filters.add(filter);

                        List<Long>  endDate = new ArrayList<>();
                        int nextMonth = seasonStartMonth+3;
                        int nextYear = year;
                        if(nextMonth>12){
                            nextMonth = 1;
                            nextYear++;
                        }
                        endDate.add(DateUtil.parseDate(nextYear+"-"+nextMonth+"-"+1,"yyyy-M-d"));
                        VFilter filter1 = new VFilter(filterName,4,endDate);
                        filters.add(filter1);
                    }else if(3L == data.getFilterValue()){//本年
                        List<Long> startDate = new ArrayList<>();
                        // This year runs from month 1 day 1 to month 1 day 1 of the following
                        // year.
                        startDate.add(DateUtil.parseDate(year+"-"+1+"-"+1,"yyyy-M-d"));
                        VFilter filter = new VFilter(filterName,5,startDate);
                        filters.add(filter);

                        List<Long>  endDate = new ArrayList<>();
                        endDate.add(DateUtil.parseDate((year+1)+"-1-1","yyyy-M-d"));
                        VFilter filter1 = new VFilter(filterName,4,endDate);
                        filters.add(filter1);
                    }else if(4L == data.getFilterValue()){//今天
                        List<Long> date = new ArrayList<>();
                        // Today starts at midnight with code 5 and ends at 23:59:59 of the same
                        // day with code 6, not at the next midnight.
                        date.add(DateUtil.parseDate(year+"-"+month+"-"+day,"yyyy-M-d"));
                        VFilter filter = new VFilter(filterName,5,date);
                        filters.add(filter);

                        List<Long>  endDate = new ArrayList<>();
                        endDate.add(DateUtil.parseDate(year+"-"+month+"-"+day+" 23:59:59","yyyy-M-d HH:mm:ss"));
                        VFilter filter1 = new VFilter(filterName,6,endDate);
                        filters.add(filter1);
                    }else if(5L == data.getFilterValue()){//上周

                        // set(DAY_OF_WEEK, MONDAY) moves within the calendar's current week, whose
                        // first day is set to Monday above. The result is the
                        // Monday at midnight of that week.
                        cal.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
                        long curFisrtDayOfWeek = cal.getTimeInMillis();
                        // Going back seven days from this week's Monday gives the start of last
                        // week. The end is this Monday's midnight, saved before the move.
                        cal.add(Calendar.DAY_OF_YEAR,-7);


                        List<Long> startDate = new ArrayList<>();
                        startDate.add(cal.getTimeInMillis());
                        VFilter filter = new VFilter(filterName,5,startDate);
                        filters.add(filter);

                        List<Long>  endDate = new ArrayList<>();
                        endDate.add(curFisrtDayOfWeek);
                        VFilter filter1 = new VFilter(filterName,4,endDate);
                        filters.add(filter1);
                    }else if(6L == data.getFilterValue()){//本周
                        // This week runs from this Monday's midnight to the Monday seven days
                        // later.
                        cal.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);

                        List<Long> startDate = new ArrayList<>();
                        startDate.add(cal.getTimeInMillis());
                        VFilter filter = new VFilter(filterName,5,startDate);
                        filters.add(filter);

                        cal.add(Calendar.DAY_OF_YEAR,7);
                        List<Long>  endDate = new ArrayList<>();
                        endDate.add(cal.getTimeInMillis());
                        VFilter filter1 = new VFilter(filterName,4,endDate);
                        filters.add(filter1);
                    }else if(7L == data.getFilterValue()){//上月
                        List<Long> startDate = new ArrayList<>();
                        // The first day of this month is saved before month and year change. Month
                        // 1 becomes month 12 of the previous year, and the range runs from day 1
                        // of that month to day 1 of this one. These changes do not carry over,
                        // since year and month are read again for each item.
                        String firstDayOfThisMonth = year+"-"+month+"-"+1;
                        if(month==1){
                            month = 12;
                            year--;
                        }else{
                            month--;
                        }
                        startDate.add(DateUtil.parseDate(year+"-"+month+"-"+1,"yyyy-M-d"));
                        VFilter filter = new VFilter(filterName,5,startDate);
                        filters.add(filter);

                        List<Long>  endDate = new ArrayList<>();
                        endDate.add(DateUtil.parseDate(firstDayOfThisMonth,"yyyy-M-d"));
                        VFilter filter1 = new VFilter(filterName,4,endDate);
                        filters.add(filter1);
                    }
                }
            }
        }
        return filters;
    }

    public List<VFilter> generateFiltersForSubmit(){
        // Commits the tmp lists into the committed lists through MUtil.deepCopy, then builds
        // conditions in a fixed order: owner, stage, last-modified time, deal date.
        List<VFilter> filters = new ArrayList<>();
        ownerFilters = MUtil.deepCopy(tmpOwnerFilters);
        stageFilters = MUtil.deepCopy(tmpStageFilters);
        updateDateFilters = MUtil.deepCopy(tmpUpdateDateFilters);
        dealDateFilters = MUtil.deepCopy(tmpDealDateFilters);
        filters.addAll( generateFilters(ownerFilters,"lOwnerPesonId"));
        filters.addAll( generateFilters(stageFilters,"lSalesStage"));
        filters.addAll( generateFilters(updateDateFilters,"dEditTime"));
        filters.addAll( generateFilters(dealDateFilters,"dFinishDate"));
        return filters;
    }

    /**
     * Closes every overlay: the filter and sort menus with their animations, the category dropdown
     * with a title reset, and the action sheet and its backdrop at once.
     */
    public void hideMenus(){
        hideMainFiltresMenu();
        hideCategory();
        hideMainSortMenu();
        menuLayout.setVisibility(View.GONE);
        hideLayout.setVisibility(View.GONE);
    }

    /**
     * RecycleView的ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        @InjectData(value = "businessName")
        @InjectView(value = "businessNameTv")
        TextView businessNameTv;

        /**
         * saleStageIndex is paired with six busopt_stage resource names, listed in index order.
         */
        @InjectData(value = "saleStageIndex",resources = {"busopt_stage_0", "busopt_stage_1", "busopt_stage_2",
                "busopt_stage_3","busopt_stage_4", "busopt_stage_5"})
        @InjectView(value = "saleStageTv")
        TextView saleStageTv;

        @InjectData(value = "saleAmountFormat")
        @InjectView(value = "saleAmountTv")
        TextView saleAmountTv;

        @InjectData(value = "updateTimeFormat")
        @InjectView(value = "updaeTimeTv")
        TextView updaeTimeTv;

        @InjectData(value = "dealTimeFormat")
        @InjectView(value = "dealTimeDateTv")
        TextView dealTimeDateTv;

        @InjectData(value = "ownerName")
        @InjectView(value = "ownerNameTv")
        TextView ownerNameTv;

        /**
         * followImg is bound to isfollow and set to View.INVISIBLE when that text is empty. The
         * long-press handler reads this visibility to choose the follow or unfollow label.
         */
        @InjectData(value ="isfollow",viewVisibleTypeWhenTextEmpty = View.INVISIBLE)
        @InjectView(value = "followImg")
        ImageView followImg;

        /**
         * Only passes the row view to RecyclerView.ViewHolder. The annotated fields are not
         * assigned here.
         */
        public ViewHolder(View itemView){
            super(itemView);
        }

    }

}
