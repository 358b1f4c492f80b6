/*
 * Creates a to-do task with optional file attachments and reports the outcome to the caller's
 * Handler as message 2006 with a "code" string. addToDoTask does its work on the shared thread
 * pool. With no files it commits at once. On a non-cloud server it uploads the files in a loop and
 * then commits. On a cloud server an UploadDataProcessListener uploads them one at a time, each
 * completion starting the next, and commits after the last. Static fields hold the current Future,
 * listener and reply Handler, so each call replaces the state of the one before.
 */
package nd.erp.todo.task.bz;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.erp.todo.ERPTodoComponent;
import com.nd.erp.todo.common.CloudBizJSONRequest;
import com.nd.erp.todo.common.SysContext;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import nd.erp.android.app.NDApp;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.entity.UploadResult;
import nd.erp.android.util.net.HttpParams;
import nd.erp.android.util.net.UploadProgressListener;

public class ToDoBiz {

    /**
     * Codes sent under "code": "0" when building or committing the task throws, and "-1" when an
     * upload fails or not every file was uploaded.
     */
    private static final String COMMIT_TASK_RESULT_FAILURE = "0"; //失败
    private static final String COMMIT_TASK_RESULT_UPLOAD_FAILURE = "-1";//上传失败

    public ToDoBiz() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The result never comes back as a return value; it always arrives later on handler.
     */
    public static void addToDoTask(String content, String userID, String personCode, final String source, final String date, String notices, final List<String> filePathList, final UploadProgressListener uploadProgressListener, final Handler handler) {
        // Stored first because every result path, failures in the background task included, posts
        // to this Handler.
        ToDoBiz.mainHandler = handler;

        // Cancels the previous call's task, interrupting it if it is still running. Later cloud
        // uploads run as separate pool tasks that this Future does not cover; cancelAddTodoTask
        // reaches those.
        if (currentFuture != null) {
            currentFuture.cancel(true);
        }

        currentFuture = NDApp.threadPool.submit(new AsyncRunner(null) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    HttpParams params = new HttpParams();
                    params.add("userID", userID);
                    params.add("OuPerson", personCode);
                    params.add("endDate", date);
                    params.add("content", content);
                    params.add("notice", notices);
                    if (!TextUtils.isEmpty(source)) {
                        params.add("sSource", source);
                    }

                    List<UploadResult> uploadResults = new ArrayList<UploadResult>();
                    String uploadUrl = SysContext.getServerUrl("Upload", "uploadFile");
                    // With no files, uploadResults stays empty and the task is committed right
                    // away.
                    if (filePathList != null && filePathList.size() > 0) {
                        if (!ERPTodoComponent.isCloudServerUrl) {
                            for (String filePath : filePathList) {
                                UploadResult uploadResult = null;
                                try {
                                    File file = new File(filePath);
                                    uploadResult = CloudBizJSONRequest.upload(uploadUrl, file, null, 1, uploadProgressListener);

                                    // Stops at the first null or unsuccessful upload; the skipped
                                    // files leave uploadResults short, so commitTodoTask reports
                                    // "-1".
                                    if (uploadResult != null && uploadResult.isIsSuccess()) {
                                        uploadResults.add(uploadResult);
                                    } else {
                                        break;
                                    }
                                } catch (Exception e) {
                                    // An exception skips only this file and the loop goes on; the
                                    // missing result still makes commitTodoTask report "-1".
                                    e.printStackTrace();
                                }
                            }
                            commitTodoTask(filePathList, uploadResults, params);
                        } else {
                            // Cloud uploads finish through callbacks, so this task ends here and
                            // the listener commits after the last file. It is kept static so
                            // cancelAddTodoTask can reach it.
                            mUploadProgressListener = new UploadDataProcessListener(filePathList, uploadResults, params, uploadProgressListener);
                            mUploadProgressListener.submit();
                        }
                    } else {
                        commitTodoTask(filePathList, uploadResults, params);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    sendCommitTodoTaskResult(COMMIT_TASK_RESULT_FAILURE);
                }

            }
        });

    }

    /**
     * Moves the commit off the listener callback onto the pool; a thrown exception becomes code
     * "0".
     */
    static void asyncCommitTodoTask(final List<String> filePathList, final List<UploadResult> uploadResults, final HttpParams params) {
        NDApp.threadPool.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    commitTodoTask(filePathList, uploadResults, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    sendCommitTodoTaskResult(COMMIT_TASK_RESULT_FAILURE);
                }
            }
        });
    }

    private static Future currentFuture;
    private static UploadDataProcessListener mUploadProgressListener;

    /**
     * Uploads one request's files strictly in order. upload() starts the file at mIndex.
     * onNotifyPostExecute stores its result and then either starts the next file on the pool or
     * commits after the last one. onNotifyPostFail ends the chain with "-1".
     */
    private static class UploadDataProcessListener implements IDataProcessListener {
        private int mIndex = 0;
        private File mCurrentTransFile;
        private long mTransferByte;

        final List<String> filePathList;
        final List<UploadResult> uploadResults;
        final HttpParams params;
        /**
         * Checked only after a file finishes, so the file in flight completes and its result is
         * added, but then no further upload or commit starts and no message is sent.
         */
        private boolean needCancel = false;
        final UploadProgressListener mUploadProgressListener;

        UploadDataProcessListener(final List<String> filePathList, final List<UploadResult> uploadResults, final HttpParams params, @NonNull final UploadProgressListener uploadProgressListener) {
            this.filePathList = filePathList;
            this.uploadResults = uploadResults;
            this.params = params;
            this.mUploadProgressListener = uploadProgressListener;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void cancel() {
            needCancel = true;
        }

        @Override
        public void onNotifyBeginExecute(String s, String s1, boolean b) {

        }

        @Override
        public void onNotifyPostExecute(String s, String s1, boolean b, Object o) {
            ++mIndex;
            ObjectMapper om = new ObjectMapper();
            om.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                // The response is parsed as JSON into a Dentry, ignoring undeclared fields; a
                // parse error sends "-1".
                Dentry dentry = om.readValue(o.toString(), Dentry.class);
                UploadResult uploadResult = new UploadResult();
                uploadResult.setIsSuccess(true);
                uploadResult.setOldFilePath(s1);
                // The Dentry path becomes a download URL, stored as the new path next to s1 as the
                // old path.
                uploadResult.setNewFilePath(CsManager.getDownCsUrlByRangePath(dentry.getPath()));
                uploadResults.add(uploadResult);
                if (!needCancel) {
                    // With three files, completions raise mIndex to 1 and 2, each starting the
                    // next upload; the third brings it to 3, equal to the size, and triggers the
                    // commit.
                    if (mIndex == filePathList.size()) {
                        asyncCommitTodoTask(filePathList, uploadResults, params);
                    } else {
                        NDApp.threadPool.submit(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                UploadDataProcessListener.this.upload();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendCommitTodoTaskResult(COMMIT_TASK_RESULT_UPLOAD_FAILURE);
            }
        }

        @Override
        public void onNotifyPostFail(String s, String s1, boolean b, Exception e) {
            e.printStackTrace();
            sendCommitTodoTaskResult(COMMIT_TASK_RESULT_UPLOAD_FAILURE);
        }

        @Override
        public void onNotifyProgress(String s, String s1, boolean b, long l, long l1) {
            // l is cumulative per file. For l = 300, 700 and 1000 with l1 = 1000, the deltas are
            // 300, 400 and 300. mTransferByte then returns to 0 because l equals l1, so the next
            // file starts from zero.
            long currentTransferByte = l - mTransferByte;
            mTransferByte = l == l1 ? 0 : l;
            mUploadProgressListener.transferred(currentTransferByte, mCurrentTransFile);
        }

        public void submit() {
            upload();
        }

        public void upload() {
            try {
                // mIndex is below the list size here, because the chain calls upload() again only
                // after a non-last file; a failure to start sends "-1".
                mCurrentTransFile = new File(filePathList.get(mIndex));
                CloudBizJSONRequest.csUpload(mCurrentTransFile, this);
            } catch (IOException | DaoException e) {
                e.printStackTrace();
                sendCommitTodoTaskResult(COMMIT_TASK_RESULT_UPLOAD_FAILURE);
            }
        }
    }

    /**
     * Affects only the cloud upload chain, not the non-cloud loop.
     */
    public static void cancelAddTodoTask() {
        if (mUploadProgressListener != null) {
            mUploadProgressListener.cancel();
        }
    }

    static void commitTodoTask(List<String> filePathList, List<UploadResult> uploadResults, HttpParams params) throws Exception {
        String commitTaskUrl = SysContext.getServerUrl("addToDoTaskWithNotice");
        String commitResult;
        // Every given file needs a result, or the task is not sent and "-1" is reported; a null
        // filePathList goes straight to the request.
        if (filePathList != null && uploadResults.size() != filePathList.size()) {
            commitResult = "-1";
        } else {
            commitResult = CloudBizJSONRequest.sendForEntity(commitTaskUrl, params, uploadResults, String.class);
        }

        sendCommitTodoTaskResult(commitResult);
    }

    static void sendCommitTodoTaskResult(String commitResult) {
        // Needs mainHandler set by addToDoTask first.
        Message message = mainHandler.obtainMessage(2006);
        Bundle bundle = new Bundle();
        bundle.putString("code", commitResult);
        message.setData(bundle);
        mainHandler.sendMessage(message);
    }

    public static Handler mainHandler;
}
