/*
 * Shows the business-tag step of adding a contact: the current user's department and name as
 * read-only text, three single-choice tag clouds (importance, customer status, source) and a
 * remark. Each cloud's clicked tag is mirrored into a public id field (importLevel, statusId,
 * sourceId) holding that tag's agreeId. After the tag lists are loaded, the ids and remark are
 * restored from the host CusAddPersonalActivity's contact request. Each tag whose agreeId equals
 * the restored id is then preselected.
 */
package com.nd.cloudoffice.crm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.crm.entity.request.AddContactRequest;
import com.nd.cloudoffice.crm.entity.response.Tag;
import com.nd.cloudoffice.crm.util.HideIMEUtil;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.crm.view.CusAddPersonalActivity;
import com.nd.cloudoffice.crm.view.R;
import com.nd.cloudoffice.crm.widget.Tag.TagBaseAdapter;
import com.nd.cloudoffice.enterprise.file.widget.Tag.TagCloudLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建联系人中的个性化商务标签
 */
public class AddPerBusinessFragment extends Fragment{

    public TextView tvDepartment,      //所属部门
                    tvOwner ;          //拥有者
    public TagCloudLayout importTag,   //重要程度
                          statusTag,    //客户状态
                          sourceTag;   //客户来源
    public TagBaseAdapter importAdapter,
                          statusAdapter,
                          sourceAdapter;
    public List<Tag> importList = new ArrayList<>();
    public List<Tag> statusList = new ArrayList<>();
    public List<Tag> sourceList = new ArrayList<>();
    public EditText etRemark;      //编辑备注
    /**
     * These ids start at 0 and change only on a tag click or when initData copies them from the
     * request; they hold a tag's agreeId, not a list position.
     */
    public long importLevel = 0;  //重要等级
    public long statusId = 0;     //状态值
    public long sourceId = 0;     //客户来源

    private AddContactRequest contactRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cus_add_business, container, false);
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViews(view);
        initComponent();
        initData();
        HideIMEUtil.wrap(this);
    }

    private void findViews(View view) {
        etRemark = (EditText)view.findViewById(R.id.etRemark);
        tvDepartment = (TextView)view.findViewById(R.id.tvDepartment);
        tvOwner = (TextView)view.findViewById(R.id.tvOwner);
        importTag = (TagCloudLayout)view.findViewById(R.id.importTag);
        statusTag = (TagCloudLayout)view.findViewById(R.id.statusTag);
        sourceTag = (TagCloudLayout)view.findViewById(R.id.sourceTag);
    }

    private void initComponent() {
        // A null department or person name is shown as an empty string.
        tvDepartment.setText(CloudPersonInfoBz.getDeptName() == null ? "" : CloudPersonInfoBz.getDeptName());
        tvOwner.setText(CloudPersonInfoBz.getPersonName() == null ? "" : CloudPersonInfoBz.getPersonName());

        //重要
        importAdapter = new TagBaseAdapter(getActivity(), importList);
        importTag.setAdapter(importAdapter);
        //注册回调函数
        importTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                // The listener reads the importList field at click time, which by then is the list
                // passed to updateList below, so position indexes the same tags the adapter shows.
                importLevel = importList.get(position).getAgreeId();
                importAdapter.setSelectIndex(position);
            }
        });

        //状态
        statusAdapter = new TagBaseAdapter(getActivity(), statusList);
        statusTag.setAdapter(statusAdapter);
        statusTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                statusId = statusList.get(position).getAgreeId();
                statusAdapter.setSelectIndex(position);
            }
        });

        //客户来源
        sourceAdapter = new TagBaseAdapter(getActivity(), sourceList);
        sourceTag.setAdapter(sourceAdapter);
        sourceTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                sourceId = sourceList.get(position).getAgreeId();
                sourceAdapter.setSelectIndex(position);
            }
        });

        // Codes 13, 14 and 15 select the three tag groups. Loading happens after the adapters
        // exist and before initData, which needs these lists to find tags by id.
        importList = ProjectHelper.getPersonalTag(getActivity(), 13);
        importAdapter.updateList(importList);

        statusList = ProjectHelper.getPersonalTag(getActivity(), 14);
        statusAdapter.updateList(statusList);

        sourceList = ProjectHelper.getPersonalTag(getActivity(), 15);
        sourceAdapter.updateList(sourceList);
    }

    private void initData(){
        // Any exception during restore is only printed: steps already done (remark, earlier ids)
        // stay applied, and the rest are skipped.
        try {
            if (getActivity() instanceof CusAddPersonalActivity) {
                contactRequest = ((CusAddPersonalActivity) getActivity()).getContactRequest();

                if (contactRequest != null) {

                    //备注
                    etRemark.setText(contactRequest.getSremark() == null ? "" : contactRequest.getSremark());
                    // Puts the cursor after the restored remark, e.g. remark "abc" gives position
                    // 3, or 0 when the remark is null.
                    etRemark.setSelection(contactRequest.getSremark() == null ? 0 : contactRequest.getSremark().length());

                    //重要等级
                    importLevel = contactRequest.getImportantLevel();

                    //查找id选中相应的标签
                    for (int i = 0; i < importList.size(); i++) {
                        // The id is kept from the request even if no tag matches it. For example,
                        // importLevel 3 with agreeIds [1, 2, 3] selects index 2, while importLevel
                        // 4 selects nothing but importLevel stays 4.
                        Tag tag = importList.get(i);
                        if (importLevel == tag.getAgreeId()) {
                            importAdapter.setSelectIndex(i);
                        }
                    }

                    //状态
                    statusId = contactRequest.getCustomerStatus();

                    // Same id-to-tag lookup for status, and then for source below; every tag with
                    // an equal agreeId is passed to setSelectIndex.
                    for (int i = 0; i < statusList.size(); i++) {
                        Tag tag = statusList.get(i);
                        if (statusId == tag.getAgreeId()) {
                            statusAdapter.setSelectIndex(i);
                        }
                    }

                    //客户来源
                    sourceId = contactRequest.getFromId();

                    for (int i = 0; i < sourceList.size(); i++) {
                        Tag tag = sourceList.get(i);
                        if (sourceId == tag.getAgreeId()) {
                            sourceAdapter.setSelectIndex(i);
                        }
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
