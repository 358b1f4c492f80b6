/*
 * File-level operations on the enterprise server, from renaming and deleting to copying, moving
 * and trend records. Each method obtains an IFileService and maps the reply through
 * HttpResultFunc, so failure codes become subscriber errors. It then hands the chain to
 * toSubscribe for io execution and main-thread delivery.
 */
package com.nd.cloudoffice.enterprise.file.service;

import com.nd.cloudoffice.enterprise.file.common.EnterpriseFileConfig;
import com.nd.cloudoffice.enterprise.file.entity.FileCopyModel;
import com.nd.cloudoffice.enterprise.file.entity.FileTrendModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit.http.HttpClient;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;

/**
 * 文件请求
 */
public class FileHttpMethods extends BaseHttp {
    /**
     * Private; instances come only from getInstance.
     */
    private FileHttpMethods() {
        super();
    }

    public static FileHttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class-initialization
     * locking keeps it single.
     */
    private static class SingletonHolder {
        private static final FileHttpMethods INSTANCE = new FileHttpMethods();
    }

    /**
     * Built per call, so getHead's headers match the signed-in user at request time.
     */
    private IFileService getService() {
        Retrofit retrofit = HttpClient.retrofit(EnterpriseFileConfig.ENTERPRISE_SERVER_URL, getHead(), null);
        return retrofit.create(IFileService.class);
    }

    //修改文件名
    public void updateFileName(Subscriber<String> subscriber, String name, long dirno, long docid) {
        Observable o = getService().updateFileName(name, dirno, docid).map(new HttpResultFunc<String>());
        toSubscribe(o, subscriber);
    }

    //删除文件
    public void deleteFile(Subscriber<String> subscriber, String list) {
        // The list string is forwarded unchanged, and IFileService determines its format.
        Observable o = getService().deleteFile(list).map(new HttpResultFunc<String>());
        toSubscribe(o, subscriber);
    }

    //赞踩
    public void discuss(Subscriber<Object> subscriber, RequestBody requestBody) {
        Observable o = getService().discuss(requestBody).map(new HttpResultFunc<Object>());
        toSubscribe(o, subscriber);
    }

    //复制
    public void copyFile(Subscriber<String> subscriber, long docid, RequestBody requestBody) {
        Observable o = getService().copyFile(docid, requestBody).map(new HttpResultFunc<String>());
        toSubscribe(o, subscriber);
    }

    //移动
    public void moveFile(Subscriber<String> subscriber, long docid, RequestBody requestBody) {
        Observable o = getService().moveFile(docid, requestBody).map(new HttpResultFunc<String>());
        toSubscribe(o, subscriber);
    }


    public void deleteTrendById(Subscriber<Object> subscriber, long trandid) {
        Observable o = getService().deleteTrendById(trandid).map(new HttpResultFunc<Object>());
        toSubscribe(o, subscriber);
    }

    public void getTrends(Subscriber<List<FileTrendModel>> subscriber, RequestBody requestBody) {
        // Unwrapping through HttpResultFunc also stores the reply's total record count in
        // BaseHttp.totalCount, which is available for paging.
        Observable o = getService().getTrends(requestBody).map(new HttpResultFunc<List<FileTrendModel>>());
        toSubscribe(o, subscriber);
    }

    //复制移动选择目录
    public void getMoveFileName(Subscriber<List<FileCopyModel>> subscriber, long comDocFlags, String docName,String dirNo,int requestNumber) {
        // All four filter values are forwarded in order to IFileService.getMoveFileName.
        Observable o = getService().getMoveFileName(comDocFlags, docName,dirNo,requestNumber).map(new HttpResultFunc<List<FileCopyModel>>());
        toSubscribe(o, subscriber);
    }

}
