/*
 * Builds the delay-request popup. It shows the person asked, how many delays were already
 * requested, a new deadline and a reason picked from a list. The deadline is held in cacDate,
 * which both the quick-offset buttons and the day/hour/minute wheels overwrite. The reason list is
 * first filled from a per-user cached JSON value, then replaced by a fresh fetch on the thread
 * pool, which also rewrites the cache. On confirm, the deadline and reason go to the server on a
 * background thread, and the result reaches the listener on the UI thread.
 */
package com.nd.erp.todo.view.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.android.utils.HeadImageLoader;
import com.nd.erp.todo.R;
import com.nd.erp.todo.adapter.ArrayWheelAdapter;
import com.nd.erp.todo.adapter.CalendarWheelAdapter;
import com.nd.erp.todo.adapter.MyNumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import nd.erp.android.app.NDApp;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.control.wheel.OnWheelChangedListener;
import nd.erp.android.control.wheel.WheelView;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.JSONHelper;
import nd.erp.todo.task.bz.BzPeopleOrder;
import nd.erp.todo.task.bz.BzToDo;
import nd.erp.todo.task.entity.EnResponse;
import nd.erp.todo.task.entity.EnTaskReason;

public class ApplyDelayAction extends Action {
	public static final String KEY_DELAYREASONLIST = "delayReasonList";
	/**
	 * The six quick-offset buttons and the context are set by showRequestDelay and read by
	 * resetDelayDayColor, so a reset must not run before a popup has been shown.
	 */
	private TextView delay1;
	private TextView delay2;
	private TextView delay3;
	private TextView delay4;
	private TextView delay5;
	private TextView delay6;
	private Context context;

	public ApplyDelayAction(ActionListener listener) {
		super(listener);

	}

	/**
	 * Returns the weekday label, a comma, then month, day and time. A date on the current day gets
	 * the today label instead. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so 3 maps to
	 * the Tuesday label.
	 */
	public static String getHint(Calendar cal) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日  HH:mm", Locale.CHINESE);
		String weekString = null;
		Calendar today = Calendar.getInstance();
		if (sameDate(cal.getTime(), today.getTime())) {
			weekString = "今天";
		} else {
			int week = cal.get(Calendar.DAY_OF_WEEK);
			switch (week) {
			case 1:
				weekString = "周日";
				break;
			case 2:
				weekString = "周一";
				break;
			case 3:
				weekString = "周二";
				break;
			case 4:
				weekString = "周三";
				break;
			case 5:
				weekString = "周四";
				break;
			case 6:
				weekString = "周五";
				break;
			case 7:
				weekString = "周六";
				break;
			default:
				break;
			}
		}

