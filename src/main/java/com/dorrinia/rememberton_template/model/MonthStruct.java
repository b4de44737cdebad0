package com.dorrinia.rememberton_template.model;

import java.util.ArrayList;

/**
 * Holds a month name and its dates. Both start empty, never null.
 */
public class MonthStruct {
    private ArrayList<MyDate> myArrayOfArrayDates;
    private String monthName;


    public MonthStruct() {
        myArrayOfArrayDates = new ArrayList<>();
        monthName = "";
    }


    /**
     * Returns the live list, so edits change this month.
     */
    public ArrayList<MyDate> getMyArrayOfArrayDates() {
        return myArrayOfArrayDates;
    }

    public void setMyArrayOfArrayDates(ArrayList<MyDate> myArrayOfArrayDates) {
        this.myArrayOfArrayDates = myArrayOfArrayDates;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }
}
