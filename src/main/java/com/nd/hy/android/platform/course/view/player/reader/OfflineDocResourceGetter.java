/*
 * Builds a readable Document from a download task, using document metadata stored in the task's
 * first repository. load parses that metadata, derives a FileType from it, and then either opens
 * an HTML5 entry in WebViewActivity or builds a PDF or image document and reports it to the
 * listener. PDF and image building fall back on each other: a PDF task with no PDF file is tried
 * as local images. An image task that yields no pages is tried as a PDF when the task is complete
 * and the PDF plugin class can be loaded. getFileType is static and is also used by
 * DocContentProvider for online metadata.
 */
package com.nd.hy.android.platform.course.view.player.reader;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.platform.course.data.model.DocFileItem;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.player.FileCryptHelper;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.reader.html5.WebViewActivity;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.Page;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线文档加载器
 */
public class OfflineDocResourceGetter {

    private ICoursePlayerContainer coursePlayerContainer;

    private ResourceProvider resourceProvider;

    /**
     * Type of the task handled by the latest load call, overwritten on each call.
     */
    private FileType fileType;

    /**
     * mValue holds the lowercase name that is matched, ignoring case, against file item types in
     * buildImageDocument, and matched against DownloadHelper.getDocType in getFileType.
     */
    public static enum FileType {
        PDF("pdf"), IMAGE("image"), IMAGEGROUP("imagegroup"), HTML5("html5");

        String mValue;

