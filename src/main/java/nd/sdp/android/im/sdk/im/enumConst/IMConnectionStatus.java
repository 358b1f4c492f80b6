/*
 * The states the IM connection can report: disconnected, connecting, connected or receiving.
 */
package nd.sdp.android.im.sdk.im.enumConst;

public enum IMConnectionStatus {
    DISCONNECT, CONNECTING, CONNECT, RECEIVING
}
