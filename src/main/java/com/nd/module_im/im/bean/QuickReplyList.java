package com.nd.module_im.im.bean;

import java.util.ArrayList;

/** The quick replies in their order. */
public class QuickReplyList extends ArrayList<QuickReply> {

    /** Numbers the replies by their place in the list. */
    public void resort() {
        for (int i = 0; i < size(); i++) {
            get(i).setOrder(i);
        }
    }
}
