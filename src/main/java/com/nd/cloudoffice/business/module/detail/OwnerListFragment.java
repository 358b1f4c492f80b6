/*
 * Shows a list of owners sorted by the first letter of each name's pinyin, lets the user narrow it
 * by typing, and returns the tapped person as the activity result. setData turns VBusinessOwner
 * records into SortModel rows, sorts them and binds them to the adapter. filterData rebuilds
 * filterDateList from sourceDateList as the search text changes. The item click reads
 * filterDateList by position and maps the row back to its VBusinessOwner through data. The
 * sidebar, search and click handlers all read adapter, data and sourceDateList, which only setData
 * fills.
 */
package com.nd.cloudoffice.business.module.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.BaseFragment;
import com.nd.cloudoffice.business.base.core.ioc.InjectView;
import com.nd.cloudoffice.business.pojo.VBusinessOwner;
import com.nd.cloudoffice.business.widget.MToast;
import com.nd.cloudoffice.crm.widget.sortview.CharacterParser;
import com.nd.cloudoffice.business.widget.sortlistview.PinyinComparator;
import com.nd.cloudoffice.crm.widget.sortview.SideBar;
import com.nd.cloudoffice.business.widget.sortlistview.SortModel;
import com.nd.cloudoffice.business.widget.sortlistview.SortOwnerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OwnerListFragment extends BaseFragment {

    @InjectView("edit_search_link")
    EditText editSearchLink;
    @InjectView("lv_linkman")
    ListView lvLinkman;
    @InjectView("ll_data")
    LinearLayout llData;
    @InjectView("ll_no_data")
    LinearLayout llNoData;
    @InjectView("tv_dialog")
    TextView tvDialog;
    @InjectView("sidebar_linkman")
    SideBar sidebarLinkman;
    @InjectView("fl_all")
    FrameLayout flAll;

    /**
     * Created on the first non-empty setData and reused afterwards, with its rows swapped through
     * updateListView.
     */
    private SortOwnerAdapter adapter;
    private CharacterParser characterParser;
    /**
     * Full, sorted row list built from data; filterData always filters from this list, never from
     * the current filtered list.
     */
    private List<SortModel> sourceDateList;
    /**
     * Rows currently shown; click positions index into this list, so it has to be the same list
     * the adapter was last given.
     */
    List<SortModel> filterDateList;
    private PinyinComparator pinyinComparator;
    /**
     * Raw owner records from the last setData, kept so a clicked row can be mapped back by person
     * id.
     */
    private List<VBusinessOwner> data;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_owner_list;
    }

    @Override
    protected void onInit() {
        super.onInit();
        initViews();
    }

    private void initViews() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        //设置右侧SideBar触摸监听
        sidebarLinkman.setTextView(tvDialog);
        // Jumps the list to the first row whose section letter matches the touched letter; -1
        // means no row has that letter, so the list stays where it is.
        sidebarLinkman.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lvLinkman.setSelection(position);
                }
            }
        });

        lvLinkman.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check ignores a click position that falls outside the filtered list.
                if (filterDateList != null && filterDateList.size() > position) {
                    // Only a state of 1, copied from getlState, may be chosen; any other state
                    // shows a toast and keeps the screen open.
                    if (filterDateList.get(position).getsAtPost() == 1) {
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        // The row is mapped back to the full VBusinessOwner by person id; if
                        // nothing matches, null is stored under the key.
                        b.putSerializable("new_move_ownerman", getSelectFromSort(filterDateList.get(position).getLinkId()));
                        intent.putExtras(b);
                        // The calling screen receives result code 1102 with the owner under
                        // "new_move_ownerman".
                        getActionController().setResult(1102, intent);
                        getActionController().finish();
                    } else {
                        MToast.showMessage("不能选择离职或未知状态人员!");
                    }
                }
            }
        });

        //根据输入框输入值的改变来过滤搜索
        editSearchLink.addTextChangedListener(new TextWatcher() {

            // Runs on every change, so filtering happens per keystroke against the whole source
            // list.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Replaces the shown data. A null or empty list only switches to the no-data layout; data is
     * still stored, but the rows, adapter and filtered list keep their previous values.
     */
    public void setData(List<VBusinessOwner> listData) {
        data = listData;
        if (listData != null && listData.size() > 0) {
            llData.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            sourceDateList = filledDataByList(listData);
            // Sorting here means the filtered lists, which are built by walking this list, start
            // in letter order; filterData still sorts them again.
            Collections.sort(sourceDateList, pinyinComparator);
            /** 初始时，new 全部的列表 **/
            filterDateList = sourceDateList;
            if (adapter == null) {
                adapter = new SortOwnerAdapter(getActionController(), sourceDateList);
            } else {
                adapter.updateListView(sourceDateList);
                adapter.notifyDataSetChanged();
            }
            lvLinkman.setAdapter(adapter);
        } else {
            llData.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledDataByList(List<VBusinessOwner> data) {
        // Copies each owner's name, department, id, leader flag, state and avatar into one
        // SortModel per record, in input order; a null or empty input gives an empty list.
        List<SortModel> mSortList = new ArrayList<SortModel>();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                SortModel sortModel = new SortModel();
                sortModel.setName(data.get(i).getsPersonName());
                sortModel.setPostJob(data.get(i).getsDepName());
                sortModel.setLinkId(data.get(i).getPersonId());
                sortModel.setIsDepLeader(data.get(i).getIsDepLeader());
                sortModel.setsAtPost(data.get(i).getlState());
                sortModel.setImageUrl(data.get(i).getSheadPic());
                // A null name is written back as "" on the VBusinessOwner and the SortModel.
                if (TextUtils.isEmpty(data.get(i).getsPersonName())) {
                    data.get(i).setsPersonName("");
                    sortModel.setName("");
                }
                //汉字转换成拼音
                String selling = characterParser.getSelling(data.get(i).getsPersonName());
                // The section letter is the first pinyin character in upper case, e.g. a pinyin of
                // "zhangsan" gives "Z"; an empty pinyin gives "#".
                String sortString = TextUtils.isEmpty(selling) ? "#" : selling.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                mSortList.add(sortModel);
            }
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // Nothing happens until setData has stored data.
        if (data != null) {
            filterDateList = new ArrayList<>();

            if (TextUtils.isEmpty(filterStr)) {
                // With empty text the shown list is the source list itself, so the sort below
                // sorts the source list in place.
                filterDateList = sourceDateList;
            } else {
                filterDateList.clear();
                for (SortModel sortModel : sourceDateList) {
                    String name = sortModel.getName();
                    // A row matches when the typed text occurs anywhere in the name or starts its
                    // pinyin; e.g. "zh" matches a name whose pinyin is "zhangsan". Both tests are
                    // case-sensitive.
                    if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                        filterDateList.add(sortModel);
                    }
                }
            }

            // 根据a-z进行排序
            Collections.sort(filterDateList, pinyinComparator);
            // The adapter gets the new list, and filterDateList now holds the same rows the click
            // listener indexes.
            adapter.updateListView(filterDateList);
        }
    }

    /**
     * 通过LinkId 获取对应的人员对象
     */
    private VBusinessOwner getSelectFromSort(long selectLinkId) {
        // Linear search by person id that returns the first matching record, or null when data is
        // null or nothing matches.
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (selectLinkId == data.get(i).getPersonId()) {
                    return data.get(i);
                }
            }
        }
        return null;
    }
}
