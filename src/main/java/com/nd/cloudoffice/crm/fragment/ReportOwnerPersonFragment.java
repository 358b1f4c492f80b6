/*
 * Shows the logged-in owner's customer report inside a CusReportGroupActivity page, reading its
 * data from the host activity once the view exists. onViewCreated binds the views and then calls
 * initData, which sets `entity` to the report's own-info bean. It then draws avatars by person
 * type, fills the three count texts, and feeds the histogram, line, ring and circle charts.
 * `entity` is shared with the click handlers, which either flip chart series on and off or open a
 * customer list filtered by person or department ids. The host activity is also asked to change
 * page.
 */
package com.nd.cloudoffice.crm.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.crm.adapter.ReportStateAdpter;
import com.nd.cloudoffice.crm.adapter.ReportTagAdpter;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.ReportResp;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.view.CusReportGroupActivity;
import com.nd.cloudoffice.crm.view.R;
import com.nd.cloudoffice.library.ui.CustomerBrokenView;
import com.nd.cloudoffice.library.ui.CustomerCircleView;
import com.nd.cloudoffice.library.ui.CustomerHistogramView;
import com.nd.cloudoffice.library.ui.CustomerRingView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles every clickable control in the layout itself; the ring chart's slice clicks use a
 * separate anonymous listener set in initData.
 */
public class ReportOwnerPersonFragment extends Fragment implements View.OnClickListener {
    private GridView ringGrid;
    private GridView circleGrid;

    private CustomerBrokenView brokenView;
    private CustomerHistogramView histogramView;
    private CustomerRingView ringView;
    private CustomerCircleView circleView;
    private ReportStateAdpter ringAdapter;
    private ReportTagAdpter circleAdapter;

    private ImageView cus_avatar_one;
    private ImageView cus_avatar_two;
    private ImageView cus_avatar_three;
    private TextView cusName;
    private TextView cusNewCount;
    private TextView cusTrackCount;
    private TextView cusContactCount;

    /**
     * One toggle flag per legend button. Each click flips its flag and pushes the new value to the
     * matching chart, so flag and chart stay in step only while nothing else changes that chart's
     * visibility.
     */
    private boolean isNewVisible = true;
    private boolean isTrackVisible = true;
    private boolean isContactVisible = true;

    /**
     * Stays null until initData finds own report info. onClick returns early while it is null, so
     * every button does nothing in that case.
     */
    private ReportResp.DataBean entity;

    public ReportOwnerPersonFragment() {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only references the
        // Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_cus_report_person, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run first, because initData writes into the views and adapters it
        // assigns; the other order would end in the catch block with nothing drawn.
        findViews(view);

        initData();
    }

    private void findViews(View view) {
        cus_avatar_one = (ImageView) view.findViewById(R.id.cus_avatar_one);
        cus_avatar_two = (ImageView) view.findViewById(R.id.cus_avatar_two);
        cus_avatar_three = (ImageView) view.findViewById(R.id.cus_avatar_three);
        cusName = (TextView) view.findViewById(R.id.cusName);
        cusNewCount = (TextView) view.findViewById(R.id.cusNewCount);
        cusTrackCount = (TextView) view.findViewById(R.id.cusTrackCount);
        cusContactCount = (TextView) view.findViewById(R.id.cusContactCount);
        brokenView = (CustomerBrokenView) view.findViewById(R.id.brokenView);
        histogramView = (CustomerHistogramView) view.findViewById(R.id.histogramView);
        ringView = (CustomerRingView) view.findViewById(R.id.ringView);
        circleView = (CustomerCircleView) view.findViewById(R.id.circleView);
        ringGrid = (GridView) view.findViewById(R.id.ringGrid);
        circleGrid = (GridView) view.findViewById(R.id.circleGrid);

        // Both adapters start empty and are filled by addList in initData from the same lists that
        // drive the ring and circle charts.
        ringAdapter = new ReportStateAdpter(getActivity());
        ringGrid.setAdapter(ringAdapter);

        circleAdapter = new ReportTagAdpter(getActivity());
        circleGrid.setAdapter(circleAdapter);

        // The three btn ids toggle chart series, the three lin_ rows open filtered customer lists,
        // and fly_avatar may change the host's page.
        view.findViewById(R.id.btnCusNew).setOnClickListener(this);
        view.findViewById(R.id.btnCusTrack).setOnClickListener(this);
        view.findViewById(R.id.btnCusContact).setOnClickListener(this);
        view.findViewById(R.id.lin_cusNew).setOnClickListener(this);
        view.findViewById(R.id.lin_cusTrack).setOnClickListener(this);
        view.findViewById(R.id.lin_cusContact).setOnClickListener(this);
        view.findViewById(R.id.fly_avatar).setOnClickListener(this);
    }

