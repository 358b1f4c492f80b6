/*
 * Keeps the current user's identity in one object shared by the whole process. Most getters parse
 * the value held by CloudPersonInfoBz and fall back when that fails. Company and person ids fall
 * back to -1, while organisation and user ids fall back to the values given to their setters,
 * which start at -1. serialize writes the JSON form, with keys taken from the JSONField
 * annotations, into preferences under CURRENT_PEOPLE_INFO.
 */
package com.nd.cloud.org;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.JsonUtil;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

public class CurrentPeopleInfo {

    /**
     * CurrentPeopleInfo数据保存key
     */
    private static final String CURRENT_PEOPLE_INFO = "CurrentPeopleInfo";

    /**
     * Created on the first getInstance call and then shared.
     */
    private static CurrentPeopleInfo sInstance;


    /**
     * Fallback values used when CloudPersonInfoBz holds no parsable id; they are set through
     * setOrganizationId and setUcId.
     */
    private long mOrganizationId = -1;
    private long mUId = -1;
    private List<Long> mManageDepartmentIds = new ArrayList<Long>();


    private CurrentPeopleInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized CurrentPeopleInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CurrentPeopleInfo();

        }
        return sInstance;
    }


    /**
     * Saves the current state to preferences when the object is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        serialize();
    }

    @JSONField(name = "CompanyId")
    public long getCompanyId() {
        // Stays -1 when the company id is missing or not numeric.
        long result = -1;
        try {
            result = Long.parseLong(CloudPersonInfoBz.getComId());
        } catch (Exception e) {
            //No need to handler this exception.
        }
        return result;
    }

    /**
     * Returns the held list itself, so changes made by the caller are seen by every user of the
     * singleton.
     */
    public List<Long> getManageDepartmentIds() {
        return mManageDepartmentIds;
    }

    @JSONField(name = "OrganizationId")
    public long getOrganizationId() {
        // Prefers the live organisation id. For example, the text "null" fails to parse, and the
        // stored fallback is returned instead.
        long result = mOrganizationId;
        try {
            result = Long.parseLong(CloudPersonInfoBz.getUcOid());
        } catch (Exception e) {
            //No need to handler this exception.
        }
        return result;
    }

    @JSONField(name = "PersonId")
    public long getPersonId() {
        long result = -1;
        try {
            result = Long.parseLong(CloudPersonInfoBz.getPersonId());
        } catch (Exception e) {
            //No need to handler this exception.
        }
        return result;
    }

    @JSONField(name = "UId")
    public long getUcId() {
        long result = mUId;
        try {
            result = Long.parseLong(CloudPersonInfoBz.getUcUid());
        } catch (Exception e) {
            //No need to handler this exception.
        }
        return result;
    }

    @JSONField(name = "Admin")
    public boolean isAdmin() {
        return CloudPersonInfoBz.isIsAdmin();
    }

    public boolean isDepLeader() {
        // Any non-empty department rule text counts as leading a department.
        return !TextUtils.isEmpty(CloudPersonInfoBz.getDeptRules());
    }

    public void serialize() {
        try {
            // Any failure while serializing or storing is ignored.
            String jsonString = JsonUtil.serialize(this);
            Context context = AppFactory.instance().getApplicationContext();
            PreferencesUtil.setString(context, CURRENT_PEOPLE_INFO, jsonString);
        }
        catch (Exception e) {
            //No need to handler this exception.
        }
    }

    public void setManageDepartmentIds(List<Long> mManageDepartmentIds) {
        // Keeps the given list reference itself, not a copy.
        this.mManageDepartmentIds = mManageDepartmentIds;
    }

    @JSONField(name = "OrganizationId")
    public void setOrganizationId(long mOrganizationId) {
        this.mOrganizationId = mOrganizationId;
    }

    @JSONField(name = "UId")
    public void setUcId(long uid) {
        this.mUId = uid;
    }
}
