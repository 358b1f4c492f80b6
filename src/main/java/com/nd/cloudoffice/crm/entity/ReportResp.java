/*
 * Holds a nested report result as plain mutable state. The outer object carries a status code, two
 * message strings, three paging integers and one DataBean payload. DataBean in turn carries eight
 * summary strings, one int, a nested DataBean of its own type and seven lists of row objects. No
 * method computes, checks or converts anything: every getter returns the field as stored and every
 * setter overwrites it. Every constructor takes no arguments, so objects are filled only through
 * setters and read back through getters.
 */
package com.nd.cloudoffice.crm.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * A new instance has code, pageIndex, totalPage and totalRecord at 0, and data and both messages
 * at null, because the constructor assigns nothing. A reader must handle a null data before
 * walking into it.
 */
public class ReportResp {

    /**
     * Stored as a primitive int, so an unset code reads as 0 and cannot be told apart from a code
     * that was explicitly set to 0.
     */
    private int code;
    /**
     * Single payload reference. Calling setData swaps the whole DataBean tree at once and leaves
     * the previous tree untouched.
     */
    private DataBean data;
    /**
     * Kept apart from message. Neither string is derived from code or from the other, so both can
     * be null, both set, or only one set, and the reader chooses which to use.
     */
    private String errorMessage;
    private String message;
    /**
     * The three paging numbers are stored independently. Nothing here keeps pageIndex below
     * totalPage or derives totalPage from totalRecord, so code that pages through results must
     * check them itself.
     */
    private int pageIndex;
    private int totalPage;
    private int totalRecord;

