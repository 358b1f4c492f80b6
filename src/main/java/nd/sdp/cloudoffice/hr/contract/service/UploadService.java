/*
 * Wraps a callback-based file upload in an RxJava Observable that emits one FileInfo and then
 * completes. Each subscription starts UploadBiz.upload with the app environment and the person id
 * from CoService, which CoService fills in asynchronously. When the upload-finished callback
 * fires, the response text is parsed as a content-service Dentry and turned into a download URL, a
 * name and a size. Failures to start the upload, to parse the response, or of the upload itself
 * all reach the subscriber through onError.
 */
package nd.sdp.cloudoffice.hr.contract.service;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.cloud.org.business.UploadBiz;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;

import nd.sdp.cloudoffice.hr.contract.base.AppConfig;
import nd.sdp.cloudoffice.hr.contract.model.FileInfo;

import rx.Observable;
import rx.Subscriber;

/**
 * 文件上传service
 */
public class UploadService {
  /**
   * 上传文件
   * @param path 上传的文件路径
   * @param fileName 文件名
   * @param context 上下文
   * @return 返回上传的结果信息
   */
  public static Observable<FileInfo> upload(final String path, final String fileName, final Context context) {
    // Observable.create runs call once per subscriber, so subscribing twice uploads the file
    // twice.
    return Observable.create(new Observable.OnSubscribe<FileInfo>() {
      @Override
      public void call(final Subscriber<? super FileInfo> subscriber) {
        try {
          // The begin and progress callbacks are empty, so the subscriber gets no progress events.
          UploadBiz.upload(context, AppConfig.getEnv(), CoService.getPersonId(), path, fileName, new IDataProcessListener() {
            @Override
            public void onNotifyBeginExecute(String bizId, String proxyObjectId, boolean isEncrypt) {
            }

            @Override
            public void onNotifyPostExecute(String bizId, String proxyObjectId, boolean isEncrypt, Object response) {
              ObjectMapper mapper = new ObjectMapper();
              // Unknown fields in the response are ignored, so extra server fields do not make
              // parsing fail.
              mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
              try {
                Dentry dentry = mapper.readValue(response.toString(), Dentry.class);
                FileInfo fileInfo = new FileInfo();
                // The download URL is built from the dentry id; name and size come from the same
                // response.
                fileInfo.setFileUrl(CsManager.getDownCsUrlByRangeDen(dentry.getDentryId().toString()));
                fileInfo.setFileName(dentry.getName());
                fileInfo.setFileSize(dentry.getINode().getSize());
                subscriber.onNext(fileInfo);
                subscriber.onCompleted();
              } catch (IOException e) {
                subscriber.onError(e);
              }
            }

            @Override
            public void onNotifyPostFail(String bizId, String proxyObjectId, boolean isEncrypt, Exception exception) {
              // An upload failure ends the stream with the listener's exception.
              subscriber.onError(exception);
            }

            @Override
            public void onNotifyProgress(String bizId, String proxyObjectId, boolean isEncrypt, long totalSize, long readSize) {
            }
          });
        } catch (IOException | DaoException e) {
          // Errors thrown while starting the upload go to the subscriber instead of escaping call.
          subscriber.onError(e);
        }
      }
    });
  }
}
