/*
 * Lets the user pick labels for one document and submit them, with new picks capped at ten. Labels
 * already on the document arrive with the intent and go straight into the selected list. Their ids
 * also preselect matching entries when loadTags builds the tag clouds: eight labels go to a common
 * cloud and the rest to an extra cloud that can be expanded. Each select or deselect in any of the
 * three clouds keeps the selected list and the other clouds' checked state in step by tag id. A
 * typed name goes to the presenter, the resulting label is handled in addTag(boolean, LableModel),
 * and the sure button posts the selected ids with the document id.
 */
package com.nd.cloudoffice.enterprise.file.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.FileLablePostModel;
import com.nd.cloudoffice.enterprise.file.entity.LableModel;
import com.nd.cloudoffice.enterprise.file.presenter.EnterPriseTagAddPresenter;
import com.nd.cloudoffice.enterprise.file.utils.EditTextFilterUtil;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterPriseTagAddView;
import com.nd.cloudoffice.enterprise.file.view.adapter.EnterPriseCommonTagAdapter;
import com.nd.cloudoffice.enterprise.file.view.adapter.EnterPriseSelectTagAdapter;
import com.nd.cloudoffice.product.widget.ClearableEditText;
import com.nd.cloudoffice.enterprise.file.widget.Tag.TagCloudLayout;
import com.nd.cloudoffice.enterprise.file.widget.label.Label;
import com.nd.cloudoffice.library.mvp.BaseMvpActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * desc : 标签添加页
 */

public class EnterPriseTagAddActivity extends BaseMvpActivity<EnterPriseTagAddPresenter, IEnterPriseTagAddView> implements View.OnClickListener, IEnterPriseTagAddView{

    private static final String TAG = "EnterPriseTagAdd";

    private static final int MORE_TAG_COUNT = 12;

    private ImageView mBack;
    private TextView mTitle;
    private TextView mSure;
    private Button mTagAdd;
    private ClearableEditText mTagName;
    private TagCloudLayout mTagList;
    private EnterPriseCommonTagAdapter mCommonTagAdapter;
    private List<Label> mCommonTagLableList = new ArrayList<>();
    /**
     * Selected labels. This is the same list object handed to mSelectTagAdapter, and its order is
     * the order of the ids posted by save.
     */
    private List<Label> mSelectTagLableList = new ArrayList<>();
    private List<Label> mMoreTagLableList = new ArrayList<>();
    private TagCloudLayout mMoreTagList;
    private EnterPriseCommonTagAdapter mMoreTagAdapter;
    private TextView mMoreView;
    /**
     * True while the extra tag cloud is shown; onClick flips it each time the more/less toggle is
     * tapped.
     */
    private boolean isExpanded = false;
    private TagCloudLayout mSelectTagList;
    private EnterPriseSelectTagAdapter mSelectTagAdapter;
    private RelativeLayout mNoTagDataView;
    /**
     * Document id from the "docId" extra, 0 when the extra is absent; save sends it unchanged.
     */
    private long mDocId;
    /**
     * Ids of the labels passed in at launch. They are only read to preselect entries in loadTags
     * and loadMoreTags, and they do not change when the user later selects or removes tags.
     */
    private List<Long> mTagSelectIds = new ArrayList<>();
    private List<LableModel> mModelList;

    public EnterPriseTagAddActivity() {
        // Boolean.FALSE unboxes to false, so the print never runs and the constructor has no
        // effect at run time.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void loadIntent() {
        mDocId = getIntent().getLongExtra("docId", 0);
        // Each incoming label becomes a selected Label and its id is recorded. A missing "labels"
        // extra leaves both lists empty.
        mModelList = getIntent().getParcelableArrayListExtra("labels");
        if( mModelList!=null ){
            for (LableModel lableModel : mModelList) {
                Label tag = new Label();
                tag.setTagId( lableModel.getLabId() );
                tag.setTagName( lableModel.getLabName() );
                tag.setSelected(true);
                mSelectTagLableList.add(tag);
                mTagSelectIds.add(lableModel.getLabId());
            }
        }
    }

