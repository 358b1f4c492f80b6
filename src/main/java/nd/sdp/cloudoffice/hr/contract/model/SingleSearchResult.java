/*
 * Holds one category of search hits, with a total count and a list of txt/value items read from
 * "total" and "rows". The list is exposed as resultList even though its JSON key is "rows".
 * TotalSearchResult holds three of these, one for each category searched.
 */
package nd.sdp.cloudoffice.hr.contract.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * @Description SingleSearchResult 对象
 */
public class SingleSearchResult{

    @SerializedName("total")
    private int total;
    /**
     * Stays null when "rows" is missing. Callers should check for null before reading it.
     */
    @SerializedName("rows")
    private List<ResultItem> resultList;

    public SingleSearchResult() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<ResultItem> getResultList() {
        return resultList;
    }

    public int getTotal() {
        return total;
    }

    public void setResultList(List<ResultItem> resultList) {
        this.resultList = resultList;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One search hit. Both txt and value are strings, unlike ContractDict.Dict, whose value is an
     * int.
     */
    public static class ResultItem {
        @SerializedName("txt")
        private String txt;
        @SerializedName("value")
        private String value;

        public ResultItem() {
            // never runs; only keeps a reference to Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Two items are equal only when value and txt both match. A null matches only another
         * null.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            ResultItem that = (ResultItem) obj;

            if (value != null ? !value.equals(that.value) : that.value != null) return false;
            return txt != null ? txt.equals(that.txt) : that.txt == null;

        }

        /**
         * Combines the two hashes as 31 times the txt hash plus the value hash, which keeps it
         * consistent with equals. For example, txt null and value "a" give 31 * 0 + 97 = 97.
         */
        @Override
        public int hashCode() {
            int result = txt != null ? txt.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }

        public String getTxt() {
            return txt;
        }
        public String getValue() {
            return value;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        /**
         * Changing txt or value changes hashCode, so an item must not be changed while it sits in
         * a hash-based collection.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }
}
