/*
 * Pairs a year number with a list of MonthStruct values; the list starts empty and the year is
 * 9999 until setYear is called.
 */
package com.dorrinia.rememberton_template.model;

import java.util.ArrayList;

public class YearStruct {

    private ArrayList<MonthStruct> yearArray;
    private int year;

    public YearStruct() {
        yearArray = new ArrayList<>();
        year = 9999;
    }

    public ArrayList<MonthStruct> getYearArray() {
        return yearArray;
    }

    public void setYearArray(ArrayList<MonthStruct> yearArray) {
        this.yearArray = yearArray;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
