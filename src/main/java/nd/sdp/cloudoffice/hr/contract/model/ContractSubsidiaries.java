/*
 * Read-only Gson model filled from the "id" and "name" JSON fields; it has no setters.
 */
package nd.sdp.cloudoffice.hr.contract.model;

import com.google.gson.annotations.SerializedName;

/**
 * @Description 合同所属主体（公司的子公司或分支机构）
 */
public class ContractSubsidiaries {
    @SerializedName("id")   private long   id;
    @SerializedName("name") private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
