/*
 * Tests the year screen, which shows twelve small month grids; like the other views, each grid
 * starts on the Monday on or before the 1st and fills six weeks. One test arrives from the month
 * view and checks today's highlight and the January grid. It then switches to next year through
 * the picker dialog, opens March, and resumes the paused month view to find March of that year
 * with its event. The other test picks 2029 and checks that the week view is set to that year's
 * first week.
 */
package com.dorrinia.rememberton_template.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activityCalendar.MonthActivity;
import com.dorrinia.rememberton_template.activityCalendar.YearActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class YearActivityTest extends CalendarTest {

    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    /** The small grid of a month as text, one cell per day shown, "_" for an empty cell. */
    private static String days(YearActivity activity, int rvId) {
        // Reads every adapter position, so each cell must already have a bound holder; otherwise
        // findViewHolderForAdapterPosition gives null.
        RecyclerView grid = activity.findViewById(rvId);
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            CharSequence day = ((TextView) grid.findViewHolderForAdapterPosition(i).itemView).getText();
            cells.append(day.length() == 0 ? "_" : day).append(' ');
        }
        return cells.toString();
    }

    private static String januaryOf(int year) {
        Calendar day = Calendar.getInstance();
        day.set(year, Calendar.JANUARY, 1);
        // Moves back to the Monday on or before 1 January, then emits 42 cells, with blanks
        // outside January. For 2030, whose 1st is a Tuesday, the shift is (3 + 5) % 7 = 1: one
        // blank, then 1 to 31, then ten blanks.
        day.add(Calendar.DATE, -((day.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < 42; i++, day.add(Calendar.DATE, 1)) {
            cells.append(day.get(Calendar.MONTH) == Calendar.JANUARY ? String.valueOf(day.get(Calendar.DAY_OF_MONTH)) : "_").append(' ');
        }
        return cells.toString();
    }

    @Test
    public void marksTodaySwitchesTheYearAndOpensTheMonthViewOnATappedMonth() throws Exception {
        addEvent(5, Calendar.MARCH, year + 1, 9, "Trip");
        ActivityController<MonthActivity> month = Robolectric.buildActivity(MonthActivity.class).setup();
        pass(1000);
        tap(month.get().findViewById(R.id.menuBtn));
        tap(month.get().findViewById(R.id.yearIcon));
        // Stops the month view while the year view is in front, so it can be restarted later as
        // the back stack would do.
        month.pause().stop();
        YearActivity activity = Robolectric.buildActivity(YearActivity.class, shadowOf(month.get()).getNextStartedActivity()).setup().get();
        pass(4500);

        Calendar today = Calendar.getInstance();
        int[] grids = {R.id.itemRVJanuary, R.id.itemRVFebruary, R.id.itemRVMarch, R.id.itemRVApril, R.id.itemRVMay, R.id.itemRVJune,
                R.id.itemRVJuly, R.id.itemRVAugust, R.id.itemRVSeptember, R.id.itemRVOctober, R.id.itemRVNovember, R.id.itemRVDecember};
        RecyclerView thisMonth = activity.findViewById(grids[today.get(Calendar.MONTH)]);
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The position is the Monday-first column of the 1st plus today's day minus one.
        View todayCell = thisMonth.findViewHolderForAdapterPosition((first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + today.get(Calendar.DAY_OF_MONTH) - 1).itemView;
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), ((TextView) todayCell).getText().toString());
        TypedValue footer = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.footer_color, footer, true);
        // Today's cell background must be the theme's footer_color.
        assertEquals(footer.data, ((ColorDrawable) todayCell.getBackground()).getColor());
        assertEquals(januaryOf(year), days(activity, R.id.itemRVJanuary));

        tap(activity.findViewById(R.id.yearName));
        pass(100);
        RecyclerView years = ShadowDialog.getLatestDialog().findViewById(R.id.yearRV);
        tap(years.findViewHolderForAdapterPosition(year + 1 - 2000).itemView);
        pass(4500);
        assertEquals(String.valueOf(year + 1), ((TextView) activity.findViewById(R.id.yearName)).getText().toString());
        assertEquals(januaryOf(year + 1), days(activity, R.id.itemRVJanuary));

        tap(activity.findViewById(R.id.monthNameMarch));
        assertEquals(MonthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Resumes the month view that was stopped instead of launching the started intent, so the
        // March choice must reach that existing instance.
        month.restart().resume();
        pass(1000);
        RecyclerView pager = month.get().findViewById(R.id.mainMonthRV);
        View march = pager.findViewHolderForAdapterPosition(Calendar.MARCH).itemView;
        assertEquals(activity.getResources().getStringArray(R.array.month_names)[Calendar.MARCH] + ", " + (year + 1),
                ((TextView) march.findViewById(R.id.monthName)).getText().toString());
        first.set(year + 1, Calendar.MARCH, 1);
        RecyclerView grid = march.findViewById(R.id.itemRV);
        // Day 5 of March sits at the 1st's column plus 4; its single event takes slot 3, as single
        // events do in month cells.
        View trip = grid.findViewHolderForAdapterPosition((first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 4).itemView;
        assertNotNull(((ImageView) trip.findViewById(R.id.icon_3)).getDrawable());
    }

    @Test
    public void weekViewOpensOnTheWeekHoldingThePickedMonthsFirstDay() {
        YearActivity activity = Robolectric.buildActivity(YearActivity.class).setup().get();
        pass(4500);
        tap(activity.findViewById(R.id.yearName));
        RecyclerView years = ShadowDialog.getLatestDialog().findViewById(R.id.yearRV);
        // Scrolls so that the 2029 row, position 29 counted from 2000, is bound before it is
        // tapped.
        years.scrollToPosition(29);
        pass(100);
        // January 1, 2029 is a Monday, so its week is the year's first.
        tap(years.findViewHolderForAdapterPosition(29).itemView);
        tap(activity.findViewById(R.id.menuBtn));
        tap(activity.findViewById(R.id.weekIcon));
        assertEquals(29, calendarPrefs().getInt("YearPicked", -1));
        // WeekPicked 0 is the first week of the picked year.
        assertEquals(0, calendarPrefs().getInt("WeekPicked", -1));
    }
}
