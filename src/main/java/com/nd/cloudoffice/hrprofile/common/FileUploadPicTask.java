/*
 * Uploads one picture file for the current user and drops the result. execute submits a job to
 * NDApp.threadPool, and that job at once posts work back to the UI thread of the Activity held in
 * the context. On the UI thread a GxUpServiceTask is built with the user's uid, the file path and
 * the file name, and then started for the environment type read from EnvConfig. Every listener
 * callback is empty, so the caller gets no signal of progress, success, failure or the uploaded
 * path.
 */
package com.nd.cloudoffice.hrprofile.common;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.common.EnvConfig;
import com.erp.service.common.GxUpServiceTask;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 图片上传任务类
 */
public class FileUploadPicTask {

    /**
     * This must be an Activity, because execute casts it to reach runOnUiThread.
     */
    private Context mContext;// 上下文
    private String filePath;// 文件路径
    private String fileName;// 文件名
    String path = Environment.getExternalStorageDirectory().getAbsolutePath();// 文件保存路径

 

    /**
     * 构造函数
     * @param context 上下文
     * @param filePath 路径
     * @param fileName 文件名
     */
    public FileUploadPicTask(Context context, String filePath,
            String fileName) {
        super();
        this.mContext = context;
        this.filePath = filePath;
        this.fileName = fileName;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 线程池进行任务的提交
     */
    public void execute() {
        // Each call submits a new job, so calling execute twice starts two separate uploads of the
        // same file.
        NDApp.threadPool.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // The try only covers the cast and the posting of the runnable. The inner run
                // executes later on the UI thread, so an exception thrown there is not caught
                // here.
                try {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            // The user id is read when the UI runnable runs, not when the task is
                            // built, so a change of user in between is picked up.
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
                                        // The server path of the uploaded file arrives here and is
                                        // ignored, unlike the attachment upload, which records it.
                                        @Override
                                        public void onUpFilePathGetted(
                                                String uploadedPath, String pathStr) {
                                        }
                            }).startUpLoadFile(EnvConfig.getCurEnvType());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