    @Override
    protected void bindViews() {
        // These lookups need the layout set in loadViewLayout; without it, findViewById returns
        // null.
        mBack = (ImageView) findViewById(R.id.title_bar_iv_back);
        mTitle = (TextView) findViewById(R.id.title_bar_title);
        mSure = (TextView) findViewById(R.id.title_bar_sure);
        mBack.setVisibility(View.VISIBLE);
        mSure.setVisibility(View.VISIBLE);
        mTitle.setText(getResources().getString(R.string.text_enetrprise_add_tag_lable));
        mTagAdd = (Button) findViewById(R.id.tag_add_button);
        mTagName = (ClearableEditText) findViewById(R.id.tag_name);
        //输入限制 -- 标签名
            EditTextFilterUtil.setEditTextInhibitInputSpeChat(mTagName, 7);
        mTagList = (TagCloudLayout) findViewById(R.id.tag_list);
        mMoreView = (TextView) findViewById(R.id.more_imageview);
        mMoreTagList = (TagCloudLayout) findViewById(R.id.tag_list_more);
        mSelectTagList = (TagCloudLayout) findViewById(R.id.select_tag_option);
        mNoTagDataView = (RelativeLayout) findViewById(R.id.tag_nodata_layout);

        mCommonTagAdapter = new EnterPriseCommonTagAdapter(mContext,mCommonTagLableList);
        mTagList.setAdapter(mCommonTagAdapter);
        mMoreTagAdapter = new EnterPriseCommonTagAdapter(mContext, mMoreTagLableList);
        mMoreTagList.setAdapter(mMoreTagAdapter);

        // The select adapter is built on the list filled in loadIntent, so preset labels show
        // before any tag list is loaded.
        mSelectTagAdapter = new EnterPriseSelectTagAdapter(mContext, mSelectTagLableList);
        mSelectTagList.setAdapter(mSelectTagAdapter);
        // Shows or hides the empty placeholder to match those preset labels.
        reSetselectTag();
    }

