/*
 * Tests the month screen, whose pager holds one page per month indexed by month number; each page
 * holds a grid of day cells that starts on a Monday. Events are stored first, then the activity is
 * built and given three seconds so that the delayed pager receives them. The tests check event
 * icons in cells, the today highlight, the taps that open the day, week and year screens, and the
 * year picker that switches a page to another year. Year, month and today are read once, when the
 * test instance is created.
 */
package com.dorrinia.rememberton_template.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.DayViewActivity;
import com.dorrinia.rememberton_template.activityCalendar.MonthActivity;
import com.dorrinia.rememberton_template.activityCalendar.WeekActivity;
import com.dorrinia.rememberton_template.activityCalendar.YearActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class MonthActivityTest extends CalendarTest {

    private final Calendar today = Calendar.getInstance();
    private final int year = today.get(Calendar.YEAR);
    private final int month = today.get(Calendar.MONTH);
    private MonthActivity activity;

    private void start() {
        activity = Robolectric.buildActivity(MonthActivity.class).setup().get();
        // events read before the delayed pager exists reach it 2.5 s later
        pass(3000);
    }

    private View page(int m) {
        RecyclerView pager = activity.findViewById(R.id.mainMonthRV);
        // findViewHolderForAdapterPosition gives null for pages that are not laid out, so only a
        // shown month can be read this way.
        return pager.findViewHolderForAdapterPosition(m).itemView;
    }

    /** The cell of a day of the shown month: grids start on the Monday on or before the 1st. */
    private View cell(int y, int day) {
        Calendar first = Calendar.getInstance();
        first.set(y, month, 1);
        RecyclerView grid = page(month).findViewById(R.id.itemRV);
        // (DAY_OF_WEEK + 5) % 7 turns Sunday=1..Saturday=7 into a Monday-first column: Monday 2
        // gives 0 and Sunday 1 gives 6. If the 1st is a Wednesday (4), the column is 2 and day 10
        // sits at position 2 + 9 = 11.
        return grid.findViewHolderForAdapterPosition((first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + day - 1).itemView;
    }

    /** Slots icon_0..icon_5 of a cell: '.' empty, 'x' an event icon, 'm' the turned "more" mark. */
    private static String icons(View cell) {
        int[] ids = {R.id.icon_0, R.id.icon_1, R.id.icon_2, R.id.icon_3, R.id.icon_4, R.id.icon_5};
        StringBuilder slots = new StringBuilder();
        for (int id : ids) {
            ImageView icon = cell.findViewById(id);
            // Rotation tells the more mark apart from an event icon, since both have a drawable.
            slots.append(icon.getDrawable() == null ? '.' : icon.getRotation() == 90f ? 'm' : 'x');
        }
        return slots.toString();
    }

    private String title(int m) {
        return ((TextView) page(m).findViewById(R.id.monthName)).getText().toString();
    }

    @Test
    public void showsTheMonthsEventsAndOpensTheDayAndTheOtherViews() throws Exception {
        addEvent(10, month, year, 9, "Dentist");
        addEvent(10, month, year, 15, "Gym");
        // Stores a pick of 2030 (YearPicked counts from 2000) and a month other than the current
        // one; the title check below shows that the screen still opens on today's month.
        calendarPrefs().edit().putInt("YearPicked", 30).putInt("MonthPicked", month == 0 ? 1 : 0).apply();
        start();

        assertEquals(activity.getResources().getStringArray(R.array.month_names)[month] + ", " + year, title(month));
        // Two events on day 10 fill slots 3 and 4, not the first slots.
        assertEquals("...xx.", icons(cell(year, 10)));
        assertNotNull(cell(year, today.get(Calendar.DAY_OF_MONTH)).getBackground());
        // Compares with another day of the month, the 2nd when today is the 1st, so this check
        // never lands on today.
        assertNull(cell(year, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1).getBackground());

        tap(cell(year, 10));
        Intent day = shadowOf(activity).getNextStartedActivity();
        assertEquals(DayViewActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(10, day.getIntExtra("Day", 0));
        assertEquals(month, day.getIntExtra("Month", -1));
        assertEquals(year, day.getIntExtra("Year", 0));

        tap(activity.findViewById(R.id.menuBtn));
        tap(activity.findViewById(R.id.weekIcon));
        assertEquals(WeekActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity.findViewById(R.id.menuBtn));
        tap(activity.findViewById(R.id.yearIcon));
        assertEquals(YearActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void placesEventsOnTheirDayWithAtMostFiveIconsAndAMoreMark() throws Exception {
        Calendar sunday = Calendar.getInstance();
        sunday.set(year, month, 1);
        // Walks forward from the 1st to the month's first Sunday.
        while (sunday.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            sunday.add(Calendar.DATE, 1);
        }
        addEvent(sunday.get(Calendar.DAY_OF_MONTH), month, year, 10, "Brunch");
        for (int i = 0; i < 4; i++) {
            addEvent(12, month, year, 8 + i, "Four " + i);
        }
        for (int i = 0; i < 6; i++) {
            addEvent(20, month, year, 8 + i, "Six " + i);
        }
        addEvent(21, month, year + 1, 9, "Next year");
        start();

        View sundayCell = cell(year, sunday.get(Calendar.DAY_OF_MONTH));
        assertEquals("...x..", icons(sundayCell));
        // Position modulo 7 equals 6, the grid's last column, Sunday.
        assertEquals(6, ((RecyclerView) sundayCell.getParent()).getChildAdapterPosition(sundayCell) % 7);
        assertEquals("xxxx..", icons(cell(year, 12)));
        // Six events give five icons and the more mark in the sixth slot.
        assertEquals("xxxxxm", icons(cell(year, 20)));
        // The event on the same day a year later must not show on this year's page.
        assertEquals("......", icons(cell(year, 21)));
    }

    @Test
    public void yearPickerSwitchesTheYearAndItsEventsAndTodayComesBack() throws Exception {
        addEvent(21, month, year + 1, 9, "Next year");
        start();

        tap(activity.findViewById(R.id.headerHolder));
        Dialog picker = ShadowDialog.getLatestDialog();
        pass(100);
        RecyclerView years = picker.findViewById(R.id.yearRV);
        // Year rows are indexed from 2000, so next year is at position year + 1 - 2000.
        tap(years.findViewHolderForAdapterPosition(year + 1 - 2000).itemView);
        pass(1000);
        assertEquals(activity.getResources().getStringArray(R.array.month_names)[month] + ", " + (year + 1), title(month));
        assertEquals("...x..", icons(cell(year + 1, 21)));

        tap(activity.findViewById(R.id.todayDateBtn));
        pass(1000);
        assertEquals(activity.getResources().getStringArray(R.array.month_names)[month] + ", " + year, title(month));
    }
}
