/*
 * Extension under key "END_TIME" that holds an end time and the message id it came with,
 * serialized as "end_time" and "msg_id". It is valid only for a positive end time, and it survives
 * conversation removal.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_EndTime;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ConversationExt_EndTime extends AbstractConversationExt implements IConversationExt_EndTime{
	@JsonProperty("end_time")
	@Transient
	@NonNull private long mEndTime;

	@JsonProperty("msg_id")
	@Transient
	@NonNull private long mMsgId;

	public ConversationExt_EndTime(){
		this.mKey = "END_TIME";
	}
	
	@Override
	public long getEndTime() {
		return mEndTime;
	}

	public boolean isValid() {
		return mEndTime > 0;
	}

	public boolean resetEndTime(long time, long msgId){
		// Older message ids are refused: with mMsgId 10, msgId 9 returns false, while 10 or more
		// overwrites both fields.
		if(mMsgId > msgId){
			return false;
		}
		mEndTime = time;
		mMsgId = msgId;
		return true;
	}

	@Override
	public boolean isNeedDeleteOnConversationRemoved() {
		return false;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o == this){
			return true;
		}
		// Any two instances that pass the conversation check are equal, whatever their times.
		if(null != o && o instanceof ConversationExt_EndTime){
			return isSaveConversationIdTo(o);
		}
		return false;
	}
	
	@Override
	protected void doAfterUpdate() {
		// Saves and deletes only refresh the conversation list, and only when the conversation
		// exists.
		IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(mConversationId);
		if(null != conversation){
			IMSDKInstanceHolder.INSTANCE.getConversationManager().triggerChangeList();
		}
	}
	
	@Override
	public String toString() {
		return "ConversationExt_EndTime:id=" + mConversationId + ",time=" + mEndTime;
	}
}
