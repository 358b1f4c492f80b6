/*
 * Lets the user pick a place and returns it to the caller as the PLACE extra of the activity
 * result. onBaseCreate reads the current place and binds the views in findUIControls.
 * initUIControls then wires the listeners and calls bindData, which loads the user's frequent
 * places and the meeting rooms on a pool thread and sends GET_PLACE so mainHandler fills both
 * lists on the UI thread. Two tabs switch between the meeting-room list and a panel with typed
 * input and frequent places. Tapping any list row finishes at once, while the confirm button only
 * accepts typed text from the second tab.
 */
package com.nd.erp.schedule.view.tm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.android.common.BaseActivity;
import com.nd.erp.schedule.R;
import com.nd.erp.schedule.bz.BzAffair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nd.erp.android.app.NDApp;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.control.NDButton;
import nd.erp.sdk.ErpUserConfig;

/**
 * 选择地点
 */
public class SelectPlace extends BaseActivity {
	
	private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	
	/**
	 * Seeded from the incoming PLACE extra and shown in the edit box; a meeting-room tap
	 * overwrites it just before finishing.
	 */
	private String placename = "";

	public final static String PLACE = "place";
	/**
	 * Message code sent by the bindData worker once both lists are loaded; handled in mainHandler.
	 */
	public final static int GET_PLACE = 1635;
	/**
	 * Returned as the result code, instead of RESULT_OK, when the user clears the place, so
	 * callers must check for it separately.
	 */
	public final static int RESET_PLACE = 1127;

	private TextView txtEmpty;

	private NDButton okbtn, reset, cancel;
	/**
	 * The currently selected tab header; myTextViewOnClick swaps colors with it and ok_onClick
	 * compares it with txv_one to know which tab is open.
	 */
	public TextView preTextView;	
	protected TextView txv_one, txv_other;
	private ImageView tabFirstBottom, tabSecondBottom;
	private RelativeLayout placeother, placegrid;
	private EditText editplace;

	private ListView oftenlist;
	private ListView meetingRoomList;
	
	private List<String> often;
	private TextView oftenEmpty;

	// 装载数据的集合
	ArrayList<HashMap<String, Object>> lstImageItem;

	/**
	 * Created on the thread that constructs the activity, so messages from the pool worker are
	 * handled on the UI thread, where views may be touched.
	 */
	private Handler mainHandler = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case GET_PLACE:
				// The worker assigns often and lstImageItem before it sends GET_PLACE, so both are
				// complete here; MyAdp needs inflater, which onBaseCreate sets before bindData
				// runs.
				oftenlist.setAdapter(new MyAdp(often, inflater));
				if (often!=null&&often.size()>0)
					oftenEmpty.setVisibility(View.GONE);
				else
					oftenEmpty.setVisibility(View.VISIBLE);
				
				// Only the ItemText key is mapped onto the row; the ItemImage value stored by
				// bindData is not bound.
				SimpleAdapter simpAdapter = new SimpleAdapter(SelectPlace.this, lstImageItem, R.layout.erp_tm_item_place,
						new String[] { "ItemText" }, new int[] { R.id.ItemText });
				meetingRoomList.setAdapter(simpAdapter);
				if (lstImageItem!=null&&lstImageItem.size()>0)
					txtEmpty.setVisibility(View.GONE);
				else
					txtEmpty.setVisibility(View.VISIBLE);

				break;

