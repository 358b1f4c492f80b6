/*
 * Callback that receives the label of the range option picked in RangeTypeSelPop.
 */
package com.nd.cloudoffice.crm.pop;

public interface  OnRangeTypeSelListener{
    void rangeTypeSeled(String rangeType);
}
