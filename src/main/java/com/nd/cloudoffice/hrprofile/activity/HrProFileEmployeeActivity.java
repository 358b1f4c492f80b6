/*
 * Shows an employee list split into tabs, one per saved list returned by the server, with each tab
 * backed by an EmployeeInfoFragment in a ViewPager. On create, the views are bound first. The
 * lists are then loaded from a per-person SharedPreferences cache and again from the network, and
 * each result is turned into CategoryEntity items, Channel objects, RadioButtons and fragments, in
 * that order. A second background request loads type data and notifies a registered
 * DataCompleteListener. The radio group and the pager stay in step through matching indexes, and
 * results from the category, search and create screens trigger a fresh network reload.
 */
package com.nd.cloudoffice.hrprofile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.adapter.PageFragmentAdapter;
import com.nd.cloudoffice.hrprofile.bz.BzGet;
import com.nd.cloudoffice.hrprofile.entity.CategoryEntity;
import com.nd.cloudoffice.hrprofile.entity.Channel;
import com.nd.cloudoffice.hrprofile.entity.CommonListData;
import com.nd.cloudoffice.hrprofile.entity.CommonListItem;
import com.nd.cloudoffice.hrprofile.entity.CommonTypeData;
import com.nd.cloudoffice.hrprofile.entity.CommonTypeItem;
import com.nd.cloudoffice.hrprofile.entity.FieldsItem;
import com.nd.cloudoffice.hrprofile.fragment.EmployeeInfoFragment;

import java.util.ArrayList;
import java.util.List;

public class HrProFileEmployeeActivity extends BaseFragmentActivity implements View.OnClickListener{
    /**
     * Callback run on the main thread once the type list has loaded with code 1; only one listener
     * is held, set through setDataCompleteListener.
     */
    public interface DataCompleteListener{
        void onComplete();
    }
    private Context mContext;
    private ImageView ivBack;
    private ImageView mImageView;
    private TextView mTitleView;
    private RadioGroup rgChannel = null;
    private  ViewPager viewPager;
    private PageFragmentAdapter adapter = null;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, one per
     * target screen.
     */
    public static final int REQUEST_ADD_PERSON = 3;
    private static final int REQUEST_PROPERTY_LIST = 1;
    public static final int REQUEST_SEARCH_PERSON = 2;

    private List<Channel> channelList = new ArrayList<Channel>();// 頻道集合
    /**
     * Built by getSl from the list items, and sent whole to the category screen as the listData
     * extra.
     */
    private ArrayList<CategoryEntity> listDatas = new ArrayList<CategoryEntity>();
    /**
     * Raw list items from the last cache or network load, searched by getFilesItems.
     */
    private List<CommonListItem> itemsDatas;
    private List<CommonTypeItem> typeDatas;
    private ImageView mAdd;
    private ImageView mSearch;
    /**
     * Index of the tab last passed to setTab, which is the one currently shown.
     */
    private int currentIndex = 0;
    /**
     * Tab to check and scroll to when the tabs are rebuilt; it is set from the category screen's
     * result or copied from currentIndex after a person is added.
     */
    private int selectIndex = 0;
    private HorizontalScrollView hvChannel;

    /**
     * SharedPreferences file holding cached list JSON, one entry per person under the key personId
     * + "_sl", so person id 1001 uses "1001_sl".
     */
    public static String PREFS_SL_LIST ="person_sl_list";

    private DataCompleteListener onDataCompleteListener;

    private CommonListData commonListData ;
    private CommonTypeData commonTypeData ;

    /**
     * When false, onPageSelected does not move the tab bar; initViewPager sets it back to true.
     */
    private boolean isScroll = true;


    /**
     * Reads the JSON that getSlData cached and builds tabs from it, marked as local, so lists can
     * show before the network reply; nothing happens when no entry has been saved.
     */
    private void getLocalSlData(){
        SharedPreferences mSharedPreferences =getSharedPreferences(PREFS_SL_LIST, Context.MODE_PRIVATE);
        String json= mSharedPreferences.getString(CloudPersonInfoBz.getPersonId()+"_sl","");
        if(!TextUtils.isEmpty(json)){
            CommonListData localData = (CommonListData) JSONHelper.deserialize(CommonListData.class, json);
            itemsDatas = localData.getData();
            getSl(localData.getData(),true);
        }
    }
    /**
     * Converts list items to CategoryEntity, skipping any with an empty list name, then rebuilds
     * the tabs. With null or empty data, listDatas keeps its earlier entries and the tabs are
     * rebuilt from those.
     */
    private void getSl(List<CommonListItem> datas, boolean isLocal){
        if (datas != null && datas.size() > 0) {
            listDatas.clear();
            for(CommonListItem ex:datas){
                if(TextUtils.isEmpty(ex.getListName())){
                }else{
                    CategoryEntity addP = new CategoryEntity();
                    addP.setId(ex.getId());
                    addP.setTitle(ex.getListName());
                    addP.setContent(ex.getFields());
                    addP.setDefault(ex.isBisDefault());
                    listDatas.add(addP);
                }
            }
        }
        initTab(listDatas,isLocal);
    }

