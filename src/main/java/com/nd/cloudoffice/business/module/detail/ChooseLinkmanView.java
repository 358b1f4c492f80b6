/*
 * Lets the user pick a contact to link to a business opportunity. setData turns each contact into
 * a SortModel with a pinyin initial, sorts the list and gives it to SortAdapter. The search box
 * narrows sourceDateList into filterDateList, and the side bar jumps to the first row of a letter.
 * Tapping a selectable contact marks it and asks for confirmation, then calls
 * addLinkmanToBusiness. On success the screen returns the matching VBusinessLinkman under
 * "new_add_linkman" with result code 1101 and finishes. Item clicks index into filterDateList, so
 * it must always be the list the adapter currently shows.
 */
package com.nd.cloudoffice.business.module.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.BaseView;
import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.base.core.ioc.InjectView;
import com.nd.cloudoffice.business.intf.IBusinessService;
import com.nd.cloudoffice.business.pojo.VBusinessLinkman;
import com.nd.cloudoffice.business.pojo.VRequestMessage;
import com.nd.cloudoffice.business.utils.InjectionWrapperUtil;
import com.nd.cloudoffice.business.widget.MDialog;
import com.nd.cloudoffice.business.widget.MToast;
import com.nd.cloudoffice.crm.widget.sortview.CharacterParser;
import com.nd.cloudoffice.business.widget.sortlistview.PinyinComparator;
import com.nd.cloudoffice.crm.widget.sortview.SideBar;
import com.nd.cloudoffice.business.widget.sortlistview.SortAdapter;
import com.nd.cloudoffice.business.widget.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述：选择联系人列表
 *
 */
public class ChooseLinkmanView extends BaseView {

    //搜索框
    @InjectView(value = "edit_search_link")
    EditText editSearchLink ;

    //取消按钮
    @InjectView(value = "tv_cancel" ,clickEvent = "cancelClick" )
    TextView tvCancel ;

    //联系人列表
    @InjectView(value = "lv_linkman")
    ListView lvLinkman ;

    //创建联系人按钮
    @InjectView(value = "image_add_linkman" ,clickEvent = "gotoAddLinkman")
    ImageView imageAddLinkman ;

    //联系人右侧列表
    @InjectView("sidebar_linkman")
    SideBar sidebarLinkman ;

    //联系人右侧浮动显示View
    @InjectView("tv_dialog")
    TextView tvDialog ;

    /**
     * 中文转英文的帮助类
     */
    private CharacterParser characterParser;
    /**
     * sourceDateList holds every contact, sorted; filterDateList is the subset currently shown,
     * and it is the same list object until search text is entered.
     */
    private List<SortModel> sourceDateList;
    /**
     * The adapter is created only on the first setData call with a non-empty list; before that the
     * listeners find it null and do nothing.
     */
    private SortAdapter adapter;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;


    //联系人数据
    List<VBusinessLinkman> listData = new ArrayList<VBusinessLinkman>() ;

    //过滤后的联系人数据
    List<SortModel> filterDateList  ;

    /**
     * 没数据的界面
     */
    @InjectView("ll_no_data")
    LinearLayout llNoData ;
    /**
     * 有数据的界面
     */
    @InjectView("ll_data")
    LinearLayout llData ;

    //获取商机id
    private long bussId ;

    //创建联系人权限
    private boolean createLinkmanflag ;

    @Override
    public int getLayoutId() {
        return R.layout.controller_choose_linkman;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Listeners are attached once here, but they read fields that only setData fills later, so
        // each checks for null first.
        initViews();
        //初始化创建联系人权限
        createLinkmanflag = getActionController().getIntent().getBooleanExtra("createLinkmanflag", false);
        //判断当前权限创建联系人权限
        if(imageAddLinkman != null){
            //有权限时显示创建联系人按钮
            if(createLinkmanflag){
                // The add button is shown only when the "createLinkmanflag" extra is true; when
                // the extra is absent it defaults to false and the button is hidden.
                imageAddLinkman.setVisibility(View.VISIBLE);
            }else{
                imageAddLinkman.setVisibility(View.GONE);
            }
        }
    }

