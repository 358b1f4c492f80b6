/*
 * Maps one quick reply to a row of the uu_quickreply table through the ORM's annotations. The uuid
 * is the key and is filled with a random UUID when the object is made, not by the database. order
 * is the reply's place in the list, and resId starts at -1.
 */
package com.nd.module_im.im.bean;

import java.util.UUID;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/** A quick reply: its text, its place in the list, and which default text it is (-1 for the user's own). */
@Table(name = "uu_quickreply")
public class QuickReply {
    @Id(column = "uuid")
    @NoAutoIncrement
    private String uuid = UUID.randomUUID().toString();
    @Column(column = "_text")
    private String text;
    @Column(column = "_index")
    private int order;
    @Column(column = "_resid")
    private int resId = -1;

    public String getUUID() {
        return uuid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
