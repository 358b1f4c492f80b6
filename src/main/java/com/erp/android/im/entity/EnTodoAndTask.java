package com.erp.android.im.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class EnTodoAndTask {

    public EnTodoAndTask() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private List<EnToDoListItem> ToDoListItems;

    @JSONField(name = "ToDoListItems")
    public List<EnToDoListItem> getToDoListItems() {
        return ToDoListItems;
    }

    @JSONField(name = "ToDoListItems")
    public void setToDoListItems(List<EnToDoListItem> value) {
        ToDoListItems = value;
    }

    /**
     * MaxToDoCode and MaxTaskCode are stored as sent. They are not computed from the items, whose
     * Code values are Strings while these are ints.
     */
    private int MaxToDoCode;

    @JSONField(name = "MaxToDoCode")
    public int getMaxToDoCode() {
        return MaxToDoCode;
    }

    @JSONField(name = "MaxToDoCode")
    public void setMaxToDoCode(int value) {
        MaxToDoCode = value;
    }

    private int MaxTaskCode;

    @JSONField(name = "MaxTaskCode")
    public int getMaxTaskCode() {
        return MaxTaskCode;
    }

    @JSONField(name = "MaxTaskCode")
    public void setMaxTaskCode(int value) {
        MaxTaskCode = value;
    }

}
