/*
 * Lists form search results and keeps four lists parallel to mFormInstances: icon resource, match
 * range in the voucher name, match range in the submitter name, and state label. addFormItemStates
 * fills these lists for each added form using the current keyWord. setmFormList replaces all the
 * data, while addmFormList appends a batch, and getView reads all five lists at the same position.
 * mFormType picks the state mapping: 2 uses the deal state and any other value uses the flow
 * state. Clicking a row opens the detail page for that form instance.
 */
package com.nd.erp.esop.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.TextViewUtil;
import com.nd.erp.esop.common.EsopConfig;
import com.nd.erp.esop.common.IntentHelp;
import com.nd.erp.esop.entity.FormInstance;
import com.nd.erp.esop.view.R;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class EsopSearchListAdapter extends BaseAdapter {
	
	private List<FormInstance>mFormInstances = new ArrayList<FormInstance>();

	private ArrayList<Integer>mFormItemIcons = new ArrayList<Integer>();

	private ArrayList<String>mStateStrs = new ArrayList<String>();

	/**
	 * Each entry is a start/end pair from TextViewUtil.findString; -1 in either slot means no
	 * match, and the text is shown plain.
	 */
	private ArrayList<int[]>mContentDigitPos = new ArrayList<int[]>();

	private ArrayList<int[]>mNameKeyPos = new ArrayList<int[]>();
	
	private Context mContext;
	
	private int hightLightColor;
	
	/**
	 * State labels are loaded from resources once, in the constructor.
	 */
	private String approvaling, hasPass, noPass, hasRevoked, hasAgree, hasDisagree;
	
	private String keyWord;
	
	private int mFormType;
	
	/**
	 * Row dates are shown to the minute.
	 */
	private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public EsopSearchListAdapter (Context context, int formType) {
		mContext = context;
		mFormType = formType;
		
		Resources res = context.getResources();
		hightLightColor = res.getColor(R.color.cloudesop_blue);

		approvaling = res.getString(R.string.CloudEsop_Approvaling);
		hasPass = res.getString(R.string.CloudEsop_HasPass);
		noPass = res.getString(R.string.CloudEsop_NoPass);
		hasRevoked = res.getString(R.string.CloudEsop_HasRevocation);
		hasAgree = res.getString(R.string.CloudEsop_HasAgree);
		hasDisagree = res.getString(R.string.CloudEsop_HasDisagree);
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	private void addFormItemStates(List<FormInstance>FormInstances) {
		if (FormInstances != null) {
			for (int i = 0; i < FormInstances.size(); i++) {
				FormInstance FormInstance = FormInstances.get(i);
				String vName = FormInstance.getSVoucherName();
				mFormItemIcons.add(getlitIconId(FormInstance.getSVoucherType()));
				// Ranges use the keyword in effect when the forms are added, so a later keyword
				// change does not re-highlight rows already added.
				mContentDigitPos.add(TextViewUtil.findString(vName, keyWord));
				mNameKeyPos.add(TextViewUtil.findString(FormInstance.getSSubmitPersonName(), keyWord));
				// form type 2: approval list, state comes from the deal state
				if (mFormType == 2) {
					mStateStrs.add(getStateStrByDealState(FormInstance.getlDealState()));
				} else {
					mStateStrs.add(getStateText(FormInstance.getLFlowState()));
				}
			}
		}
	}
	
	/**
	 * Deal state -1 maps to approvaling, 1 to hasAgree and 0 to hasDisagree; any other value
	 * yields an empty label.
	 */
	private String getStateStrByDealState (int state) {
		String str = "";
			switch (state) {
			case -1:
				str = approvaling;
				break;
			case 1:
				str = hasAgree;
				break;
			case 0:
				str = hasDisagree;
				break;

			default:
				break;
			}
		return str;
	}

	/**
	 * Flow states 1 to 4 map to approvaling, hasPass, noPass and hasRevoked; any other value
	 * yields an empty label.
	 */
	private String getStateText (int state) {
		String str = "";
		switch (state) {
		case 1:
			str = approvaling;
			break;
		case 2:
			str = hasPass;
			break;
		case 3:
			str = noPass;
			break;
		case 4:
			str = hasRevoked;
			break;
		default:
			break;
		}
		return str;
	}
	
	/**
	 * The voucher type picks the icon; type 0, WorkAsk and any unmatched type all use the work
	 * logo.
	 */
	private int getlitIconId(int formType) {
		int resId = R.drawable.cloudesop_logo_work;
		if (formType == 0) {
			resId = R.drawable.cloudesop_logo_work;
		} else if (formType == EsopConfig.FormType.Leave) {
			resId = R.drawable.cloudesop_logo_leave;
		} else if (formType == EsopConfig.FormType.BusinessTrip) {
			resId = R.drawable.cloudesop_logo_business;
		} else if (formType == EsopConfig.FormType.WorkOut) {
			resId = R.drawable.cloudesop_logo_out;
		} else if (formType == EsopConfig.FormType.ThingGet) {
			resId = R.drawable.cloudesop_logo_thing;
		} else if (formType == EsopConfig.FormType.WorkAsk) {
			resId = R.drawable.cloudesop_logo_work;
		} else if (formType == EsopConfig.FormType.MoneyBack) {
			resId = R.drawable.cloudesop_logo_moneyback;
		}
		return resId;
	}

	public void addmFormList(List<FormInstance>FormInstances, String keyWord) {
		this.keyWord = keyWord;
		// mFormInstances starts as an empty list, so usually the new forms are appended and the
		// parallel lists grow with them; it is null only after setmFormList received null, in
		// which case the passed list is adopted and the parallel lists are reset.
		if (mFormInstances != null) {
			mFormInstances.addAll(FormInstances);
		} else {
			mFormInstances = FormInstances;
			mFormItemIcons.clear();
			mContentDigitPos.clear();
			mNameKeyPos.clear();
			mStateStrs.clear();
		}

		// Derived entries are added only for the new forms, which matches the appended tail.
		addFormItemStates(FormInstances);
		notifyDataSetChanged();
	}

	/**
	 * The current list object is emptied in place; if it came from setmFormList, the caller's list
	 * is emptied as well.
	 */
	public void clear() {
		if (mFormInstances != null) {
			mFormInstances.clear();
		}
		mFormItemIcons.clear();
		mContentDigitPos.clear();
		mNameKeyPos.clear();
		mStateStrs.clear();
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mFormInstances == null ? 0 : mFormInstances.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FormInstance FormInstance = mFormInstances.get(position);
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_search_form_result, null);
			holder = new ViewHolder();

			holder.tvFormType = (TextView) convertView.findViewById(R.id.tv_formType);
			holder.tvFormName = (TextView) convertView.findViewById(R.id.tv_formName);
			holder.tvFormDate = (TextView) convertView.findViewById(R.id.tv_formDate);
			holder.tvFormState = (TextView) convertView.findViewById(R.id.tv_formState);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.llytForm = (LinearLayout) convertView.findViewById(R.id.llyt_form);

			convertView.setTag(holder);
		} else {
			holder  = (ViewHolder) convertView.getTag();
		}

		// Position indexes mFormInstances and every parallel list alike, so all of them must stay
		// the same length.
		holder.tvFormType.setBackgroundResource(mFormItemIcons.get(position));
		
		int[]contentDigitPos = mContentDigitPos.get(position);
		int[]nameDigitPos = mNameKeyPos.get(position);
		
		if (contentDigitPos[0] != -1 && contentDigitPos[1] != -1) {
			TextViewUtil.setTextColor(holder.tvFormName,
					FormInstance.getSVoucherName(),
					hightLightColor, contentDigitPos[0], contentDigitPos[1]);
		} else {
			holder.tvFormName.setText(FormInstance.getSVoucherName());
		}

		if (nameDigitPos[0] != -1 && nameDigitPos[1] != -1) {
			TextViewUtil.setTextColor(holder.tvName,
					FormInstance.getSSubmitPersonName(),
					hightLightColor, nameDigitPos[0], nameDigitPos[1]);
		} else {
			holder.tvName.setText(FormInstance.getSSubmitPersonName());
		}
		
		holder.tvFormDate.setText(yearFormat.format(FormInstance.getDUpdateDate()));
		
		holder.tvFormState.setText(mStateStrs.get(position));

		// A new listener is attached on each bind and captures this row's form, so a recycled view
		// opens the right item.
		holder.llytForm.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				// Opens the detail page with the instance's page code, instance code and pkey,
				// passing the voucher type as a string.
				IntentHelp.toFormDetail(mContext,
						FormInstance.getLPageCode(),
						FormInstance.getLFormInstanceCode(),
						FormInstance.getLPkey(),
						"",
						FormInstance.getSSubmitPersonName(),
						"",
						false, FormInstance.getSVoucherType() + "");
			}
		});

		return convertView;
	}
	
	private class ViewHolder {

		public TextView tvFormType;

		public TextView tvFormName;

		public TextView tvFormDate;

		public TextView tvFormState;
		
		public TextView tvName;

		public LinearLayout llytForm;

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * The list is stored by reference, and all parallel lists are rebuilt for it using the new
	 * keyword.
	 */
	public void setmFormList(ArrayList<FormInstance>FormInstances, String keyWord) {
		this.keyWord = keyWord;
		mFormItemIcons.clear();
		mContentDigitPos.clear();
		mNameKeyPos.clear();
		mStateStrs.clear();
		mFormInstances = FormInstances;
		
		addFormItemStates(mFormInstances);
		notifyDataSetChanged();
	}
}
