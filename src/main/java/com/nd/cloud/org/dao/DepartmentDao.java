package com.nd.cloud.org.dao;

import com.nd.cloud.org.entity.OrgDepartment;

import java.sql.SQLException;
import java.util.List;

/**
 * The company's departments in the local organisation database.
 */
public class DepartmentDao {

    private static final String SELECT = "SELECT * FROM " + OrgDatabase.DEPARTMENT + " WHERE ComId = ? ";

    /** Every department of the company, parents before children in their order. */
    public static List<OrgDepartment> queryDepartments(long comId) throws SQLException {
        return OrgDatabase.query(OrgDepartment.class, SELECT + "ORDER BY CAST(LOrder AS INTEGER)",
                String.valueOf(comId));
    }

    /** The departments the person leads. */
    public static List<OrgDepartment> queryDepartmentsWithPId(long comId, long pId) throws SQLException {
        return OrgDatabase.query(OrgDepartment.class, SELECT + "AND LDepLeader = ?",
                String.valueOf(comId), String.valueOf(pId));
    }

    /** Puts the company's departments as the server sent them in place of those held. */
    public static void replaceAll(long comId, List<OrgDepartment> departments) {
        OrgDatabase.replace(OrgDatabase.DEPARTMENT, OrgDatabase.DEPARTMENT_COLUMNS, comId, departments);
    }
}