    private void  initViews() {
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        //设置右侧SideBar触摸监听
        sidebarLinkman.setTextView(tvDialog);
        sidebarLinkman.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (sourceDateList != null && sourceDateList.size() > 0) {
                    // Only the first character of the touched letter is used. A result of -1 means
                    // no row starts with that letter, so the list does not move. The non-empty
                    // check above also guarantees the adapter exists, because setData creates both
                    // together.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        lvLinkman.setSelection(position);
                    }
                }

            }
        });
        //列表点击
        lvLinkman.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?>  parent, View view,
                                    final int position, long id) {
                // The size check ignores clicks whose position is outside the filtered list, such
                // as clicks on a stale row.
                if(filterDateList != null && filterDateList.size() > position){
                    // selectIndex 1 means the contact is already linked (seeded from
                    // getIsSelected) or a link is pending. Only contacts with sAtPost 1 can be
                    // chosen; any other value is rejected with a toast.
                    if(filterDateList.get(position).getSelectIndex() == 1){
                        MToast.showMessageCenter("当前联系人已关联");
                    }else  if(filterDateList.get(position).getsAtPost() == 1) {
                        // 标记为选中
                        filterDateList.get(position).setSelectIndex(1);
                        // The row is shown as selected while the dialog is open. Cancelling, or a
                        // failed request, resets it to 0.
                        adapter.notifyDataSetChanged();
                        //提示语句操作
                        MDialog.showAlertDialog(getActionController(), null, getActionController().getResources().getString(R.string.busopt_business_detail_choose_linkman_dialog, "<font color='#6bb1ea'>"+filterDateList.get(position).getName() + "</font>"), getActionController().getResources().getString(R.string.busopt_common_dialog_ok_btn_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                // Uses the bussId stored by setData, and the link id taken from
                                // the filtered list at the tapped position.
                                InjectionWrapperUtil.getService(IBusinessService.class).addLinkmanToBusiness(bussId, filterDateList.get(position).getLinkId(), new Callback<VRequestMessage>() {
                                    @Override
                                    public void onResult(VRequestMessage result) {
                                        if (result != null) {
                                            MToast.showMessageCenter("添加联系人成功");
                                            Intent intent = new Intent();
                                            Bundle b = new Bundle();
                                            // 返回给联系页面
                                            b.putSerializable("new_add_linkman", getSelectFromSort(filterDateList.get(position).getLinkId()));
                                            intent.putExtras(b);
                                            // The caller reads result code 1101 together with the
                                            // "new_add_linkman" extra.
                                            getActionController().setResult(1101, intent);
                                            //联系人面板关联成功之后进行关闭
                                            getActionController().finish();
                                        } else {
                                            MToast.showMessage("添加联系人失败");
                                            // Resetting the flag after a failure lets the same
                                            // contact be tapped again.
                                            filterDateList.get(position).setSelectIndex(0);
                                            adapter.notifyDataSetChanged();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                            }
                        },getActionController().getResources().getString(R.string.busopt_common_dialog_cancel_btn_text),new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //重置选中标志
                                filterDateList.get(position).setSelectIndex(0);
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });

                    }else{
                        MToast.showMessageCenter("不能选择离职或未知状态人员!");
                    }
                }

            }
        });

        //根据输入框输入值的改变来过滤搜索
        editSearchLink.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The list is filtered again on every text change, including when the text is
                // cleared.
                filterData(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });

    }
    /**
     * 展示联系人数据
     */
    public void setData(List<VBusinessLinkman> listData,long bussId) {
        // bussId is stored even when the list is empty, so a later link request uses the current
        // business.
        this.bussId = bussId ;
        this.listData = listData;
        //判断列表是否为空
        if(listData != null &&listData.size() > 0){
            llData.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            //汉字转换成拼音
            sourceDateList = filledDataByList(listData);
            // 根据a-z进行排序
            Collections.sort(sourceDateList, pinyinComparator);


            // Until the user types, filterDateList and sourceDateList are the same list object.
            filterDateList = sourceDateList ;
            // The first non-empty call creates the adapter. Later calls reuse it, push the new
            // list into it and set it on the list view again.
            if (adapter == null) {
                adapter = new SortAdapter(getActionController(), sourceDateList);
            } else {
                adapter.updateListView(sourceDateList);
                adapter.notifyDataSetChanged();
            }
            lvLinkman.setAdapter(adapter);
        }else{
            // For an empty or null list only the layouts switch; sourceDateList, filterDateList
            // and the adapter keep their earlier values.
            llData.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }

    }
    /**
     * 为ListView填充数据
     *
     * @param data
     * @return
     */
    private List<SortModel> filledDataByList(List<VBusinessLinkman> data) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                SortModel sortModel = new SortModel();
                sortModel.setName(data.get(i).getsLinkName());
                // The selection flag is seeded from the server, so contacts that are already
                // linked are rejected when tapped.
                sortModel.setSelectIndex(data.get(i).getIsSelected());
                sortModel.setPostJob(data.get(i).getsPost());
                sortModel.setLinkId(data.get(i).getLinkId());
                sortModel.setsAtPost(data.get(i).getsAtPost());

                // An empty name is replaced by "" in the caller's object so getSelling never gets
                // null. An empty pinyin result sorts under "#".
                if(TextUtils.isEmpty(data.get(i).getsLinkName())){
                    data.get(i).setsLinkName("");
                    sortModel.setName("");
                }
                // 汉字转换成拼音
                String pinyin = characterParser.getSelling(data.get(i).getsLinkName());
                // Example: a pinyin of "zhang" gives "Z". Empty pinyin gives "#", and a first
                // character outside A–Z, such as a digit, also ends up as "#" below.
                String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                //添加到集合
                mSortList.add(sortModel);
            }
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // A null or empty list, or data not yet loaded, returns early.
        if(listData == null || listData.size() == 0 || sourceDateList == null || adapter == null){return;}
        // A fresh list is made each time so that clear() below never empties sourceDateList, which
        // filterDateList may still point to.
        filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            //遍历原数据源
            for (SortModel sortModel : sourceDateList) {
                String name = sortModel.getName();
                // A contact matches when the typed text appears anywhere in its name, or when the
                // pinyin of its name starts with the text. Both checks are case-sensitive.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        //更新数据
        adapter.updateListView(filterDateList);

    }
    //根据id匹配对应的数据
    private VBusinessLinkman getSelectFromSort( long selectLinkId){
        // Linear scan of listData that returns the first contact with the given link id, or null
        // when none matches or listData is null.
        if(listData!=null){
            for (int i = 0 ; i < listData.size(); i++){
                if (selectLinkId == listData.get(i).getLinkId()) {
                    return listData.get(i);
                }
            }
        }
        return  null;
    }

}
