/*
 * Shows a checkable list of subordinates and sends the changes to the server as additions and
 * removals. The constructor and addList pass entries to addOftenlist, which copies every entry
 * with flag 1 into both the working set and the baseline set, then sorts so checked rows come
 * first. Toggling a row's checkbox updates that entry's flag and the working set, sorts again and
 * refreshes the count button label. submitChange compares the two sets and sends the difference on
 * a pool thread, and reset copies the baseline back into the working set.
 */
package com.nd.erp.todo.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.android.utils.HeadImageLoader;
import com.nd.erp.todo.R;
import com.nd.erp.todo.common.CloudBizJSONRequest;
import com.nd.erp.todo.common.SysContext;
import com.nd.erp.todo.entity.EnSubordinate;
import com.nd.erp.todo.entity.EnSubordinateOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nd.erp.android.app.NDApp;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.ToastHelper;

public class AllSubordinateAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

	private Context context;
	private List<EnSubordinate> list;	
	
	/**
	 * Bound to the main looper, so the success callback in submitChange runs on the UI thread and
	 * not on the pool thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Working set of checked entries, changed by checkbox toggles and by reset; its size is the
	 * number shown on the count button.
	 */
	private final List<EnSubordinate> oftenlist = new ArrayList<EnSubordinate>(); 
	/**
	 * Baseline of entries that were flagged when loaded; only addOftenlist adds to it.
	 * submitChange diffs against it and reset restores from it.
	 */
	private final List<EnSubordinate> oldoftenlist = new ArrayList<EnSubordinate>(); 
	private Button mCountButton; 
	/**
	 * Starts true and takes the result of each submit request; while it is false, addOftenlist
	 * neither records flagged entries nor sorts.
	 */
	private boolean mOperationResult = true;
	
	public AllSubordinateAdapter(Context context, List<EnSubordinate> list) {
		super();
		this.context = context;
		// The caller's list is kept by reference, so sort() reorders that same list in place.
		this.list = list;
		addOftenlist(list);
	}
	
	
	@SuppressWarnings("unchecked")
	private void sort() {
		// checked entries (flag == 1) go first
		Collections.sort(list, new Comparator<EnSubordinate>() {
			@Override
			public int compare(EnSubordinate object1, EnSubordinate object2) {
				 // Returns 0 when both entries are checked or both are unchecked, so neither moves
				 // ahead of the other.
				 boolean ret = (object2.getFlag()==1 && object1.getFlag() ==1) || (object2.getFlag()!=1 && object1.getFlag() !=1);
				 if(ret) {
					 return 0;
				 }
				 // A positive result puts object2 first, so whichever entry has flag 1 sorts
				 // ahead.
				 return object2.getFlag()==1?1:-1;
			}
		});
		
		notifyDataSetChanged();
	}	
	
	
	public void addList(List<EnSubordinate> list) {
		this.list.addAll(list);
		// Only the newly added batch is scanned, so entries already recorded are not added to the
		// sets again.
		addOftenlist(list);
	}	
	
	public void addOftenlist(List<EnSubordinate> list){
		if(mOperationResult){
			for (EnSubordinate subordinate : list) {
				if(subordinate.getFlag() == 1){
					oftenlist.add(subordinate);	
					oldoftenlist.add(subordinate);
				}
			}
			sort();
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public EnSubordinate getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHondle vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.erp_todo_select_subordinate_all_item, null);
			vh = new ViewHondle();
			vh.checkbox = (CheckBox) convertView.findViewById(R.id.check);
			vh.txtName = (TextView) convertView.findViewById(R.id.txtName);
			vh.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
			convertView.setTag(vh);

		} else {
			vh = (ViewHondle) convertView.getTag();
		}

		EnSubordinate entry =  list.get(position);
		// The entry rides on the checkbox tag so onCheckedChanged can find it even after the row
		// view has been recycled.
		vh.checkbox.setTag(entry);	
		// The listener is detached while the stored flag is applied, so binding a recycled row
		// does not fire onCheckedChanged and alter the working set.
		vh.checkbox.setOnCheckedChangeListener(null);
		vh.checkbox.setChecked(entry.getFlag()==1);
		vh.checkbox.setOnCheckedChangeListener(this);
		
		vh.txtName.setText(entry.getName());
		
		HeadImageLoader.displayHead(entry.getCode(), -1, vh.imgHead);

		return convertView;
	}

	
	public class ViewHondle {
		private CheckBox checkbox;
		private TextView txtName;
		private ImageView imgHead;
	}


	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		// The row's entry is updated first; the sort that follows moves the row into the checked
		// or unchecked group at once.
		EnSubordinate entry = (EnSubordinate) arg0.getTag();
		entry.setFlag(isChecked ? 1:0);
		
		if(isChecked) {
			oftenlist.add(entry);
		} else {
			// remove matches by equals; if the entry is not in the set, nothing changes.
			oftenlist.remove(entry);
		}
		
		sort();
		if (mCountButton != null) {
			// The label shows the number of checked entries, e.g. "确定(3)" when three are checked.
			mCountButton.setText("确定(" + oftenlist.size() + ")");
		}
	}
	
	
	/**
	 * Restores the checked list to the set as loaded, and entry flags to match it.
	 */
	public void reset() {
		oftenlist.clear();
		oftenlist.addAll(oldoftenlist);
		for (EnSubordinate entry : list) {
			boolean checked = oldoftenlist.contains(entry);
			// A flag is rewritten only where it disagrees with baseline membership, which contains
			// tests by equals.
			if (checked != (entry.getFlag() == 1)) {
				entry.setFlag(checked ? 1 : 0);
			}
		}
		sort();
		if (mCountButton != null) {
			mCountButton.setText("确定(" + oftenlist.size() + ")");
		}
	}
	
	public void setCountButton(Button btnOk) {
		this.mCountButton = btnOk;
		if (oftenlist != null) {
			// Shows the current count as soon as the button is attached, before any toggle
			// happens.
			this.mCountButton.setText("确定(" + oftenlist.size() + ")");
		}
	}


	public void submitChange(final Runnable callback) {
		final ArrayList<String> delIds = new ArrayList<String>();
		final ArrayList<String> addIds = new ArrayList<String>();
		// Codes in the baseline but no longer checked become deletions; for example, baseline
		// {A,B} and current {B,C} give del [A] and add [C].
		for (EnSubordinate enSubordinate : oldoftenlist) {
			if (!oftenlist.contains(enSubordinate)) {
				delIds.add(enSubordinate.getCode());
			} 
		}
		
		for (EnSubordinate enSubordinate : oftenlist) {
			if (!oldoftenlist.contains(enSubordinate)) {
				addIds.add(enSubordinate.getCode());
			}
		}
		
		final EnSubordinateOperation ops = new EnSubordinateOperation();
		ops.setUid(ErpUserConfig.getInstance().getUserCode());
		ops.setAdd_ids(addIds);
		ops.setDel_ids(delIds);	
		
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				String requestUrl = SysContext.getServerUrl("ToDoList",
						"MySubordinatesOpr");
				HttpParams params = new HttpParams();
				try {
					// A null result from sendForEntity would throw when unboxed and end in the
					// catch block as a failure.
					mOperationResult = CloudBizJSONRequest.sendForEntity(requestUrl,
							params, ops, boolean.class).booleanValue();
					if (mOperationResult) {
						ToastHelper.displayToastWithQuickClose(context, "操作成功");
						// The callback runs only when the server reports success.
						handler.post(callback);
					} else {
						ToastHelper.displayToastWithQuickClose(context, "操作失败");
					}
					System.out.println(mOperationResult);
				} catch (Exception e) {
					e.printStackTrace();
					ToastHelper.displayToastWithQuickClose(context, "操作失败");
				}
			}
		});
	}
}