			default:
				break;
			}
		}
	};
	LayoutInflater inflater;

	protected void findUIControls() {

		txv_other = (TextView) findViewById(R.id.place_other);
		txv_one = (TextView) findViewById(R.id.place_one);
		// txv_other starts gray because txv_one is the tab selected at start, which matches
		// preTextView in initUIControls.
		txv_other.setTextColor(getResources().getColor(
				R.color.color_hint_gray));

		tabFirstBottom = (ImageView) findViewById(R.id.tab_first_bottom);
		tabSecondBottom = (ImageView) findViewById(R.id.tab_second_bottom);

		placeother = (RelativeLayout) findViewById(R.id.placeother);
		placegrid = (RelativeLayout) findViewById(R.id.placegrid);
		meetingRoomList = (ListView) findViewById(R.id.placelistview);

		okbtn = (NDButton) findViewById(R.id.todoAdd_btnOK);
		reset = (NDButton) findViewById(R.id.todoAdd_btnReset);
		cancel = (NDButton) findViewById(R.id.todoAdd_btnCancel);

		editplace = (EditText) findViewById(R.id.selectperson_edit);

		oftenlist = (ListView) findViewById(R.id.selectplace_list);
		oftenEmpty=(TextView) findViewById(R.id.placeempty);
		
		txtEmpty=(TextView) findViewById(R.id.gridempty);

		cancel.setIconResID(R.drawable.erp_library_cancel);
		cancel.setTextColor(getResources().getColor(R.color.text_color_light));
		cancel.setGap(17);
		cancel.setTextSize(15);
		cancel.setText("取消");

		reset.setIconResID(R.drawable.erp_tm_save_label);
		reset.setTextColor(getResources().getColor(R.color.text_color_light));
		reset.setGap(17);
		reset.setTextSize(15);
		reset.setText("清空");

		okbtn.setIconResID(R.drawable.erp_tm_save_label);
		okbtn.setTextColor(getResources().getColor(R.color.text_color_light));

		okbtn.setGap(17);
		okbtn.setTextSize(15);
		okbtn.setText("确认");
	}

	/**
	 * Must run after findUIControls because it uses every view field; the tab tags set here are
	 * parsed as integers by myTextViewOnClick.
	 */
	protected void initUIControls() {
		
		meetingRoomList.setOnItemClickListener(place_itemclick);

		oftenlist.setOnItemClickListener(oftenlist_onItem);

		okbtn.setOnClickListener(ok_onClick);
		reset.setOnClickListener(reset_onClick);
		cancel.setOnClickListener(cancel_onClick);
		editplace.setText(placename);

		txv_one.setOnClickListener(myTextViewOnClick);
		txv_one.setTag("0");
		txv_other.setOnClickListener(myTextViewOnClick);
		txv_other.setTag("1");
		preTextView = txv_one;
		bindData();
	}

	private void bindData() {

		NDApp.threadPool.submit(new AsyncRunner(null) {
			@Override
			public void run() {

				String empCode = ErpUserConfig.getInstance().getUserCode();
				// A null result is tolerated: the handler then shows the empty view and MyAdp
				// reports zero rows.
				often = BzAffair.getOftenPlace(empCode);

				// A fresh list is built on each run and handed to the UI thread through the
				// message, instead of changing a list an adapter already holds.
				lstImageItem = new ArrayList<HashMap<String, Object>>();
				for (String place : BzAffair.getMeetingRoom()) {

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ItemImage", R.drawable.erp_tm_place_nophoto);// 加入图片
					map.put("ItemText", place);
					lstImageItem.add(map);
				}
				// 数据加载完成后通知界面刷新
				mainHandler.sendEmptyMessage(GET_PLACE);

			}
		});

	}

	protected View.OnClickListener myTextViewOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Tapping the tab that is already selected does nothing, so the colors are not swapped
			// twice.
			if (preTextView.getId() == v.getId()) {
				return;
			}
			TextView textView = (TextView) v;
			// The tapped header takes the previous header's active colors before the previous one
			// is grayed, so the highlight moves without naming a color.
			textView.setTextColor(preTextView.getTextColors());
			preTextView.setTextColor(getResources().getColor(
					R.color.color_hint_gray));
			preTextView = textView;

			// Tag "1" (txv_other) shows the typed and frequent panel and the second underline; tag
			// "0" (txv_one) shows the meeting-room list and the first underline.
			int page = Integer.valueOf(textView.getTag().toString());
			if (page == 1) {
				placeother.setVisibility(View.VISIBLE);
				placegrid.setVisibility(View.INVISIBLE);

				tabFirstBottom.setVisibility(View.INVISIBLE);
				tabSecondBottom.setVisibility(View.VISIBLE);
			} else {
				placeother.setVisibility(View.INVISIBLE);
				placegrid.setVisibility(View.VISIBLE);

				tabFirstBottom.setVisibility(View.VISIBLE);
				tabSecondBottom.setVisibility(View.INVISIBLE);
			}
		}
	};

	private View.OnClickListener ok_onClick = new View.OnClickListener() {
		public void onClick(View v) {

			String eindex = editplace.getText().toString();
			// Empty text is rejected first; otherwise typed text is returned only while the second
			// tab is open, and text left in the box while the room list shows gets a prompt
			// instead.
			if (TextUtils.isEmpty(eindex)) {
				Toast.makeText(SelectPlace.this, "请选择或输入一个地址", Toast.LENGTH_SHORT).show();
			} else {
				if (preTextView == txv_one){
					Toast.makeText(SelectPlace.this, "请选择一个地址", Toast.LENGTH_SHORT).show();
				}else{

					Intent intent = new Intent();
					intent.putExtra(PLACE, eindex);
					setResult(RESULT_OK, intent);
					finish();
				}
				
			}

		}

	};

	private View.OnClickListener reset_onClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Finishes with RESET_PLACE as the result code and no data Intent.
			setResult(RESET_PLACE);
			finish();
		}
	};

	private View.OnClickListener cancel_onClick = new View.OnClickListener() {
		public void onClick(View v) {
			setResult(RESULT_CANCELED);
			finish();
		}
	};

	private AdapterView.OnItemClickListener oftenlist_onItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// position indexes often directly, the same list MyAdp was built from in the GET_PLACE
			// handler, so rows and entries line up.
			String name = often.get(position);
			Intent intnt = new Intent();
			intnt.putExtra(PLACE, name);
			setResult(RESULT_OK, intnt);
			finish();

		}
	};


	private AdapterView.OnItemClickListener place_itemclick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Reads the name back from the row's ItemText view instead of lstImageItem and trims
			// surrounding whitespace.
			TextView textView = (TextView) view.findViewById(R.id.ItemText);
			placename = textView.getText().toString().trim();
			
			Intent intent = new Intent();
			intent.putExtra(PLACE, placename);
			setResult(RESULT_OK, intent);

			finish();
		}
	};

	/**
	 * Adapter over a list of place strings; each row shows one string in tv_often_place.
	 */
	public class MyAdp extends BaseAdapter {

		List<String> oftenDate;

		private LayoutInflater inflater;

		public MyAdp(List<String> oftenDate, LayoutInflater inflater) {

			this.oftenDate = oftenDate;

			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the adapter works before data arrives or when
			// there is none.
			return oftenDate == null ? 0 : oftenDate.size();
		}

		@Override
		public Object getItem(int position) {

			return oftenDate.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.erp_tm_item_oftenplace, null);

			TextView tv_place = (TextView) view
					.findViewById(R.id.tv_often_place);
			tv_place.setText(oftenDate.get(position));

			return view;
		}
	}

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		// inflater has to be set before initUIControls starts bindData, because the GET_PLACE
		// handler passes it to MyAdp.
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.erp_tm_activity_select_place_main);
		
		// Null when the caller sends no PLACE extra; initUIControls puts it into the edit box
		// either way.
		placename=getIntent().getStringExtra(PLACE);

		findUIControls();
		initUIControls();
	}
}
