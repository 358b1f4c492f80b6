package com.nd.cloudoffice.crm.entity.response;

/**
 * The customer form's option lists (sources, states, industries, levels, kinds) through the old API.
 */
public class BaseDataResponse extends ResultData<CusFromStateIndLevelType> {

    public CusFromStateIndLevelType getCusFromStateIndLevelType() {
        return getData();
    }
}
