/*
 * Holds two int counts and one String that fastjson reads from or writes to JSON, each getter and
 * setter pair bound by JSONField to a key spelled like its field.
 */
package com.erp.android.im.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnGiftAndTask {

    public EnGiftAndTask() {
        // Boolean.FALSE unboxes to false, so the print never runs. The block's only effect is that
        // the constructor's code names Hack.class, and every constructor in this package does the
        // same.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private int Gifts;

    @JSONField(name = "Gifts")
    public int getGifts() {
        return Gifts;
    }

    @JSONField(name = "Gifts")
    public void setGifts(int value) {
        Gifts = value;
    }


    private int LotteryDraw;

    @JSONField(name = "LotteryDraw")
    public int getLotteryDraw() {
        return LotteryDraw;
    }

    @JSONField(name = "LotteryDraw")
    public void setLotteryDraw(int value) {
        LotteryDraw = value;
    }


    private String ToDoListNum;

    @JSONField(name = "ToDoListNum")
    public String getToDoListNum() {
        return ToDoListNum;
    }

    @JSONField(name = "ToDoListNum")
    public void setToDoListNum(String value) {
        ToDoListNum = value;
    }

}
