/*
 * Lists the operation records of a customer. Each row shows the time, the operator, and a content
 * line built from the operator name followed by the operation text. getFindStr pulls names out of
 * the record's edit JSON. getView looks up where each name falls in that content line and colours
 * it blue. If no names can be read, the row shows the plain text.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.erp.common.util.TextViewUtil;
import com.erp.service.util.JSONHelper;
import com.nd.cloudoffice.crm.entity.CusPersonalOpRecord;
import com.nd.cloudoffice.crm.entity.response.CusPerson;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.view.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CrmPersonalOperRecordAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Replaced by the constructor's list, not copied, so the caller's later changes appear after
	 * notifyDataSetChanged.
	 */
	public List<CusPersonalOpRecord> mData = new ArrayList<CusPersonalOpRecord>();
	/**
	 * Uses a 24-hour pattern, yyyy-MM-dd HH:mm:ss, and one instance is shared by every row.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Returns the names to highlight. sEditCustom takes priority and yields its CustomName value;
	 * otherwise sEditPeson is read as a CusPerson array and yields one name per element. Returns
	 * null for a null record, for both fields empty, or for any other exception.
	 */
	private String[] getFindStr(CusPersonalOpRecord record){
		try{
			if(record != null){
				if(Utils.notEmpty(record.getsEditCustom())){
					Map<String, String> customName= JSONHelper.deserialize(Map.class,
							record.getsEditCustom());
					// A missing CustomName key throws a NullPointerException on toString; the
					// outer catch handles it and the method returns null.
					String[] fg = {customName.get("CustomName").toString()};
					return fg;
				}else if(Utils.notEmpty(record.getsEditPeson())){
					try {
						List<CusPerson> customName= JSONHelper.deserializeArray(CusPerson.class,
								record.getsEditPeson());
						// An empty JSON array gives an empty result, so the styled path runs but
						// nothing gets coloured.
						String[] fg = new String[customName.size()];

						for (int i = 0 ; i < customName.size();i++){
							fg[i] = customName.get(i).getsPersonName();
						}


						return fg;
					}catch (JSONException e){

						// Text that fastjson cannot parse as an array is highlighted whole, as a
						// single name.
						String[] fg = {record.getsEditPeson()};
						return fg;
					}
				}
			}
		}catch (Exception e){

		}
		return null;
	}

	public CrmPersonalOperRecordAdapter(Context context,
			List<CusPersonalOpRecord> data) {
		this.mContext = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		// mData must be non-null, or counting throws.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_oper_record, null);
			holder.vDownLine = convertView.findViewById(R.id.v_down_line);
			holder.tvOpTime = (TextView) convertView.findViewById(R.id.tv_op_time);
			holder.tvOpPerson = (TextView) convertView.findViewById(R.id.tv_op_person);
			holder.tvOpContent = (TextView) convertView.findViewById(R.id.tv_op_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CusPersonalOpRecord record = mData.get(position);
		// Hides the divider under the last row only.
		holder.vDownLine.setVisibility((position == mData.size() - 1) ? View.GONE : View.VISIBLE);
		holder.tvOpTime.setText(sdf.format(record.getDoperateTime()));
		holder.tvOpPerson.setText(record.getSoperatorName());
		try {
			String[] findStr = getFindStr(record);
			if (findStr != null){
				ArrayList<int[]> findList = new ArrayList<int[]>();
				if(findStr != null) {
					for (int i = 0; i < findStr.length; i++) {
						// Searches the same operator-plus-content string that is styled below, so
						// the returned offsets line up with the spans.
						findList.add(TextViewUtil.findString(record.getSoperatorName()+record.getSoperateContent(), findStr[i]));
					}
				}
				SpannableStringBuilder style=new SpannableStringBuilder(record.getSoperatorName()+record.getSoperateContent());
				for (int i = 0; i < findList.size();i++){
					int[] mFindList = findList.get(i);
					// Only a two-element result with no -1 entry is taken as a start/end range;
					// any other result leaves that name uncoloured.
					if (mFindList.length == 2 && mFindList[0] != -1 && mFindList[1] != -1) {
						// The colour is #50b1f4. EXCLUSIVE_INCLUSIVE means text inserted at the
						// range end would also take the colour.
						style.setSpan(new ForegroundColorSpan(Color.parseColor("#50b1f4")),mFindList[0],mFindList[1],Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				}
				holder.tvOpContent.setText(style);

			} else {
				holder.tvOpContent.setText(record.getSoperatorName()+record.getSoperateContent());
			}
		} catch (Exception e) {

		}
		return convertView;
	}

	private class ViewHolder {
		View vDownLine;
		TextView tvOpTime;
		TextView tvOpPerson;
		TextView tvOpContent;
	}
}
