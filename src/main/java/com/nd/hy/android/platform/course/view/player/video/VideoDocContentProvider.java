/*
 * Loads a document resource through the data layer's resource service and turns it into an
 * image-type reader Document with one VideoDocPage per image file name. load() reports start,
 * queries the document by documentId, builds the pages, stores the result in the document field
 * and then calls applyVideoRelations(). That method queries the video-to-document relations by the
 * platform resource id and sets each page's duration before reporting completion. Every failure
 * path in both queries ends in onDocLoadingFailed on the same listener.
 */
package com.nd.hy.android.platform.course.view.player.video;

import android.util.Log;

import com.nd.hy.android.platform.course.data.model.DocFileItem;
import com.nd.hy.android.platform.course.data.model.DocRelation;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.data.model.VideoDocRelation;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.Page;
import com.nd.hy.android.video.doc.model.VideoDocPage;

import java.util.List;

import rx.functions.Action1;

public class VideoDocContentProvider extends ContentProvider {

    /**
     * Id of the document to query; it also becomes the built Document's id.
     */
    String          documentId;
    ResourceProvider dataLayer;
    /**
     * Set only after the page list is built; applyVideoRelations reads this field rather than
     * receiving the document as an argument.
     */
    Document         document;

    public VideoDocContentProvider(ResourceProvider dataLayer, String documentId) {
        this.documentId = documentId;
        this.dataLayer = dataLayer;
    }

    @Override
    public void load(final OnDocLoadingListener listener) {
        listener.onDocLoadingStart();
        dataLayer.getDataLayer().getResourceService().queryDocument(documentId).subscribe(
            new Action1<DocumentResource>() {
                @Override
                public void call(DocumentResource documentResource) {
                    Document document = new Document(documentResource.getTitle());
                    document.setId(documentId);
                    document.setDocType(Document.Type.IMAGE);
                    List<DocFileItem> docFileItems = documentResource.getFiles();
                    DocFileItem docFileItem = null;
                    // Picks the first file item whose type is exactly "image"; any later image
                    // items are ignored.
                    for (int i = 0; i < docFileItems.size(); i++) {
                        DocFileItem fileItem = docFileItems.get(i);
                        if (fileItem.getType().equals("image")) {
                            docFileItem = fileItem;
                            break;
                        }
                    }
                    if (docFileItem != null) {
                        // The base URI is the first host joined with the item's path and a
                        // trailing slash, so each page URL set below can be the bare file name.
                        document.setDocUri(documentResource.getHosts().get(0)
                            + docFileItem.getPath() + "/");
                        List<String> fileNames = docFileItem.getFileNames();
                        for (int i = 0; i < fileNames.size(); i++) {
                            VideoDocPage videoDocPage = new VideoDocPage();
                            videoDocPage.setPageUrl(fileNames.get(i));
                            document.addPage(videoDocPage);
                        }
                        // Must be assigned before applyVideoRelations, whose callback reads the
                        // field; the local variable above shadows it.
                        VideoDocContentProvider.this.document = document;
                        applyVideoRelations(listener);
                    } else {
                        // With no image item, the document is not stored and no relation query is
                        // made.
                        listener.onDocLoadingFailed(new Exception());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Wraps the query error so the listener always receives an Exception.
                    listener.onDocLoadingFailed(new Exception(throwable));
                }
            }
        );
    }

    /**
     * Relations are queried by the platform resource id, not by documentId.
     */
    private void applyVideoRelations(final OnDocLoadingListener listener) {
        dataLayer.getDataLayer().getResourceService().queryVideoRelatedDoc(
            dataLayer.getPlatformResource().getResourceId()).subscribe(
            new Action1<VideoDocRelation>() {
                @Override
                public void call(VideoDocRelation videoDocRelation) {
                    List<Page> pageList = document.getPageList();
                    List<DocRelation> docRelationList = videoDocRelation.getRelations();
                    // Durations are matched to pages by index only when both lists have the same
                    // length; for example, 5 relations for 5 pages give page 3 the duration of
                    // relation 3.
                    if (docRelationList.size() == pageList.size()) {
                        for (int i = 0; i < pageList.size(); i++ ) {
                            VideoDocPage page = (VideoDocPage) pageList.get(i);
                            page.setDuration(docRelationList.get(i).getDuration());
                        }
                    } else {
                        Log.e("VideoDoc", "VideoDocRelation's size does not equal to document's size");
                        // On a count mismatch, every page gets Integer.MAX_VALUE as its duration,
                        // and loading still completes.
                        for (int i = 0; i < pageList.size(); i++ ) {
                            VideoDocPage page = (VideoDocPage) pageList.get(i);
                            page.setDuration(Integer.MAX_VALUE);
                        }
                    }
                    listener.onDocLoadingComplete(document);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    listener.onDocLoadingFailed(new Exception(throwable));
                }
            });
    }
}
