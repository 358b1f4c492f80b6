/*
 * Builds a timeline ListView of customer activity entries. For each entry, addmDynamicList pushes
 * one value onto each of three parallel lists: a date heading text, whether that heading is shown,
 * and the start and end ranges of names to highlight in the entry's content. getView reads all
 * three by position, together with an avatar looked up from the person id and the full add time.
 * clear empties these lists along with the entries, so positions stay aligned.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.erp.common.util.TextViewUtil;
import com.erp.common.widget.RoundImageView;
import com.erp.service.util.JSONHelper;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.entity.response.CusBusiness;
import com.nd.cloudoffice.crm.entity.response.CusDynamic;
import com.nd.cloudoffice.crm.entity.response.CusLink;
import com.nd.cloudoffice.crm.entity.response.CusPerson;
import com.nd.cloudoffice.crm.util.DateHelper;
import com.nd.cloudoffice.crm.view.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DynamicListAdapter extends BaseAdapter {

	private ArrayList<CusDynamic> mCusDynamics;
	private Context mContext;
	private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat monthFormat = new SimpleDateFormat("MM-dd");
	private SimpleDateFormat yearTotalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Set per entry to true when its heading should be shown: on the first entry, after an add
	 * time that could not be parsed, or when the day or month changes from the entry before.
	 */
	private ArrayList<Boolean> needShowDateList;
	private ArrayList<String> mDateStrs;
	private int hightLightColor;
	/**
	 * Holds, per entry, the start and end pairs of each highlight term in its content; a pair
	 * containing -1 means that term was not found.
	 */
	private ArrayList<ArrayList<int[]>> mContentDigitPos;

	public DynamicListAdapter(Context pContext) {
		mCusDynamics = new ArrayList<CusDynamic>();
		mDateStrs = new ArrayList<String>();
		mContentDigitPos = new ArrayList<ArrayList<int[]>>();
		mContext = pContext;
		needShowDateList = new ArrayList<Boolean>();
		hightLightColor = mContext.getResources().getColor(R.color.crm_blue);
	}

	/**
	 * 获取显示的日期字符串
	 * 
	 * @param date
	 */
	private String getDateText(Date date) {
		String text = "";
		if (date != null) {
			Date today = new Date();
			if (today.getYear() == date.getYear()
					&& today.getMonth() == date.getMonth()
					&& today.getDate() == date.getDate()) {
				text = "今天";
			} else if (today.getYear() == date.getYear()) {
				text = monthFormat.format(date);
			} else {
				text = yearFormat.format(date);
			}
		}
		return text;
	}
	
	/**
	 * 获取显示的日期字符串（今天、昨天或月-日）
	 * 
	 * @param date
	 */
	private String getDayText(Date date) {
		Calendar today = Calendar.getInstance();
		Calendar currentCal = Calendar.getInstance();
		currentCal.setTime(date);	
		if (today.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)
				&& today.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH)
				&& today.get(Calendar.DAY_OF_MONTH) == currentCal.get(Calendar.DAY_OF_MONTH)) {
			return "今天";
		} else if (today.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)
				&& today.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH)
				&& today.get(Calendar.DAY_OF_MONTH) == currentCal.get(Calendar.DAY_OF_MONTH)+1) {
			return "昨天";
		} else {
			return monthFormat.format(date);
		}
	}

	/**
	 * 获取显示年份
	 * 
	 * @param date
	 */
	private String getYearText(Date date) {
		return yearFormat.format(date);
	}

	/**
	 * 获取月份
	 * 
	 * @param date
	 */
	private String getMonthText(Date date) {
		Calendar today = Calendar.getInstance();
		today.setTime(date);
		// Calendar months start at 0, so a MONTH value of 0 is shown as "1月".
		return (today.get(Calendar.MONTH) + 1) + "月";
	}

	/**
	 * 判断两个日期是否是同一天
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	private boolean sameDay(Date date1, Date date2) {
		// Returning false on null makes the first entry of an empty list always show its heading,
		// since lastDate starts out null.
		if (date1 == null || date2 == null) {
			return false;
		} else if (date1.getDate() == date2.getDate()
				&& date1.getMonth() == date2.getMonth()
				&& date1.getYear() == date2.getYear()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断两个日期是否是同一个月
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	private boolean sameMonth(Date date1, Date date2) {

		if (date1 == null || date2 == null) {
			return false;
		} else  {
			if(date1.getYear() == date2.getYear())
			 return date1.getMonth() == date2.getMonth();
			else {
				return false;
			}
		}
	}

	/**
	 * 判断两个日期是否是同一年
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	private boolean sameYear(Date date1, Date date2) {

		if (date1 == null || date2 == null) {
			return false;
		} else {
			return date1.getYear() == date2.getYear();
		}
	}

	/**
	 * 获取动态内容中需要高亮显示的字符串
	 * 
	 * @param cusDynamic
	 * @return findStrs
	 */
	private String[] getFindStr(CusDynamic cusDynamic) {
		String[] findStrs = null;
		if (cusDynamic != null) {
			// Types 0 to 2 highlight the customer name. Type 3 highlights the customer name plus
			// the person names parsed from the sEditPeson JSON array. Types 4 to 11 highlight only
			// those person names, type 12 link names, and type 13 business names. Any other type
			// returns null, which means no highlights.
			switch (cusDynamic.getlType()) {
			case 0:
				findStrs = new String[] { cusDynamic.getsCustomName() };
				break;
			case 1:
				findStrs = new String[] { cusDynamic.getsCustomName() };
				break;
			case 2:
				findStrs = new String[] { cusDynamic.getsCustomName() };
				break;

			case 3:
				String cusPeronName = cusDynamic.getsEditPeson();
				try {
					List<CusPerson> cusPersons = JSONHelper
							.deserializeArray(CusPerson.class, cusPeronName);
					findStrs = new String[cusPersons.size() + 1];
					findStrs[0] = cusDynamic.getsCustomName();
					for (int i = 0; i < cusPersons.size(); i++) {
						findStrs[i + 1] = cusPersons.get(i).getsPersonName();
					}
				} catch (JSONException e) {
					findStrs = new String[] { cusDynamic.getsCustomName(),
							cusPeronName };
				}
				break;

			case 4:
				String findStr4 = cusDynamic.getsEditPeson();
				try {
					List<CusPerson> cusPersons = JSONHelper
							.deserializeArray(CusPerson.class, findStr4);
					findStrs = new String[cusPersons.size()];
					for (int i = 0; i < cusPersons.size(); i++) {
						findStrs[i] = cusPersons.get(i).getsPersonName();
					}
				} catch (JSONException e) {
					findStrs = new String[] { findStr4 };
				}
				break;

			case 5:
				String findStr5 = cusDynamic.getsEditPeson();
				try {
					List<CusPerson> cusPersons = JSONHelper
							.deserializeArray(CusPerson.class, findStr5);
					findStrs = new String[cusPersons.size()];
					for (int i = 0; i < cusPersons.size(); i++) {
						findStrs[i] = cusPersons.get(i).getsPersonName();
					}
				} catch (JSONException e) {
					findStrs = new String[] { findStr5 };
				}
				break;

			case 6:
				String findStr6 = cusDynamic.getsEditPeson();
				try {
					List<CusPerson> cusPersons = JSONHelper
							.deserializeArray(CusPerson.class, findStr6);
					findStrs = new String[cusPersons.size()];
					for (int i = 0; i < cusPersons.size(); i++) {
						findStrs[i] = cusPersons.get(i).getsPersonName();
					}
				} catch (JSONException e) {
					findStrs = new String[] { findStr6 };
				}
				break;

			case 7:
				String findStr7 = cusDynamic.getsEditPeson();
				try {
					List<CusPerson> cusPersons = JSONHelper
							.deserializeArray(CusPerson.class, findStr7);
					findStrs = new String[cusPersons.size()];
					for (int i = 0; i < cusPersons.size(); i++) {
						findStrs[i] = cusPersons.get(i).getsPersonName();
					}
				} catch (JSONException e) {
					findStrs = new String[] { findStr7 };
				}
				break;

			case 8:
				String findStr8 = cusDynamic.getsEditPeson();
				try {
					List<CusPerson> cusPersons = JSONHelper
							.deserializeArray(CusPerson.class, findStr8);
					findStrs = new String[cusPersons.size()];
					for (int i = 0; i < cusPersons.size(); i++) {
						findStrs[i] = cusPersons.get(i).getsPersonName();
					}
				} catch (JSONException e) {
					findStrs = new String[] { findStr8 };
				}
				break;

			case 9:
				String findStr9 = cusDynamic.getsEditPeson();
				try {
					List<CusPerson> cusPersons = JSONHelper
							.deserializeArray(CusPerson.class, findStr9);
					findStrs = new String[cusPersons.size()];
					for (int i = 0; i < cusPersons.size(); i++) {
						findStrs[i] = cusPersons.get(i).getsPersonName();
					}
				} catch (JSONException e) {
					findStrs = new String[] { findStr9 };
				}
				break;

			case 10:
				String findStr10 = cusDynamic.getsEditPeson();
				try {
					List<CusPerson> cusPersons = JSONHelper
							.deserializeArray(CusPerson.class, findStr10);
					findStrs = new String[cusPersons.size()];
					for (int i = 0; i < cusPersons.size(); i++) {
						findStrs[i] = cusPersons.get(i).getsPersonName();
					}
				} catch (JSONException e) {
					findStrs = new String[] { findStr10 };
				}
				break;

			case 11:
				String findStr11 = cusDynamic.getsEditPeson();
				try {
					List<CusPerson> cusPersons = JSONHelper
							.deserializeArray(CusPerson.class, findStr11);
					findStrs = new String[cusPersons.size()];
					for (int i = 0; i < cusPersons.size(); i++) {
						findStrs[i] = cusPersons.get(i).getsPersonName();
					}
				} catch (JSONException e) {
					findStrs = new String[] { findStr11 };
				}
				break;

			case 12:
				String findStr12 = cusDynamic.getsEditPeson();
				try {
					// Type 12 reads the same field as an array of link records instead of person
					// records.
					List<CusLink> cusLinks = JSONHelper.deserializeArray(
							CusLink.class, findStr12);
					findStrs = new String[cusLinks.size()];
					for (int i = 0; i < cusLinks.size(); i++) {
						findStrs[i] = cusLinks.get(i).getsLinkName();
					}
				} catch (JSONException e) {
					findStrs = new String[] { findStr12 };
				}
				break;

			case 13:
				String findStr13 = cusDynamic.getsEditPeson();
				try {
					// Type 13 reads the field as an array of business records and highlights their
					// names.
					List<CusBusiness> cusBusiness = JSONHelper
							.deserializeArray(CusBusiness.class, findStr13);
					findStrs = new String[cusBusiness.size()];
					for (int i = 0; i < cusBusiness.size(); i++) {
						findStrs[i] = cusBusiness.get(i).getsBussName();
					}
				} catch (JSONException e) {
					findStrs = new String[] { findStr13 };
				}
				break;

			default:
				break;
			}
		}
		return findStrs;
	}

	/**
	 * 从外部添加客户动态集合 列表初次赋值和加载更多时调用
	 * 
	 * @param mDynamicList
	 */
	public void addmDynamicList(ArrayList<CusDynamic> mDynamicList) {
		Date lastDate = null;
		if (mCusDynamics != null) {
			try {
				// The last entry already held is the starting point for comparison, so the first
				// entry of a newly loaded page only shows a heading if its day or month differs
				// from the entry before it.
				if (mCusDynamics.size() > 0) {
					lastDate = CrmConfig.responseFormat.parse(mCusDynamics
							.get(mCusDynamics.size() - 1).getdAddTime());
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			mCusDynamics.addAll(mDynamicList);
		} else {
			mCusDynamics = mDynamicList;
		}

		// Each incoming entry adds exactly one item to mDateStrs, needShowDateList and
		// mContentDigitPos, which keeps all three the same length as mCusDynamics.
		if (mDynamicList != null && mDynamicList.size() > 0) {
			for (int i = 0; i < mDynamicList.size(); i++) {
				try {
					Date currentDate = CrmConfig.responseFormat
							.parse(mDynamicList.get(i).getdAddTime());
					// Entries from the current month get day headings, compared by day. Earlier
					// months of this year get "N月" headings, and other years full dates; both of
					// those are compared by month. For example, two entries from the same earlier
					// month this year show the month heading only above the first.
					if (sameYear(new Date(), currentDate)) {
						if (sameMonth(new Date(), currentDate)) {
							needShowDateList.add(!sameDay(lastDate,currentDate));
							mDateStrs.add(getDayText(currentDate));
						} else {
							needShowDateList.add(!sameMonth(lastDate,currentDate));
							mDateStrs.add(getMonthText(currentDate));
						}
					} else {
						needShowDateList.add(!sameMonth(lastDate,currentDate));
						mDateStrs.add(getYearText(currentDate));
					}
					// lastDate only moves forward on a successful parse, so an unparseable entry
					// leaves the earlier date as the next comparison point.
					lastDate =currentDate;
				} catch (ParseException e) {
					// A failed parse stores the raw add time as the heading and always shows it.
					mDateStrs.add(mDynamicList.get(i).getdAddTime());
					needShowDateList.add(true);
					e.printStackTrace();
				}
				// Highlight ranges are computed once here, at load time, rather than on every bind
				// in getView.
				String[] findStrs = getFindStr(mDynamicList.get(i));
				ArrayList<int[]> contentPos = new ArrayList<int[]>();
				if (findStrs != null) {
					for (int j = 0; j < findStrs.length; j++) {
						// Prefixing with "" turns a null content into the text "null", the same
						// text getView shows, so the stored positions match the displayed string.
						contentPos.add(TextViewUtil.findString(
								"" + mDynamicList.get(i).getsContent(),
								findStrs[j]));
					}
				}
				mContentDigitPos.add(contentPos);
			}
		}
		notifyDataSetChanged();
	}

	public void clear() {
		this.mCusDynamics.clear();
		this.mDateStrs.clear();
		this.mContentDigitPos.clear();
		this.needShowDateList.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCusDynamics.size();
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

		ViewHolder viewHolder;
		CusDynamic linkManDynamic = mCusDynamics.get(position);
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.item_cus_dynamic, null);
			viewHolder = new ViewHolder();
			viewHolder.rIvHead = (RoundImageView) convertView
					.findViewById(R.id.rIv_Head);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_Name);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_Date);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_Dynamic);
			viewHolder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_Time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The person id is turned into a user id through PeopleDao, using the company id, to load
		// the avatar. With no person id the image is cleared so a recycled row does not keep the
		// previous avatar.
		if (!TextUtils.isEmpty(linkManDynamic.getPesonId())) {
			long ucid = PeopleDao.getUcIdByPId(linkManDynamic.getComId(),
					Long.parseLong(linkManDynamic.getPesonId()));
			ImagesLoader imagesloader = ImagesLoader.getInstance(mContext);
			imagesloader.displayAvatar(ucid,viewHolder.rIvHead );
		} else {
			viewHolder.rIvHead.setImageDrawable(null);
		}
		
		viewHolder.tvName.setText("" + linkManDynamic.getsPesonName());
		try {
			// The full add time is formatted by DateHelper; if it cannot be parsed, the raw string
			// is shown.
			viewHolder.tvTime.setText(DateHelper.format(CrmConfig.responseFormat
					.parse(linkManDynamic.getdAddTime())));
		} catch (ParseException e) {
			viewHolder.tvTime.setText(linkManDynamic.getdAddTime());
			e.printStackTrace();
		}
		// Plain text is set first so rows with no usable ranges, including recycled ones, show
		// unstyled content.
		viewHolder.tvContent.setText("" + linkManDynamic.getsContent());
		ArrayList<int[]> contentPos = mContentDigitPos.get(position);
		SpannableStringBuilder builder = new SpannableStringBuilder(""
				+ linkManDynamic.getsContent());
		for (int i = 0; i < contentPos.size(); i++) {
			int[] start_end_Pos = contentPos.get(i);
			// Only two-element pairs with both bounds found add a span. Each span is added to the
			// same builder, and the text is set again so the result carries every span applied so
			// far.
			if (start_end_Pos.length == 2) {
				if (start_end_Pos[0] != -1 && start_end_Pos[1] != -1) {
					ForegroundColorSpan redSpan = new ForegroundColorSpan(hightLightColor);
					builder.setSpan(redSpan, start_end_Pos[0],
							start_end_Pos[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					viewHolder.tvContent.setText(builder);
				}
			}
		}
		viewHolder.tvDate.setText(mDateStrs.get(position));
		// GONE removes the heading's space, so entries under the same heading sit directly under
		// each other.
		if (needShowDateList.get(position) == true) {
			viewHolder.tvDate.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvDate.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {

		public RoundImageView rIvHead;
		public TextView tvName;
		public TextView tvContent;
		public TextView tvTime;
		public TextView tvDate;

	}

}
