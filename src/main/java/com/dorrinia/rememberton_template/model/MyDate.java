package com.dorrinia.rememberton_template.model;

/**
 * One calendar day. The month is zero-based as in Calendar; todayDate marks the current day.
 */
public class MyDate {

    private int day;
    private int month;
    private int year;
    private boolean todayDate;

    public MyDate() {
    }

    public MyDate(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public boolean isTodayDate() {
        return todayDate;
    }

    public void setTodayDate(boolean todayDate) {
        this.todayDate = todayDate;
    }
}
