/*
 * Response extending BussinessBaseResp whose data holds two lists: customers with an id and a
 * name, and links with an id and a name. The nested static classes are plain holders filled
 * through their setters.
 */
package com.nd.cloudoffice.business.entity;

import java.util.List;

public class CusLinkResp extends BussinessBaseResp {

    private CusLinkData data;

    public CusLinkData getData() {
        return data;
    }

    public void setData(CusLinkData data) {
        this.data = data;
    }

    /**
     * Both lists start null; a caller of getCustotmers or getLinks must check for null before
     * iterating.
     */
    public static class CusLinkData {

        private List<CustotmersBean> custotmers;

        public List<CustotmersBean> getCustotmers() {
            return custotmers;
        }

        public void setCustotmers(List<CustotmersBean> custotmers) {
            this.custotmers = custotmers;
        }

        public List<LinksBean> getLinks() {
            return links;
        }

        public void setLinks(List<LinksBean> links) {
            this.links = links;
        }

        /**
         * links is declared after its accessors; field order has no effect on access or on which
         * accessors exist.
         */
        private List<LinksBean> links;

        public static class CustotmersBean {

            /**
             * Primitive long ids in both bean types read as 0 when unset.
             */
            private long customId;
            private String scustomName;

            public long getCustomId() {
                return customId;
            }

            public void setCustomId(long customId) {
                this.customId = customId;
            }

            public String getScustomName() {
                return scustomName;
            }

            public void setScustomName(String scustomName) {
                this.scustomName = scustomName;
            }
        }

        public static class LinksBean {

            private long linkId;
            private String slinkName;

            public long getLinkId() {
                return linkId;
            }

            public void setLinkId(long linkId) {
                this.linkId = linkId;
            }

            public String getSlinkName() {
                return slinkName;
            }

            public void setSlinkName(String slinkName) {
                this.slinkName = slinkName;
            }
        }
    }
}
