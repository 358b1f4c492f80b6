/*
 * Fragment for the business-opportunity step of adding a customer. It shows a remark box and the
 * logged-in user's department and owner, plus three single-choice tag clouds for importance,
 * status and source. onViewCreated runs findViews, initComponent and initData in that order,
 * because each step needs the views or lists set by the step before. A tag click and the prefill
 * both store the chosen item's dimid in importLevel, statusId or sourceId. Those ids and the views
 * are public fields, and cusRequest is taken from the host when it is a CusAddActivity.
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
import com.nd.cloudoffice.crm.entity.request.AddCusRequest;
import com.erp.common.entity.CusAddTag;
import com.nd.cloudoffice.crm.util.HideIMEUtil;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.crm.view.CusAddActivity;
import com.nd.cloudoffice.crm.view.R;
import com.nd.cloudoffice.enterprise.file.widget.Tag.TagCloudLayout;
import com.erp.common.tag.TagExtraAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：新建商机
 */
public class AddBusinessFragment extends Fragment{

    public EditText etRemark;//备注
    public TextView tvDepartment;//部门
    public TextView tvOwner;//负责人

    public TagCloudLayout importTag;//重要程度
    public TagExtraAdapter importAdapter;
    public List<CusAddTag> importList = new ArrayList<>();

    public TagCloudLayout statusTag;//商机状态
    public TagExtraAdapter statusAdapter;
    public List<CusAddTag> statusList = new ArrayList<>();

    public TagCloudLayout sourceTag;//客户来源
    public TagExtraAdapter sourceAdapter;
    public List<CusAddTag> sourceList = new ArrayList<>();
    /**
     * Each id stays 0 until a tag is clicked or initData copies a value from the request.
     */
    public long importLevel =0;//重要程度,级别枚举
    public long statusId =0;
    public long sourceId=0;


    public AddCusRequest cusRequest;

    public AddBusinessFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void findViews(View view){
        etRemark = (EditText) view.findViewById(R.id.etRemark);
        tvDepartment = (TextView) view.findViewById(R.id.tvDepartment);
        tvOwner = (TextView) view.findViewById(R.id.tvOwner);
        importTag = (TagCloudLayout)view.findViewById(R.id.importTag);
        statusTag = (TagCloudLayout)view.findViewById(R.id.statusTag);
        sourceTag = (TagCloudLayout)view.findViewById(R.id.sourceTag);
    }

    private void initComponent(){
        //新增默认部门和负责人是当前登陆用户
        String deptName = CloudPersonInfoBz.getDeptName();
        // A null name from the session is shown as an empty string, not the text "null".
        tvDepartment.setText(deptName == null ? "":deptName);
        String personName = CloudPersonInfoBz.getPersonName();
        tvOwner.setText(personName == null ? "":personName);

        // The adapter starts on the still-empty list, and the loaded list is pushed in through
        // updateList at the end of this method.
        importAdapter = new TagExtraAdapter(getActivity(),importList);
        importTag.setAdapter(importAdapter);
        importTag.setItemClickListener(new TagCloudLayout.TagItemClickListener(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void itemClick(int pos) {
                // The listener reads the importList field at click time, so after the field is
                // replaced below, pos indexes the loaded list.
                importLevel = importList.get(pos).getDimid();
                importAdapter.setSelectIndex(pos);
            }
        });

        statusAdapter = new TagExtraAdapter(getActivity(),statusList);
        statusTag.setAdapter(statusAdapter);
        statusTag.setItemClickListener(new TagCloudLayout.TagItemClickListener(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void itemClick(int pos) {
                statusId = statusList.get(pos).getDimid();
                statusAdapter.setSelectIndex(pos);
            }
        });

        sourceAdapter = new TagExtraAdapter(getActivity(),sourceList);
        sourceTag.setAdapter(sourceAdapter);
        sourceTag.setItemClickListener(new TagCloudLayout.TagItemClickListener(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void itemClick(int pos) {
                sourceId = sourceList.get(pos).getDimid();
                sourceAdapter.setSelectIndex(pos);
            }
        });

        // The lists are replaced after the listeners are set, and updateList hands each new list
        // to its adapter.
        importList = ProjectHelper.getCusImportantLevel(getActivity());
        importAdapter.updateList(importList);
        statusList = ProjectHelper.getCusState(getActivity());
        statusAdapter.updateList(statusList);
        sourceList = ProjectHelper.getCusFrom(getActivity());
        sourceAdapter.updateList(sourceList);
    }

    private void initData(){
        try {
            if(getActivity() instanceof CusAddActivity){
                cusRequest = ((CusAddActivity)getActivity()).getCusRequest();
                // Without a request, the ids keep their default 0 and no tag is preselected.
                if(cusRequest == null) return;

                //Remark
                etRemark.setText(cusRequest.getsRemark() == null ? "":cusRequest.getsRemark());
                // The cursor goes to the end of the restored remark, for example position 12 for a
                // 12-character remark, or 0 when the remark is null.
                etRemark.setSelection(cusRequest.getsRemark() == null ? 0:cusRequest.getsRemark().length());

                //重要程度
                importLevel =  cusRequest.getlImportantLevel();
                // Every item is scanned. If several share the id, the last match ends up selected;
                // if none matches, nothing is highlighted but importLevel still holds the
                // request's value.
                for (int i = 0;i < importList.size();i ++){
                    CusAddTag tag = importList.get(i);
                    if(importLevel == tag.getDimid()){
                        importAdapter.setSelectIndex(i);
                    }
                }

                //客户状态
                statusId = cusRequest.getStateId();
                for (int i = 0;i < statusList.size();i ++){
                    CusAddTag tag = statusList.get(i);
                    if(statusId == tag.getDimid()){
                        statusAdapter.setSelectIndex(i);
                    }
                }

                sourceId = cusRequest.getFromId();
                for (int i = 0;i < sourceList.size();i ++){
                    CusAddTag tag = sourceList.get(i);
                    if(sourceId == tag.getDimid()){
                        sourceAdapter.setSelectIndex(i);
                    }
                }

            }
        } catch (Exception e) {
            // An exception during prefill is only printed, and whatever was set before it stays in
            // place.
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cus_add_business, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initComponent();
        // initData must come after initComponent, since it searches the lists that initComponent
        // loads.
        initData();

        //给当前的fragment绑定事件类，用于在点解fragment的空白地方键盘消失
        HideIMEUtil.wrap(this);
    }
}
