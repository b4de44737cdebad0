/*
 * Exercises the list screen with events placed relative to the current time: two days back,
 * yesterday, tomorrow and in 400 days. By default only coming events show, in ascending date
 * order. Tapping the sort holder reverses that order, and the past-events box appends past events
 * dimmed. Restarting the activity checks that both choices are kept. A second test deletes an
 * event through its view screen and checks that the list is empty on return.
 */
package com.dorrinia.rememberton_template.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.EventViewActivity;
import com.dorrinia.rememberton_template.activityCalendar.ListCalendarActivity;
import com.dorrinia.rememberton_template.activityCalendar.MonthActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

public class ListCalendarActivityTest extends CalendarTest {

    private ListCalendarActivity activity;

    /**
     * Rebuilds the activity from scratch, so any choice it shows afterwards must have been stored
     * rather than held in the old instance.
     */
    private void start() {
        activity = Robolectric.buildActivity(ListCalendarActivity.class).setup().get();
        pass(100);
    }

    /**
     * Passes a null contact path; other calls give an empty one, so both kinds of missing photo
     * are exercised.
     */
    private static void addEventIn(int days, String title) throws Exception {
        addEventIn(days, title, null);
    }

    private static void addEventIn(int days, String title, String contactPath) throws Exception {
        // Shifts today by the given number of days while keeping the current hour, so -1 is
        // already past and 1 is still to come.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        addEvent(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH), day.get(Calendar.YEAR), day.get(Calendar.HOUR_OF_DAY), title, contactPath);
    }

    private ImageView photoOfRow(int row) {
        return ((RecyclerView) activity.findViewById(R.id.listEventsRV)).getChildAt(row).findViewById(R.id.contactImg);
    }

    /** Titles of the shown rows, dimmed ones in brackets. */
    private String rows() {
        RecyclerView list = activity.findViewById(R.id.listEventsRV);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String title = ((TextView) row.findViewById(R.id.title_item)).getText().toString();
            rows.append(row.findViewById(R.id.rootView).getAlpha() < 1f ? "(" + title + ")" : title).append(' ');
        }
        return rows.toString().trim();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsComingEventsInDateOrderAndKeepsTheOrderAndPastChoice() throws Exception {
        addEventIn(1, "Tomorrow", photo());
        addEventIn(-2, "Before");
        addEventIn(400, "Next year", "");
        addEventIn(-1, "Yesterday");
        start();
        assertEquals("Tomorrow Next year", rows());
        waitForPhoto(photoOfRow(0));

        tap(activity.findViewById(R.id.dateSortHolder));
        assertEquals("Next year Tomorrow", rows());
        // After the reverse sort, row 0 is "Next year", stored with an empty photo path, so the
        // row view that showed Tomorrow's photo must now show none.
        assertNull(photoOfRow(0).getDrawable());
        // A scaleX of -1 means the sort icon is drawn mirrored while the order is descending.
        assertEquals(-1f, activity.findViewById(R.id.sortDateBtn).getScaleX(), 0f);
        tap(activity.findViewById(R.id.pastEvents));
        // Past events follow the coming ones and, like them, run latest first: yesterday before
        // two days ago.
        assertEquals("Next year Tomorrow (Yesterday) (Before)", rows());

        start();
        assertTrue(((CheckBox) activity.findViewById(R.id.pastEvents)).isChecked());
        assertEquals("Next year Tomorrow (Yesterday) (Before)", rows());
        tap(activity.findViewById(R.id.dateSortHolder));
        tap(activity.findViewById(R.id.pastEvents));
        assertEquals("Tomorrow Next year", rows());

        tap(activity.findViewById(R.id.monthIcon));
        Intent month = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonthActivity.class.getName(), month.getComponent().getClassName());
        // Opening the month view also finishes the list screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEventDeletedFromItsViewLeavesTheList() throws Exception {
        addEventIn(1, "Tomorrow");
        ActivityController<ListCalendarActivity> list = Robolectric.buildActivity(ListCalendarActivity.class).setup();
        activity = list.get();
        pass(100);
        tap(((RecyclerView) activity.findViewById(R.id.listEventsRV)).getChildAt(0));
        // Pausing and stopping the list, then restarting and resuming it, mimics leaving for the
        // event screen and coming back, so the list must reload to drop the deleted event.
        list.pause().stop();
        EventViewActivity view = Robolectric.buildActivity(EventViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        tap(view.findViewById(R.id.deleteBtn));
        list.restart().resume();
        pass(100);
        assertEquals("", rows());
    }
}
