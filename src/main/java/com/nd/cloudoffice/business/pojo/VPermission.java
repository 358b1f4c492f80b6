/*
 * Holds eight boolean permission flags for a business record and its contacts, customer page and
 * attachments, and each flag is tagged with an @InjectMap name. The first four flags use names
 * that differ from their field names, such as delbusinessflag for delBusinessPermission. The last
 * four flags use names that equal their field names. With no constructor declared, every flag
 * starts false, which denies the permission until it is set to true. Accessors only read or write
 * their field.
 */
package com.nd.cloudoffice.business.pojo;

import com.nd.cloudoffice.business.base.InjectMap;

import java.io.Serializable;

/**
 * 权限
 */
public class VPermission implements Serializable {

        /**
         * The name addlinkemanflag belongs to the field addContactPermission, so the key cannot be
         * found by searching for the field name.
         */
        @InjectMap(name = "addlinkemanflag")
        private boolean addContactPermission;//新增联系人权限
        @InjectMap(name = "delbusinessflag")
        private boolean delBusinessPermission;//删除商机权限,默认为无权限
        @InjectMap(name = "transferbusinessflag")
        private boolean traBusinessPermission;//转移商机权限
        @InjectMap(name = "editbusinessflag")
        private boolean editBusinessPermission;//编辑商机权限
        @InjectMap(name = "visitCustomerPageFlag")
        private boolean visitCustomerPageFlag;//查看客户权限

        @InjectMap(name = "delBusinessAttachFlag")
        private boolean delBusinessAttachFlag;//删除商机附件权限
        @InjectMap(name = "delBusinessLinkManFlag")
        private boolean delBusinessLinkManFlag;//删除商机联系人权限
        /**
         * This is a separate flag from addContactPermission, so the two can hold different values.
         */
        @InjectMap(name = "createLinkmanflag")
        private boolean createLinkmanflag;//新增商机联系人权限

        /**
         * Boolean getters use the is prefix, so addContactPermission is read through
         * isAddContactPermission.
         */
        public boolean isAddContactPermission() {
                return addContactPermission;
        }

        public void setAddContactPermission(boolean addContactPermission) {
                this.addContactPermission = addContactPermission;
        }

        public boolean isDelBusinessPermission() {
                return delBusinessPermission;
        }

        public void setDelBusinessPermission(boolean delBusinessPermission) {
                this.delBusinessPermission = delBusinessPermission;
        }

        public boolean isTraBusinessPermission() {
                return traBusinessPermission;
        }

        public void setTraBusinessPermission(boolean traBusinessPermission) {
                this.traBusinessPermission = traBusinessPermission;
        }

        public boolean isEditBusinessPermission() {
                return editBusinessPermission;
        }

        public void setEditBusinessPermission(boolean editBusinessPermission) {
                this.editBusinessPermission = editBusinessPermission;
        }

        public boolean isVisitCustomerPageFlag() {
                return visitCustomerPageFlag;
        }

        public void setVisitCustomerPageFlag(boolean visitCustomerPageFlag) {
                this.visitCustomerPageFlag = visitCustomerPageFlag;
        }

        public boolean isDelBusinessAttachFlag() {
                return delBusinessAttachFlag;
        }

        public void setDelBusinessAttachFlag(boolean delBusinessAttachFlag) {
                this.delBusinessAttachFlag = delBusinessAttachFlag;
        }

        public boolean isDelBusinessLinkManFlag() {
                return delBusinessLinkManFlag;
        }

        public void setDelBusinessLinkManFlag(boolean delBusinessLinkManFlag) {
                this.delBusinessLinkManFlag = delBusinessLinkManFlag;
        }

        /**
         * The getter keeps the field's lowercase f, giving isCreateLinkmanflag.
         */
        public boolean isCreateLinkmanflag() {
                return createLinkmanflag;
        }

        public void setCreateLinkmanflag(boolean createLinkmanflag) {
                this.createLinkmanflag = createLinkmanflag;
        }
}
