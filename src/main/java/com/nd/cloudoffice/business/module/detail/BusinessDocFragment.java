/*
 * Shows a business's attached documents in a RecyclerView and lets each row download, pause,
 * resume, retry and open its file. onInit fills the adapter from the fragment arguments. For each
 * bound row, onBindViewHolder looks up or creates a persisted DownloadTask keyed by the document
 * URL, paints the row from that task's saved state and hands the task to the ViewHolder. The
 * ViewHolder's click handler starts downloads through FileDownloader with a session value fetched
 * from IBusinessService, and its listener writes progress, pause and error state back through
 * DownloadTaskDao so the state survives rebinding. onDestroy pauses every download and stops the
 * downloader process.
 */
package com.nd.cloudoffice.business.module.detail;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.cloudoffice.business.MEApplication;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.BaseFragment;
import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.base.InjectData;
import com.nd.cloudoffice.business.base.MLog;
import com.nd.cloudoffice.business.base.SimpleRecyclerViewAdapter;
import com.nd.cloudoffice.business.base.core.ioc.InjectView;
import com.nd.cloudoffice.business.dao.DownloadTask;
import com.nd.cloudoffice.business.dao.DownloadTaskDao;
import com.nd.cloudoffice.business.intf.IBusinessService;
import com.nd.cloudoffice.business.pojo.VBusinessDoc;
import com.nd.cloudoffice.business.pojo.VPermission;
import com.nd.cloudoffice.business.utils.FileUtil;
import com.nd.cloudoffice.business.utils.InjectionWrapperUtil;
import com.nd.cloudoffice.business.utils.ViewHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import modify.com.liulishuo.filedownloader.BaseDownloadTask;
import modify.com.liulishuo.filedownloader.FileDownloadListener;
import modify.com.liulishuo.filedownloader.FileDownloadSampleListener;
import modify.com.liulishuo.filedownloader.FileDownloader;
import modify.com.liulishuo.filedownloader.util.FileDownloadUtils;

/**
 * 业务详情-文档列表
 */
public class BusinessDocFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer, SimpleRecyclerViewAdapter.OnBindViewHolderCallback {

    @InjectView("recycleView")
    RecyclerView recycleView;
    @InjectView("nodataLayout")
    private LinearLayout nodataLayout;

    /**
     * One delete popup shared by all rows. A row's "more" button moves it beside that row; any
     * touch on the list hides it, and so does delItem.
     */
    @InjectView(value = "delLayout", clickEvent = "onDocDel")
    private LinearLayout delLayout;

    /**
     * Starts with no data; setData supplies the list, and each row is filled through this
     * fragment's onBindViewHolder, which is registered in onInit.
     */
    private SimpleRecyclerViewAdapter adapter = new SimpleRecyclerViewAdapter(null, R.layout.fragment_business_doc_recyview_item, BusinessDocFragment.ViewHolder.class);

    /**
     * Stays -1 until a row's "more" button opens the delete popup, then holds that row's adapter
     * position.
     */
    int curentItemPosition = -1;

