/*
 * Extension under key "RECEIPT" that stores a message id and a read time, serialized as "msgId"
 * and "read_time". It is valid once the message id is positive and survives conversation removal.
 * Saves and deletes refresh the conversation list when the conversation exists.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Receipt;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ConversationExt_Receipt extends AbstractConversationExt implements IConversationExt_Receipt{
	@JsonProperty("msgId")
	@Transient
	@NonNull private long mMsgId;

	@JsonProperty("read_time")
	@Transient
	@NonNull private long mReadTime;

	public ConversationExt_Receipt(){
		this.mKey = "RECEIPT";
	}
	
	public boolean isValid() {
		return mMsgId > 0;
	}

	@Override
	public boolean equals(Object o) {
		if(null != o && o instanceof ConversationExt_Receipt && isSaveConversationIdTo(o)){
			// Equality compares the message id only, not the read time.
			return mMsgId == ((ConversationExt_Receipt) o).mMsgId;
		}
		return false; 
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean isNeedDeleteOnConversationRemoved() {
		return false;
	}
	
	@Override
	protected void doAfterUpdate() {
		IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(mConversationId);
		if(null != conversation){
			IMSDKInstanceHolder.INSTANCE.getConversationManager().triggerChangeList();
		}
	}
	

	@Override
	public String toString() {
		return "ConversationExt_Receipt:id=" + mConversationId + ",msgId=" + mMsgId + ",readTime=" + mReadTime;
	}

	public boolean setMsgId(@NonNull long msgId){
		// The id only grows: with mMsgId 5, a value of 7 is taken and returns true, while 5 or 3
		// returns false.
		if(msgId > mMsgId){
			mMsgId = msgId;
			return true;
		}
		return false;
	}

	@Override
	public long getMsgId() {
		return mMsgId;
	}

	public long getReadTime() {
		return mReadTime;
	}

	public void setReadTime(@NonNull long readTime) {
		// The read time is overwritten without any ordering check.
		this.mReadTime = readTime;
	}
}
