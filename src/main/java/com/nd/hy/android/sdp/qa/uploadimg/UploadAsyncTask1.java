/*
 * Compresses local images while the task is built, then pairs each compressed file with a remote
 * path under the session directory. When the task runs, call() uploads the files one by one
 * through a public-scope Dentry. mLocalCompressFiles and mExtendUploadDatas are filled in the same
 * order, so index i in one matches index i in the other. A compression error is held back and
 * thrown from call(), so it shows up when the task runs, not in the constructor. All instances
 * share one static executor.
 */
package com.nd.hy.android.sdp.qa.uploadimg;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.code.Base64Coder;
import com.nd.hy.android.commons.util.thread.BackgroundThreadExecutor;
import com.nd.hy.android.sdp.qa.view.utils.ImgaeCompressUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.frame.util.SafeAsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 提问和回复时的图片异步上传
 */
public class UploadAsyncTask1 extends SafeAsyncTask<Void> {

    /**
     * 私有
     */
    public static final int SCOPE_PRIVATE = 0;
    /**
     * 公有
     */
    public static final int SCOPE_PUBLIC = 1;
    /**
     * Passed as the extra upload data for every file; each file's name and path are set on the
     * Dentry instead.
     */
    private static final ExtendUploadData EMPTY_EXTEND_UPLOAD_DATA = new ExtendUploadData();
    private static Executor sUploadExecutor = new BackgroundThreadExecutor(1, "ContentService Upload Threads");
    private CsContext1 mCsContext;
    /**
     * Compressed output paths, in input order. If compression fails partway, this holds only the
     * files finished before the failure.
     */
    private List<String> mLocalCompressFiles = new ArrayList<>();
    private List<ExtendUploadData> mExtendUploadDatas = new ArrayList<>();
    private IDataProcessListener mIDataProcessListener;
    private Exception mCompressException;

    public UploadAsyncTask1() {
        super(sUploadExecutor);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The order matters: setupTask reads mLocalCompressFiles, so compression has to finish first.
     * Compression runs on the thread that builds the task.
     */
    public UploadAsyncTask1(CsContext1 csContext, List<String> localFiles, IDataProcessListener dataProcessListener) {
        super(sUploadExecutor);
        mCsContext = csContext;
        mIDataProcessListener = dataProcessListener;
        compressImages(localFiles);
        setupTask(mCsContext, mLocalCompressFiles);
    }

    /**
     * A null list leaves no files. If any file throws, the loop stops and the error is kept, so
     * call fails and nothing is uploaded.
     */
    private void compressImages(List<String> localFiles) {
        //压缩图片
        if (localFiles != null) {
            try {
                for (String localFile : localFiles) {
                    String targetPath = ImgaeCompressUtil.getTargetPath(localFile);
                    mLocalCompressFiles.add(ImgaeCompressUtil.compressImage(localFile, targetPath, 50));
                }
            } catch (Exception e) {
                e.printStackTrace();
                mCompressException = e;
            }
        }
    }

    /**
     * Naming the file after the encoded path gives each distinct compressed path its own remote
     * name.
     */
    private static String generateFileName(String path) {
        // 文件名为base64(path)
        return Base64Coder.encodeString(path) + ".jpg";
    }

    /**
     * Parses result.toString() as JSON into a Dentry. Returns null for null input or when the
     * mapper throws an IOException.
     */
    public static Dentry readResultDentry(Object result) {
        if (result == null) {
            return null;
        }

        String resultStr = result.toString();
        Dentry dentry = null;
        try {
            dentry = ObjectMapperUtils.getMapperInstance().readValue(resultStr, Dentry.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dentry;
    }

    /**
     * Example: a session path "/qa/s1" and an image "/sd/a.jpg" give the remote path "/qa/s1/"
     * followed by the Base64 of "/sd/a.jpg" and ".jpg". call() reads these values back through
     * getFilePath and getOtherName.
     */
    private void setupTask(CsContext1 session, List<String> localFiles) {
        for (String imgPath : localFiles) {
            String fileName = generateFileName(imgPath);
            // 以Session目录作为区分
            String courseFilePath = session.getPath() + "/" + fileName;

            ExtendUploadData extendUploadData = new ExtendUploadData(null, courseFilePath, null, null, fileName, 0,
                    null);

            mExtendUploadDatas.add(extendUploadData);
        }
    }

    @Override
    public Void call() throws Exception {
        // Stops before any upload if even one image failed to compress.
        if (mCompressException != null) {
            throw mCompressException;
        }
        // 图片使用公共的
        final int upload_scope = SCOPE_PUBLIC;

        // 构建 Dentry 对象
        Dentry dentry = new Dentry.DentryBuilder().setScope(upload_scope).build();

        // One Dentry is reused, with its name and path overwritten before each upload. An empty
        // list uploads nothing and returns null.
        int size = mExtendUploadDatas.size();
        for (int i = 0; i < size; i++) {
            ExtendUploadData extendUploadData = mExtendUploadDatas.get(i);
            dentry.setName(extendUploadData.getOtherName());
            dentry.setPath(extendUploadData.getFilePath());
            // Index i of the compressed files matches entry i of the upload data. getUUID parses
            // the session here, so a malformed session string throws at the first upload.
            dentry.upload(mLocalCompressFiles.get(i), EMPTY_EXTEND_UPLOAD_DATA, AppContextUtils.getContext(), mCsContext.getUUID(), mIDataProcessListener);
        }

        return null;
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        // The listener is told of the failure with null for its first two arguments and false for
        // the third.
        super.onException(e);
        e.printStackTrace();
        if (mIDataProcessListener != null) {
            mIDataProcessListener.onNotifyPostFail(null, null, false, e);
        }
    }

}
