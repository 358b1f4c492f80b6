/*
 * A conversation extra that holds a draft text and its time.
 */
package nd.sdp.android.im.sdk.im.conversation;

public interface IConversationExt_Draft extends IConversationExt {
    String getDraft();

    long getDraftTime();

    boolean addDraft(String draft);
}
