/*
 * Builds the business section of a contract form: a remark, the owner and department labels, an
 * end-of-contract reminder toggle and an optional custom reminder with its own content and date.
 * Once the view exists, onViewCreated binds the widgets, wires the click handlers and the date
 * popup, then fills everything from the hosting ContractAddActivity's request or from the current
 * user's profile. Toggle states, the chosen date and the owner and department values live in
 * public fields. The click handlers and the popup callback update these fields, so other code can
 * read the current values straight from the fragment.
 */
package com.nd.cloudoffice.contractmanagement.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.activity.ContractAddActivity;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailInfoContent;
import com.nd.cloudoffice.contractmanagement.pop.SelectRemindTimePop;
import com.nd.cloudoffice.contractmanagement.utils.ProjectHelper;
import com.nd.sdp.imapp.fix.Hack;

public class AddBusinessFragment extends Fragment implements View.OnClickListener {

    /**
     * Request shared with the host activity, taken from getAddReq in initData; it stays null
     * unless the host is a ContractAddActivity.
     */
    public ContractDetailInfoContent addReq;

    public EditText etRemark;

    private SelectRemindTimePop remindTimePop;

    public ImageView btnEndRemind;
    public ImageView btnCustomRemind;
    public LinearLayout customRemindView;
    public EditText etRemindContent;
    public TextView btnSelRemindDate;
    public TextView tvDepartment;
    public TextView tvOwner;

    /**
     * 1 means on and 0 means off; the reminder starts on.
     */
    public int isEndRemind = 1;
    /**
     * Starts off, which also keeps customRemindView hidden.
     */
    public int isCustomRemind = 0;
    /**
     * Shown on btnSelRemindDate and passed back to the popup as its current time; it stays empty
     * until a date is picked or loaded.
     */
    public String remindDate = "";
    /**
     * Owner and department values are set only in initData and are not changed by any handler
     * here.
     */
    public long lcontrOwner;
    public String sownerPerson;
    public long lcontrDepId;
    public String sdepName;

    public AddBusinessFragment() {
        // Boolean.FALSE unboxes to false, so the print never runs and the block only holds a
        // reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run first, because initComponent and initData both use the widget fields
        // it assigns.
        findViews(view);
        initComponent();
        initData();

    }

    private void findViews(View view) {
        etRemark = (EditText) view.findViewById(R.id.etRemark);
        etRemindContent = (EditText) view.findViewById(R.id.etRemindContent);
        btnEndRemind = (ImageView) view.findViewById(R.id.btnEndRemind);
        btnCustomRemind = (ImageView) view.findViewById(R.id.btnCustomRemind);
        customRemindView = (LinearLayout) view.findViewById(R.id.customRemindView);
        btnSelRemindDate = (TextView) view.findViewById(R.id.btnSelRemindDate);
        tvDepartment = (TextView) view.findViewById(R.id.tvDepartment);
        tvOwner = (TextView) view.findViewById(R.id.tvOwner);
    }

    private void initComponent() {
        btnEndRemind.setOnClickListener(this);
        btnCustomRemind.setOnClickListener(this);
        btnSelRemindDate.setOnClickListener(this);
        // The popup callback stores the chosen date string and mirrors it into the button text.
        remindTimePop = new SelectRemindTimePop(getActivity(), new SelectRemindTimePop.SelectListener() {
            @Override
            public void onSelectDate(String date) {
                remindDate = date;
                btnSelRemindDate.setText(remindDate);
            }

        });
    }

