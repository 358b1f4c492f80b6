/*
 * Hosts a three-page product form (base, detail, business) in a ViewPager driven by a side menu,
 * and either uploads the entered product or keeps it on the device as a draft. The launch intent's
 * type decides where productBean starts: from the passed entity for update and copy, from the
 * stored JSON draft for create, and empty for scan. As the user edits, the pages call resetButton,
 * which turns the save text and the Finish button on or off. The Next/Finish button walks through
 * the pages and on the last one calls saveProduct. saveProduct checks the network, validates name,
 * category, tags and discounts in that order, copies every page field into productBean, posts the
 * request on NDApp.threadPool and handles the result through runOnUiThread; leaving without an
 * update stores the fields as a draft.
 */
package com.nd.cloudoffice.product.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloudoffice.library.ui.window.CenterToast;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.adapter.FragmentAdapter;
import com.nd.cloudoffice.product.adapter.MenuAdapter;
import com.nd.cloudoffice.product.bz.ProductAddBz;
import com.nd.cloudoffice.product.entity.MenuEntity;
import com.nd.cloudoffice.product.entity.ProAddResp;
import com.nd.cloudoffice.product.entity.ProAttachBean;
import com.nd.cloudoffice.product.entity.ProBaseResp;
import com.nd.cloudoffice.product.entity.ProDetailBean;
import com.nd.cloudoffice.product.fragment.AddBaseFragment;
import com.nd.cloudoffice.product.fragment.AddBusinessFragment;
import com.nd.cloudoffice.product.fragment.AddDetailFragment;
import com.nd.cloudoffice.product.utils.JSONHelper;
import com.nd.cloudoffice.product.utils.ProjectHelper;
import com.nd.cloudoffice.product.widget.Tag.TagEntity;

import http.HTTPException;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that one onClick handles the back icon, the Next/Finish button and
 * the save text.
 */
public class ProductAddActivity extends FragmentActivity implements View.OnClickListener {

    //创建
    public static final int ADD_TYPE_CREATE = 0X0;
    //更新
    public static final int ADD_TYPE_UPDATE = 0X1;
    //复制
    public static final int ADD_TYPE_COPY = 0X2;
    //扫一扫
    public static final int ADD_TYPE_SCAN = 0X3;


    //附带值
    public static final String ADD_TYPE = "type";
    /**
     * Intent key for the serialized ProDetailBean; it is read only for update and copy.
     */
    public static final String ADD_ENTITY = "addEntity";
    /**
     * Intent key for the page to open first; it is read only for update.
     */
    public static final String ADD_TAB = "tab";
    /**
     * Preferences key under which saveLocal stores the draft as JSON and initParams reads it back
     * for create.
     */
    public static final String LOCAL_ENTITY = "localEntity";



    private TextView tvTitle;
    private TextView tvSave;
    private ListView menuList;
    private ViewPager viewPager;


    private AddBaseFragment baseFragment;
    private AddDetailFragment detailFragment;
    private AddBusinessFragment businessFragment;


    private Button btnComfirm;

    private MenuAdapter menuAdapter;
    private FragmentAdapter fragmentAdapter;

    /**
     * Holds base, detail and business in that order; its size of 3 sets the offscreen limit, and
     * size - 1 marks the last page, where the button becomes Finish.
     */
    private List<Fragment> fragmentList;

    //create, update, copy, scan
    public int type;
    /**
     * Page index to show at start; it is set only for update and otherwise stays 0.
     */
    public int tab;
    /**
     * Last value passed to setButtonEnable; onPageSelected reads it to decide whether Finish is
     * enabled on the last page.
     */
    public boolean isEnable;
    /**
     * Product being built; it can still be null after initParams (scan, or create with no draft),
     * and saveLocal or saveProduct then creates it.
     */
    public ProDetailBean productBean;


