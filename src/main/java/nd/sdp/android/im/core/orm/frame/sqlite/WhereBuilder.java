/*
 * Builds a WHERE clause string and its parameter list together, one condition per call, joined
 * with AND or OR in call order and with no grouping. DbUtils passes both to SQLite's query and
 * delete.
 */
package nd.sdp.android.im.core.orm.frame.sqlite;

import java.util.ArrayList;
import java.util.List;

/** A WHERE clause with its values as parameters. */
public class WhereBuilder {

    private final StringBuilder mClause = new StringBuilder();
    private final List<String> mArgs = new ArrayList<String>();

    private WhereBuilder() {
    }

    /** A clause of one condition: column, operator ("=", "<", "like", ...), value. */
    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().append(null, column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append("OR", column, op, value);
    }

    private WhereBuilder append(String join, String column, String op, Object value) {
        if (join != null && mClause.length() > 0) {
            mClause.append(' ').append(join).append(' ');
        }
        mClause.append('"').append(column).append("\" ");
        // A null value adds no parameter: "=" gives IS NULL, and every other operator gives IS NOT
        // NULL.
        if (value == null) {
            mClause.append("=".equals(op) ? "IS NULL" : "IS NOT NULL");
        } else {
            mClause.append(op).append(" ?");
            // Values become strings, with booleans as "1"/"0" to match how DbUtils stores them.
            // For example, b("conversation_id", "=", "c1").and("time", "<", 100) gives
            // "conversation_id" = ? AND "time" < ? with args c1 and 100.
            mArgs.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    public String getClause() {
        return mClause.toString();
    }

    public String[] getArgs() {
        return mArgs.toArray(new String[mArgs.size()]);
    }
}
