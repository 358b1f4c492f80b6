package nd.sdp.android.im.sdk.group.enumConst;

/** What became of one person added to a group. */
public enum GroupJoinResult {
    GroupJoinAccepted, GroupJoinRejected, GroupJoinPendingApprove
}
