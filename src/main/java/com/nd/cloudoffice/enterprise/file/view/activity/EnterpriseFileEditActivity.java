/*
 * Shows a single-field form for naming either a folder or a file, chosen by the "type" intent
 * extra. The "deal" extra decides whether the page creates a folder or renames an existing folder
 * or file. The sure button checks the trimmed name and hands it to the presenter together with the
 * directory ids from the intent. createSuccess and updateSuccess each call send with 1001 and
 * close the page.
 */
package com.nd.cloudoffice.enterprise.file.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.FileCreatePostModel;
import com.nd.cloudoffice.enterprise.file.presenter.EnterPriseFileEditPresenter;
import com.nd.cloudoffice.enterprise.file.utils.EditTextFilterUtil;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterpriseFileEditView;
import com.nd.cloudoffice.product.widget.ClearableEditText;
import com.nd.cloudoffice.library.mvp.BaseMvpActivity;
import com.nd.sdp.imapp.fix.Hack;

public class EnterpriseFileEditActivity extends BaseMvpActivity<EnterPriseFileEditPresenter, IEnterpriseFileEditView> implements View.OnClickListener, IEnterpriseFileEditView {
    //新增操作
    public static final int DEAL_FILE_ADD = 0;
    //修改操作
    public static final int DEAL_FILE_EDIT= 1;

    private ImageView mBack;
    private TextView mTitle;
    private TextView mSure;
    private TextView mTitleLable;
    private ClearableEditText mFileName;
    private TextView mError;


    /**
     * 操作类型   0新增 1编辑
     */
    private int mDealType;
    /**
     * 文件类型  0文件夹 1文件
     */
    private int mFileType;
    /**
     * 当前操作item的索引
     */
    private int mPosition;
    /**
     * 名称
     */
    private String mName;
    /**
     * 父目录ID
     */
    private long mParentDirNo;
    /**
     * 目录ID
     */
    private long mDirNo;

    public EnterpriseFileEditActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void loadIntent() {
        // Defaults: missing extras mean add (0), folder (0), position -1, and directory ids of 1.
        mDealType = getIntent().getIntExtra("deal", 0);
        mFileType = getIntent().getIntExtra("type", 0);
        mPosition = getIntent().getIntExtra("position", -1);
        mName     = getIntent().getStringExtra("name");
        mParentDirNo= getIntent().getLongExtra("parentDirNo",1);
        mDirNo = getIntent().getLongExtra("dirNo", 1);
    }

    @Override
    protected void bindViews() {
        mBack  = (ImageView) findViewById(R.id.title_bar_iv_back);
        mTitle = (TextView) findViewById(R.id.title_bar_title);
        mSure  = (TextView) findViewById(R.id.title_bar_sure);
        mBack.setVisibility(View.VISIBLE);
        mSure.setVisibility(View.VISIBLE);

        // Only DEAL_FILE_EDIT gets the edit title; any other deal value shows the add title.
        if( mDealType==DEAL_FILE_EDIT ){
            mTitle.setText(getResources().getString(R.string.enetrprise_sheet_dialog_edit));
        }else {
            mTitle.setText(getResources().getString(R.string.enetrprise_sheet_dialog_add));
        }
        mTitleLable = (TextView) findViewById(R.id.title_lable);
        mFileName = (ClearableEditText) findViewById(R.id.file_name);
        mError = (TextView) findViewById(R.id.error_message);
        // Type values other than 0 and 1 leave the label text as the layout sets it.
        if( 1 == mFileType ){
            mTitleLable.setText(getResources().getString(R.string.enetrprise_file_edit_file_lable));
        }else if( mFileType==0 ){
            mTitleLable.setText(getResources().getString(R.string.enetrprise_file_edit_floder_lable));
        }
        // A null name becomes empty, and the cursor goes after the last character, for example
        // index 6 for a six-character name.
        mFileName.setText( mName==null?"":mName );
        mFileName.setSelection( mName==null?0:mName.length() );

        //输入限制
            EditTextFilterUtil.setEditTextInhibitInputSpeChat(mFileName, 40);

    }

    @Override
    protected void setListener() {
        mSure.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_enterprise_file_edit);

        mPresenter.init(mContext);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    @Override
    public void onClick(View v) {
        if( v.getId()==R.id.title_bar_sure ){
            String name = mFileName.getText().toString().trim();
            // An empty or blank name shows the type's label text as the error and sends nothing.
            // For other type values, the error view is shown with whatever text it already had.
            if( TextUtils.isEmpty(name) ){
                if( 1 == mFileType ){
                    mError.setText( getResources().getString(R.string.enetrprise_file_edit_file_lable) );
                }else if( mFileType==0 ){
                    mError.setText( getResources().getString(R.string.enetrprise_file_edit_floder_lable) );
                }
                mError.setVisibility(View.VISIBLE);
            }else {
                save(name, mParentDirNo, mDirNo);
            }
        }else if( v.getId()==R.id.title_bar_iv_back ){
            back();
        }
    }

    @Override
    protected EnterPriseFileEditPresenter createPresenter() {
        return new EnterPriseFileEditPresenter();
    }

    /**
     * 保存修改
     * @param name 名称
     * @param parentDirNo 父目录
     * @param dirNo 目录
     */
    private void save(String name, long parentDirNo, long dirNo){
       // Three cases are handled. A folder add creates a directory under parentDirNo at order 0, a
       // folder edit renames dirNo, and a file edit renames using both ids. A file add (type 1,
       // deal 0), or any other pair of values, matches no branch, so nothing is sent and the page
       // stays open.
       if( mFileType == 0 && mDealType == DEAL_FILE_ADD ){
           FileCreatePostModel info = new FileCreatePostModel();
           info.setDirName(name);
           info.setParDirNo(parentDirNo);
           info.setOrd(0);
           mPresenter.creatOneDir(info);
       }else if( mFileType == 0 && mDealType == DEAL_FILE_EDIT ){
           mPresenter.updateDirName(name, dirNo);
       }else if( mFileType == 1 && mDealType == DEAL_FILE_EDIT ){
           mPresenter.updateFileName(name, parentDirNo, dirNo);
       }

    }

    @Override
    public void createSuccess() {
        // Calls send with 1001 and no data, then closes the page; updateSuccess does the same.
        send(1001, null);
        finish();
    }

    @Override
    public void updateSuccess() {
        send(1001, null);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
