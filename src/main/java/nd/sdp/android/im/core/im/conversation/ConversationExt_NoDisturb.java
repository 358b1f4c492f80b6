/*
 * Extension under key "NO_DISTURB" that stores a flag as "no_disturb", a modify time and a uri.
 * Only a flag of 1 is valid, so turning it off and saving deletes the row. The extension survives
 * conversation removal.
 */
package nd.sdp.android.im.core.im.conversation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_NoDisturb;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ConversationExt_NoDisturb extends AbstractConversationExt implements IConversationExt_NoDisturb{
	@JsonProperty("no_disturb")
	@Transient
	private int mNoDisturb;

	@JsonProperty("modify_time")
	@Transient
	private long mModifyTime;

	@JsonProperty("uri")
	@Transient
	private String mUri;
	
	public ConversationExt_NoDisturb(){
		this.mKey = "NO_DISTURB";
	}
	
	public boolean isValid() {
		return mNoDisturb == 1;
	}

	@Override
	public boolean isNoDisturb() {
		return mNoDisturb == 1;
	}

	@Override
	public void setNoDisturb(boolean isNoDisturb) {
		mNoDisturb = isNoDisturb ? 1 : 0;
		// The time comes from the device clock here, while initData and setModifyTime take a
		// supplied value.
		mModifyTime = System.currentTimeMillis();
	}
	

	public void initData(String uri, int noDisturb, long time){
		mUri = uri;
		mNoDisturb = noDisturb;
		mModifyTime = time;
	}
	
	public void setModifyTime(long time){
		mModifyTime = time;
	}

	public void setUri(String uri){
		mUri = uri;
	}
	

	@Override
	public boolean equals(Object o) {
		if(null != o && o instanceof ConversationExt_NoDisturb && isSaveConversationIdTo(o)){
			// Only the flag is compared; the uri and the modify time are ignored.
			return mNoDisturb == ((ConversationExt_NoDisturb) o).mNoDisturb;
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
	public String toString() {
		return "ConversationExt_NoDisturb:id=" + mConversationId + ",value=" + mNoDisturb;
	}
}
