/*
 * Shows a contract's attached files in a RecyclerView, each row with a type icon, uploader, date,
 * size, a download button and a delete button revealed by sliding the row. Alongside the file list
 * the adapter keeps four lists indexed by the same position: task keys, download states, progress
 * percentages and local paths, all filled together in addmFileList. A tap on the download icon
 * changes that row's state and asks the download service to start, pause or continue; the
 * service's reports come back through setItemState, which finds the row by task key and redraws
 * it. setFileDownLoadService must be called before any download tap, and onAttachedToRecyclerView
 * installs ItemSlideHelper, which asks this adapter, as its Callback, for the touched row and how
 * far it may slide.
 */
package com.nd.cloudoffice.selectlist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.nd.cloudoffice.selectlist.R;
import com.nd.cloudoffice.selectlist.config.SelectConfig;
import com.nd.cloudoffice.selectlist.entity.ProductFile;
import com.nd.cloudoffice.contractmanagement.pop.ExitEnsurePop;
import com.nd.cloudoffice.contractmanagement.service.FileDownLoadService;
import com.nd.cloudoffice.selectlist.utils.ItemSlideHelper;
import com.nd.cloudoffice.contractmanagement.utils.OpenFileUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ProductFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback {
    private Context mContext;
    private LayoutInflater mInflater;
    private ExitEnsurePop mDeletePop;
    private ArrayList<ProductFile> mProductFile = new ArrayList<>();
    private int highLightColor;
    /**
     * Entry i is the FileDownLoadService task key of file i; setItemState matches incoming reports
     * against these keys.
     */
    private ArrayList<String> mTaskIds = new ArrayList<>();//任务id
    /**
     * Entry i is the state of file i; addmFileList only ever starts a row at 2 or 4, and the other
     * codes are set by taps or by setItemState.
     */
    private ArrayList<Integer> mStates = new ArrayList<>();//任务状态：1下载失败 2已下载 3下载中 4未下载 5已暂停
    /**
     * Percent per row; setItemState stores a new value only while the state is 3, so a paused or
     * failed row keeps its last percent.
     */
    private ArrayList<Integer> mProcesses = new ArrayList<>();//下载进度
    /**
     * Dates arrive in SelectConfig.responseFormat and are shown again to minute precision.
     */
    private SimpleDateFormat yearTotalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * The bar's drawable follows the state: red for failed, gray for paused, blue for every other
     * state.
     */
    private Drawable mBlueDrawable;
    private Drawable mGrayDrawable;
    private Drawable mRedDrawable;
    private FileDownLoadService mFileDownLoadService;
    /**
     * Entry i is where file i lives on the device once downloaded, as built by getLocalPath.
     */
    private ArrayList<String> mLocalPaths = new ArrayList<>();
    /**
     * The contract id is part of both the task key and the local path, so the same attachment
     * under another contract gets its own file.
     */
    private long mContractId;
    /**
     * Given in the constructor but replaced in onAttachedToRecyclerView by the view the adapter is
     * actually attached to.
     */
    private LoadMoreRecyclerView mRecyclerView;

    public ProductFileAdapter(final Context context, ExitEnsurePop.OnBtnClickListener deleListener, final long contractId, LoadMoreRecyclerView mRecyclerView) {
        this.mContext = context;
        final Resources resources = context.getResources();
        this.mInflater = LayoutInflater.from(context);
        highLightColor = resources.getColor(R.color.select_light_blue);
        // The pop is shown with the tapped ProductFile; the deletion itself is left to the
        // listener passed in here.
        this.mDeletePop = new ExitEnsurePop(context, deleListener);
        mContractId = contractId;
        mBlueDrawable = resources.getDrawable(R.drawable.shape_select_process_blue);
        mGrayDrawable = resources.getDrawable(R.drawable.shape_select_process_grey);
        mRedDrawable = resources.getDrawable(R.drawable.shape_select_process_red);

        this.mRecyclerView = mRecyclerView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 得到该文件在本地手机上的直接打开路径
     * 存放的格式为：      FileDownLoadService.filePath + oid_uid/contractId_attachId/filename
     */
    private String getLocalPath(String contractId, int attachId, String name) {
        // For contract "12", attach id 3 and name "a.pdf" this gives filePath +
        // oid_uid/12_3/a.pdf, so each oid/uid pair gets its own directory.
        return FileDownLoadService.filePath + CloudPersonInfoBz.getUcOid() + "_" + CloudPersonInfoBz.getUcUid() + File.separator + contractId + "_" + attachId + File.separator + name;
    }


    /**
     * Appends a page of files and adds matching entries to every parallel list. Appending two
     * files to three existing ones puts their entries at index 3 and 4 in each list, so positions
     * stay aligned.
     */
    public void addmFileList(ArrayList<ProductFile> file) {
        if (mProductFile != null && file != null) {
            mProductFile.addAll(file);
        } else {
            // Reached when either list is null. Passing null empties the adapter: the file list
            // becomes null, getItemCount reports 0, and every parallel list is cleared.
            mProductFile = file;
            mTaskIds.clear();
            mStates.clear();
            mProcesses.clear();
            mLocalPaths.clear();
        }
        if (file != null) {
            for(int i=0;i<file.size();i++){
                ProductFile f=file.get(i);
                // The key is built from the same four values later passed to startDownLoad, so the
                // service's reports can be matched to this row.
                String task = FileDownLoadService.getTaskKey(f.getSpath(), mContractId + "", f.getAttachId(), f.getSname());
                mTaskIds.add(task);
                String localPath = getLocalPath(mContractId + "", f.getAttachId(), f.getSname());
                // A file already on disk starts as 2 (a tap opens it); anything else starts as 4
                // (a tap downloads it).
                if (new File(localPath).exists()) {
                    mStates.add(2);
                } else {
                    mStates.add(4);
                }
                mProcesses.add(0);
                mLocalPaths.add(localPath);
            }
        }


    }

    /**
     * Empties the list in place instead of setting it to null, so a later addmFileList takes the
     * append branch.
     */
    public void clear() {
        if (mProductFile != null) {
            mProductFile.clear();
        }
        mTaskIds.clear();
        mStates.clear();
        mProcesses.clear();
        mLocalPaths.clear();
    }


    @Override
    public int getItemViewType(int position) {
        // The view type is the file's getIsDelPri value; onCreateViewHolder treats 1 differently
        // from every other value.
        return mProductFile.get(position).getIsDelPri();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_select_file, parent, false);
        ViewHolder Holder = new ViewHolder(view);
        // Type 1 gets a delete button 185 raw pixels wide, not dp; any other type gets width 0, so
        // the button takes no space.
        if (viewType == 1) {
            Holder.mTvDel.getLayoutParams().width = 185;
            Holder.itemView.setClickable(false);
        } else {
            Holder.itemView.setClickable(true);
            Holder.mTvDel.getLayoutParams().width = 0;
        }
        return Holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemholder, final int position) {
        ViewHolder holder = (ViewHolder) itemholder;
        final ProductFile cusfile = mProductFile.get(position);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // New params on every bind, so a recycled holder that was once row 0 falls back to no top
        // margin.
        layout.topMargin = (int) BaseHelper.dip2px(mContext, position == 0 ? 6.0f : 0.0f);
        holder.itemView.setLayoutParams(layout);
        holder.mTvDocName.setText(cusfile.getSname());
        String from = "";
        if (cusfile.getSpesonName() != null) {
            from = cusfile.getSpesonName();
        }
        // The highlight runs from index 2 to 2 + name length, skipping the two-character prefix
        // "来自". A three-character name is highlighted over characters 2 to 5.
        TextViewUtil.setTextColor(holder.mTvFrom, "来自" + from, highLightColor, 2, 2 + from.length());
        try {
            // Parses the server's time and reformats it; if parsing fails, the raw string is shown
            // instead.
            holder.mTvDate.setText(yearTotalFormat.format(SelectConfig.responseFormat.parse(cusfile.getDaddTime())));
        } catch (ParseException e) {
            holder.mTvDate.setText(cusfile.getDaddTime());
            e.printStackTrace();
        }
        final int state = mStates.get(position);
        // Pictures show a thumbnail loaded from spath. Other files pick an icon by substring in
        // this order, so "docx" matches doc and "xlsx" matches xls. A non-picture file needs a
        // non-null sext.
        if ("pic".equals(cusfile.getStype())) {
            ImagesLoader.getInstance(mContext).displayImage(cusfile.getSpath(), holder.mIvDoc);
        } else {
            String sext = cusfile.getSext();
            if (sext.contains("doc")) {
                holder.mIvDoc.setImageResource(R.drawable.ic_select_file_doc);
            } else if (sext.contains("ppt")) {
                holder.mIvDoc.setImageResource(R.drawable.ic_select_file_ppt);
            } else if (sext.contains("xls")) {
                holder.mIvDoc.setImageResource(R.drawable.ic_select_file_excel);
            } else if (sext.contains("pdf")) {
                holder.mIvDoc.setImageResource(R.drawable.ic_select_file_pdf);
            } else if (sext.contains("txt")) {
                holder.mIvDoc.setImageResource(R.drawable.ic_select_file_txt);
            } else {
                holder.mIvDoc.setImageResource(R.drawable.ic_select_unknown_file_type);
            }
        }
        String size = "";
        if (!TextUtils.isEmpty(cusfile.getSsize())) {
            size = cusfile.getSsize();
        }

        holder.mTvSize.setText(size);
        // Progress is set even when the bar is hidden, so it is already right when the state later
        // shows the bar.
        holder.mSbProcess.setProgress(mProcesses.get(position));
        holder.mTvDel.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                mDeletePop.show(view, "是否确认删除", cusfile);
            }
        });
        // The state sets the icon, the failure label and the bar's look. A state outside 1–5
        // leaves whatever a recycled holder showed before.
        switch (state) {
            case 1://下载失败
                holder.mIvDown.setImageResource(R.drawable.icon_select_download);
                holder.mTvDownFail.setVisibility(View.VISIBLE);
                holder.mSbProcess.setVisibility(View.VISIBLE);
                holder.mSbProcess.setProgressDrawable(mRedDrawable);
                break;
            case 2://已下载
                holder.mIvDown.setImageResource(R.drawable.icon_select_file);
                holder.mTvDownFail.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setProgressDrawable(mBlueDrawable);
                break;
            case 3://下载中
                holder.mIvDown.setImageResource(R.drawable.icon_select_process);
                holder.mTvDownFail.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setVisibility(View.VISIBLE);
                holder.mSbProcess.setProgressDrawable(mBlueDrawable);
                break;
            case 4://未下载
                holder.mIvDown.setImageResource(R.drawable.icon_select_download);
                holder.mTvDownFail.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setProgressDrawable(mBlueDrawable);
                break;
            case 5://已暂停
                holder.mIvDown.setImageResource(R.drawable.icon_select_pausedown);
                holder.mTvDownFail.setVisibility(View.INVISIBLE);
                holder.mSbProcess.setVisibility(View.VISIBLE);
                holder.mSbProcess.setProgressDrawable(mGrayDrawable);
                break;
        }

        holder.mIvDown.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                // Reads the state at tap time instead of the bound state, so taps follow changes
                // made since the bind. The position, though, is the one captured at bind.
                switch (mStates.get(position)) {
                    case 1://重新下载
                        // A retry resets progress to 0 so the bar does not show the failed
                        // attempt's percent.
                        mStates.set(position, 3);
                        mProcesses.set(position, 0);
                        mRecyclerView.notifyItemChanged(position);
                        // Every download branch calls the service, so setFileDownLoadService must
                        // have been called before any tap.
                        mFileDownLoadService.startDownLoad(cusfile.getSpath(), mContractId + "", cusfile.getAttachId(), cusfile.getSname());
                        break;
                    case 4://开始下载
                        mStates.set(position, 3);
                        mRecyclerView.notifyItemChanged(position);
                        mFileDownLoadService.startDownLoad(cusfile.getSpath(), mContractId + "", cusfile.getAttachId(), cusfile.getSname());
                        break;
                    case 3://暂停下载
                        // Pausing shows the gray bar at the last percent; state 5 then resumes
                        // through continueDownLoad rather than a new start.
                        mStates.set(position, 5);
                        mRecyclerView.notifyItemChanged(position);
                        mFileDownLoadService.pauseDownLoad(cusfile.getSpath(), mContractId + "", cusfile.getAttachId(), cusfile.getSname());
                        break;
                    case 2://打开文件
                        OpenFileUtil util = new OpenFileUtil();
                        // Opens the file from the stored local path; reached only in state 2,
                        // which setItemState grants only when the file exists.
                        util.openFile(mContext, new File(mLocalPaths.get(position)));
                        break;
                    case 5://继续下载
                        mStates.set(position, 3);
                        mRecyclerView.notifyItemChanged(position);
                        mFileDownLoadService.continueDownLoad(cusfile.getSpath(), mContractId + "", cusfile.getAttachId(), cusfile.getSname());
                        break;
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mProductFile == null ? 0 : mProductFile.size();
    }

    @Override
    public long getItemId(int position) {
        // An item's id is just its position.
        return position;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIvDoc;
        public TextView mTvDocName;
        public TextView mTvFrom;
        public TextView mTvDate;
        public SeekBar mSbProcess;
        public TextView mTvSize;
        public TextView mTvDel;
        public TextView mTvDownFail;
        public ImageView mIvDown;
        public View view;
        public LinearLayout scrollview;

        RelativeLayout content;

        public ViewHolder(final View view) {
            super(view);
            scrollview = (LinearLayout) view.findViewById(R.id.scrollview);
            mIvDoc = (ImageView) view.findViewById(R.id.iv_doc);
            mTvDocName = (TextView) view.findViewById(R.id.tv_FileName);
            mTvFrom = (TextView) view.findViewById(R.id.tv_from);
            mTvDate = (TextView) view.findViewById(R.id.tv_Date);
            mSbProcess = (SeekBar) view.findViewById(R.id.sb_Process);
            // Disabled so the user cannot drag the bar; only the adapter moves it.
            mSbProcess.setEnabled(false);
            mTvSize = (TextView) view.findViewById(R.id.tv_Size);
            mTvDel = (TextView) view.findViewById(R.id.view_delete);//删除文档的pop
            mTvDownFail = (TextView) view.findViewById(R.id.tv_DownFail);
            mIvDown = (ImageView) view.findViewById(R.id.iv_down);
            content = (RelativeLayout) view.findViewById(R.id.content);
            // Makes the content pane as wide as the display; this cast requires the adapter's
            // context to be an Activity.
            content.getLayoutParams().width=((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
            mTvDel = (TextView) view.findViewById(R.id.view_delete);//删除文档的pop
            this.view = view;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    @Override
    public View findTargetView(float x, float y) {
        // Gives ItemSlideHelper the row under the touch point, or null if there is none.
        return mRecyclerView.findChildViewUnder(x, y);
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // How far a row may slide: the layout width of the item's second child when the item is a
        // LinearLayout, and 0 otherwise or when that child is absent.
        int range = 0;
        View itemView = holder.itemView;
        if (itemView instanceof LinearLayout) {
            ViewGroup group = (ViewGroup) itemView;
            View linearLayout = group.getChildAt(1);
            if (linearLayout != null) {
                ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
                range = layoutParams.width;
            }
        }
        return range;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View child) {
        return mRecyclerView.getChildViewHolder(child);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires a LoadMoreRecyclerView, and each attach adds its own slide helper.
        mRecyclerView = (LoadMoreRecyclerView) recyclerView;
        mRecyclerView.addOnItemTouchListener(new ItemSlideHelper(mRecyclerView.getContext(), this));
    }


    /**
     * Called with download reports. Only the first row whose key matches is updated; an unknown
     * task changes nothing.
     */
    public void setItemState(String task, int state, int percentNumber) {
        for (int i = 0; i < mTaskIds.size(); i++) {
            if (mTaskIds.get(i).equals(task)) {
                //下载完成时判断文件是否存在，不存在则视为下载失败
                if (state == 2) {
                    File f = new File(mLocalPaths.get(i));
                    if (!f.exists()) {
                        state = 1;
                    }
                }
                mStates.set(i, state);
                if (state == 3) {
                    mProcesses.set(i, percentNumber);
                }
                mRecyclerView.notifyItemChanged(i);
                break;
            }
        }
    }

    public void setFileDownLoadService(FileDownLoadService mFileDownLoadService) {
        this.mFileDownLoadService = mFileDownLoadService;
    }

}
