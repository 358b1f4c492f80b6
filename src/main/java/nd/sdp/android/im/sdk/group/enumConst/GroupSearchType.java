/*
 * Names the two ways a group search can go: by keyword or by gid.
 */
package nd.sdp.android.im.sdk.group.enumConst;

public enum GroupSearchType {
    GroupSearchByKeyword, GroupSearchByGid
}