    public void initData() {
        // Nothing is filled unless the host is ContractAddActivity; otherwise the widgets keep
        // their layout defaults.
        if (getActivity() instanceof ContractAddActivity) {
            ContractAddActivity activity = (ContractAddActivity) getActivity();
            addReq = activity.getAddReq();
            // Type 2 with a request copies owner and department from it; every other case,
            // including type 2 with a null request, falls back to the current user.
            if (activity.type == 2 && addReq != null) {
                lcontrOwner = addReq.getLcontrOwner();
                sownerPerson = addReq.getSownerPerson();
                lcontrDepId = addReq.getLcontrDepId();
                sdepName = addReq.getSdepName();
            } else {
                // Default to the current user's own person and department
                lcontrOwner = Helper.isEmpty(CloudPersonInfoBz.getPersonId()) ? 0 : Long.parseLong(CloudPersonInfoBz.getPersonId());
                sownerPerson = CloudPersonInfoBz.getPersonName();
                lcontrDepId = Helper.isEmpty(CloudPersonInfoBz.getDeptId()) ? 0 : Long.parseLong(CloudPersonInfoBz.getDeptId());
                sdepName = CloudPersonInfoBz.getDeptName();
            }

            // Empty names show a fixed placeholder instead of blank text.
            tvOwner.setText(Helper.isEmpty(sownerPerson) ? "暂无信息" : sownerPerson);
            tvDepartment.setText(Helper.isEmpty(sdepName) ? "暂无信息" : sdepName);

            // Type 2 always loads the saved remark, toggles and reminder; type 3 loads them only
            // when a request exists.
            if (activity.type == 2 || (activity.type == 3 && addReq != null)) {
                etRemark.setText(ProjectHelper.getCommonText(addReq.getSremark()));
                etRemark.setSelection(ProjectHelper.getCommonSeletion(addReq.getSremark()));

                isEndRemind = addReq.getIendTip();
                // Only the exact value 1 shows the "on" image; any other loaded value shows "off".
                btnEndRemind.setImageResource(isEndRemind == 1 ? R.drawable.contract_toggle_on : R.drawable.contract_toggle_off);
                isCustomRemind = addReq.getIalertTip();
                btnCustomRemind.setImageResource(isCustomRemind == 1 ? R.drawable.contract_toggle_on : R.drawable.contract_toggle_off);
                customRemindView.setVisibility(isCustomRemind == 1 ? View.VISIBLE : View.GONE);
                etRemindContent.setText(ProjectHelper.getCommonText(addReq.getStipContent()));
                if (Helper.isNotEmpty(addReq.getDtipDate())) {
                    // The stored timestamp is parsed with the millisecond and zone-offset pattern
                    // and reformatted to minute precision for display.
                    remindDate = Helper.date2String(Helper.string2Date(addReq.getDtipDate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ"), "yyyy-MM-dd HH:mm");
                    btnSelRemindDate.setText(remindDate);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_contract_add_business, container, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnEndRemind) {
            btnEndRemindToggle();
        } else if (id == R.id.btnCustomRemind) {
            btnCustomRemindToggle();
        } else if (id == R.id.btnSelRemindDate) {
            // Hides the keyboard so it does not cover the popup, and seeds the popup with the
            // current remindDate before anchoring it on the clicked view.
            ProjectHelper.hideSoftInputFromWindow(getActivity(), v);
            remindTimePop.setCurrentTime(remindDate);
            remindTimePop.show(v);
        }
    }

    private void btnEndRemindToggle() {
        // Flips 1 to 0 and any other value to 1; for example, a loaded 0 becomes 1 and shows the
        // "on" image.
        isEndRemind = isEndRemind == 1 ? 0 : 1;
        btnEndRemind.setImageResource(isEndRemind == 1 ? R.drawable.contract_toggle_on : R.drawable.contract_toggle_off);
    }

    private void btnCustomRemindToggle() {
        isCustomRemind = isCustomRemind == 1 ? 0 : 1;
        btnCustomRemind.setImageResource(isCustomRemind == 1 ? R.drawable.contract_toggle_on : R.drawable.contract_toggle_off);
        // The custom toggle also shows or hides the reminder block; remindDate and the content
        // text are kept while it is hidden.
        customRemindView.setVisibility(isCustomRemind == 1 ? View.VISIBLE : View.GONE);
    }

}
