/*
 * An Android screen that lets the user pick one person, either from their attention list or from
 * the full personnel list, and returns that person's code and name to the calling activity.
 * onBaseCreate binds the views, then sets up two tabs that share one content view. It starts the
 * attention-list query, and later tab switches, typing or the search button start other queries.
 * Each query runs on NDApp.threadPool and hands its rows back through runOnUiThread to
 * setListAdapter, which rebuilds the list. The listeners and worker threads share listDataERP,
 * listData and inputString. Tapping a row parses the row's "text", saves the person and department
 * locally in the background, and finishes with RESULT_OK.
 */
package com.nd.erp.schedule.view.tm;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.erp.android.common.BaseActivity;
import com.erp.android.utils.HeadImageLoader;
import com.nd.erp.schedule.R;
import com.nd.erp.schedule.bz.BzAffair;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDApp;
import nd.erp.android.bz.BzDepartment;
import nd.erp.android.bz.BzPeople;
import nd.erp.android.bz.BzSysFrame;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.control.NDButton;
import nd.erp.android.entity.EnDepartment;
import nd.erp.android.entity.SyncPerson;
import nd.erp.sdk.util.ToastHelper;

/**
 * 关注人
 */
public class SelectAttention extends BaseActivity implements TabHost.TabContentFactory{
	private TabHost tabHost;	//标签
	private NDButton btnCancel;	//返回
	private ListView attentionList;	//关注列表
	private View searchbar;		//搜索栏
	private EditText searchTxt;	//搜索文本
	private TextView noticeTxt;	//提醒文字
	private Button btnSelectperson;	//查询人员按钮
	private Drawable clearIcon;	//清空搜索图标
    private List<Map<String, String>> listDataERP;	//关注列表
    private List<Map<String, String>> listData;	//所有人员列表
    /**
     * Holds the trimmed, lower-cased search text. The attention tab resets it to "", the text
     * watcher compares against it and queries with it, and the comparator classes look for it
     * inside names and codes.
     */
    private String inputString = "";
	
    protected void onBaseCreate(Bundle savedInstanceState)
    {
		setContentView(R.layout.erp_tm_activity_selectattention);
		// findControls must run first, because initControls uses the fields it fills.
		findControls();
		initControls();
    }

    /**
     * 创建tab内容
     */
	public View createTabContent(String tag) {
		// The tag becomes the title, shown next to the attention-tab icon.
		return buildTabSpecView(tag, R.drawable.erp_library_often_icon);
	}
	
	/**
     * 构建Tab标签视图
     * 
     * @param titleText
     *            标签文字
     * @param drawableRes
     *            左侧图标ID
     * @return
     */
    private ViewGroup buildTabSpecView(String titleText, int drawableRes) {
        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(
                R.layout.erp_library_tab_select, null);
        final TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(titleText);
        // The icon goes on the left side of the title; each 0 leaves that side without a drawable.
        title.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        return view;
    }
	
    private void findControls()
    {
    	tabHost = (TabHost) findViewById(R.id.attention_tabhost);
    	btnCancel = (NDButton) findViewById(R.id.attention_btnCancel);
    	attentionList = (ListView) findViewById(R.id.attention_list);
    	searchbar = findViewById(R.id.attention_searchbar);
    	searchTxt = (EditText) findViewById(R.id.attention_txtsearch);
    	noticeTxt = (TextView) findViewById(R.id.attention_norecord);
    	btnSelectperson = (Button) findViewById(R.id.attention_btnsearch);
      
        // 设置按钮
        btnCancel.setIconResID(R.drawable.erp_library_cancel);
        btnCancel.setTextColor(getResources().getColor(R.color.text_color_light));
        btnCancel.setGap(17f);
        btnCancel.setTextSize(15f);
        btnCancel.setText("返回");
    }
	
