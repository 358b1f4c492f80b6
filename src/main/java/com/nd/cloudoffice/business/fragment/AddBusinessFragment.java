/*
 * Displays the form for adding a business record and restores any values that are already held.
 * onViewCreated runs its steps in a fixed order: getExtraData loads the source tag list from a
 * cached JSON preference, findViews binds the widgets, initComponent builds the tag adapter over
 * that list and fills in default department and owner text, and initData then overwrites the
 * fields from the host activity's request object. The isImportant flag is shared by onClick, which
 * toggles it, and initImportStatus, which draws it.
 */
package com.nd.cloudoffice.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.activity.BusinessAddActivity;
import com.nd.cloudoffice.business.common.JSONHelper;
import com.nd.cloudoffice.business.entity.ExtraData;
import com.nd.cloudoffice.business.entity.req.BusinessAddReq;
import com.nd.cloudoffice.crm.util.HideIMEUtil;
import com.nd.cloudoffice.business.utils.ProjectHelper;
import com.nd.cloudoffice.business.utils.ServiceHelper;
import com.nd.cloudoffice.business.widget.Tag.TagBaseAdapter;
import com.nd.cloudoffice.business.widget.Tag.TagCloudLayout;
import com.nd.cloudoffice.business.widget.Tag.TagEntity;

import java.util.ArrayList;
import java.util.List;

public class AddBusinessFragment extends Fragment implements View.OnClickListener {

    public EditText etRemark;
    public TextView tvDepartment;
    public TextView tvOwner;
    public ImageView btnIsImportant;
    public TagCloudLayout sourceTag;

    public TagBaseAdapter sourceAdapter;
    /**
     * getExtraData may replace this list with the cached one, and initComponent hands whatever
     * list is held at that moment to the adapter.
     */
    public List<TagEntity> sourceList = new ArrayList<>();

    public BusinessAddReq addReq;

    /**
     * Only the value 1 draws the toggle as on; any other value draws it as off.
     */
    public int isImportant = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bus_add_business, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must run before initComponent, because the adapter is built over the sourceList
        // reference, and a list assigned afterwards would never reach it.
        getExtraData();

        findViews(view);
        initComponent();
        HideIMEUtil.wrap(this);
        initData();
    }

    private void findViews(View view) {
        etRemark = (EditText) view.findViewById(R.id.etRemark);
        tvDepartment = (TextView) view.findViewById(R.id.tvDepartment);
        tvOwner = (TextView) view.findViewById(R.id.tvOwner);
        btnIsImportant = (ImageView) view.findViewById(R.id.btnIsImportant);
        sourceTag = (TagCloudLayout) view.findViewById(R.id.sourceTag);

        // Tapping the surrounding view is routed to onClick, which hides the soft keyboard.
        view.findViewById(R.id.fullView).setOnClickListener(this);
    }

    /**
     * Runs only when hosted by BusinessAddActivity with a non-null request, so these values
     * override the defaults that initComponent set.
     */
    public void initData() {
        try {
            if (getActivity() instanceof BusinessAddActivity) {
                addReq = ((BusinessAddActivity) getActivity()).getAddReq();

                if(addReq != null) {
                    isImportant = addReq.getlImportLevel();
                    initImportStatus();

                    // An empty department or owner in the request falls back to the current
                    // person's info, and a null there becomes empty text.
                    if (Helper.isEmpty(addReq.getsDepName())) {
                        tvDepartment.setText(CloudPersonInfoBz.getDeptName() == null ? "" : CloudPersonInfoBz.getDeptName());
                    } else {
                        tvDepartment.setText(addReq.getsDepName());
                    }

                    if (Helper.isEmpty(addReq.getlOwnerPesonName())) {
                        tvOwner.setText(CloudPersonInfoBz.getPersonName() == null ? "" : CloudPersonInfoBz.getPersonName());
                    } else {
                        tvOwner.setText(addReq.getlOwnerPesonName());
                    }

                    etRemark.setText(addReq.getsRemark() == null ? "" : addReq.getsRemark());
                    // Places the cursor after the restored remark, so a remark of "abc" puts it at
                    // index 3.
                    etRemark.setSelection(addReq.getsRemark() == null ? 0 : addReq.getsRemark().length());

                    if (Helper.isNotEmpty(addReq.getlBussSource()) && Helper.isNotEmpty(sourceList)) {
                        // This stays -1 when no tag's dimId equals the request's source, and -1 is
                        // still passed to the adapter.
                        int selectIndex = -1;
                        for (int i = 0; i < sourceList.size(); i++) {
                            TagEntity entity = sourceList.get(i);
                            // Stops at the first tag whose dimId matches the request's source when
                            // compared with ==.
                            if (addReq.getlBussSource() == entity.getDimId()) {
                                selectIndex = i;
                                break;
                            }
                        }
                        sourceAdapter.setSelectIndex(selectIndex);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed, and the rest of the restore is skipped, leaving the fields
            // partly filled.
            e.printStackTrace();
        }
    }

    private void initComponent() {
        //商机来源
        sourceAdapter = new TagBaseAdapter(getActivity(), sourceList);
        sourceTag.setAdapter(sourceAdapter);
        sourceTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int index) {
                // Tapping a tag makes it the adapter's selected index, replacing any earlier
                // choice.
                sourceAdapter.setSelectIndex(index);
            }
        });

        //部门和负责人
        tvDepartment.setText(CloudPersonInfoBz.getDeptName() == null ? "" : CloudPersonInfoBz.getDeptName());
        tvOwner.setText(CloudPersonInfoBz.getPersonName() == null ? "" : CloudPersonInfoBz.getPersonName());

        //是否重要
        btnIsImportant.setOnClickListener(this);
    }

    /**
     * 设置是否重要的Check状态
     */
    private void initImportStatus() {
        if (isImportant == 1) {
            btnIsImportant.setImageResource(R.drawable.bus_toggle_on);
        } else {
            btnIsImportant.setImageResource(R.drawable.bus_toggle_off);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取附加选择数据来源
     */
    private void getExtraData() {
        // Parses the cached extra data. When that data is empty, a service is started instead, and
        // this view keeps its initial empty source list.
        ExtraData extraData = JSONHelper.getEn(PreferencesUtil.getString(getActivity(), "KEY_BUSINESS_EXTRADATA"), ExtraData.class);
        if (Helper.isNotEmpty(extraData)) {
            sourceList = extraData.getBussSourceList();
        } else {
            ServiceHelper.startExtraService(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnIsImportant) {
            // Flips between 0 and 1; a restored level other than 1, such as 2, becomes 1 on the
            // first tap.
            if (isImportant == 1) {
                isImportant = 0;
            } else {
                isImportant = 1;
            }
            // Redraws the toggle so its image follows the new value.
            initImportStatus();
        } else if (id == R.id.fullView) {
            ProjectHelper.hideSoftInputFromWindow(getActivity(), v);
        }
    }


}
