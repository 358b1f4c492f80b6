/*
 * Uploads one image picked in the chat-record add screen and refreshes its grid adapter once a
 * download URL is reported. execute moves from the shared thread pool onto the UI thread of the
 * hosting ChatRecordAddActivity. It then starts a GxUpServiceTask for the current user and
 * environment, with the public flag set. Only the URL callback does work; the failure, begin,
 * progress and finish callbacks are empty.
 */
package com.nd.cloudoffice.chatrecord.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.common.EnvConfig;
import com.erp.service.common.GxUpServiceTask;
import com.nd.cloudoffice.chatrecord.adapter.ChatCompleteImageGridAdapter;
import com.nd.cloudoffice.chatrecord.fragment.ContentFragment;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatRecordAddActivity;

/**
 * 上传文件到云盘任务
 *
 * @ClassName FileUploadTask
 */
public class FileUploadTask {
    private Context mContext;
    private String fileName;
    private String filePath;
    private ChatCompleteImageGridAdapter adapter;
    private int position;
    /**
     * Evaluated once per instance, when the object is constructed, as the external storage root
     * path.
     */
    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
    private ContentFragment mFragment;

    public FileUploadTask(Context mContext, ContentFragment fragment, String filePath, String fileName
            , ChatCompleteImageGridAdapter adapter, int position) {
        this.mContext = mContext;
        this.filePath = filePath;
        this.fileName = fileName;
        this.adapter = adapter;
        this.position = position;
        this.mFragment = fragment;
    }

    public void execute() {
        // The pool thread only posts to the UI thread; the upload task is created and started from
        // there.
        NDApp.threadPool.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    ((ChatRecordAddActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The user id from CloudPersonInfoBz.getUcUid() is read at this
                            // moment, on the UI thread. The environment comes from EnvConfig when
                            // startUpLoadFile is called.
                            new GxUpServiceTask(mContext, CloudPersonInfoBz.getUcUid(),
                                    filePath, fileName, true,
                                    new GxUpServiceTask.MyIDataProcessListener() {

                                        @Override
                                        public void onNotifyPostFail(String taskId,
                                                                     String localPath, boolean isUserDefine,
                                                                     Exception superEx) {

                                        }

                                        @Override
                                        public void onNotifyPostExecute(String taskId,
                                                                        String localPath, boolean isUserDefine,
                                                                        Object superEx) {

                                        }

                                        @Override
                                        public void onNotifyBeginExecute(String taskId,
                                                                         String localPath, boolean isUserDefine) {

                                        }

                                        @Override
                                        public void onNotifyProgress(String taskId,
                                                                     String localPath, boolean isUserDefine, long current,
                                                                     long total) {

                                        }

                                        @Override
                                        public void onUpFilePathGetted(String url, String filePath) {

                                            // With inJustDecodeBounds set, decodeFile fills only
                                            // outWidth and outHeight and returns no bitmap, so no
                                            // pixel memory is allocated. Here filePath is the
                                            // callback's parameter, which shadows the field.
                                            BitmapFactory.Options options = new BitmapFactory.Options();
                                            options.inJustDecodeBounds = true;
                                            BitmapFactory.decodeFile(filePath, options);
                                            int width = options.outWidth;
                                            int height = options.outHeight;
                                            try {
                                                // Any exception from redrawing the grid is printed
                                                // rather than thrown back into the uploader's
                                                // callback.
                                                adapter.notifyDataSetChanged();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                // FileUploadTask.this.filePath names the field, not
                                                // the callback parameter of the same name.
                                                if (adapter.listData
                                                        .contains(FileUploadTask.this.filePath)) {
                                                    adapter.listData.size();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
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
