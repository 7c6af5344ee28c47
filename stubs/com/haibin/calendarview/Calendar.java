/*
 * Stand-in of com.haibin.calendarview.Calendar (the CalendarView library, which is not served here):
 * only the members the app calls — a day given as year, month (1-12) and day of month, compared by
 * date; whether it is today and whether it lies in the month a MonthView shows.
 */
package com.haibin.calendarview;

import java.io.Serializable;

/**
 * Keeps only year, month and day; the library's Calendar also carries week, lunar and scheme
 * fields.
 */
public class Calendar implements Serializable, Comparable<Calendar> {
    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    private boolean currentMonth;

    static Calendar of(int year, int month, int day) {
        Calendar c = new Calendar();
        c.year = year;
        c.month = month;
        c.day = day;
        c.currentMonth = true;
        return c;
    }

    public boolean isCurrentDay() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return year == now.get(java.util.Calendar.YEAR) && month == now.get(java.util.Calendar.MONTH) + 1
                && day == now.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Whether the day belongs to the month its MonthView shows (the stand-in shows no other days). */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /** The lunar-calendar label; the stand-in has no lunar calendar. */
    public String getLunar() {
        return "";
    }

    @Override
    public int compareTo(Calendar other) {
        return Integer.compare(year * 10000 + month * 100 + day, other.year * 10000 + other.month * 100 + other.day);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && compareTo((Calendar) o) == 0;
    }

    @Override
    public int hashCode() {
        return year * 10000 + month * 100 + day;
    }
}