    /**
     * initParams must run before initData because initData reads type and tab, and initViews must
     * run before initData because initData uses the views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_add);

        initParams();
        initViews();
        initData();
    }

    private void initParams() {
        // A missing extra defaults to 0, so the screen is treated as a create.
        type = this.getIntent().getIntExtra(ADD_TYPE, 0);
        if(type == ADD_TYPE_UPDATE){

            tab = this.getIntent().getIntExtra(ADD_TAB, 0);
            productBean = (ProDetailBean) getIntent().getSerializableExtra(ProductAddActivity.ADD_ENTITY);
        }else if(type == ProductAddActivity.ADD_TYPE_CREATE){
            // Loads the draft that saveLocal wrote; it is parsed only when Helper.isNotEmpty
            // accepts it, so otherwise the create starts with productBean null.
            String local = PreferencesUtil.getString(this, LOCAL_ENTITY);
            if(Helper.isNotEmpty(local)){
                productBean = JSONHelper.getEn(local, ProDetailBean.class);
            }
        }else if(type == ProductAddActivity.ADD_TYPE_COPY){
            productBean = (ProDetailBean) getIntent().getSerializableExtra(ProductAddActivity.ADD_ENTITY);
            // The copy is renamed with "副本" appended, so "A" becomes "A副本"; type stays copy, so
            // saveProduct later takes the add branch and sends it as a new product.
            productBean.setSproName(productBean.getSproName() + "副本");
        }
    }

    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSave = (TextView) findViewById(R.id.tvSave);
        btnComfirm = (Button) findViewById(R.id.btnComfirm);
        menuList = (ListView) findViewById(R.id.menuList);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    private void initData() {

        // Only update gets the edit title; create, copy and scan all show the new-product title.
        tvTitle.setText(type == ADD_TYPE_UPDATE ? "编辑产品" : "新建产品");

        menuAdapter = new MenuAdapter(this);
        menuList.setAdapter(menuAdapter);

        baseFragment = new AddBaseFragment();

        detailFragment = new AddDetailFragment();

        businessFragment = new AddBusinessFragment();

        fragmentList = new ArrayList<>();
        fragmentList.add(baseFragment);
        fragmentList.add(detailFragment);
        fragmentList.add(businessFragment);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);

        //ViewPager
        viewPager.setAdapter(fragmentAdapter);
        // A limit equal to the page count keeps all three pages alive, so isEdit, saveLocal and
        // saveProduct can read fields from pages that are not on screen.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // A menu tap only switches the page; the page-change listener below then updates the
        // button.
        menuAdapter.setItemHandler(new MenuAdapter.ItemHandler() {
            @Override
            public void onSelect(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        //完成
        btnComfirm.setOnClickListener(this);
        //保存
        tvSave.setOnClickListener(this);
        //返回
        findViewById(R.id.ivBack).setOnClickListener(this);
        //Menu
        List<MenuEntity> menuList = new ArrayList<>();
        MenuEntity baseEntity = new MenuEntity();
        baseEntity.setName("基本");
        baseEntity.setIconNormal(R.drawable.product_tab_base_normal);
        baseEntity.setIconPress(R.drawable.product_tab_base_press);
        menuList.add(baseEntity);

        MenuEntity detailEnt = new MenuEntity();
        detailEnt.setName("详细");
        detailEnt.setIconNormal(R.drawable.product_tab_detail_normal);
        detailEnt.setIconPress(R.drawable.product_tab_detail_press);
        menuList.add(detailEnt);

        MenuEntity busiEnt = new MenuEntity();
        busiEnt.setName("业务");
        busiEnt.setIconNormal(R.drawable.product_tab_business_normal);
        busiEnt.setIconPress(R.drawable.product_tab_business_press);
        menuList.add(busiEnt);

        menuAdapter.addDataList(menuList);
        // Ignores an out-of-range tab, so tab 5 with 3 pages leaves page 0 showing; setTempIndex
        // keeps the menu highlight on the same index as the page.
        if(tab < fragmentList.size()){
            viewPager.setCurrentItem(tab);
            menuAdapter.setTempIndex(tab);
        }
        //设置按钮
        setButtonEnable(false);
        // The listener is added after the initial setCurrentItem, so that first switch does not
        // reach it; the starting button state comes from the setButtonEnable(false) call above.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 3 pages, positions 0 and 1 show an always-enabled Next, and position 2
                // shows Finish, coloured and enabled according to isEnable.
                if(position < fragmentList.size() - 1){
                    btnComfirm.setEnabled(true);
                    btnComfirm.setBackgroundColor(getResources().getColor(R.color.product_light_blue));
                    btnComfirm.setText("下一步");
                }else{
                    btnComfirm.setEnabled(isEnable);
                    btnComfirm.setBackgroundColor(isEnable ? getResources().getColor(R.color.product_light_blue) : getResources().getColor(R.color.gray));
                    btnComfirm.setText("完成");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; ids other than these three are ignored.
        int id = v.getId();
        if (id == R.id.ivBack) {
            doBack();
        } else if (id == R.id.btnComfirm) {
            doComfirm(v);
        } else if (id == R.id.tvSave) {
            saveProduct(v);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A hardware back press also goes through doBack, so a draft is kept in every case except
        // update.
        doBack();
    }

    private void doComfirm(View view) {


        // Example with 3 pages: on page 1 the button moves to page 2 and bumps the menu index; on
        // page 2 it saves.
        if (viewPager.getCurrentItem() < fragmentList.size() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            menuAdapter.setTempIndex(menuAdapter.getTempIndex() + 1);
        }else{
            //完成保存
            ProjectHelper.disableViewDoubleClick(view);
            // Finish ends in the same saveProduct as the top save text, so both paths share its
            // validation.
            saveProduct(view);
        }
    }

    private void doBack() {
        //暂存
        if(type != ProductAddActivity.ADD_TYPE_UPDATE){
            // Create, copy and scan store the current fields as a draft on leaving; for an update,
            // unsaved edits are simply dropped.
            saveLocal();
        }
        this.finish();
    }


    /**
     * Stores the flag in isEnable and greys the save text when it is false.
     */
    public void setButtonEnable(boolean enable){
        isEnable = enable;
        tvSave.setEnabled(enable);
        tvSave.setTextColor(enable ? getResources().getColor(R.color.white) : getResources().getColor(R.color.gray));

        //重置完成按钮
        if(viewPager.getCurrentItem() == fragmentList.size() - 1){
            // Changes the button only when the last page is current, because earlier pages show
            // Next, which onPageSelected always enables.
            btnComfirm.setEnabled(enable);
            btnComfirm.setBackgroundColor(enable ? getResources().getColor(R.color.product_light_blue) : getResources().getColor(R.color.gray));
        }
    }


