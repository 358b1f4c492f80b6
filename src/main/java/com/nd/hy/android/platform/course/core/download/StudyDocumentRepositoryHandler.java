/*
 * Turns a document repository entry into download resources. queryResource checks the repository
 * name, splits its URI into two IDs and loads the document through StudyDataManager by blocking on
 * the returned observable. It then stores the document in the repository's extra data and hands it
 * to parseDocumentResource. That method picks which file items to download by document type and
 * builds one DownloadResource per file under the first host. The CREATOR restores handlers from a
 * parcel by reading them back as Serializable objects.
 */
package com.nd.hy.android.platform.course.core.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.model.resource.DocumentFileItem;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.service.StudyDataManager;
import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;

import java.io.File;
import java.util.List;

/**
 * 文档资源库实现类
 */
public class StudyDocumentRepositoryHandler extends AbsStudyRepositoryHandler {

    /**
     * The repository name this handler accepts, which is the enum constant's name "DOCUMENT".
     */
    public final static String REPO_NAME = ResourceType.DOCUMENT.name();

    StudyDataManager mStudyDataManager = new StudyDataManager();

    @Override
    public AbsRepositoryHandler.ResourceCreator queryResource(ResourceRepository resourceRepository, long id) throws DownloadException {

        if (resourceRepository.getName() != null && resourceRepository.getName().equals(REPO_NAME)) {
            // The URI must hold at least two comma-separated IDs, and both are passed to
            // getDocument in that order.
            String[] ids = resourceRepository.getUri().split(",");
            // Blocks the calling thread until the observable completes, then keeps its last
            // emitted document, or null if it emitted none.
            DocumentResource documentResource = mStudyDataManager.getDocument(ids[0], ids[1], false).toBlocking().lastOrDefault(null);

            if (documentResource != null) {
                resourceRepository.setExtraData(putExtraData(resourceRepository.getExtraData(), "repoExtraDataDocument", documentResource));
                return parseDocumentResource(documentResource);
            }
        }
        // Reached when the name differs or when no document was loaded.
        throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
    }

    /**
     * 解析文档资源
     */
    private AbsRepositoryHandler.ResourceCreator parseDocumentResource(DocumentResource documentResource) throws DownloadException {
        ResourceCreator resourceCreator = ResourceCreator.creator();
        AbstractDocumentAnalyzer<DocumentFileItem> analyzer;
        // Type 2 documents download their "imagegroup" items; every other type uses the type that
        // DownloadHelper reports.
        if (documentResource.getDocumentType() == 2) {
            analyzer = new DocumentAnalyzer("imagegroup");
        } else {
            analyzer = new DocumentAnalyzer(DownloadHelper.getDocType());
        }
        // Every URL is built from the first host only, joined to the path with the platform file
        // separator.
        String documentBaseUrl = documentResource.getHosts().get(0) + File.separator;
        List<DocumentFileItem> fileItems = documentResource.getFileItems();
        // Type 1 documents skip the analyzer and take the first "threescreen" item as a single
        // ".ths" file with its declared size. If there is no such item, the creator comes back
        // empty.
        if (documentResource.getDocumentType() == 1) {
            for (DocumentFileItem fileItem : fileItems) {
                if (fileItem.getType().equals("threescreen")) {
                    resourceCreator.addResource(DownloadResource.Builder(documentBaseUrl + fileItem.getFilePath() + ".ths")
                            .fileSize(fileItem.getFileSize())
                            .extraData("document"));
                    return resourceCreator;
                }
            }
        } else {
            List<DocumentFileItem> result = analyzer.analyze(documentResource.getFileItems());
            if (!result.isEmpty()) {
                // Only the first item of the analyzer's result is downloaded.
                DocumentFileItem fileItem = result.get(0);
                // With no file names, the item's path itself is the one file, and no size is set.
                if (fileItem.getFileNames().isEmpty()) {
                    resourceCreator.addResource(DownloadResource.Builder(documentBaseUrl + fileItem.getFilePath()).extraData("document"));
                } else {
                    String filePath = fileItem.getFilePath() + File.separator;
                    // Up to five names are added without sizes. Above five, each file gets an
                    // equal share of the item's size.
                    if (fileItem.getFileNames().size() <= 5) {
                        for (Object subPath : fileItem.getFileNames()) {
                            resourceCreator.addResource(DownloadResource.Builder(documentBaseUrl + filePath + subPath).extraData("document"));
                        }
                    } else {
                        // Index names-1 is the last resource added, because this creator holds
                        // only these files. With 1003 bytes over 7 names, the share is 143, and
                        // the last file gets 1003 - 1001 + 143 = 145.
                        long averageSize = fileItem.getFileSize() / fileItem.getFileNames().size();
                        for (Object subPath : fileItem.getFileNames()) {
                            resourceCreator.addResource(DownloadResource.Builder(documentBaseUrl + filePath + subPath).fileSize(averageSize).extraData("document"));
                        }
                        // 最后一个文件补齐平均分配后剩余的大小
                        ((DownloadResource) resourceCreator.getResources().get(fileItem.getFileNames().size() - 1))
                                .setFileSize(fileItem.getFileSize() - (fileItem.getFileNames().size() * averageSize) + averageSize);
                    }
                }
            }
        }
        return resourceCreator;
    }

    /**
     * Rebuilds a handler by reading the whole object back as Serializable and casting it to this
     * class.
     */
    public static final Parcelable.Creator<StudyDocumentRepositoryHandler> CREATOR = new Parcelable.Creator<StudyDocumentRepositoryHandler>() {
        @Override
        public StudyDocumentRepositoryHandler createFromParcel(Parcel source) {
            return readHandler(source);
        }

        public StudyDocumentRepositoryHandler readHandler(Parcel source) {
            StudyDocumentRepositoryHandler handler = (StudyDocumentRepositoryHandler) source.readSerializable();
            return handler;
        }

        @Override
        public StudyDocumentRepositoryHandler[] newArray(int size) {
            return newHandlerArray(size);
        }

        public StudyDocumentRepositoryHandler[] newHandlerArray(int size) {
            return new StudyDocumentRepositoryHandler[size];
        }
    };
}
