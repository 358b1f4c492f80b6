/*
 * Has no fields or methods beyond its no-argument constructor.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 股东信息
 *
 */
public class CompanyShareHolder {
    public CompanyShareHolder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
