/*
 * Forwards requests for dictionaries and for high-frequency search conditions to the shared API
 * from BizClient, returning each Rx stream unchanged. The type string selects which dictionary is
 * fetched.
 */
package nd.sdp.cloudoffice.yellowpages.service;

import java.util.List;

import nd.sdp.cloudoffice.yellowpages.base.BizClient;
import nd.sdp.cloudoffice.yellowpages.model.DataDict;
import nd.sdp.cloudoffice.yellowpages.model.HighRateSearchInfo;

import rx.Observable;

/**
 * 黄页相关Service
 */
public class YpService{

    /**
     * 获取数据字典
     * @param type 字典类型
     * @return 数据字典
     */
    public static Observable<List<DataDict>> getDataDict(String type){
        return BizClient
                .getApi()
                .getDataDict(type);
    }

    /**
     * 获取高频搜索条件
     */
    public static Observable<List<HighRateSearchInfo>> getHighRateSearchKey(){
        return BizClient
             .getApi()
             .getHighRateSearchInfo();
    }
}
