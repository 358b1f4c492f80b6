/*
 * Entry point for queries. Each method starts a fresh builder, so no state is shared between
 * calls. Status, tag and type each start a BatchQueryBuilder with that first condition set, ready
 * for chaining. A task id yields a SingleQueryBuilder.
 */
package nd.sdp.android.im.transmit_sdk.query.impl;

import com.nd.sdp.android.unclemock.annotations.Return;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitType;
import nd.sdp.android.im.transmit_sdk.query.interfaces.IBatchQueryBuilder;
import nd.sdp.android.im.transmit_sdk.query.interfaces.ISingleQueryBuilder;
import nd.sdp.android.im.transmit_sdk.query.interfaces.ITransmitQueryBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;

/**
 * {@link ITransmitQueryBuilder}的实现类
 */
public class TransmitQueryBuilder  implements ITransmitQueryBuilder {
    public TransmitQueryBuilder() {
        // 永不执行，仅保留对Hack的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @Return("new BatchQueryBuilder().byStatus(status)")
    public IBatchQueryBuilder<ITransmitTaskInfo> byStatus(TransmitStatus status) {
        // A null status leaves the new builder with no condition, so a later query throws unless
        // another condition is added.
        return new BatchQueryBuilder().byStatus(status);
    }

    @Override
    @Return("new BatchQueryBuilder().byTag(tag)")
    public IBatchQueryBuilder<ITransmitTaskInfo> byTag(String tag) {
        return new BatchQueryBuilder().byTag(tag);
    }

    @Override
    @Return("new SingleQueryBuilder(taskId)")
    public ISingleQueryBuilder<ITransmitTaskInfo> byTaskId(String taskId) {
        // The id is stored as given, with no check for null or empty.
        return new SingleQueryBuilder(taskId);
    }

    @Override
    @Return("new BatchQueryBuilder().byType(type)")
    public IBatchQueryBuilder<ITransmitTaskInfo> byType(TransmitType type) {
        return new BatchQueryBuilder().byType(type);
    }
}
