/*
 * Sends the IM layer's requests to the core. Each request is built as a Bundle tagged with its
 * type under KEY_TYPE, plus the fields that request needs. operate asks OperationProcessorFactory
 * for the processor matching the bundle, then queues the processing on a single background thread.
 * Requests therefore run one at a time, in the order they were made, and callers return at once.
 * The enum's single INSTANCE is the only holder of that thread.
 */
package nd.sdp.android.im.core.im.imCore;

import android.os.Bundle;

import com.nd.sdp.im.transportlayer.crossprocess.operation.IOperationProcessor;
import com.nd.sdp.im.transportlayer.crossprocess.operation.OperationProcessorFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * The IM layer's requests to the core (the transport that CoreService hosts), each a Bundle handed
 * to the core's processor of its type on the core's own thread, as CoreService's binder does.
 */
public enum CoreOperator {
    INSTANCE;

    /**
     * One thread shared by every request keeps them in submission order. For example, a message's
     * ack cannot overtake a stop requested before it.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private void operate(final Bundle data) {
        final IOperationProcessor processor = OperationProcessorFactory.getInstance().getProcessor(data);
        // When no processor matches the bundle, the request is dropped without any signal to the
        // caller.
        if (processor == null) {
            return;
        }
        // The processor is looked up on the caller's thread, but the processing itself runs on the
        // executor.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                processor.process(data);
            }
        });
    }

    /**
     * Every request starts here, so the type the factory receives is set before any other field.
     */
    private static Bundle request(String type) {
        Bundle data = new Bundle();
        data.putString(OperationProcessorFactory.KEY_TYPE, type);
        return data;
    }

    private void operateOnMessage(String type, SDPMessageImpl message) {
        Bundle data = request(type);
        // The message travels as a Parcelable inside the bundle.
        data.putParcelable(OperationProcessorFactory.KEY_MESSAGE, message);
        operate(data);
    }

    /** Connects the user to the IM server with the sign-in's MAC token. */
    public void startIM(long uid, String accessToken, String macKey, long loginElapsed, long serverTime, String host, int port) {
        Bundle data = request(OperationProcessorFactory.TYPE_START_IM);
        data.putLong(OperationProcessorFactory.KEY_UID, uid);
        data.putString(OperationProcessorFactory.KEY_ACCESS_TOKEN, accessToken);
        data.putString(OperationProcessorFactory.KEY_MAC_KEY, macKey);
        data.putLong(OperationProcessorFactory.KEY_LOGIN_TIME, loginElapsed);
        data.putLong(OperationProcessorFactory.KEY_SERVER_TIME, serverTime);
        data.putString(OperationProcessorFactory.KEY_HOST, host);
        data.putInt(OperationProcessorFactory.KEY_PORT, port);
        operate(data);
    }

    public void stopIM() {
        operate(request(OperationProcessorFactory.TYPE_STOP_IM));
    }

    public void sendMessage(SDPMessageImpl message) {
        // Packing happens on the caller's thread before the send is queued.
        message.packMessage();
        operateOnMessage(OperationProcessorFactory.TYPE_SEND_MESSAGE, message);
    }

    public void ack(SDPMessageImpl message) {
        operateOnMessage(OperationProcessorFactory.TYPE_ACK, message);
    }

    public void markRead(SDPMessageImpl message) {
        operateOnMessage(OperationProcessorFactory.TYPE_MARK_READ, message);
    }

    public void burn(SDPMessageImpl message) {
        operateOnMessage(OperationProcessorFactory.TYPE_BURN, message);
    }

    public void getConversationMessages(String conversationId, long beforeMsgId, int size) {
        Bundle data = request(OperationProcessorFactory.TYPE_GET_CONV_MSG);
        data.putString(OperationProcessorFactory.KEY_CONV_ID, conversationId);
        // beforeMsgId and size page backwards through the conversation's history.
        data.putLong(OperationProcessorFactory.KEY_CONV_MSG_ID, beforeMsgId);
        data.putInt(OperationProcessorFactory.KEY_SIZE, size);
        operate(data);
    }
}
