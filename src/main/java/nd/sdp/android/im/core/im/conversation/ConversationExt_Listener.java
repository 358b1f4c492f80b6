/*
 * Extension under key "LISTENER" that stores a flag as the JSON int "listener". Only the value 1
 * counts as valid or listening, so a flag of 0 is deleted on save, and this class can only set it
 * to 1. It is removed with its conversation.
 */
package nd.sdp.android.im.core.im.conversation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Listener;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ConversationExt_Listener extends AbstractConversationExt implements IConversationExt_Listener{
	@JsonProperty("listener")
	@Transient
	private int mListener;

	public ConversationExt_Listener(){
		this.mKey = "LISTENER";
	}
	
	@Override
	public boolean isValid() {
		return mListener == 1;
	}
	
	@Override
	public boolean equals(Object o) {
		if(null != o && o instanceof ConversationExt_Listener && isSaveConversationIdTo(o)){
			// Equality compares the flag only.
			return mListener == ((ConversationExt_Listener) o).mListener;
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
	public String toString() {
		return this.getClass().getName() + ":id=" + mConversationId + ",value=" + mListener;
	}

	@Override
	public boolean isListener() {
		return mListener == 1;
	}

	public void setListener() {
		mListener = 1;
		
	}
}
