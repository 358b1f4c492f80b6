/*
 * Shows a full-screen filter popup for the announcement list and turns its choices into a new list
 * query. The activity's filter button opens it and restores the last choices from
 * adapter.filterCons. Categories load on the shared thread pool and become chips on the UI thread.
 * Confirm checks the date range, writes params and filterCons, queries the local database off the
 * UI thread, then refreshes the list. The popup and the activity share state through the adapter's
 * selectedCgy, readStatus, cMoreStatus, filterCons and mData fields, and through the static
 * AnnounceDateActivity.tvTime.
 */
package com.nd.cloudoffice.announcement.pop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.activity.AnnounceDateActivity;
import com.nd.cloudoffice.announcement.activity.AnnounceMainActivity;
import com.nd.cloudoffice.announcement.adapter.AnnounceMainAdapter;
import com.nd.cloudoffice.announcement.entity.Category;
import com.nd.cloudoffice.announcement.http.AnnounceBz;
import com.nd.cloudoffice.announcement.sqlite.BizDatabaseHelper;
import com.nd.cloudoffice.announcement.utils.DateUtils;
import com.nd.cloudoffice.announcement.utils.Utils;
import com.nd.cloudoffice.announcement.utils.ViewUtils;
import com.nd.android.cloudoffice.widget.AutoNextLineLinearlayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The popup itself handles all clicks through the anonymous listeners set up in initComponent.
 */
public class AnnounceSearchPop extends PopupWindow implements View.OnClickListener {

    /**
     * Date pattern for the default end date and for parsing the chosen dates on confirm; the date
     * views hold text in this same form.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private AutoNextLineLinearlayout categoryContainer;
    /**
     * Host view that holds the filter button, list, empty view, conditions text, clear icon and
     * the btn_view drop-down anchor.
     */
    private View acView;
    private AnnounceMainActivity activity;
    private View rootView;
    private LinearLayout lReadStatus;
    private LinearLayout lMore;
    private TextView tvTimeTitle, tvBeginTime, tvEndTime;
    private TextView oneWeek, oneMonth, twoMonth;
    private TextView sAll, sReaded, sUnread;
    /**
     * List type: 0 and 2 pick the time title, 1 shows the read-status row, and the value is sent
     * as lState.
     */
    private int acType;
    /**
     * Shared filter state; the popup reads and writes its fields rather than keeping its own copy.
     */
    private AnnounceMainAdapter adapter;

