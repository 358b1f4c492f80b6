/*
 * Lets the user build a list of invitees and return it to the calling activity as comma-joined
 * name and code strings. Entries come from three places: the NAME and CODE extras of the starting
 * intent, a horizontal grid of frequent contacts built when mainHandler receives message 2009, and
 * a text box whose every change runs BzSysFrame.getPerson, reorders the hits by where the typed
 * text appears, and shows them through a GET_ALLPEOPLE message. Each add path checks the current
 * list by name and code and refuses the user's own code. curList is the shared model behind the
 * added-people grid, the save handler and each delete button.
 */
package com.nd.erp.schedule.view.tm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.android.common.BaseActivity;
import com.nd.erp.schedule.R;
import com.nd.erp.schedule.common.NetStatusChangeReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.erp.android.bz.BzSysFrame;
import nd.erp.android.control.NDButton;
import nd.erp.android.entity.EnOftenPerson;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.BaseHelper;

/**
 * 添加人员界面activity
 * 右键搜索,如果不存在给出提示
 * 查看已添加人员
 * 删除人员
 */
public class SelectPeople extends BaseActivity {

    /**
     * Set in onBaseCreate before bindData creates SelectPeopleAdaptor, whose getView inflates
     * every added-person cell with it.
     */
    private LayoutInflater inflater;

    private TextView txtEmpty;
    protected RelativeLayout lytNetStatus;
    private NetStatusChangeReceiver netReceiver;
    private NDButton save;//确定按钮
    private NDButton cancel;//取消按钮
    private Button addPeople;//添加按钮

    private GridView grid;
    private GridView curInvite;//已添加人员列表
    private TextView txtCurEmpty;
    private LinearLayout addOftenLyt;//常用人员布局
    private LinearLayout addCurLyt;// 当前人员布局
    private ListView dropdowntext;//输入框下拉列表
    private EditText otherinvite;//添加框

    private LinearLayout droplyt;//添加框下拉列表
    private ProgressBar progressBar;
    /**
     * Static and assigned in onBaseCreate; hideKeyBoard uses it from the scroll and dropdown click
     * listeners.
     */
    public static InputMethodManager imm;
    /**
     * Key used both to read the incoming codes in bindData and to return the joined codes in
     * save_onClick.
     */
    private static final String CODE = "CODE";
    /**
     * Key used both to read the incoming names in bindData and to return the joined names in
     * save_onClick.
     */
    private static final String NAME = "NAME";
    /**
     * Message id sent by the text watcher once listData holds a sorted search result, so
     * mainHandler rebuilds the dropdown.
     */
    public static final int GET_ALLPEOPLE = 1448;
    
    // 要返回的人名和code
    private String codes = "";//已添加人员id集合
    private String names = "";//已添加人员name集合

    // 常用岗位人员列表
    private List<EnOftenPerson> oftenPersons;
    /**
     * Latest search result from BzSysFrame.getPerson; replaced on every new search and read by the
     * dropdown adapter and checkSearchExist.
     */
    private List<Map<String, String>> listData;
    /**
     * Trimmed lower-case text of the last search; the comparators look this field up, so it is
     * assigned before getReorderingList sorts.
     */
    private String inputString = "";
    /**
     * "text" value of the row checkSearchExist last matched, parsed by the add button when the
     * typed text has no "(".
     */
    String mostMatch = "";
    // 常用人员item列表
    ArrayList<HashMap<String, Object>> lstImageItem;
    // 已添加人员列表
    ArrayList<HashMap<String, Object>> curList;

    BaseAdapter curAdapter;
    SimpleAdapter saImageItems;

    /**
     * Mirrors whether droplyt is visible, so onKeyUp knows when a back press should only close the
     * dropdown.
     */
    boolean isShow = false;
    /**
     * One-shot flag set just before the code itself calls setText, so the text watcher swallows
     * that single change instead of searching.
     */
    boolean isClick = false;
    boolean isEditing = false;


    /*
     * 常用人员点击事件
     * 避免添加重复人员,不可添加自己
     */
    private AdapterView.OnItemClickListener often_onClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each often-contact map carries "ItemText" (name) and "UserId" (code), the same keys
            // curList uses.
            HashMap<String, Object> map = (HashMap<String, Object>) saImageItems.getItem(position);
            String itemName = (String) map.get("ItemText");
            String itemCode = (String) map.get("UserId");

