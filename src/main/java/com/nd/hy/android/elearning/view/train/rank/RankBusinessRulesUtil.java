package com.nd.hy.android.elearning.view.train.rank;

import android.content.Context;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.ViewUtil;

/** How the rankings show study figures. */
public final class RankBusinessRulesUtil {
    /** The value type of a ranking counted in minutes; other types count hours. */
    public static final String VALUE_TYPE_MINUTE = "minute";

    private RankBusinessRulesUtil() {
    }

    /** The study value with its unit: minutes for the minute type, hours otherwise. */
    public static String getLearningHourByType(Context context, String valueType, double value) {
        return context.getString(VALUE_TYPE_MINUTE.equals(valueType) ? R.string.ele_rank_value_minute
                : R.string.ele_rank_value_hour, ViewUtil.getFloatString(value));
    }

    /** The share of the learners ranked after a place, as "n%"; "0%" when there is no place. */
    public static String calculateRankOverPercent(int amount, int position) {
        if (amount <= 0 || position <= 0) {
            return "0%";
        }
        return (amount - position) * 100 / amount + "%";
    }
}
