/*
 * Sets the transfer parts every task shares: paths, session and token providers, a group tag, and
 * an md5 for the quick path. build() then returns the task of type R.
 */
package nd.sdp.android.im.transmit_sdk.task.interfaces.builder;

import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;

/** The parts common to every transfer; build() makes the task. */
public interface ICommonTaskBuilder<R> {
    ICommonTaskBuilder<R> fromPath(String path);

    ICommonTaskBuilder<R> toPath(String path);

    ICommonTaskBuilder<R> getSessionBy(IGetSession session);

    ICommonTaskBuilder<R> getTokenBy(IGetToken token);

    ICommonTaskBuilder<R> groupBy(String tag);

    ICommonTaskBuilder<R> quickTransmitBy(String md5);

    R build();
}
