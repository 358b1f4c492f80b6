/*
 * Sends a company search to the shared API from BizClient. Each field of the search parameter
 * object becomes its own argument, and the Rx stream comes back unchanged.
 */
package nd.sdp.cloudoffice.yellowpages.service;

import nd.sdp.cloudoffice.yellowpages.base.BizClient;
import nd.sdp.cloudoffice.yellowpages.model.CompanyList;
import nd.sdp.cloudoffice.yellowpages.model.CompanySearchParam;

import rx.Observable;

/**
 * 公司相关Service
 */
public class CompanyService {

    /**
     * 获取公司列表
     * @param p 搜索参数
     * @return 公司列表
     */
    public static Observable<CompanyList> getCompanyList(CompanySearchParam p) {
        // The arguments must stay in the same order as the API method's parameters. p must not be
        // null, because every field is read from it.
        return BizClient
                .getApi()
                .getCompanyList(p.getKeyword(), p.getPageIndex(),
                        p.getPageSize(), p.getSortType(),
                        p.getOrder(), p.getAuth(), p.getCapital(),
                        p.getRegionCode(), p.getRegionName(), p.getIndustryCode(),
                        p.getIsRecordHis());
    }
}