    /**
     * Called by the pages on each change: save and finish are enabled once the form holds
     * something.
     */
    public void resetButton() {
        // The state depends on isEdit, so for any type other than create the save controls turn on
        // at the first call.
        setButtonEnable(isEdit());
    }

    //是否有编辑内容
    private boolean isEdit() {

        // Update, copy and scan count as edited at once; only a create must differ from the page
        // defaults.
        if(type != ADD_TYPE_CREATE){
            return true;
        }
        // A page's fields count only while that fragment is visible, so each block is skipped when
        // its page is not visible.
        if (baseFragment.isVisible()) {
            //产品名称
            String productName = baseFragment.etProductName.getText().toString().trim();
            //产品类别
            long lproTypeId = baseFragment.lproTypeId;
            //条形码
            String qrcode = baseFragment.etQrcode.getText().toString().trim();
            //产品状态
            int position = baseFragment.tagAdapter.getSelectIndex();
            //产品图片
            List<ProAttachBean> photos = baseFragment.picPathList;
            // Treats a category id of -1 and a status index of 0 as untouched, the same -1 that
            // saveProduct rejects as a missing category.
            if (Helper.isNotEmpty(productName) || lproTypeId != -1 || Helper.isNotEmpty(qrcode) || position != 0 || Helper.isNotEmpty(photos)) {
                return true;
            }
        }

        if (detailFragment.isVisible()) {
            //选中标签集合
            List<TagEntity> tagList = detailFragment.selTagList;
            //产品描述
            String desc = detailFragment.etDesc.getText().toString().trim();
            //型号
            String model = detailFragment.etModel.getText().toString().trim();
            //品牌
            String brand = detailFragment.etBrand.getText().toString().trim();
            //规格
            String standard = detailFragment.etStandard.getText().toString().trim();
            //保质期
            long keepNum = detailFragment.number;
            String skeepUnit = detailFragment.etKeepRemark.getText().toString().trim();
            //备注
            String remark = detailFragment.etRemark.getText().toString().trim();
            // A keep time of 6 is treated as the unchanged default; any other number, or any
            // non-empty text or tag list, counts as edited.
            if (Helper.isNotEmpty(tagList) || Helper.isNotEmpty(desc) || Helper.isNotEmpty(model) || Helper.isNotEmpty(brand)
                    || Helper.isNotEmpty(standard) || keepNum != 6 || Helper.isNotEmpty(skeepUnit) || Helper.isNotEmpty(remark)) {
                return true;
            }
        }

        if (businessFragment.isVisible()) {
            //标价
            String price = businessFragment.etSeePrice.getText().toString().trim();
            //成本价
            String costPrice = businessFragment.etCostPrice.getText().toString().trim();
            //上限
            int discountUp = businessFragment.discountUp;
            //下限
            int discountDown = businessFragment.discountDown;
            // A price counts only if it is non-empty and still non-zero after the commas are
            // removed ("1,000" becomes "1000"); a discount upper bound of 100 and lower bound of
            // 99 count as untouched.
            if ((Helper.isNotEmpty(price) && ProjectHelper.formatDecimal(businessFragment.etSeePrice.getText().toString().replace(",", "")) != 0)
                    || (Helper.isNotEmpty(costPrice) && ProjectHelper.formatDecimal(businessFragment.etCostPrice.getText().toString().trim().replace(",", "")) != 0)
                    || discountUp != 100 || discountDown != 99) {
                return true;
            }
        }

        // Reached only for a create whose visible pages all still hold their defaults.
        return false;
    }

