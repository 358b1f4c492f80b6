/*
 * Holds one list entry: a name and sort letters, the owner's name and id, a business id and a
 * selection flag. It is Serializable, so it can go through standard Java serialization. The
 * accessors store and return values as given, with no checks for null or range.
 */
package com.nd.cloudoffice.business.widget.sortlistview;

import java.io.Serializable;

public class BusinessEntity implements Serializable {

    private String name;
    private String sortLetters;
    private String ownerName;
    private long ownerId;
    private long buninessId;

    /**
     * Starts false and changes only through setSelected.
     */
    private boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getBuninessId() {
        return buninessId;
    }

    public void setBuninessId(long buninessId) {
        this.buninessId = buninessId;
    }
}
