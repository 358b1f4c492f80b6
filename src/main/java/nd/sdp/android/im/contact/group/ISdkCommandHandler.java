/*
 * Adapts the framework's two-outcome CommandCallback to four outcomes. Subclasses implement the
 * four abstract methods, and the final overrides send a null result to onFalse, a result to
 * onSuccess together with its response, and a failure to onError.
 */
package nd.sdp.android.im.contact.group;

import com.nd.smartcan.frame.command.CommandCallback;

/** The callback of a group command, in the SDK's four outcomes. */
public abstract class ISdkCommandHandler implements CommandCallback<CommandInfo> {

    public abstract void onSuccess(CommandInfo commandInfo, Object o);

    public abstract void onFalse(CommandInfo commandInfo, Object o);

    public abstract void onError(CommandInfo commandInfo, ResponseError error);

    public abstract void onCancel(CommandInfo commandInfo, Object o);

    @Override
    public final void onSuccess(CommandInfo result) {
        if (result == null) {
            onFalse(null, null);
        } else {
            onSuccess(result, result.getResponse());
        }
    }

    @Override
    public final void onFail(Exception e) {
        onError(null, new ResponseError(e));
    }
}
