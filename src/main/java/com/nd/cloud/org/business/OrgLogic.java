package com.nd.cloud.org.business;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.adapter.tree.TreeList;
import com.nd.cloud.org.dao.DepartmentDao;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.SyncDepartmentReq;
import com.nd.cloud.org.entity.SyncPeopleReq;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The organisation's rules on the client: syncing the local database from the server, and the
 * department tree built from the departments' parent links.
 */
public class OrgLogic {

    private static final int PAGE_SIZE = 500;

    /** Fetches every department of the company and keeps them in the local database. */
    public static void syncDepartment(long companyId) throws IOException {
        List<OrgDepartment> all = new ArrayList<OrgDepartment>();
        for (int page = 1; ; page++) {
            SyncDepartmentReq req = OrgBiz.MGetIncDepList(null, PAGE_SIZE, page);
            if (req.getCode() != 1) {
                throw new IOException(req.getErrorMessage());
            }
            List<OrgDepartment> data = req.getData() == null ? new ArrayList<OrgDepartment>() : req.getData();
            all.addAll(data);
            if (data.size() < PAGE_SIZE) {
                break;
            }
        }
        DepartmentDao.replaceAll(companyId, all);
    }

    /** Fetches every member of the company and keeps them in the local database. */
    public static void syncPeople(long companyId) throws IOException {
        List<OrgPeople> all = new ArrayList<OrgPeople>();
        for (int page = 1; ; page++) {
            SyncPeopleReq req = OrgBiz.MGetIncPeoList(null, PAGE_SIZE, page);
            if (req.getCode() != 1) {
                throw new IOException(req.getErrorMessage());
            }
            List<OrgPeople> data = req.getData() == null ? new ArrayList<OrgPeople>() : req.getData();
            all.addAll(data);
            if (data.size() < PAGE_SIZE) {
                break;
            }
        }
        PeopleDao.replaceAll(companyId, all);
    }

    /**
     * The company as root department with the departments hung under their parents (FDepCode 0:
     * under the root); null when there is no department.
     */
    public static OrgDepartment convertListToTree(List<OrgDepartment> departments) throws SQLException {
        if (departments == null || departments.isEmpty()) {
            return null;
        }
        OrgDepartment root = new OrgDepartment();
        root.setComId(departments.get(0).getComId());
        root.setDepName(CloudPersonInfoBz.getComName());
        root.setChildItems(new ArrayList<OrgDepartment>());
        // the company's principal (the member with LCharge 1) leads the root, as the company administration reads it
        for (OrgPeople p : PeopleDao.queryAll(root.getComId(), null, new String[]{"PersonId", "SPersonName", "LCharge"})) {
            if ("1".equals(p.getLCharge())) {
                root.setLDepLeader(p.getPersonId());
                root.setLDepLeaderName(p.getSPersonName());
            }
        }
        Map<Long, OrgDepartment> byId = new HashMap<Long, OrgDepartment>();
        for (OrgDepartment d : departments) {
            d.setChildItems(new ArrayList<OrgDepartment>());
            byId.put(d.getDepId(), d);
        }
        for (OrgDepartment d : departments) {
            OrgDepartment parent = byId.get(d.getFDepCode());
            (parent == null ? root : parent).getChildItems().add(d);
        }
        return root;
    }

    /** The tree shown for a root: its departments at the top, each folded over its sub-departments. */
    public static TreeList convertToTree(OrgDepartment root) {
        TreeList list = new TreeList();
        if (root != null && root.getChildItems() != null) {
            for (OrgDepartment d : root.getChildItems()) {
                link(d, root, 0);
                list.add(d);
            }
        }
        return list;
    }

    private static void link(OrgDepartment department, OrgDepartment parent, int level) {
        department.setParent(parent);
        department.level(level);
        if (department.getChildItems() != null) {
            for (OrgDepartment child : department.getChildItems()) {
                link(child, department, level + 1);
                department.addChild(child);
            }
        }
    }

    /** The given departments of the company and all departments below them. */
    public static List<Long> queryChildDepartmentIds(long companyId, List<Long> depIds) {
        List<Long> result = new ArrayList<Long>(depIds);
        List<OrgDepartment> departments;
        try {
            departments = DepartmentDao.queryDepartments(companyId);
        } catch (SQLException e) {
            return result;
        }
        for (int i = 0; i < result.size(); i++) {
            for (OrgDepartment d : departments) {
                if (d.getFDepCode() == result.get(i) && !result.contains(d.getDepId())) {
                    result.add(d.getDepId());
                }
            }
        }
        return result;
    }
}
