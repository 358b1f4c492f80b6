/*
 * Maps message content-type strings to decoders. The static block registers the built-in types
 * when the enum class initializes. registerMessageParser rejects null or already-registered types
 * with IMException code 21; otherwise it records the type and stores its decoder. getDecoder looks
 * a type up and returns null for a null or unknown type.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.exception.IMException;

public enum MessageDecoderFactory {
    instance;

    private ArrayList<String> mUsingTypes = new ArrayList<String>();
    ConcurrentHashMap<String,IMessageDecoder> mMessageParsers = new ConcurrentHashMap<String, IMessageDecoder>();

    static {
        // All registrations share one try, so a rejected type skips every registration listed
        // after it.
        try {
            instance.registerMessageParser("text/plain",new TextMessageDecoder());
            instance.registerMessageParser("text/xml",new TextMessageDecoder());
            instance.registerMessageParser("audio/xml",new AudioMessageDecoder());
            instance.registerMessageParser("image/xml",new ImageMessageDecoder());
            // image/xml and img/xml get separate ImageMessageDecoder instances, so both type names
            // decode the same way.
            instance.registerMessageParser("img/xml",new ImageMessageDecoder());
            instance.registerMessageParser("file/xml",new FileMessageDecoder());
            instance.registerMessageParser("ntf/json",new NotificationMessageDecoder());
            instance.registerMessageParser("ctl/json",new ControlMessageDecoder());
            instance.registerMessageParser("article/xml",new ArticleMessageDecoder());
            instance.registerMessageParser("event/json",new EventMessageDecoder());
            instance.registerMessageParser("box/xml",new BoxMessageDecoder());
            instance.registerMessageParser("folder/xml",new FolderMessageDecoder());
            instance.registerMessageParser("docsync/json",new DocSyncMessageDecoder());
            instance.registerMessageParser("stream/xml",new StreamMessageDecoder());
            instance.registerMessageParser("rich/xml",new RichMessageDecoder());
            instance.registerMessageParser("tel/json",new TelMessageDecoder());
            instance.registerMessageParser("link/xml",new LinkMessageDecoder());
            instance.registerMessageParser("video/xml",new VideoMessageDecoder());
        } catch (IMException e1) {
            e1.printStackTrace();
        }
    }

    public void registerMessageParser(String messageType, IMessageDecoder parser) throws IMException {
        if (!isValidType(messageType)){
            throw new IMException(21, "invalid content type:" + messageType);
        }

        // Duplicates are detected through mUsingTypes, not the map, so the type must be recorded
        // here for a second registration to be rejected.
        mUsingTypes.add(messageType);
        mMessageParsers.put(messageType, parser);
    }

    private boolean isValidType(String type) {

        boolean valid = false;


        // A type is valid only when it is non-null and not yet listed, so each type can be
        // registered once and its decoder cannot be replaced.
        if(type!=null) {
            if(mUsingTypes==null)
                valid = true;
            else if(!mUsingTypes.contains(type))
                valid = true;
        }
        return valid;
    }

    public IMessageDecoder getDecoder(String messageType) {

        // ConcurrentHashMap rejects null keys by throwing, so null is checked before containsKey.
        if (messageType != null && mMessageParsers.containsKey(messageType)) {
            return mMessageParsers.get(messageType);
        } else {
            return null;
        }
    }
}
