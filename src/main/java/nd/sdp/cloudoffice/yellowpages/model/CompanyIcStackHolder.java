/*
 * Wraps a single stockholder string so that it can be handled as an ICompanyInfoDate alongside the
 * registration and annual records.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.cloudoffice.yellowpages.view.ICompanyInfoDate;

public class CompanyIcStackHolder implements ICompanyInfoDate {

    /**
     * The constructor overwrites the "" initializer, so passing null stores null.
     */
    private String stackHolder = "";

    public CompanyIcStackHolder(String stackHolder) {
        this.stackHolder = stackHolder;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getStackHolder() {
        return stackHolder;
    }

    public void setStackHolder(String stackHolder) {
        this.stackHolder = stackHolder;
    }
}
