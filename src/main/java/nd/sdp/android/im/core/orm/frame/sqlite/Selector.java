/*
 * Collects the parts of a query that DbUtils.findAll turns into SQLite arguments. Each setter
 * changes this object and returns it for chaining, so one Selector carries its settings into every
 * query it is reused for.
 */
package nd.sdp.android.im.core.orm.frame.sqlite;

/** A query of one entity class: its conditions, order and limit. */
public class Selector {

    private final Class<?> mEntityType;
    private WhereBuilder mWhere;
    private String mOrderBy;
    /**
     * -1 means no limit, and the offset is used only when a limit is set.
     */
    private int mLimit = -1;
    private int mOffset = 0;

    private Selector(Class<?> entityType) {
        mEntityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return mEntityType;
    }

    public Selector where(String column, String op, Object value) {
        mWhere = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector where(WhereBuilder where) {
        mWhere = where;
        return this;
    }

    public Selector and(String column, String op, Object value) {
        // Appends with AND to any existing condition, whereas where replaces it.
        mWhere = mWhere == null ? WhereBuilder.b(column, op, value) : mWhere.and(column, op, value);
        return this;
    }

    public Selector orderBy(String column) {
        return orderBy(column, false);
    }

    public Selector orderBy(String column, boolean desc) {
        // Only one order column is kept, so a later call replaces the earlier one.
        mOrderBy = "\"" + column + "\"" + (desc ? " DESC" : "");
        return this;
    }

    public Selector limit(int limit) {
        mLimit = limit;
        return this;
    }

    public Selector offset(int offset) {
        mOffset = offset;
        return this;
    }

    public WhereBuilder getWhere() {
        return mWhere;
    }

    public String getOrderBy() {
        return mOrderBy;
    }

    public String getLimit() {
        // Example: limit 20 with offset 40 gives "40,20", which SQLite reads as skip 40 and take
        // 20; limit 0 gives "0,0" and returns nothing.
        return mLimit < 0 ? null : mOffset + "," + mLimit;
    }
}