    /**
     * Builds a focusable, outside-touchable popup that covers the screen, then binds views and
     * wires behavior.
     */
    public AnnounceSearchPop(AnnounceMainActivity activity, View acView, AnnounceMainAdapter adapter, int acType) {
        super(activity);
        this.activity = activity;
        this.acView = acView;
        this.adapter = adapter;
        this.acType = acType;
        rootView = View.inflate(activity, R.layout.announce_main_search, null);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(rootView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // An empty background drawable is set because on older Android versions a PopupWindow
        // without a background does not dismiss on an outside touch or back press.
        this.setBackgroundDrawable(new BitmapDrawable());
        // initView must run first, because initComponent uses the fields it assigns.
        initView();
        initComponent();
    }

    /**
     * Wires every listener and starts the category load; it runs once, from the constructor.
     */
    private void initComponent() {
        // Any other acType keeps the title text from the layout.
        if (acType == 0) {
            tvTimeTitle.setText(activity.getResources().getString(R.string.announce_edit_time));
        } else if (2 == acType) {
            tvTimeTitle.setText(activity.getResources().getString(R.string.announce_withdraw_time));
        }
        // These host views are captured by the listeners below, so they must exist in acView
        // before any click fires.
        final LinearLayout llytFilter = (LinearLayout) acView.findViewById(R.id.ll_filter);
        final TextView tvFilter = (TextView) acView.findViewById(R.id.tv_filter);
        final ImageView ivFilter = (ImageView) acView.findViewById(R.id.iv_filter);
        final TextView tvConditions = (TextView) acView.findViewById(R.id.tv_conditions);
        final TextView lemptyView = (TextView) acView.findViewById(R.id.list_empty);
        final ListView listView = (ListView) acView.findViewById(R.id.announce_list);
        final ImageView delConditions = (ImageView) acView.findViewById(R.id.del_conditions);
        // Opening the filter highlights the host button and restores the current selection into
        // the popup.
        llytFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show();
                llytFilter.setBackgroundResource(R.drawable.search_all_bg);
                tvFilter.setTextColor(activity.getResources().getColor(R.color.base_white));
                ivFilter.setImageResource(R.drawable.announce_filter_click_icon);
                // PopupWindow keeps one dismiss listener, so each open replaces the previous one;
                // on dismiss it restores the button's normal look.
                setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        llytFilter.setBackgroundResource(R.drawable.ac_filter_btn_bg);
                        tvFilter.setTextColor(Color.parseColor("#4DA2FF"));
                        ivFilter.setImageResource(R.drawable.announce_filter_icon);
                    }
                });

                // String concatenation turns a missing map key into the text "null" rather than a
                // null reference.
                try {
                    String typeName = adapter.filterCons.get("typeName") + "";
                    String timeStart = adapter.filterCons.get("timeStart") + "";
                    String timeEnd = adapter.filterCons.get("timeEnd") + "";
                    int childCount = categoryContainer.getChildCount();
                    // Highlights the chip whose text equals the stored typeName; if typeName is
                    // empty, only the first chip (the all entry, added first below) is
                    // highlighted.
                    for (int i = 0; i < childCount; i++) {
                        View child = categoryContainer.getChildAt(i);
                        TextView textView = (TextView) child.findViewById(R.id.tv_name);
                        if (Utils.notEmpty(typeName) && typeName.equals(textView.getText().toString()))
                            setCategoryStyle(textView, true);
                        else
                            setCategoryStyle(textView, (Utils.isEmpty(typeName) && i == 0));
                    }
                    // Stored times have the form "yyyy-MM-dd 00:00:00", so the text before the
                    // first space is the date. With no space, indexOf gives -1, substring throws,
                    // and the catch below skips the remaining restores.
                    if (Utils.notEmpty(timeStart))
                        tvBeginTime.setText(timeStart.substring(0, timeStart.indexOf(" ")));
                    if (Utils.notEmpty(timeEnd))
                        tvEndTime.setText(timeEnd.substring(0, timeEnd.indexOf(" ")));
                } catch (Exception e) {

                }
            }
        });

        // Empties the container so it holds only the chips added after the load.
        categoryContainer.removeAllViews();
        // Builds the list off the UI thread: an all entry with no id set, an uncategorized entry
        // with id -1, then the fetched list when it is non-null.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                final List<Category> cys = new ArrayList<>();
                Category cgy = new Category();
                cgy.setName(activity.getResources().getString(R.string.announce_all_text));
                Category uk = new Category();
                uk.setId(-1);
                uk.setName(activity.getResources().getString(R.string.announce_no_category));
                cys.add(cgy);
                cys.add(uk);
                List<Category> categoryList = AnnounceBz.getCategoryList();
                if (categoryList != null)
                    cys.addAll(categoryList);
                // Chips are views, so they are built back on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cys != null) {
                            // Fewer than 6 entries wrap content; otherwise the height is fixed at
                            // 300dp. For example, the 2 fixed entries plus 4 fetched entries make
                            // 6, giving 300dp.
                            LinearLayout.LayoutParams categoryContainerLp = new LinearLayout.LayoutParams
                                    (ViewGroup.LayoutParams.MATCH_PARENT, cys.size() < 6 ?
                                            ViewGroup.LayoutParams.WRAP_CONTENT : Utils.dip2px(activity, 300));
                            for (final Category c : cys) {
                                View view = View.inflate(activity, R.layout.category_item, null);
                                final TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                                tvName.setText(c.getName());
                                // A chip click records its category in adapter.selectedCgy, resets
                                // every chip, then highlights only this one. Nothing is queried
                                // until confirm.
                                tvName.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        adapter.selectedCgy = c;
                                        int childCount = categoryContainer.getChildCount();
                                        for (int i = 0; i < childCount; i++) {
                                            View child = categoryContainer.getChildAt(i);
                                            final TextView categoryTv = (TextView) child.findViewById(R.id.tv_name);
                                            setCategoryStyle(categoryTv, false);
                                        }
                                        setCategoryStyle(tvName, true);
                                    }
                                });
                                categoryContainer.addView(view);
                            }
                            categoryContainer.setLayoutParams(categoryContainerLp);
                        }
                    }
                });
            }
        });
        // Read status only matters for acType 1, which is also the only case that sends lread
        // below.
        lReadStatus.setVisibility(1 == acType ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Default range is from DateUtils.getLastMonth to today, and no quick-range button is
        // highlighted.
        tvBeginTime.setText(DateUtils.getLastMonth());
        tvEndTime.setText(sdf.format(new Date()).toString());
        tvBeginTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static field hands the target TextView to AnnounceDateActivity, which writes
                // the picked date into it. A manual pick clears the quick-range highlight, since
                // the range no longer matches a preset.
                AnnounceDateActivity.tvTime = tvBeginTime;
                Intent confirmIntent = new Intent(activity, AnnounceDateActivity.class);
                activity.startActivity(confirmIntent);
                setTimeNoSelected(oneWeek, oneMonth, twoMonth);
            }
        });
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnnounceDateActivity.tvTime = tvEndTime;
                Intent confirmIntent = new Intent(activity, AnnounceDateActivity.class);
                activity.startActivity(confirmIntent);
                setTimeNoSelected(oneWeek, oneMonth, twoMonth);
            }
        });
        oneWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flags "a", "o" and "t" highlight the first, second and third view passed in.
                setTimeStyle(oneWeek, oneMonth, twoMonth, "a");
                tvBeginTime.setText(DateUtils.getLastWeek());
                tvEndTime.setText(sdf.format(new Date()).toString());
            }
        });
        oneMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTimeStyle(oneWeek, oneMonth, twoMonth, "o");
                tvBeginTime.setText(DateUtils.getLastMonth());
                tvEndTime.setText(sdf.format(new Date()).toString());
            }
        });
        twoMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTimeStyle(oneWeek, oneMonth, twoMonth, "t");
                // This third preset takes its start from DateUtils.getLastThreeMonth.
                tvBeginTime.setText(DateUtils.getLastThreeMonth());
                tvEndTime.setText(sdf.format(new Date()).toString());
            }
        });
        // The read-status buttons reuse setTimeStyle for their look. readStatus is -1 for all, 1
        // for read and 0 for unread.
        sAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTimeStyle(sAll, sReaded, sUnread, "a");
                adapter.readStatus = -1;
            }
        });
        sReaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTimeStyle(sAll, sReaded, sUnread, "o");
                adapter.readStatus = 1;
            }
        });
        sUnread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTimeStyle(sAll, sReaded, sUnread, "t");
                adapter.readStatus = 0;
            }
        });
        rootView.findViewById(R.id.lly_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the category area; cMoreStatus lives in the adapter, so the state
                // persists across opens.
                adapter.cMoreStatus = !adapter.cMoreStatus;
                ((ImageView) (lMore.findViewById(R.id.iv_more))).setImageResource(adapter.cMoreStatus ? R.drawable.announce_more_down : R.drawable.announce_more_up);
                categoryContainer.setVisibility(adapter.cMoreStatus ? View.VISIBLE : View.GONE);
            }
        });

        // Confirm validates the range, updates the conditions text, runs the query and closes the
        // popup.
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat format = new SimpleDateFormat("MM-dd");
                try {
                    final String bt = tvBeginTime.getText().toString();
                    final String et = tvEndTime.getText().toString();
                    // The end date is passed first; only results 1 and 0 are accepted.
                    int compareData = DateUtils.compareData(et, bt);
                    // only an end date after or equal to the start date is accepted
                    if (compareData != 1 && compareData != 0) {
                        // On a bad range a long toast is shown and the popup stays open with no
                        // query.
                        ToastHelper.displayToastLong(activity, "开始时间必须<=结束时间");
                    } else {
                        // Dates in the current year are shown as MM-dd; other dates keep the full
                        // yyyy-MM-dd text.
                        final String bt1 = DateUtils.isCurrentYear(bt) ? format.format(sdf.parseObject(bt)) : bt;
                        final String et1 = DateUtils.isCurrentYear(et) ? format.format(sdf.parseObject(et)) : et;
                        // The category name is appended to the conditions text only when a
                        // category is chosen and its name differs from the "全部" literal.
                        final boolean hasCgy = adapter.selectedCgy != null && !"全部".equals(adapter.selectedCgy.getName());
                        tvConditions.setText(bt1 + "至" + et1 + (hasCgy ? " " + adapter.selectedCgy.getName() : ""));//时间+分类
                        // The query runs on the thread pool and the result is posted back to the
                        // UI thread.
                        NDApp.threadPool.submit(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, Object> params = new HashMap<>();
                                params.put("currPage", 1);
                                params.put("lState", acType);
                                // Day bounds widen the range to whole days: the start at 00:00:00
                                // and the end at 23:59:59, so a one-day range still covers that
                                // full day.
                                params.put("timeStart", bt + " 00:00:00");
                                params.put("timeEnd", et + " 23:59:59");
                                // filterCons mirrors the params so the next open can restore the
                                // dates and category name.
                                adapter.filterCons.put("timeStart", bt + " 00:00:00");
                                adapter.filterCons.put("timeEnd", et + " 23:59:59");
                                if (1 == acType) {
                                    params.put("lread", adapter.readStatus);
                                    adapter.filterCons.put("lread", adapter.readStatus);
                                }
                                if (hasCgy) {
                                    params.put("typeId", adapter.selectedCgy.getId() + "");
                                    adapter.filterCons.put("typeId", adapter.selectedCgy.getId() + "");
                                    adapter.filterCons.put("typeName", adapter.selectedCgy.getName());//类型名称
                                }
                                // Picking the entry named "全部" stores that literal as typeName,
                                // which the restore loop then matches by chip text.
                                if (adapter.selectedCgy != null && "全部".equals(adapter.selectedCgy.getName()))
                                    adapter.filterCons.put("typeName", "全部");//全部
                                final List mData = BizDatabaseHelper.getInstance(activity).queryAcData(params);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On an empty or null result, adapter.mData is left
                                        // unchanged, the list is hidden and the empty view is
                                        // shown instead.
                                        boolean mDataValid = (mData != null && mData.size() > 0);
                                        if (mDataValid) {
                                            adapter.mData = mData;
                                            adapter.notifyDataSetChanged();
                                        }
                                        listView.setVisibility(mDataValid ? View.VISIBLE : View.GONE);
                                        // Scrolls back to the top because the result starts again
                                        // from page 1.
                                        listView.setSelection(0);
                                        lemptyView.setVisibility(mDataValid ? View.GONE : View.VISIBLE);
                                        ViewUtils.initChangePageInfo(adapter, false);
                                    }
                                });
                            }
                        });
                        // The popup closes as soon as the query is submitted, before results
                        // arrive, and the clear-conditions icon is shown.
                        dismiss();
                        delConditions.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds every field from the inflated layout; all later code relies on these being set.
     */
    private void initView() {
        lReadStatus = (LinearLayout) rootView.findViewById(R.id.lly_read_status);
        lMore = (LinearLayout) rootView.findViewById(R.id.lly_more);
        tvBeginTime = (TextView) rootView.findViewById(R.id.begin_time);
        tvEndTime = (TextView) rootView.findViewById(R.id.end_time);
        tvTimeTitle = (TextView) rootView.findViewById(R.id.time_title);
        oneWeek = (TextView) rootView.findViewById(R.id.one_week);
        oneMonth = (TextView) rootView.findViewById(R.id.one_month);
        twoMonth = (TextView) rootView.findViewById(R.id.two_month);
        sAll = (TextView) rootView.findViewById(R.id.s_all);
        sReaded = (TextView) rootView.findViewById(R.id.s_readed);
        sUnread = (TextView) rootView.findViewById(R.id.s_unread);
        categoryContainer = (AutoNextLineLinearlayout) rootView.findViewById(R.id.category_container);
    }

    /**
     * Selected chips get search_all_bg and white text. Padding is set again after the background
     * because setting a background drawable can replace the view's padding with the drawable's
     * own.
     */
    private void setCategoryStyle(TextView categoryTv, boolean flag) {
        categoryTv.setBackgroundResource(flag ? R.drawable.search_all_bg : R.drawable.search_other_bg);
        categoryTv.setTextColor(flag ? Color.parseColor("#ffffff") : Color.parseColor("#868d95"));
        categoryTv.setPadding(Utils.dip2px(activity, 12), 0, Utils.dip2px(activity, 12), 0);
    }

    /**
     * Marks all three quick-range buttons as unselected.
     */
    private void setTimeNoSelected(TextView week, TextView month, TextView two) {
        week.setBackgroundResource(R.drawable.search_other_bg);
        month.setBackgroundResource(R.drawable.search_other_bg);
        two.setBackgroundResource(R.drawable.search_other_bg);
        week.setTextColor(Color.parseColor("#868d95"));
        month.setTextColor(Color.parseColor("#868d95"));
        two.setTextColor(Color.parseColor("#868d95"));
    }

    /**
     * Exactly one of the three views is highlighted when flag is "a", "o" or "t"; any other flag
     * leaves all three unselected.
     */
    private void setTimeStyle(TextView week, TextView month, TextView two, String flag) {
        week.setBackgroundResource("a".equals(flag) ? R.drawable.search_all_bg : R.drawable.search_other_bg);
        month.setBackgroundResource("o".equals(flag) ? R.drawable.search_all_bg : R.drawable.search_other_bg);
        two.setBackgroundResource("t".equals(flag) ? R.drawable.search_all_bg : R.drawable.search_other_bg);
        week.setTextColor(Color.parseColor("a".equals(flag) ? "#ffffff" : "#868d95"));
        month.setTextColor(Color.parseColor("o".equals(flag) ? "#ffffff" : "#868d95"));
        two.setTextColor(Color.parseColor("t".equals(flag) ? "#ffffff" : "#868d95"));
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Drops the popup below the btn_view anchor inside the host view.
     */
    public void show() {
        showAsDropDown(acView.findViewById(R.id.btn_view));
    }
}
