/*
 * Carries one event between the database layer and the screens as a plain bean. Each field has a
 * getter and setter that copy the value without checks, so any range or format rules live in the
 * code that fills it.
 */
package com.dorrinia.rememberton_template.database;

import java.util.Date;

/**
 * One row of table TypeEvent. Column names and types are fixed by EntityTypeEventDAO_Impl and
 * AppDatabase_Impl.
 */
public class EntityTypeEvent {

    /**
     * Primitive, so a new event has uid 0 until it is set.
     */
    private int uid;
    /**
     * Object field that may be null, unlike the primitive int and boolean fields, which read as 0
     * or false when never set.
     */
    private Date dateEvent;
    /**
     * The table's DayEvent, MonthEvent and YearEvent columns are NOT NULL, which an int, never
     * null, always satisfies; when unset these fields read as 0.
     */
    private int dayEvent;
    private int monthEvent;
    private int yearEvent;
    private String timeEvent;
    private String dateAlarm;
    private String timeAlarm;
    private int radioBtnPos;
    private String todoList;
    private String iconData;
    private String titleEvent;
    private String noteEvent;
    private String contactUid;
    /**
     * The matching PrivateEvent column is a NOT NULL INTEGER with DEFAULT 0, so a row inserted
     * without that column reads as 0, not private.
     */
    private boolean isPrivateEvent;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public Date getDateEvent() {
        return dateEvent;
    }

    public void setDateEvent(Date dateEvent) {
        this.dateEvent = dateEvent;
    }

    public int getDayEvent() {
        return dayEvent;
    }

    public void setDayEvent(int dayEvent) {
        this.dayEvent = dayEvent;
    }

    public int getMonthEvent() {
        return monthEvent;
    }

    public void setMonthEvent(int monthEvent) {
        this.monthEvent = monthEvent;
    }

    public int getYearEvent() {
        return yearEvent;
    }

    public void setYearEvent(int yearEvent) {
        this.yearEvent = yearEvent;
    }

    public String getTimeEvent() {
        return timeEvent;
    }

    public void setTimeEvent(String timeEvent) {
        this.timeEvent = timeEvent;
    }

    public String getDateAlarm() {
        return dateAlarm;
    }

    public void setDateAlarm(String dateAlarm) {
        this.dateAlarm = dateAlarm;
    }

    public String getTimeAlarm() {
        return timeAlarm;
    }

    public void setTimeAlarm(String timeAlarm) {
        this.timeAlarm = timeAlarm;
    }

    public int getRadioBtnPos() {
        return radioBtnPos;
    }

    public void setRadioBtnPos(int radioBtnPos) {
        this.radioBtnPos = radioBtnPos;
    }

    public String getTodoList() {
        return todoList;
    }

    public void setTodoList(String todoList) {
        this.todoList = todoList;
    }

    public String getIconData() {
        return iconData;
    }

    public void setIconData(String iconData) {
        this.iconData = iconData;
    }

    public String getTitleEvent() {
        return titleEvent;
    }

    public void setTitleEvent(String titleEvent) {
        this.titleEvent = titleEvent;
    }

    public String getNoteEvent() {
        return noteEvent;
    }

    public void setNoteEvent(String noteEvent) {
        this.noteEvent = noteEvent;
    }

    public String getContactUid() {
        return contactUid;
    }

    public void setContactUid(String contactUid) {
        this.contactUid = contactUid;
    }

    public boolean isPrivateEvent() {
        return isPrivateEvent;
    }

    public void setPrivateEvent(boolean privateEvent) {
        isPrivateEvent = privateEvent;
    }
}
