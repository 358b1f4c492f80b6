/*
 * Lets the user view and edit a company profile. On creation it loads the company on a background
 * thread, either from the launching intent's "org_company" extra or by the component's company id,
 * then fills the rows on the main thread. Tapping a row opens an editor activity, or a dialog for
 * scale, and each returned value is written to the row's text and stored as that view's tag, which
 * marks the field as changed. Saving copies each tagged value into the shared mOrgCompany object,
 * sends it through CompanyBiz, and on success hands the updated company back to the caller. The
 * avatar is uploaded as soon as it is picked, and its remote uri is kept as the image view's tag.
 */
package com.nd.cloud.org.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.base.activity.CoChoiceAlbumListActivity;
import com.nd.cloud.base.dlg.ActionSheetDialog;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.PublicDataStore;
import com.nd.cloud.org.R;
import com.nd.cloud.org.business.CompanyBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.CompanyIndustry;
import com.nd.cloud.org.entity.CompanyScale;
import com.nd.cloud.org.entity.OrgCompany;
import com.nd.cloud.org.runnable.SaveCompanyAvatar;
import com.nd.cloud.org.util.OrgUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CoOrgCompanyEditActivity extends AbstractAppCompatActivity {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult, so
     * each value must stay distinct.
     */
    private static final int REQ_CODE_AVATAR = 1;
    private static final int REQ_CODE_NAME = 2;
    private static final int REQ_CODE_INDUSTRY = 3;
    private static final int REQ_CODE_SCALE = 4;
    private static final int REQ_CODE_ADDRESS = 5;
    private static final int REQ_CODE_EMAIL = 6;
    private static final int REQ_CODE_WEB = 7;
    private static final int REQ_CODE_ABBREVIATION = 8;
    private static final int REQ_CODE_SUMMARY = 9;

    private ImageButton mIbBack;
    private Button mBtnComplete;
    private LinearLayout mLlAvatarLayout;
    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvIndustry;
    private TextView mTvScale;
    private TextView mTvAddress;
    private TextView mTvEmail;
    private TextView mTvWeb;
    private TextView mTvAbbreviation;
    private TextView mTvSummary;
    private Switch mSwYellowPage;

    /**
     * Company being edited, shared by the background query, the save task and the result handlers;
     * it stays null until QueryCompany finds one, so the yellow-page switch ignores changes before
     * then.
     */
    private OrgCompany mOrgCompany;
    /**
     * True only while UpdateCompanyUI sets the switch from code, so the change listener does not
     * take that for a user edit.
     */
    private boolean mFillingUI;

    /**
     * Must run after setContentView and before initComponent, which dereferences every field
     * looked up here.
     */
    void findComponent(){
        mIbBack = (ImageButton) findViewById(R.id.btn_left);
        mBtnComplete = (Button) findViewById(R.id.btn_right);
        mLlAvatarLayout = (LinearLayout) findViewById(R.id.ll_avatar_layout);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvIndustry = (TextView) findViewById(R.id.tv_industry);
        mTvScale = (TextView) findViewById(R.id.tv_scale);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvEmail = (TextView) findViewById(R.id.tv_email);
        mTvWeb = (TextView) findViewById(R.id.tv_www);
        mTvAbbreviation = (TextView) findViewById(R.id.tv_abbreviation);
        mTvSummary = (TextView) findViewById(R.id.tv_summary);
        mSwYellowPage = (Switch) findViewById(R.id.sv_yellow_page);
    }

    /**
     * Listeners go on each row's parent so the whole row is tappable, and mClickListener tells
     * rows apart by comparing the clicked view with both the inner view and its parent. The
     * complete button starts disabled and is enabled only by a returned result, a picked scale or
     * a switch change.
     */
    void initComponent(){
        ((View)mLlAvatarLayout.getParent()).setOnClickListener(mClickListener);
        ((View)mTvName.getParent()).setOnClickListener(mClickListener);
        ((View)mTvIndustry.getParent()).setOnClickListener(mClickListener);
        ((View)mTvScale.getParent()).setOnClickListener(mClickListener);
        ((View)mTvAddress.getParent()).setOnClickListener(mClickListener);
        ((View)mTvEmail.getParent()).setOnClickListener(mClickListener);
        ((View)mTvWeb.getParent()).setOnClickListener(mClickListener);
        ((View)mTvAbbreviation.getParent()).setOnClickListener(mClickListener);
        ((View)mTvSummary.getParent()).setOnClickListener(mClickListener);

        mIbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadUtil.runBackground(new SaveCompany());
            }
        });
        mSwYellowPage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Skips changes made before the company has loaded and those caused by filling the
                // UI; checked stores 1, unchecked stores -1.
                if(null != mOrgCompany && !mFillingUI){
                    mOrgCompany.setlJoinedYellow(b?1:-1);
                    mBtnComplete.setEnabled(true);
                }
            }
        });
        // Loading is asynchronous, so the rows stay blank until UpdateCompanyUI runs on the main
        // thread.
        ThreadUtil.runBackground(new QueryCompany());
        mBtnComplete.setEnabled(false);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // tag carries the request code. intent stays null for the scale row, which shows a
            // dialog instead of another activity, so nothing is started for it.
            int tag = 0;
            Intent intent = null;
            if(view == mLlAvatarLayout || view == mLlAvatarLayout.getParent()){
                tag = REQ_CODE_AVATAR;
                intent = new Intent(getApplication(), CoChoiceAlbumListActivity.class);
                intent.putExtra("multiple_choice", false);
            }else if(view == mTvName || view == mTvName.getParent()) {
                tag = REQ_CODE_NAME;
                intent = new Intent(getApplication(), CoOrgEditTextActivity.class);
                intent.putExtra("title", getString(R.string.co_org_title_company));
                intent.putExtra("inputHint", getString(R.string.co_org_hint_company));
                intent.putExtra("inputValue", mTvName.getText().toString());
            }else if(view == mTvIndustry || view == mTvIndustry.getParent()) {
                tag = REQ_CODE_INDUSTRY;
                intent = new Intent(getApplication(), CoOrgIndustryChoiceActivity.class);
            }else if(view == mTvScale || view == mTvScale.getParent()) {
                tag = REQ_CODE_SCALE;
                // The picked index i is read back from this same list; the scale id goes into the
                // row's tag as an Integer, the type SaveCompany casts it to, and the scale name
                // goes into the row's text.
                final List<CompanyScale> scales = PublicDataStore.getInstance().getCompanyScale();
                new ActionSheetDialog(CoOrgCompanyEditActivity.this,
                        getString(R.string.co_org_company_scale), OrgUtil.objs2StrList(scales),
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                mTvScale.setTag(scales.get(i).getScaId());
                                mTvScale.setText(scales.get(i).getSName());
                                mBtnComplete.setEnabled(true);
                            }
                        }).show();
            }else if(view == mTvAddress || view == mTvAddress.getParent()) {
                tag = REQ_CODE_ADDRESS;
                intent = new Intent(getApplication(), CoOrgEditTextActivity.class);
                intent.putExtra("title", getString(R.string.co_org_title_address));
                intent.putExtra("inputHint", getString(R.string.co_org_hint_address));
                intent.putExtra("inputValue", mTvAddress.getText().toString());
            }else if(view == mTvEmail || view == mTvEmail.getParent()) {
                tag = REQ_CODE_EMAIL;
                intent = new Intent(getApplication(), CoOrgEditTextActivity.class);
                intent.putExtra("title", getString(R.string.co_org_title_email));
                intent.putExtra("inputHint", getString(R.string.co_org_hint_email));
                intent.putExtra("inputValid", "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
                intent.putExtra("inputType", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                intent.putExtra("inputValue", mTvEmail.getText().toString());
            }else if(view == mTvWeb || view == mTvWeb.getParent()) {
                tag = REQ_CODE_WEB;
                intent = new Intent(getApplication(), CoOrgEditTextActivity.class);
                intent.putExtra("title", getString(R.string.co_org_title_web));
                intent.putExtra("inputHint", getString(R.string.co_org_hint_web));
                intent.putExtra("inputValue", mTvWeb.getText().toString());
            }else if(view == mTvAbbreviation || view == mTvAbbreviation.getParent()) {
                tag = REQ_CODE_ABBREVIATION;
                intent = new Intent(getApplication(), CoOrgEditTextActivity.class);
                intent.putExtra("title", getString(R.string.co_org_title_abbreviation));
                intent.putExtra("inputHint", getString(R.string.co_org_hint_abbreviation));
                intent.putExtra("inputValue", mTvAbbreviation.getText().toString());
            }else if(view == mTvSummary || view == mTvSummary.getParent()) {
                tag = REQ_CODE_SUMMARY;
                intent = new Intent(getApplication(), CoOrgEditTextActivity.class);
                intent.putExtra("title", getString(R.string.co_org_title_summary));
                intent.putExtra("inputHint", getString(R.string.co_org_hint_summary));
                // The summary editor is the only one given inputLine, here 3, so it can take
                // multi-line text.
                intent.putExtra("inputLine", 3);
                intent.putExtra("inputValue", mTvSummary.getText().toString());
            }

            // Only rows that built an intent start an activity; by this point the scale row has
            // already shown its dialog.
            if(!(null == intent)){
                startActivityForResult(intent, tag);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 返回数据
        if(resultCode == RESULT_OK){
            // The album picker returns a list under "result", and only the first path is used
            // because multiple choice was turned off. An empty or missing list leaves the avatar
            // unchanged.
            if(requestCode == REQ_CODE_AVATAR){
                ArrayList<String> photoList = data.getStringArrayListExtra("result");
                if((null != photoList) && (photoList.size() > 0)){
                    String imageUrl = photoList.get(0);
                    upload(imageUrl);
                    ImagesLoader.getInstance(getApplicationContext()).displayImage("file://"+imageUrl, mIvAvatar);
                }
            }else if(requestCode == REQ_CODE_NAME){
                // Each text result is stored twice, as the shown text and as the tag, and only the
                // tag tells SaveCompany that the field was edited.
                String name = data.getStringExtra("result");
                mTvName.setText(name);
                mTvName.setTag(name);
            }else if(requestCode == REQ_CODE_INDUSTRY){
                CompanyIndustry majorIndustry = (CompanyIndustry) data.getSerializableExtra("majorIndustry");
                CompanyIndustry minorIndustry = (CompanyIndustry) data.getSerializableExtra("minorIndustry");
                // Assumes a major industry is always returned. With a minor one, the major id
                // becomes the parent id, the minor id becomes the industry id, and the name reads
                // "Major-Minor". Otherwise the major id is used and its own parent id (0) replaces
                // the old one.
                String industry = majorIndustry.getSName();
                if(null != minorIndustry){
                    industry = industry + "-" + minorIndustry.getSName();
                    mOrgCompany.setFIndId(majorIndustry.getIndId());
                    mOrgCompany.setIndId(minorIndustry.getIndId());
                }else{
                    mOrgCompany.setFIndId(majorIndustry.getFid());
                    mOrgCompany.setIndId(majorIndustry.getIndId());
                }
                // The industry ids and name are written straight into mOrgCompany rather than into
                // a tag, so the next save sends them without any tag check.
                mTvIndustry.setText(industry);
                mOrgCompany.setSIndName(industry);
            }else if(requestCode == REQ_CODE_SCALE){
                String scale = data.getStringExtra("result");
                mTvScale.setText(scale);
                List<CompanyScale> scales = PublicDataStore.getInstance().getCompanyScale();
                for(CompanyScale comScale: scales){
                    if(comScale.getSName().equals(scale)){
                        mTvIndustry.setTag(comScale.getScaId());
                        break;
                    }
                }
                mTvScale.setTag(scale);
            }else if(requestCode == REQ_CODE_ADDRESS){
                String address = data.getStringExtra("result");
                mTvAddress.setText(address);
                mTvAddress.setTag(address);
            }else if(requestCode == REQ_CODE_EMAIL){
                String email = data.getStringExtra("result");
                mTvEmail.setText(email);
                mTvEmail.setTag(email);
            }else if(requestCode == REQ_CODE_WEB){
                String web = data.getStringExtra("result");
                mTvWeb.setText(web);
                mTvWeb.setTag(web);
            }else if(requestCode == REQ_CODE_ABBREVIATION){
                String abbreviation = data.getStringExtra("result");
                mTvAbbreviation.setText(abbreviation);
                mTvAbbreviation.setTag(abbreviation);
            }else if(requestCode == REQ_CODE_SUMMARY){
                String summary = data.getStringExtra("result");
                mTvSummary.setText(summary);
                mTvSummary.setTag(summary);
            }
            // Any accepted result enables saving, even when the returned value equals the old one.
            mBtnComplete.setEnabled(true);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_company_edit);

        findComponent();
        initComponent();
    }

    /**
     * Hands the picked file to SaveCompanyAvatar on a background thread, along with the current
     * person id as a string and the environment. On success the returned uri is kept on mIvAvatar;
     * on failure the exception message is shown in a toast.
     */
    private void upload(final String imgPath){
        File file = new File(imgPath);
        ThreadUtil.runBackground(new SaveCompanyAvatar(getApplicationContext(),
                file.getAbsolutePath(),
                file.getName(),
                String.valueOf(CoOrgComponent.getInstance().getPersonId()),
                CoOrgComponent.getInstance().getEnvironment(),
                new SaveCompanyAvatar.IgnoreProcessDataListener(){
                    @Override
                    public void onNotifyUri(String path, String uri) {
                        // SaveCompany reads this tag as the new logo, so saving before it arrives
                        // keeps the old logo.
                        mIvAvatar.setTag(uri);
                    }

                    @Override
                    public void onNotifyPostFail(String path, String uri, boolean flag, Exception e) {
                        GlobalToast.showToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
                    }
        }));
    }

    /**
     * Runs on a background thread each time the complete button is tapped.
     */
    class SaveCompany implements Runnable{

        @Override
        public void run() {

            AbstractReq req;
            try {

                // company is the same object as mOrgCompany, so the edits below also change the
                // object returned to the caller.
                OrgCompany company = mOrgCompany;

                // A null tag means the field was not changed on this screen, so the loaded value
                // is kept. For example, editing only the email leaves the name, address and the
                // other fields as they were loaded.
                if (null != mIvAvatar.getTag()) {
                    company.setSLogoImg((String) mIvAvatar.getTag());
                }
                if (null != mTvName.getTag()) {
                    company.setSComName(mTvName.getTag().toString());
                }
                if(null != mTvAbbreviation.getTag()){
                    company.setSComAbbName(mTvAbbreviation.getTag().toString());
                }
                if (null != mTvIndustry.getTag()) {
                    company.setIndId((Integer) mTvIndustry.getTag());
                }
                // The scale tag holds the Integer id set by the dialog, and the row text holds the
                // matching name.
                if (null != mTvScale.getTag()) {
                    company.setLComGm((Integer) mTvScale.getTag());
                    company.setSComGmName(mTvScale.getText().toString());
                }
                if (null != mTvAddress.getTag()) {
                    company.setSAddress((String) mTvAddress.getTag());
                }
                if (null != mTvEmail.getTag()) {
                    company.setSEmail((String) mTvEmail.getTag());
                }
                if (null != mTvWeb.getTag()) {
                    company.setSWebUrl(mTvWeb.getTag().toString());
                }
                if (null != mTvSummary.getTag()) {
                    company.setSComInfo(mTvSummary.getTag().toString());
                }

                // The save call can throw IOException; that message is shown in a toast and the
                // screen stays open.
                req = CompanyBiz.SaveCompany(company);

                // A code of 1 counts as success: the updated company goes back under
                // "org_company", the same key QueryCompany reads on launch, and the screen closes.
                // Any other code shows the error message and keeps the screen open for another
                // try.
                if(req.getCode() == 1){
                    GlobalToast.showToast(getApplicationContext(), req.getMessage(), Toast.LENGTH_SHORT);
                    Intent intent = getIntent();
                    intent.putExtra("org_company", mOrgCompany);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else{
                    GlobalToast.showToast(getApplicationContext(), req.getErrorMessage(), Toast.LENGTH_SHORT);
                }
            } catch (IOException e) {
                e.printStackTrace();
                GlobalToast.showToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }
    /**
     * Prefers the company passed in by the caller and asks CompanyBiz only when none was given; a
     * null result leaves mOrgCompany unset and the rows empty.
     */
    class QueryCompany implements Runnable{
        @Override
        public void run() {
            try {
                OrgCompany company = (OrgCompany) getIntent().getSerializableExtra("org_company");
                if(null == company){
                    long companyId = CoOrgComponent.getInstance().getCompanyId();
                    company = CompanyBiz.GetCompanyInfo(companyId);
                }
                if (null != company){
                    mOrgCompany = company;
                    // View updates are posted to the main thread, because this code runs in the
                    // background.
                    ThreadUtil.runOnMainThread(new UpdateCompanyUI());
                }
            } catch (Throwable e) {
                e.printStackTrace();
                GlobalToast.showToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }
    /**
     * Fills every row from mOrgCompany on the main thread. It leaves the tags untouched, so loaded
     * values are not treated as edits when saving.
     */
    class UpdateCompanyUI implements Runnable{

        @Override
        public void run() {
            OrgCompany company = mOrgCompany;
            ImagesLoader.getInstance(getApplicationContext()).displayImage(company.getSLogoImg(), mIvAvatar);
            mTvName.setText(company.getSComName());
            mTvIndustry.setText(company.getSIndName());
            mTvScale.setText(company.getSComGmName());
            mTvEmail.setText(company.getSEmail());
            mTvWeb.setText(company.getSWebUrl());
            mTvAddress.setText(company.getSAddress());
            mTvAbbreviation.setText(company.getSComAbbName());
            mTvSummary.setText(company.getSComInfo());
            mFillingUI = true;
            // The switch is on when the stored value is null, 0 or 1, and off for anything else,
            // such as the -1 written when the user turns it off.
            mSwYellowPage.setChecked((null == company.getlJoinedYellow() || 0 == company.getlJoinedYellow() || 1 == company.getlJoinedYellow()));
            mFillingUI = false;
        }
    }
}
