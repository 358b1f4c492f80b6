/*
 * Shows one contract's details as a card that inflates its own layout and fills the labels from a
 * single ContractInfo. Every constructor ends in initView, so all view fields are bound before
 * setData can be called. setData ignores null and otherwise passes to addView. addView copies the
 * plain text fields, turns the status, type, year-limit and form codes into text through
 * DictService dictionaries, and gives the attached files to a nine-grid image widget. The grid's
 * adapter loads each thumbnail with Glide and opens a photo preview on tap.
 */
package nd.sdp.cloudoffice.hr.contract.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.cloudoffice.hr.contract.model.ContractInfo;
import nd.sdp.cloudoffice.hr.contract.model.FileInfo;
import nd.sdp.cloudoffice.hr.contract.service.DictService;
import nd.sdp.cloudoffice.hr.contract.view.photo.PreviewPhotoActivity;
import nd.sdp.cloudoffice.hr.contract.widget.gridimageview.NineGridImageView;
import nd.sdp.cloudoffice.hr.contract.widget.gridimageview.NineGridImageViewAdapter;

public class ContractInfoItemView extends RelativeLayout {

    /**
     * Kept so the adapter's tap handler can cast it to Activity, so the view has to be built with
     * an Activity context for previews to open.
     */
    private Context mContext;
    TextView mTvContractTabname;
    TextView mTvContractNum;
    TextView mTvContractCompany;
    TextView mTvContractStatus;
    TextView mTvContractType;
    TextView mTvContractLimitYear;
    TextView mTvContractStartTime;
    TextView mTvContractEndTime;
    TextView mTvContractFrom;
    TextView mTvContractRemark;
    RelativeLayout mLlFiles;
    NineGridImageView nineGridImageView;
    MyNineGridImageViewAdapter nineGridViewAdapter;

    public ContractInfoItemView(Context context) {
        this(context, null);
    }

    public ContractInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so inflation and view lookup happen exactly once
     * whichever constructor is used.
     */
    public ContractInfoItemView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each setText is guarded, so a null or empty value leaves the layout's default text in place.
     * For the coded fields the DictService lookup runs twice, once for the check and once for the
     * text.
     */
    private void addView(ContractInfo contractInfo) {
        if(!TextUtils.isEmpty(contractInfo.getContractName())){
            mTvContractTabname.setText(contractInfo.getContractName());
        }

        if(!TextUtils.isEmpty(contractInfo.getContractNum())){
            mTvContractNum.setText(contractInfo.getContractNum());
        }
        if(!TextUtils.isEmpty(contractInfo.getDepName())){
            mTvContractCompany.setText(contractInfo.getDepName());
        }
        if(!TextUtils.isEmpty(DictService.getDictText("contractStatus", contractInfo.getStatus()))){
            mTvContractStatus.setText(DictService.getDictText("contractStatus", contractInfo.getStatus()));
        }
        if(!TextUtils.isEmpty(DictService.getDictText("contractType", contractInfo.getType()))){
            mTvContractType.setText(DictService.getDictText("contractType", contractInfo.getType()));
        }
        if(!TextUtils.isEmpty(DictService.getDictText("yearLimit", contractInfo.getLimitYears()))){
            mTvContractLimitYear.setText(DictService.getDictText("yearLimit", contractInfo.getLimitYears()));
        }
        if(!TextUtils.isEmpty(contractInfo.getStartTime())){
            mTvContractStartTime.setText(contractInfo.getStartTime());
        }
        if(!TextUtils.isEmpty(contractInfo.getEndTime())){
            mTvContractEndTime.setText(contractInfo.getEndTime());
        }
        if(!TextUtils.isEmpty(DictService.getDictText("contractForm", contractInfo.getForm()))){
            mTvContractFrom.setText(DictService.getDictText("contractForm", contractInfo.getForm()));
        }
        if(!TextUtils.isEmpty(contractInfo.getRemark())){
            mTvContractRemark.setText(contractInfo.getRemark());
        }
        // A new adapter is made on every call, and it must be set before the image data so the
        // grid can render the files through it.
        nineGridViewAdapter = new MyNineGridImageViewAdapter();
        nineGridImageView.setAdapter(nineGridViewAdapter);
        nineGridImageView.setImagesData(contractInfo.getFiles());

    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.contract_view_contract_info, this, true);
        mContext = context;
        mTvContractTabname = (TextView) findViewById(R.id.tv_contract_tabname);
        mTvContractNum = (TextView) findViewById(R.id.tv_contract_num);
        mTvContractCompany = (TextView) findViewById(R.id.tv_contract_company);
        mTvContractStatus = (TextView) findViewById(R.id.tv_contract_status);
        mTvContractType = (TextView) findViewById(R.id.tv_contract_type);
        mTvContractLimitYear = (TextView) findViewById(R.id.tv_contract_limit_year);
        mTvContractStartTime = (TextView) findViewById(R.id.tv_contract_start_time);
        mTvContractEndTime = (TextView) findViewById(R.id.tv_contract_end_time);
        mTvContractFrom = (TextView) findViewById(R.id.tv_contract_from);
        mTvContractRemark = (TextView) findViewById(R.id.tv_contract_remark);
        mLlFiles = (RelativeLayout) findViewById(R.id.ll_files);
        nineGridImageView = (NineGridImageView) findViewById(R.id.ngiv_files);
    }

    /**
     * A null contract leaves the card exactly as it was.
     */
    public void setData(ContractInfo contractInfo) {


        if (contractInfo != null) {
            addView(contractInfo);
        }
    }

    /**
     * A non-static inner class, so it can reach the enclosing view's mContext when an image is
     * tapped.
     */
    class MyNineGridImageViewAdapter extends NineGridImageViewAdapter<FileInfo> {

        @Override
        protected void onDisplayImage(Context context, final ImageView imageView, FileInfo fileInfo) {
            // The default contract icon is shown in the cell until the image at the file URL has
            // loaded.
            Glide.with(context)
                    .load(fileInfo.getFileUrl())
                    .placeholder(R.drawable.contract_icon_default)
                    .into(imageView);
        }

        @Override
        protected void onItemImageClick(Context context, int index, List<FileInfo> list) {
            List<String> urls = new ArrayList<>();
            for (FileInfo i : list) {
                urls.add(i.getFileUrl());
            }
            PreviewPhotoActivity.startPreViewPhoto((Activity) mContext, urls, false,
                    index);
        }
    }
}
