/*
 * Wraps the search-history calls on the shared API. One fetches past keywords, passing top through
 * as the count; the other deletes the history. Both return the Rx stream as is.
 */
package nd.sdp.cloudoffice.yellowpages.service;

import java.util.List;

import nd.sdp.cloudoffice.yellowpages.base.BizClient;
import nd.sdp.cloudoffice.yellowpages.model.HistoryKeyword;

import rx.Observable;

/**
 * 历史记录相关Service
 */
public class HistoryService {

    /**
     * 获取搜索历史列表
     * @param top 数量
     * @return 搜索历史列表
     */
    public static Observable<List<HistoryKeyword>> getKeywordList(int top) {
        return BizClient.getApi().getHistoryKeywordList(top);
    }

    /**
     * 删除历史记录
     */
    public static Observable<Void> delHistoryKeywordList() {
        return BizClient.getApi().delHistoryKeywordList();
    }
}