    /**
     * 本地保存
     */
    private void saveLocal() {

        // A scan, or a create without a draft, arrives here with no bean, so an empty one is made.
        if(productBean == null){
            productBean = new ProDetailBean();
        }
        // Copies every field without validation, unlike saveProduct, so a partly filled form is
        // kept as it is.
        productBean.setSproName(baseFragment.etProductName.getText().toString().trim());
        productBean.setLproTypeId(baseFragment.lproTypeId);
        productBean.setSproTypeName(baseFragment.sproTypeName);
        productBean.setProTags(detailFragment.selTagList);
        // Maps the selected status index to the tag's dimension id only when the index is within
        // range; with 3 tags, an index of 3 is skipped and the bean keeps its earlier status.
        if (Helper.isNotEmpty(baseFragment.tagList)) {
            if (baseFragment.tagList.size() > baseFragment.tagAdapter.getSelectIndex()) {
                TagEntity tagEntity = baseFragment.tagList.get(baseFragment.tagAdapter.getSelectIndex());
                if(Helper.isNotEmpty(tagEntity)){
                    productBean.setLproStatus(tagEntity.getDimId());
                }
            }
        }
        productBean.setSproNo(baseFragment.tvProductNo.getText().toString().trim());
        // Images are overwritten only when photos exist, so an empty photo list keeps the images
        // already in the bean.
        if(Helper.isNotEmpty(baseFragment.picPathList)){
            productBean.setImages(baseFragment.picPathList);
        }
        productBean.setSbarCode(baseFragment.etQrcode.getText().toString().trim());
        productBean.setSproDes(detailFragment.etDesc.getText().toString().trim());
        productBean.setSproModel(detailFragment.etModel.getText().toString().trim());
        productBean.setSproBrand(detailFragment.etBrand.getText().toString().trim());
        productBean.setSproStandard(detailFragment.etStandard.getText().toString().trim());
        productBean.setSkeepRemark(detailFragment.etKeepRemark.getText().toString().trim());
        productBean.setSremark(detailFragment.etRemark.getText().toString().trim());
        productBean.setLkeepTime(detailFragment.number);

        //标价
        if (Helper.isNotEmpty(businessFragment.etSeePrice.getText().toString().trim())) {
            String priceTag = businessFragment.etSeePrice.getText().toString().replace(",", "");
            productBean.setLpriceTag(ProjectHelper.formatDecimal(priceTag));
        } else {
            productBean.setLpriceTag(0);
        }
        //成本
        if (Helper.isNotEmpty(businessFragment.etCostPrice.getText().toString().trim())) {
            String priceTag = businessFragment.etCostPrice.getText().toString().trim().replace(",", "");
            productBean.setLcostPrice(ProjectHelper.formatDecimal(priceTag));
        } else {
            productBean.setLcostPrice(0);
        }
        productBean.setLdisCountUp(businessFragment.discountUp);
        productBean.setLdisCountDown(businessFragment.discountDown);

        // The whole bean is serialized and stored under LOCAL_ENTITY, and the next create reads it
        // back in initParams.
        String productStr = JSONHelper.Object2Json(productBean);
        PreferencesUtil.setString(this, LOCAL_ENTITY, productStr);
    }