    @Override
    protected void setListener() {
        mTagList.setItemClickListener(commonTagListener);
        mMoreTagList.setItemClickListener(moreTagListener);
        mSelectTagList.setItemClickListener(selectTagListener);
        mSure.setOnClickListener(this);
        mMoreView.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mTagAdd.setOnClickListener(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_enterprise_file_tag_add);
        mPresenter.init(mContext);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Fetches the label list; loadTags is the view method that turns such a list into the two
        // clouds.
        mPresenter.getlables();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_iv_back) {
            back();
        } else if (v.getId() == R.id.more_imageview) {
            // Toggles the extra cloud between visible and gone, and swaps the button text to
            // match.
            if (isExpanded == false) {
                isExpanded = true;
                mMoreTagList.setVisibility(View.VISIBLE);
                mMoreView.setText(getResources().getString(R.string.text_enetrprise_common_tag_shou));
            } else {
                isExpanded = false;
                mMoreTagList.setVisibility(View.GONE);
                mMoreView.setText(getResources().getString(R.string.text_enetrprise_common_tag_more));
            }
        } else if (v.getId() == R.id.tag_add_button) {
            addTag();
        }else if (v.getId() == R.id.title_bar_sure) {
           save();
        }
    }

    @Override
    protected EnterPriseTagAddPresenter createPresenter() {
        return new EnterPriseTagAddPresenter();
    }

    //常用标签
    private TagCloudLayout.TagItemClickListener commonTagListener = new TagCloudLayout.TagItemClickListener() {
        @Override
        public void itemClick(int position) {
            mCommonTagAdapter.setSelectIndex(position, new EnterPriseCommonTagAdapter.SelectClickListener() {
                @Override
                public void selectClick(Label label, int position, boolean isChecked) {

                    if( isChecked ){
                        // Cap check: with ten labels already selected, size() is 10 > 9, so the
                        // new pick is unchecked again through setCancleListener and a toast is
                        // shown. With nine selected, the label is added, making ten.
                        if( mSelectTagLableList.size()>9 ){
                            mCommonTagAdapter.setCancleListener(position);
                            showToastMessage(getResources().getString(R.string.enterprisefile_tag_more_toast));
                        }else {
                            mSelectTagLableList.add(label);
                        }

                    }else {
                        // Removal is by tag id, because the selected entry may be a separate Label
                        // object created in loadIntent or addTag.
                        removeSelectTag(label);
                    }
                    mSelectTagAdapter.updateList(mSelectTagLableList);
                    // Refreshes the placeholder after every change, whether the pick was added,
                    // refused or removed.
                    reSetselectTag();


                }
            });

        }
    };
    //其他标签
    private TagCloudLayout.TagItemClickListener moreTagListener = new TagCloudLayout.TagItemClickListener() {
        @Override
        public void itemClick(int position) {
            mMoreTagAdapter.setSelectIndex(position, new EnterPriseCommonTagAdapter.SelectClickListener() {
                @Override
                public void selectClick(Label label, int position, boolean isChecked) {

                    if( isChecked ){
                        // Same ten-label cap as the common cloud.
                        if( mSelectTagLableList.size()>9 ){
                            mMoreTagAdapter.setCancleListener(position);
                            showToastMessage(getResources().getString(R.string.enterprisefile_tag_more_toast));
                        }else {

                            mSelectTagLableList.add(label);
                        }

                    }else {
                        removeSelectTag(label);
                    }
                    mSelectTagAdapter.updateList(mSelectTagLableList);
                    reSetselectTag();

                }
            });
        }
    };
    //已选标签
    private TagCloudLayout.TagItemClickListener selectTagListener = new TagCloudLayout.TagItemClickListener() {
        @Override
        public void itemClick(int position) {
            // Both clouds are unchecked by id before the entry is removed, since get(position)
            // must still return the tapped label.
            deleteCommTag(mSelectTagLableList.get(position));
            deleteMoreTag(mSelectTagLableList.get(position));
            mSelectTagLableList.remove(position);
            mSelectTagAdapter.updateList(mSelectTagLableList);
            reSetselectTag();
        }
    };

    /**
     * 取消常用标签的选中
     */
    private void deleteCommTag(Label tag){
        // Only the first entry with the same id is unchecked; the loop stops there.
        for (int i = 0; i < mCommonTagLableList.size() ; i++) {
            Label tag1 = mCommonTagLableList.get(i);
            if(tag.getTagId()==tag1.getTagId()){
                mCommonTagAdapter.setCancleListener(i);
                break;
            }
        }
    }
    /**
     *
     *
     * 取消更多标签的选中
     *
     */
    private void deleteMoreTag(Label tag){
        for (int i = 0; i < mMoreTagLableList.size() ; i++) {
            Label tag1 = mMoreTagLableList.get(i);
            if(tag.getTagId()==tag1.getTagId()){
                mMoreTagAdapter.setCancleListener(i);
                break;
            }
        }
    }

    /**
     * 判断选中的标签集合是否存在 添加的标签
     * @param tag 添加的标签
     */
    private boolean isExitSlelect(Label tag){
        // Scans the whole list and returns true if any selected label has the same id. An empty
        // list gives false.
        boolean isCanCel = false;
        for (Label label : mSelectTagLableList) {
            if( label.getTagId() == tag.getTagId() ){
                isCanCel = true;
            }
        }

        return isCanCel;
    }

    /**
     * 重新设置已选标签
     */
    private void reSetselectTag(){
        // With entries, the placeholder is hidden. With none, leftover tag views are removed from
        // the cloud and the placeholder is shown.
        if( mSelectTagAdapter.getCount()>0 ){
            mNoTagDataView.setVisibility(View.GONE);
        }else{
            mSelectTagList.removeAllViewsInLayout();
            mNoTagDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新当前标签
     * @param tag 新标签
     */
    private void refreshTag(Label tag){
        // Marks every entry with the new tag's id as selected in both clouds, then redraws both
        // adapters.
        for (Label tag1 : mCommonTagLableList) {
            if( tag1.getTagId() == tag.getTagId() ){
                tag1.setSelected(true);
            }
        }
        for (Label tag2 : mMoreTagLableList) {
            if( tag2.getTagId() == tag.getTagId() ){
                tag2.setSelected(true);
            }
        }
        mMoreTagAdapter.updateList(mMoreTagLableList);
        mCommonTagAdapter.updateList(mCommonTagLableList);
    }

    private void removeSelectTag(Label tag){
        // Removing through the iterator lets every entry with the id be dropped during the scan;
        // removing through the list inside a for-each would throw ConcurrentModificationException.
        Iterator<Label> itr = mSelectTagLableList.iterator();
        while(itr.hasNext() ){
            long tagId = itr.next().getTagId();
            if( tagId ==tag.getTagId() ){
                itr.remove();
            }
        }
    }

    /**
     * 保存
     */
    private void save(){
        FileLablePostModel postBody = new FileLablePostModel();
        // With nothing selected, setLabIds is never called and the model keeps whatever label ids
        // it starts with.
        if( mSelectTagLableList != null && mSelectTagLableList.size() > 0){
            long[] iDs = new long[mSelectTagLableList.size()];
            for (int i = 0; i < mSelectTagLableList.size(); i++) {
                iDs[i] = mSelectTagLableList.get(i).getTagId();
            }
            postBody.setLabIds(iDs);
        }
        postBody.setDocId(mDocId);
        mPresenter.fileAddTag(postBody);
    }

    private void addTag(){
        // The name is trimmed, so a name made only of spaces counts as empty.
        String tagName  = mTagName.getText().toString().trim();
        if( TextUtils.isEmpty(tagName) ){
            ToastHelper.displayToastShort(mContext, getResources().getString(R.string.error_enetrprise_tag_name_empty));
        }else {
            // Same cap as the clouds: a typed name is refused once ten labels are selected.
            if( mSelectTagLableList.size() > 9 ){
                showToastMessage(getResources().getString(R.string.enterprisefile_tag_more_toast));
            }else {
                // Only the name is passed on; addTag(boolean, LableModel) is the view method that
                // takes a resulting label.
                mPresenter.addTag(tagName);
            }
        }
    }

    @Override
    public void loadTags(List<LableModel> models) {
        if( models != null ){
            List<LableModel> commModel = new ArrayList<>();
            // Split example: 12 labels put indexes 0 to 7 in the common cloud and 8 to 11 in the
            // extra cloud. Nine labels give 8 and 1. With 8 or fewer, all stay common and
            // loadMoreTags is not called.
            if( models.size()>=9 ){
                // Both parts are subList views of models, not copies.
                commModel = models.subList(0,8);
                List<LableModel> moreModel = models.subList(8, models.size());
                loadMoreTags(moreModel);
            }else {
                commModel = models;
            }
            for (LableModel model : commModel) {
                Label tag = new Label();
                tag.setTagId( model.getLabId() );
                tag.setTagName( model.getLabName() );
                // Entries whose id came with the intent start checked; all others start unchecked.
                if( mTagSelectIds.contains(model.getLabId()) ){
                    tag.setSelected(true);
                }else{
                    tag.setSelected(false);
                }
                // Entries are appended to the existing list, which is not cleared first, so a
                // repeated call adds the labels again.
                mCommonTagLableList.add(tag);
            }

            mCommonTagAdapter.updateList( mCommonTagLableList );
        }
    }

    @Override
    public void loadMoreTags(List<LableModel> models) {
        if( models != null ){
            for (LableModel model : models) {
                Label tag = new Label();
                tag.setTagId( model.getLabId() );
                tag.setTagName( model.getLabName() );
                if( mTagSelectIds.contains(model.getLabId()) ){
                    tag.setSelected(true);
                }else{
                    tag.setSelected(false);
                }
                // Appends like loadTags, without clearing, and takes its checked state from the
                // launch ids.
                mMoreTagLableList.add(tag);
            }

            mMoreTagAdapter.updateList( mMoreTagLableList );
        }
    }

    @Override
    public void addTag(boolean isSelect, LableModel lableModel) {
        Label tag = new Label();
        tag.setTagId(lableModel.getLabId());
        tag.setTagName(lableModel.getLabName());
        tag.setSelected(true);
        //添加的标签是否在已选集合
        if( !isExitSlelect(tag) ){
            mSelectTagLableList.add(tag);
            mSelectTagAdapter.updateList(mSelectTagLableList);

            // The new label is also appended to the extra cloud while that cloud holds fewer than
            // 12 entries, so the same Label object then sits in both lists.
            if( mMoreTagLableList.size() < 12 ){
                mMoreTagLableList.add(tag);
                mMoreTagAdapter.updateList(mMoreTagLableList);
            }
            mTagName.setText("");
            if( isSelect ){
                // With isSelect set, any existing entry in either cloud with the same id is marked
                // selected too.
                refreshTag(tag);
            }
            reSetselectTag();
        }
    }

    @Override
    public void fileAddTagSuccess() {
        // Calls send with 1002 and no data, then closes the page.
        send(1002, null);
        finish();
    }
}
