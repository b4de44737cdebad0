/*
 * Tests the week screen, a pager with one page per week of the picked year; its day columns 0 to 6
 * run Monday to Sunday, and its slots are found by names such as text_col_row. One test opens it
 * from the month view's menu and expects the week that holds the month's 1st. The other seeds 2030
 * and checks how events fill the week of 11 March and that no event leaks into the next weeks. It
 * also checks that returning to the month view stores the week's year and month.
 */
package com.dorrinia.rememberton_template.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.DayViewActivity;
import com.dorrinia.rememberton_template.activity.EventViewActivity;
import com.dorrinia.rememberton_template.activityCalendar.MonthActivity;
import com.dorrinia.rememberton_template.activityCalendar.WeekActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

public class WeekActivityTest extends CalendarTest {

    private WeekActivity activity;

    private View week(int position) {
        RecyclerView pager = activity.findViewById(R.id.mainWeekRV);
        // Scrolls first because a RecyclerView binds only the pages near the shown one; the short
        // pass lets the layout settle before the holder is read.
        pager.scrollToPosition(position);
        pass(100);
        return pager.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View week, String name) {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the id from its name at run time, since the slot ids are built from column and
        // row numbers.
        return ((TextView) week.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()))).getText().toString();
    }

    @Test
    public void opensFromTheMonthViewOnTheWeekOfTheFirstWithItsEventsUpToSunday() throws Exception {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Monday-first column of the 1st. Adding 6 minus that column reaches the Sunday that ends
        // the same week: a Wednesday 1st (column 2) gives the 5th. The result is always the 1st to
        // the 7th, so it stays in the same month.
        int firstColumn = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        day.add(Calendar.DATE, 6 - firstColumn);
        int year = day.get(Calendar.YEAR), month = day.get(Calendar.MONTH), sunday = day.get(Calendar.DAY_OF_MONTH);
        addEvent(sunday, month, year, 10, "Brunch");
        MonthActivity monthActivity = Robolectric.buildActivity(MonthActivity.class).setup().get();
        pass(1000);
        tap(monthActivity.findViewById(R.id.menuBtn));
        tap(monthActivity.findViewById(R.id.weekIcon));
        activity = Robolectric.buildActivity(WeekActivity.class, shadowOf(monthActivity).getNextStartedActivity()).setup().get();
        pass(1000);

        View week = week(calendarPrefs().getInt("WeekPicked", -1));
        // The range reads like "11.03 - 17.03."; dropping the first 8 characters leaves the end
        // date, which must be this Sunday.
        assertEquals(String.format("%02d.%02d.", sunday, month + 1), text(week, "weekIdNumberRange").substring(8));
        assertEquals("Brunch", text(week, "text_6_0"));

        tap(week.findViewById(R.id.itemHolder_6_0));
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventViewActivity.class.getName(), event.getComponent().getClassName());
        // Brunch is the only event stored, so its uid is 1.
        assertEquals(1, event.getIntExtra("EditEventUid", 0));
        tap(week.findViewById(R.id.sundayHolder));
        Intent dayView = shadowOf(activity).getNextStartedActivity();
        assertEquals(DayViewActivity.class.getName(), dayView.getComponent().getClassName());
        assertEquals(sunday, dayView.getIntExtra("Day", 0));
        assertEquals(month, dayView.getIntExtra("Month", -1));
    }

    @Test
    public void groupsTheYearsEventsIntoMondayToSundayWeeks() throws Exception {
        // 2030 begins on a Tuesday: week 0 runs from 30 December 2029, week 10 from 11 March
        for (int i = 0; i < 6; i++) {
            addEvent(13, Calendar.MARCH, 2030, 8 + i, "Wed " + i);
        }
        for (int i = 0; i < 7; i++) {
            addEvent(14, Calendar.MARCH, 2030, 8 + i, "Thu " + i);
        }
        addEvent(17, Calendar.MARCH, 2030, 9, "Sun");
        addEvent(18, Calendar.MARCH, 2030, 9, "Next Mon");
        calendarPrefs().edit().putInt("YearPicked", 30).putInt("WeekPicked", 10).apply();
        activity = Robolectric.buildActivity(WeekActivity.class).setup().get();
        pass(1000);

        View week = week(10);
        // Position 10 is the eleventh week, hence Week 11.
        assertEquals("Week 11, 2030", text(week, "weekIdNumber"));
        assertEquals("11.03 - 17.03.", text(week, "weekIdNumberRange"));
        // Six Wednesday events fill rows 0 to 5, so row 5 holds the last one.
        assertEquals("Wed 5", text(week, "text_2_5"));
        assertEquals("Thu 4", text(week, "text_3_4"));
        // With seven Thursday events, row 4 shows the fifth, and slot 5 holds the turned more mark
        // with no text instead of further titles.
        ImageView more = week.findViewById(R.id.icon_3_5);
        assertNotNull(more.getDrawable());
        assertEquals(90f, more.getRotation(), 0f);
        assertEquals("", text(week, "text_3_5"));
        assertEquals("Sun", text(week, "text_6_0"));
        assertEquals("", text(week, "text_0_0"));

        // Weeks 11 to 15 must show the Monday 18 March event only in week 11, and no Wednesday,
        // Thursday or Sunday titles and no Thursday more mark.
        for (int position = 11; position < 16; position++) {
            week = week(position);
            assertEquals(position == 11 ? "Next Mon" : "", text(week, "text_0_0"));
            assertEquals("", text(week, "text_2_0") + text(week, "text_3_0") + text(week, "text_6_0"));
            assertNull(((ImageView) week.findViewById(R.id.icon_3_5)).getDrawable());
        }

        week(10);
        tap(activity.findViewById(R.id.menuBtn));
        tap(activity.findViewById(R.id.monthIcon));
        assertEquals(30, calendarPrefs().getInt("YearPicked", 0));
        assertEquals(Calendar.MARCH, calendarPrefs().getInt("MonthPicked", 0));
    }
}
