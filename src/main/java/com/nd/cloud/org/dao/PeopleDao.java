package com.nd.cloud.org.dao;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.nd.cloud.org.entity.OrgPeople;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The company's members in the local organisation database.
 */
public class PeopleDao {

    private static final String SELECT = "SELECT %s FROM " + OrgDatabase.PEOPLE + " WHERE ";

    private static final Map<String, Long> sUcIds = new ConcurrentHashMap<String, Long>();

    public static long getUcIdByPId(long comId, long pId) {
        Long cached = sUcIds.get(comId + "/" + pId);
        if (cached != null) {
            return cached;
        }
        return longFor("SELECT LUcPeocode FROM " + OrgDatabase.PEOPLE + " WHERE ComId = ? AND PersonId = ?", comId, pId);
    }

    public static long getPIdByUcId(long comId, long ucId) {
        return longFor("SELECT PersonId FROM " + OrgDatabase.PEOPLE + " WHERE ComId = ? AND LUcPeocode = ?", comId, ucId);
    }

    private static long longFor(String sql, long comId, long id) {
        try {
            return DatabaseUtils.longForQuery(OrgDatabase.get(), sql,
                    new String[]{String.valueOf(comId), String.valueOf(id)});
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static OrgPeople getPeopleById(long pId) throws SQLException {
        List<OrgPeople> list = OrgDatabase.query(OrgPeople.class,
                String.format(SELECT, "*") + "PersonId = ?", String.valueOf(pId));
        return list.isEmpty() ? null : list.get(0);
    }

    public static List<OrgPeople> getPeopleByIds(List<Long> ids) throws SQLException {
        List<OrgPeople> result = new ArrayList<OrgPeople>();
        for (Long id : ids) {
            OrgPeople people = getPeopleById(id);
            if (people != null) {
                result.add(people);
            }
        }
        return result;
    }

    /** The members of a company, of the given state when one is given, with the columns named. */
    public static List<OrgPeople> queryAll(long comId, String state, String[] columns) throws SQLException {
        return query(comId, null, state, "LOrder", null, columns);
    }

    /**
     * The members of a company: qType "1" those of department depId, "2" those in no department,
     * otherwise all; of the given state when one is given; ordered by the column named in order, at
     * most limit of them.
     */
    public static List<OrgPeople> queryByDepId(long comId, String depId, String qType, String state,
                                               String plus, String order, String limit, String[] sort) throws SQLException {
        return query(comId, "1".equals(qType) ? depId : "2".equals(qType) ? "0" : null, state, order, limit, null);
    }

    private static List<OrgPeople> query(long comId, String depId, String state,
                                         String order, String limit, String[] columns) {
        List<String> args = new ArrayList<String>();
        StringBuilder where = new StringBuilder("ComId = ?");
        args.add(String.valueOf(comId));
        if (depId != null) {
            where.append(" AND LDepCode = ?");
            args.add(depId);
        }
        if (!TextUtils.isEmpty(state)) {
            where.append(" AND LState = ?");
            args.add(state);
        }
        if (OrgDatabase.PEOPLE_COLUMNS.contains(order)) {
            where.append(" ORDER BY CAST(").append(order).append(" AS INTEGER)");
        }
        if (!TextUtils.isEmpty(limit) && TextUtils.isDigitsOnly(limit)) {
            where.append(" LIMIT ").append(limit);
        }
        return OrgDatabase.query(OrgPeople.class,
                String.format(SELECT, OrgDatabase.projection(OrgDatabase.PEOPLE_COLUMNS, columns)) + where,
                args.toArray(new String[0]));
    }

    /** Keeps the account ids of the company's members in memory. */
    public static void cacheUcIds(long comId) throws SQLException {
        for (OrgPeople p : queryAll(comId, null, new String[]{"PersonId", "LUcPeocode"})) {
            sUcIds.put(comId + "/" + p.getPersonId(), p.getLUcPeocode());
        }
    }

    /** Puts the company's members as the server sent them in place of those held. */
    public static void replaceAll(long comId, List<OrgPeople> people) {
        sUcIds.clear();
        OrgDatabase.replace(OrgDatabase.PEOPLE, OrgDatabase.PEOPLE_COLUMNS, comId, people);
    }
}
