/*
 * Drives the day screen over two seeded dates: 12 March 2030, with events at 00:00 and 18:00, and
 * 13 March, with six meetings from 08:00. It launches on the 12th with Day, Month and Year extras,
 * then checks the date header, the weekday, the rows and the timeline. It then steps forward and
 * back with the day buttons, opens an event and the add form, and finally jumps to today. The
 * helpers read the activity field, so it must be set before they run.
 */
package com.dorrinia.rememberton_template.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.AddEventActivity;
import com.dorrinia.rememberton_template.activity.DayViewActivity;
import com.dorrinia.rememberton_template.activity.EventViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

public class DayViewActivityTest extends CalendarTest {

    private DayViewActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the row views the RecyclerView has attached, so rows scrolled out of view are
     * absent; each row becomes "HH:MM title;", and an empty list gives an empty string.
     */
    private String rows() {
        RecyclerView list = activity.findViewById(R.id.dayRV);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.timeTextView)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.title_item)).getText()).append(';');
        }
        return rows.toString();
    }

    /** The colour the timeline fills its first circle, 00:00, with. */
    private int midnightCircle() {
        // A one-element array lets the anonymous Canvas write the result. The zero check keeps the
        // colour of the first circle drawn, so a first circle painted with colour 0 would let a
        // later circle's colour through.
        int[] colour = new int[1];
        activity.findViewById(R.id.timeLineCustomView).draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                if (colour[0] == 0) {
                    colour[0] = paint.getColor();
                }
            }
        });
        return colour[0];
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheDaysEventsAndTimelineAndMovesBetweenDays() throws Exception {
        // Insertion order fixes the uids the later intent check relies on: night shift, dinner,
        // then Meeting 0 to 5, so Meeting 0 is the third event stored.
        addEvent(12, Calendar.MARCH, 2030, 0, "Night shift", photo());
        addEvent(12, Calendar.MARCH, 2030, 18, "Dinner");
        for (int i = 0; i < 6; i++) {
            addEvent(13, Calendar.MARCH, 2030, 8 + i, "Meeting " + i, "");
        }
        Intent intent = new Intent().putExtra("Day", 12).putExtra("Month", Calendar.MARCH).putExtra("Year", 2030);
        activity = Robolectric.buildActivity(DayViewActivity.class, intent).setup().get();
        pass(100);

        assertEquals("12/03/2030", text(R.id.dayPickedTV));
        assertEquals("Tuesday", text(R.id.dayText));
        assertEquals("00:00 Night shift;18:00 Dinner;", rows());
        // The night shift sits at hour 0, so the timeline's first circle is coloured; on the 13th,
        // whose first event is at 08:00, the same circle is white.
        assertNotEquals(Color.WHITE, midnightCircle());
        waitForPhoto(((RecyclerView) activity.findViewById(R.id.dayRV)).getChildAt(0).findViewById(R.id.contactImg));

        tap(activity.findViewById(R.id.nextDayBtn));
        assertEquals("13/03/2030", text(R.id.dayPickedTV));
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.dayRV)).getAdapter().getItemCount());
        assertEquals(Color.WHITE, midnightCircle());
        // The row that showed the night shift's contact photo shows none for a contact without one.
        assertNull(((ImageView) ((RecyclerView) activity.findViewById(R.id.dayRV)).getChildAt(0).findViewById(R.id.contactImg)).getDrawable());

        tap(((RecyclerView) activity.findViewById(R.id.dayRV)).getChildAt(0));
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventViewActivity.class.getName(), event.getComponent().getClassName());
        // Row 0 on the 13th is Meeting 0 at 08:00, the third event added, hence uid 3.
        assertEquals(3, event.getIntExtra("EditEventUid", 0));

        // Two steps back from the 13th land on the 11th, which has no events, so the list is
        // empty.
        tap(activity.findViewById(R.id.prevDayBtn));
        tap(activity.findViewById(R.id.prevDayBtn));
        assertEquals("11/03/2030", text(R.id.dayPickedTV));
        assertEquals("", rows());
        tap(activity.findViewById(R.id.addNewEventBtn));
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddEventActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(11, add.getIntExtra("Day", 0));
        assertEquals(2030, add.getIntExtra("Year", 0));

        tap(activity.findViewById(R.id.todayDateBtn));
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the + 1 for the dd/MM/yyyy header.
        assertEquals(String.format("%02d/%02d/%d", today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR)),
                text(R.id.dayPickedTV));
    }
}
