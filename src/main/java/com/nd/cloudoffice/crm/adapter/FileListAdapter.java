/*
 * Backs a list of customer attachments, where each row shows the file name, uploader, date and
 * size, plus a download control whose label and progress bar follow a per-row state code. Five
 * lists run in parallel, indexed by row position: files, task keys, states, progress and local
 * paths. addmFileList, deleteItem and clear must keep them the same length and order. A row starts
 * as finished if its file already exists at the computed local path, and as not downloaded
 * otherwise. Tapping the control starts, pauses, resumes or opens the file, and the download
 * service reports back through setItemState by task key. setFileDownLoadService is the only place
 * the service field is assigned, so it must be called before any tap that starts, pauses or
 * resumes a download.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.erp.common.util.TextViewUtil;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.entity.response.CusFile;
import com.nd.cloudoffice.crm.pop.CustomerOperationPop;
import com.nd.cloudoffice.crm.pop.DeletePop;
import com.nd.cloudoffice.crm.service.FileDownLoadService;
import com.nd.cloudoffice.contractmanagement.utils.OpenFileUtil;
import com.nd.cloudoffice.crm.view.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CusFile> mCusFiles = new ArrayList<CusFile>();
    private FileDownLoadService mFileDownLoadService;
    /**
     * One key per row from FileDownLoadService.getTaskKey; setItemState uses it to find the row
     * that a service report belongs to.
     */
    private ArrayList<String> mTaskIds = new ArrayList<String>();
    // 1 failed, 2 finished, 3 downloading, 4 not downloaded, 5 paused
    private ArrayList<Integer> mStates = new ArrayList<Integer>();
    /**
     * Written by setItemState only while the state is 3. It is reset to 0 on a retry, so a paused
     * or failed row keeps its last value on the bar.
     */
    private ArrayList<Integer> mProcesses = new ArrayList<Integer>();// 进度
    /**
     * Expected on-disk path per row, built by getLocalPath. It decides whether a row starts as
     * finished and is the file opened on the view action.
     */
    private ArrayList<String> mLocalPaths = new ArrayList<String>();
    /**
     * Blue is used for not downloaded, downloading and finished rows, red for failed and grey for
     * paused.
     */
    private Drawable mBlueDrawable;
    private Drawable mGrayDrawable;
    private Drawable mRedDrawable;
    private DeletePop mDeletePop;
    private long mCustomerId;
    private int highLightColor;
    /**
     * Drops the year, so the add time shows only month, day, hour and minute.
     */
    private SimpleDateFormat yearTotalFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * When true, the more icon shows on every row; otherwise it shows only on files whose person
     * id matches the current user.
     */
    private boolean hasDelRole = false;

    public FileListAdapter(Context ctx, CustomerOperationPop.OnBtnClickListener listener, long customerId,boolean hasDelRole) {
        this.mContext = ctx;
        Resources res = mContext.getResources();
        highLightColor = res.getColor(R.color.crm_blue);
        mDeletePop=new DeletePop(ctx,listener);
        mCustomerId = customerId;
        mBlueDrawable = res.getDrawable(R.drawable.shape_crm_process_blue);
        mGrayDrawable = res.getDrawable(R.drawable.shape_crm_process_grey);
        mRedDrawable = res.getDrawable(R.drawable.shape_crm_process_red);
        this.hasDelRole = hasDelRole;
    }

    /**
     * Appends rows and, for each new file, derives its task key and local path and seeds its state
     * (2 if the file is already on disk, else 4) and progress 0. A null list adds nothing but
     * still refreshes the view.
     */
    public void addmFileList(ArrayList<CusFile> fileList) {
        if (mCusFiles != null && fileList != null) {
            mCusFiles.addAll(fileList);
        } else if (fileList != null) {
            mCusFiles = fileList;
        }
        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                CusFile file = fileList.get(i);
                String key = FileDownLoadService.getTaskKey(file.getsPath(), "" + mCustomerId, file.getAttachId(),
                        file.getsName());
                mTaskIds.add(key);
                String localPath = getLocalPath("" + mCustomerId, file.getAttachId(), file.getsName());
                if (new File(localPath).exists()) {
                    mStates.add(2);
                } else {
                    mStates.add(4);
                }
                mProcesses.add(0);
                mLocalPaths.add(localPath);
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mCusFiles.clear();
        mTaskIds.clear();
        mStates.clear();
        mProcesses.clear();
        mLocalPaths.clear();
        notifyDataSetChanged();
    }

    /**
     * Matches the file's attach id in string form against the argument and removes the first match
     * from every parallel list at the same index. If nothing matches, it only refreshes.
     */
    public void deleteItem(String attachId) {
        for (int i = 0; i < mCusFiles.size(); i++) {
            if (("" + mCusFiles.get(i).getAttachId()).equals(attachId)) {
                mCusFiles.remove(i);
                mStates.remove(i);
                mProcesses.remove(i);
                mTaskIds.remove(i);
                if (i < mLocalPaths.size()) {
                    mLocalPaths.remove(i);
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCusFiles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the CusFile, so callers must index the data themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final CusFile cusFile = mCusFiles.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_cus_file, null);
            holder.mIvDoc = (ImageView) convertView.findViewById(R.id.iv_doc);
            holder.mTvDocName = (TextView) convertView.findViewById(R.id.tv_FileName);
            holder.mTvFrom = (TextView) convertView.findViewById(R.id.tv_from);
            holder.mTvDate = (TextView) convertView.findViewById(R.id.tv_Date);
            holder.mSbProcess = (SeekBar) convertView.findViewById(R.id.sb_Process);
            holder.mSbProcess.setEnabled(false);
            holder.mTvSize = (TextView) convertView.findViewById(R.id.tv_Size);
            holder.mTvDownFail = (TextView) convertView.findViewById(R.id.tv_DownFail);
            holder.mTvDown = (TextView) convertView.findViewById(R.id.tv_down);
            holder.mIvMore = (ImageView) convertView.findViewById(R.id.iv_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(hasDelRole || cusFile.getPesonId().equals(CloudPersonInfoBz.getPersonId())){
            holder.mIvMore.setVisibility(View.VISIBLE);
        }else{
            holder.mIvMore.setVisibility(View.GONE);
        }

        holder.mTvDocName.setText(cusFile.getsName() + "." + cusFile.getsExt());
        // Highlights characters from index 2 to the name length plus 2. The "来自" prefix is two
        // characters, so with a three-character name the range 2..5 covers exactly the name.
        TextViewUtil.setTextColor(holder.mTvFrom, "来自" + cusFile.getsPesonName(), highLightColor, 2,
                cusFile.getsPesonName().length() + 2);
        try {
            // If CrmConfig.responseFormat cannot parse the add time, the raw server string is
            // shown instead.
            holder.mTvDate.setText(yearTotalFormat
                    .format(CrmConfig.responseFormat.parse(cusFile.getdAddTime())));
        } catch (ParseException e) {
            holder.mTvDate.setText(cusFile.getdAddTime());
            e.printStackTrace();
        }
        int state = mStates.get(position);
        holder.mTvSize.setText(cusFile.getsSize());
        holder.mSbProcess.setProgress(mProcesses.get(position));
        // Listeners are set again on every bind because recycled views would otherwise act on the
        // file of the row they were first bound to.
        holder.mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeletePop.show(v,cusFile);
            }
        });

        switch (state) {
            case 4:
                holder.mTvDown.setText("下载");
                holder.mTvDownFail.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setProgressDrawable(mBlueDrawable);
                break;
            case 1:
                holder.mTvDown.setText("重新下载");
                holder.mTvDownFail.setVisibility(View.VISIBLE);
                holder.mSbProcess.setVisibility(View.VISIBLE);
                holder.mSbProcess.setProgressDrawable(mRedDrawable);
                break;
            case 3:
                holder.mTvDown.setText("暂停下载");
                holder.mTvDownFail.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setVisibility(View.VISIBLE);
                holder.mSbProcess.setProgressDrawable(mBlueDrawable);
                break;
            case 2:
                holder.mTvDown.setText("查看");
                holder.mTvDownFail.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setProgressDrawable(mBlueDrawable);
                break;
            case 5:
                holder.mTvDown.setText("继续下载");
                holder.mTvDownFail.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setVisibility(View.VISIBLE);
                holder.mSbProcess.setProgressDrawable(mGrayDrawable);
                break;
            default:
                break;
        }

        holder.mTvDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the state at click time, not at bind time, because setItemState can change
                // it between bind and tap.
                int state = mStates.get(position);
                switch (state) {
                    case 4:
                        // The state switches to downloading and the list refreshes before the
                        // service call, so the label changes to pause at once.
                        mStates.set(position, 3);
                        notifyDataSetChanged();
                        mFileDownLoadService.startDownLoad(cusFile.getsPath(), "" + mCustomerId, cusFile.getAttachId(),
                                cusFile.getsName());
                        break;
                    case 1:
                        mStates.set(position, 3);
                        // A retry clears the old progress so the bar restarts from zero instead of
                        // showing the failed attempt's value.
                        mProcesses.set(position, 0);
                        notifyDataSetChanged();
                        mFileDownLoadService.startDownLoad(cusFile.getsPath(), "" + mCustomerId, cusFile.getAttachId(),
                                cusFile.getsName());
                        break;
                    case 3:
                        mStates.set(position, 5);
                        notifyDataSetChanged();
                        mFileDownLoadService.pauseDownLoad(cusFile.getsPath(), "" + mCustomerId, cusFile.getAttachId(),
                                cusFile.getsName());
                        break;
                    case 2:
                        OpenFileUtil openFileUtil = new OpenFileUtil();
                        // Opens the file at the row's stored local path, not a freshly computed
                        // one.
                        openFileUtil.openFile(mContext, new File(mLocalPaths.get(position)));
                        break;
                    case 5:
                        mStates.set(position, 3);
                        notifyDataSetChanged();
                        mFileDownLoadService.continueDownLoad(cusFile.getsPath(), "" + mCustomerId,
                                cusFile.getAttachId(), cusFile.getsName());
                        break;
                    default:
                        break;
                }
            }
        });
        return convertView;
    }

    /**
     * Builds filePath + ucOid_ucUid / customerId_attachId / file name. It uses getsName alone,
     * without the extension that the row title appends.
     */
    private String getLocalPath(String customerId, int sAttachID, String sFileName) {
        return FileDownLoadService.filePath + CloudPersonInfoBz.getUcOid() + "_" + CloudPersonInfoBz.getUcUid()
                + File.separator + customerId + "_" + sAttachID + File.separator + sFileName;
    }

    public void setFileDownLoadService(FileDownLoadService fileDownLoadService) {
        this.mFileDownLoadService = fileDownLoadService;
    }

    /**
     * Updates the first row whose task key matches; an unknown key changes nothing and does not
     * refresh. Progress is stored only for state 3.
     */
    public void setItemState(String taskKey, int state, int process) {
        for (int i = 0; i < mTaskIds.size(); i++) {
            if (mTaskIds.get(i).equals(taskKey)) {
                // a finished download whose file is missing counts as failed
                if (state == 2) {
                    if (!new File(mLocalPaths.get(i)).exists()) {
                        state = 1;
                    }
                }
                mStates.set(i, state);
                if (state == 3) {
                    mProcesses.set(i, process);
                }
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Caches the row's child views in the view tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        public ImageView mIvDoc;
        public TextView mTvDocName;
        public TextView mTvFrom;
        public TextView mTvDate;
        public SeekBar mSbProcess;
        public TextView mTvSize;
        public TextView mTvDownFail;
        public TextView mTvDown;
        public ImageView mIvMore;
    }
}
