package com.nd.sdp.android.abi;

/**
 * Constants of the contact export component.
 */
public final class Constants {

    private Constants() {
    }

    /**
     * How a contact compares between the given list and the phone book; the code is also the
     * section id of the compare list, the description its header.
     */
    public enum STATUS_CODE {
        MODIFY(1, "信息不同的联系人"),
        L_MORE(2, "仅通讯录中有的联系人"),
        L_LESS(3, "通讯录中没有的联系人"),
        SAME(4, "相同的联系人");

        private final int code;
        private final String desc;

        STATUS_CODE(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }
}
