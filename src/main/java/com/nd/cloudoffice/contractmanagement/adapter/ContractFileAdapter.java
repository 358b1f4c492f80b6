/*
 * Shows a contract's attachments in a swipeable list and runs each file's download from its row.
 * Five lists indexed by adapter position hold the file, its download task key, a state code, a
 * progress value and a local path. addmFileList fills these lists. A tap on a row's download icon
 * moves its state and calls the download service, and setItemState applies service reports matched
 * by task key. Each change reaches the screen through notifyItemChanged on the recycler view;
 * setFileDownLoadService must be called before any icon is tapped, and the context must be an
 * Activity because each row holder casts it.
 */
package com.nd.cloudoffice.contractmanagement.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.TextViewUtil;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.common.ContractConfig;
import com.nd.cloudoffice.selectlist.utils.ItemSlideHelper;
import com.nd.cloudoffice.contractmanagement.entity.ContractFile;
import com.nd.cloudoffice.contractmanagement.pop.ExitEnsurePop;
import com.nd.cloudoffice.contractmanagement.service.FileDownLoadService;
import com.nd.cloudoffice.contractmanagement.utils.OpenFileUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Acts as its own ItemSlideHelper callback: findTargetView, getChildViewHolder and
 * getHorizontalRange let the helper find the row under a touch and how far that row may slide.
 */
public class ContractFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback{

    private Context mContext;
    private LoadMoreRecyclerView mRecyclerView;
    private LayoutInflater mInflater;
    private ExitEnsurePop mDeletePop;
    private FileDownLoadService mFileDownLoadService;
    private ArrayList<ContractFile> mContractFile = new ArrayList<ContractFile>();
    /**
     * Download task keys from FileDownLoadService.getTaskKey; setItemState searches them to map a
     * service report back to its row.
     */
    private ArrayList<String> mTaskIds = new ArrayList<String>();
    /**
     * State code per row, using the codes listed above the state switch in onBindViewHolder.
     */
    private ArrayList<Integer> mStates = new ArrayList<Integer>();
    /**
     * Progress per row fed to the SeekBar; only setItemState with state 3 raises it, and a retry
     * from the failed state resets it to 0.
     */
    private ArrayList<Integer> mProcesses = new ArrayList<Integer>();
    /**
     * Local target path per row from getLocalPath, used both to test for a finished download and
     * to open the file.
     */
    private ArrayList<String> mLocalPaths = new ArrayList<String>();
    /**
     * Display format for the added time; the server text is first parsed with
     * ContractConfig.responseFormat and then reformatted here.
     */
    private SimpleDateFormat yearTotalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private long mContractId;
    /**
     * 高亮颜色
     */
    private int highLightColor;
    private Drawable mBlueDrawable;
    private Drawable mGrayDrawable;
    private Drawable mRedDrawable;

    /**
     * The recycler view given here is replaced when the adapter is attached. The delete
     * confirmation pop gets the caller's listener, and the blue, gray and red progress drawables
     * are loaded once and shared by all rows.
     */
    public ContractFileAdapter(Context mContext, ExitEnsurePop.OnBtnClickListener deletColick
            , long contractId, LoadMoreRecyclerView mRecyclerView) {
        this.mContext = mContext;
        Resources res = mContext.getResources();
        mInflater = LayoutInflater.from(mContext);
        highLightColor = res.getColor(R.color.contract_blue);
        mDeletePop = new ExitEnsurePop(mContext, deletColick);
        mContractId = contractId;
        mBlueDrawable = res.getDrawable(R.drawable.shape_contract_process_blue);
        mGrayDrawable = res.getDrawable(R.drawable.shape_contract_process_grey);
        mRedDrawable = res.getDrawable(R.drawable.shape_contract_process_red);
        this.mRecyclerView = mRecyclerView;
    }

