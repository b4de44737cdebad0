/*
 * Holds one list of EntityTypeEvent per weekday, by position. The constructor creates
 * Constants.NUM_DAYS_PER_WEEK empty lists up front, so setDayList and getDayList can index them at
 * once.
 */
package com.dorrinia.rememberton_template.model;

import com.dorrinia.rememberton_template.database.EntityTypeEvent;
import com.dorrinia.rememberton_template.helpers.Constants;

import java.util.ArrayList;

public class WeekArrayModel {

    private ArrayList<ArrayList<EntityTypeEvent>> arrayLists;


    public WeekArrayModel() {
        arrayLists = new ArrayList<>();
        for (int i = 0; i < Constants.NUM_DAYS_PER_WEEK; i++) {
            arrayLists.add(new ArrayList<EntityTypeEvent>());
        }
    }


    public ArrayList<ArrayList<EntityTypeEvent>> getArrayLists() {
        return arrayLists;
    }

    public void setArrayLists(ArrayList<ArrayList<EntityTypeEvent>> arrayLists) {
        this.arrayLists = arrayLists;
    }

    /**
     * set only replaces an existing slot; pos must be below the list's size or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public void setDayList(ArrayList<EntityTypeEvent> dayList, int pos) {
        this.arrayLists.set(pos,dayList);
    }

    public ArrayList<EntityTypeEvent> getDayList(int pos) {
        return arrayLists.get(pos);
    }
}
