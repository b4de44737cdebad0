/*
 * Robolectric tests of private events: the private box on the add form, and the prompt shown
 * before such an event opens from the day view, the list view or a notification. Each case first
 * runs with no lock set on the device, which brings up a dialog leading to security settings. Then
 * a lock is set, the prompt is failed or cancelled and nothing opens, and finally the prompt
 * succeeds and the event opens. A stored event is the only row in its list, so the first child
 * view is always that event.
 */
package com.dorrinia.rememberton_template.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.AddEventActivity;
import com.dorrinia.rememberton_template.activity.EventViewActivity;
import com.dorrinia.rememberton_template.activityCalendar.ListCalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

/**
 * Private events: the box on the add form and the prompt before opening one. The device's lock
 * is set through the shadows, and the prompt is answered as the user would.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateGateTest extends EventScreens {

    @Test
    public void privateBoxNeedsABiometricOrASecureLock() {
        // Either a biometric alone or a secure lock alone is enough to tick the box.
        deviceLock(true, false);
        assertTrue(tickPrivate());
        deviceLock(false, true);
        assertTrue(tickPrivate());

        // With neither, the icon shows the warning drawable and a tap leaves the box unticked. The
        // screen offers a dialog that leads to security settings instead.
        deviceLock(false, false);
        AddEventActivity add = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        assertEquals(R.drawable.vector_warning,
                shadowOf(((ImageView) add.findViewById(R.id.privateIcon)).getDrawable()).getCreatedFromResId());
        tap(add, R.id.privateCheckBox);
        assertFalse(((CheckBox) add.findViewById(R.id.privateCheckBox)).isChecked());
        openSecuritySettings(add);
    }

    @Test
    public void dayViewOpensAPrivateEventOnlyAfterTheUserIsRecognised() {
        // A uid of -1 is passed as the contact, so the event carries no contact.
        int uid = storeEvent("Secret", true, -1);
        deviceLock(false, false);
        Activity day = dayView().get();
        RecyclerView rows = day.findViewById(R.id.dayRV);
        tap(rows.getChildAt(0));
        // Without any lock no prompt is shown; the settings dialog appears instead.
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
        openSecuritySettings(day);

        deviceLock(false, true);
        tap(rows.getChildAt(0));
        // One failed attempt only shows a toast and leaves the prompt open; the user cancelling
        // then closes it.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        idle(0);
        assertEquals(day.getString(R.string.authentication_failed_message), ShadowToast.getTextOfLatestToast());
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled");
        idle(0);
        // openSecuritySettings already took the settings intent off the queue, so null here means
        // the cancelled prompt started nothing.
        assertNull(shadowOf(day).getNextStartedActivity());

        tap(rows.getChildAt(0));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle(0);
        Intent opened = shadowOf(day).getNextStartedActivity();
        assertEquals(EventViewActivity.class.getName(), opened.getComponent().getClassName());
        // The default of -1 would fail here, so the extra has to be present and hold the stored
        // uid.
        assertEquals(uid, opened.getIntExtra("EditEventUid", -1));
    }

    @Test
    public void listViewOpensAPrivateEventOnlyAfterTheUserIsRecognised() {
        int uid = storeEvent("Secret", true, -1);
        deviceLock(false, false);
        Activity list = Robolectric.buildActivity(ListCalendarActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.listEventsRV);
        tap(rows.getChildAt(0));
        openSecuritySettings(list);

        deviceLock(true, false);
        tap(rows.getChildAt(0));
        // Lockout is an error, not a failed attempt, and it shows the error message rather than
        // the failure message.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts");
        idle(0);
        assertEquals(list.getString(R.string.authentication_error_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        tap(rows.getChildAt(0));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle(0);
        assertEquals(uid, shadowOf(list).getNextStartedActivity().getIntExtra("EditEventUid", -1));
    }

    @Test
    public void privateEventFromANotificationClosesUnlessTheUserIsRecognised() {
        // AppOrReal set to true together with the uid is how a notification opens the event screen
        // here.
        Intent notification = new Intent().putExtra("AppOrReal", true)
                .putExtra("EditEventUid", storeEvent("Secret", true, -1));
        deviceLock(false, false);
        // With no lock the screen finishes at once and shows a toast, with no dialog.
        Activity noLock = Robolectric.buildActivity(EventViewActivity.class, notification).setup().get();
        assertTrue(noLock.isFinishing());
        assertEquals(noLock.getString(R.string.biometric_turn_off_message), ShadowToast.getTextOfLatestToast());

        deviceLock(false, true);
        Activity refused = Robolectric.buildActivity(EventViewActivity.class, notification).setup().get();
        assertFalse(refused.isFinishing());
        // The title and note stay empty while the prompt is open.
        assertEquals("", text(refused, R.id.titleText) + text(refused, R.id.noteText));
        // Unlike the lists, a single failed attempt closes the screen opened from a notification.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        idle(0);
        assertTrue(refused.isFinishing());

        // The same intent builds a third, separate screen, and this time the prompt succeeds.
        Activity shown = Robolectric.buildActivity(EventViewActivity.class, notification).setup().get();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle(0);
        assertFalse(shown.isFinishing());
        assertEquals("Secret", text(shown, R.id.titleText));
        tap(shown, R.id.okBtn);
        assertTrue(shown.isFinishing());
    }

    private static boolean tickPrivate() {
        // A fresh screen is built for each call, so one call's tap and state do not carry into the
        // next.
        AddEventActivity add = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        tap(add, R.id.privateCheckBox);
        return ((CheckBox) add.findViewById(R.id.privateCheckBox)).isChecked();
    }

    private static void openSecuritySettings(Activity activity) {
        // Takes the dialog shown most recently, checks it is still open and presses its positive
        // button.
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(info.isShowing());
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The settings intent is taken off the queue here, so later null checks on the same screen
        // see only newer starts.
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
