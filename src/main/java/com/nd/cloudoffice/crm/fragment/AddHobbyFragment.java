/*
 * Shows the personal-preference step of adding a contact: seven tag clouds (likes, dislikes,
 * taste, cuisine, diet habits, smoking, drinking) plus a free-text remark. When the view is
 * created, each cloud is bound to an adapter, and its tags are loaded from ProjectHelper by a
 * numeric code. Then, if the host is CusAddPersonalActivity with a contact request, the tags whose
 * names match the request's stored values are preselected and the remark is filled. The first five
 * clouds use TagMultiAdapter and are restored from comma-separated names; smoking and drinking use
 * TagBaseAdapter and are restored from a single name. Tag lists must be loaded before restoring,
 * because matching walks those lists.
 */
package com.nd.cloudoffice.crm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nd.cloudoffice.crm.entity.request.AddContactRequest;
import com.nd.cloudoffice.crm.entity.response.Tag;
import com.nd.cloudoffice.crm.util.HideIMEUtil;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.crm.view.CusAddPersonalActivity;
import com.nd.cloudoffice.crm.view.R;
import com.nd.cloudoffice.crm.widget.Tag.TagBaseAdapter;
import com.nd.cloudoffice.enterprise.file.widget.Tag.TagCloudLayout;
import com.nd.cloudoffice.crm.widget.Tag.TagMultiAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加联系人个性化信息
 */
public class AddHobbyFragment extends Fragment{

    /**
     * One tag cloud per preference group; each is paired with the adapter and the list of the same
     * prefix below.
     */
    private TagCloudLayout hobbyTag, hateTag, kouweiTag, caixiTag, jikouTag, chouyanTag, hejiuTag;
    public TagMultiAdapter hobbyAdapter, hateAdapter, kouweiAdapter, caixiAdapter, jikouAdapter;
    public TagBaseAdapter chouyanAdapter, hejiuAdapter;
    /**
     * These lists start empty so each adapter can be built before data arrives. initComponent
     * later replaces every one with the list from ProjectHelper and hands it to the adapter
     * through updateList, and initData matches against these replaced lists.
     */
    private List<Tag> hobbyList = new ArrayList<>();
    private List<Tag> hateList = new ArrayList<>();
    private List<Tag> kouweiList = new ArrayList<>();
    private List<Tag> caixiList = new ArrayList<>();
    private List<Tag> jikouList = new ArrayList<>();
    private List<Tag> chouyanList = new ArrayList<>();
    private List<Tag> hejiuList = new ArrayList<>();

