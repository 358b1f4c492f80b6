/*
 * Extension under key "AT" that holds the list of at-me entries, each a message id with its
 * sender, serialized as the JSON field "data". An empty list makes the extension invalid, so
 * saving it deletes the stored row. It is among the extensions removed when the conversation is
 * removed.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ConversationExt_At extends AbstractConversationExt implements IConversationExt_At{
	/**
	 * The list is never reassigned, and getAtMsgList returns it directly, so callers that change
	 * it change this extension's state.
	 */
	@JsonProperty("data")
	@JsonDeserialize(contentAs=AtMeInfo.class)
	@Transient
	@NonNull private final ArrayList<AtMeInfo> mAtMsgList = new ArrayList<AtMeInfo>();

	public ConversationExt_At(){
		this.mKey = "AT";
	}

	public void addAtMessage(SDPMessageImpl message){
		// Messages without a sender are ignored.
		if(null == message || null == message.getSender()){
			return;
		}
		AtMeInfo atMeInfo = new AtMeInfo();
		atMeInfo.setMessageId(message.getMsgId());
		atMeInfo.setSenderUid(message.getSender());
		// Duplicates are filtered through AtMeInfo equality, so adding the same message twice
		// keeps one entry.
		if(!mAtMsgList.contains(atMeInfo)){
			mAtMsgList.add(atMeInfo);
		}
	}
	
	public boolean removeAtMsg(SDPMessageImpl message){
		if(null == message){
			return false;
		}
		// The first match is removed and the method returns at once, so each call removes at most
		// one entry.
		for(AtMeInfo mAtMsgInfo : mAtMsgList){
			if(mAtMsgInfo.getMessageId() == message.getMsgId()){
				mAtMsgList.remove(mAtMsgInfo);
				return true;
			}
		}
		return false;
	}
	
	@NonNull
	@Override
	public ArrayList<AtMeInfo> getAtMsgList() {
		return mAtMsgList;
	}
	
	public boolean isValid() {
		return !mAtMsgList.isEmpty();
	}
	
	@Override
	public boolean equals(Object o) {
		if(null != o && o instanceof ConversationExt_At && isSaveConversationIdTo(o)){
			if(null == mAtMsgList && null == ((ConversationExt_At)o).mAtMsgList){
				return true;
			}
			if(null != mAtMsgList && null != ((ConversationExt_At)o).mAtMsgList){
				int size = mAtMsgList.size();
				if(size != ((ConversationExt_At) o).mAtMsgList.size()){
					return false;
				}
				// Two empty lists are equal.
				if(0 == size){
					return true;
				}
				// Order is ignored: the copy keeps only the entries that are also in the other
				// list. For example, [a, b] against [b, a] keeps 2 of 2 and is equal.
				ArrayList<AtMeInfo> temp = new ArrayList<AtMeInfo>(mAtMsgList);
				temp.retainAll(((ConversationExt_At) o).mAtMsgList);
				return temp.size() == size; 
			}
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
		String data = "";
		for(AtMeInfo info : mAtMsgList){
			data += info.toString();
		}
		return "ConversationExt_At:id=" + mConversationId + ",data=" + data;
	}
}
