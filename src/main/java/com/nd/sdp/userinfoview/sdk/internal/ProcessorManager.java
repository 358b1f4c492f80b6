/*
 * Runs registered processors over UserInfo objects grouped by component id, and tracks
 * registrations in two maps that are kept in step: each processor to its component ids, and each
 * component id to its records. register and unregister assert the main thread and update both
 * maps. processor() takes the idle records for the info's component, marks them busy and calls
 * each in registration order. It returns the last result marked as processed, and a failure clears
 * the busy flags and ends the call with UIVUnCatchableException.
 */
package com.nd.sdp.userinfoview.sdk.internal;

import android.support.annotation.NonNull;

import com.nd.ent.EntLog;
import com.nd.ent.EntMainThreadUtil;
import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.UIVUnCatchableException;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.process.IProcessor;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;
import com.nd.sdp.userinfoview.sdk.process.UserInfo;

import dagger.Provides;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.inject.Inject;
import javax.inject.Singleton;

public final class ProcessorManager implements IProcessorManager {
    private static final String TAG = "ProcessorManager";

    /**
     * Keyed by the processor's equals and hashCode. The list holds a component id twice if the
     * same pair is registered twice.
     */
    private final HashMap<IProcessor, ArrayList<String>> mProcessorMap = new HashMap<>();
    private final HashMap<String, ArrayList<ProcessorRecord>> mProcessorRecordMap = new HashMap<>();
    @Inject
    ILog mILog;

    private ProcessorManager() {
        // Injection must run here, because processor() logs through mILog.
        Dagger.instance.getSDKCmp().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null, not an empty list, when the component has no records or every record is busy.
     * For example, record A idle and record B busy give [A], and A stays busy until processor()
     * clears it.
     */
    private ArrayList<ProcessorRecord> getProcessorRecords(String componentId) {
        ArrayList<ProcessorRecord> records = mProcessorRecordMap.get(componentId);
        ArrayList<ProcessorRecord> result = null;
        if (records != null) {
            for (ProcessorRecord record : records) {
                if (!record.isSending) {
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    result.add(record);
                    record.isSending = true;
                }
            }
        }
        return result;
    }

    @Override
    @NonNull
    public UserInfo processor(@NonNull UserInfo userInfo) {
        // Every processor receives the original userInfo, not the previous processor's output, so
        // only the last processor's result is returned. With no records, userInfo comes back
        // unchanged.
        UserInfo result = userInfo;
        String componentId = userInfo.getComponentId();
        ArrayList<ProcessorRecord> processorRecords = getProcessorRecords(componentId);
        if (processorRecords != null && !processorRecords.isEmpty()) {
            for (ProcessorRecord processorRecord : processorRecords) {
                // The flag is cleared after the call, so a nested call skips this processor; if a
                // processor throws, every record of this call is cleared in the catch below.
                try {
                    UserInfo tempResult = processorRecord.iProcessor.processor(userInfo);
                    processorRecord.isSending = false;
                    // Only a DMUserInfo result is accepted; it is copied through the Builder with
                    // hasProcessed set. Any other result becomes the exception thrown below.
                    if (tempResult instanceof DMUserInfo) {
                        UserInfo.Builder builder = new UserInfo.Builder(tempResult);
                        builder.hasProcessed(true);
                        result = builder.build();
                    } else {
                        final IllegalStateException e = new IllegalStateException("result must be instance of DMUserInfo!!!");
                        throw e;
                    }
                } catch (Throwable e) {
                    for (ProcessorRecord record : processorRecords) {
                        record.isSending = false;
                    }
                    String logMsg = "processorManger/processor" +
                            " componentId=[" + componentId + "]" +
                            ", processor=[" + processorRecord.iProcessor.getClass().getName() + "]" +
                            ", msg=[" + EntLog.getMessage(e) + "]";
                    mILog.d(TAG, logMsg);
                    final UIVUnCatchableException uivUnCatchableException = new UIVUnCatchableException(logMsg);
                    throw uivUnCatchableException;
                }
            }
        }
        return result;
    }

    @Override
    public boolean register(IProcessor iProcessor, String componentId) {
        // A null processor or an empty component id returns false and stores nothing. Registering
        // the same pair twice adds a second record, so that processor then runs twice per call.
        EntMainThreadUtil.assertMainThread();
        boolean result = false;
        if (!EntStringUtil.isEmpty(componentId) && iProcessor != null) {
            ProcessorRecord processorRecord = new ProcessorRecord(componentId, iProcessor);
            ArrayList<String> componentIdList = mProcessorMap.get(iProcessor);
            if (componentIdList == null) {
                componentIdList = new ArrayList<>(1);
                mProcessorMap.put(iProcessor, componentIdList);
            }
            componentIdList.add(componentId);
            ArrayList<ProcessorRecord> recordList = mProcessorRecordMap.get(componentId);
            if (recordList == null) {
                recordList = new ArrayList<>(1);
                mProcessorRecordMap.put(componentId, recordList);
            }
            recordList.add(processorRecord);
            result = true;
        }
        return result;
    }

    @Override
    public boolean unregister(IProcessor iProcessor) {
        EntMainThreadUtil.assertMainThread();
        boolean result = false;
        if (iProcessor != null) {
            ArrayList<String> componentIdList = mProcessorMap.remove(iProcessor);
            if (componentIdList == null) {
                result = true;
            } else {
                for (String componentId : componentIdList) {
                    ArrayList<ProcessorRecord> recordList = mProcessorRecordMap.get(componentId);
                    if (recordList != null) {
                        Iterator<ProcessorRecord> iterator = recordList.iterator();
                        while (iterator.hasNext()) {
                            ProcessorRecord processorRecord = iterator.next();
                            // Records are matched by identity, while the map removal above used
                            // equals. Every record of this exact instance is dropped under each of
                            // its component ids, and empty lists are removed.
                            if (processorRecord != null && processorRecord.iProcessor == iProcessor) {
                                iterator.remove();
                            }
                        }
                        if (recordList.isEmpty()) {
                            mProcessorRecordMap.remove(componentId);
                        }
                    }
                }
                result = true;
            }
        }
        return result;
    }

    @dagger.Module
    public static class Module {
        public Module() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Singleton-scoped binding. The constructor is private, so this module is the only place a
         * manager is created.
         */
        @Provides
        @Singleton
        public IProcessorManager processor() {
            return new ProcessorManager();
        }
    }

    private static class ProcessorRecord {
        final String componentId;
        final IProcessor iProcessor;
        /**
         * 该Processor是否正在发送过程，防止快速多次发送
         */
        boolean isSending;

        ProcessorRecord(String componentId, IProcessor iProcessor) {
            this.componentId = componentId;
            this.iProcessor = iProcessor;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
