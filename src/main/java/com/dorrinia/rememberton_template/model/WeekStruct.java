/*
 * Keeps a fixed array of Constants.NUM_DAYS_PER_WEEK MyDate slots, each filled by the constructor,
 * and checks the position on single-slot access.
 */
package com.dorrinia.rememberton_template.model;

import com.dorrinia.rememberton_template.helpers.Constants;

public class WeekStruct {



    private MyDate[] arrayWeek;


    public void setArrayWeekItem(MyDate newDate, int position) {
        if (position > -1 && position < Constants.NUM_DAYS_PER_WEEK) {
            arrayWeek[position] = newDate;
        }

    }


    /**
     * An out-of-range position returns a fresh MyDate instead of throwing, and the stored array
     * stays unchanged.
     */
    public MyDate getArrayWeekItem(int position) {
        if (position > -1 && position < Constants.NUM_DAYS_PER_WEEK) {
            return arrayWeek[position];
        } else {
            return new MyDate();
        }
    }

    public MyDate[] getWholeArray() {
        return arrayWeek;
    }

    public void setWholeArray(MyDate[] newWeekArray) {
        // Copies exactly NUM_DAYS_PER_WEEK entries into the existing array; a shorter source array
        // makes arraycopy throw.
        System.arraycopy(newWeekArray, 0, arrayWeek, 0, Constants.NUM_DAYS_PER_WEEK);
    }


    public WeekStruct() {
        arrayWeek = new MyDate[Constants.NUM_DAYS_PER_WEEK];
        for (int i = 0; i < Constants.NUM_DAYS_PER_WEEK; i++) {
            arrayWeek[i] = new MyDate();
        }

    }


}