            // checkExist matches on name or code alone, so a second person with the same name but
            // another code is also refused.
            if (checkExist(itemName, itemCode)) {

                Toast.makeText(SelectPeople.this, "用户已邀请", Toast.LENGTH_SHORT).show();
                return;
            }
            //不可添加本人
            if (itemCode.equals(ErpUserConfig.getInstance().getUserCode())) {
                Toast.makeText(SelectPeople.this, "不能邀请自己", Toast.LENGTH_SHORT).show();
                return;
            }

            // Hides the empty-list hint because curList is about to hold at least one entry.
            txtCurEmpty.setVisibility(View.GONE);//隐藏无数据文字提示界面
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ItemImage", R.drawable.erp_library_default_photo);// 默认头像
            item.put("ItemText", itemName);//名字
            item.put("UserId", itemCode);//用户id
            curList.add(item);
            // Refreshes the added-people grid; without it the new entry would not appear until the
            // next redraw.
            curAdapter.notifyDataSetChanged();

        }
    };
    private TextWatcher txtEdit_onChanged = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Consumes the flag, so only the one change caused by setText is skipped.
            if (isClick) {
                isClick = false;
                return;
            }

            // 下拉列表隐藏
            if (TextUtils.isEmpty(s)) {
                droplyt.setVisibility(View.GONE);
                isShow = false;
                // Clearing inputString makes sure the next non-empty text always differs from it
                // and starts a fresh search.
                inputString = "";
                return;
            }
            // Compares the trimmed raw text with the stored lower-case value; only a difference
            // starts a search.
            if (!s.toString().trim().equals(inputString)) {
                progressBar.setVisibility(View.VISIBLE);
                inputString = s.toString().trim().toLowerCase();
                // The lookup runs right here on the UI thread, and the sort below reorders the
                // list in place before the handler shows it.
                listData = BzSysFrame.getPerson(inputString);

                listData = getReorderingList(listData, inputString);

                // The dropdown is rebuilt when the handler processes this message, after this
                // callback returns.
                mainHandler.sendEmptyMessage(GET_ALLPEOPLE);

            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /*
     * 按下返回键,下拉列表会消失
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the dropdown is open, a back key release closes it and returns false instead of
        // handing the event to the superclass.
        if (isShow && keyCode == KeyEvent.KEYCODE_BACK) {
            droplyt.setVisibility(View.GONE);

            isShow = false;

            return false;
        }

        return super.onKeyUp(keyCode, event);
    }


    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any change in the dropdown's scroll state hides the soft keyboard so more rows are
            // visible.
            hideKeyBoard();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard() {
        // Uses the focused view's window token, so it needs a view to have focus when called.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /*
     * 搜索框列表
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Set before setText below, so filling the box from the chosen row does not start a
            // new search and reopen the dropdown.
            isClick = true;
            hideKeyBoard();
            ListAdapter adapter = dropdowntext.getAdapter();
            Map<String, String> map = (Map<String, String>) adapter.getItem(position);
            String strText = map.get("text");
            // The row's "text" value is what the add button later parses as a name followed by a
            // code in parentheses.
            otherinvite.setText(strText);
            droplyt.setVisibility(View.GONE);
            isShow = false;

        }
    };

    /*
     * 类：AllNameComparator
     * 功能：排序
     */
    public class AllNameComparator implements Comparator<Map<String, String>> {

        @Override
        public int compare(Map<String, String> lhs, Map<String, String> rhs) {
            // Sorts by where inputString first occurs in the lower-cased personName: an earlier
            // position sorts first, a tie goes to the shorter name, and at equal length the
            // alphabetically larger name comes first.
            String p1 = lhs.get("personName").toLowerCase() ;
            String p2 = rhs.get("personName").toLowerCase();

            int indexOfLhs = p1.indexOf(inputString);
            int indexOfRhs = p2.indexOf(inputString);

            // 相同返回0
            if (p1.equals(p2)) return 0;

            // Equal names return 0 above; every other pair returns 1 or -1, so two distinct names
            // never compare as equal.
            if (indexOfLhs > indexOfRhs) {
                return 1;
            } else if (indexOfLhs == indexOfRhs) {
                if (p1.length() > p2.length()) {
                    return 1;
                } else if (p1.length() == p2.length() && p1.compareTo(p2) < 0) {
                    return 1;
                }
            }
            return -1;
        }
    }

    /*
     * 类：FirstNameComparator
     * 功能：按照首字母排序
     */
    public class FirstNameComparator implements Comparator<Map<String, String>> {

        /**
         * Same ordering as AllNameComparator, applied to the "sPersonPY" field; for input "zs",
         * "zsan" (index 0) sorts before "lzs" (index 1), and "zs" before "zsab" because it is
         * shorter.
         */
        @Override
        public int compare(Map<String, String> lhs, Map<String, String> rhs) {
            String p1 = lhs.get("sPersonPY");
            // A row without "sPersonPY" is compared as an empty string.
            if (null == p1) {
                p1 = "";
            }
            p1 = p1.toLowerCase();
            String p2 = rhs.get("sPersonPY");
            if (null == p2) {
                p2 = "";
            }
            p2 = p2.toLowerCase();
            int indexOfLhs = p1.indexOf(inputString);
            int indexOfRhs = p2.indexOf(inputString);
            // 相同返回0
            if (p1.equals(p2)) return 0;
            if (indexOfLhs > indexOfRhs) {
                return 1;
            } else if (indexOfLhs == indexOfRhs) {
                if (p1.length() > p2.length()) {
                    return 1;
                } else if (p1.length() == p2.length() && p1.compareTo(p2) < 0) {
                    return 1;
                }
            }
            return -1;
        }
    }

    /**
     * Same ordering applied to "personCode"; for input "12", code "1203" (index 0) sorts before
     * "3120" (index 1).
     */
    public class NumberComparator implements Comparator<Map<String, String>> {

        @Override
        public int compare(Map<String, String> lhs, Map<String, String> rhs) {
            String p1 = lhs.get("personCode");
            String p2 = rhs.get("personCode");
            int indexOfLhs = p1.indexOf(inputString);
            int indexOfRhs = p2.indexOf(inputString);
            // 相同返回0
            if (p1.equals(p2)) return 0;
            if (indexOfLhs > indexOfRhs) {
                return 1;
            } else if (indexOfLhs == indexOfRhs) {
                if (p1.length() > p2.length()) {
                    return 1;
                } else if (p1.length() == p2.length() && p1.compareTo(p2) < 0) {
                    return 1;
                }
            }
            return -1;
        }
    }

    /**
     * Chooses a comparator from the shape of the input: all digits sorts by code, all a–z by the
     * "sPersonPY" field, all characters in the CJK ideograph range by name; mixed input such as
     * "zs1" leaves the list in server order.
     */
    private List<Map<String, String>> getReorderingList(List<Map<String, String>> listData, String inputString) {
        String regNumber = "^[0-9]*$";//数字
        String regFirstName = "^[a-z]*$";// 字母
        String regAllName = "^[\u4e00-\u9fa5]*$";// 中文
        Pattern patternNumber = Pattern.compile(regNumber);
        Pattern patternFirtName = Pattern.compile(regFirstName);
        Pattern patternAllName = Pattern.compile(regAllName);
        Matcher mNumber = patternNumber.matcher(inputString);
        Matcher mFirstName = patternFirtName.matcher(inputString);
        Matcher mAllName = patternAllName.matcher(inputString);

        // The input is already lower-cased by the caller, so uppercase letters never reach the a–z
        // test.
        if (listData.size() > 0 && !inputString.trim().equals("")) {
            if (mNumber.find()) {
                Collections.sort(listData, new NumberComparator());
            } else if (mFirstName.find()) {
                Collections.sort(listData, new FirstNameComparator());
            } else if (mAllName.find()) {
                Collections.sort(listData, new AllNameComparator());
            } else {
                return listData;
            }
        }
        return listData;
    }

    private View.OnClickListener addPeople_OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The text must be empty, or match a row of the latest search, before anything is
            // parsed.
            String tempinvite = otherinvite.getText().toString().trim();
            if (TextUtils.isEmpty(tempinvite)) {
                Toast.makeText(SelectPeople.this, "请输入姓名或工号", Toast.LENGTH_SHORT).show();
                return;
            }

            //获取工号
            String temp = "";
            // Besides the check, checkSearchExist stores the matched row's "text" in mostMatch for
            // the branch below.
            if (!checkSearchExist(tempinvite)) {
                Toast.makeText(SelectPeople.this, "用户不存在，请重新输入", Toast.LENGTH_SHORT).show();
                return;
            }
            // Splits "Name(Code)" at the first "(": for "Zhang(12345)" the index is 5, giving name
            // "Zhang" and code "12345", with the last character dropped as the closing
            // parenthesis.
            if(tempinvite.contains("(")) {
                int index = tempinvite.indexOf("(");
                int length = tempinvite.length();
                String input = tempinvite;
                tempinvite = "";
                try{

                    tempinvite = input.substring(0, index);
                    temp = input.substring(index+1, length -1);
                }catch (StringIndexOutOfBoundsException exception){
                    Log.e("SelectPeople","tempinvite index out ouf bounds");
                    exception.printStackTrace();
                }

            } else {
                // Typed text without "(" matched a "personName" or "text" value, so name and code
                // come from mostMatch instead; a mostMatch without "(" gives index -1 and lands in
                // the catch with both left empty.
                int index = mostMatch.indexOf("(");
                tempinvite = "";
                try{

                    tempinvite = mostMatch.substring(0, index);
                    temp = mostMatch.substring(index+1, mostMatch.length() -1);
                }catch (StringIndexOutOfBoundsException exception){
                    Log.e("SelectPeople","mostMatch index out ouf bounds");
                    exception.printStackTrace();
                }
            }

            // Rejects the entry if the parsed code is the current user's code.
            if (temp.equals(ErpUserConfig.getInstance().getUserCode())) {
                Toast.makeText(SelectPeople.this, "不能邀请自己", Toast.LENGTH_SHORT).show();
                return;
            }

            // Checked after the self test, so the self message wins when both apply.
            if (checkExist(tempinvite, temp)) {
                Toast.makeText(SelectPeople.this, "用户已邀请", Toast.LENGTH_SHORT).show();
                return;
            }

            // Builds the same map shape as the often-contact click, so save and delete treat both
            // sources alike.
            txtCurEmpty.setVisibility(View.GONE);
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ItemImage", R.drawable.erp_library_default_photo);
            item.put("ItemText", tempinvite );
            item.put("UserId", temp);
            curList.add(item);
            curAdapter.notifyDataSetChanged();
            // Set just before setText("") so it does not trigger a search.
            isClick = true;
            otherinvite.setText("");
            droplyt.setVisibility(View.GONE);
            isShow = false;

        }
    };

    private boolean checkExist(String tempinvite, String temp) {
        for (HashMap<String, Object> map : curList) {
            if (map.get("ItemText").equals(tempinvite)) return true;
            if (map.get("UserId").equals(temp)) return true;
        }
        return false;
    }

    private boolean checkSearchExist(String tempinvite) {
        int size = listData.size();
        for (int i = 0; i < size; ++i) {
            String text = listData.get(i).get("text");
            String name = listData.get(i).get("personName");
            if (text.equals(tempinvite) || name.equals(tempinvite)) {
                mostMatch = text;//用于姓名加括号工号形式时查询找到工号
                return true;
            }
        }
        return false;
    }

    private View.OnClickListener save_onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //已添加名字和工号置为初始化状态
            names = codes = "";

            //遍历已添加人员列表添加至名字和code
            if (curList.size() != 0) {
                // For entries A/001 and B/002 this yields names "A,B" and codes "001,002" after
                // the trailing commas are cut.
                for (HashMap<String, Object> map : curList) {
                    names += map.get("ItemText") + ",";
                    codes += map.get("UserId") + ",";
                }
                if (names.length() > 0) // 处理最后的逗号
                    names = names.substring(0, names.length() - 1);
                if (codes.length() > 0) // 处理最后的逗号
                    codes = codes.substring(0, codes.length() - 1);
            }

            //返回结果
            Intent intent = new Intent();
            intent.putExtra(NAME, names);
            intent.putExtra(CODE, codes);
            // An empty curList still returns RESULT_OK with two empty strings.
            setResult(RESULT_OK, intent);
            finish();
        }
    };
    private View.OnClickListener cancel_onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // No extras are attached, so the caller keeps whatever it had.
            setResult(RESULT_CANCELED);
            finish();
        }
    };
    private final Handler mainHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Expects a Serializable list of EnOftenPerson under the key "data"; each person
                // except the current user becomes a grid cell.
                case 2009:
                    Bundle data = msg.getData();
                    oftenPersons = (List<EnOftenPerson>) data.getSerializable("data");
                    // The loop appends to lstImageItem, which bindData creates empty before the
                    // request is made.
                    int totalPeople = oftenPersons.size();
                    for (int i = 0; i < totalPeople; i++) {
                        EnOftenPerson ePerson = oftenPersons.get(i);
                        //常用人员中排除自己
                        if(!ErpUserConfig.getInstance().getUserCode().equals(ePerson.getsPersonCode())) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("ItemImage", R.drawable.erp_library_default_photo);// 默认头像
                            map.put("ItemText", ePerson.getsPersonName());// 人名
                            map.put("UserId", ePerson.getsPersonCode());
                            lstImageItem.add(map);
                        }
                    }

                    saImageItems = new SimpleAdapter(SelectPeople.this, lstImageItem, R.layout.erp_tm_item_people,
                            new String[]{"ItemImage", "ItemText"}, new int[]{R.id.ItemImage, R.id.ItemText});
                    grid.setAdapter(saImageItems);

                    // Every column is 55 dp wide plus 10 px spacing; for a 110 px column and 4
                    // people the grid is (110 + 10) * 4 = 480 px wide.
                    int size = (int) BaseHelper.dip2px(SelectPeople.this, 55);
                    int length = lstImageItem.size();
                    int spac = 10;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((size + 10 ) * length,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    grid.setLayoutParams(params);
                    grid.setColumnWidth(size);// 设置列表项宽
                    grid.setHorizontalSpacing(spac);// 设置列表项水平间距
                    grid.setStretchMode(GridView.NO_STRETCH);
                    // One column per person keeps all frequent contacts in a single row.
                    grid.setNumColumns(length);// 设置列数量=列表集合数
                    grid.setOnItemClickListener(often_onClick);
                    // The grid object comes from bindData and is attached to its container only
                    // here, once data has arrived.
                    addOftenLyt.addView(grid);

                    if (lstImageItem == null || lstImageItem.size() <= 0) {
                        txtEmpty.setVisibility(View.VISIBLE);
                    } else {
                        txtEmpty.setVisibility(View.GONE);
                    }

                    break;

                case GET_ALLPEOPLE:

                    // Binds the "text" and "depName" keys of each result to the two text views of
                    // a dropdown row.
                    SimpleAdapter adapter = new SimpleAdapter(SelectPeople.this, listData, R.layout.erp_library_item_select_person, new String[]{
                            "text", "depName"
                    }, new int[]{R.id.selectperson_text, R.id.selectperson_peoDep});
                    dropdowntext.setAdapter(adapter);
                    progressBar.setVisibility(View.INVISIBLE);
                    droplyt.setVisibility(View.VISIBLE);
                    isShow = true;
                    // The dropdown is shown and then hidden again when the search returned
                    // nothing.
                    if (null == listData || listData.size() <= 0) {
                        droplyt.setVisibility(View.GONE);
                        isShow = false;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // imm and inflater are set first because findUIControls and bindData hook up listeners and
        // the adapter that use them.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        setContentView(R.layout.erp_tm_activity_select_people_main);
        inflater = LayoutInflater.from(this);

        findUIControls();
        initUIControls();

    }

    protected void findUIControls() {
        lytNetStatus = (RelativeLayout) findViewById(R.id.lytNetStatus);
        txtEmpty = (TextView) findViewById(R.id.peoplegridempty);
        txtCurEmpty = (TextView) findViewById(R.id.curpeoplegridempty);
        addOftenLyt = (LinearLayout) findViewById(R.id.addOftenInviteLyt);
        addCurLyt = (LinearLayout) findViewById(R.id.addCurInviteLyt);
        droplyt = (LinearLayout) findViewById(R.id.dropdownlyt);
        // The dropdown starts hidden, and isShow is set to match.
        droplyt.setVisibility(View.GONE);
        isShow = false;
        dropdowntext = (ListView) findViewById(R.id.dropdowntext);
        dropdowntext.setOnScrollListener(scrollListener);
        dropdowntext.setOnItemClickListener(itemClickListener);
        otherinvite = (EditText) findViewById(R.id.addEvent_txtOtherInviter);
        // Each edit to the text box goes through txtEdit_onChanged, which drives the search and
        // the dropdown.
        otherinvite.addTextChangedListener(txtEdit_onChanged);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.INVISIBLE);
        addPeople = (Button) findViewById(R.id.addinvite);
        save = (NDButton) findViewById(R.id.todoAdd_btnSave);
        cancel = (NDButton) findViewById(R.id.todoAdd_btnCancel);

        // 设置确定， 取消按钮
        save.setIconResID(R.drawable.erp_tm_save_label);
        save.setTextColor(getResources().getColor(R.color.text_color_light));
        save.setGap(17);
        save.setTextSize(15);
        save.setText("确定");
        cancel.setIconResID(R.drawable.erp_library_cancel);
        cancel.setTextColor(getResources().getColor(R.color.text_color_light));
        cancel.setGap(17);
        cancel.setTextSize(15);
        cancel.setText("取消");
    }

    protected void initUIControls() {
        save.setOnClickListener(save_onClick);
        cancel.setOnClickListener(cancel_onClick);
        
        // The receiver gets the status bar view; onDestroy passes the same receiver to
        // unregisterReceiver.
        netReceiver = new NetStatusChangeReceiver(this, lytNetStatus);
        addPeople.setOnClickListener(addPeople_OnClickListener);
        // Runs after the views are found, because bindData adds both grids to layouts located in
        // findUIControls.
        bindData();

    }

    private void bindData() {
        // The often-contact grid and its list exist before the request below, so the 2009 case of
        // mainHandler has somewhere to put results.
        grid = new GridView(this);
        lstImageItem = new ArrayList<HashMap<String, Object>>();
        BzSysFrame.getOftenOuPerson(mainHandler);
        curList = new ArrayList<HashMap<String, Object>>();
        Intent intent = getIntent();
        // Either extra may be absent; fillAddedPeople runs only when a non-empty names string came
        // in.
        names = intent.getStringExtra(NAME);
        codes = intent.getStringExtra(CODE);

        if (names != null && !names.equals("")) {
            fillAddedPeople();
        }

        // Unlike the often grid, this one lets AUTO_FIT choose the column count from the width and
        // stretches the columns to fill it.
        curInvite = new GridView(this);
        curAdapter = new SelectPeopleAdaptor();
        curInvite.setAdapter(curAdapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int size = (int) BaseHelper.dip2px(this, 50);
        params.leftMargin = 10;
        params.rightMargin = 10;
        curInvite.setLayoutParams(params);
        curInvite.setColumnWidth(size);// 设置列表项宽
        curInvite.setHorizontalSpacing(10);// 设置列表项水平间距
        curInvite.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        curInvite.setNumColumns(GridView.AUTO_FIT);// 自动适配列数
        addCurLyt.addView(curInvite);

        // curList holds the prefilled people at this point, so the empty hint shows only when
        // nothing was passed in.
        if (curList == null || curList.size() <= 0) {
            txtCurEmpty.setVisibility(View.VISIBLE);
        } else {
            txtCurEmpty.setVisibility(View.GONE);
        }

    }

    /**
     * 填充已添加人名列表
     */
    private void fillAddedPeople() {

        // Names and codes are paired by index: "A,B" with "001,002" gives A/001 and B/002; the
        // loop count follows the names array.
        String[] tempName = names.split(",");
        String[] tempCode = codes.split(",");
        int length = tempName.length;
        for (int i = 0; i < length; ++i) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ItemImage", R.drawable.erp_library_default_photo);
            item.put("ItemText", tempName[i]);
            item.put("UserId", tempCode[i]);
            curList.add(item);
        }

    }

    /*
     * 类：SelectPeopleAdaptor
     * 功能：适配器
     */
    public class SelectPeopleAdaptor extends BaseAdapter {


        public int getCount() {

            // The adapter reads curList live, so notifyDataSetChanged is enough after any add or
            // delete.
            return curList.size();
        }

        public Object getItem(int position) {

            return curList.get(position);
        }

        public long getItemId(int position) {

            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final HashMap<String, Object> map = curList.get(position);

            // A fresh cell is inflated on every call, and each gets its own delete listener bound
            // to this position's map.
            View testView = inflater.inflate(R.layout.erp_tm_item_addpeople, null);

            ImageView itemImage = (ImageView) testView.findViewById(R.id.ItemImage);
            itemImage.setBackgroundResource((Integer) map.get("ItemImage"));
            TextView itemText = (TextView) testView.findViewById(R.id.ItemText);
            String person = (String) map.get("ItemText");
            itemText.setText(person);
            RelativeLayout deletePeople = (RelativeLayout) testView.findViewById(R.id.deletepeoplelyt);
            deletePeople.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // remove(Object) uses HashMap equality, so it drops the first entry with the
                    // same image, name and code.
                    curList.remove(map);
                    SelectPeopleAdaptor.this.notifyDataSetChanged();
                    // Shows the empty hint again once the last person is removed.
                    if (curList == null || curList.size() <= 0) {
                        txtCurEmpty.setVisibility(View.VISIBLE);
                    }

                }
            });
            return testView;
        }

    }

    protected void onDestroy() {
        // Unregisters the receiver created in initUIControls before the activity is torn down.
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }


}
