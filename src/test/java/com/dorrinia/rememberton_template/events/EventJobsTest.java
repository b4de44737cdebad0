/*
 * Robolectric tests that drive the event screens end to end: DayViewActivity opens
 * AddEventActivity, whose dialogs (icon picker, to-do list, contact list, alarm date and time,
 * start and end times) fill a form that is then saved and read back through the DAO from events().
 * EventViewActivity is covered for showing, editing, calling or texting a contact and deleting.
 * Helpers such as tap, type, open, back, idle, contact, storeEvent and the DAY, MONTH and YEAR
 * constants come from EventScreens. Within a test the calls follow the screens' own order: a
 * dialog is opened by a tap, read through ShadowDialog.getLatestDialog(), and closed before the
 * next one opens.
 */
package com.dorrinia.rememberton_template.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.AddEventActivity;
import com.dorrinia.rememberton_template.activity.DayViewActivity;
import com.dorrinia.rememberton_template.activity.EventViewActivity;
import com.dorrinia.rememberton_template.activity.IconPickerActivity;
import com.dorrinia.rememberton_template.calendar.CalendarTest;
import com.dorrinia.rememberton_template.database.EntityContact;
import com.dorrinia.rememberton_template.database.EntityTypeEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventJobsTest extends EventScreens {

    @Test
    public void addFromDayViewStoresEveryFieldAndShowsTheEvent() {
        // Uid of the stored contact, used below in the expected ContactUid JSON.
        int ana = contact("Ana", "0601234567");
        ActivityController<DayViewActivity> day = dayView();
        tap(day.get(), R.id.addNewEventBtn);
        ActivityController<AddEventActivity> form = open(day, AddEventActivity.class);
        AddEventActivity add = form.get();
        type(add, R.id.titleTextView, "Dentist");
        type(add, R.id.contentTextView, "Bring the card");

        tap(add, R.id.iconImg);
        ActivityController<IconPickerActivity> picker = open(form, IconPickerActivity.class);
        ((RecyclerView) picker.get().findViewById(R.id.recyclerViewIconsPick)).getChildAt(3).performClick();
        ((RecyclerView) picker.get().findViewById(R.id.recyclerViewColorPick)).getChildAt(2).performClick();
        // Child 3 of the icon list and child 2 of the colour list are picked, which the saved
        // IconData records as IconPosition 3 and IconColor 2.
        tap(picker.get(), R.id.saveBtn);
        back(picker, form);

        tap(add, R.id.todoTextViewHolder);
        Dialog todo = ShadowDialog.getLatestDialog();
        String[] texts = {"Old x-rays", "Insurance card", "Referral"};
        // Each click adds one empty to-do row; the texts are filled in only after idle(0) lets the
        // list lay out its three rows.
        for (String ignored : texts) {
            todo.findViewById(R.id.addBtn).performClick();
        }
        idle(0);
        RecyclerView todos = todo.findViewById(R.id.recyclerViewTodo);
        for (int i = 0; i < texts.length; i++) {
            ((EditText) todos.getChildAt(i).findViewById(R.id.todoEditText)).setText(texts[i]);
        }
        // Row 1, "Insurance card", is checked and row 0, "Old x-rays", removed; after the wait the
        // last row is "Referral", which is removed too, leaving one checked item.
        todos.getChildAt(1).findViewById(R.id.checkImgHolder).performClick();
        todos.getChildAt(0).findViewById(R.id.trashImg).performClick();
        // Gives the list time to finish the removal before its last child is read.
        idle(1000);
        View last = todos.getChildAt(todos.getChildCount() - 1);
        assertEquals("Referral", ((EditText) last.findViewById(R.id.todoEditText)).getText().toString());
        last.findViewById(R.id.trashImg).performClick();
        // Cancel closes the dialog, yet the form keeps the edited list, showing its first item.
        todo.findViewById(R.id.cancelBtn).performClick();
        assertEquals("Insurance card", text(add, R.id.todoTextView));

        tap(add, R.id.addContactHolder);
        RecyclerView contacts = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewContact);
        // Picks the first contact row, which is Ana, the only contact stored.
        contacts.getChildAt(0).performClick();
        assertEquals("Ana", text(add, R.id.contactName));

        tap(add, R.id.addAlarmImg);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DAY - 1 gives the alarm date one day before the event, saved as "13/03/2030".
        date.updateDate(YEAR, MONTH, DAY - 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the time picker that follows the date picker open before it is read.
        idle(0);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The weekly choice is saved as RadioBtnPos 2.
        add.findViewById(R.id.weeklyRadioButton).performClick();
        tap(add, R.id.privateCheckBox);
        // A start hour changed in the times dialog and then cancelled is not saved.
        tap(add, R.id.timeLittleHolder);
        Dialog times = ShadowDialog.getLatestDialog();
        TextView hours = times.findViewById(R.id.hoursStartNumberPicker).findViewById(
                Resources.getSystem().getIdentifier("numberpicker_input", "id", "android"));
        hours.requestFocus();
        // Adding 12 modulo 24 always gives a different hour, e.g. start "10:00" gives 22, so the
        // dialog's label must change.
        hours.setText(String.valueOf((Integer.parseInt(text(add, R.id.startTVPick).substring(0, 2)) + 12) % 24));
        // NumberPicker applies typed text when its input loses focus, which is what moves the
        // dialog's start label.
        hours.clearFocus();
        assertNotEquals(text(add, R.id.startTVPick), ((TextView) times.findViewById(R.id.startTVPick)).getText().toString());
        times.findViewById(R.id.cancelBtn).performClick();
        String start = text(add, R.id.startTVPick);
        String end = text(add, R.id.endTVPick);

        tap(add, R.id.saveBtn);
        List<EntityTypeEvent> rows = events().getAllASC();
        assertEquals(1, rows.size());
        EntityTypeEvent row = rows.get(0);
        assertEquals("Dentist", row.getTitleEvent());
        assertEquals("Bring the card", row.getNoteEvent());
        // TimeEvent holds the form's start and end times as numbers, e.g. start "10:00" and end
        // "11:30" give HourStart 10, MinuteStart 0, HourEnd 11, MinuteEnd 30.
        assertEquals("{\"HourStart\":" + Integer.parseInt(start.substring(0, 2))
                + ",\"MinuteStart\":" + Integer.parseInt(start.substring(3))
                + ",\"HourEnd\":" + Integer.parseInt(end.substring(0, 2))
                + ",\"MinuteEnd\":" + Integer.parseInt(end.substring(3)) + "}", row.getTimeEvent());
        assertEquals("{\"IconColor\":2,\"IconPosition\":3}", row.getIconData());
        assertEquals("{\"ToDoSize\":1,\"ToDoText_0\":\"Insurance card\",\"ToDoFlag_0\":true}", row.getTodoList());
        // ContactPath is empty because Ana has no photo.
        assertEquals("{\"ContactUid\":" + ana + ",\"ContactPath\":\"\"}", row.getContactUid());
        assertEquals("13/03/2030", row.getDateAlarm());
        assertEquals("09:05", row.getTimeAlarm());
        assertEquals(2, row.getRadioBtnPos());
        assertEquals(DAY + "." + MONTH + "." + YEAR, row.getDayEvent() + "." + row.getMonthEvent() + "." + row.getYearEvent());
        Calendar saved = Calendar.getInstance();
        saved.setTime(row.getDateEvent());
        // The saved DateEvent joins the chosen day with the form's start time.
        assertEquals(DAY + " " + start, String.format("%d %02d:%02d", saved.get(Calendar.DAY_OF_MONTH),
                saved.get(Calendar.HOUR_OF_DAY), saved.get(Calendar.MINUTE)));
        assertTrue(row.isPrivateEvent());

        // Back on the day view the saved event is listed as its only row.
        back(form, day);
        RecyclerView list = day.get().findViewById(R.id.dayRV);
        assertEquals(1, list.getChildCount());
        assertEquals("Dentist", text(day.get(), R.id.title_item));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contactDialogRowsShowOnlyTheirOwnPhoto() throws Exception {
        // Forty contacts make the dialog list long enough to scroll and reuse row views.
        for (int i = 0; i < 40; i++) {
            contact("Contact " + i, "555-" + i);
        }
        EntityContact first = ApplicationClass.appDatabase.entityContactDAO().getAll().get(0);
        // Only the first contact gets a photo file, so every other row must show none.
        first.setContactPhotoPath(Uri.fromFile(new File(CalendarTest.photo())).toString());
        ApplicationClass.appDatabase.entityContactDAO().updateContact(first);
        AddEventActivity add = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        tap(add, R.id.addContactHolder);
        RecyclerView contacts = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewContact);
        // NATIVE graphics mode lets the photo really decode; the test waits until row 0 shows it
        // before scrolling.
        CalendarTest.waitForPhoto(contacts.getChildAt(0).findViewById(R.id.contactImg));
        // Scrolled a little at a time, the first row's view comes back for another contact.
        for (int step = 0; step < 40; step++) {
            contacts.scrollBy(0, 30);
            for (int i = 0; i < contacts.getChildCount(); i++) {
                View row = contacts.getChildAt(i);
                // Any row at a later position is a different contact and must show no image.
                if (contacts.getChildAdapterPosition(row) > 0) {
                    assertNull(((ImageView) row.findViewById(R.id.contactImg)).getDrawable());
                }
            }
        }
    }

    @Test
    public void emptyTitleIsRefusedAndNothingIsStored() {
        AddEventActivity add = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        type(add, R.id.contentTextView, "Only a note");
        tap(add, R.id.saveBtn);
        // The refusal shows the title hint as a toast and keeps the form open.
        assertEquals(add.getString(R.string.title_hint_text), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(events().getAllASC().isEmpty());
    }

    @Test
    public void withoutReminderOrContactTheRowMarksThemAbsent() {
        // Opened with only a date in the extras and no dialogs used, so every optional field keeps
        // its default.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEventActivity.class)
                .putExtra("Day", DAY).putExtra("Month", MONTH).putExtra("Year", YEAR);
        AddEventActivity add = Robolectric.buildActivity(AddEventActivity.class, intent).setup().get();
        type(add, R.id.titleTextView, "Gym");
        tap(add, R.id.saveBtn);
        EntityTypeEvent row = events().getAllASC().get(0);
        // -1 marks no repeat choice and ContactUid -1 marks no contact.
        assertEquals(-1, row.getRadioBtnPos());
        assertEquals("{\"ContactUid\":-1,\"ContactPath\":\"\"}", row.getContactUid());
        assertEquals("{\"ToDoSize\":0}", row.getTodoList());
        assertEquals("{\"IconColor\":0,\"IconPosition\":0}", row.getIconData());
        assertFalse(row.isPrivateEvent());
    }

    @Test
    public void editOpensTheFilledFormAndRewritesTheSameRow() {
        // storeEvent writes a private event with the same fields the first test saves through the
        // form, tied to Ana.
        int uid = storeEvent("Dentist", true, contact("Ana", "0601234567"));
        EntityTypeEvent before = events().findByID(uid);
        ActivityController<EventViewActivity> view = Robolectric.buildActivity(EventViewActivity.class,
                new Intent().putExtra("EditEventUid", uid)).setup();
        tap(view.get(), R.id.editBtn);
        ActivityController<AddEventActivity> form = open(view, AddEventActivity.class);
        AddEventActivity edit = form.get();
        assertEquals("Dentist", text(edit, R.id.titleTextView));
        assertEquals("Bring the card", text(edit, R.id.contentTextView));
        assertEquals("14.03.2030", text(edit, R.id.whenEventTV));
        assertEquals("10:00", text(edit, R.id.startTVPick));
        assertEquals("Insurance card", text(edit, R.id.todoTextView));
        assertEquals("Ana", text(edit, R.id.contactName));
        // The alarm is shown as the stored "13/03/2030" and "09:05" in the form's dotted date
        // layout.
        assertEquals("13.03.2030 09:05", text(edit, R.id.alarmDateText) + " " + text(edit, R.id.alarmTimeText));
        assertTrue(((RadioButton) edit.findViewById(R.id.weeklyRadioButton)).isChecked());
        assertTrue(((CheckBox) edit.findViewById(R.id.privateCheckBox)).isChecked());

        type(edit, R.id.titleTextView, "Dentist at 3");
        tap(edit, R.id.whenEventTV);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Moves the event to day 19 of the same month, shown as "Tuesday".
        date.updateDate(YEAR, MONTH, 19);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("Tuesday", text(edit, R.id.dayText));
        tap(edit, R.id.todoTextViewHolder);
        Dialog todo = ShadowDialog.getLatestDialog();
        RecyclerView todos = todo.findViewById(R.id.recyclerViewTodo);
        todos.getChildAt(1).findViewById(R.id.trashImg).performClick();
        todos.getChildAt(0).findViewById(R.id.trashImg).performClick();
        todo.findViewById(R.id.cancelBtn).performClick();
        tap(edit, R.id.menuImg);
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Popup item 1 is the one that clears the contact, as the saved ContactUid of -1 shows.
        items.performItemClick(items.getChildAt(1), 1, items.getItemIdAtPosition(1));
        tap(edit, R.id.saveBtn);
        List<EntityTypeEvent> rows = events().getAllASC();
        assertEquals(1, rows.size());
        EntityTypeEvent after = rows.get(0);
        // Same uid and a single row: the edit rewrote the stored event instead of adding one.
        assertEquals(uid, after.getUid());
        assertEquals("Dentist at 3", after.getTitleEvent());
        assertEquals(before.getTimeEvent(), after.getTimeEvent());
        assertEquals(before.getIconData(), after.getIconData());
        assertEquals("{\"ToDoSize\":0}", after.getTodoList());
        assertEquals("{\"ContactUid\":-1,\"ContactPath\":\"\"}", after.getContactUid());
        assertEquals(before.getDateAlarm() + before.getTimeAlarm(), after.getDateAlarm() + after.getTimeAlarm());
        assertEquals(before.getRadioBtnPos(), after.getRadioBtnPos());
        Calendar saved = Calendar.getInstance();
        saved.setTime(after.getDateEvent());
        // The new day keeps the stored start time 10:00.
        assertEquals("19 10:00", String.format("%d %02d:%02d", saved.get(Calendar.DAY_OF_MONTH),
                saved.get(Calendar.HOUR_OF_DAY), saved.get(Calendar.MINUTE)));
        assertEquals("19." + MONTH + "." + YEAR, after.getDayEvent() + "." + after.getMonthEvent() + "." + after.getYearEvent());
        assertTrue(after.isPrivateEvent());

        back(form, view);
        assertEquals("Dentist at 3", text(view.get(), R.id.titleText));
        // With no to-dos and no contact left, the view hides both sections.
        assertEquals(View.GONE, view.get().findViewById(R.id.todoRV).getVisibility());
        assertEquals(View.GONE, view.get().findViewById(R.id.contactDataHolder).getVisibility());
    }

    @Test
    public void viewShowsTheEventAndCallsOrTextsItsContact() {
        int uid = storeEvent("Dentist", false, contact("Ana", "0601234567"));
        EventViewActivity view = Robolectric.buildActivity(EventViewActivity.class,
                new Intent().putExtra("EditEventUid", uid)).setup().get();
        assertEquals("Dentist", text(view, R.id.titleText));
        assertEquals("Bring the card", text(view, R.id.noteText));
        assertEquals("14.03.2030", text(view, R.id.eventDateText));
        RecyclerView todos = view.findViewById(R.id.todoRV);
        // The stored list has two items, the first checked and the second not.
        assertEquals(2, todos.getChildCount());
        assertEquals(View.VISIBLE, todos.getChildAt(0).findViewById(R.id.checkImgTrue).getVisibility());
        assertEquals(View.VISIBLE, todos.getChildAt(1).findViewById(R.id.checkImgFalse).getVisibility());
        assertEquals("Ana", text(view, R.id.contactName));

        tap(view, R.id.callContactBtn);
        // With nothing registered to handle a dial intent, the tap shows a toast and starts no
        // activity.
        assertEquals(view.getString(R.string.device_doesnt_support), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(view).getNextStartedActivity());

        // Each handle call registers another app for that intent, so the later taps find somewhere
        // to send it.
        handle(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI));
        handle(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0601234567")));
        handle(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:0601234567")));
        tap(view, R.id.callContactBtn);
        Intent call = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0601234567", call.getDataString());
        tap(view, R.id.msgContactBtn);
        Intent message = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, message.getAction());
        assertEquals("smsto:0601234567", message.getDataString());
        // The SMS body starts with the app name and ": ".
        assertEquals(view.getString(R.string.app_name) + ": ", message.getStringExtra("sms_body"));
    }

    @Test
    public void deleteRemovesTheRowAndGoesBack() {
        // A second event is stored so the check can show the delete removed only the one shown.
        storeEvent("Gym", false, -1);
        int uid = storeEvent("Dentist", false, -1);
        EventViewActivity view = Robolectric.buildActivity(EventViewActivity.class,
                new Intent().putExtra("EditEventUid", uid)).setup().get();
        tap(view, R.id.deleteBtn);
        assertNull(events().findByID(uid));
        assertEquals(1, events().getAllASC().size());
        // After deleting, the view finishes and goes back.
        assertTrue(view.isFinishing());
    }

    /**
     * Adds a ResolveInfo for an activity in another package to Robolectric's package manager for
     * this exact intent, so resolving it finds a match.
     */
    private static void handle(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "other.app";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
