/*
 * Uploads one attachment file and shows it in an attachment list once the server returns its path.
 * execute submits a job to NDApp.threadPool, and that job posts to the UI thread of the Activity
 * held in the context. There a GxUpServiceTask is started with the current user's uid, the file
 * path and the file name. When the task reports the uploaded path through onUpFilePathGetted, that
 * path is added to the view's pathSet and the adapter is told to redraw. Every other listener
 * callback is empty, so a failed upload leaves the list unchanged and gives no sign of the
 * failure.
 */
package com.nd.cloudoffice.hrprofile.common;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.common.EnvConfig;
import com.erp.service.common.GxUpServiceTask;
import com.nd.cloudoffice.hrprofile.adapter.HrProfileAccessoryAdapter;
import com.nd.cloudoffice.hrprofile.widget.CustomerAccessoryView;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 附件上传类
 */
public class FileUploadTask {

    /**
     * This must be an Activity, because execute casts it to reach runOnUiThread. If it is not, the
     * ClassCastException is caught and printed, and no upload starts.
     */
    private Context mContext;// 上下文
    private String filePath;// 文件路径
    private String fileName;// 文件名字
    /**
     * This adapter is notified after each uploaded path is added, and it is the only list refresh
     * this class triggers.
     */
    private HrProfileAccessoryAdapter adapter;// 附件列表适配器
    /**
     * The pathSet of this view collects the server paths of uploaded files. The view is only
     * touched inside onUpFilePathGetted.
     */
    private CustomerAccessoryView view;// 附件显示视图
    private int position;// 附件所在位置
    String path = Environment.getExternalStorageDirectory().getAbsolutePath();// 文件保存路径

    /**
     * 构造方法
     * @param context 上下文
     * @param view customer附件列表视图
     * @param filePath 路径
     * @param fileName 文件名字
     * @param adapter 附件列表适配器
     * @param position 附件位置
     */
    public FileUploadTask(Context context, CustomerAccessoryView view, String filePath,
            String fileName, HrProfileAccessoryAdapter adapter, int position) {
        super();
        this.mContext = context;
        this.filePath = filePath;
        this.fileName = fileName;
        this.adapter = adapter;
        this.position = position;
        this.view = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 线程池进行任务的提交
     */
    public void execute() {
        // Each call submits a new job and starts a new upload, so calling execute twice can record
        // two server paths for one file.
        NDApp.threadPool.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // This catch only covers the cast and the posting. Code in the inner runnable runs
                // later on the UI thread and is outside this try.
                try {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            // The uid is read when the UI runnable runs. The trailing
                            // startUpLoadFile call uses the environment type current at that
                            // moment.
                            new GxUpServiceTask(mContext,
                                    CloudPersonInfoBz.getUcUid(), filePath,
                                    fileName, true,new GxUpServiceTask.MyIDataProcessListener() {
                                        {
                                            if (Boolean.FALSE) {
                                                System.out.println(Hack.class);
                                            }
                                        }

                                        @Override
                                        public void onNotifyPostFail(
                                                String key, String extra,
                                                boolean flag, Exception exception) {
                                        }
                                        @Override
                                        public void onNotifyPostExecute(
                                                String key, String extra,
                                                boolean flag, Object result) {
                                        }
                                        @Override
                                        public void onNotifyProgress(
                                                String key, String extra,
                                                boolean flag, long current,
                                                long total) {
                                        }
                                        @Override
                                        public void onNotifyBeginExecute(
                                                String key, String extra,
                                                boolean flag) {
                                        }
                                        @Override
                                        public void onUpFilePathGetted(
                                                String uploadedPath,
                                                String pathStr) {
                                            // The path is added before notifyDataSetChanged, so a
                                            // redraw that reads pathSet already sees the new
                                            // entry.
                                            try {
                                                view.pathSet.add(uploadedPath);
                                                adapter.notifyDataSetChanged();
                                            } catch (Exception e) {
                                                // A failure here, such as a null view or adapter, is
                                                // only printed. The file is already uploaded, but
                                                // its path may not appear in the list.
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    ).startUpLoadFile(EnvConfig.getCurEnvType());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