		return weekString + "," + dateFormat.format(cal.getTime());
	}
	/**
	 * Compares only year, month and day in the default time zone, ignoring time of day; a null on
	 * either side gives false.
	 */
	static boolean sameDate(Date d1, Date d2) {
        if (d1 != null && d2 != null) {
            return (d1.getDate() == d2.getDate() && d1.getMonth() == d2.getMonth() && d1.getYear() == d2.getYear());
        } else {
            // ignore equals for null.
            return false;
        }
    }

	/**
	 * Puts all six quick buttons back to the default colour so that only the one tapped next is
	 * highlighted. The wheel listener calls it too, so moving a wheel clears the highlight.
	 */
	void resetDelayDayColor() {
		delay1.setTextColor(context.getResources().getColorStateList(R.color.erp_todo_popup_delayed_date_color));
		delay2.setTextColor(context.getResources().getColorStateList(R.color.erp_todo_popup_delayed_date_color));
		delay3.setTextColor(context.getResources().getColorStateList(R.color.erp_todo_popup_delayed_date_color));
		delay4.setTextColor(context.getResources().getColorStateList(R.color.erp_todo_popup_delayed_date_color));
		delay5.setTextColor(context.getResources().getColorStateList(R.color.erp_todo_popup_delayed_date_color));
		delay6.setTextColor(context.getResources().getColorStateList(R.color.erp_todo_popup_delayed_date_color));
	}

	public void showRequestDelay(final String toUserHeadUrl, final String toUserName, final String ouPersonCode,
			final String code, int delayCount, Date endDate, View parent, final Context ctx) {
		this.context = ctx;
		final View v = LayoutInflater.from(ctx).inflate(R.layout.erp_todo_popup_delayed, null);

		HeadImageLoader.displayHead(toUserHeadUrl, -1, (ImageView) v.findViewById(R.id.head));
		((TextView) v.findViewById(R.id.name)).setText(toUserName);

		TextView textView5 = ((TextView) v.findViewById(R.id.textView5));
		String countStr = String.valueOf(delayCount);
		String fullString = "已向" + toUserName + "申请延单" + countStr + "次";
		SpannableStringBuilder ssb = new SpannableStringBuilder(fullString);
		// lastIndexOf finds the count at the end of the sentence even when the name contains the
		// same digits, for example a name ending in 1 with a count of 1.
		int start = fullString.lastIndexOf(countStr);
		ssb.setSpan(new ForegroundColorSpan(Color.RED), start, start + countStr.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		textView5.setText(ssb);
		final TextView delayUnitl = ((TextView) v.findViewById(R.id.textView7));

		// cal keeps the original end date as the base for quick offsets; cacDate is the chosen
		// deadline that confirm sends.
		final Calendar cal = Calendar.getInstance();
		final Calendar cacDate = Calendar.getInstance();

		cal.setTime(endDate);
		cacDate.setTime(endDate);
		delayUnitl.setText(getHint(cacDate));

		 delay1 = (TextView) v.findViewById(R.id.delay1);
		 delay2 = (TextView) v.findViewById(R.id.delay2);
		 delay3 = (TextView) v.findViewById(R.id.delay3);
		 delay4 = (TextView) v.findViewById(R.id.delay4);
		 delay5 = (TextView) v.findViewById(R.id.delay5);
		 delay6 = (TextView) v.findViewById(R.id.delay6);

		OnClickListener delayDateHand = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetDelayDayColor();
				((TextView) v).setTextColor(0xFFFF5A5A);
				Calendar calendar = Calendar.getInstance();
				// Offsets always start from the original end date, not from the last choice, so
				// tapping +1 and then +2 gives end date plus 2.
				calendar.setTimeInMillis(cal.getTimeInMillis());
				int id = v.getId();
				if (R.id.delay1 == id) {
					calendar.add(Calendar.DATE, 1);
				} else if (R.id.delay2 == id) {
					calendar.add(Calendar.DATE, 2);
				} else if (R.id.delay3 == id) {
					calendar.add(Calendar.DATE, 3);
				} else if (R.id.delay4 == id) {
					calendar.add(Calendar.DATE, 7);
				} else if (R.id.delay5 == id) {
					calendar.add(Calendar.DATE,14);
				} else if (R.id.delay6 == id) {
					// Adding a month keeps the day where possible; a 31st lands on the last day of
					// a shorter month.
					calendar.add(Calendar.MONTH,1);
				}
				cacDate.setTimeInMillis(calendar.getTimeInMillis());
				String hint = getHint(calendar);
				delayUnitl.setText(hint);
			}
		};

		delayUnitl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the deadline label reveals the wheel picker.
				v.findViewById(R.id.datawheel).setVisibility(View.VISIBLE);
			}
		});
		delay1.setOnClickListener(delayDateHand);
		delay2.setOnClickListener(delayDateHand);
		delay3.setOnClickListener(delayDateHand);
		delay4.setOnClickListener(delayDateHand);
		delay5.setOnClickListener(delayDateHand);
		delay6.setOnClickListener(delayDateHand);

		final TextView reason = (TextView) v.findViewById(R.id.reason);
		final ListView listView = (ListView) v.findViewById(R.id.reasonList);
		
		try{
			// A failure to read or parse the cached list is only printed, which leaves the list
			// empty until the fetch below returns.
			String Julist = BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser(KEY_DELAYREASONLIST, "");
			List<EnTaskReason> reasonList = JSONHelper.parseArray(Julist, EnTaskReason.class);
			
			ArrayAdapter<EnTaskReason> adapter = new ArrayAdapter<EnTaskReason>(ctx,
					R.layout.erp_todo_item_reason, reasonList);
			listView.setAdapter(adapter);
			
		}catch(Exception e) {e.printStackTrace();}
		NDApp.threadPool.submit(new AsyncRunner(null) {
			@Override
			public void run() {
				// Runs off the main thread and asks with the same code as CODE_REQUEST_DELAY; a
				// null result keeps the cached list and cache unchanged.
				final List<EnTaskReason> reasons = BzToDo.getTaskReason(ErpUserConfig.getInstance().getUserCode(), "08", 10);
				
				if(reasons!=null) {
					BzUserKeyPairConfig.setUserKeyPairConfigForCurrentUser(KEY_DELAYREASONLIST, JSONHelper.serialize(reasons));
					// Adapters may only be swapped on the main thread, so the new list is posted
					// through sHandler.
					sHandler.post(new Runnable() {
						@Override
						public void run() {
							ArrayAdapter<EnTaskReason> adapter3 = new ArrayAdapter<EnTaskReason>(ctx,
									R.layout.erp_todo_item_reason, reasons);
							listView.setAdapter(adapter3);
						}
					});
				}
				
				
			}
		});
		
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is read at click time because the fetch may have replaced it after
				// this listener was set.
				ListAdapter adapter2 = listView.getAdapter();
				reason.setText(adapter2.getItem(position).toString());

			}
		});

		final int[] shadows = new int[] { 0, 0 };

		final WheelView day = (WheelView) v.findViewById(R.id.day);
		final WheelView hour = (WheelView) v.findViewById(R.id.hour);
		final WheelView minute = (WheelView) v.findViewById(R.id.minute);

		int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		hour.setCurrentItem(currentHour);

		// The hour wheel holds either the hours from the next one up to 23 (when the day index is
		// 0) or all of 0 to 23. The real hour is always 24 minus the item count plus the index.
		OnWheelChangedListener change = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				resetDelayDayColor();
				int dayoff = day.getCurrentItem();
				int houroff = hour.getCurrentItem();
				int minuteoff = minute.getCurrentItem();

				Calendar calendar = Calendar.getInstance();
				int dayInc = dayoff;
				// When the day wheel returns to index 0, a full-day index, which equals the hour,
				// is turned into an index in the restricted list. For example, at 15:xx the
				// minimum is 16, so hour 18 becomes index 2.
				if (wheel == day && dayInc == 0) {
					int min = calendar.get(Calendar.HOUR_OF_DAY) + 1;
					int max = 23;
					int hoff = hour.getCurrentItem();
					hoff = Math.max(0, hoff - min);
					MyNumericWheelAdapter adapter = new MyNumericWheelAdapter(ctx, min, max);
					adapter.setTextSize(18);
					hour.setViewAdapter(adapter);
					int iamax = 23 - calendar.get(Calendar.HOUR_OF_DAY);
					hoff = Math.min(hoff, iamax);
					hour.setCurrentItem(hoff);
				} else if (wheel == day) {
					if (hour.getViewAdapter().getItemsCount() != 24) {
						int min = 0;
						int max = 23;
						houroff = 24 - hour.getViewAdapter().getItemsCount() + houroff;
						MyNumericWheelAdapter adapter = new MyNumericWheelAdapter(ctx, min, max);
						adapter.setTextSize(18);
						hour.setViewAdapter(adapter);
						hour.setCurrentItem(houroff);
					}

				}

				// the hour adapter may have been replaced above, so read the position again
				houroff = hour.getCurrentItem();
				// Example: 8 items and index 2 give hour 18; with 24 items the index is the hour
				// itself.
				int realhour = 24 - hour.getViewAdapter().getItemsCount() + houroff;
				// The day wheel's index is treated as a count of days after now.
				calendar.add(Calendar.DAY_OF_YEAR, dayInc);
				calendar.set(Calendar.HOUR_OF_DAY, realhour);
				int minutes = 0;
				// Index 0 gives minute 0 and any other index gives 30, matching the two entries
				// set on the minute wheel below.
				if (minuteoff == 0) {
					minutes = 0;
				} else {
					minutes = 30;
				}
				calendar.set(Calendar.MINUTE, minutes);
				String hint = getHint(calendar);
				delayUnitl.setText(hint);
				cacDate.setTimeInMillis(calendar.getTimeInMillis());
			}
		};

		day.addChangingListener(change);
		hour.addChangingListener(change);
		minute.addChangingListener(change);

		CalendarWheelAdapter adapter1 = new CalendarWheelAdapter(ctx);
		adapter1.setTextSize(18);
		day.setViewAdapter(adapter1);
		day.setShadowEnabled(false);
		day.setShadowColors(shadows);
		day.setTextColor(0xFF74C38C, 0xFF888888);

		// The hour wheel starts restricted to the hours after the current one, matching the day
		// wheel's starting index of 0.
		int hourstart = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
		MyNumericWheelAdapter adapter2 = new MyNumericWheelAdapter(ctx, hourstart, 23);
		adapter2.setTextSize(18);
		hour.setViewAdapter(adapter2);
		hour.setShadowEnabled(false);
		hour.setShadowColors(shadows);
		hour.setTextColor(0xFF74C38C, 0xFF888888);

		String minutes[] = { "0", "30" };
		ArrayWheelAdapter adapter3 = new ArrayWheelAdapter(ctx, minutes);
		adapter3.setTextSize(18);
		minute.setViewAdapter(adapter3);
		minute.setShadowEnabled(false);
		minute.setShadowColors(shadows);
		minute.setTextColor(0xFF74C38C, 0xFF888888);

		final PopupWindow popup = showPopup(v, parent);
		v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popup.dismiss();
				notifyCancel();
			}
		});
		v.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A blank or whitespace-only reason shows a toast and keeps the popup open.
				if (reason.getText().toString().trim().equals("")) {
				    Toast.makeText(ctx, "请输入意见内容", Toast.LENGTH_SHORT).show();
					return;
				}
				showProgressDialog(ctx, ctx.getResources().getString(R.string.erp_todo_in_process));
				NDApp.threadPool.submit(new AsyncRunner(new HashMap<String, Object>()) {

					@Override
					public void run() {
						SimpleDateFormat sFormat = Action.sFormat;
						// ctx must be an Activity, because the result is delivered through
						// runOnUiThread on it; cacDate and the reason are read here on the worker
						// thread.
						final EnResponse res = BzPeopleOrder.applyDelayTask(ouPersonCode, code,
								sFormat.format(cacDate.getTime()), reason.getText().toString());
						((Activity) ctx).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								hideProgressDialog();
								// A null response or a null code counts as failure; only "Y" means
								// success, and any other code shows the server's result text.
								if (res == null || res.getcode() == null) {
								    Toast.makeText(ctx, "申请延单失败", Toast.LENGTH_LONG).show();
									notifyFail();
								} else {
									if (res.getcode().equals("Y")) {
										notifyDone(null);
									} else {
									    Toast.makeText(ctx, res.getresultStr(), Toast.LENGTH_LONG).show();
										notifyFail();
									}
								}
							}
						});
					}
				});

				// The popup closes as soon as the request is submitted; the outcome arrives later
				// through the listener.
				popup.dismiss();

			}
		});

	}
}
