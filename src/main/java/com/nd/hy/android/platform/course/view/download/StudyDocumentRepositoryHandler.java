/*
 * Repository handler for DOCUMENT downloads. It checks the repository name, fetches the document
 * resource through the injected data layer, and writes that resource as JSON into the repository
 * extra data. It then builds a resource creator listing the URLs to download. The URLs come from a
 * three-screen file, or from the first item left after type filtering, whose files may be split
 * into several resources.
 */
package com.nd.hy.android.platform.course.view.download;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.exception.DownloadException;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.platform.course.data.model.DocFileItem;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.inject.AppComponent;
import com.nd.hy.android.platform.course.view.model.ResourceType;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyDocumentRepositoryHandler extends AbsStudyRepositoryHandler {

    public static final String REPO_NAME = ResourceType.DOCUMENT.name();

    @Inject
    CourseDataLayer dataLayer;

    public StudyDocumentRepositoryHandler() {
        // Injection runs in the constructor, so dataLayer is set before queryResource can use it.
        AppComponent.Instance.get().inject(this);
    }

    @Override
    public AbsRepositoryHandler.ResourceCreator queryResource(ResourceRepository resourceRepository, long downloadTaskId) throws DownloadException {
        // Only repositories named after the DOCUMENT type are accepted; others throw a repository
        // error.
        if (resourceRepository.getName() == null || !resourceRepository.getName().equals(REPO_NAME)) {
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }

        // Blocks the calling thread until the document query emits its first value.
        DocumentResource documentResource = dataLayer.getResourceService().queryDocument(resourceRepository.getUri()).toBlocking().first();
        AbsRepositoryHandler.ResourceCreator resourceCreator = null;

        // A null document leaves the extra data untouched and returns a null creator.
        if (documentResource != null) {
            resourceRepository.setExtraData(putJsonExtra(resourceRepository.getExtraData(), DownloadHelper.REPO_EXTRA_DATA_DOCUMENT, documentResource));
            resourceCreator = buildCreator(documentResource);
        }

        return resourceCreator;
    }

    private AbsRepositoryHandler.ResourceCreator buildCreator(DocumentResource documentResource) throws DownloadException {
        AbsRepositoryHandler.ResourceCreator resourceCreator = null;
        // When the document has no hosts, this method returns null instead of an empty creator.
        if (!documentResource.getHosts().isEmpty()) {
            resourceCreator = AbsRepositoryHandler.ResourceCreator.creator();

            FileItemAnalyzer<DocFileItem> analyzer = null;
            // Document type 2 selects "imagegroup" files; any other value filters by the globally
            // configured document type.
            if (documentResource.getDocumentType().intValue() == 2) {
                analyzer = new DocumentAnalyzer("imagegroup");
            } else {
                analyzer = new DocumentAnalyzer(DownloadHelper.getDocType());
            }

            List<DocFileItem> fileItems = documentResource.getFiles();

            if (documentResource.getPlayFormat().equals("threescreen")) {
                for (DocFileItem fileItem : fileItems) {
                    if (fileItem.getType().equals("threescreen")) {

                        List<String> subHosts = new ArrayList<>();
                        for (String tempHost : documentResource.getHosts()) {
                            subHosts.add(tempHost.substring(0, tempHost.length() - 1));
                        }

                        String host = detectUrlValidity(subHosts, ".ths");
                        resourceCreator.addResource(host + ".ths", null, fileItem.getFileSize().intValue(), DownloadHelper.RES_TYPE_DOCUMENT);
                        break;
                    }
                }
            } else {
                // Only the first item returned by the analyzer is downloaded; an empty result adds
                // no resources.
                List<DocFileItem> filterItems = analyzer.analyze(documentResource.getFiles());

                if (!filterItems.isEmpty()) {
                    DocFileItem filterItem = filterItems.get(0);
                    // An item without file names is a single file at its path.
                    if (filterItem.getFileNames().isEmpty()) {
                        String host = detectUrlValidity(documentResource.getHosts(), filterItem.getPath());

                        resourceCreator.addResource(host + filterItem.getPath(), null, DownloadHelper.RES_TYPE_DOCUMENT);
                    } else {
                        // The host is chosen by checking the item's first file, and that host is
                        // then used for every file name.
                        String host = detectUrlValidity(documentResource.getHosts(), filterItem.getPath() + File.separator + filterItem.getFileNames().get(0));
                        String path = host + filterItem.getPath() + File.separator;

                        // Up to five files are added without a size.
                        if (filterItem.getFileNames().size() <= 5) {
                            for (Object fileName : filterItem.getFileNames()) {
                                resourceCreator.addResource(path + fileName, null, DownloadHelper.RES_TYPE_DOCUMENT);    //没有获取到size所以不设置
                            }
                        } else {
                            // The size is split evenly and the remainder goes to the last file.
                            // For example, 1003 bytes over 6 files gives 167 each, and the last is
                            // set to 1003 - 6*167 + 167 = 168, so the sizes total 1003.
                            long separateFileSize = filterItem.getFileSize().intValue() / filterItem.getFileNames().size();
                            for (Object fileName : filterItem.getFileNames()) {
                                resourceCreator.addResource(path + fileName, null, separateFileSize, DownloadHelper.RES_TYPE_DOCUMENT);
                            }
                            ((DownloadResource) resourceCreator.getResources().get(filterItem.getFileNames().size() - 1)).setFileSize(filterItem.getFileSize().intValue() - (filterItem.getFileNames().size() * separateFileSize) + separateFileSize);
                        }
                    }
                }
            }
        }

        return resourceCreator;
    }

    /**
     * Adds the value as a JSON string under the key; if parsing or serializing fails, the original
     * extra data is returned unchanged.
     */
    private String putJsonExtra(String extraData, String key, Object value) {
        try {
            JSONObject extraDataJson = new JSONObject(extraData);
            extraDataJson.put(key, DownloadHelper.getMapperInstance().writeValueAsString(value));
            extraData = extraDataJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return extraData;
    }
}
