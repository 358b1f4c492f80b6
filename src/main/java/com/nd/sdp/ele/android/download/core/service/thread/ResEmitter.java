/*
 * Downloads one resource over HTTP into a local file and keeps its stored record (path, size,
 * content type, MD5, progress, status) in step through update(). download() tries cheap exits
 * first: another completed record with the same MD5, then an existing local file the server
 * reports as unchanged. Only if both fail does it check storage permission, fetch the file size
 * and stream the body. The body goes into a ".download" temp file, resuming with a byte range when
 * the server allows it. The temp file is then renamed to the final path and the record is marked
 * completed; failures are routed to onError and per-chunk progress to onNext.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import android.Manifest;
import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.exception.FileSizeInvalidException;
import com.nd.sdp.ele.android.download.core.exception.InterruptTaskException;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.cache.ServicePrefCache;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsResEmitter;
import com.nd.sdp.ele.android.download.core.service.thread.retrofit.DownloadApi;
import com.nd.sdp.ele.android.download.core.service.thread.retrofit.RetrofitProvider;
import com.nd.sdp.ele.android.download.core.service.thread.strategy.DefaultFileNamingStrategy;
import com.nd.sdp.ele.android.download.core.service.thread.strategy.IFileNamingStrategy;
import com.nd.sdp.ele.android.download.core.utils.FileUtil;
import com.nd.sdp.ele.android.download.core.utils.IOUtils;
import com.nd.sdp.ele.android.download.core.utils.MD5;
import com.nd.sdp.ele.android.download.core.utils.UserAgentUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Response;

import rx.Observable;

public class ResEmitter extends AbsResEmitter {
    public ResEmitter(Context context, DownloadResource downloadResource) {
        super(context, downloadResource);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Range value that asks for the whole file from byte zero; used when only response headers are
     * wanted.
     */
    protected static final String TEST_RANGE_SUPPORT = "bytes=0-";
    protected static final int BUFFER_SIZE = 1024 * 8;
    protected DownloadApi mDownloadApi;
    protected IFileNamingStrategy mFileNamingStrategy;

    /**
     * Static, so the user agent is read once through UserAgentUtils and then shared by every
     * emitter instance.
     */
    protected static String sUserAgent;

    {
        // Runs after the superclass constructor, so each emitter gets its own API proxy and starts
        // with the default naming strategy until setFileNamingStrategy replaces it.
        mDownloadApi = RetrofitProvider.getInstance().create(DownloadApi.class);
        mFileNamingStrategy = new DefaultFileNamingStrategy();
    }

    //<editor-fold desc="生命周期">

    protected void beforeDownloadFile() throws DownloadException {
        // Permission and size are resolved before any body bytes are read. The interrupt checks
        // between steps let a cancelled task stop before the next network round trip.
        checkPermission();
        checkInterrupt();
        getFileSize();
        checkInterrupt();
        onNext();
    }

    protected boolean checkExistMd5File() {
        // Skipped when the record has no MD5, so resources without a hash always go on to the
        // normal path checks.
        if (!TextUtils.isEmpty(mDownloadResource.getMd5())) {
            DownloadResource existEntity = DownloadTaskDao.getOtherCompleteResourceWithMd5(
                    mDownloadResource.getResId(), mDownloadResource.getMd5());
            if (existEntity != null) {
                // 如果本地路径不为空，并且没有其他相同本地路径的资源指向，就删除此文件
                if (!TextUtils.isEmpty(mDownloadResource.getLocalPath()) && !DownloadTaskDao.containsOtherResource
                        (mDownloadResource.getResId(), mDownloadResource.getLocalPath())) {
                    Logger.getLogger().info("AbsResourceEmitter", "delete file due to exist md5 file, path ==> " + mDownloadResource
                            .getLocalPath());
                    // The partial ".download" temp file is removed as well as the finished file,
                    // so no stale resume data remains at the abandoned path.
                    new File(mDownloadResource.getLocalPath() + ".download").delete();
                    new File(mDownloadResource.getLocalPath()).delete();
                }
                // The record is pointed at the other resource's file, so both records share one
                // file on disk and nothing is downloaded.
                mDownloadResource.setContentType(existEntity.getContentType());
                mDownloadResource.setFileSize(existEntity.getFileSize());
                mDownloadResource.setLocalPath(existEntity.getLocalPath());
                Logger.getLogger().debug("AbsResourceEmitter", "find same md5 code, complete right now");
                onDownloadCompleted();
                return true;
            }
        }
        return false;
    }

    protected boolean checkLocalFile() throws DownloadException {
        String localPath = mDownloadResource.getLocalPath();
        // Returns true only when the file exists and the server says it is unchanged; the caller
        // then skips downloading. False means a download must follow.
        boolean localFileExists = isFileExists(localPath);
        if (localFileExists) {
            boolean remoteFileChanged = isRemoteFileChanged(new File(localPath), mDownloadResource.getUri());
            if (!remoteFileChanged) {
                Logger.getLogger().info("AbsResourceEmitter", "Complete right not due to remote file isn't changed.");
                // A record that already has a positive size and a content type can be completed at
                // once; otherwise the missing values must be recovered first.
                if (mDownloadResource.getFileSize() > 0 && !TextUtils.isEmpty(mDownloadResource.getContentType())) {
                    onDownloadCompleted();
                } else {
                    // Size and MD5 are read from the file on disk before the lookup starts.
                    mDownloadResource.setFileSize(new File(mDownloadResource.getLocalPath()).length());
                    mDownloadResource.setMd5(MD5.getFileMd5(mDownloadResource.getLocalPath()));
                    // The DAO lookup runs immediately when the argument is built, not on
                    // subscription. The filter plus firstOrDefault(null) turns a missing match, or
                    // a match without a content type, into null.
                    Observable.just(DownloadTaskDao.getOtherCompleteResource(mDownloadResource.getResId(),mDownloadResource.getLocalPath()))
                            .filter(downloadResource -> downloadResource != null && !TextUtils.isEmpty(downloadResource.getContentType()))
                            .firstOrDefault(null)
                            .subscribe(otherDownloadResource -> {
                                if (otherDownloadResource == null) {
                                    // No other complete record for this path has a content type,
                                    // so it is taken from a header request's Content-Type before
                                    // completing.
                                    mDownloadApi.getHttpHeader(TEST_RANGE_SUPPORT, mDownloadResource.getUri())
                                            .map((Response<Void> response) -> getContentType(response))
                                            .subscribe(contentType -> {
                                                mDownloadResource.setContentType(contentType);
                                                onDownloadCompleted();
                                            }, throwable -> onError(throwable));
                                } else {
                                    mDownloadResource.setContentType(otherDownloadResource.getContentType());
                                    onDownloadCompleted();
                                }
                            }, throwable -> {
                                onError(throwable);
                            }, () -> {
                            });
                }

                return true;
            } else {
                // The server reports a change, so the old file is kept and the record may move to
                // a new path chosen by the naming strategy. Returning false makes download() fetch
                // into that path.
                onConflictLocalPath(localPath);
                return false;
            }
        }
        return false;
    }

    protected void checkPermission() throws DownloadException {
        RxPermissions permissions = RxPermissions.getInstance(mContext);
        // Blocks the calling thread until the permission result arrives. An empty result defaults
        // to false, which is treated the same as a denial.
        boolean request = permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                .WRITE_EXTERNAL_STORAGE).toBlocking().firstOrDefault(false);
        if (!request) {
            throw new DownloadException(Constants.EXCEPTION_PERMISSION_ERROR);
        }
    }

    protected void deleteTempLocalFile(String localPath) {
        File file = new File(localPath);
        file.delete();
    }


    @Override
    public void download() throws Exception {
        // Order matters: generateLocalPath must fill in the path before checkLocalFile reads it,
        // and beforeDownloadFile must set the file size before downloadFile uses it for progress.
        if (!checkExistMd5File()) {
            generateLocalPath();
            if (!checkLocalFile()) {
                beforeDownloadFile();
                downloadFile();
            }
        }
    }

    protected void downloadFile() throws DownloadException {
        checkInterrupt();
        File tempFile = new File(generateTempLocalPath(mDownloadResource.getLocalPath()));
        if (sUserAgent == null) {
            sUserAgent = UserAgentUtils.get(mContext);
        }

        long startLength = 0;
        // Resume case, traced: a 1000-byte temp file leads to a header request with "bytes=1000-".
        // If the reply lacks Content-Range, has Content-Length -1, or has status 416, the temp
        // file is deleted and the download restarts from 0.
        if (tempFile.exists()) {
            startLength = tempFile.length();
            Response<Void> header = mDownloadApi.getHttpHeader(getRange(startLength), mDownloadResource.getUri())
                    .toBlocking().firstOrDefault(null);
            if (header == null) {
                throw new DownloadException(Constants.EXCEPTION_NETWORK_ERROR);
            }
            if (!isSupportRange(header) || !isHeaderRangeValid(header)) {
                deleteTempLocalFile(tempFile.getPath());
                startLength = 0;
            }
        }

        Logger.getLogger().info("AbsResourceEmitter", "start to download file " + mDownloadResource.getUri());

        final long finalStartLength = startLength;
        // No Range header is sent for a fresh start. finalStartLength keeps the offset so progress
        // counts bytes already on disk.
        mDownloadApi.download(sUserAgent, startLength == 0 ? null : getRange(startLength), mDownloadResource.getUri())
                .flatMap(response -> Observable.create((Observable.OnSubscribe<Pair>) subscriber -> {
                    if (response != null) {
                        InputStream is = null;
                        FileOutputStream fos = null;
                        // The content type is taken from the download response only when
                        // getFileSize or an earlier step left it empty.
                        if (TextUtils.isEmpty(mDownloadResource.getContentType())) {
                            mDownloadResource.setContentType(getContentType(response));
                        }
                        long readSize = 0;
                        long totalSize;
                        try {
                            totalSize = mDownloadResource.getFileSize();

                            byte[] buffer = new byte[BUFFER_SIZE];
                            is = response.body().byteStream();
                            try {
                                // Opened in append mode so resumed bytes follow the existing
                                // partial data. If opening fails, the parent directories are
                                // created and opening is retried once; if they cannot be created,
                                // the original exception propagates.
                                fos = new FileOutputStream(tempFile, true);
                            } catch (FileNotFoundException e) {
                                File parent = tempFile.getParentFile();
                                if (!(parent.exists() && parent.isDirectory()) && !parent.mkdirs()) {
                                    Logger.getLogger().error("AbsResourceEmitter", "Unable to create directory: " + parent
                                            .getAbsolutePath());
                                    throw e;
                                }
                                fos = new FileOutputStream(tempFile);
                            }
                            int len;
                            while (true) {
                                // Checked before every buffer read, so an interrupted task stops
                                // within one 8 KB chunk; the InterruptTaskException is passed to
                                // subscriber.onError.
                                checkInterrupt();
                                if ((len = is.read(buffer)) == -1) {
                                    break;
                                }

                                fos.write(buffer, 0, len);
                                readSize += len;
                                // Progress is skipped when totalSize is not positive, as with the
                                // -2 used for chunked responses. Example: start 1000, read 3000,
                                // total 8000 gives (4000 * 100) / 8000 = 50 percent.
                                if (totalSize > 0) {
                                    int percent = (int) ((finalStartLength + readSize) * 100 / totalSize);
                                    mDownloadResource.setProgress(percent);
                                    mDownloadResource.update();
                                }
                                onNext();
                            }

                            fos.flush();


                            // The emitted pair carries the temp file and the server's
                            // Last-Modified time as epoch milliseconds, or the current time when
                            // that header is absent or unparsable.
                            subscriber.onNext(new Pair<>(tempFile, lastModifyGMTToLong(getLastModify(response))));
                            subscriber.onCompleted();
                            Logger.getLogger().info("AbsResourceEmitter", "download file complete");
                        } catch (IOException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        } catch (InterruptTaskException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        } finally {
                            // Stream, file and response body are closed on every exit path,
                            // including errors, so the temp file is not left open before it is
                            // renamed.
                            IOUtils.silentlyClose(is);
                            IOUtils.silentlyClose(fos);
                            IOUtils.silentlyClose(response.body());
                        }
                    } else {
                        subscriber.onError(new DownloadException(Constants.EXCEPTION_NETWORK_ERROR));
                    }
                }))
                .subscribe(pair -> {
                    try {
                        // A failed rename is reported through onError instead of completing the
                        // task.
                        onFileDownloadCompleted((File) pair.first, mDownloadResource.getLocalPath(), (Long)pair.second);
                        onDownloadCompleted();
                    } catch (DownloadException e) {
                        onError(e);
                    }
                }, throwable -> onError(throwable), () -> {
                });
    }

    protected String generateLocalPath() throws DownloadException {
        String localPath;
        // A path is generated and stored only once. A record that already has a local path keeps
        // it, which is what lets a later run find its temp file and resume.
        if (TextUtils.isEmpty(mDownloadResource.getLocalPath())) {
            ServicePrefCache prefCache = new ServicePrefCache(mContext);
            localPath = mFileNamingStrategy.getFilePath(prefCache.getRootDir(), mDownloadResource);
            mDownloadResource.setLocalPath(localPath);
            mDownloadResource.update();
        } else {
            localPath = mDownloadResource.getLocalPath();
        }
        return localPath;
    }

    protected String generateTempLocalPath(String localPath) {
        return localPath + ".download";
    }

    protected long getContentLength(Response response) {
        // A missing Content-Length yields 0, which getFileSize treats as an invalid size. A
        // non-numeric value makes Long.valueOf throw NumberFormatException.
        return response.headers().get("Content-Length") == null ? 0 : Long.valueOf(response.headers().get
                ("Content-Length"));
    }

    protected String getContentRange(Response response) {
        return response.headers().get("Content-Range");
    }


    protected String getContentType(Response response) {
        return response.headers().get("Content-Type");
    }

    @Override
    public void getFileSize() throws DownloadException {
        // Runs only while the stored size is 0. A value set earlier, including -2 for chunked
        // responses, skips the header request.
        if (mDownloadResource.getFileSize() == 0) {
            Response<Void> response = mDownloadApi.getHttpHeader(null, mDownloadResource.getUri())
                    .toBlocking().firstOrDefault(null);
            if (response == null) {
                throw new DownloadException(Constants.EXCEPTION_NETWORK_ERROR);
            }
            if (!response.isSuccessful()) {
                int code = response.code();
                Logger.getLogger().error("AbsResourceEmitter", "response code = " + code);

                // Status is grouped by hundreds: 500-599 maps to a server error, 400-499 to an
                // unreachable resource, and 300-399 is logged as an unhandled redirect. Every
                // other unsuccessful code ends as an unknown error.
                if (code / 100 == 5) {
                    throw new DownloadException(Constants.EXCEPTION_SERVER_ERROR);
                } else if ((code / 100) == 4) {
                    throw new DownloadException(Constants.EXCEPTION_RESOURCE_CANNOT_REACH);
                } else if (code / 100 == 3) {
                    Logger.getLogger().error("AbsResourceEmitter", "response code = " + code + ", doesn't handle redirect url: " +
                            mDownloadResource.getUri());
                    throw new DownloadException(Constants.EXCEPTION_UNKNOWN_ERROR);
                }
                throw new DownloadException(Constants.EXCEPTION_UNKNOWN_ERROR);
            }


            mDownloadResource.setContentType(getContentType(response));
            String transferEncoding = getTransferEncoding(response);
            long fileSize;
            // Without Transfer-Encoding a positive Content-Length is required. Any
            // Transfer-Encoding other than "chunked" is rejected as an invalid size.
            if (TextUtils.isEmpty(transferEncoding)) {
                fileSize = getContentLength(response);
                if (fileSize <= 0) {
                    throw new FileSizeInvalidException();
                }
            } else if (transferEncoding.equals("chunked")) {
                // chunked responses have no known length
                fileSize = -2;
            } else {
                throw new FileSizeInvalidException();
            }

            mDownloadResource.setFileSize(fileSize);
            mDownloadResource.update();
        }

    }

    protected String getLastModify(Response response) {
        return response.headers().get("Last-Modified");
    }

    protected String getRange(long startLength) {
        return "bytes=" + startLength + "-";
    }

    protected String getTransferEncoding(Response response) {
        return response.headers().get("Transfer-Encoding");
    }

    protected boolean isFileExists(String localPath) {
        return new File(localPath).exists();
    }

    protected boolean isHeaderRangeValid(Response header) {
        // Only status 416 (Range Not Satisfiable) marks the requested resume offset as invalid.
        return header.code() != 416;
    }

    /**
     * 检查远程文件是否已经改变
     */
    protected boolean isRemoteFileChanged(File file, String uri) throws DownloadException {
        // Sends a full range together with the local file's modification time from FileUtil. Only
        // a 200 reply counts as changed; any other status, such as 206, is read as unchanged. A
        // missing reply is a network error.
        Response<Void> header = mDownloadApi.getHttpHeaderWithIfRange("bytes=0-", FileUtil.getLastModify(file), uri)
                .toBlocking().firstOrDefault(null);
        if (header == null) {
            throw new DownloadException(Constants.EXCEPTION_NETWORK_ERROR);
        }
        return header.code() == 200;
    }

    protected boolean isSupportRange(Response header) {
        // Range support is assumed only when the reply carries a Content-Range header and
        // Content-Length is not -1.
        if (TextUtils.isEmpty(getContentRange(header)) || getContentLength(header) == -1) {
            return false;
        }
        return true;
    }

    protected long lastModifyGMTToLong(String gmt) {
        // A null or empty header, or one that fails to parse, falls back to the current time, so
        // the renamed file always gets some timestamp.
        if (gmt == null || "".equals(gmt)) {
            return new Date().getTime();
        } else {
            // Matches the HTTP date form with English day and month names; Locale.US and the GMT
            // zone keep parsing independent of the device's locale and zone.
            SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = null;
            try {
                date = format.parse(gmt);
            } catch (ParseException e) {
                e.printStackTrace();
                Logger.getLogger().warn("AbsResourceEmitter", e.getMessage());
            }
            return date == null ? new Date().getTime() : date.getTime();
        }
    }

    protected String onConflictLocalPath(String localPath) throws DownloadException {
        // Nothing changes unless the file is still present and the strategy allows renaming.
        // Otherwise the original path is returned and the record is left as is.
        if (new File(localPath).exists() && mFileNamingStrategy.isRenameOnConflict()) {
            String newPath = mFileNamingStrategy.onConflict(localPath);
            mDownloadResource.setLocalPath(newPath);
            mDownloadResource.update();
            localPath = newPath;
        }
        return localPath;
    }

    protected void onDownloadCompleted() {
        // Progress, status and persistence are all done before onCompleted, so listeners never see
        // a completed task with stale stored fields.
        mDownloadResource.setProgress(100);
        mDownloadResource.setStatus(DownloadStatus.STATUS_COMPLETED);
        mDownloadResource.update();
        onCompleted();
    }

    protected void onFileDownloadCompleted(File file, String localPath, long lastModify) throws DownloadException {
        File dstFile = new File(localPath);
        // Size and MD5 are recorded only after a successful rename, and they are computed from the
        // final file. That MD5 is what checkExistMd5File later matches against other records.
        if (file.renameTo(dstFile)) {
            // Stamps the file with the server time that isRemoteFileChanged later passes to
            // FileUtil.getLastModify.
            dstFile.setLastModified(lastModify);

            mDownloadResource.setFileSize(dstFile.length());
            mDownloadResource.setMd5(MD5.getFileMd5(localPath));
        } else {
            throw new DownloadException("Rename file failed.");
        }
    }
    //</editor-fold>

    public void setFileNamingStrategy(IFileNamingStrategy fileNamingStrategy) {
        mFileNamingStrategy = fileNamingStrategy;
        // Passing null restores the default strategy, so mFileNamingStrategy is never null after
        // this call.
        if (mFileNamingStrategy == null) {
            mFileNamingStrategy = new DefaultFileNamingStrategy();
        }
    }

    @Deprecated
    public void setLimitSpeed(long limitSpeed) {
    }
}
