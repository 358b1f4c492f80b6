/*
 * Backs a list of customer file attachments, each row showing the file's name, uploader, add time
 * and size, plus a download control whose look follows a per-row state code. Five lists, indexed
 * in step, hold the file, its download task key, its state, its progress and its expected local
 * path; addmFileList, deleteItem and clear change all five together. Clicking the download icon
 * moves a row between states and asks the download service to start, pause or resume. setItemState
 * lets progress callbacks push new states back in by task key. setFileDownLoadService must be
 * called before any download click reaches the service.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.erp.common.util.TextViewUtil;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.entity.response.CusFile;
import com.nd.cloudoffice.crm.pop.CustomerDelEnsurePop;
import com.nd.cloudoffice.crm.pop.CustomerOperationPop;
import com.nd.cloudoffice.crm.service.FileDownLoadService;
import com.nd.cloudoffice.contractmanagement.utils.OpenFileUtil;
import com.nd.cloudoffice.crm.view.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CrmFileAdapter extends BaseAdapter{
    private Context mContext;

    /**
     * Row data; every list below is indexed in step with this one, so index i in each refers to
     * the same file.
     */
    private ArrayList<CusFile> mCusFiles = new ArrayList<CusFile>();

    /**
     * Task keys from FileDownLoadService.getTaskKey, matched against the taskId passed to
     * setItemState.
     */
    private ArrayList<String> mTaskIds = new ArrayList<String>();

    //下载状态：1下载失败 2下载完成 3下载中 4未下载 5下载暂停
    private ArrayList<Integer> mStates = new ArrayList<Integer>();

    /**
     * Progress shown on each row's SeekBar; set to 0 when a row is added and on retry after
     * failure, and changed by setItemState only while the state is 3.
     */
    private ArrayList<Integer> mProcesses = new ArrayList<Integer>();

    /**
     * Where each file is expected on disk, computed once by getLocalPath when the row is added.
     */
    private ArrayList<String> mLocalPaths = new ArrayList<String>();


    private FileDownLoadService mFileDownLoadService;

    /**
     * Width given to the right-hand part of each row in getView.
     */
    private int mRightWidth = 0;

    private int highLightColor;//高亮颜色

    /**
     * Customer whose files are listed; it goes into both the task key and the local path.
     */
    private int mCustomerId;

    private Drawable mRedDrawable;
    private Drawable mGrayDrawable;
    private Drawable mBlueDrawable;

    /**
     * Reformats parsed add times as month-day and 24-hour time, without the year.
     */
    private SimpleDateFormat yearTotalFormat = new SimpleDateFormat("MM-dd HH:mm");

    private CustomerDelEnsurePop mDeletePop;

    /**
     * When true the delete text is enabled on every row; otherwise only on rows whose person id
     * matches the current person.
     */
    private boolean hasDelRole = false;

    public CrmFileAdapter(Context context,CustomerOperationPop.OnBtnClickListener listener,int customerId,boolean hasDelRole,int rightwidth) {
        mContext = context;
        Resources resources = context.getResources();
        highLightColor = resources.getColor(R.color.crm_blue);
        mDeletePop = new CustomerDelEnsurePop(context, listener);
        mCustomerId = customerId;
        mBlueDrawable = resources.getDrawable(R.drawable.shape_crm_process_blue);
        mGrayDrawable = resources.getDrawable(R.drawable.shape_crm_process_grey);
        mRedDrawable = resources.getDrawable(R.drawable.shape_crm_process_red);
        this.hasDelRole = hasDelRole;
        mRightWidth = rightwidth;
    }

    /**
     * Builds base path, then ucOid_ucUid, then customerId_attachId, then the bare sName with no
     * extension; for customer 12 and attachment 7 the middle folder is 12_7.
     */
    private String getLocalPath(String customerId,int attachId,String sName){
        return FileDownLoadService.filePath + CloudPersonInfoBz.getUcOid() + "_"
                + CloudPersonInfoBz.getUcUid() + File.separator + customerId + "_"
                + attachId + File.separator + sName;
    }

    //添加文件
    public void addmFileList(ArrayList<CusFile> mFileList) {
        // Appends to the current list, or takes the given list if there is none; a null argument
        // changes nothing except the final refresh.
        if (this.mCusFiles != null && mFileList != null)
            this.mCusFiles.addAll(mFileList);
        else if (mFileList != null)
            this.mCusFiles = mFileList;

        if (mFileList != null) {
            for(int i=0;i < mFileList.size();i++){
                CusFile file = mFileList.get(i);
                String taskKey = FileDownLoadService.getTaskKey(file.getsPath(), mCustomerId+"", file.getAttachId(), file.getsName());
                mTaskIds.add(taskKey);
                String localPath = getLocalPath(mCustomerId+"",file.getAttachId(),file.getsName());
                File localFile = new File(localPath);
                // A file already on disk starts as 2 so a click opens it; otherwise it starts as
                // 4. Only existence is checked.
                if(localFile.exists()){
                    mStates.add(2);
                }else {
                    mStates.add(4);
                }
                mProcesses.add(0);
                mLocalPaths.add(localPath);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Empties all five lists together so their indexes stay aligned.
     */
    public void clear(){
        mCusFiles.clear();
        mTaskIds.clear();
        mStates.clear();
        mProcesses.clear();
        mLocalPaths.clear();
        this.notifyDataSetChanged();
    }

    public void deleteItem(String attachId){
        // Attach ids are compared as strings. Only the first match is removed, at the same index
        // in all five lists; an unknown id changes nothing.
        for (int i = 0; i < mCusFiles.size(); i ++){
            if (("" + mCusFiles.get(i).getAttachId()).equals(attachId)){
                mCusFiles.remove(i);
                mStates.remove(i);
                mProcesses.remove(i);
                mTaskIds.remove(i);
                mLocalPaths.remove(i);
                break;
            }
        }
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mCusFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CusFile cusFile = mCusFiles.get(position);
        ViewHolder holder = null;
        // Child views are looked up once per inflated row and cached in the tag. The SeekBar is
        // disabled so the user cannot drag the progress.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_crm_file, null);
            holder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
            holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
            holder.mIvDoc = (ImageView) convertView.findViewById(R.id.iv_doc);
            holder.mTvDocName = (TextView) convertView.findViewById(R.id.tv_FileName);
            holder.mTvFrom = (TextView) convertView.findViewById(R.id.tv_from);
            holder.mTvDate = (TextView) convertView.findViewById(R.id.tv_Date);
            holder.mSbProcess = (SeekBar) convertView.findViewById(R.id.sb_Process);
            holder.mSbProcess.setEnabled(false);
            holder.mTvSize = (TextView) convertView.findViewById(R.id.tv_Size);
            holder.mTvDel = (TextView) convertView.findViewById(R.id.item_right_txt);
            holder.mTvDownFail = (TextView) convertView.findViewById(R.id.tv_DownFail);
            holder.mIvDown = (ImageView) convertView.findViewById(R.id.iv_down);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind: the left part fills the row and the right part gets mRightWidth.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.item_left.setLayoutParams(params);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mRightWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.item_right.setLayoutParams(param);


        if(!hasDelRole && !cusFile.getPesonId().equals(CloudPersonInfoBz.getPersonId()))
            holder.mTvDel.setEnabled(false);
        else
            holder.mTvDel.setEnabled(true);  //加权限控制

        holder.mTvDocName.setText(cusFile.getsName() + "." + cusFile.getsExt());
        // The literal prefix is two characters long, so highlighting from 2 to 2 plus the name
        // length colours exactly the name; a three-letter name gives the span 2 to 5.
        TextViewUtil.setTextColor(holder.mTvFrom, "来自" + cusFile.getsPesonName(), highLightColor, 2, 2 + cusFile.getsPesonName().length());
        // The server string is parsed with CrmConfig.responseFormat and reformatted; if parsing
        // fails the raw string is shown instead.
        try {
            holder.mTvDate.setText(yearTotalFormat
                    .format(CrmConfig.responseFormat.parse(cusFile.getdAddTime())));
        } catch (ParseException e) {
            holder.mTvDate.setText(cusFile.getdAddTime());
            e.printStackTrace();
        }
        // This value only picks the icon and bar look; the click handler below reads mStates again
        // at click time, so it acts on the latest state.
        final int state = mStates.get(position);
        holder.mTvSize.setText(cusFile.getsSize());
        holder.mSbProcess.setProgress(mProcesses.get(position));
        // Only shows the confirmation pop built with the constructor's listener; the lists here
        // change only when deleteItem is called.
        holder.mTvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeletePop.show(v, "是否确认删除", cusFile);
            }
        });
        // Each state sets the icon, the failure label and the bar's visibility and colour: red on
        // failure, grey when paused, blue otherwise. Any other code leaves a recycled row's
        // previous look.
        switch (state) {
            case 1://下载失败
                holder.mIvDown.setImageResource(R.drawable.icon_crm_download);
                holder.mTvDownFail.setVisibility(View.VISIBLE);
                holder.mSbProcess.setVisibility(View.VISIBLE);
                holder.mSbProcess.setProgressDrawable(mRedDrawable);
                break;
            case 2://下载完成
                holder.mIvDown.setImageResource(R.drawable.icon_crm_file);
                holder.mTvDownFail.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setProgressDrawable(mBlueDrawable);
                break;
            case 3://下载中
                holder.mIvDown.setImageResource(R.drawable.icon_crm_process);
                holder.mTvDownFail.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setVisibility(View.VISIBLE);
                holder.mSbProcess.setProgressDrawable(mBlueDrawable);
                break;
            case 4://未下载
                holder.mIvDown.setImageResource(R.drawable.icon_crm_download);
                holder.mTvDownFail.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setProgressDrawable(mBlueDrawable);
                break;
            case 5://下载暂停
                holder.mIvDown.setImageResource(R.drawable.icon_crm_pausedown);
                holder.mTvDownFail.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setVisibility(View.VISIBLE);
                holder.mSbProcess.setProgressDrawable(mGrayDrawable);
                break;
            default:
                break;
        }
        // 1 and 4 start a download, 3 pauses to 5, 5 resumes to 3, and 2 opens the local file. The
        // state is set and the list refreshed before the service call, so the row changes at once.
        holder.mIvDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (mStates.get(position)) {
                    case 1:
                        // Retry after failure also clears the bar; a start from 4 keeps the stored
                        // progress, which addmFileList set to 0.
                        mStates.set(position, 3);
                        mProcesses.set(position,0);
                        notifyDataSetChanged();
                        mFileDownLoadService.startDownLoad(cusFile.getsPath(),
                                mCustomerId + "", cusFile.getAttachId(),
                                cusFile.getsName());
                        break;
                    case 2:
                        OpenFileUtil openFileUtil = new OpenFileUtil();
                        openFileUtil.openFile(mContext,new File(mLocalPaths.get(position)));
                        break;
                    case 3:
                        mStates.set(position, 5);
                        notifyDataSetChanged();
                        mFileDownLoadService.pauseDownLoad(cusFile.getsPath(),
                                mCustomerId + "", cusFile.getAttachId(),
                                cusFile.getsName());
                        break;
                    case 4:
                        mStates.set(position, 3);
                        notifyDataSetChanged();
                        mFileDownLoadService.startDownLoad(cusFile.getsPath(),
                                mCustomerId + "", cusFile.getAttachId(),
                                cusFile.getsName());
                        break;
                    case 5:
                        mStates.set(position, 3);
                        notifyDataSetChanged();
                        mFileDownLoadService.continueDownLoad(cusFile.getsPath(),
                                mCustomerId + "", cusFile.getAttachId(),
                                cusFile.getsName());
                        break;
                    default:
                        break;
                }
            }
        });
        return convertView;


    }

    public void setFileDownLoadService(FileDownLoadService fileDownLoadService){
        mFileDownLoadService = fileDownLoadService;

    }

    /**
     * Finds the row by task key, first match only; an unknown key is ignored. A reported 2 becomes
     * 1 when the file is not on disk, so a row never shows done without a file to open. Progress
     * is stored only with state 3; a pause at 40 keeps the bar at 40.
     */
    public void setItemState(String taskId,int state,int process){
        for (int i = 0; i < mTaskIds.size(); i++) {
            if(mTaskIds.get(i).equals(taskId)){
                if(state == 2){
                    File file = new File(mLocalPaths.get(i));
                    if(!file.exists()){
                        state = 1;
                    }
                }
                mStates.set(i, state);
                if(state == 3){
                    mProcesses.set(i, process);
                }
                notifyDataSetChanged();
                break;
            }
        }
    }

    private class ViewHolder {
        public RelativeLayout item_left;
        public RelativeLayout item_right;
        public ImageView mIvDoc;
        public TextView mTvDocName;
        public TextView mTvFrom;
        public TextView mTvDate;
        public SeekBar mSbProcess;
        public TextView mTvSize;
        public TextView mTvDel;
        public TextView mTvDownFail;
        public ImageView mIvDown;
    }
}
