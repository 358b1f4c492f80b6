package nd.com.handwrite;

public class ChatActivityWriting {
}
