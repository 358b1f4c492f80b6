/*
 * Collects the criteria for a company search: the keyword, paging, sorting and order, the auth,
 * capital, region and industry filters, and a history flag. Every field is a String that is stored
 * as given and null until set, with no parsing or checking. toString prints most of the criteria
 * in a single line.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 企业搜索条件
 */
public class CompanySearchParam {
    /**
     * Public and without accessors; toString leaves it out.
     */
    public String sName;
    private String keyword;
    private String pageIndex;
    private String pageSize;
    private String sortType;
    private String order;
    private String auth;
    private String capital;
    private String regionCode;
    /**
     * Neither regionName nor isRecordHis appears in toString.
     */
    private String regionName ;
    private String industryCode;
    private String isRecordHis;

    public CompanySearchParam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    /**
     * Page index and page size are kept as text, so a value such as "abc" is accepted here
     * unchanged.
     */
    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public  String getPageSize(){
        return pageSize;
    }

    public void   setPageSize(String pageSize){this.pageSize=pageSize;}

    public String getSortType() {
        return sortType;
    }
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getCapital() {
        return capital;
    }
    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getRegionCode(){
        return regionCode;
    }
    public void setRegionCode(String regionCode){
        this.regionCode=regionCode;
    }

    public String getIndustryCode() {
        return industryCode;
    }
    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public String getIsRecordHis() {
        return isRecordHis;
    }

    public void setIsRecordHis(String isRecordHis) {
        this.isRecordHis = isRecordHis;
    }

    public String getRegionName() {
            return regionName;
    }
    public void setRegionName(String regionName) {
            this.regionName = regionName;
    }

    /**
     * Wraps each value in single quotes, and unset fields print as 'null'. For example, keyword
     * "tea" and pageIndex "1" give CompanySearchParam{keyword='tea', pageIndex='1',
     * pageSize='null', ... , industryCode='null'}. sName, regionName and isRecordHis are omitted.
     */
    @Override public String toString() {
        return "CompanySearchParam{"
                + "keyword='"
                + keyword
                + '\''
                + ", pageIndex='"
                + pageIndex
                + '\''
                + ", pageSize='"
                + pageSize
                + '\''
                + ", sortType='"
                + sortType
                + '\''
                + ", order='"
                + order
                + '\''
                + ", auth='"
                + auth
                + '\''
                + ", capital='"
                + capital
                + '\''
                + ", regionCode='"
                + regionCode
                + '\''
                + ", industryCode='"
                + industryCode
                + '\''
                + '}';
    }
}
