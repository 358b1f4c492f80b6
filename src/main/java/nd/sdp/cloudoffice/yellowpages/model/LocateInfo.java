/*
 * Pairs a boolean outcome with an Address, both given to the constructor and replaceable through
 * the setters.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.nd.sdp.imapp.fix.Hack;

public class LocateInfo {

    private boolean result;
    private Address address;

    /**
     * Stores both arguments without any checks, so address may be null, for example alongside a
     * false result.
     */
    public LocateInfo(boolean result, Address address) {
        this.result = result;
        this.address = address;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
