/*
 * Fetches one group level from the group service as a lazy Observable, through a single shared
 * instance.
 */
package nd.sdp.android.im.sdk.group.level;

import android.content.Context;

import com.nd.smartcan.core.restful.ClientResource;

import java.util.concurrent.Callable;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import rx.Observable;

/** The levels of groups, from the group service. */
public final class GroupLevelFunction {
    private static final GroupLevelFunction INSTANCE = new GroupLevelFunction();

    private GroupLevelFunction() {
    }

    public static GroupLevelFunction getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is sent until subscription, and the request is sent again for each subscription; a
     * failed request goes to the subscriber's onError.
     */
    public Observable<GroupLevelInfo> getGroupLevelByID(Context context, final int levelId) {
        return Observable.fromCallable(new Callable<GroupLevelInfo>() {
            @Override
            public GroupLevelInfo call() throws Exception {
                // Requests the group base URL plus /levels/ and the id, e.g. id 3 gives
                // …/levels/3, and reads the JSON reply as GroupLevelInfo.
                return new ClientResource(IMSDKGlobalVariable.getEnvConfig().GROUP_URL() + "/levels/" + levelId)
                        .get(GroupLevelInfo.class);
            }
        });
    }
}
