/*
 * Fetches customer base data off the main thread on the app's shared pool. It stores the source,
 * level, state, type and industry lists through CusDBManager, keyed by the current user's org and
 * user ids. Then it passes the response to a listener on the main thread. The listener runs only
 * when the fetch returns a non-null response; after a null response or an HTTPException it is not
 * called at all.
 */
package com.nd.cloudoffice.crm.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.crm.bz.CustomerGetBz;
import com.nd.cloudoffice.crm.da.CusDBManager;
import com.nd.cloudoffice.crm.entity.response.BaseDataResponse;
import com.nd.cloudoffice.crm.entity.response.CusFromStateIndLevelType;

import http.HTTPException;

/**
 * func:同步数据
 */
public class DBSynDataUtil {

    /**
     * Receives the BaseDataResponse as an Object, on the main thread.
     */
    public interface OnDataGetListener {
        public void onDataReturned(Object obj);
    }

    /**
     * 同步客户的基础数据
     * @param context context
     * @param onDataGetListener
     */
    public static void synCusBaseData(final Context context, final OnDataGetListener onDataGetListener) {

        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final BaseDataResponse baseDataResponse = CustomerGetBz.MGetcrm_customdata();
                    if (baseDataResponse != null) {
                        CusFromStateIndLevelType cusFromStateIndLevelType = baseDataResponse.getCusFromStateIndLevelType();
                        // When the nested lists are missing nothing is stored, yet the listener
                        // still gets the response.
                        if (cusFromStateIndLevelType != null) {
                            // Each insert gets the same org and user ids from CloudPersonInfoBz,
                            // so the stored rows share one account scope.
                            CusDBManager.insertCusSourceList(context, CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid(),
                                    cusFromStateIndLevelType.getFrom());
                            CusDBManager.insertCusLevelList(context, CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid(),
                                    cusFromStateIndLevelType.getLevel());
                            CusDBManager.insertCusStateList(context, CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid(),
                                    cusFromStateIndLevelType.getState());
                            CusDBManager.insertCusTypeList(context, CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid(),
                                    cusFromStateIndLevelType.getType());
                            CusDBManager.insertCusIndustryList(context, CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid(),
                                    cusFromStateIndLevelType.getInd());
                        }
                        // Posting to a handler on the main looper moves the callback off the pool
                        // thread, so it may touch views. It runs only after all five inserts have
                        // returned.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (onDataGetListener != null) {
                                    onDataGetListener.onDataReturned(baseDataResponse);
                                }
                            }
                        });
                    }
                } catch (HTTPException e) {
                    // Only HTTPException is caught here; the error is printed and no callback
                    // follows.
                    e.printStackTrace();
                }
            }
        });
    }

}
