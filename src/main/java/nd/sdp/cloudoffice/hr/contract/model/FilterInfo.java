/*
 * Describes one filter request: a list type, an optional fragment tag, and a map of parameters. It
 * implements Serializable, so the whole object can be written out only if the map and every value
 * in it are serializable at runtime. The params map is null until setParams is called.
 */
package nd.sdp.cloudoffice.hr.contract.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Map;

public class FilterInfo<T> implements Serializable{
    private String listType;
    private String fragmentTag;
    private Map<String,Object> params;

    /**
     * Leaves fragmentTag and params null.
     */
    public FilterInfo(String listType) {
        this.listType = listType;
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Note the argument order: the fragment tag comes first and the list type second.
     */
    public FilterInfo(String fragmentTag, String listType) {
        this.fragmentTag = fragmentTag;
        this.listType = listType;
    }

    public String getFragmentTag() {
        return fragmentTag;
    }

    public String getListType() {
        return listType;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setFragmentTag(String fragmentTag) {
        this.fragmentTag = fragmentTag;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    /**
     * Stores the given map itself, without copying it. Any later change to the map shows through
     * getParams.
     */
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
