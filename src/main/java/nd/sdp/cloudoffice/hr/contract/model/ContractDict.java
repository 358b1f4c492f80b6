/*
 * Holds the option lists that the contract screens choose from, filled by Gson from a JSON object
 * whose keys are given in the @SerializedName annotations. Each list holds Dict entries, and each
 * entry pairs an int value with its display text. The getters and setters only store and return
 * list references. A list whose key is missing from the JSON stays null, so readers must check for
 * null before iterating.
 */
package nd.sdp.cloudoffice.hr.contract.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ContractDict {

    /**
     * The JSON key is "form" and not the field name. The other five lists follow the same rule,
     * for example "year" fills yearLimit.
     */
    @SerializedName("form")    private List<Dict>      contractForm;
    @SerializedName("remindKind")     private List<Dict>      contractRemindKind;
    @SerializedName("status")  private List<Dict>      contractStatus;
    @SerializedName("type")    private List<Dict>      contractType;
    @SerializedName("jobStatus")      private List<Dict>      jobStatus;
    /**
     * Like the other lists, it is returned as the stored reference. Changes made through a
     * getter's result therefore show up in this object.
     */
    @SerializedName("year")     private List<Dict>      yearLimit;

    public ContractDict() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<Dict> getContractForm() {
        return contractForm;
    }

    public List<Dict> getContractRemindKind() {
        return contractRemindKind;
    }

    public List<Dict> getContractStatus() {
        return contractStatus;
    }

    public List<Dict> getContractType() {
        return contractType;
    }

    public List<Dict> getJobStatus() {
        return jobStatus;
    }

    public List<Dict> getYearLimit() {
        return yearLimit;
    }

    public void setContractForm(List<Dict> contractForm) {
        this.contractForm = contractForm;
    }

    public void setContractRemindKind(List<Dict> contractRemindKind) {
        this.contractRemindKind = contractRemindKind;
    }

    public void setContractStatus(List<Dict> contractStatus) {
        this.contractStatus = contractStatus;
    }

    public void setContractType(List<Dict> contractType) {
        this.contractType = contractType;
    }

    public void setJobStatus(List<Dict> jobStatus) {
        this.jobStatus = jobStatus;
    }

    public void setYearLimit(List<Dict> yearLimit) {
        this.yearLimit = yearLimit;
    }

    /**
     * One selectable option: the numeric code and the text shown for it. Both are read from the
     * keys "value" and "txt".
     */
    public static class Dict {
        /**
         * An int, so a missing "value" key leaves it at 0. A code of 0 cannot be told apart from
         * an absent one.
         */
        @SerializedName("value")
        private int value;
        /**
         * The JSON key is "txt", while the getter and setter use the name text.
         */
        @SerializedName("txt")
        private String text;

        public Dict() {
            // never runs; only keeps a reference to Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getText() {
            return text;
        }

        public int getValue() {
            return value;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
