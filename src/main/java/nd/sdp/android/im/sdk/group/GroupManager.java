package nd.sdp.android.im.sdk.group;


import rx.Observable;

/** Switches of the group service: whether groups have levels. */
public final class GroupManager {
    private static final GroupManager INSTANCE = new GroupManager();

    private GroupManager() {
    }

    public static GroupManager getInstance() {
        return INSTANCE;
    }

    /** Group levels are not offered. */
    public Observable<Boolean> isLevelFunctionEnable() {
        return Observable.just(Boolean.FALSE);
    }
}
