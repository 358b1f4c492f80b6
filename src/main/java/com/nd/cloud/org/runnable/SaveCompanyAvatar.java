/*
 * Uploads a scaled copy of a local image through UploadBiz for the chosen environment. run
 * switches the CsManager SDK setup to match the environment, scales the file, then uploads it with
 * the caller's listener. Any exception is handed to that listener's onNotifyPostFail on the main
 * thread. IgnoreProcessDataListener is a base listener that ignores start and progress events and
 * turns a finished upload into a download URL.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.business.UploadBiz;
import com.nd.cloud.org.util.OrgUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.IOException;

public class SaveCompanyAvatar implements Runnable {

    private final Context mContext;
    private final String mLocalFilePath;
    private final String mFileName;
    private final String mUserId;
    private final ENV_TYPE mEnvType;
    private final IDataProcessListener mIDataProcessListener;

    public SaveCompanyAvatar(Context context, String localFilePath, String fileName, String userId, ENV_TYPE envType, IDataProcessListener listener) {
        mContext = context;
        mLocalFilePath = localFilePath;
        mFileName = fileName;
        mUserId = userId;
        mIDataProcessListener = listener;
        mEnvType = envType;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Applies the CsManager setup before any upload work. AWS gets its own setup, and any value
     * not listed falls to the pre-formal setup.
     */
    private void resetCsEnv(ENV_TYPE envType) {
        switch (envType) {
            case FORMAL:
            {
                CsManager.setAllCsSDKForFORMAL();
                break;
            }

            case PRE_FORMAL:
            {
                CsManager.setAllCsSDKForFORMAL();
                break;
            }

            case AWS:
            {
                CsManager.setAllCsSDKForAWS();
                break;
            }

            default:
            {
                CsManager.setAllCsSDKForPreFORMAL();
                break;
            }
        }
    }

    /**
     * Subclasses supply only onNotifyPostFail and onNotifyUri.
     */
    public static abstract class IgnoreProcessDataListener implements IDataProcessListener {

        public IgnoreProcessDataListener() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onNotifyBeginExecute(String taskId, String filePath, boolean isUpload) {

        }

        @Override
        public void onNotifyPostExecute(String taskId, String filePath, boolean isUpload, Object ret) {
            // The upload result is read as JSON through its toString, with unknown fields ignored.
            // A parse error is logged, and onNotifyUri is then not called.
            Dentry dentry = null;
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                dentry = objectMapper.readValue(ret.toString(), Dentry.class);
                if (dentry != null) {
                    // The download URL comes from CsManager for the path stored in the parsed
                    // entry.
                    onNotifyUri(filePath, CsManager.getDownCsUrlByRangePath(dentry.getPath()));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public abstract void onNotifyPostFail(String taskId, String filePath, boolean isUpload, Exception e);

        @Override
        public void onNotifyProgress(String taskId, String filePath, boolean isUpload, long size, long progress) {}

        public abstract void onNotifyUri(String filePath, String uri);
    }

    @Override
    public void run() {
        try {
            this.resetCsEnv(mEnvType);

            // The scaled file's path, not the original, is what gets uploaded; 320 is passed to
            // scaleBitmap unchanged.
            String compressFile = OrgUtil.scaleBitmap(
                    CoOrgComponent.getInstance().getContext(), mLocalFilePath, 320);

            // Progress and completion are reported through the listener callbacks, not by this
            // method.
            UploadBiz.upload(mContext, mEnvType, mUserId, compressFile, mFileName,
                    mIDataProcessListener);
        } catch (final Exception e) {
            e.printStackTrace();
            // The failure is posted to the main thread with a null task id and isUpload set to
            // false, using the original local path.
            ThreadUtil.runOnMainThread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    mIDataProcessListener.onNotifyPostFail(null, mLocalFilePath, false, e);
                }
            });
        }
    }
}
