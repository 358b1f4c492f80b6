/*
 * Works out which departments the current user manages. It reads the user's department rules and
 * parses them into ids. It then asks for the child ids of those departments in the user's company
 * and stores the result on CurrentPeopleInfo. Any error is only printed, and the stored ids stay
 * as they were.
 */
package com.nd.cloud.org.runnable;

import android.text.TextUtils;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.org.CurrentPeopleInfo;
import com.nd.cloud.org.business.OrgLogic;
import com.nd.cloud.org.util.OrgUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算管理的部门
 */
public class CalcMgrDepartment implements Runnable {

    public CalcMgrDepartment() {
    }

    @Override
    public void run() {
        try {
            String deptRules = CloudPersonInfoBz.getDeptRules();
            // Null or empty rules leave the stored ids unchanged.
            if(TextUtils.isEmpty(deptRules)) {
                return;
            }
            List<String> ruleIds;
            // A comma anywhere makes comma the separator; otherwise a pipe is used. So "12,34"
            // gives ids 12 and 34, and "7|9" gives 7 and 9.
            if (deptRules.contains(",")) {
                ruleIds = OrgUtil.splitBy(CloudPersonInfoBz.getDeptRules(), ",");
            } else {
                ruleIds = OrgUtil.splitBy(CloudPersonInfoBz.getDeptRules(), "\\|");
            }

            if (ruleIds.size() == 0) {
                return;
            }

            List<Long> nList = new ArrayList<>();

            for (String s : ruleIds) {
                // A non-numeric item throws NumberFormatException, which the catch below swallows,
                // so nothing is stored.
                Long aLong = Long.parseLong(s);
                nList.add(aLong);
            }

            List<Long> list = OrgLogic.queryChildDepartmentIds(
                    CurrentPeopleInfo.getInstance(AppFactory.instance().getApplicationContext()).getCompanyId(), nList);

            CurrentPeopleInfo.getInstance(AppFactory.instance().getApplicationContext()).setManageDepartmentIds(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
