/*
 * Holds one header menu entry: an image resource id, a display name and an int type meant to match
 * one of the TYPE_ constants below. Only the type can be changed after construction.
 */
package com.nd.hy.android.elearning.data.model;

public class EleHeaderMenuItem
{

    private int imageResId;

    private String itemName;

    private int itemType;

    /**
     * 适合于类型名称
     */
    public static final int TYPE_COURSETYPE = 0;

    /**
     * 分享
     */
    public static final int TYPE_SHARE = 1;

    /**
     * 分享给好友
     */
    public static final int TYPE_SHARE_TOFRIEND = 2;

    /**
     * 分享到朋友圈
     */
    public static final int TYPE_SHARE_TOCIRCLE = 3;

    /**
     * 搜索
     */
    public static final int TYPE_SEARCH = 4;

    /**
     * 我的答疑
     */
    public static final int TYPE_ANSWER = 5;

    /**
     * 下载
     */
    public static final int TYPE_DOWNLOAD = 6;

    /**
     * 消息
     */
    public static final int TYPE_MESSAGE = 7;

    /**
     * Stores the arguments as given. The type is not checked against the TYPE_ constants, so any
     * int is accepted.
     */
    public EleHeaderMenuItem(int imgResId, String itemName, int type)
    {
        this.imageResId = imgResId;
        this.itemName = itemName;
        this.itemType = type;
    }

    public int getImgResId()
    {
        return imageResId;

    }

    public String getItemName()
    {
        return itemName;
    }

    public int getType()
    {
        return itemType;
    }

    public void setType(int type)
    {
        this.itemType = type;
    }
}
