/*
 * Fetches lists of frequently used persons and hands them to a caller's Handler as a Serializable
 * list under the bundle key "data". getOftenOuPerson reads a local copy through the data-layer
 * DaOftenPerson in nd.erp.android.da. Only when that read returns null does it ask the server on
 * NDApp.threadPool, store the reply locally, then post it. getOftenSource runs its server request
 * synchronously when given no Handler; otherwise it runs it on the pool and posts the result with
 * the caller's message code.
 */
package nd.erp.todo.task.da;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nd.erp.todo.common.CloudBizJSONRequest;
import com.nd.erp.todo.common.SysContext;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDApp;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.entity.EnOftenPerson;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;

public class DaOftenPerson {
    public DaOftenPerson() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Hands the list straight to the static loadPersonExtendInfo of the data-layer class; this
     * method adds no threading or work of its own.
     */
    public static void asyncLoadPerson(List<Map<String, String>> loadedData) {
        nd.erp.android.da.DaOftenPerson.loadPersonExtendInfo(loadedData);
    }

    /**
     * Always posts with what code 2009. The cast throws ClassCastException if the list's runtime
     * class does not implement Serializable.
     */
    private void notifyOftenPerson(List<EnOftenPerson> data, Handler mainHandler) {
        Message msg = mainHandler.obtainMessage(2009);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) data);
        msg.setData(bundle);
        mainHandler.sendMessage(msg);
    }

    /**
     * Any request or parsing exception is printed and turned into an empty ArrayList, so callers
     * get a list rather than an exception.
     */
    private static List<EnOftenPerson> oftenSource() {
        String strService = SysContext.getServerUrl("SysCommon", "getOftenSourcePersonCode");
        HttpParams params = new HttpParams();
        String userId = ErpUserConfig.getInstance().getUserCode();
        params.add("userID", userId);
        List<EnOftenPerson> data;

        try {
            data = CloudBizJSONRequest.sendForEntityList(strService, params,
                    EnOftenPerson.class);
        } catch (Exception e) {
            e.printStackTrace();
            data = new ArrayList<EnOftenPerson>();
        }

        return data;
    }

    public void getOftenOuPerson(final Handler mainHandler) {
        final nd.erp.android.da.DaOftenPerson dal = new nd.erp.android.da.DaOftenPerson();
        // This database read runs on the caller's thread. An empty but non-null list still counts
        // as a hit and is posted without asking the server.
        List<EnOftenPerson> data = dal.getOftenOuPersonFromDb();

        if (data != null) {
            notifyOftenPerson(data, mainHandler);
        } else {
            NDApp.threadPool.submit(new AsyncRunner(null) {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    try {
                        String strService = SysContext.getServerUrl("SysCommon",
                                "getOftenOuPersonCode");
                        HttpParams params = new HttpParams();
                        String userId = ErpUserConfig.getInstance().getUserCode();
                        params.add("userID", userId);
                        List<EnOftenPerson> data = CloudBizJSONRequest.sendForEntityList(
                                strService, params, EnOftenPerson.class);
                        // The reply is stored before posting so the next call finds it in the
                        // database. If anything here throws, the error is only printed and the
                        // Handler gets no message.
                        dal.updateOftenPerson(data);
                        notifyOftenPerson(data, mainHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public List<EnOftenPerson> getOftenSource(final Handler mainHandler, final int msgCode) {
        // Stays null when a Handler is given, because the result then arrives only through the
        // posted message.
        List<EnOftenPerson> data = null;

        if (mainHandler == null) {
            data = oftenSource();
        } else {
            NDApp.threadPool.submit(new AsyncRunner(null) {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    try {
                        List<EnOftenPerson> data = oftenSource();
                        Message msg = mainHandler.obtainMessage(msgCode);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", (Serializable) data);
                        msg.setData(bundle);
                        mainHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        return data;
    }
}