    private void initControls()
    {
    	 ViewGroup oftenView = buildTabSpecView("关注", R.drawable.erp_library_often_icon);
         ViewGroup allView = buildTabSpecView("所有", R.drawable.erp_library_all_icon);
         tabHost.setup();
         // Both tabs point at the same content view, so switching tabs only changes the data that
         // onTabChangeListener loads into attentionList.
         tabHost.addTab(tabHost.newTabSpec("often").setContent(R.id.attention_main)
                 .setIndicator(oftenView));
         tabHost.addTab(tabHost.newTabSpec("all").setContent(R.id.attention_main)
                 .setIndicator(allView));
         tabHost.setCurrentTab(1);
         tabHost.setCurrentTab(0);
         
         findViewById(R.id.fullscreen_loading_indicator).setVisibility(
                 View.VISIBLE);

         //查询关注人列表
         NDApp.threadPool.submit(new AsyncRunner(null) {
             @Override
             public void run() {
            	// Runs on a pool thread and may return null; views are only touched inside the
            	// runOnUiThread block below.
            	listDataERP = BzAffair.getAttentionUsers();
                SelectAttention.this.runOnUiThread(new Runnable() {
                  public void run() {
              	    findViewById(R.id.fullscreen_loading_indicator).setVisibility(
                            View.GONE);
              	    // A null result is replaced with an empty list, so later code such as
              	    // onTabChanged can call isEmpty on listDataERP without a null check.
              	    if(listDataERP == null)
              	    {
              	    	listDataERP = new ArrayList<Map<String,String>>();
              	    	noticeTxt.setVisibility(View.VISIBLE);
              	    }
              	    else
              	    {
              	    	noticeTxt.setVisibility(View.GONE);
              	    }
              	    setListAdapter(listDataERP);
                  }
                });
              }
          });
         
         tabHost.setOnTabChangedListener(onTabChangeListener);
         attentionList.setOnItemClickListener(selectList_onItemClick);
         searchTxt.addTextChangedListener(txtEdit_onChanged);
         btnCancel.setOnClickListener(btnCancel_onClick);
         btnSelectperson.setOnClickListener(btnSelectPerson);
    }
    
    /**
     * Returns origList as it is and ignores searchString, so rows appear in the order the query
     * produced them.
     */
    private List<Map<String, String>> getReorderingList(List<Map<String,String>> origList, String searchString) {
        return origList;
    }
    
    private void setListAdapter(List<Map<String,String>> listData)
    {  	
    	List<Map<String,String>> list = getReorderingList(listData,inputString);
	   	            // Each row map is expected to carry "text" and "depName" for the two text
	   	            // views, and "personCode" for the head picture.
	   	            SimpleAdapter adapter = new SimpleAdapter(SelectAttention.this,
	   	                list,
	   	                R.layout.erp_library_item_select_person,
	   	                new String[] {"text", "depName"},
	   	                new int[] {R.id.selectperson_text, R.id.selectperson_peoDep}
	   	            ) {
	   	                @Override
	   	                public View getView(int position, View convertView,
	   	                        ViewGroup parent) {
	   	                    // super.getView reuses convertView and binds the two text fields; only
	   	                    // the head picture is set here.
	   	                    View view = super.getView(position, convertView, parent);
	   	                    // Any exception while loading the head picture is swallowed, so the
	   	                    // row still shows its text with whatever image the view already had.
	   	                    try {
	   	                        final ImageView vHead = (ImageView)view.findViewById(R.id.selectperson_headPic);
	   	                        @SuppressWarnings("unchecked")
	   	                        final Map<String, String> item = (Map<String, String>)getItem(position);
	   	                        HeadImageLoader.displayHead(item.get("personCode"), R.drawable.erp_library_default_photo, vHead);
	   	                    }
	   	                    catch (Exception e) {
	   	                    }
	   	                    return view;
	   	                }
	   	            };
	   	            attentionList.setAdapter(adapter);
    }
    
