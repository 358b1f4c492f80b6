/*
 * Groups a list of FilterDict entries under a title. Equality and hashing depend on the title
 * alone.
 */
package nd.sdp.cloudoffice.hr.contract.model;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * @Description DictList 对象
 */

public class FilterDictList {
    private String title;
    private List<FilterDict> filterDicts;

    public FilterDictList(String title, List<FilterDict> filterDicts) {
        this.title = title;
        this.filterDicts = filterDicts;
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Two lists are equal when their titles are equal, even if their entries differ. Both null
     * titles also count as equal. A HashSet therefore keeps only one list per title.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        FilterDictList that = (FilterDictList) obj;

        return title != null ? title.equals(that.title) : that.title == null;

    }

    /**
     * Uses only the title, which keeps it consistent with equals. A null title hashes to 0.
     */
    @Override
    public int hashCode() {
        return title != null ? title.hashCode() : 0;
    }

    public List<FilterDict> getFilterDicts() {
        return filterDicts;
    }

    public String getTitle() {
        return title;
    }

    public void setFilterDicts(List<FilterDict> filterDicts) {
        this.filterDicts = filterDicts;
    }

    /**
     * Changing the title changes hashCode. Renaming a list while it sits in a HashSet or serves as
     * a HashMap key makes it impossible to find there.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