    /**
     * This is the only constructor, so every ReportResp starts from Java defaults and is built up
     * one field at a time with setters.
     */
    public ReportResp() {
        // Never executed; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored reference, not a copy. Edits made through the returned DataBean are seen
     * by every holder of this response.
     */
    public DataBean getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMessage() {
        return message;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Accepts null, which leaves the response with no payload. No check or copy is made.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    /**
     * Static nested type, so it can be created without a ReportResp instance and can also serve as
     * the value of its own ownReportInfo field.
     */
    public static class DataBean {

        private String contactCustomer;
        /**
         * A single String despite the plural name, as is personIds. Nothing in this class splits
         * it into separate ids or checks its format.
         */
        private String deptIds;
        private String newAddCustomer;
        /**
         * The only int among the summary fields, so it defaults to 0 rather than null when never
         * set.
         */
        private int ownDept;
        /**
         * Points to another DataBean of this same type, forming a chain of reports one level at a
         * time. The chain ends where this field is null.
         */
        private DataBean ownReportInfo;
        private String personIds;
        private String personType;
        private String reportTitle;
        private String slogoImg;
        private String trackCustomer;
        /**
         * All seven lists start null and are stored and returned by reference. A null list and an
         * empty list are different states, so a loop over any getter result needs a null check
         * first.
         */
        private List<CustomerContactAllDepDepDtoBean> customerContactAllDepDepDto;
        private List<CustomerDeptsDtoBean> customerDeptsDto;
        private List<CustomerExpandAllDepDtoBean> customerExpandAllDepDto;
        private List<CustomerExpandDtosBean> customerExpandDtos;
        /**
         * Unlike the other six lists, this element type keeps its counts as int and its ids as
         * long rather than as strings.
         */
        private List<CustomerMemberDto> customerMemberDto;
        private List<CustomerStagDtoBean> customerStagDto;
        private List<CustomerStateDtoBean> customerStateDto;

        /**
         * Leaves ownDept at 0 and every string, every list and ownReportInfo at null.
         */
        public DataBean() {
            // Never executed; only references Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getContactCustomer() {
            return contactCustomer;
        }

        /**
         * Hands out the live list, so adding or removing rows through the returned list changes
         * this DataBean's contents as well.
         */
        public List<CustomerContactAllDepDepDtoBean> getCustomerContactAllDepDepDto() {
            return customerContactAllDepDepDto;
        }

        public List<CustomerDeptsDtoBean> getCustomerDeptsDto() {
            return customerDeptsDto;
        }

        public List<CustomerExpandAllDepDtoBean> getCustomerExpandAllDepDto() {
            return customerExpandAllDepDto;
        }

        public List<CustomerExpandDtosBean> getCustomerExpandDtos() {
            return customerExpandDtos;
        }

        public List<CustomerMemberDto> getCustomerMemberDto() {
            return customerMemberDto;
        }

        public List<CustomerStagDtoBean> getCustomerStagDto() {
            return customerStagDto;
        }

        public List<CustomerStateDtoBean> getCustomerStateDto() {
            return customerStateDto;
        }

        public String getDeptIds() {
            return deptIds;
        }

        public String getNewAddCustomer() {
            return newAddCustomer;
        }

        public int getOwnDept() {
            return ownDept;
        }

        /**
         * Returns the nested DataBean one level down. Calling it again on each result walks
         * further down the chain until it yields null.
         */
        public DataBean getOwnReportInfo() {
            return ownReportInfo;
        }

        public String getPersonIds() {
            return personIds;
        }

        public String getPersonType() {
            return personType;
        }

        public String getReportTitle() {
            return reportTitle;
        }

        public String getSlogoImg() {
            return slogoImg;
        }

        public String getTrackCustomer() {
            return trackCustomer;
        }

        public void setContactCustomer(String contactCustomer) {
            this.contactCustomer = contactCustomer;
        }

        /**
         * Stores the caller's list itself, so later changes the caller makes to that list show up
         * here. The same holds for every list setter in this class.
         */
        public void setCustomerContactAllDepDepDto(
            List<CustomerContactAllDepDepDtoBean> customerContactAllDepDepDto) {
            this.customerContactAllDepDepDto = customerContactAllDepDepDto;
        }

        public void setCustomerDeptsDto(List<CustomerDeptsDtoBean> customerDeptsDto) {
            this.customerDeptsDto = customerDeptsDto;
        }

        public void setCustomerExpandAllDepDto(
            List<CustomerExpandAllDepDtoBean> customerExpandAllDepDto) {
            this.customerExpandAllDepDto = customerExpandAllDepDto;
        }

        public void setCustomerExpandDtos(List<CustomerExpandDtosBean> customerExpandDtos) {
            this.customerExpandDtos = customerExpandDtos;
        }

        public void setCustomerMemberDto(List<CustomerMemberDto> customerMemberDto) {
            this.customerMemberDto = customerMemberDto;
        }

        public void setCustomerStagDto(List<CustomerStagDtoBean> customerStagDto) {
            this.customerStagDto = customerStagDto;
        }

        public void setCustomerStateDto(List<CustomerStateDtoBean> customerStateDto) {
            this.customerStateDto = customerStateDto;
        }

        public void setDeptIds(String deptIds) {
            this.deptIds = deptIds;
        }

        public void setNewAddCustomer(String newAddCustomer) {
            this.newAddCustomer = newAddCustomer;
        }

        public void setOwnDept(int ownDept) {
            this.ownDept = ownDept;
        }

        /**
         * No check is made on the argument. Passing this object itself, or one whose chain leads
         * back here, makes the ownReportInfo chain circular, and a walk that stops only on null
         * would never end.
         */
        public void setOwnReportInfo(DataBean ownReportInfo) {
            this.ownReportInfo = ownReportInfo;
        }

        public void setPersonIds(String personIds) {
            this.personIds = personIds;
        }

        public void setPersonType(String personType) {
            this.personType = personType;
        }

        public void setReportTitle(String reportTitle) {
            this.reportTitle = reportTitle;
        }

        public void setSlogoImg(String slogoImg) {
            this.slogoImg = slogoImg;
        }

        public void setTrackCustomer(String trackCustomer) {
            this.trackCustomer = trackCustomer;
        }

        /**
         * Row type that keeps every count, the percentage, deptId and lOwnerPesonId as strings,
         * with only ownDept as an int. Arithmetic on the counts needs a parse, and
         * Integer.parseInt throws on a null or non-numeric string.
         */
        public static class CustomerContactAllDepDepDtoBean {

            private String contactCustomerCount;
            private String contactPercentage;
            /**
             * A String here, but a long in CustomerMemberDto. Moving a department id between the
             * two types needs an explicit conversion.
             */
            private String deptId;
            private String deptName;
            private String newAddCustomerCount;
            private int ownDept;
            private String personName;
            private String scolor;
            private String trackingCustomerCount;
            /**
             * Held as a String here, while the same-named field is a long in CustomerDeptsDtoBean
             * and CustomerMemberDto. Copying an owner id across these types needs Long.parseLong
             * or String.valueOf.
             */
            private String lOwnerPesonId;

            public CustomerContactAllDepDepDtoBean() {
                // Never executed; only references Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public String getContactCustomerCount() {
                return contactCustomerCount;
            }

            public String getContactPercentage() {
                return contactPercentage;
            }

            public String getDeptId() {
                return deptId;
            }

            public String getDeptName() {
                return deptName;
            }

            public String getNewAddCustomerCount() {
                return newAddCustomerCount;
            }

            public int getOwnDept() {
                return ownDept;
            }

            public String getPersonName() {
                return personName;
            }

            public String getScolor() {
                return scolor;
            }

            public String getTrackingCustomerCount() {
                return trackingCustomerCount;
            }

            /**
             * The accessor keeps the field's lowercase l straight after get. A tool that derives
             * property names by dropping get and lowercasing the next letter therefore gets
             * lOwnerPesonId, which matches the field.
             */
            public String getlOwnerPesonId() {
                return lOwnerPesonId;
            }

            public void setContactCustomerCount(String contactCustomerCount) {
                this.contactCustomerCount = contactCustomerCount;
            }

            public void setContactPercentage(String contactPercentage) {
                this.contactPercentage = contactPercentage;
            }

            public void setDeptId(String deptId) {
                this.deptId = deptId;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public void setNewAddCustomerCount(String newAddCustomerCount) {
                this.newAddCustomerCount = newAddCustomerCount;
            }

            public void setOwnDept(int ownDept) {
                this.ownDept = ownDept;
            }

            public void setPersonName(String personName) {
                this.personName = personName;
            }

            public void setScolor(String scolor) {
                this.scolor = scolor;
            }

            public void setTrackingCustomerCount(String trackingCustomerCount) {
                this.trackingCustomerCount = trackingCustomerCount;
            }

            public void setlOwnerPesonId(String lOwnerPesonId) {
                this.lOwnerPesonId = lOwnerPesonId;
            }
        }

        /**
         * Same row shape as CustomerContactAllDepDepDtoBean plus a deptPersons string. The one
         * type difference is that lOwnerPesonId is a long here.
         */
        public static class CustomerDeptsDtoBean {

            private String contactCustomerCount;
            private String contactPercentage;
            private String deptId;
            private String deptName;
            private String deptPersons;
            private String newAddCustomerCount;
            private int ownDept;
            private String personName;
            private String scolor;
            private String trackingCustomerCount;
            /**
             * As a primitive long it reads 0 when never set, so a missing owner and an owner id of
             * 0 look the same.
             */
            private long lOwnerPesonId;

            public CustomerDeptsDtoBean() {
                // Never executed; only references Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public String getContactCustomerCount() {
                return contactCustomerCount;
            }

            public String getContactPercentage() {
                return contactPercentage;
            }

            public String getDeptId() {
                return deptId;
            }

            public String getDeptName() {
                return deptName;
            }

            public String getDeptPersons() {
                return deptPersons;
            }

            public String getNewAddCustomerCount() {
                return newAddCustomerCount;
            }

            public int getOwnDept() {
                return ownDept;
            }

            public String getPersonName() {
                return personName;
            }

            public String getScolor() {
                return scolor;
            }

            public String getTrackingCustomerCount() {
                return trackingCustomerCount;
            }

            public long getlOwnerPesonId() {
                return lOwnerPesonId;
            }

            public void setContactCustomerCount(String contactCustomerCount) {
                this.contactCustomerCount = contactCustomerCount;
            }

            public void setContactPercentage(String contactPercentage) {
                this.contactPercentage = contactPercentage;
            }

            public void setDeptId(String deptId) {
                this.deptId = deptId;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public void setDeptPersons(String deptPersons) {
                this.deptPersons = deptPersons;
            }

            public void setNewAddCustomerCount(String newAddCustomerCount) {
                this.newAddCustomerCount = newAddCustomerCount;
            }

            public void setOwnDept(int ownDept) {
                this.ownDept = ownDept;
            }

            public void setPersonName(String personName) {
                this.personName = personName;
            }

            public void setScolor(String scolor) {
                this.scolor = scolor;
            }

            public void setTrackingCustomerCount(String trackingCustomerCount) {
                this.trackingCustomerCount = trackingCustomerCount;
            }

            public void setlOwnerPesonId(long lOwnerPesonId) {
                this.lOwnerPesonId = lOwnerPesonId;
            }
        }

        /**
         * Carries the same string counts, percentage, department and owner fields as
         * CustomerContactAllDepDepDtoBean but has no ownDept. Because every field here is a
         * String, every field starts null.
         */
        public static class CustomerExpandAllDepDtoBean {

            private String contactCustomerCount;
            private String contactPercentage;
            private String deptId;
            private String deptName;
            private String lOwnerPesonId;
            private String newAddCustomerCount;
            private String personName;
            private String scolor;
            private String trackingCustomerCount;

            public CustomerExpandAllDepDtoBean() {
                // Never executed; only references Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public String getContactCustomerCount() {
                return contactCustomerCount;
            }

            public String getContactPercentage() {
                return contactPercentage;
            }

            public String getDeptId() {
                return deptId;
            }

            public String getDeptName() {
                return deptName;
            }

            public String getNewAddCustomerCount() {
                return newAddCustomerCount;
            }

            public String getPersonName() {
                return personName;
            }

            public String getScolor() {
                return scolor;
            }

            public String getTrackingCustomerCount() {
                return trackingCustomerCount;
            }

            public String getlOwnerPesonId() {
                return lOwnerPesonId;
            }

            public void setContactCustomerCount(String contactCustomerCount) {
                this.contactCustomerCount = contactCustomerCount;
            }

            public void setContactPercentage(String contactPercentage) {
                this.contactPercentage = contactPercentage;
            }

            public void setDeptId(String deptId) {
                this.deptId = deptId;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public void setNewAddCustomerCount(String newAddCustomerCount) {
                this.newAddCustomerCount = newAddCustomerCount;
            }

            public void setPersonName(String personName) {
                this.personName = personName;
            }

            public void setScolor(String scolor) {
                this.scolor = scolor;
            }

            public void setTrackingCustomerCount(String trackingCustomerCount) {
                this.trackingCustomerCount = trackingCustomerCount;
            }

            public void setlOwnerPesonId(String lOwnerPesonId) {
                this.lOwnerPesonId = lOwnerPesonId;
            }
        }

        /**
         * Row keyed by personId and a time string rather than by department, with the three counts
         * as strings. It has no scolor or percentage field, and all six fields start null.
         */
        public static class CustomerExpandDtosBean {

            private String contactCustomerCount;
            private String newAddCustomerCount;
            private String personId;
            private String spersonName;
            /**
             * Kept as an opaque String. Nothing here parses it or orders rows by it, so rows keep
             * whatever order the list was given in.
             */
            private String time;
            private String trackingCustomerCount;

            public CustomerExpandDtosBean() {
                // Never executed; only references Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public String getContactCustomerCount() {
                return contactCustomerCount;
            }

            public String getNewAddCustomerCount() {
                return newAddCustomerCount;
            }

            public String getPersonId() {
                return personId;
            }

            public String getSpersonName() {
                return spersonName;
            }

            public String getTime() {
                return time;
            }

            public String getTrackingCustomerCount() {
                return trackingCustomerCount;
            }

            public void setContactCustomerCount(String contactCustomerCount) {
                this.contactCustomerCount = contactCustomerCount;
            }

            public void setNewAddCustomerCount(String newAddCustomerCount) {
                this.newAddCustomerCount = newAddCustomerCount;
            }

            public void setPersonId(String personId) {
                this.personId = personId;
            }

            public void setSpersonName(String spersonName) {
                this.spersonName = spersonName;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setTrackingCustomerCount(String trackingCustomerCount) {
                this.trackingCustomerCount = trackingCustomerCount;
            }
        }

        /**
         * All four fields are strings, while ReportTag holds the same-named customerCount as an
         * int and stagId as a long. Copying between the two needs Integer.parseInt and
         * Long.parseLong, which throw on null or non-numeric text.
         */
        public static class CustomerStagDtoBean {

            private String customerCount;
            private String scolor;
            private String stag;
            private String stagId;

            public CustomerStagDtoBean() {
                // Never executed; only references Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public String getCustomerCount() {
                return customerCount;
            }

            public String getScolor() {
                return scolor;
            }

            public String getStag() {
                return stag;
            }

            public String getStagId() {
                return stagId;
            }

            public void setCustomerCount(String customerCount) {
                this.customerCount = customerCount;
            }

            public void setScolor(String scolor) {
                this.scolor = scolor;
            }

            public void setStag(String stag) {
                this.stag = stag;
            }

            public void setStagId(String stagId) {
                this.stagId = stagId;
            }
        }

        /**
         * Keeps percentage and customerCount as strings, whereas ReportStage holds them as double
         * and int next to the same stateName and scolor. The stateId field here has no counterpart
         * in ReportStage.
         */
        public static class CustomerStateDtoBean {

            private String customerCount;
            private String percentage;
            private String scolor;
            private String stateId;
            private String stateName;

            public CustomerStateDtoBean() {
                // Never executed; only references Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public String getCustomerCount() {
                return customerCount;
            }

            public String getPercentage() {
                return percentage;
            }

            public String getScolor() {
                return scolor;
            }

            public String getStateId() {
                return stateId;
            }

            public String getStateName() {
                return stateName;
            }

            public void setCustomerCount(String customerCount) {
                this.customerCount = customerCount;
            }

            public void setPercentage(String percentage) {
                this.percentage = percentage;
            }

            public void setScolor(String scolor) {
                this.scolor = scolor;
            }

            public void setStateId(String stateId) {
                this.stateId = stateId;
            }

            public void setStateName(String stateName) {
                this.stateName = stateName;
            }
        }

        /**
         * The only row type in DataBean with numeric fields: counts are int, and deptId and
         * lOwnerPesonId are long. Unset values read 0 instead of null, and only deptName and
         * personName can be null.
         */
        public static class CustomerMemberDto {

            private int contactCustomerCount;
            private long deptId;
            private String deptName;
            private long lOwnerPesonId;
            /**
             * A plain int with no range check. Any value passed to setLstate is returned unchanged
             * by getLstate.
             */
            private int lstate;
            private int newAddCustomerCount;
            private String personName;
            private int trackingCustomerCount;

            public CustomerMemberDto() {
                // Never executed; only references Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public int getContactCustomerCount() {
                return contactCustomerCount;
            }

            public long getDeptId() {
                return deptId;
            }

            public String getDeptName() {
                return deptName;
            }

            public int getLstate() {
                return lstate;
            }

            public int getNewAddCustomerCount() {
                return newAddCustomerCount;
            }

            public String getPersonName() {
                return personName;
            }

            public int getTrackingCustomerCount() {
                return trackingCustomerCount;
            }

            public long getlOwnerPesonId() {
                return lOwnerPesonId;
            }

            /**
             * Takes any int, including negatives. None of the count setters in this type keeps
             * values at or above zero.
             */
            public void setContactCustomerCount(int contactCustomerCount) {
                this.contactCustomerCount = contactCustomerCount;
            }

            public void setDeptId(long deptId) {
                this.deptId = deptId;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public void setLstate(int lstate) {
                this.lstate = lstate;
            }

            public void setNewAddCustomerCount(int newAddCustomerCount) {
                this.newAddCustomerCount = newAddCustomerCount;
            }

            public void setPersonName(String personName) {
                this.personName = personName;
            }

            public void setTrackingCustomerCount(int trackingCustomerCount) {
                this.trackingCustomerCount = trackingCustomerCount;
            }

            public void setlOwnerPesonId(long lOwnerPesonId) {
                this.lOwnerPesonId = lOwnerPesonId;
            }
        }
    }
}