    /**
     * 标签切换
     */
    private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener()
    {
		public void onTabChanged(String tabId) {
			// These ids match the tags given in newTabSpec in initControls.
			if(tabId.equals("often"))
			{
				// Only the full list is searchable, so the search bar is hidden on the attention
				// tab.
				searchbar.setVisibility(View.GONE);
				if(listDataERP == null)
				{
					listDataERP = new ArrayList<Map<String,String>>();
				}
				if(listDataERP.isEmpty())
				{
					noticeTxt.setVisibility(View.VISIBLE); //没有则显示NoRecord
				}
				// Clearing inputString here means the next visit to the "all" tab starts with an
				// empty filter.
				inputString = "";
			    setListAdapter(listDataERP);
			}else if(tabId.equals("all"))
			{	
				
				// inputString is already "" at this point, so the text watcher's equality check
				// returns early and only the query below runs.
				searchTxt.setText("");
				findViewById(R.id.fullscreen_loading_indicator).setVisibility(
                     View.VISIBLE);

				NDApp.threadPool.submit(new AsyncRunner(null) {
				   @Override
				   public void run() {
					   // An empty filter string requests all people.
					   listData = BzSysFrame.getPerson("");		
		                SelectAttention.this.runOnUiThread(new Runnable() {
		                public void run() {
		            	    setListAdapter(listData); 
		            	    searchbar.setVisibility(View.VISIBLE);
		            	    noticeTxt.setVisibility(View.GONE);
			          	    findViewById(R.id.fullscreen_loading_indicator).setVisibility(
			                         View.GONE);
		                }
		                });
		              }
		          });
			}
		}
    };
    
    /**
     * 关闭此页
     */
    private View.OnClickListener btnCancel_onClick = new View.OnClickListener()
    {
		public void onClick(View v) {
			SelectAttention.this.finish();
		}
    };
    
    private View.OnClickListener btnSelectPerson = new View.OnClickListener() {
		
		public void onClick(View v) {
			// Only a completely empty box is rejected; text made only of spaces is sent to the
			// server as it is.
			if(searchTxt.getText().toString().equals(""))
			{
				ToastHelper.displayToastShort(SelectAttention.this, "搜索的关键字不能为空");
			}else
			{
				findViewById(R.id.fullscreen_loading_indicator).setVisibility(
	                    View.VISIBLE);
				NDApp.threadPool.submit(new AsyncRunner(new HashMap<String, String>()){
					@Override
					public void run() {
						// A server-side search by the raw search-box text; its result replaces
						// listData for the "all" tab.
						listData = BzPeople.selectPersonByStr(searchTxt.getText().toString());
						SelectAttention.this.runOnUiThread(new Runnable() {
							public void run() {
								// With no results a toast is shown, but the adapter is still
								// rebuilt, so the old rows are cleared.
								if(listData.size() == 0)
								{
									ToastHelper.displayToastShort(SelectAttention.this, "对不起，服务器端查询不到结果");
								}
								setListAdapter(listData);
								findViewById(R.id.fullscreen_loading_indicator).setVisibility(
										View.GONE);
							}
						});
					}
				});
			}
		}
	};

