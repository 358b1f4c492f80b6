/*
 * Supplies the reader with a document for the current course resource, either from a finished
 * download or by querying the resource service. load picks the path: a completed download task
 * goes straight to OfflineDocResourceGetter, otherwise the online query decides by file type
 * whether to open an HTML5 page, build an image document from hosted files, or start a download.
 * For a PDF, the shared MyDownLoadListener relays download progress and errors to the reader's
 * listener. When the download finishes, it hands the task to the offline loader, so the document
 * is built from the downloaded files.
 */
package com.nd.hy.android.platform.course.view.player.reader;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.download.core.ErrorType;
import com.nd.hy.android.download.core.SimpleDownloadListener;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.platform.course.data.model.DocFileItem;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.reader.html5.WebViewActivity;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.Page;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class DocContentProvider extends ContentProvider {

    private ICoursePlayerContainer coursePlayerContainer;

    private ResourceProvider resourceProvider;

    /**
     * A single listener instance per provider, reused by every downloadDocument call, so its
     * cached task and target listener persist between calls.
     */
    private MyDownLoadListener downloadListener = new MyDownLoadListener();

    /**
     * Forwards download manager callbacks only for the task that belongs to this resource; events
     * for any other task id are dropped.
     */
    public class MyDownLoadListener extends SimpleDownloadListener{

        private OnDocLoadingListener docLoadingListener;

        /**
         * Fetched lazily by ensureTask on the first callback rather than at construction; while
         * the provider has no task it stays null and every callback is ignored.
         */
        private DownloadTask task ;

        /**
         * Must be set before the download starts, since every accepted callback calls this
         * listener; downloadDocument sets it just before queuing.
         */
        public void setOnDocLoadingListener (OnDocLoadingListener onDocLoadingListener) {
            this.docLoadingListener = onDocLoadingListener;
        }

        @Override
        public void onProgress(long taskId, int downloadProgress) {
            ensureTask();
            if (task == null || task.getTaskId() != taskId) {
                return;
            }
            docLoadingListener.onDocLoading(downloadProgress);
        }

        @Override
        public void onComplete(long taskId) {
            ensureTask();
            if (task == null || task.getTaskId()!= taskId) {
                return;
            }
            // Reloads the task from the provider so the offline loader sees its finished state and
            // resource list rather than the instance cached by ensureTask.
            task = resourceProvider.getDownloadTask();
            loadOfflineDocument(docLoadingListener, task);
        }

        @Override
        public void onError(long taskId, ErrorType errorType) {
            ensureTask();
            if (task == null || task.getTaskId() != taskId) {
                return;
            }
            docLoadingListener.onDocLoadingFailed(new Exception(errorType.getMessage()));
        }

        /**
         * Fills the cache only when it is empty, so a task fetched once is kept for all later
         * callbacks.
         */
        private void  ensureTask() {
            if (task == null) {
                task = resourceProvider.getDownloadTask();
            }
        }
    }


    public DocContentProvider(ICoursePlayerContainer coursePlayerContainer, ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
        this.coursePlayerContainer = coursePlayerContainer;
    }

    @Override
    public void load(final OnDocLoadingListener onDocLoadingListener) {
        // Start is signalled once here, before either path runs.
        onDocLoadingListener.onDocLoadingStart();
        DownloadTask downloadTask = resourceProvider.getDownloadTask();
        // Only a completed task is read offline; a missing or partial download goes through the
        // online query, which for PDFs calls DownloadHelper.download.
        if (downloadTask != null && downloadTask.isCompleted()) {
            loadOfflineDocument(onDocLoadingListener, downloadTask);
        } else {
            loadOnlineDocument(onDocLoadingListener);
        }
    }

    private void loadOfflineDocument(OnDocLoadingListener docLoadingListener, DownloadTask downloadTask) {
        OfflineDocResourceGetter offlineDocResourceGetter = new OfflineDocResourceGetter(resourceProvider, coursePlayerContainer);
        offlineDocResourceGetter.load(docLoadingListener, downloadTask);
    }

    private void loadOnlineDocument(final OnDocLoadingListener onDocLoadingListener) {

        // Looks up the document metadata by resource id; the file type derived from it by the
        // shared getFileType picks the outcome.
        Observable<DocumentResource> observable = resourceProvider.getDataLayer().getResourceService()
                .queryDocument(resourceProvider.getPlatformResource().getResourceId());

        observable.subscribe(new Action1<DocumentResource>() {
            @Override
            public void call(DocumentResource documentResource) {
                OfflineDocResourceGetter.FileType fileType = OfflineDocResourceGetter.getFileType(documentResource);
                switch (fileType) {
                    case HTML5:
                        // Without an activity nothing is opened and the listener gets no further
                        // callback.
                        if (coursePlayerContainer.getActivity() == null) {
                            return;
                        }
                        Document html5Doc = new Document(documentResource.getTitle());
                        html5Doc.setId(resourceProvider.getPlatformResource().getResourceId());
                        html5Doc.setDocUri(documentResource.getHosts().get(0) + "threescreen/index.html");
                        // The course player is finished and progress forced to 100 before the page
                        // opens in WebViewActivity; the trailing true flag is passed for this
                        // hosted entry, while the offline loader omits it for a local one.
                        coursePlayerContainer.finish();
                        onDocLoadingListener.onDocLoading(100);
                        WebViewActivity.start(coursePlayerContainer.getActivity(), html5Doc, true);
                        break;
                    case PDF:
                        downloadDocument(onDocLoadingListener);
                        break;
                    case IMAGE:
                    case IMAGEGROUP:
                        Document imageDoc = new Document(documentResource.getTitle());
                        imageDoc.setId(resourceProvider.getPlatformResource().getResourceId());
                        imageDoc.setDocType(Document.Type.IMAGE);
                        int i = 0;
                        List<DocFileItem> docFileItemList = documentResource.getFiles();
                        DocFileItem docFileItem = null;
                        // Uses the first file entry typed image or imagegroup, compared ignoring
                        // case; any later matching entries are ignored.
                        for (i = 0; i < docFileItemList.size(); i++) {
                            DocFileItem item = docFileItemList.get(i);
                            if (item.getType().equalsIgnoreCase("image") || item.getType().equalsIgnoreCase("imagegroup")) {
                                docFileItem = item;
                                break;
                            }
                        }
                        if (docFileItem != null){
                            // Pages are file names relative to this base, e.g. host "H/" and path
                            // "p" give base "H/p/", with one page per file name in list order.
                            imageDoc.setDocUri(documentResource.getHosts().get(0) + docFileItem.getPath() + "/");
                            List<String> fileNames = docFileItem.getFileNames();
                            for (i = 0; i < fileNames.size(); i++) {
                                Page p = new Page();
                                p.setPageUrl(fileNames.get(i));
                                imageDoc.addPage(p);
                            }
                            onDocLoadingListener.onDocLoadingComplete(imageDoc);
                        } else {
                            // No image entry means no document can be built, so loading fails with
                            // an empty exception.
                            onDocLoadingListener.onDocLoadingFailed(new Exception());
                        }
                        break;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {

                // Failures are delivered on the main thread after a 100 ms delay, carrying only
                // the throwable's message.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onDocLoadingListener.onDocLoadingFailed(new Exception(throwable.getMessage()));
                    }
                }, 100);
            }
        });
    }

    private void downloadDocument(final OnDocLoadingListener onDocLoadingListener) {
        // Routes the shared listener's callbacks to this loading request before the download is
        // queued.
        downloadListener.setOnDocLoadingListener(onDocLoadingListener);
        DownloadHelper.download(resourceProvider.getPlatformCourseInfo(), resourceProvider.getPlatformResource(), downloadListener);
    }
}
