/*
 * Uploads one local file to the cloud content service on a background thread and forwards the
 * upload's progress and result to a listener. startUpLoadFile first points the CS SDK at the
 * chosen environment. It then fetches a session for the uid and uploads under the session's path,
 * with a public or private scope. When a listener is given, the upload's callbacks are relayed,
 * and after success the server's reply is parsed to produce a download URL. Without a session
 * nothing is uploaded and no callback fires.
 */
package com.erp.service.common;

import android.content.Context;

import com.erp.service.app.NDApp;
import com.erp.service.bz.BzPost;
import com.erp.service.entity.SessionEntity;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.UUID;

public class GxUpServiceTask {
    /**
     * Shared by all instances; holds the environment most recently applied by checkAndResetCsEnv
     * and starts at PRE_FORMAL.
     */
    private static ENV_TYPE envType = ENV_TYPE.PRE_FORMAL;
    private String localFilePath;
    private String fileName;
    private boolean isPublic;
    private Context context;
    private String uid;
    private MyIDataProcessListener mIDataProcessListener;


    /**
     * 创建云文件上传接口
     *
     * @param context
     * @param localFilePath
     * @param fileName
     * @param mIDataProcessListener
     */
    public GxUpServiceTask(Context context, String uid, String localFilePath, String fileName,
            boolean isPublic, MyIDataProcessListener mIDataProcessListener) {
        this.localFilePath = localFilePath;
        this.fileName = fileName;
        this.context = context;
        this.isPublic = isPublic;
        this.uid = uid;
        this.mIDataProcessListener = mIDataProcessListener;
    }


    /**
     * 按环境切换CS环境
     *
     * @param envType
     */
    private void checkAndResetCsEnv(ENV_TYPE envType) {
        // FORMAL and FORMAL_B both select the formal setup, AWS selects its own, and every other
        // type selects the pre-formal one. A null type makes the switch throw
        // NullPointerException.
        switch (envType) {
            case FORMAL:
                CsManager.setAllCsSDKForFORMAL();
                break;
            case FORMAL_B:
                CsManager.setAllCsSDKForFORMAL();
                break;
            case AWS:
                CsManager.setAllCsSDKForAWS();
                break;
            default:
                CsManager.setAllCsSDKForPreFORMAL();
                break;
        }
        GxUpServiceTask.envType = envType;
    }


    /**
     * 开始云文件上传
     *
     * @param envType 环境类型
     */
    public void startUpLoadFile(final ENV_TYPE envType) {
        // All work, including the environment switch and the session lookup, runs on the shared
        // pool, so this method returns at once and reports nothing directly.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // The CS SDK is switched first, before the session is fetched and the upload
                // begins.
                checkAndResetCsEnv(envType);
                SessionEntity session = BzPost.getSession(uid,envType );
                if ((session != null)) {
                    //文件命名
                    Dentry entry = new Dentry.DentryBuilder().setName(fileName).
                            setScope(isPublic ? 1 : 0).setPath(session.getPath()).build();

                    //上传附加参数
                    ExtendUploadData uploadData = new ExtendUploadData();
                    uploadData.setExpireDays(0);
                    // Without a listener the upload still runs, but no progress, result or failure
                    // is reported.
                    if (mIDataProcessListener != null) {
                        try {
                            // The session string must parse as a UUID; it is passed to the upload
                            // as the session id.
                            entry.upload(localFilePath, uploadData, context,
                                    UUID.fromString(session.getSession()), new IDataProcessListener() {

                                        @Override
                                        public void onNotifyBeginExecute(String taskId,
                                                String l_filepath, boolean isPost) {
                                            mIDataProcessListener.onNotifyBeginExecute(taskId, l_filepath, isPost);
                                        }

                                        @Override
                                        public void onNotifyProgress(String taskId, String l_filepath,
                                                boolean isPost, long l_progress, long l_totalSize) {

                                            mIDataProcessListener.onNotifyProgress(taskId, l_filepath, isPost, l_progress,
                                                    l_totalSize);
                                        }

                                        @Override
                                        public void onNotifyPostFail(String taskId, String l_filepath, boolean isPost,
                                                Exception excepCode) {

                                             mIDataProcessListener.onNotifyPostFail(taskId, l_filepath, isPost,
                                                    excepCode);
                                        }

                                        /**
                                         * 上传完成后解析结果，回调文件下载地址
                                         */
                                        @Override
                                        public void onNotifyPostExecute(String taskId, String l_filepath,
                                                boolean isPost, Object object) {

                                            // The raw result is forwarded first and parsed
                                            // separately, so the listener sees onNotifyPostExecute
                                            // even when no URL can be derived.
                                            mIDataProcessListener.onNotifyPostExecute(taskId, l_filepath,
                                                    isPost, object);
                                            ObjectMapper mapper = new ObjectMapper();
                                            // Fields in the reply that Dentry does not know are
                                            // skipped instead of failing the parse.
                                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                                            try {
                                                Dentry entry = mapper.readValue(object.toString() , Dentry.class);
                                                if(entry != null) {
                                                    // The parsed entry's path is turned into a download
                                                    // URL and reported together with the local file
                                                    // path, so callers can match each result to its
                                                    // file.
                                                    mIDataProcessListener.onUpFilePathGetted(CsManager.getDownCsUrlByRangePath(entry.getPath()), l_filepath);
                                                }
                                            } catch (IOException e) {
                                                // A reply that is not valid Dentry JSON is only
                                                // logged, and onUpFilePathGetted is not called.
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                        } catch (DaoException e) {
                            e.printStackTrace();
                            // An upload that fails to start is reported as a post failure, with a
                            // null task id and isPost set to true.
                            mIDataProcessListener.onNotifyPostFail(null, localFilePath, true, e);
                        }
                    } else {
                        try {
                            entry.upload(localFilePath, uploadData, context,
                                    UUID.fromString(session.getSession()), null);
                        } catch (DaoException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 增加上传完成后获取文件下载地址的回调
     */
    public interface MyIDataProcessListener extends IDataProcessListener {
        /**
         * Called after a successful upload with the download URL and the local path that was
         * uploaded.
         */
        void onUpFilePathGetted(String url, String loc);
    }

}
