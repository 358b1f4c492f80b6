/*
 * Uploads one local file to the content service on the shared thread pool and passes its progress
 * to a caller's listener. startUpLoadFile first sets the content SDK for the given environment and
 * then fetches a session for the user. With no session, nothing is uploaded and no callback fires.
 * The file becomes a Dentry named fileName under the session's path, with scope 1 when public and
 * 0 otherwise. On success, the service result is parsed back into a Dentry, and its path is turned
 * into a download URL passed to onUpFilePathGetted with the local path.
 */
package com.nd.cloudoffice.chatrecord.common;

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

public class FileUpServiceTask {
    private String localFilePath;
    private String fileName;
    private Context context;
    private String uid;
    private boolean isPublic;
    /**
     * Static, so it is shared by all instances. It records the environment last applied by
     * checkAndResetCsEnv.
     */
    private static ENV_TYPE envType = ENV_TYPE.PRE_FORMAL;
    private MyIDataProcessListener mIDataProcessListener;

    public FileUpServiceTask(Context context, String uid, String localFilePath,
                             String fileName, boolean isPublic,MyIDataProcessListener mIDataProcessListener) {
        super();
        this.localFilePath = localFilePath;
        this.fileName = fileName;
        this.context = context;
        this.isPublic = isPublic;
        this.uid = uid;
        this.mIDataProcessListener = mIDataProcessListener;
    }

    /**
     * Sets global SDK state. FORMAL and FORMAL_B share the formal settings, AWS gets its own, and
     * all other types use the pre-formal ones. A null envType throws NullPointerException at the
     * switch, inside the pool task.
     */
    private void checkAndResetCsEnv(ENV_TYPE envType) {

        switch (envType) {
            case FORMAL:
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

        FileUpServiceTask.envType = envType;
    }

    public void startUpLoadFile(final ENV_TYPE envType) {
        NDApp.threadPool.submit(new Runnable() {

            @Override
            public void run() {
                // Runs before the session lookup and the upload, so both calls go to the servers
                // chosen for envType.
                checkAndResetCsEnv(envType);
                final SessionEntity session = BzPost.getSession(uid, envType);
                if (session != null) {
                    Dentry dentry = new Dentry.DentryBuilder()
                            .setName(fileName)
                            .setScope(isPublic ? 1 : 0).setPath(session.getPath()).build();

                    ExtendUploadData data = new ExtendUploadData();
                    data.setExpireDays(0);
                    if (mIDataProcessListener != null) {
                        try {

                            // UUID.fromString throws IllegalArgumentException if the session
                            // string is not a UUID, and only DaoException is caught here. The
                            // trailing arguments are 1024 * 500 = 512,000 and two values of
                            // 600000, passed as given to the SDK.
                            dentry.upload(localFilePath, data, context, UUID.fromString(session.getSession()), new IDataProcessListener() {

                                @Override
                                public void onNotifyPostFail(String taskId,
                                                             String localPath, boolean isUserDefine,
                                                             Exception superEx) {
                                    mIDataProcessListener.onNotifyPostFail(taskId, localPath, isUserDefine, superEx);
                                }

                                @Override
                                public void onNotifyPostExecute(String taskId,
                                                                String localPath, boolean isUserDefine,
                                                                Object superEx) {
                                    // The caller's onNotifyPostExecute runs before the URL is
                                    // derived, so it receives the raw result first.
                                    mIDataProcessListener.onNotifyPostExecute(taskId, localPath, isUserDefine, superEx);
                                    ObjectMapper mapper1 = new ObjectMapper();

                                    mapper1.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                                    try {
                                        // The result's toString is read as JSON into a Dentry.
                                        // Unknown fields are skipped because of the disabled
                                        // feature, so only fields that Dentry maps are kept.
                                        Dentry entity = mapper1.readValue(superEx.toString(), Dentry.class);
                                        if (entity != null) {
                                            // Only a parsed entity yields a URL. If parsing throws
                                            // IOException, the error is printed and
                                            // onUpFilePathGetted is not called.
                                            mIDataProcessListener.onUpFilePathGetted(CsManager.getDownCsUrlByRangePath(entity.getPath()), localPath);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onNotifyBeginExecute(String taskId,
                                                                 String localPath, boolean isUserDefine) {
                                    mIDataProcessListener.onNotifyBeginExecute(taskId, localPath, isUserDefine);
                                }

                                @Override
                                public void onNotifyProgress(String taskId,
                                                             String localPath, boolean isUserDefine, long current,
                                                             long total) {
                                    mIDataProcessListener.onNotifyProgress(taskId,
                                            localPath, isUserDefine, current, total);
                                }
                            }

                                    , 1024 * 500, 600000, 600000);
                        } catch (DaoException e) {
                            e.printStackTrace();
                            // A DaoException from the upload is reported through onNotifyPostFail,
                            // with a null task id, the task's own local path and isUserDefine set
                            // to true.
                            mIDataProcessListener.onNotifyPostFail(null, localFilePath, true, e);
                        }
                    } else {
                        try {
                            // Without a listener the upload still runs, but its progress, result
                            // and any DaoException are not reported to the caller.
                            dentry.upload(localFilePath, data, context, UUID.fromString(session.getSession()), null);
                        } catch (DaoException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * Adds one callback to the SDK listener: the download URL for the uploaded file together with
     * the local path it came from.
     */
    public interface MyIDataProcessListener extends IDataProcessListener {
        /**
         * 当获取到文件路径时调用
         *
         * @param url      下载地址
         * @param filePath 路径
         */
        void onUpFilePathGetted(String url, String filePath);
    }

}
