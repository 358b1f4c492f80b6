package com.nd.smartcan.frame.view;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.Map;

/**
 * Stand-in for the host's page delegate: runs a page's read commands, off the main thread when
 * asked to.
 */
public class PageDelegate {

    private final Context mContext;

    public PageDelegate(Context context) {
        mContext = context;
    }

    public <L> void postCommand(final RetrieveDataCommand<L> command, final L listener, final Map<String, Object> params,
                                final boolean async) {
        if (!async) {
            command.retrieveData(listener, params, false);
            return;
        }
        AppFactory.instance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                command.retrieveData(listener, params, true);
            }
        });
    }
}
