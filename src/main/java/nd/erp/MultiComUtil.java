/*
 * Builds a new map holding two company headers, the signed-in user's organization name and its id
 * as text, both read from ErpUserConfig.
 */
package nd.erp;

import java.util.HashMap;
import java.util.Map;

import nd.erp.sdk.ErpUserConfig;

public class MultiComUtil {
    public static Map<String, String> getCompanyHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Nd-CompanyName", ErpUserConfig.getInstance().getUcOrganizationName());
        headers.put("Nd-CompanyOrgId", String.valueOf(ErpUserConfig.getInstance().getUcOrganizationId()));
        return headers;
    }
}
