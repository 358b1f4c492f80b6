/*
 * Extension under key "DRAFT" that holds unsent input text and the time it was set, serialized as
 * "draft" and "time". It is valid only with non-empty text, so clearing the draft and saving
 * deletes its row. After a save or delete, doAfterUpdate refreshes the conversation list and the
 * UI and may adjust the conversation's last message time.
 */
package nd.sdp.android.im.core.im.conversation;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.imCore.codec.IMSGlobalVariable;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ConversationExt_Draft extends AbstractConversationExt implements IConversationExt_Draft{
	@JsonProperty("draft")
	@Transient
	private String mDraft;

	@JsonProperty("time")
	@Transient
	private long mDraftTime;

	public ConversationExt_Draft(){
		this.mKey = "DRAFT";
	}
	
	public boolean isValid() {
		return !TextUtils.isEmpty(mDraft);
	}

	@Override
	public String getDraft() {
		return mDraft;
	}

	@Override
	public long getDraftTime() {
		return mDraftTime;
	}

	@Override
	public boolean addDraft(String draft) {
		boolean isModified = false;
		// A change needs different text and not both sides empty. Null to "" is ignored, "hi" to
		// "hi" is ignored, and "hi" to "" clears the draft and counts as a change.
		if ((mDraft == null || !mDraft.equals(draft)) && (!TextUtils.isEmpty(mDraft) || !TextUtils.isEmpty(draft))) {
			mDraft = draft;
			// The stored time is the server time shifted left by 32 bits, not the raw server time.
			mDraftTime = IMSGlobalVariable.getInstance().computeServertime() << 32;
			isModified = true;
		}
		return isModified;
	}

	/**
	 * Sets both fields directly, with no change check and no new timestamp.
	 */
	public void initData(String draft, long time){
		mDraft = draft;
		mDraftTime = time;
	}
	
	@Override
	public boolean equals(Object o) {
		if(null != o && o instanceof ConversationExt_Draft && isSaveConversationIdTo(o)){
			// A null draft never equals anything.
			return null != mDraft && mDraft.equals(((ConversationExt_Draft) o).mDraft);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean isNeedDeleteOnConversationRemoved() {
		return true;
	}
	
	@Override
	protected void doAfterUpdate() {
		IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(mConversationId);
		if(null != conversation){
			IMSDKInstanceHolder.INSTANCE.getConversationManager().triggerChangeList();
			MessageDispatcher.instance.dispatchRefreshUIMessage();
			
			// A conversation with no last message time takes the draft time. One with no last
			// message id and no draft has its time reset to 0. Either case is saved.
			if(0 == conversation.getLastMsgTime()){
				((ConversationImpl)conversation).getBean().setLastMsgTime(mDraftTime);
				ConversationDbOperator.saveOrUpdateConversation((ConversationImpl)conversation);
			} else if(TextUtils.isEmpty(((ConversationImpl)conversation).getBean().getLastMsgId()) && TextUtils.isEmpty(mDraft)){
				((ConversationImpl)conversation).getBean().setLastMsgTime(0);
				ConversationDbOperator.saveOrUpdateConversation((ConversationImpl) conversation);
			}
		}
	}
	

	@Override
	public String toString() {
		return "ConversationExt_Draft:id=" + mConversationId + ",time=" + mDraftTime + ",draft=" + mDraft;
	}
}
