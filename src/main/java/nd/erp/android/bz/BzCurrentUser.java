/*
 * Joins the current user's code, name, a fixed "01" and the ERP department code and name with "&",
 * in that order.
 */
package nd.erp.android.bz;

import nd.erp.sdk.ErpUserConfig;

@Deprecated
public class BzCurrentUser {
	public static String getUserInfo() {
		ErpUserConfig user = ErpUserConfig.getInstance();
		String info = String.format(
				"%s&%s&%s&%s&%s",
				user.getUserCode(),
				user.getUserName(),
				"01",
				user.getErpDepartmentCode(),
				user.getErpDepartmentName());
		return info;
	}
}
