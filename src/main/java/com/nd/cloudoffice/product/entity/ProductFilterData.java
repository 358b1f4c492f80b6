/*
 * Holds the option lists for a product filter screen: saved common filters, status options and tag
 * options. Each saved filter in CommUseListBean pairs a numeric type code with a JSON string of
 * parameters, and getShowText turns the two into a one-line label of the form "prefix:value". The
 * status and tag beans carry the same fields and have no logic of their own. Any of the three
 * lists stays null until its setter is called.
 */
package com.nd.cloudoffice.product.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.nd.cloudoffice.product.utils.Utils;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ProductFilterData {

    private List<CommUseListBean> commUseList;
    private List<ProStatusListBean> proStatusList;
    private List<ProTagListBean> proTagList;

    public List<CommUseListBean> getCommUseList() {
        return commUseList;
    }

    public List<ProStatusListBean> getProStatusList() {
        return proStatusList;
    }

    public List<ProTagListBean> getProTagList() {
        return proTagList;
    }

    public void setCommUseList(List<CommUseListBean> commUseList) {
        this.commUseList = commUseList;
    }

    public void setProStatusList(List<ProStatusListBean> proStatusList) {
        this.proStatusList = proStatusList;
    }

    public void setProTagList(List<ProTagListBean> proTagList) {
        this.proTagList = proTagList;
    }

    /**
     * One saved filter entry; ltype selects how sparamJson is read in getShowText.
     */
    public static class CommUseListBean {
        /**
         * comId and dimId are typed as Object, so they accept a value of any type, unlike the long
         * and int ids of the sibling beans.
         */
        private Object comId;

        private Date daddTime;
        private long lpersonId;
        private int ltype;
        private Object dimId;
        private long id;

        private String sname;
        private String sparamJson;

        public Object getComId() {
            return comId;
        }

        public Date getDaddTime() {
            return daddTime;
        }

        public Object getDimId() {
            return dimId;
        }

        public long getId() {
            return id;
        }

        public long getLpersonId() {
            return lpersonId;
        }

        public int getLtype() {
            return ltype;
        }

        /**
         * Builds the label only when both sname and sparamJson pass Utils.notEmpty; sname gates
         * the result but does not appear in it. The JSON is parsed into a string map on every call
         * and nothing is cached. Each supported ltype reads its own keys and adds a fixed Chinese
         * prefix. Any type code not tested below, such as 3 or 9, falls through to null.
         */
        public String getShowText() {
            if (Utils.notEmpty(sname) && Utils.notEmpty(sparamJson)) {

                // There is no try/catch, so if fastjson rejects malformed JSON, the exception
                // reaches the caller instead of producing null.
                Map<String, String> sValues = JSON.parseObject(sparamJson, new TypeReference<Map<String, String>>() {
                });
                if (sValues != null) {
                    // Types 1, 2 and 4 share the same busName key and differ only in prefix: 分类
                    // (category), 状态 (status) and 标签 (tag). For example, {"busName":"A"} with
                    // ltype 2 gives "状态:A".
                    if (1 == ltype) {
                        return "分类:" + sValues.get("busName");
                    }
                    if (2 == ltype) {
                        return "状态:" + sValues.get("busName");
                    }
                    if (4 == ltype) {
                        return "标签:" + sValues.get("busName");
                    }
                    if (5 == ltype) {
                        String temp = sValues.get("keepTime");
                        // Only 12, 24 and 36 are turned into whole years; any other value is shown
                        // as months. For example, "12" gives "维保:1年" and "18" gives "维保:18个月".
                        String keepText = "12".equals(temp) ? "1年"
                                : "24".equals(temp) ? "2年"
                                : "36".equals(temp) ? "3年" : (temp + "个月");
                        return "维保:" + keepText;
                    }
                    if (6 == ltype) {
                        String temp = sValues.get("editTimeType");
                        // The editTimeType codes are matched as strings: 6 today, 7 last week, 8
                        // this week, 5 last month, 4 this month, 9 last three months. Any other
                        // code leaves the text after "更新:" empty.
                        String timeText = "6".equals(temp) ? "今天"
                                : "7".equals(temp) ? "上周"
                                : "8".equals(temp) ? "本周"
                                : "5".equals(temp) ? "上月"
                                : "4".equals(temp) ? "本月"
                                : "9".equals(temp) ? "近三月" : "";
                        return "更新:" + timeText;
                    }
                    if (7 == ltype) {
                        String priceS = sValues.get("priceBeginTag");
                        String priceE = sValues.get("priceEndTag");
                        // An empty start gives "below end" and an empty end gives "above start";
                        // otherwise both bounds are shown. For example, start "100" and end "200"
                        // give "标价:¥100-200", and an empty end with start "100" gives "标价:¥100以上".
                        return Utils.isEmpty(priceS) ? "标价:¥" + priceE + "以下"
                                : Utils.isEmpty(priceE) ? "标价:¥" + priceS + "以上"
                                : "标价:¥" + priceS + "-" + priceE;
                    }
                    if (8 == ltype) {
                        String priceS = sValues.get("costBeginPrice");
                        String priceE = sValues.get("costEndPrice");
                        // Uses the same range rule as the list price above, but reads
                        // costBeginPrice and costEndPrice with the 成本 (cost) prefix.
                        return Utils.isEmpty(priceS) ? "成本:¥" + priceE + "以下"
                                : Utils.isEmpty(priceE) ? "成本:¥" + priceS + "以上"
                                : "成本:¥" + priceS + "-" + priceE;
                    }
                    if (10 == ltype) {
                        String discountS = sValues.get("disCountUp");
                        String discountE = sValues.get("disCountDown");
                        // disCountUp is the first number shown and disCountDown the second, each
                        // followed by %. For example, up "20" and down "80" give "折扣:20%-80%", and
                        // an empty down with up "20" gives "折扣:20%以上".
                        return Utils.isEmpty(discountS) ? "折扣:" + discountE + "%以下"
                                : Utils.isEmpty(discountE) ? "折扣:" + discountS + "%以上"
                                : "折扣:" + discountS + "%-" + discountE + "%";
                    }

                }
            }
            // Also reached when the parse yields no map at all.
            return null;
        }

        public String getSname() {
            return sname;
        }

        public String getSparamJson() {
            return sparamJson;
        }

        public void setComId(Object comId) {
            this.comId = comId;
        }

        public void setDaddTime(Date daddTime) {
            this.daddTime = daddTime;
        }

        public void setDimId(Object dimId) {
            this.dimId = dimId;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLpersonId(long lpersonId) {
            this.lpersonId = lpersonId;
        }

        public void setLtype(int ltype) {
            this.ltype = ltype;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        public void setSparamJson(String sparamJson) {
            this.sparamJson = sparamJson;
        }
    }

    /**
     * Plain status option holder; lorder is kept as a String rather than a number.
     */
    public static class ProStatusListBean {

        private long comId;
        private int dimId;
        private long id;

        private String lorder;
        private int ltype;
        private String sdimName;

        public long getComId() {
            return comId;
        }

        public int getDimId() {
            return dimId;
        }

        public long getId() {
            return id;
        }

        public String getLorder() {
            return lorder;
        }

        public int getLtype() {
            return ltype;
        }

        public String getSdimName() {
            return sdimName;
        }

        public void setComId(long comId) {
            this.comId = comId;
        }

        public void setDimId(int dimId) {
            this.dimId = dimId;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLorder(String lorder) {
            this.lorder = lorder;
        }

        public void setLtype(int ltype) {
            this.ltype = ltype;
        }

        public void setSdimName(String sdimName) {
            this.sdimName = sdimName;
        }
    }


    /**
     * Tag option holder with exactly the same fields as ProStatusListBean, kept as a separate
     * type.
     */
    public static class ProTagListBean {

        private long comId;
        private int dimId;
        private long id;

        private String lorder;
        private int ltype;
        private String sdimName;

        public long getComId() {
            return comId;
        }

        public int getDimId() {
            return dimId;
        }

        public long getId() {
            return id;
        }

        public String getLorder() {
            return lorder;
        }

        public int getLtype() {
            return ltype;
        }

        public String getSdimName() {
            return sdimName;
        }

        public void setComId(long comId) {
            this.comId = comId;
        }

        public void setDimId(int dimId) {
            this.dimId = dimId;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLorder(String lorder) {
            this.lorder = lorder;
        }

        public void setLtype(int ltype) {
            this.ltype = ltype;
        }

        public void setSdimName(String sdimName) {
            this.sdimName = sdimName;
        }
    }

}
