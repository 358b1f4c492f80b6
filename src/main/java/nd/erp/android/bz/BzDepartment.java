/*
 * Forwards department insert and existence checks to one shared DaDepartment and returns its
 * results unchanged.
 */
package nd.erp.android.bz;

import nd.erp.android.da.DaDepartment;
import nd.erp.android.entity.EnDepartment;

public class BzDepartment {
    private static DaDepartment dal = new DaDepartment();

    public static boolean insertDept(EnDepartment department) {
        return dal.insertDept(department);
    }

    public static boolean isDeptExist(String sDepCode) {
        return dal.isDeptExist(sDepCode);
    }
}
