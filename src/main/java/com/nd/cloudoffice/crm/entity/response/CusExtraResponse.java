package com.nd.cloudoffice.crm.entity.response;

import com.erp.common.entity.CusAddTag;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * Describe：客户新增-页面标签
 */
 public class CusExtraResponse extends ResultData  {

    /**
     * The field is capitalized and unannotated, so its JSON key comes from the getData/setData
     * accessors, not from this field name.
     */
    private ExtraData Data;

    public CusExtraResponse() {
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ExtraData getData() {
        return Data;
    }

    public void setData(ExtraData data) {
        Data = data;
    }

    /**
     * This is a non-static inner class. Each ExtraData holds a reference to an enclosing
     * CusExtraResponse and can only be created through one, which matters to anything that builds
     * it by reflection.
     */
    public class ExtraData{

        /**
         * Each list stays null when never set, so callers must not assume an empty list.
         */
        private List<CusAddTag> from;

        private List<CusAddTag> state;

        private List<CusAddTag> importantLevel;

        private List<CusAddTag> sTag;

        private List<CusAddTag> ind;

        private List<CusAddTag> contact;

        public ExtraData() {
            // never runs; only references Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public List<CusAddTag> getContact() {
            return contact;
        }

        public List<CusAddTag> getFrom() {
            return from;
        }

        public List<CusAddTag> getImportantLevel() {
            return importantLevel;
        }

        public List<CusAddTag> getInd() {
            return ind;
        }

        public List<CusAddTag> getState() {
            return state;
        }

        public List<CusAddTag> getsTag() {
            return sTag;
        }

        public void setContact(List<CusAddTag> contact) {
            this.contact = contact;
        }

        public void setFrom(List<CusAddTag> from) {
            this.from = from;
        }

        public void setImportantLevel(List<CusAddTag> importantLevel) {
            this.importantLevel = importantLevel;
        }

        public void setInd(List<CusAddTag> ind) {
            this.ind = ind;
        }

        public void setState(List<CusAddTag> state) {
            this.state = state;
        }

        public void setsTag(List<CusAddTag> sTag) {
            this.sTag = sTag;
        }
    }

}
