package com.nd.cloud.org;

import com.nd.cloud.org.entity.CompanyIndustry;
import com.nd.cloud.org.entity.CompanyScale;
import com.nd.cloud.org.entity.PeopleJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The organisation server's dictionaries, fetched after login: industries, company scales and
 * posts.
 */
public class PublicDataStore {

    private static final PublicDataStore sInstance = new PublicDataStore();

    private List<CompanyIndustry> mCompanyIndustries = new ArrayList<CompanyIndustry>();
    private List<CompanyIndustry> mMajorCompanyIndustries = new ArrayList<CompanyIndustry>();
    private final Map<Integer, List<CompanyIndustry>> mMinorCompanyIndustries = new HashMap<Integer, List<CompanyIndustry>>();
    private List<CompanyScale> mCompanyScale = new ArrayList<CompanyScale>();
    private List<PeopleJob> mPeopleJobs = new ArrayList<PeopleJob>();

    public static PublicDataStore getInstance() {
        return sInstance;
    }

    public void setCompanyIndustries(List<CompanyIndustry> industries) {
        mCompanyIndustries = industries == null ? new ArrayList<CompanyIndustry>() : industries;
    }

    public void setMajorCompanyIndustries(List<CompanyIndustry> industries) {
        mMajorCompanyIndustries = industries == null ? new ArrayList<CompanyIndustry>() : industries;
    }

    public void putMinorCompanyIndustries(int majorId, List<CompanyIndustry> industries) {
        mMinorCompanyIndustries.put(majorId, industries == null ? new ArrayList<CompanyIndustry>() : industries);
    }

    public List<CompanyScale> getCompanyScale() {
        return mCompanyScale;
    }

    public void setCompanyScale(List<CompanyScale> scales) {
        mCompanyScale = scales == null ? new ArrayList<CompanyScale>() : scales;
    }

    public List<PeopleJob> getPeopleJobs() {
        return mPeopleJobs;
    }

    public void setPeopleJobs(List<PeopleJob> jobs) {
        mPeopleJobs = jobs == null ? new ArrayList<PeopleJob>() : jobs;
    }

    /** The name of the industry, major or minor; null when unknown. */
    public String getIndustryName(int industryId) {
        List<CompanyIndustry> all = new ArrayList<CompanyIndustry>(mCompanyIndustries);
        all.addAll(mMajorCompanyIndustries);
        for (List<CompanyIndustry> minor : mMinorCompanyIndustries.values()) {
            all.addAll(minor);
        }
        for (CompanyIndustry i : all) {
            if (i.getIndId() == industryId) {
                return i.getSName();
            }
        }
        return null;
    }

    /** The name of the scale; null when unknown. */
    public String getScaleName(int scaleId) {
        for (CompanyScale s : mCompanyScale) {
            if (s.getScaId() == scaleId) {
                return s.getSName();
            }
        }
        return null;
    }

    /** The id of the industry at the index, or the default when there is none there. */
    public int getIndustryId(int index, int defaultId) {
        return index < mCompanyIndustries.size() ? mCompanyIndustries.get(index).getIndId() : defaultId;
    }

    /** The id of the scale at the index, or the default when there is none there. */
    public int getScaleId(int index, int defaultId) {
        return index < mCompanyScale.size() ? mCompanyScale.get(index).getScaId() : defaultId;
    }
}
