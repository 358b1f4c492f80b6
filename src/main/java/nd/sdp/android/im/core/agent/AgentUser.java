package nd.sdp.android.im.core.agent;

public class AgentUser {
}