    IBusinessService mBusinessService;
    /**
     * Holds the last non-null session from getCsSession and is appended as "&session=" to every
     * download URL. It is refreshed in onInit, in onResume and before each download, and keeps its
     * old value when a callback yields null.
     */
    String mCsSessionParam;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_business_doc;
    }

    /**
     * One document row. mt and fragment are replaced on every bind, so all download state and
     * clicks act on whichever task the row currently shows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(value = "docIconSdv")
        @InjectData(value = "docImgUri")
        SimpleDraweeView docIconSdv;

        @InjectView(value = "docNameTv")
        @InjectData(value = "docName")
        TextView docNameTv;

        @InjectView(value = "fileSizeInfoTv")
        @InjectData(value = "fileSizeFormat")
        TextView fileSizeInfoTv;

        @InjectView(value = "downloadCtrlTv", isListenClickEvent = true)
        TextView downloadCtrlTv;

        @InjectView(value = "downloadFailTv")
        TextView downloadFailTv;

        @InjectView(value = "progressBar")
        ProgressBar progressBar;

        @InjectView(value = "docDateTv")
        @InjectData(value = "docTimeFormat")
        TextView docDateTv;

        @InjectView(value = "userNameTv")
        @InjectData(value = "ownerName")
        TextView userNameTv;

        /**
         * The visibility of this icon is what onClick checks before opening the delete popup, so
         * it acts as the delete-permission gate.
         */
        @InjectView(value="iv_icon_more")
        @InjectData(value="delPermission",viewVisibleTypeWhenTextEmpty= View.INVISIBLE)
        ImageView mIvIconMore;

        @InjectView(value = "moreLayout", isListenClickEvent = true)
        LinearLayout moreLayout;

        private DownloadTask mt;
        private BusinessDocFragment fragment;

        /**
         * A single listener per holder. Rows are recycled, so an older download may keep reporting
         * after the holder has been rebound; each callback therefore ignores tasks that
         * isCurrentTask rejects.
         */
        private FileDownloadListener taskDownloadListener = new FileDownloadSampleListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.pending(task, soFarBytes, totalBytes);
            }

            @Override
            protected void started(BaseDownloadTask task) {
                super.started(task);
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                if (!isCurrentTask(task)) {
                    return;
                }

                // Percentage of bytes received: for example, 512 of 2048 bytes gives 0.25 × 100 =
                // 25.
                int progress = (int) (soFarBytes * 1f / totalBytes * 100);
                progressBar.setProgress(progress);
                if (mt != null) {
                    mt.setProgress(progress);
                    // The instance returned by saveTask replaces mt so later updates act on the
                    // stored copy.
                    mt = DownloadTaskDao.saveTask(mt);
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                if (!isCurrentTask(task)) {
                    return;
                }
                if (mt != null) {
                    mt.setIsError(true);
                    mt = DownloadTaskDao.saveTask(mt);
                }
                // Shows the failed label and makes downloadFailTv visible. onClick treats a
                // visible downloadFailTv as a retry.
                downloadCtrlTv.setText(R.string.busopt_business_doc_download4);
                downloadFailTv.setVisibility(View.VISIBLE);
                ViewHelper.setProgress(progressBar, Color.parseColor("#ff3b3b"), mt != null ? mt.getProgress() : 0);
                e.printStackTrace();
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                if (!isCurrentTask(task)) {
                    return;
                }
                // Saves the progress together with the paused flag, so downloadViewUpdateForInit
                // can show the row as paused after a rebind.
                int progress = (int) (soFarBytes * 1f / totalBytes * 100);
                downloadCtrlTv.setText(R.string.busopt_business_doc_download3);
                ViewHelper.setProgress(progressBar, Color.parseColor("#909090"), progress);
                if (mt != null) {
                    mt.setProgress(progress);
                    mt.setPause(true);
                    mt = DownloadTaskDao.saveTask(mt);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                if (!isCurrentTask(task)) {
                    return;
                }
                // The completed label set here is the text onClick compares against to open the
                // file instead of downloading again.
                progressBar.setVisibility(View.INVISIBLE);
                downloadCtrlTv.setText(R.string.busopt_business_doc_download5);
                progressBar.setProgress(100);
                if (mt != null) {
                    mt.setIsPause(false);
                    mt.setError(false);
                    mt.setProgress(100);
                    mt = DownloadTaskDao.saveTask(mt);
                }
            }
        };

        /**
         * Called on every bind. Replacing mt makes the listener drop callbacks from the previously
         * shown task.
         */
        public void onBindViewHolder(BusinessDocFragment fragment, DownloadTask task) {
            this.fragment = fragment;
            this.mt = task;
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Matches by file path, not by task id, so a retried task with a changed URL but the same
         * path still counts as current.
         */
        private boolean isCurrentTask(BaseDownloadTask task) {
            return mt != null && mt.getPath() != null && mt.getPath().equals(task.getPath());
        }

        /**
         * After this, onClick does nothing, because it requires fragment to be non-null.
         */
        public void onDestroy() {
            this.fragment = null;
        }

        /**
         * Acts on the current label text. The completed label opens the file, and the downloading
         * label pauses. Any other state (not downloaded, paused or failed) starts the download
         * again, resetting the task first when it failed.
         */
        @Override
        public void onClick(View v) {
            if (fragment != null && mt != null) {
                if (v == downloadCtrlTv) {
                    Resources res = MEApplication.getContext().getResources();
                    if (res.getText(R.string.busopt_business_doc_download5).equals(downloadCtrlTv.getText())) {
                        FileUtil.openFile(mt.getPath(), MEApplication.getContext());
                    } else if (res.getText(R.string.busopt_business_doc_download2).equals(downloadCtrlTv.getText())) {
                        if (mt != null) {
                            mt.setIsPause(true);
                            mt = DownloadTaskDao.saveTask(mt);
                        }
                        // The library's paused callback then updates the label and saves the
                        // progress.
                        FileDownloader.getImpl().pause(mt.getTaskId());
                    } else {
                        // For a retry, the partial file and the stored task are deleted. A new
                        // task is built whose URL toggles the "&errortryag=true" marker, so
                        // generateId yields a new id for the same path. For example,
                        // "x?attachment=true" becomes "x?attachment=true&errortryag=true", and the
                        // next retry removes the marker again. onBindViewHolder looks up both URL
                        // forms.
                        if (downloadFailTv.getVisibility() == View.VISIBLE) {
                            //删除
                            new File(mt.getPath()).delete();
                            String docUri = mt.getUrl();
                            String filePath = mt.getPath();
                            DownloadTaskDao.delTask(mt.getTaskId());
                            try {
                                mt = new DownloadTask();
                                if (docUri.indexOf("&errortryag=true") != -1) {
                                    mt.setUrl(docUri.replace("&errortryag=true",""));
                                } else {
                                    mt.setUrl(docUri + "&errortryag=true");
                                }
                                mt.setPath(filePath);
                                int id = FileDownloadUtils.generateId(mt.getUrl(), filePath);
                                mt.setTaskId(id);
                                mt = DownloadTaskDao.saveTask(mt);
                            } catch (Exception e) {
                                MLog.e("add download task fail , uri = " + docUri);
                                return;
                            }
                        } else {
                            if (mt != null) {
                                mt.setIsPause(false);
                                mt = DownloadTaskDao.saveTask(mt);
                            }
                        }
                        // The download only starts inside this callback, after a session value is
                        // available. The label and colour below switch to downloading immediately,
                        // before the callback runs.
                        fragment.mBusinessService.getCsSession(new Callback<String>() {
                            @Override
                            public void onResult(final String result) {
                                if(result != null) {
                                    fragment.mCsSessionParam = result;
                                }

                                // setCallbackProgressTimes(100) limits progress callbacks to about
                                // one per percent.
                                BaseDownloadTask task = FileDownloader.getImpl().create(mt.getUrl() + "&session=" + fragment.mCsSessionParam)
                                        .setPath(mt.getPath())
                                        .setCallbackProgressTimes(100)
                                        .setListener(taskDownloadListener);
                                task.start();
                                MLog.i("download:" + mt.getUrl());
                                if (mt != null) {
                                    mt = DownloadTaskDao.saveTask(mt);
                                }
                            }
                        });

                        ViewHelper.setProgress(progressBar, Color.parseColor("#00a0e9"), mt.getProgress());
                        downloadCtrlTv.setText(R.string.busopt_business_doc_download2);
                        downloadFailTv.setVisibility(View.GONE);
                    }
                } else if (v == moreLayout) {
                    //掌有set权限时,更多才显示
                    if (mIvIconMore.getVisibility()==View.VISIBLE) {
                        //控制删除布局的显示
                        LinearLayout delLayout = (LinearLayout) ((LinearLayout) fragment.getView().findViewById(R.id.delLayout));
                        int[] position = new int[2];
                        moreLayout.getLocationOnScreen(position);
                        int[] delPosition = new int[2];
                        ((ViewGroup)delLayout.getParent()).getLocationOnScreen(delPosition);

                        DisplayMetrics metrics = MEApplication.getContext().getResources().getDisplayMetrics();


                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) delLayout.getLayoutParams();
                        // Places the popup relative to its parent: left is 65dp to the left of the
                        // button and top is 52dp below it. For example, at density 2 with the
                        // button at x=600 and the parent at x=0, leftMargin = 600 − 130 = 470.
                        lp.leftMargin =(int)(position[0] - delPosition[0] - 65 * metrics.density);
                        lp.topMargin =(int)(position[1] - delPosition[1] + 52 * metrics.density);
                        delLayout.setLayoutParams(lp);
                        delLayout.setVisibility(View.VISIBLE);
                        // Records which row the popup belongs to.
                        fragment.curentItemPosition = getAdapterPosition();
                    }
                }
            }
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        mBusinessService =  InjectionWrapperUtil.getService(IBusinessService.class);
        // Fetches the session early so a download started soon after has a value to append.
        mBusinessService.getCsSession(new Callback<String>() {
            @Override
            public void onResult(String result) {
                if(result != null) {
                    mCsSessionParam = result;
                }
            }
        });
        recycleView.setLayoutManager(new LinearLayoutManager(getActionController()));
        recycleView.setAdapter(adapter);
        adapter.addBindViewHolderListener(this);
        // Returns false so the touch still reaches the RecyclerView and scrolling continues.
        recycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //隐藏删除布局
                delLayout.setVisibility(View.GONE);
                return false;
            }
        });

        // Each document receives the business-level delete permission before display. With null
        // arguments, setData is never called and the no-data layout keeps its default state.
        if (getArguments() != null) {
            List<VBusinessDoc> datas = (List<VBusinessDoc>) getArguments().getSerializable("data");
            VPermission permission = (VPermission) getArguments().getSerializable("permission");
            if(datas != null && permission != null) {
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setDelPermission(permission.isDelBusinessPermission());
                }
            }
            setData(datas);
        }

        try {
            // Binds the downloader service up front. A failure is only printed.
            FileDownloader.getImpl().bindService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the stored task by the download URL, which is the docUri plus "?attachment=true" (when
     * docUri has no '?') or "&attachment=true". For example, "x" gives "x?attachment=true" and
     * "x?id=1" gives "x?id=1&attachment=true". Failing that, it tries the retried form with
     * "&errortryag=true", and otherwise creates and saves a new task.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<?> mData) {
        final ViewHolder vh = (ViewHolder) viewHolder;
        VBusinessDoc data = (VBusinessDoc) mData.get(position);
        DownloadTask task = DownloadTaskDao.getTask(data.getDocUri()+(data.getDocUri().indexOf("?") == -1?"?":"&")+"attachment=true");
        if (task == null) {
            DownloadTask tmp = DownloadTaskDao.getTask(data.getDocUri()+(data.getDocUri().indexOf("?") == -1?"?":"&")+"attachment=true&errortryag=true");
            if (tmp != null) {
                task = tmp;
            } else {
                try {
                    // If docSavePath or saving throws, the early return skips painting and binding
                    // the row.
                    String filePath = docSavePath(data.getDocName());
                    task = new DownloadTask();
                    task.setUrl(data.getDocUri()+(data.getDocUri().indexOf("?") == -1?"?":"&")+"attachment=true");
                    task.setPath(filePath);
                    int id = FileDownloadUtils.generateId(task.getUrl(), filePath);
                    task.setTaskId(id);
                    DownloadTaskDao.saveTask(task);
                } catch (Exception e) {
                    MLog.e("add download task fail , uri = " + data.getDocUri());
                    return;
                }
            }
        }

        downloadViewUpdateForInit(vh, task);
        vh.onBindViewHolder(this, task);
    }

    /**
     * Joins the default save root and the document name, then rejects any name whose canonical
     * path falls outside the root. A name such as "../x.doc" throws IOException.
     */
    private static String docSavePath(String docName) throws IOException {
        String root = FileDownloadUtils.getDefaultSaveRootPath();
        String filePath = String.format("%s%s%s", root, File.separator, docName);
        String base = new File(root).getCanonicalPath();
        // The trailing separator stops a sibling directory such as ".../files2" from passing the
        // prefix test for root ".../files".
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        if (!new File(filePath).getCanonicalPath().startsWith(base)) {
            throw new IOException("invalid document name: " + docName);
        }
        return filePath;
    }

    /**
     * Restores a row from its persisted task. A missing file gives the initial label, and a paused
     * task gives the paused look. A file at 100% gives the completed label. An existing file that
     * is neither paused nor complete, for example one interrupted by the app closing, is shown as
     * failed so a click retries it.
     */
    private static void downloadViewUpdateForInit(ViewHolder vh, final DownloadTask mt) {
        if (mt != null) {
            vh.downloadFailTv.setVisibility(View.GONE);
            vh.progressBar.setVisibility(View.VISIBLE);
            ViewHelper.setProgress(vh.progressBar, Color.parseColor("#00a0e9"), mt.getProgress());
            //检测是否存在文件
            File destFile = new File(mt.getPath());
            if(!destFile.exists()) {
                vh.downloadCtrlTv.setText(R.string.busopt_business_doc_download1);
            } else if (mt.isPause()) {
                ViewHelper.setProgress(vh.progressBar, Color.parseColor("#909090"), mt.getProgress());
                vh.downloadCtrlTv.setText(R.string.busopt_business_doc_download3);
            } else {
                if (mt.getProgress() == 100) {
                    vh.progressBar.setVisibility(View.INVISIBLE);
                    vh.downloadCtrlTv.setText(R.string.busopt_business_doc_download5);
                } else {
                    MLog.i("mt.getProgress()"+mt.getProgress());
                    ViewHelper.setProgress(vh.progressBar, Color.parseColor("#ff3b3b"), mt.getProgress());
                    vh.downloadCtrlTv.setText(R.string.busopt_business_doc_download4);
                    vh.downloadFailTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public View getScrollableView() {
        return recycleView;
    }

    @Override
    public void onDestroy() {
        // Pauses and unbinds first, then kills the first running process whose name contains
        // ":modifyFiledownloader". Any exception is only printed.
        FileDownloader.getImpl().pauseAll();
        FileDownloader.getImpl().unBindService();
        try {
            ActivityManager manager = (ActivityManager) MEApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> services = manager.getRunningAppProcesses();
            if (services != null) {
                for (int i = 0; i < services.size(); i++) {
                    if (services.get(i).processName.indexOf(":modifyFiledownloader") != -1) {
                        android.os.Process.killProcess(services.get(i).pid);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the session, which may have changed while the fragment was in the background.
        mBusinessService.getCsSession(new Callback<String>() {
            @Override
            public void onResult(String result) {
                if(result != null) {
                    mCsSessionParam = result;
                }
            }
        });
        // Reloads the documents from the arguments only while the no-data layout is showing, that
        // is, when the list is currently empty.
        if (nodataLayout.getVisibility() == View.VISIBLE && getArguments() != null) {
            List<VBusinessDoc> datas = (List<VBusinessDoc>) getArguments().getSerializable("data");
            VPermission permission = (VPermission) getArguments().getSerializable("permission");
            if(datas != null && permission != null) {
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setDelPermission(permission.isDelBusinessPermission());
                }
            }
            setData(datas);
        }

    }

    /**
     * A null or empty list shows the no-data layout. The adapter is updated and fully redrawn in
     * every case.
     */
    public void setData(List<VBusinessDoc> data) {
        if (nodataLayout != null) {
            if (data == null || data.size() == 0) {
                nodataLayout.setVisibility(View.VISIBLE);
            } else {
                nodataLayout.setVisibility(View.GONE);
            }
        }
        adapter.updateData(data);
        adapter.notifyDataSetChanged();
    }

    public SimpleRecyclerViewAdapter getAdapter() {
        return adapter;
    }


    /**
     * Removes the entry from the adapter's own list and then reapplies it, so pos must be a valid
     * index and the list must allow removal.
     */
    public void delItem(int pos) {
        if(getAdapter().getData() != null) {
            delLayout.setVisibility(View.GONE);
            List<VBusinessDoc> datas = (List<VBusinessDoc>) getAdapter().getData();
            datas.remove(pos);
            setData(datas);

        }
    }
}
