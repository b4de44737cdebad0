/*
 * A process-wide singleton. Screens store references to themselves in it, as ImagesGridActivity
 * does, and it holds lists of drawable ids. Its static values size the calendar that
 * CalendarController builds. listRaw fills a list with the drawable ids whose names are a prefix
 * followed by a digit.
 */
package com.dorrinia.rememberton_template.helpers;

import android.content.Context;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.MainActivity;
import com.dorrinia.rememberton_template.activityCalendar.ListCalendarActivity;
import com.dorrinia.rememberton_template.activityCalendar.MonthActivity;
import com.dorrinia.rememberton_template.gallery.GalleryActivity;
import com.dorrinia.rememberton_template.gallery.ImagesGridActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Constants {

    private static Constants instance;
    public GalleryActivity galleryActivity;
    public MonthActivity monthActivity;
    public ImagesGridActivity imagesGridActivity;
    public ListCalendarActivity listCalendarActivity;
    public MainActivity mainActivity;
    public ArrayList<Integer> themesImages;
    public ArrayList<Integer> eventIcons;
    public static final int START_YEAR = 2000;
    public final static int NUM_DAYS_PER_WEEK = 7;
    /**
     * 6 weeks of 7 days, enough for any month plus up to 6 leading days.
     */
    public final static int DAYS_COUNT = 42;
    public final static int MONTH_COUNT = 12;
    public final static int YEAR_COUNT = 100;
    /**
     * 1000 milliseconds.
     */
    public static final long clickThreshold = TimeUnit.SECONDS.toMillis(1L);

    public static Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    private Constants() {

    }

    /**
     * With pattern "bg", the names "bg1" and "bg12" match, but "bg" and "bg_a" do not. The ids
     * follow the order that getFields returns, and Java does not fix that order. A null pList
     * still scans the fields but collects nothing.
     */
    public void listRaw(String pattern, Context ctx, ArrayList<Integer> pList) {
        // Start with an empty list.
        if (pList != null) {
            pList.clear();
        }
        // Get all of the fields and check each one...
        for (Field f : R.drawable.class.getFields()) {
            // Is the name pattern found and followed by a digit?
            if (f.getName().startsWith(pattern) && f.getName().length() > pattern.length()
                    && Character.isDigit(f.getName().charAt(pattern.length()))) {
                int resID = ctx.getResources().getIdentifier(f.getName(), "drawable", ctx.getPackageName());
                // Add its resource id to the list.
                if (pList != null) {
                    pList.add(resID);
                }
            }
        }
        // All done.  The list is loaded.
    }
}
