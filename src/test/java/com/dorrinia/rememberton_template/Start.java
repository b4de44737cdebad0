/*
 * Drives the app under Robolectric: main passes the actions through a system property, runs
 * Session.run as a single JUnit test, then exits with 0 or 1. Session keeps its own back stack of
 * activity controllers with a parallel list of the intents that started them, because Robolectric
 * does not launch started activities by itself; open, close and settle keep that stack in step
 * with what the app starts and finishes. Each action is carried out by act, then settle runs the
 * main looper until no screen opens or closes, and reportToast prints any new toast.
 */
package com.dorrinia.rememberton_template;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in Robolectric from the manifest's launcher activity, lets the splash run out,
 * then runs the actions given as one comma-separated argument:
 * tap:ID[#N] (N-th view with that id, dialogs first), type:ID=TEXT (a number picker takes N),
 * swipe:ID=left|right (a finger drag across the view), date:D.M.YYYY and time:H:M (set the shown
 * date or time picker and press its OK), menu:TITLE (the item of the last popup menu), allow,
 * deny (the last permission request), back, wait:MS (clock and real time, so background loads
 * finish), print (the shown views), shot:FILE.png. A toast shown meanwhile is printed after each
 * action.
 * Without actions it prints the screen and saves start.png.
 */
public class Start {

    /**
     * The actions travel by system property because JUnitCore builds the test class itself and
     * takes no arguments for it; joining with commas means no action can itself contain a comma.
     */
    public static void main(String[] args) {
        System.setProperty("start.actions", String.join(",", args));
        Result result = new JUnitCore().run(Request.method(Session.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 0 only when the single test passed; each failure's trace was printed above.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        /**
         * Ordered bottom to top, so the last controller is the shown screen; startIntents holds
         * the starting intent at the same index, so both lists must always change together.
         */
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private final List<Intent> startIntents = new ArrayList<>();
        private Application app;
        /**
         * Count of toasts already reported, so only newer ones are printed.
         */
        private int toasts;

        @Test
        public void run() throws Exception {
            app = RuntimeEnvironment.getApplication();
            // Background tasks finish before the next step, so each step sees their results.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // Takes the first launcher match in the app's own package.
            ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
            launcher.setClassName(app, info.activityInfo.name);
            open(launcher);
            // Waits up to 200 × 100 ms = 20 s of looper time while the launcher activity is still
            // on top, so the splash can hand over to the next screen.
            for (int i = 0; i < 200 && top().getClass().getName().equals(info.activityInfo.name); i++) {
                pass(100, false);
            }
            reportToast();
            // With no actions given, it runs print and then shot:start.png.
            String actions = System.getProperty("start.actions", "").trim();
            if (actions.isEmpty()) {
                actions = "print,shot:start.png";
            }
            for (String action : actions.split(",")) {
                // Stops once every screen has finished; the remaining actions are skipped.
                if (stack.isEmpty()) {
                    System.out.println("The app is closed.");
                    return;
                }
                System.out.println("> " + action.trim());
                act(action.trim());
                settle();
                reportToast();
            }
        }

        private void act(String action) throws Exception {
            // The verb is the text before the first colon, or the whole action; arg is the rest
            // without that colon, so "wait:500" gives wait and 500, and "back" gives back and an
            // empty arg.
            String verb = action.contains(":") ? action.substring(0, action.indexOf(':')) : action;
            String arg = action.substring(verb.length()).replaceFirst("^:", "");
            // Looked up before the action, so date, time, back, print and shot act on the dialog
            // shown over the top screen at that moment, or on none if this is null.
            Dialog dialog = dialog();
            switch (verb) {
                case "tap":
                    find(arg).performClick();
                    break;
                case "type":
                    // The id is the text before the first '='; the text set is everything after
                    // it, so it may contain further '=' signs.
                    View field = find(arg.substring(0, arg.indexOf('=')));
                    if (field instanceof NumberPicker) {
                        // Typed into its text field, the picker takes the number when the field
                        // loses focus, and tells its value-change listener.
                        field = field.findViewById(Resources.getSystem().getIdentifier("numberpicker_input", "id", "android"));
                        // Focus is taken first so that the clearFocus below is a real loss of
                        // focus.
                        field.requestFocus();
                        ((TextView) field).setText(arg.substring(arg.indexOf('=') + 1));
                        field.clearFocus();
                    } else {
                        ((TextView) field).setText(arg.substring(arg.indexOf('=') + 1));
                    }
                    break;
                case "swipe":
                    // Any arg not ending in =left swipes right.
                    swipe(find(arg.substring(0, arg.indexOf('='))), arg.endsWith("=left"));
                    break;
                case "date":
                    // The month is given one-based and lowered by one, since DatePickerDialog
                    // counts months from 0, so a month of 3 becomes 2.
                    String[] date = arg.split("\\.");
                    ((DatePickerDialog) dialog).updateDate(Integer.parseInt(date[2]),
                            Integer.parseInt(date[1]) - 1, Integer.parseInt(date[0]));
                    // button1 is the dialog's positive button, which passes the chosen date or
                    // time to the app's listener.
                    dialog.findViewById(android.R.id.button1).performClick();
                    break;
                case "time":
                    String[] time = arg.split(":");
                    ((TimePickerDialog) dialog).updateTime(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
                    dialog.findViewById(android.R.id.button1).performClick();
                    break;
                case "menu":
                    // Reads the list of the newest popup window Robolectric recorded and clicks
                    // each item whose title matches exactly.
                    ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
                    for (int i = 0; i < items.getCount(); i++) {
                        if (((MenuItem) items.getItemAtPosition(i)).getTitle().toString().equals(arg)) {
                            items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i));
                        }
                    }
                    break;
                case "allow":
                case "deny":
                    ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
                    // Every permission of the last request gets the same answer; allow also grants
                    // them to the app, so later permission checks agree.
                    int[] results = new int[request.requestedPermissions.length];
                    for (int i = 0; i < results.length; i++) {
                        results[i] = verb.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                    }
                    if (verb.equals("allow")) {
                        shadowOf(app).grantPermissions(request.requestedPermissions);
                    }
                    top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                    break;
                case "back":
                    // Back goes to the dialog when one is shown over the top screen, otherwise to
                    // the top activity.
                    if (dialog != null) {
                        dialog.onBackPressed();
                    } else {
                        top().onBackPressed();
                    }
                    break;
                case "wait":
                    pass(Long.parseLong(arg), true);
                    break;
                case "print":
                    System.out.println("Screen: " + top().getClass().getSimpleName());
                    print(top().getWindow().getDecorView(), "  ");
                    if (dialog != null) {
                        System.out.println("Dialog:");
                        print(dialog.getWindow().getDecorView(), "  ");
                    }
                    break;
                case "shot":
                    shot(arg, dialog);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown action " + action);
            }
        }

        /** Drags a finger across the middle of the view over a second, then lets it settle. */
        private void swipe(View view, boolean left) throws InterruptedException {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // Starts at 80% of the width and ends at 20% for left, the reverse for right; a
            // 200-pixel-wide view at x 0 swiped left goes from 160 to 40.
            float from = at[0] + view.getWidth() * (left ? 0.8f : 0.2f);
            float to = at[0] + view.getWidth() * (left ? 0.2f : 0.8f);
            float y = at[1] + view.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            // Sends 21 events: DOWN at step 0, MOVE at steps 1 to 19, UP at step 20, each followed
            // by 50 ms of looper time, so the drag spans about a second and ends exactly at to.
            for (int step = 0; step <= 20; step++) {
                int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                // All events share one down time, as a single gesture must; the last argument 0 is
                // the meta state.
                MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                        from + (to - from) * step / 20, y, 0);
                top().dispatchTouchEvent(event);
                event.recycle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            pass(1000, false);
        }

        private void reportToast() {
            // Only the latest toast text is printed, so of several toasts shown during one action
            // only the last appears.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
        }

        private Activity top() {
            // The activity of the last controller; the stack must not be empty here.
            return stack.get(stack.size() - 1).get();
        }

        /** The last dialog shown over the top screen; one left open on a screen below is not shown. */
        private Dialog dialog() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                return null;
            }
            Context owner = dialog.getContext();
            // Unwraps context wrappers, such as themed ones, until the activity that owns the
            // dialog is reached.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // Identity comparison: a dialog whose context does not lead to the top activity counts
            // as absent.
            return owner == top() ? dialog : null;
        }

        /**
         * Lets time pass in steps, following the screens that start or close meanwhile. Real time
         * passes too when asked, so loads on background threads finish and post their results,
         * and the screen is drawn at each step, as a device does, so drawn fades move on.
         */
        private void pass(long millis, boolean real) throws InterruptedException {
            // Steps of up to 100 ms: a wait of 250 passes 100, 100, then 50, and stops early if
            // every screen closes.
            for (long t = 0; t < millis && !stack.isEmpty(); t += 100) {
                if (real) {
                    Thread.sleep(Math.min(100, millis - t));
                }
                // Runs the main-looper tasks due within this step on Robolectric's clock.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - t)));
                settle();
                if (real && !stack.isEmpty()) {
                    draw(dialog());
                }
            }
        }

        private void settle() {
            boolean changed = true;
            // Repeats until one pass neither opens nor closes a screen, since opening or finishing
            // can post more work that starts or finishes yet another.
            while (changed && !stack.isEmpty()) {
                shadowOf(Looper.getMainLooper()).idle();
                changed = false;
                // Takes one started intent per pass, in the order they were started.
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    open(next);
                    changed = true;
                }
                // Walks from the top down, so removing an entry does not shift the indices still
                // to be checked.
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).get().isFinishing()) {
                        close(i);
                        changed = true;
                    }
                }
            }
        }

        @SuppressWarnings("unchecked")
        private void open(Intent intent) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            // Intents resolved outside the app, or not at all, are printed and not opened; the
            // stack stays as it is.
            if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
                System.out.println("Opened outside the app: " + intent);
                return;
            }
            // FLAG_ACTIVITY_CLEAR_TASK closes every screen, top first, before the new one is
            // added.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    close(stack.size() - 1);
                }
            }
            // With FLAG_ACTIVITY_REORDER_TO_FRONT, an existing instance of the same class moves to
            // the top and receives the intent as a new intent instead of a new instance being
            // made; its start intent moves with it.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass().getName().equals(info.activityInfo.name)
                        && (intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
                    // The old top is paused and stopped before the lists change, while it is still
                    // the last entry.
                    stack.get(stack.size() - 1).pause().stop();
                    ActivityController<? extends Activity> front = stack.remove(i);
                    startIntents.add(startIntents.remove(i));
                    stack.add(front);
                    front.newIntent(intent).restart().resume();
                    return;
                }
            }
            if (!stack.isEmpty()) {
                // The screen underneath is paused and stopped before the new one is created, as on
                // a device.
                stack.get(stack.size() - 1).pause().stop();
            }
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
                stack.add(Robolectric.buildActivity(type, intent));
                startIntents.add(intent);
                // setup runs create, start, post-create, resume and visible, so the new screen is
                // laid out and ready for taps.
                stack.get(stack.size() - 1).setup();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private void close(int index) {
            ActivityController<? extends Activity> controller = stack.remove(index);
            Intent intent = startIntents.remove(index);
            Activity activity = controller.get();
            // index equals the new size only when the removed screen was the top one; only that
            // one is resumed, so only it needs pause and stop.
            if (index == stack.size()) {
                controller.pause().stop();
            }
            controller.destroy();
            if (index == stack.size() && !stack.isEmpty()) {
                // The screen below receives the closed screen's result code and data, matched
                // through its start intent so the request code lines up.
                shadowOf(top()).receiveResult(intent, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
                stack.get(stack.size() - 1).restart().resume();
            }
        }

        private View find(String name) {
            int index = 0;
            if (name.contains("#")) {
                // name#N picks the N-th match counting from 0, with the dialog's views before the
                // screen's.
                index = Integer.parseInt(name.substring(name.indexOf('#') + 1));
                name = name.substring(0, name.indexOf('#'));
            }
            int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
            // Ids the app does not define fall back to framework ids, such as android:id/button1.
            if (id == 0) {
                id = app.getResources().getIdentifier(name, "id", "android");
            }
            List<View> found = new ArrayList<>();
            Dialog dialog = dialog();
            if (dialog != null) {
                collect(dialog.getWindow().getDecorView(), id, found);
            }
            collect(top().getWindow().getDecorView(), id, found);
            if (index >= found.size()) {
                throw new IllegalArgumentException("No shown view " + name + "#" + index);
            }
            return found.get(index);
        }

        private void collect(View view, int id, List<View> found) {
            // A hidden or gone view is skipped together with its whole subtree, so only views that
            // are actually visible can be found.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view.getId() == id) {
                found.add(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), id, found);
                }
            }
        }

        private void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            String line = "";
            // Only ids above 0x7f000000, the range of the app's own package, are named, which
            // leaves out framework ids.
            if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
                line += view.getResources().getResourceEntryName(view.getId());
            }
            // A view with neither an app id nor text is not printed, but its children still are,
            // one level deeper.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line += " \"" + ((TextView) view).getText() + "\"";
            }
            if (!line.isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + " " + line.trim());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }

        private void shot(String file, Dialog dialog) throws Exception {
            Bitmap bitmap = draw(dialog);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + file);
        }

        private Bitmap draw(Dialog dialog) {
            View root = top().getWindow().getDecorView();
            // Sized to the decor view's laid-out size; a shown dialog is drawn centred on top of
            // the screen.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (dialog != null) {
                View window = dialog.getWindow().getDecorView();
                // A 1080 by 1920 screen and a 900 by 600 dialog window shift the canvas by (90,
                // 660), which centres the dialog.
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
            }
            return bitmap;
        }
    }
}