        FileType(String value) {
            this.mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    public OfflineDocResourceGetter(ResourceProvider resourceProvider, ICoursePlayerContainer coursePlayerContainer) {
        this.resourceProvider = resourceProvider;
        this.coursePlayerContainer = coursePlayerContainer;
    }

    public void load(final OnDocLoadingListener onDocLoadingListener, DownloadTask downloadTask) {
        Document document;
        // docRes is null when the metadata cannot be parsed; getFileType then decides from
        // DownloadHelper.getDocType alone.
        DocumentResource docRes = parseDocumentResource(downloadTask);
        fileType = getFileType(docRes);
        switch (fileType) {
            case HTML5:
                if (coursePlayerContainer.getActivity() == null) {
                    return;
                }
                Document html5Doc = new Document(downloadTask.getTitle());
                html5Doc.setId(resourceProvider.getPlatformResource().getResourceId());
                // A completed task opens the local path of its first resource; otherwise the page
                // is loaded from the first host, as the online path does.
                if (downloadTask.isCompleted()) {
                    String entryPath = downloadTask.getResources().get(0).getLocalPath();
                    html5Doc.setDocUri(entryPath);
                    coursePlayerContainer.finish();
                    onDocLoadingListener.onDocLoading(100);
                    WebViewActivity.start(coursePlayerContainer.getActivity(), html5Doc);
                } else{
                    html5Doc.setDocUri(docRes.getHosts().get(0) + "threescreen/index.html");
                    coursePlayerContainer.finish();
                    onDocLoadingListener.onDocLoading(100);
                    WebViewActivity.start(coursePlayerContainer.getActivity(), html5Doc, true);
                }
                break;
            case PDF:
                // Tries the downloaded PDF first; if the task lists none, its downloaded JPG
                // resources are turned into an image document instead.
                document = buildPdfDocument(resourceProvider.getPlatformResource().getResourceId(),
                        resourceProvider.getPlatformResource().getTitle(),downloadTask.getResources());
                if(document == null){
                    document = buildImageDocument(resourceProvider.getPlatformResource().getResourceId(),
                            resourceProvider.getPlatformResource().getTitle(), docRes, downloadTask.getResources());
                }
                // Fails with an empty exception only when neither builder found a usable resource.
                if(document == null){
                    onDocLoadingListener.onDocLoadingFailed(new Exception());
                }else{
                    onDocLoadingListener.onDocLoadingComplete(document);
                }

                break;
            case IMAGE:
            case IMAGEGROUP:
                // Completed tasks use local JPG files; an unfinished task passes null resources,
                // so the pages point to the hosted files named in docRes.
                if(downloadTask.isCompleted()){
                    document = buildImageDocument(resourceProvider.getPlatformResource().getResourceId(),
                            resourceProvider.getPlatformResource().getTitle(), docRes, downloadTask.getResources());
                }else{
                    document = buildImageDocument(resourceProvider.getPlatformResource().getResourceId(),
                            resourceProvider.getPlatformResource().getTitle(), docRes,null);
                }
                if(document != null){
                    onDocLoadingListener.onDocLoadingComplete(document);
                }else{
                    //加载失败时，如果任务下载完成并且PDFEngine可用，尝试以PdfType类型加载
                    if(downloadTask.isCompleted() && hasPdfEngine()){
                        document = buildPdfDocument(resourceProvider.getPlatformResource().getResourceId(),
                                resourceProvider.getPlatformResource().getTitle(),downloadTask.getResources());
                        if(document != null){
                            onDocLoadingListener.onDocLoadingComplete(document);
                        }else{
                            onDocLoadingListener.onDocLoadingFailed(new Exception());
                        }
                    }else{
                        onDocLoadingListener.onDocLoadingFailed(new Exception());
                    }
                }
                break;
        }
    }

    /**
     * Takes the first resource tagged "document" whose URI contains ".pdf" and returns null when
     * there is none.
     */
    private Document buildPdfDocument(String id, String title, List<DownloadResource> downloadResources){
        Document document = null;
        DownloadResource downloadResource = null;
        for(DownloadResource res : downloadResources) {
            if ("document".equals(res.getExtraData()) && res.getUri().indexOf(".pdf") != -1) {
                downloadResource = res;
                break;
            }
        }

        if(downloadResource == null){
            return null;
        }else{
            document = new Document(title);
            document.setDocType(Document.Type.PDF);
            document.setId(id);
            document.setDocUri(downloadResource.getLocalPath());
            // The local file is decoded when the document is built; SimpleReaderPlayer encodes it
            // again when a reader showing a PDF stops.
            FileCryptHelper.decode(document.getDocUri());
        }
        return document;
    }

    /**
     * With null downloadResources the pages are remote, built from docRes the same way
     * DocContentProvider does; otherwise they are the downloaded resources tagged "document" whose
     * URI contains ".jpg". Returns null when no page source is found.
     */
    private Document buildImageDocument(String id, String title, DocumentResource docRes, List<DownloadResource> downloadResources){
        Document document = new Document(title);
        document.setDocType(Document.Type.IMAGE);
        document.setId(id);

        if(downloadResources==null){
            if(docRes == null){
                return null;
            }
            List<DocFileItem> docFileItemList = docRes.getFiles();
            DocFileItem docFileItem = null;
            for (int i = 0; i < docFileItemList.size(); i++) {
                DocFileItem item = docFileItemList.get(i);
                if (item.getType().equalsIgnoreCase(FileType.IMAGE.getValue()) || item.getType().equalsIgnoreCase(FileType.IMAGEGROUP.getValue())) {
                    docFileItem = item;
                    break;
                }
            }
            if(docFileItem != null){
                document.setDocUri(docRes.getHosts().get(0) + docFileItem.getPath() + "/");
                List<String> fileNames = docFileItem.getFileNames();
                for (int i = 0; i < fileNames.size(); i++) {
                    Page p = new Page();
                    p.setPageUrl(fileNames.get(i));
                    document.addPage(p);
                }
            }else{
                return null;
            }
        }else{
            if (downloadResources.size()>0) {
                for(int i=0;i<downloadResources.size();i++){
                    DownloadResource resource = downloadResources.get(i);
                    if (resource.getExtraData().equals("document") && resource.getUri().indexOf(".jpg") != -1) {
                        Page p = new Page();
                        // The page number is the index in the full resource list, not the count
                        // among JPG pages: for resources [a.pdf, b.jpg, c.jpg] the pages are
                        // numbered 1 and 2.
                        p.setNumber(i);
                        p.setPageUrl(resource.getLocalPath());
                        document.addPage(p);
                    }
                }
                // A resource list with no matching JPG gives an empty document, which is treated
                // as a failure.
                if(document.getPageList().isEmpty()){
                    return null;
                }
            }else{
                return null;
            }
        }
        return document;
    }

    /**
     * Reports whether the PDF render plugin class can be loaded by name; a missing class has its
     * stack trace printed and answers false.
     */
    public static boolean hasPdfEngine() {
        try {
            Class.forName("com.nd.hy.android.reader.pdf.PdfRenderPlugin");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: playFormat "threescreen" or documentType 1 gives HTML5, documentType 2
     * gives IMAGEGROUP, and only then does DownloadHelper.getDocType choose IMAGE or, by default,
     * PDF. For example documentType 2 with playFormat "threescreen" is still HTML5, and a null
     * docRes goes straight to the DownloadHelper check.
     */
    public static FileType getFileType(DocumentResource docRes) {
        if (docRes != null && (docRes.getPlayFormat().equals("threescreen") || (docRes.getDocumentType() != null && docRes.getDocumentType().intValue() == 1))) {
            //文档类型为html5
            return FileType.HTML5;
        } else if (docRes != null && docRes.getDocumentType() != null && docRes.getDocumentType().intValue() == 2) {
            return FileType.IMAGEGROUP;
        } else if (DownloadHelper.getDocType().equals(FileType.IMAGE.getValue())) {
            return FileType.IMAGE;
        } else {
            return FileType.PDF;
        }
    }

    /**
     * Reads the JSON extra data of the first repository, takes the string under
     * "repoExtraDataDocument" and maps it to DocumentResource with the shared Jackson mapper; any
     * JSON or mapping error is printed and yields null.
     */
    private DocumentResource parseDocumentResource(DownloadTask downloadTask) {

        ResourceRepository resourceRepository = downloadTask.getRepositories().get(0);

        String extraDataStr = null;
        try {
            JSONObject jsonExtra = new JSONObject(resourceRepository.getExtraData());
            extraDataStr = jsonExtra.getString("repoExtraDataDocument");

            DocumentResource documentResource = DownloadHelper.getMapperInstance().readValue(extraDataStr, DocumentResource.class);
            return documentResource;

        } catch (JSONException e) {
            e.printStackTrace();
        }catch (JsonMappingException e){
            e.printStackTrace();
        }catch (JsonParseException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }
        return null;
    }
}