    /**
     * 对选定员工进行操作
     */
    private AdapterView.OnItemClickListener selectList_onItemClick = new AdapterView.OnItemClickListener()
    {
        @SuppressWarnings("unchecked")
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The map comes from whichever list the adapter currently shows, either the attention
            // rows or the person rows.
            final Map<String, String> item = (Map<String, String>)parent.getAdapter().getItem(position);
            String text = item.get("text");
            // 去掉末尾字符
            if (text.length() > 0) {
                // The text is expected to look like name(code). For example, "abc(123)" loses its
                // last character and becomes "abc(123".
                text = text.substring(0, text.length()-1);
            }
            // 获取ID和名称
            String[] str = text.split("\\(");
            // The local save runs in the background while the activity finishes straight away; the
            // result is not waited for.
            NDApp.threadPool.submit(new AsyncRunner(new HashMap<String, String>()){
                @Override
                public void run() {

                    //保存人员
                    if(item.get("depCode") != null)
                    {
                        SyncPerson person = new SyncPerson();
                        person.setsDepCode(item.get("depCode"));
                        person.setsPersonCode(item.get("personCode"));
                        person.setsPersonName(item.get("personName"));
                        person.setsPersonPY(item.get("sPersonPY"));
                        BzPeople.checkAndInsertIntoPerson(person);

                        // The department is inserted only when it is not already stored, so
                        // picking several people from one department adds it once.
                        if(!BzDepartment.isDeptExist(item.get("depCode"))){
                            EnDepartment end = new EnDepartment();
                            end.setsDepName(item.get("depName"));
                            end.setlDepGrade(item.get("lDepGrade"));
                            end.setsDepCode(item.get("depCode"));
                            end.setsFDepCode(item.get("sFDepCode"));

                            BzDepartment.insertDept(end);
                        }
                    }
                }
            });
            // The returned code and name come from the parsed "text", not from the map's
            // personCode and personName entries.
            Intent intent = new Intent();
            intent.putExtra("personCode", str[1]);
            intent.putExtra("personName", str[0]);
            SelectAttention.this.setResult(RESULT_OK, intent);
            SelectAttention.this.finish();
        }
    };
    
    /**
     * 搜索输入文字监听器
     */
    private TextWatcher txtEdit_onChanged = new TextWatcher() {
        // Records whether the clear icon is currently off, so the drawables change only when the
        // text moves between empty and non-empty.
        private boolean isnull = true;

        public void afterTextChanged(Editable s) {
            // 利用输入字符串动态加减搜索栏向右按钮显示
            if (TextUtils.isEmpty(s)) {
                if (!isnull) {
                    searchTxt.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                    isnull = true;
                }
            } else {
                if (isnull) {
                    searchTxt.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            clearIcon, null);
                    isnull = false;
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // 输入未变化时不重新查询
            if (s.toString().trim().equals(inputString)) {
                return;
            }
            // 按输入内容查询人员列表
            inputString = s.toString().trim().toLowerCase();
            findViewById(R.id.fullscreen_loading_indicator).setVisibility(
                    View.VISIBLE);

            // Every changed keystroke submits its own query, and whichever query finishes last
            // decides the rows shown.
            NDApp.threadPool.submit(new AsyncRunner(null) {
                @Override
                public void run() {
                    // Reads inputString when the task runs, not when it was submitted, so later
                    // typing can change which filter this query uses.
                    listData = BzSysFrame.getPerson(inputString);
                    SelectAttention.this.runOnUiThread(new Runnable() {
                      public void run() {
                          setListAdapter(listData);
                          findViewById(R.id.fullscreen_loading_indicator).setVisibility(
                                  View.GONE);
                      }
                    });
                }
            });
        }
    };
    
    /**
     * Orders rows by where inputString occurs in "sPersonPY": an earlier match comes first, then a
     * shorter name, then, at equal length, the larger string by compareTo. A row with no match has
     * indexOf -1 and sorts before every matching row. For example, with "zh", "zhang" (0) comes
     * before "lizh" (2).
     */
    public class FirstNameComparator implements Comparator<Map<String, String>> {
        public int compare(Map<String, String> left, Map<String, String> right) {
            String name0 = left.get("sPersonPY").toLowerCase();
            String name1 = right.get("sPersonPY").toLowerCase();
            int i = name0.indexOf(inputString);
            int j = name1.indexOf(inputString);
            if (name0.equals(name1)) {
                return 0;
            }
            return i <= j && (i != j || name0.length() <= name1.length()) && (i != j || name0.length() != name1.length() || name0.compareTo(name1) >= 0) ? -1 : 1;
        }
    }
    
    /**
     * Uses the same ordering as FirstNameComparator, but applied to the lower-cased "personName".
     */
    public class AllNameComparator implements Comparator<Map<String, String>> {
        public int compare(Map<String, String> left, Map<String, String> right) {
            String name0 = left.get("personName").toLowerCase();
            String name1 = right.get("personName").toLowerCase();
            int i = name0.indexOf(inputString);
            int j = name1.indexOf(inputString);
            if (name0.equals(name1)) {
                return 0;
            }
            return i <= j && (i != j || name0.length() <= name1.length()) && (i != j || name0.length() != name1.length() || name0.compareTo(name1) >= 0) ? -1 : 1;
        }
    }
    
    /**
     * Orders by where inputString occurs in "personCode", then by shorter code. When two codes
     * have the same length, the one with the smaller value after Integer.valueOf comes first, so
     * "105" comes before "120".
     */
    public class NumberComparator implements Comparator<Map<String, String>> {
        public int compare(Map<String, String> left, Map<String, String> right) {
            String name0 = left.get("personCode");
            String name1 = right.get("personCode");
            int i = name0.indexOf(inputString);
            int j = name1.indexOf(inputString);
            if (name0.equals(name1)) {
                return 0;
            }

            return i <= j && (i != j || name0.length() <= name1.length()) && (i != j || name0.length() != name1.length() || Integer.valueOf(name0) <= Integer.valueOf(name1)) ? -1 : 1;
        }
    }
}
