/*
 * Shows a business record's attached files as RecyclerView rows, each with a file icon, uploader,
 * date, size, progress bar and download button, plus a slide-out delete action. addmFileList takes
 * the files and builds four lists kept index-aligned with the file list: download task key, state,
 * progress and local save path. Touching a row's download icon moves that row through a small
 * state machine and calls the injected FileDownLoadService to start, pause or resume. The service
 * reports back through setItemState, which updates the matching index and refreshes the list.
 * Swiping comes from an ItemSlideHelper that the adapter registers on attach and answers through
 * its Callback methods.
 */
package com.nd.cloudoffice.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.common.BusinessConfig;
import com.nd.cloudoffice.selectlist.utils.ItemSlideHelper;
import com.nd.cloudoffice.business.entity.BusFile;
import com.nd.cloudoffice.business.pop.BusExitEnsurePop;
import com.nd.cloudoffice.business.service.FileDownLoadService;
import com.nd.cloudoffice.contractmanagement.utils.OpenFileUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BusinessFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback {

    private Context mContext;
    private LayoutInflater mInflater;
    private int highLightColor;
    /**
     * Row source for the list; addmFileList(null) can set it to null, and then the list shows no
     * rows.
     */
    private ArrayList<BusFile> mBusFile = new ArrayList<BusFile>();
    private BusExitEnsurePop mDeletePop;
    private long mBusId;
    private FileDownLoadService mFileDownLoadService;
    private LoadMoreRecyclerView mRecyclerView;
    /**
     * mTaskIds, mStates, mProcesses and mLocalPaths run parallel to mBusFile: index i in each
     * describes the file at row i, so they are always appended and cleared together with it.
     */
    private ArrayList<String> mTaskIds = new ArrayList<String>();
    private Drawable mBlueDrawable;
    private Drawable mGrayDrawable;
    private Drawable mRedDrawable;
    /**
     * Holds FileState constants, one per row.
     */
    private ArrayList<Integer> mStates = new ArrayList<Integer>();
    /**
     * Per-row progress value, passed unchanged to the row's seek bar on bind.
     */
    private ArrayList<Integer> mProcesses = new ArrayList<Integer>();
    private ArrayList<String> mLocalPaths = new ArrayList<String>();
    private SimpleDateFormat yearTotalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * ViewHolder casts mContext to Activity, so the context must be an Activity. The recycler view
     * given here is replaced by the one passed to onAttachedToRecyclerView.
     */
    public BusinessFileAdapter(Context context, BusExitEnsurePop.OnBtnClickListener onBtnClickListener, long busId, LoadMoreRecyclerView recyclerView) {
        mContext = context;
        Resources resource = mContext.getResources();
        mInflater = LayoutInflater.from(mContext);
        highLightColor = resource.getColor(R.color.bus_blue);
        mDeletePop = new BusExitEnsurePop(context, onBtnClickListener);
        mBusId = busId;
        mBlueDrawable = resource.getDrawable(R.drawable.shape_bus_process_blue);
        mGrayDrawable = resource.getDrawable(R.drawable.shape_bus_process_grey);
        mRedDrawable = resource.getDrawable(R.drawable.shape_bus_process_red);
        mRecyclerView = recyclerView;
    }

    /**
     * Builds filePath + oid + "_" + uid + separator + busId + "_" + attachId + separator + sname.
     * For example, busId "42", attachId 7 and "a.pdf" end in ".../42_7/a.pdf" under a per-user
     * folder, so files from different attachments never collide.
     */
    private String getLocalPath(String busId, int attachId, String sname) {
        StringBuilder sb = new StringBuilder();
        sb.append(FileDownLoadService.filePath);
        sb.append(CloudPersonInfoBz.getUcOid());
        sb.append("_");
        sb.append(CloudPersonInfoBz.getUcUid());
        sb.append(File.separator);
        sb.append(busId);
        sb.append("_");
        sb.append(attachId);
        sb.append(File.separator);
        sb.append(sname);
        return sb.toString();
    }

    /**
     * Appends a page of files and derives each file's side-list entries. A null argument resets
     * everything. When mBusFile was null, it becomes the caller's list object itself, so later
     * appends go into that same object.
     */
    public void addmFileList(ArrayList<BusFile> fileList) {
        // A null list replaces mBusFile outright and empties the side lists; getItemCount
        // treats a null mBusFile as empty.
        if (mBusFile == null || fileList == null) {
            mBusFile = fileList;
            mTaskIds.clear();
            mStates.clear();
            mProcesses.clear();
            mLocalPaths.clear();
        } else {
            mBusFile.addAll(fileList);
        }
        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                BusFile busFile = fileList.get(i);
                // Built from the same spath, busId, attachId and sname that the start, pause and
                // resume calls below pass to the service.
                String taskID = FileDownLoadService.getTaskKey(busFile.getSpath(), "" + mBusId, busFile.getAttachId(), busFile.getSname());
                mTaskIds.add(taskID);
                String localPath = getLocalPath(mBusId + "", busFile.getAttachId(), busFile.getSname());
                File file = new File(localPath);
                // A file already on disk starts as finished and opens on tap. Any other file
                // starts as paused-single, which shows the download icon. Progress always starts
                // at 0.
                if (file.exists()) {
                    mStates.add(FileState.DOWNFINISH);
                } else {
                    mStates.add(FileState.DOWNLOAD_PAUSE);
                }
                mProcesses.add(0);
                mLocalPaths.add(localPath);
            }
        }
    }

    /**
     * Empties the rows and all four side lists together, keeping their indexes aligned.
     */
    public void clear() {
        if (mBusFile != null) {
            mBusFile.clear();
        }
        mTaskIds.clear();
        mStates.clear();
        mProcesses.clear();
        mLocalPaths.clear();
    }

    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        //当为不可删除时，返回0，这样向左滑动就没有反应了
        int distance = 0;
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup v = (ViewGroup) (holder.itemView);
            View scroll= v.getChildAt(1);
            if(scroll!=null) {
                distance = scroll.getLayoutParams().width;
            }
        }
        return distance;
    }

    @Override
    public int getItemCount() {
        // A null mBusFile counts as zero rows.
        return mBusFile == null ? 0 : mBusFile.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return mBusFile.get(position).getIsDelPri();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Adopts the attached view for later hit tests and refreshes, then registers the slide
        // helper with this adapter as its callback.
        mRecyclerView = (LoadMoreRecyclerView) recyclerView;
        mRecyclerView.addOnItemTouchListener(new ItemSlideHelper(mRecyclerView.getContext(),
                this));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final BusFile cusFile = mBusFile.get(position);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the first row gets a 6 dp top gap. Params are rebuilt on every bind so a recycled
        // first-row view loses the gap.
        params.topMargin=(int)BaseHelper.dip2px(mContext,position==0? 6:0);
        viewHolder.itemView.setLayoutParams(params);
        viewHolder.mTvDocName.setText(cusFile.getSname());
        // The indices 2 to name length + 2 cover exactly the uploader name after the two-character
        // prefix, so only the name is highlighted.
        TextViewUtil.setTextColor(viewHolder.mTvFrom, "来自" + cusFile.getSpesonName(),
                highLightColor, 2, cusFile.getSpesonName().length() + 2);
        SimpleDateFormat format = BusinessConfig.responseFormat;
        try {
            // Converts the server timestamp into yyyy-MM-dd HH:mm. If parsing fails, the raw
            // string is shown instead.
            Date date = format.parse(cusFile.getDaddTime());
            viewHolder.mTvDate.setText(yearTotalFormat.format(date));
        } catch (ParseException e) {
            viewHolder.mTvDate.setText(cusFile.getDaddTime());
            e.printStackTrace();
        }
        final int state = mStates.get(position);
        if ("pic".equals(cusFile.getStype())) {
            ImagesLoader.getInstance(mContext).displayImage(cusFile.getSpath(), viewHolder.mIvDoc);
        } else {
            String ext = cusFile.getSext();
            // Matching uses contains, so "docx", "pptx" and "xlsx" get the same icons as "doc",
            // "ppt" and "xls". The checks run in order, and the first match wins.
            if (ext.contains("doc")) {
                viewHolder.mIvDoc.setImageResource(R.drawable.ic_file_doc);
            } else if (ext.contains("ppt")) {
                viewHolder.mIvDoc.setImageResource(R.drawable.ic_file_ppt);
            } else if (ext.contains("xls")) {
                viewHolder.mIvDoc.setImageResource(R.drawable.ic_file_excel);
            } else if (ext.contains("pdf")) {
                viewHolder.mIvDoc.setImageResource(R.drawable.ic_file_pdf);
            } else if (ext.contains("txt")) {
                viewHolder.mIvDoc.setImageResource(R.drawable.ic_file_txt);
            } else {
                viewHolder.mIvDoc.setImageResource(R.drawable.ic_unknown_file_type);
            }
        }
        viewHolder.mTvSize.setText(cusFile.getSsize());
        int scaleProcess = mProcesses.get(position);
        viewHolder.mSbProcess.setProgress(scaleProcess);
        //点击删除弹出确认框
        viewHolder.mTvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeletePop.show(v, "是否确认删除", cusFile);
            }
        });
        // DOWNLOADFAIL and DOWNLOJAD_NORMAL both equal 1, so any row in state 1 is drawn with the
        // red bar and failure text.
        switch (state) {
            case FileState.DOWNFINISH:
                viewHolder.mIvDown.setImageResource(R.drawable.icon_bus_file);
                viewHolder.mTvDownFail.setVisibility(View.INVISIBLE);
                viewHolder.mSbProcess.setVisibility(View.INVISIBLE);
                viewHolder.mSbProcess.setProgressDrawable(mBlueDrawable);
                break;
            case FileState.DOWNLOAD:
                viewHolder.mIvDown.setImageResource(R.drawable.icon_bus_process);
                viewHolder.mTvDownFail.setVisibility(View.INVISIBLE);
                viewHolder.mSbProcess.setVisibility(View.VISIBLE);
                viewHolder.mSbProcess.setProgressDrawable(mBlueDrawable);
                break;
            case FileState.DOWNLOAD_PAUSE:
                viewHolder.mIvDown.setImageResource(R.drawable.icon_bus_download);
                viewHolder.mTvDownFail.setVisibility(View.INVISIBLE);
                viewHolder.mSbProcess.setVisibility(View.INVISIBLE);
                viewHolder.mSbProcess.setProgressDrawable(mBlueDrawable);
                break;
            case FileState.DOWNLOADFAIL:
                viewHolder.mIvDown.setImageResource(R.drawable.icon_bus_download);
                viewHolder.mTvDownFail.setVisibility(View.VISIBLE);
                viewHolder.mSbProcess.setVisibility(View.VISIBLE);
                viewHolder.mSbProcess.setProgressDrawable(mRedDrawable);
                break;
            case FileState.ALLPAUSE:
                viewHolder.mIvDown.setImageResource(R.drawable.icon_bus_pausedown);
                viewHolder.mTvDownFail.setVisibility(View.INVISIBLE);
                viewHolder.mSbProcess.setVisibility(View.VISIBLE);
                viewHolder.mSbProcess.setProgressDrawable(mGrayDrawable);
                break;
        }
        // Acts on ACTION_DOWN only. The position is the one captured at bind time, and the row's
        // current state decides the action.
        viewHolder.mIvDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (MotionEventCompat.getActionMasked(event)) {
                    case MotionEvent.ACTION_DOWN:
                        // The state is read again here instead of using the bound value, so a tap
                        // reflects any setItemState update made since the last bind.
                        int currentState = mStates.get(position);
                        switch (currentState) {
                            case FileState.DOWNFINISH:
                                new OpenFileUtil().openFile(mContext, new File(mLocalPaths.get(position)));
                                break;
                            // Reached for state 1, which includes failed downloads, so tapping a
                            // failed row restarts it from progress 0.
                            case FileState.DOWNLOJAD_NORMAL:
                                mStates.set(position, FileState.DOWNLOAD);
                                mProcesses.set(position, 0);
                                mRecyclerView.notifyRefreshAllDataFinish();
                                // mFileDownLoadService must be set through setFileDownLoadService
                                // before any row is tapped, or these service calls fail.
                                mFileDownLoadService.startDownLoad(cusFile.getSpath(), mBusId + "", cusFile.getAttachId(), cusFile.getSname());
                                break;
                            case FileState.DOWNLOAD:
                                // Tapping during a download pauses it, and the row shows the grey
                                // bar with its progress kept.
                                mStates.set(position, FileState.ALLPAUSE);
                                mRecyclerView.notifyRefreshAllDataFinish();
                                mFileDownLoadService.pauseDownLoad(cusFile.getSpath(), mBusId + "", cusFile.getAttachId(), cusFile.getSname());
                                break;
                            case FileState.ALLPAUSE:
                                mStates.set(position, FileState.DOWNLOAD);
                                mRecyclerView.notifyRefreshAllDataFinish();
                                mFileDownLoadService.continueDownLoad(cusFile.getSpath(), mBusId + "", cusFile.getAttachId(), cusFile.getSname());
                                break;
                            case FileState.DOWNLOAD_PAUSE:
                                mStates.set(position, FileState.DOWNLOAD);
                                mRecyclerView.notifyRefreshAllDataFinish();
                                mFileDownLoadService.startDownLoad(cusFile.getSpath(), mBusId + "", cusFile.getAttachId(), cusFile.getSname());
                                break;
                        }
                        // Returning false leaves the event unconsumed so the view's own touch
                        // handling still runs.
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        return false;
                    case MotionEvent.ACTION_UP:
                        return false;
                }
                // Other action types, such as cancel, are reported as consumed.
                return true;
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_bussiness_file, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The delete width is set in raw pixels, not dp, and only type-1 rows get one. Rows with a
        // zero-width delete view are marked clickable.
        if (viewType == 1) {
            viewHolder.mTvDel.getLayoutParams().width = 135;
            viewHolder.itemView.setClickable(false);
        } else {
            viewHolder.itemView.setClickable(true);
            viewHolder.mTvDel.getLayoutParams().width = 0;
        }
        return viewHolder;
    }

    public void setFileDownLoadService(FileDownLoadService fileDownLoadService) {
        mFileDownLoadService = fileDownLoadService;
    }

    /**
     * Updates the first row whose task key equals id. An unknown id changes nothing. Progress is
     * stored only while the state is DOWNLOAD, so a pause keeps the last value.
     */
    public void setItemState(String id, int state, int process) {
        for (int i = 0; i < mTaskIds.size(); i++) {
            if (mTaskIds.get(i).equals(id)) {
                // A finish report is trusted only if the file exists. For example, state 2 with no
                // file at the local path becomes 1, so the row then shows as failed and a tap
                // downloads again.
                if (state == 2) {
                    File file = new File(mLocalPaths.get(i));
                    if(!file.exists()){
                        state = FileState.DOWNLOJAD_NORMAL;
                    }
                }
                mStates.set(i, state);
                if (state == FileState.DOWNLOAD) {
                    mProcesses.set(i, process);
                }
                mRecyclerView.notifyRefreshAllDataFinish();
                break;
            }
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public ImageView mIvDoc;
        public TextView mTvDocName;
        public TextView mTvFrom;
        public TextView mTvDate;
        public SeekBar mSbProcess;
        public TextView mTvSize;
        public TextView mTvDel;
        public TextView mTvDownFail;
        public ImageView mIvDown;
        public LinearLayout scrollview;
        RelativeLayout content;

        public ViewHolder(View itemView) {
            super(itemView);
            scrollview = (LinearLayout) itemView.findViewById(R.id.scrollview);

            mIvDoc = (ImageView) itemView.findViewById(R.id.iv_doc);
            mTvDocName = (TextView) itemView.findViewById(R.id.tv_FileName);
            mTvFrom = (TextView) itemView.findViewById(R.id.tv_from);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_Date);
            mSbProcess = (SeekBar) itemView.findViewById(R.id.sb_Process);
            // The seek bar only displays progress; it is disabled so the user cannot drag it.
            mSbProcess.setEnabled(false);
            mTvSize = (TextView) itemView.findViewById(R.id.tv_Size);
            mTvDel = (TextView) itemView.findViewById(R.id.view_delete);
            mTvDownFail = (TextView) itemView.findViewById(R.id.tv_DownFail);
            mIvDown = (ImageView) itemView.findViewById(R.id.iv_down);

            content = (RelativeLayout)itemView.findViewById(R.id.content);
            // Gives the content part the full screen width whatever the row's other children are.
            // This needs mContext to be an Activity.
            int deviceWidth =((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
            content.getLayoutParams().width = deviceWidth;

            mTvDel = (TextView) itemView.findViewById(R.id.view_delete);
            view = itemView;
        }
    }

    /**
     * Row states stored in mStates. DOWNFINISH is 2, the same value setItemState checks as a
     * literal.
     */
    class FileState {
        public static final int DOWNFINISH = 2;//下载完成
        public static final int DOWNLOAD = 3;//正在下载
        public static final int DOWNLOAD_PAUSE = 4;//单个文件下载暂停
        public static final int DOWNLOADFAIL = 1;//下载失败
        public static final int ALLPAUSE = 5;//全部任务暂停

        public static final int DOWNLOJAD_NORMAL = 1;//未下载开始下载
    }
}
