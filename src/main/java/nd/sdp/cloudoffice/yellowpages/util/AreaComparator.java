/*
 * Orders areas by their ShouPin string in plain String order. A null value counts as empty, so
 * such areas sort first.
 */
package nd.sdp.cloudoffice.yellowpages.util;

import java.util.Comparator;

import nd.sdp.cloudoffice.yellowpages.model.Area;

public class AreaComparator implements Comparator<Area> {
    @Override
    public int compare(Area o1, Area o2) {
        String o1ShouPin = o1.getsShouPin()==null?"":o1.getsShouPin();
        String o2ShouPin = o2.getsShouPin()==null?"":o2.getsShouPin();
        return o1ShouPin.compareTo(o2ShouPin);
    }
}
