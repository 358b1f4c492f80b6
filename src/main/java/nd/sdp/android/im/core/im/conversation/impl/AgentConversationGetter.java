/*
 * Returns the P2P conversation for an agent. It is looked up by the uri given at construction or,
 * when that is null, by the entity id passed in. A missing conversation is created locally as P2P,
 * and a P2P conversation with no server id yet triggers a server request by the same uri.
 */
package nd.sdp.android.im.core.im.conversation.impl;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationRequester;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationGetter;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public class AgentConversationGetter implements IConversationGetter {

	private String conversationUri ;

	public AgentConversationGetter(String conversationUri) {
		this.conversationUri = conversationUri ;
	}


	@Override
	public IConversation getConversation(String entityId) {

		// fall back to the given id when no uri was set
		String uri = conversationUri ;
		if (uri == null){
			uri = entityId ;
		}

		IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversationByUri(uri) ;

		if (conversation == null){
			conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().createNewConversation(null, uri, EntityGroupType.P2P) ;
		}

		if (conversation instanceof IConversation_P2P){
			IConversation_P2P p2pConversation = (IConversation_P2P)conversation ;
			// The local conversation is returned at once; this method uses no result of the server
			// request.
			if (p2pConversation.getServerConversationId() == null){
				ConversationRequester.getConversationByEntityFromServer(uri);
			}
		}

		return conversation;
	}

}
