/*
 * Reads the current user's person code, name, class code, department code and department name as
 * one "&"-separated string, joining CurrentUser with Person on the person code.
 */
package nd.erp.android.da;

import android.database.Cursor;

import nd.erp.android.app.NDLog;
import nd.erp.android.common.BizDatabaseHelper;

public class DaCurrentUser {
	
	public String getUserInfo()
	{
		String result = "";
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		String sql = "select a.sPersonCode, a.sPersonName, b.sClassCode, a.sDepCode, a.sDepName from CurrentUser a, Person b where a.sPersonCode=b.sPersonCode";
		Cursor c = null;
		try
		{
			c = db.query(sql);
			// Only the first matching row is used, giving "code&name&class&depCode&depName". No
			// row, or any exception, leaves the empty string.
			if (c != null && c.getCount() > 0)
			{
				c.moveToFirst();
				result = c.getString(0) + "&" + c.getString(1) + "&" + c.getString(2) + "&" + c.getString(3) + "&" + c.getString(4);
			}
		}
		catch (Exception e)
		{
			NDLog.e("ERPMobile_DaCurrentUser", "[getUserInfo]:" + e.getStackTrace().toString());
			e.printStackTrace();
		}
		finally
		{
			if (c != null) c.close();
		}
		
		return result;
	}
}
