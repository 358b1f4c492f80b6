/*
 * Shows the form types a user can create, optionally followed by one sign-in cell. setmFormTypes
 * stores the types and builds a matching icon list. Until that call the icon list is null, so
 * getCount shows only the sign-in cell, and only when it is enabled. getView fills a type cell for
 * positions inside the type list and draws the sign-in cell everywhere else. Tapping a type cell
 * opens a new form only when the network is available; otherwise it shows a toast.
 */
package com.nd.erp.esop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.erp.esop.common.EsopConfig;
import com.nd.erp.esop.common.IntentHelp;
import com.nd.erp.esop.entity.PageCode;
import com.nd.erp.esop.view.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;

public class FormTypesAdapter extends BaseAdapter {
	
	private ArrayList<Integer>mFormTypeIcons;
	
	private ArrayList<PageCode>mFormTypes;

	private Context mContext;
	
	private String checkNetTip, sign;

	/**
	 * When true, one extra cell is appended after the form types.
	 */
	private boolean hasSignEntrance = false;

	public FormTypesAdapter (Context context, ArrayList<PageCode>types, boolean hasSignEntrance) {
		mFormTypes = types;
		mContext = context;
		checkNetTip = mContext.getResources().getString(R.string.CloudEsop_CheckNetTip);
		sign = mContext.getResources().getString(R.string.CloudEsop_Sign);
		this.hasSignEntrance = hasSignEntrance;
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Icons are built in the same order as mFormTypes so one position indexes both lists;
	 * unmatched types reuse the leave icon.
	 */
	private void getFormTypeIcons() {
		mFormTypeIcons = new ArrayList<Integer>();
		for (int i = 0; i < mFormTypes.size(); i++) {
			int formType = mFormTypes.get(i).getsVoucherType();
			if (formType == EsopConfig.FormType.Leave) {
				mFormTypeIcons.add(R.drawable.cloudesop_leave);
			} else if (formType == EsopConfig.FormType.WorkOut) {
				mFormTypeIcons.add(R.drawable.cloudesop_workout);
			} else if (formType == EsopConfig.FormType.BusinessTrip) {
				mFormTypeIcons.add(R.drawable.cloudesop_business_trip);
			} else if (formType == EsopConfig.FormType.MoneyBack) {
				mFormTypeIcons.add(R.drawable.cloudesop_money_back);
			} else if (formType == EsopConfig.FormType.ThingGet) {
				mFormTypeIcons.add(R.drawable.cloudesop_thing_get);
			} else if (formType == EsopConfig.FormType.WorkAsk) {
				mFormTypeIcons.add(R.drawable.cloudesop_work_ask);
			} else {
				mFormTypeIcons.add(R.drawable.cloudesop_leave);
			}
		}
	}
	
	@Override
	public int getCount() {
		// For example, 3 types with the sign entrance give 4 cells; before setmFormTypes the count
		// is 1 or 0.
		if (mFormTypeIcons == null) {
			return hasSignEntrance  ? 1 : 0;
		} else {
			return hasSignEntrance ? mFormTypes.size() + 1: mFormTypes.size();
		}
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_form_type, null);
			holder = new ViewHolder();
			holder.mIvFormType = (ImageView) convertView.findViewById(R.id.iv_formType);
			holder.mTvFormName = (TextView) convertView.findViewById(R.id.tv_formName);
			holder.mLlytForm = (LinearLayout) convertView.findViewById(R.id.llyt_form);
			convertView.setTag(holder);
		} else {
			holder  = (ViewHolder) convertView.getTag();
		}

		// Positions past the types, and every position before the icons are built, fall through to
		// the sign-in cell.
		if (mFormTypes != null && mFormTypeIcons != null && position < mFormTypes.size()) {
			final PageCode pageCode = mFormTypes.get(position);
			// A null entry leaves the view's text, icon and listener unchanged.
			if (pageCode != null) {
				holder.mTvFormName.setText(pageCode.getsVoucherName());
				holder.mIvFormType.setImageResource(mFormTypeIcons.get(position));
		
				holder.mLlytForm.setOnClickListener(new View.OnClickListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}
					
					@Override
					public void onClick(View v) {
						// Connectivity is checked at click time, not when the cell is bound.
						if ( 	BaseHelper.hasInternet(mContext)	) {
							// Starts a new form with an empty instance code, pkey and title, the
							// current user's name and department, and the voucher type as a
							// string.
							IntentHelp.toFormDetail(mContext,
									pageCode.getPageCodeId(),
									"", "",
									"",
									CloudPersonInfoBz.getPersonName(),
									CloudPersonInfoBz.getDeptName(),
									false,
									pageCode.getsVoucherType() + "");	
						}else {
							ToastHelper.displayToastShort(mContext, checkNetTip);
						}
					}
				});
			}
		} else {
			holder.mTvFormName.setText(sign);
			holder.mIvFormType.setImageResource(R.drawable.cloudesop_icon_registration);
			holder.mLlytForm.setOnClickListener(new View.OnClickListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}
				
				@Override
				public void onClick(View v) {
						// Opens the sign component through the app factory using its component
						// URI.
						AppFactory.instance().goPage(mContext, "cmp://com.nd.cloudoffice.sign/");

				}
			});

		}


		return convertView;
	}
	
	private class ViewHolder {

		public ImageView mIvFormType;

		public TextView mTvFormName;

		public LinearLayout mLlytForm;

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	public ArrayList<PageCode> getmFormTypes() {
		return mFormTypes;
	}

	/**
	 * The list is stored by reference; type cells appear only once this has been called and the
	 * icons have been built.
	 */
	public void setmFormTypes(ArrayList<PageCode> types) {
		this.mFormTypes = types;
		getFormTypeIcons();
		notifyDataSetChanged();
	}
}
