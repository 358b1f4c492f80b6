/*
 * Runs as a framework request command for one group id: execute fetches the group through MyGroups
 * and wraps it in a JsonHttpResultList inside a CommandInfo.
 */
package nd.sdp.android.im.contact.group;

import com.nd.smartcan.frame.command.RequestCommand;

import java.util.Collections;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/** Fetches one group from the service; its result holds the group. */
public class SdkGroupMinCommand extends RequestCommand<CommandInfo> {
    private final long gid;

    public SdkGroupMinCommand(long gid) {
        this.gid = gid;
    }

    @Override
    public CommandInfo execute() throws Exception {
        Group group = MyGroups.getInstance().getGroupFromNet(gid);
        // A null group gives an empty list rather than a null result, so the handler's onSuccess
        // sees no items.
        return new CommandInfo(new JsonHttpResultList<Group>(
                group == null ? Collections.<Group>emptyList() : Collections.singletonList(group)));
    }
}
