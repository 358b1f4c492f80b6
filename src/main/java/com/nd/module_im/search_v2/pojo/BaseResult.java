/*
 * Gives every result its equality, hash and order from getKey and getMatchTypes, so subclasses
 * only supply those and the row setters.
 */
package com.nd.module_im.search_v2.pojo;

import com.nd.module_im.search_v2.utils.MatchTypes;

/** Results are equal by key and order by how well they matched (best first). */
public abstract class BaseResult implements SearchResult, Comparable<BaseResult> {

    protected MatchTypes mMatchTypes = MatchTypes.NO_MATCH;

    @Override
    public MatchTypes getMatchTypes() {
        // A null set by a subclass counts as NO_MATCH.
        return mMatchTypes == null ? MatchTypes.NO_MATCH : mMatchTypes;
    }

    @Override
    public int compareTo(BaseResult other) {
        // Higher weight sorts first: with weights 5 and 2, the 5 gets 2 - 5 = -3 and comes before.
        return other.getMatchTypes().getWeight() - getMatchTypes().getWeight();
    }

    @Override
    public boolean equals(Object o) {
        // Needs both the same key and the same class; a null key is never equal, even to itself.
        return o instanceof SearchResult && getKey() != null && getKey().equals(((SearchResult) o).getKey())
                && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getKey() == null ? 0 : getKey().hashCode();
    }
}
