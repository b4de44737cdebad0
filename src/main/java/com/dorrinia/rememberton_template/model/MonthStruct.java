/*
 * Pairs a month name with a list of MyDate entries; both start empty and are reached through
 * getters and setters.
 */
package com.dorrinia.rememberton_template.model;

import java.util.ArrayList;

public class MonthStruct {
    private ArrayList<MyDate> dates;
    private String monthName;


    public MonthStruct() {
        dates = new ArrayList<>();
        monthName = "";
    }


    /**
     * The list itself is returned, so callers can add dates to it directly.
     */
    public ArrayList<MyDate> getDates() {
        return dates;
    }

    public void setDates(ArrayList<MyDate> dates) {
        this.dates = dates;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }
}
