package nd.erp.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：移动同步表
 */
public class EnMobileSync {
    private EnMobileSyncClient record;
    private List<EnMobileSyncClientSlave> operationList;
    /**
     * The list is created on first use. Before that, and before any setOperationList call,
     * getOperationList returns null.
     */
    public void AddOperation(EnMobileSyncClientSlave operation){
        if(operationList==null)operationList=new ArrayList<EnMobileSyncClientSlave>();
        operationList.add(operation);
    }

    /**
     * @return the operationList
     */
    public List<EnMobileSyncClientSlave> getOperationList() {
        return operationList;
    }
    /**
     * @return the record
     */
    public EnMobileSyncClient getRecord() {
        return record;
    }
    /**
     * @param operationList the operationList to set
     */
    public void setOperationList(List<EnMobileSyncClientSlave> operationList) {
        // The given list is stored as is, so later AddOperation calls append to the caller's list.
        this.operationList = operationList;
    }
    /**
     * @param record the record to set
     */
    public void setRecord(EnMobileSyncClient record) {
        this.record = record;
    }
}