    private void saveProduct(View view) {

        // When offline, only a warning toast is shown and the method returns before productBean is
        // touched or any request is made.
        if (!BaseHelper.hasInternet(this)) {
            CenterToast.getInstance().showShortToast(this, R.drawable.product_tip_warn, "产品信息保存失败，网络恢复正常时上传！");
            return;
        }

        // A scan or an empty create reaches this point with no bean.
        if(productBean == null){
            productBean = new ProDetailBean();
        }

        //修改
        if (type == ADD_TYPE_UPDATE) {
            //设置旧编号
            productBean.setOldProNO(ProjectHelper.getCommonText(productBean.getSproNo()));
        }

        // Validation runs in a chain of name, category, tags and then discounts. Each failure
        // switches to the page holding the field, moves the menu index to match and shows that
        // page's reminder, then ends with no request sent.
        if (Helper.isEmpty(baseFragment.etProductName.getText().toString().trim())) {
            //校验产品名
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0);
                menuAdapter.setTempIndex(0);
            }
            baseFragment.showRemindName();
        } else {
            productBean.setSproName(baseFragment.etProductName.getText().toString().trim());

            // -1 is the category id that means none was chosen.
            if (baseFragment.lproTypeId == -1) {
                //校验产品分类
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                    menuAdapter.setTempIndex(0);
                }
                baseFragment.showRemindType();
            } else {
                //产品分类
                productBean.setLproTypeId(baseFragment.lproTypeId);
                productBean.setSproTypeName(baseFragment.sproTypeName);

                //校验标签
                if (Helper.isEmpty(detailFragment.selTagList)) {
                    // Tags live on the detail page, index 1.
                    if (viewPager.getCurrentItem() != 1) {
                        viewPager.setCurrentItem(1);
                        menuAdapter.setTempIndex(1);
                    }
                    detailFragment.showRemindTag();
                } else {
                    //属性tag
                    productBean.setProTags(detailFragment.selTagList);
                    // Uses the same bounds-checked status mapping as saveLocal.
                    if (Helper.isNotEmpty(baseFragment.tagList)) {
                        if (baseFragment.tagList.size() > baseFragment.tagAdapter.getSelectIndex()) {
                            TagEntity tagEntity = baseFragment.tagList.get(baseFragment.tagAdapter.getSelectIndex());
                            if(Helper.isNotEmpty(tagEntity)){
                                productBean.setLproStatus(tagEntity.getDimId());
                            }
                        }
                    }
                    productBean.setSproNo(baseFragment.tvProductNo.getText().toString().trim());
                    if(Helper.isNotEmpty(baseFragment.picPathList)){
                        productBean.setImages(baseFragment.picPathList);
                    }
                    productBean.setSbarCode(baseFragment.etQrcode.getText().toString().trim());
                    productBean.setSproDes(detailFragment.etDesc.getText().toString().trim());
                    productBean.setSproModel(detailFragment.etModel.getText().toString().trim());
                    productBean.setSproBrand(detailFragment.etBrand.getText().toString().trim());
                    productBean.setSproStandard(detailFragment.etStandard.getText().toString().trim());
                    productBean.setSkeepRemark(detailFragment.etKeepRemark.getText().toString().trim());
                    productBean.setSremark(detailFragment.etRemark.getText().toString().trim());
                    productBean.setLkeepTime(detailFragment.number);


                    //标价
                    if (Helper.isNotEmpty(businessFragment.etSeePrice.getText().toString().trim())) {
                        String priceTag = businessFragment.etSeePrice.getText().toString().replace(",", "");
                        productBean.setLpriceTag(ProjectHelper.formatDecimal(priceTag));
                    } else {
                        productBean.setLpriceTag(0);
                    }
                    //成本
                    if (Helper.isNotEmpty(businessFragment.etCostPrice.getText().toString().trim())) {
                        String priceTag = businessFragment.etCostPrice.getText().toString().replace(",", "");
                        productBean.setLcostPrice(ProjectHelper.formatDecimal(priceTag));
                    } else {
                        productBean.setLcostPrice(0);
                    }
                    //折扣上限
                    productBean.setLdisCountUp(businessFragment.discountUp);
                    //折扣下限
                    productBean.setLdisCountDown(businessFragment.discountDown);

                    // Runs after all fields have been copied into productBean. A lower bound of 99
                    // with an upper bound of 100 passes; a lower bound of 100 with an upper bound
                    // of 90 shows the toast and sends nothing.
                    if (productBean.getLdisCountDown() > productBean.getLdisCountUp()) {
                        ToastHelper.displayToastShort(this, "折扣上限需大于折扣下限");
                    } else {

                        // Update calls updateProduct; every other type, including copy and scan,
                        // goes to saveProduct as a new product.
                        ProjectHelper.disableViewDoubleClick(view);
                        if (type == ADD_TYPE_UPDATE) {
                            //Update
                            NDApp.threadPool.submit(new Runnable() {
                                @Override
                                public void run() {
                                    // The response stays null when HTTPException is thrown;
                                    // finally still posts to the UI thread, but the null check
                                    // then does nothing, so only the error toast appears.
                                    ProBaseResp response = null;
                                    try {
                                        response = ProductAddBz.updateProduct(productBean);
                                    } catch (HTTPException e) {
                                        // Toasts must be shown on the UI thread, because this code
                                        // runs on the pool thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                ToastHelper.displayToastShort(ProductAddActivity.this, e.getMessage());
                                            }
                                        });
                                    } finally {
                                        // Copied into a final local so the anonymous Runnable can
                                        // capture it.
                                        final ProBaseResp finalResponse = response;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (finalResponse != null) {
                                                    // A code of 1 counts as success: the draft is
                                                    // cleared, the change is broadcast, a success toast
                                                    // is shown and the screen closes; any other code
                                                    // shows the server's error message.
                                                    if (finalResponse.getCode() == 1) {
                                                        PreferencesUtil.setString(ProductAddActivity.this, LOCAL_ENTITY, "");

                                                        Intent intent = new Intent();
                                                        // Sent through LocalBroadcastManager, so only
                                                        // receivers registered in this app for this action
                                                        // get it; update uses type 10001.
                                                        intent.setAction("com.contract.productChangeAction");
                                                        intent.putExtra("type", 10001);
                                                        LocalBroadcastManager.getInstance(ProductAddActivity.this).sendBroadcast(intent);
                                                        ToastHelper.displayToastShort(ProductAddActivity.this, "修改成功");
                                                        //修改成功
                                                        ProductAddActivity.this.finish();
                                                    } else {
                                                        ToastHelper.displayToastShort(ProductAddActivity.this, "" + finalResponse.getErrorMessage());
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }else{
                            //Add

                            NDApp.threadPool.submit(new Runnable() {
                                @Override
                                public void run() {
                                    // The add branch serves create, copy and scan alike.
                                    ProAddResp response = null;
                                    try {
                                        response = ProductAddBz.saveProduct(productBean);
                                    } catch (HTTPException e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                ToastHelper.displayToastShort(ProductAddActivity.this, e.getMessage());
                                            }
                                        });
                                    } finally {
                                        final ProAddResp finalResponse = response;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (finalResponse != null) {
                                                    // Success also needs data to be present, because the
                                                    // broadcast reads productId from it.
                                                    if (finalResponse.getCode() == 1 && Helper.isNotEmpty(finalResponse.getData())) {
                                                        PreferencesUtil.setString(ProductAddActivity.this, LOCAL_ENTITY, "");


                                                        Intent intent = new Intent();
                                                        intent.setAction("com.contract.productChangeAction");
                                                        intent.putExtra("type", 10006);
                                                        // Add uses type 10006 and includes the new product's
                                                        // id from the response data.
                                                        intent.putExtra("productId", finalResponse.getData().getProductId());
                                                        LocalBroadcastManager.getInstance(ProductAddActivity.this).sendBroadcast(intent);

                                                        //Scan
                                                        if(type == ADD_TYPE_SCAN){
                                                            // Only a scan caller receives RESULT_OK before the
                                                            // screen closes.
                                                            ProductAddActivity.this.setResult(Activity.RESULT_OK);
                                                        }
                                                        ProductAddActivity.this.finish();
                                                    } else {
                                                        ToastHelper.displayToastShort(ProductAddActivity.this, "" + finalResponse.getErrorMessage());
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }

                    }
                }
            }
        }
    }
}
