/*
 * Directory operations against the enterprise file server, each following one path. getService
 * builds an IDirectoryService, and the call's Observable is mapped through HttpResultFunc to strip
 * the HttpResult wrapper. toSubscribe then runs it on io and delivers the data or error to the
 * caller's subscriber on the main thread. Results arrive only through the subscriber; none of
 * these methods returns a value.
 */
package com.nd.cloudoffice.enterprise.file.service;

import com.nd.cloudoffice.enterprise.file.common.EnterpriseFileConfig;
import com.nd.cloudoffice.enterprise.file.entity.DirectoryModel;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit.http.HttpClient;

import retrofit2.Retrofit;
import retrofit2.http.Body;

import rx.Observable;
import rx.Subscriber;

/**
 * 目录请求类
 */
public class DirectoryHttpMethods extends BaseHttp {
    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private DirectoryHttpMethods() {
        super();
    }

    public static DirectoryHttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE when getInstance first touches this holder class, so construction
     * is lazy and class-initialization locking makes it happen once.
     */
    private static class SingletonHolder {
        private static final DirectoryHttpMethods INSTANCE = new DirectoryHttpMethods();
    }

    /**
     * A new Retrofit client and service proxy are built on every request, so getHead's identity
     * headers are read afresh each time instead of being cached.
     */
    private IDirectoryService getService() {
        Retrofit retrofit = HttpClient.retrofit(EnterpriseFileConfig.ENTERPRISE_SERVER_URL, getHead(), null);
        return retrofit.create(IDirectoryService.class);
    }

    // 创建目录
    public void creatOneDir(Subscriber<String> subscriber, @Body RequestBody body) {
        // The Observable is raw, so the compiler does not check the mapped type against the
        // subscriber's type; each method must keep the two matching by hand.
        Observable o = getService().creatOneDir(body).map(new HttpResultFunc<String>());
        toSubscribe(o, subscriber);
    }

    //获取顶层目录
    public void getTopDircetory(Subscriber<List<DirectoryModel>> subscriber) {
        Observable o = getService().getTopDircetory().map(new HttpResultFunc<List<DirectoryModel>>());
        toSubscribe(o, subscriber);
    }

    //获取下级目录
    public void getSonDircetory(Subscriber<List<DirectoryModel>> subscriber, long dirno) {
        Observable o = getService().getSonDircetory(dirno).map(new HttpResultFunc<List<DirectoryModel>>());
        toSubscribe(o, subscriber);
    }

    //获取目录和文档列表
    public void getDirAndDocList(Subscriber<List<EnterPriseListModel>> subscriber,RequestBody requestBody) {
        // Posts to the same endpoint that SearchMethods calls synchronously. Here the reply passes
        // through HttpResultFunc, so BaseHttp.totalCount is updated.
        Observable o = getService().getDirAndDocList(requestBody).map(new HttpResultFunc<List<EnterPriseListModel>>());
        toSubscribe(o, subscriber);
    }

    // 文件加载到列表
    public void saveLoadList(Subscriber<Object> subscriber,RequestBody requestBody) {
        Observable o = getService().saveLoadList(requestBody).map(new HttpResultFunc<Object>());
        toSubscribe(o, subscriber);
    }

    //关注目录
    public void batchSaveAttention(Subscriber<String> subscriber, RequestBody requestBody) {
        Observable o = getService().batchSaveAttention(requestBody).map(new HttpResultFunc<String>());
        toSubscribe(o, subscriber);
    }

    //取消关注目录
    public void batchDelAttention(Subscriber<String> subscriber, RequestBody requestBody) {
        Observable o = getService().batchDelAttention(requestBody).map(new HttpResultFunc<String>());
        toSubscribe(o, subscriber);
    }

    //修改目录名称
    public void updateDirName(Subscriber<String> subscriber, String name, long dirno) {
        Observable o = getService().updateDirName(name, dirno).map(new HttpResultFunc<String>());
        toSubscribe(o, subscriber);
    }

    //删除目录
    public void delDirByNo(Subscriber<String> subscriber, long dirno) {
        Observable o = getService().delDirByNo(dirno).map(new HttpResultFunc<String>());
        toSubscribe(o, subscriber);
    }

    /**
     * The single id is sent as the dirIds query parameter of libDir/batchSaveComDirs.
     */
    public void batchSaveComDirs(Subscriber<Object> subscriber, long dirIds) {
        Observable o = getService().batchSaveComDirs(dirIds).map(new HttpResultFunc<Object>());
        toSubscribe(o, subscriber);
    }

    /**
     * The id is sent as the dirId query parameter of libDir/delCommonDir.
     */
    public void delCommonDir(Subscriber<Object> subscriber, long dirId) {
        Observable o = getService().delCommonDir(dirId).map(new HttpResultFunc<Object>());
        toSubscribe(o, subscriber);
    }
}
