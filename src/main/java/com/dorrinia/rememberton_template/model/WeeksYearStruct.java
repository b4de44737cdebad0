/*
 * Holds an ordered list of WeekStruct values that starts empty; callers fill the returned list or
 * replace it whole.
 */
package com.dorrinia.rememberton_template.model;

import java.util.ArrayList;

public class WeeksYearStruct {

    private ArrayList<WeekStruct> weekArrayList;

    public WeeksYearStruct() {
        weekArrayList = new ArrayList<>();
    }

    public ArrayList<WeekStruct> getWeekArrayList() {
        return weekArrayList;
    }

    public void setWeekArrayList(ArrayList<WeekStruct> weekArrayList) {
        this.weekArrayList = weekArrayList;
    }



}
