/*
 * Deletion handler for VR download resources. It replaces the delete step with a log line that
 * records the resource's local path, so nothing is removed in this code.
 */
package com.nd.hy.android.platform.course.core.download.vr;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDeleteResourceThread;
import com.nd.sdp.imapp.fix.Hack;

/**
 * VR 课件删除策略：保留本地文件，只记录日志
 */
public class DeleteVRResourceThread extends AbsDeleteResourceThread {

    public DeleteVRResourceThread(DownloadResource resource) {
        super(resource);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected void onDelete(DownloadResource resource) {

        Logger.getLogger().info("DeleteVRResourceThread", "Keep file: " + resource.getLocalPath());
    }
}
