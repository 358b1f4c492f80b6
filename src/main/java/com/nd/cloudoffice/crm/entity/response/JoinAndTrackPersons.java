/*
 * Groups, for one customer id, the joined persons and the tracking persons as two lists, and
 * serves as the Data payload inside FollowAndPartInCustomResponse. Both lists are concrete
 * ArrayLists, stay null until set and are returned as stored. Callers must therefore check for
 * null, and any edits they make reach this object.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class JoinAndTrackPersons {
    private String customId;
    private ArrayList<JoinPerson> join;
    private ArrayList<TrackPerson> track;

    public JoinAndTrackPersons() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "customId")
    public String getCustomId() {
        return customId;
    }

    @JSONField(name = "join")
    public ArrayList<JoinPerson> getJoin() {
        return join;
    }

    @JSONField(name = "track")
    public ArrayList<TrackPerson> getTrack() {
        return track;
    }

    @JSONField(name = "customId")
    public void setCustomId(String customId) {
        this.customId = customId;
    }

    @JSONField(name = "join")
    public void setJoin(ArrayList<JoinPerson> join) {
        this.join = join;
    }

    @JSONField(name = "track")
    public void setTrack(ArrayList<TrackPerson> track) {
        this.track = track;
    }
}
