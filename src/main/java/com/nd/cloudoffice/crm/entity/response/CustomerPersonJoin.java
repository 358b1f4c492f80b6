/*
 * Carries a customer id with its list of joined persons and a team count, filled and written by
 * fastjson through the annotated accessors. Here customId is a String, unlike the long in
 * Customer. teamcnt is set on its own, so nothing ties it to the size of join.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class CustomerPersonJoin implements Serializable
{

    private String customId;

    /**
     * Null until set; getJoin returns the stored list itself, so changes made by a caller show up
     * in this object.
     */
    private List<JoinPerson> join;

    private int teamcnt;

    public CustomerPersonJoin()
    {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "customId")
    public String getCustomId()
    {
        return customId;
    }

    @JSONField(name = "join")
    public List<JoinPerson> getJoin()
    {
        return join;
    }

    @JSONField(name = "teamcnt")
    public int getTeamcnt()
    {
        return teamcnt;
    }

    @JSONField(name = "customId")
    public void setCustomId(String customId)
    {
        this.customId = customId;
    }

    @JSONField(name = "join")
    public void setJoin(List<JoinPerson> join)
    {
        this.join = join;
    }

    @JSONField(name = "teamcnt")
    public void setTeamcnt(int teamcnt)
    {
        this.teamcnt = teamcnt;
    }
}
