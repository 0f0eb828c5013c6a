package com.lanrilia.lib_common.cron4j;

/**
 * The day-of-month field of a scheduling pattern. Besides the listed days it knows "L", the last
 * day of the month, which depends on the month and on leap years.
 */
public class DayOfMonthMatcher implements ValueMatcher {

    /**
     * Month lengths from January to December in a common year. February is raised to 29 below in
     * leap years.
     */
    private static final int[] LAST_DAYS = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /** Indexed by day, 1..31. */
    private final boolean[] days;

    private final boolean last;

    DayOfMonthMatcher(boolean[] days, boolean last) {
        this.days = days;
        this.last = last;
    }

    /** Matches the listed days only, as the month is unknown here. */
    public boolean matches(int value) {
        // The range check comes before indexing, so 0 or 32 returns false instead of throwing.
        return value >= 1 && value <= 31 && days[value];
    }

    /**
     * @param day         1..31
     * @param month       1..12
     * @param isLeapYear  whether February has 29 days
     */
    public boolean matches(int day, int month, boolean isLeapYear) {
        if (matches(day)) {
            return true;
        }
        if (!last) {
            return false;
        }
        // Example: "L" in February of a leap year gives lastDay 29, so day 29 matches and day 28
        // does not.
        int lastDay = LAST_DAYS[month - 1];
        if (month == 2 && isLeapYear) {
            lastDay = 29;
        }
        return day == lastDay;
    }
}
