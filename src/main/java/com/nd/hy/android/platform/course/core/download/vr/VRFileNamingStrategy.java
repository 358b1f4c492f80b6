/*
 * Uses the inherited file naming for VR downloads, except that isRenameOnConflict always returns
 * false.
 */
package com.nd.hy.android.platform.course.core.download.vr;

import com.nd.sdp.ele.android.download.core.service.thread.strategy.DefaultFileNamingStrategy;
import com.nd.sdp.imapp.fix.Hack;

public class VRFileNamingStrategy extends DefaultFileNamingStrategy {

    public VRFileNamingStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isRenameOnConflict() {
        return false;
    }
}
