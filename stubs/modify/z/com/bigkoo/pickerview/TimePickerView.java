package modify.z.com.bigkoo.pickerview;

/**
 * Stand-in for the maker's copy of the Android-PickerView time picker (not served): only the kinds
 * of picker that callers name.
 */
public class TimePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }
}