    /**
     * Everything runs inside one try, so the first failure stops all later drawing while views
     * already set keep their values.
     */
    private void initData() {
        try {
            // Assumes the host is CusReportGroupActivity; any other host throws
            // ClassCastException, which the catch below turns into a toast.
            ReportResp.DataBean dataBean = ((CusReportGroupActivity) getActivity()).getDataBean();
            if (dataBean != null && dataBean.getOwnReportInfo() != null) {
                entity = dataBean.getOwnReportInfo();
                // Type "1" shows only the first id of the comma list in the middle avatar; later
                // ids are ignored.
                if ("1".equals(entity.getPersonType())) {
                    if (!TextUtils.isEmpty(entity.getPersonIds())) {
                        String[] strings = entity.getPersonIds().split(",");
                        // The company id and person id are parsed as longs. A non-numeric value
                        // throws NumberFormatException and skips all the texts and charts below.
                        long ucId = PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(strings[0]));
                        ImagesLoader.getInstance(getActivity()).displayAvatar(ucId, cus_avatar_two);
                    }
                } else if ("2".equals(entity.getPersonType())) {
                    String personIds = entity.getPersonIds();
                    if (Utils.notEmpty(personIds)) {
                        String[] split = personIds.split(",");
                        // Type "2" layout by id count: one id fills the middle avatar; two add the
                        // right avatar at 0.6 alpha. Three or more fill the left, the middle at
                        // 0.6 and the right at 0.3, and ignore ids past the third.
                        if (split.length == 1) {
                            if (Utils.notEmpty(split[0])) {
                                ImagesLoader.getInstance(getActivity()).displayAvatar(PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(split[0])), cus_avatar_two);
                            }
                        } else if (split.length == 2) {
                            cus_avatar_three.setVisibility(View.VISIBLE );
                            if (Utils.notEmpty(split[0])) {
                                ImagesLoader.getInstance(getActivity()).displayAvatar(PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(split[0])), cus_avatar_two);
                            }
                            if (Utils.notEmpty(split[1])) {
                                cus_avatar_three.setAlpha(0.6f);
                                ImagesLoader.getInstance(getActivity()).displayAvatar(PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(split[1])), cus_avatar_three);
                            }
                        }
                        // A plain if rather than else-if, but lengths 1 and 2 cannot also exceed
                        // 2, so the branches never both run.
                        if (split.length > 2) {
                            cus_avatar_one.setVisibility(View.VISIBLE);
                            cus_avatar_three.setVisibility(View.VISIBLE);
                            if (Utils.notEmpty(split[0])) {
                                ImagesLoader.getInstance(getActivity()).displayAvatar(PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(split[0])), cus_avatar_one);
                            }
                            if (Utils.notEmpty(split[1])) {
                                cus_avatar_two.setAlpha(0.6f);
                                ImagesLoader.getInstance(getActivity()).displayAvatar(PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(split[1])), cus_avatar_two);
                            }
                            if (Utils.notEmpty(split[2])) {
                                cus_avatar_three.setAlpha(0.3f);
                                ImagesLoader.getInstance(getActivity()).displayAvatar(PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(split[2])), cus_avatar_three);
                            }
                        }
                    }
                } else if ("3".equals(entity.getPersonType())) {
                    // Type "3" uses a fixed drawable with no id lookup; any other type leaves the
                    // avatars as the layout defines them.
                    cus_avatar_two.setImageResource(R.drawable.crm_company_default_avatar);
                }
                cusName.setText(ProjectHelper.getCommonText(entity.getReportTitle()));
                cusNewCount.setText(ProjectHelper.getCommonText(entity.getNewAddCustomer()));
                cusTrackCount.setText(ProjectHelper.getCommonText(entity.getTrackCustomer()));
                cusContactCount.setText(ProjectHelper.getCommonText(entity.getContactCustomer()));

                // Each point's three counts go through Integer.parseInt. A null or non-numeric
                // count throws and skips the state and stage charts as well.
                if (!Utils.isEmpty(entity.getCustomerExpandDtos())) {
                    int number = entity.getCustomerExpandDtos().size();
                    int[] lastData = new int[number];
                    int[] oldData = new int[number];
                    int[] newData = new int[number];

                    String[] time = new String[number];

                    for (int i = 0; i < number; i++) {
                        ReportResp.DataBean.CustomerExpandDtosBean bean = entity.getCustomerExpandDtos().get(i);
                        time[i] = bean.getTime();
                        // oldData is the histogram's first series (new customers) and newData its
                        // second (tracked); lastData feeds the line chart (contacted). This
                        // matches the btnCusNew, btnCusTrack and btnCusContact toggles.
                        oldData[i] = Integer.parseInt(bean.getNewAddCustomerCount());
                        newData[i] = Integer.parseInt(bean.getTrackingCustomerCount());
                        lastData[i] = Integer.parseInt(bean.getContactCustomerCount());
                    }

                    // widen the histogram by a sixth of the screen for every point beyond five
                    if (number > 5) {
                        // Only the display width is used in the width calculation that follows.
                        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                        int width = wm.getDefaultDisplay().getWidth();
                        DisplayMetrics metrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        // number is not read after this, so lowering it does not affect the arrays
                        // already built. With 8 points on a 1080-pixel display, number becomes 3
                        // and 1080 / 6 * 3 = 540, giving a width of 1620. The division is integer
                        // and happens before the multiply.
                        number -= 5;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width + width / 6 * number, LinearLayout.LayoutParams.WRAP_CONTENT);
                        histogramView.setLayoutParams(layoutParams);
                    }
                    // The larger peak of the two series sets one shared scale for both bars. For
                    // example, old {3, 7} and new {5, 4} give max 7.
                    int max = ProjectHelper.getMax(oldData) > ProjectHelper.getMax(newData) ? ProjectHelper.getMax(oldData) : ProjectHelper.getMax(newData);
                    // Each series gets a pair of colors and a matching pair of floats, first
                    // series blue and second orange. getRedItem works from the same time labels.
                    histogramView.setData(oldData, newData, time, new int[]{Color.parseColor("#8DC7FD"), Color.parseColor("#BEDFFE")}, new int[]{Color.parseColor("#F8A455"), Color.parseColor("#FFDD83")},
                            new float[]{0.5f, 1}, new float[]{0.5f, 1},
                            max,
                            ProjectHelper.getRedItem(time));
                    int lastMax = ProjectHelper.getMax(lastData);
                    int lastMin = ProjectHelper.getMin(lastData);
                    // Line chart scale: range = max − min, and the middle mark is min plus the
                    // range halved and rounded up. Lows of 2 and 9 give a range of 7, and 3.5
                    // rounds up to 4, so the middle is 6.
                    int lastRange = lastMax - lastMin;
                    double lastAverage  = lastRange / 2.0;
                    brokenView.setData(lastData, lastMax - lastMin, (int)(lastMin + Math.ceil(lastAverage)), ProjectHelper.getMax(lastData), Color.parseColor("#3dab14"), 10f);
                }

                // Ring slices use the raw counts as sizes, percentage strings as labels, and the
                // color field with a "#" prefixed.
                if (!Utils.isEmpty(entity.getCustomerStateDto())) {
                    int length = entity.getCustomerStateDto().size();
                    int[] data = new int[length];
                    int[] colors = new int[length];
                    String[] names = new String[length];
                    for (int i = 0; i < entity.getCustomerStateDto().size(); i++) {
                        ReportResp.DataBean.CustomerStateDtoBean dto = entity.getCustomerStateDto().get(i);
                        data[i] = Integer.parseInt(dto.getCustomerCount());
                        names[i] = ProjectHelper.getPercentage(dto.getPercentage());
                        colors[i] = ProjectHelper.getColorValue("#" + dto.getScolor());
                    }

                    // The legend grid and the ring share one list, so grid row i and slice i
                    // describe the same state. The click listener relies on that order to look a
                    // slice up by position.
                    ringAdapter.addList(entity.getCustomerStateDto());
                    ringView.setData(colors, names, data);
                    ringView.setOnPieItemClickListener(new CustomerRingView.OnPieItemClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(int position) {
                            // The position indexes entity's state list, read at click time. The
                            // list filter uses person ids for type "1" and department ids for
                            // every other type, like onClick below.
                            ReportResp.DataBean.CustomerStateDtoBean dto = entity.getCustomerStateDto().get(position);
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("ifNeedPush", 0);
                            params.put("stateId", dto.getStateId());
                            params.put("ltype", 10);
                            if ("1".equals(entity.getPersonType())) {
                                params.put("lOwnerPesonIds", entity.getPersonIds());

                            } else {
                                params.put("deptIds", entity.getDeptIds());
                            }
                            IntentHelp.toCusReportListActivity(getActivity(), params);
                        }
                    });
                }

                // The stage circle chart takes counts and colors like the ring but no labels, plus
                // the min and max of the counts to set its scale.
                if (!Utils.isEmpty(entity.getCustomerStagDto())) {
                    int length = entity.getCustomerStagDto().size();
                    int[] data = new int[length];
                    int[] colors = new int[length];
                    for (int i = 0; i < entity.getCustomerStagDto().size(); i++) {
                        ReportResp.DataBean.CustomerStagDtoBean dto = entity.getCustomerStagDto().get(i);
                        data[i] = Integer.parseInt(dto.getCustomerCount());
                        colors[i] = ProjectHelper.getColorValue("#" + dto.getScolor());
                    }

                    // The grid gets the same stage list as the circle, keeping their index order
                    // aligned.
                    circleAdapter.addList(entity.getCustomerStagDto());
                    circleView.setData(
                            data,
                            colors,
                            ProjectHelper.getMax(data),
                            ProjectHelper.getMin(data));
                }
            }
        } catch (Exception e) {
            // e.getMessage() may be null for some exceptions, in which case the toast has no
            // useful text.
            e.printStackTrace();
            ToastHelper.displayToastShort(getActivity(), e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // A null entity means initData found no own report info or failed before assigning it.
        if (entity == null) {
            return;
        }
        // The filter map is built on every click, though only the three lin_ rows send it; the
        // ifNeedPush and ltype values match those sent by ring slice clicks.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ifNeedPush", 0);
        params.put("ltype", 10);
        if ("1".equals(entity.getPersonType())) {
            params.put("lOwnerPesonIds", entity.getPersonIds());
        } else {
            params.put("deptIds", entity.getDeptIds());
        }
        int id = v.getId();
        if (id == R.id.btnCusNew) {
            // Toggles only redraw chart series and never open a list.
            isNewVisible = !isNewVisible;
            histogramView.setFirstVisible(isNewVisible);
        } else if (id == R.id.btnCusTrack) {
            isTrackVisible = !isTrackVisible;
            histogramView.setSecondVisible(isTrackVisible);
        } else if (id == R.id.btnCusContact) {
            isContactVisible = !isContactVisible;
            // INVISIBLE rather than GONE keeps the line chart's space, so the layout does not
            // shift when it is hidden.
            brokenView.setVisibility(isContactVisible ? View.VISIBLE : View.INVISIBLE);
        } else if (id == R.id.lin_cusNew) {
            // staticType 7, 8 and 9 pick the new, tracked and contacted lists, matching the order
            // of the count texts.
            params.put("staticType", 7);
            IntentHelp.toCusReportListActivity(getActivity(), params);
        } else if (id == R.id.lin_cusTrack) {
            params.put("staticType", 8);
            IntentHelp.toCusReportListActivity(getActivity(), params);
        } else if (id == R.id.lin_cusContact) {
            params.put("staticType", 9);
            IntentHelp.toCusReportListActivity(getActivity(), params);
        } else if (id == R.id.fly_avatar) {
            // Only the multi-person type "2" avatar reacts, asking the host activity to go to its
            // last page.
            if ("2".equals(entity.getPersonType())) {
                ((CusReportGroupActivity) getActivity()).setLastPage();
            }
        }
    }
}