    public EditText etRemark;      //编辑备注
    private AddContactRequest contactRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cus_add_hobby, container, false);
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        // Order matters: views must be found before adapters are attached, and initComponent must
        // load the tag lists before initData looks up names in them. Otherwise every list would
        // still be empty and nothing would be preselected.
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initComponent();
        initData();
        HideIMEUtil.wrap(this);
    }

    /**
     * Each lookup is cast to its widget type, so a layout id of a different view type fails here
     * with a ClassCastException.
     */
    private void findViews(View view) {
        hobbyTag = (TagCloudLayout)view.findViewById(R.id.hobbyTag);
        hateTag = (TagCloudLayout)view.findViewById(R.id.hateTag);
        kouweiTag = (TagCloudLayout)view.findViewById(R.id.kouweiTag);
        caixiTag = (TagCloudLayout)view.findViewById(R.id.caixiTag);
        jikouTag = (TagCloudLayout)view.findViewById(R.id.jikouTag);
        chouyanTag = (TagCloudLayout)view.findViewById(R.id.chouyanTag);
        hejiuTag = (TagCloudLayout)view.findViewById(R.id.hejiuTag);
        etRemark = (EditText)view.findViewById(R.id.etRemark);
    }

    /**
     * Builds each adapter on the still-empty list and registers its click listener, and only then
     * loads the real tags, so every cloud is wired before its data arrives.
     */
    private void initComponent() {
        //爱好
        hobbyAdapter = new TagMultiAdapter(getActivity(), hobbyList);
        hobbyTag.setAdapter(hobbyAdapter);
        //注册回调函数
        hobbyTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {

                // A click only forwards the position to the adapter; the fragment keeps no
                // selection state of its own for these groups.
                hobbyAdapter.setSelectIndex(position);
            }
        });

        //厌恶
        hateAdapter = new TagMultiAdapter(getActivity(), hateList);
        hateTag.setAdapter(hateAdapter);
        hateTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {

                hateAdapter.setSelectIndex(position);
            }
        });

        //口味
        kouweiAdapter = new TagMultiAdapter(getActivity(), kouweiList);
        kouweiTag.setAdapter(kouweiAdapter);
        kouweiTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                kouweiAdapter.setSelectIndex(position);
            }
        });

        //菜系
        caixiAdapter = new TagMultiAdapter(getActivity(), caixiList);
        caixiTag.setAdapter(caixiAdapter);
        caixiTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                caixiAdapter.setSelectIndex(position);

            }
        });

        //饮食习惯
        jikouAdapter = new TagMultiAdapter(getActivity(), jikouList);
        jikouTag.setAdapter(jikouAdapter);
        jikouTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                jikouAdapter.setSelectIndex(position);

            }
        });

        //抽烟
        chouyanAdapter = new TagBaseAdapter(getActivity(), chouyanList);
        chouyanTag.setAdapter(chouyanAdapter);
        chouyanTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                chouyanAdapter.setSelectIndex(position);
            }
        });

        //喝酒
        hejiuAdapter = new TagBaseAdapter(getActivity(), hejiuList);
        hejiuTag.setAdapter(hejiuAdapter);
        hejiuTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                hejiuAdapter.setSelectIndex(position);
            }
        });

        // Each group is fetched with its own code (5 through 11) and swapped into both the field
        // and the adapter. The listeners above need no change because they only use the position.
        hobbyList = ProjectHelper.getPersonalTag(getActivity(), 5);
        hobbyAdapter.updateList(hobbyList);

        hateList = ProjectHelper.getPersonalTag(getActivity(), 6);
        hateAdapter.updateList(hateList);

        kouweiList = ProjectHelper.getPersonalTag(getActivity(), 7);
        kouweiAdapter.updateList(kouweiList);

        caixiList = ProjectHelper.getPersonalTag(getActivity(), 8);
        caixiAdapter.updateList(caixiList);

        jikouList = ProjectHelper.getPersonalTag(getActivity(), 9);
        jikouAdapter.updateList(jikouList);

        chouyanList = ProjectHelper.getPersonalTag(getActivity(), 10);
        chouyanAdapter.updateList(chouyanList);

        hejiuList = ProjectHelper.getPersonalTag(getActivity(), 11);
        hejiuAdapter.updateList(hejiuList);

    }

    /**
     * Restores earlier choices only when the host is CusAddPersonalActivity and its request is
     * non-null; with any other host or a null request nothing is preselected and the remark keeps
     * its layout text. A group is skipped when its stored value is empty or its tag list is null
     * or empty. Finally the remark is set from getLikeRemark, with null shown as an empty string.
     */
    private void initData(){
        if(getActivity() instanceof CusAddPersonalActivity) {
            contactRequest = ((CusAddPersonalActivity)getActivity()).getContactRequest();

            if(contactRequest != null){

                if(!TextUtils.isEmpty(contactRequest.getLike()) && hobbyList != null && hobbyList.size() > 0){
                    // A value without a comma is one tag name compared whole. Every tag whose name
                    // equals it exactly is selected, so two tags with the same name both get
                    // setSelectIndex.
                    if(!contactRequest.getLike().contains(",")){
                        for(int i = 0; i < hobbyList.size(); i++){
                            if(hobbyList.get(i).getTagName().equals(contactRequest.getLike())){
                                hobbyAdapter.setSelectIndex(i);
                            }
                        }
                    }else {
                        // Comma-separated values are split, and each piece is matched exactly
                        // against every tag name. "A,B" gives ["A", "B"] and selects both if
                        // present, while "A, B" gives " B" with a leading space, which matches no
                        // tag. Trailing empty pieces are dropped by split, so "A," behaves like
                        // "A"; names that match no tag are ignored.
                        String[] temp = contactRequest.getLike().split(",");
                        for(int i = 0; i < temp.length; i++){
                            for(int j = 0; j < hobbyList.size(); j++){
                                if(hobbyList.get(j).getTagName().equals(temp[i])){
                                    hobbyAdapter.setSelectIndex(j);
                                }
                            }
                        }
                    }
                }

                // Same single-name-or-comma-list restore as for likes, applied to dislikes; the
                // next three blocks repeat it for taste, cuisine and diet.
                if(!TextUtils.isEmpty(contactRequest.getHate()) && hateList != null && hateList.size() > 0){
                    if(!contactRequest.getHate().contains(",")){
                        for(int i = 0; i < hateList.size(); i++){
                            if(hateList.get(i).getTagName().equals(contactRequest.getHate())){
                                hateAdapter.setSelectIndex(i);
                            }
                        }
                    }else {
                        String[] temp = contactRequest.getHate().split(",");
                        for(int i = 0; i < temp.length; i++){
                            for(int j = 0; j < hateList.size(); j++){
                                if(hateList.get(j).getTagName().equals(temp[i])){
                                    hateAdapter.setSelectIndex(j);
                                }
                            }
                        }
                    }
                }

                if(!TextUtils.isEmpty(contactRequest.getTaste()) && kouweiList != null && kouweiList.size() > 0){
                    if(!contactRequest.getTaste().contains(",")){
                        for(int i = 0; i < kouweiList.size(); i++){
                            if(kouweiList.get(i).getTagName().equals(contactRequest.getTaste())){
                                kouweiAdapter.setSelectIndex(i);
                            }
                        }
                    }else {
                        String[] temp = contactRequest.getTaste().split(",");
                        for(int i = 0; i < temp.length; i++){
                            for(int j = 0; j < kouweiList.size(); j++){
                                if(kouweiList.get(j).getTagName().equals(temp[i])){
                                    kouweiAdapter.setSelectIndex(j);
                                }
                            }
                        }
                    }
                }

                if(!TextUtils.isEmpty(contactRequest.getCuisine()) && caixiList != null && caixiList.size() > 0){
                    if(!contactRequest.getCuisine().contains(",")){
                        for(int i = 0; i < caixiList.size(); i++){
                            if(caixiList.get(i).getTagName().equals(contactRequest.getCuisine())){
                                caixiAdapter.setSelectIndex(i);
                            }
                        }
                    }else {
                        String[] temp = contactRequest.getCuisine().split(",");
                        for(int i = 0; i < temp.length; i++){
                            for(int j = 0; j < caixiList.size(); j++){
                                if(caixiList.get(j).getTagName().equals(temp[i])){
                                    caixiAdapter.setSelectIndex(j);
                                }
                            }
                        }
                    }
                }

                if(!TextUtils.isEmpty(contactRequest.getDiet()) && jikouList != null && jikouList.size() > 0){
                    if(!contactRequest.getDiet().contains(",")){
                        for(int i = 0; i < jikouList.size(); i++){
                            if(jikouList.get(i).getTagName().equals(contactRequest.getDiet())){
                                jikouAdapter.setSelectIndex(i);
                            }
                        }
                    }else {
                        String[] temp = contactRequest.getDiet().split(",");
                        for(int i = 0; i < temp.length; i++){
                            for(int j = 0; j < jikouList.size(); j++){
                                if(jikouList.get(j).getTagName().equals(temp[i])){
                                    jikouAdapter.setSelectIndex(j);
                                }
                            }
                        }
                    }
                }

                // Smoking and drinking are restored from one name only, with no comma splitting,
                // so a stored "A,B" matches no tag.
                if(!TextUtils.isEmpty(contactRequest.getSmoke()) && chouyanList != null && chouyanList.size() > 0){

                    for(int i = 0; i < chouyanList.size(); i++){
                        // Here equals is called on the request value, so a tag whose name is null
                        // simply fails to match instead of being dereferenced.
                        if(contactRequest.getSmoke().equals(chouyanList.get(i).getTagName())){
                            chouyanAdapter.setSelectIndex(i);
                        }
                    }
                }

                // Drinking uses the same exact single-name match as smoking.
                if(!TextUtils.isEmpty(contactRequest.getDrink()) && hejiuList != null && hejiuList.size() > 0){

                    for(int i = 0; i < hejiuList.size(); i++){
                        if(contactRequest.getDrink().equals(hejiuList.get(i).getTagName())){
                            hejiuAdapter.setSelectIndex(i);
                        }
                    }
                }

                //备注
                etRemark.setText(contactRequest.getLikeRemark() == null ? "" : contactRequest.getLikeRemark());
            }
        }
    }
}