    /**
     * Fetches the lists on the shared thread pool when a connection is available and writes the
     * reply as JSON into the per-person cache. Then, on the main thread, it rebuilds the tabs if
     * the reply code is 1 or shows the server's error message otherwise.
     */
    private void getSlData(){
        if (BaseHelper.hasInternet(this)) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
            try {
               commonListData = BzGet.getsl();
               String json= JSONHelper.serialize(commonListData);
               SharedPreferences mSharedPreferences =mContext.getSharedPreferences(PREFS_SL_LIST, Context.MODE_PRIVATE);
               SharedPreferences.Editor editor = mSharedPreferences.edit();
               editor.putString(CloudPersonInfoBz.getPersonId()+"_sl",json);
               // commit writes to storage synchronously on this worker thread, before the UI
               // update is posted.
               editor.commit();
               } catch (Exception e) {
               ToastHelper.displayToastShort(HrProFileEmployeeActivity.this,getResources().getString(R.string.hrprofile_get_error));
               e.printStackTrace();
               }
            // Copied to a final local so the main-thread runnable uses the value taken at this
            // point.
            final CommonListData result  = commonListData;
            runOnUiThread(new Runnable() {
               @Override
               public void run() {
               if(result!=null){
                     if(result.getCode()==1){
                     itemsDatas = result.getData();
                     getSl(result.getData(),false);
                     }else{
                     ToastHelper.displayToastShort(HrProFileEmployeeActivity.this,result.getErrorMessage());
                   }
               }
              }
             });
            }
          });
        }
    }

    /**
     * Cache first, then network; when both succeed the tabs are built twice, the second time with
     * isLocal false.
     */
    private void getSlList(){
        getLocalSlData();
        getSlData();
    }
    /**
     * Loads type data in the background. On code 1 it is stored for getTypeDatas and the listener
     * is told; otherwise the server's message is shown.
     */
    private void getTypeList(){
        if (BaseHelper.hasInternet(this)) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
            try {
                    commonTypeData = BzGet.getDims(8);
            } catch (Exception e) {
                ToastHelper.displayToastShort(HrProFileEmployeeActivity.this,getResources().getString(R.string.hrprofile_get_error));
                commonTypeData = null;
                e.printStackTrace();
            }
           final CommonTypeData result  = commonTypeData;
               runOnUiThread(new Runnable() {
               @Override
               public void run() {
                    if(result!=null){
                        if(result.getCode()==1){
                        typeDatas = result.getData();
                        if(onDataCompleteListener!=null){
                            onDataCompleteListener.onComplete();
                        }
                        }else{
                        ToastHelper.displayToastShort(HrProFileEmployeeActivity.this,result.getErrorMessage());
                         }
                    }
              }
              });
        }
      });
    }
    }
    private void initData(){
        getSlList();
        getTypeList();
    }
    private void initEven(){
        mAdd.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        viewPager.setOnPageChangeListener(pageChangeListener);
        mImageView.setOnClickListener(this);
    }
    /**
     * Rebuilds the Channel list, and one RadioButton per channel, from the given entities in their
     * order, then recreates the pager pages.
     */
    private void initTab( ArrayList<CategoryEntity> slResultData,boolean isLocal) {
        //1.頻道集合
        channelList.clear();//先清除以下原有頻道
        // Old buttons are removed so that child position i in the group is again the button for
        // channel i, which setTab relies on.
        rgChannel.removeAllViews();//移除標籤所有頻道
        int i = 0;
        if (slResultData.size() > 0) {
            for (CategoryEntity var : slResultData) {
                Channel channel = new Channel();
                channel.setId(var.getId() + "");
                channel.setName(var.getTitle());
                channel.setOrder(i);
                channel.setContent(var.getContent());
                channelList.add(channel);
                i++;
            }
        }


// 2.向RadioGroup中添加RadioButton，每个频道一个
        for (i = 0; i < channelList.size(); i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(this)
                    .inflate(R.layout.hrprofile_employee_tab_rb, null);
            // The button id equals its channel index, because the checked-change listener uses the
            // checked id directly as the pager page.
            rb.setId(i);//为RadioButton设置id
            // Only the button at selectIndex starts checked; with selectIndex 2 and three lists,
            // the third tab is checked.
            if (selectIndex == i) {
                rb.setChecked(true);
            }
            rb.setText(channelList.get(i).getName());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            rgChannel.addView(rb, params);
        }
        initViewPager(isLocal);
    }
    private void initView(){
        ivBack = (ImageView)findViewById(R.id.title_bar_iv_back);
        mSearch= (ImageView)findViewById(R.id.image_search);
        mTitleView = (TextView)findViewById(R.id.title_bar_title);
        mAdd= (ImageView)findViewById(R.id.add);
        mSearch.setVisibility(View.VISIBLE);
        mAdd.setVisibility(View.VISIBLE);
        mTitleView.setText(getResources().getString(R.string.hrprofile_employee_info));
        rgChannel = (RadioGroup) findViewById(R.id.rgChannel);
        viewPager = (ViewPager)findViewById(R.id.vpNewsList);
        mImageView = (ImageView) findViewById(R.id.icon_category);
        hvChannel = (HorizontalScrollView) findViewById(R.id.hvChannel);
        rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //设置ViewPager选项卡
                viewPager.setCurrentItem(checkedId);
            }
        });
        // The adapter is created once over fragmentList; initViewPager refills that list and hands
        // it back through setFragments.
        adapter = new PageFragmentAdapter(super.getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);

    }

    /**
     * Builds one EmployeeInfoFragment per channel and passes it the channel's name and id, plus
     * whether the data came from the cache.
     */
    private void initViewPager(boolean isLocal) {
        fragmentList.clear();//清除原有数据
        //根据频道集合生成EmployeeInfoFragment页面集合
        for (int i = 0; i < channelList.size(); i++) {
            EmployeeInfoFragment newsFragment = new EmployeeInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("weburl", channelList.get(i).getWeburl());
            bundle.putString("name", channelList.get(i).getName());
            bundle.putString("id", channelList.get(i).getId());
            bundle.putBoolean("isLocal", isLocal);
            newsFragment.setArguments(bundle);//传数据
            fragmentList.add(newsFragment);//添加页面
        }
        adapter.setFragments(fragmentList);
        // Turns tab following back on for page changes after onActivityResult may have paused it.
        isScroll = true;
        // setTab runs 10 ms later on the main thread, after this rebuild has returned, rather than
        // inline; a selectIndex of -1 skips it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(selectIndex!=-1) {
                    setTab(selectIndex);
                }
            }
        },10);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hrprofile_employee_list_main);
        mContext = this;
        // initView must come first, because initData may rebuild tabs synchronously from the
        // cache, which needs rgChannel, viewPager and the adapter.
        initView();
        initData();
        initEven();
    }
    /**
     * 設置選中頁卡
     */
    private void setTab(int id) {
    	currentIndex = id;
        RadioButton rb = (RadioButton) rgChannel.getChildAt(id);
        // getChildAt returns null when id is outside the current buttons, for instance before any
        // lists have loaded.
        if (rb != null) {
            rb.setChecked(true);
            int left = rb.getLeft();
            int width = rb.getMeasuredWidth();
            //滑动条置于屏幕中央
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            // Puts the middle of the button at the middle of the screen; for example, left 900,
            // width 100 and screen width 720 give 900 + 50 - 360 = 590.
            int scrollWidth = left + width / 2 - screenWidth / 2;
            hvChannel.smoothScrollTo(scrollWidth, 0);

        }
    }

    /**
     * Linear search of the raw items by id; returns null when nothing has loaded or no item
     * matches.
     */
    public List<FieldsItem> getFilesItems(long id){
        if (itemsDatas != null && itemsDatas.size() > 0) {
            for (CommonListItem cl : itemsDatas) {
                if (cl.getId() == id) {
                    return cl.getFields();
                }
            }
        }
        return null;
    }

    /**
     * @return the typeDatas
     */
    public List<CommonTypeItem> getTypeDatas() {
        return typeDatas;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only when the called screen returned an Intent, and then reloads the
        // lists from the network.
        if (REQUEST_PROPERTY_LIST == requestCode) {
            if (data != null) {
                // The category screen reports the chosen tab as "index", and 0 is used when it is
                // absent. Page following is paused until initViewPager rebuilds the pages.
                selectIndex = data.getIntExtra("index", 0);
                isScroll = false;
                getSlData();
            }
        }else
        if (REQUEST_SEARCH_PERSON == requestCode) {
            if (data != null) {
                getSlData();
            }
        }else
            if (REQUEST_ADD_PERSON == requestCode) {
            if (data != null) {
                // Keeps the user on the tab they were viewing after the reload.
                selectIndex = currentIndex;
                getSlData();
            }
        }
    }
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swiping to a page moves the tab bar to match, unless isScroll has paused this.
            if(isScroll) {
                setTab(position);
            }
        }
    };
    @Override
    public void onClick(View v) {
        // The category screen receives all lists and the current tab, and answers under
        // REQUEST_PROPERTY_LIST.
        if(v.getId()==R.id.icon_category){
			Intent intent = new Intent(this, HrProFileCategoryActivity.class);
			intent.putExtra("listData", listDatas);
			intent.putExtra("currentIndex", currentIndex);
			startActivityForResult(intent, REQUEST_PROPERTY_LIST);
		}else if(v.getId()==R.id.title_bar_iv_back){
            finish();
        }else if(v.getId()==R.id.image_search){
            Intent intent = new Intent(this, HrProfileSearchActivity.class);
            startActivityForResult(intent, REQUEST_SEARCH_PERSON);
        }else if(v.getId()==R.id.add){
            Intent intent = new Intent(this, HrProFileCreateActivity.class);
            startActivityForResult(intent, REQUEST_ADD_PERSON);
        }
    }
    /**
     * Replaces any earlier listener; it is called each time the type list loads with code 1.
     */
    public void setDataCompleteListener(DataCompleteListener onDataCompleteListener){
        this.onDataCompleteListener = onDataCompleteListener;
    }

}