    /**
     * Joins the download folder, a folder of getUcOid and getUcUid separated by an underscore, a
     * folder of contract id and attach id separated by an underscore, and the file name; for
     * contract 12, attach 5 and name a.pdf the path ends in 12_5/a.pdf.
     */
    private String getLocalPath(String contractId, int attachId, String sname) {
        String localPath = FileDownLoadService.filePath
                + CloudPersonInfoBz.getUcOid() + "_" + CloudPersonInfoBz.getUcUid() + File.separator
                + contractId + "_" + attachId + File.separator + sname;
        return localPath;
    }

    /**
     * mContractFile, mTaskIds, mStates, mProcesses and mLocalPaths are parallel lists indexed by
     * adapter position. Each appended file adds exactly one entry to each, so they stay the same
     * length. When fileList is null, the four per-file lists are emptied.
     */
    public void addmFileList(ArrayList<ContractFile> fileList) {
        if (mContractFile != null && fileList != null) {
            mContractFile.addAll(fileList);
        } else {
            mContractFile = fileList;
            mTaskIds.clear();
            mStates.clear();
            mProcesses.clear();
            mLocalPaths.clear();
        }

        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                ContractFile file = fileList.get(i);
                // The key is built from the same path, contract, attachment and name the click
                // handler later passes to the service, so reports for that task find this row
                // again.
                String taskId = FileDownLoadService.getTaskKey(file.getSpath(), "" + mContractId,
                        file.getAttachId(), file.getSname());
                mTaskIds.add(taskId);
                String path = getLocalPath("" + mContractId, file.getAttachId(), file.getSname());
                File localFile = new File(path);
                // A file already present at the local path starts in the downloaded state, so its
                // icon opens the file instead of fetching it again.
                if (localFile.exists()) {
                    // already downloaded
                    mStates.add(2);
                } else {
                    // not started
                    mStates.add(4);
                }
                // Progress starts at 0 for every new row, whether or not its file is already
                // downloaded.
                mProcesses.add(0);
                mLocalPaths.add(path);
            }
        }
    }

    /**
     * Empties the file list and the four per-file lists in place, keeping the same list objects;
     * it does not notify the recycler view itself.
     */
    public void clear() {
        if (mContractFile != null) {
            mContractFile.clear();
        }
        mTaskIds.clear();
        mStates.clear();
        mProcesses.clear();
        mLocalPaths.clear();
    }

    /**
     * Returns the row view under the touch point, or null where no row lies there.
     */
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        return mRecyclerView.getChildViewHolder(childView);
    }

    /**
     * The slide distance is the declared layout width of the row's second child, not its measured
     * width. A root that is not a LinearLayout, or that has no second child, gets range 0.
     */
    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup group = (ViewGroup) holder.itemView;
            final View view = group.getChildAt(1);
            return view == null ? 0 : (int) view.getLayoutParams().width;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return mContractFile == null ? 0 : mContractFile.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes whenever rows before it are added or
        // removed.
        return position;
    }

    /**
     * The file's getIsDelPri value becomes the view type; onCreateViewHolder treats 1 differently
     * from every other value.
     */
    @Override
    public int getItemViewType(int position) {
        return mContractFile.get(position).getIsDelPri();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Replaces the recycler view from the constructor with the one actually attached and
        // installs the slide helper on it; the cast requires a LoadMoreRecyclerView.
        mRecyclerView = (LoadMoreRecyclerView) recyclerView;
        mRecyclerView.addOnItemTouchListener(new ItemSlideHelper(mRecyclerView.getContext(), this));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        final ContractFile cusFile = mContractFile.get(position);
        // Layout params are rebuilt on each bind, so only the first row gets the 6dp top margin
        // and a recycled row loses it.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int topMargin = position == 0 ? 6 : 0;
        layoutparams.topMargin = (int) BaseHelper.dip2px(mContext, topMargin);
        holder.itemView.setLayoutParams(layoutparams);
        holder.mTvDocName.setText(cusFile.getSname());
        // Prefixes the two characters 来自 and colours characters 2 up to 2 plus the name length, so
        // only the name is highlighted; for the name Li the text 来自Li is coloured over 2 to 4.
        TextViewUtil.setTextColor(holder.mTvFrom, "来自" + cusFile.getSpesonName(), highLightColor, 2, 2 + cusFile.getSpesonName().length());
        // A date that responseFormat cannot parse is shown as the raw server text.
        try {
            holder.mTvDate.setText(yearTotalFormat.format(ContractConfig.responseFormat.parse(cusFile.getDaddTime())));
        } catch (ParseException e) {
            holder.mTvDate.setText(cusFile.getDaddTime());
            e.printStackTrace();
        }

        final int state = mStates.get(position);
        // Pictures load from their remote path. Other files get an icon from the first match of
        // doc, ppt, xls, pdf or txt inside the extension, so docx maps to doc and xlsx maps to
        // xls.
        if ("pic".equals(cusFile.getStype())) {
            ImagesLoader.getInstance(mContext).displayImage(cusFile.getSpath(), holder.mIvDoc);
        } else {
            String fileType = cusFile.getSext();
            if (fileType.contains("doc")) {
                holder.mIvDoc.setImageResource(R.drawable.ic_contract_file_doc);
            } else if (fileType.contains("ppt")) {
                holder.mIvDoc.setImageResource(R.drawable.ic_contract_file_ppt);
            } else if (fileType.contains("xls")) {
                holder.mIvDoc.setImageResource(R.drawable.ic_contract_file_excel);
            } else if (fileType.contains("pdf")) {
                holder.mIvDoc.setImageResource(R.drawable.ic_contract_file_pdf);
            } else if (fileType.contains("txt")) {
                holder.mIvDoc.setImageResource(R.drawable.ic_contract_file_txt);
            } else {
                holder.mIvDoc.setImageResource(R.drawable.ic_contract_unknown_file_type);
            }
        }
        holder.mTvSize.setText(cusFile.getSsize());
        // Progress is set from the stored value on every bind, so a recycled bar does not keep
        // another file's progress.
        holder.mSbProcess.setProgress(mProcesses.get(position));

        holder.mTvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeletePop.show(v, "是否确认删除", cusFile);
            }
        });

        // states: 1 failed, 2 downloaded, 3 downloading, 4 not started, 5 paused
        switch (state) {
            case 1:
                holder.mIvDown.setImageResource(R.drawable.icon_contract_download);
                holder.mTvDownFail.setVisibility(View.VISIBLE);
                holder.mSbProcess.setVisibility(View.VISIBLE);
                holder.mSbProcess.setProgressDrawable(mRedDrawable);
                break;
            case 2:
                holder.mIvDown.setImageResource(R.drawable.icon_contract_file);
                holder.mTvDownFail.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setProgressDrawable(mBlueDrawable);
                break;
            case 3:
                holder.mIvDown.setImageResource(R.drawable.icon_contract_process);
                holder.mTvDownFail.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setVisibility(View.VISIBLE);
                holder.mSbProcess.setProgressDrawable(mBlueDrawable);
                break;
            case 4:
                holder.mIvDown.setImageResource(R.drawable.icon_contract_download);
                holder.mTvDownFail.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setProgressDrawable(mBlueDrawable);
                break;
            case 5:
                holder.mIvDown.setImageResource(R.drawable.icon_contract_pausedown);
                holder.mTvDownFail.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setVisibility(View.VISIBLE);
                holder.mSbProcess.setProgressDrawable(mGrayDrawable);
                break;
        }
        // A tap reads the state at the position captured at bind time, then stores the new state
        // and redraws the row before calling the service. Not started and failed both start a
        // download, and failed also resets progress to 0. Downloading pauses, paused continues,
        // and downloaded opens the local file.
        holder.mIvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curState = mStates.get(position);
                switch (curState) {
                    case 4:
                        mStates.set(position, 3);
                        mRecyclerView.notifyItemChanged(position);
                        mFileDownLoadService.startDownLoad(cusFile.getSpath(), "" + mContractId,
                                cusFile.getAttachId(), cusFile.getSname());
                        break;
                    case 3:
                        mStates.set(position, 5);
                        mRecyclerView.notifyItemChanged(position);
                        mFileDownLoadService.pauseDownLoad(cusFile.getSpath(), "" + mContractId,
                                cusFile.getAttachId(), cusFile.getSname());
                        break;
                    case 5:
                        mStates.set(position, 3);
                        mRecyclerView.notifyItemChanged(position);
                        mFileDownLoadService.continueDownLoad(cusFile.getSpath(), "" + mContractId,
                                cusFile.getAttachId(), cusFile.getSname());
                        break;
                    case 1:
                        mStates.set(position, 3);
                        mProcesses.set(position, 0);
                        mRecyclerView.notifyItemChanged(position);
                        mFileDownLoadService.startDownLoad(cusFile.getSpath(), "" + mContractId,
                                cusFile.getAttachId(), cusFile.getSname());
                        break;
                    case 2:
                        new OpenFileUtil().openFile(mContext, new File(mLocalPaths.get(position)));
                        break;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 gets a 135-pixel delete view and a row that is not clickable; every other
        // type gets a zero-width delete view and a clickable row.
        View view = mInflater.inflate(R.layout.item_contract_file, parent, false);
        ViewHolder holder = new ViewHolder(view);
        if (viewType == 0x1) {
            holder.mTvDel.getLayoutParams().width = 135;
            holder.itemView.setClickable(false);
        } else {
            holder.itemView.setClickable(true);
            holder.mTvDel.getLayoutParams().width = 0;
        }
        return holder;
    }

    /**
     * Must be called before any download icon is tapped, because the click handler calls this
     * service directly.
     */
    public void setFileDownLoadService(FileDownLoadService service) {
        mFileDownLoadService = service;
    }

    /**
     * Applies a service report to the first row whose task key matches; an unknown key changes
     * nothing. A reported state 2 becomes 1 when no file exists at the local path. Progress is
     * stored only with state 3, so for example a pause keeps the bar at its last value.
     */
    public void setItemState(String taskId, int state, int process) {
        for (int i = 0; i < mTaskIds.size(); i++) {
            if (mTaskIds.get(i).equals(taskId)) {
                if (state == 2) {
                    File file = new File(mLocalPaths.get(i));
                    if (!file.exists()) {
                        state = 1;
                    }
                }
                mStates.set(i, state);
                if (state == 3) {
                    mProcesses.set(i, process);
                }
                mRecyclerView.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Holds one row's views, looked up once for each inflated row and reused across binds.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public LinearLayout scrollview;
        public ImageView mIvDoc;
        public TextView mTvDocName;
        public TextView mTvFrom;
        public TextView mTvDate;
        public SeekBar mSbProcess;
        public TextView mTvSize;
        public TextView mTvDel;
        public TextView mTvDownFail;
        public ImageView mIvDown;
        RelativeLayout content;

        public ViewHolder(View itemView) {
            super(itemView);
            scrollview = (LinearLayout) itemView.findViewById(R.id.scrollview);
            mIvDoc = (ImageView) itemView.findViewById(R.id.iv_doc);
            mTvDocName = (TextView) itemView.findViewById(R.id.tv_FileName);
            mTvFrom = (TextView) itemView.findViewById(R.id.tv_from);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_Date);
            mSbProcess = (SeekBar) itemView.findViewById(R.id.sb_Process);
            mSbProcess.setEnabled(false); // 使其不响应Touch事件
            mTvSize = (TextView) itemView.findViewById(R.id.tv_Size);
            mTvDel = (TextView) itemView.findViewById(R.id.view_delete);
            mTvDownFail = (TextView) itemView.findViewById(R.id.tv_DownFail);
            mIvDown = (ImageView) itemView.findViewById(R.id.iv_down);
            content = (RelativeLayout) itemView.findViewById(R.id.content);
            // Makes the content block as wide as the display in pixels; this cast requires the
            // adapter's context to be an Activity.
            Activity activity = (Activity) mContext;
            WindowManager manger = activity.getWindowManager();
            Display display = manger.getDefaultDisplay();
            content.getLayoutParams().width = display.getWidth();
            mTvDel = (TextView) itemView.findViewById(R.id.view_delete);
            view = itemView;
        }
    }
}
