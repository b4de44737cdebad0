/*
 * Base for the home tests. It gives each one a fresh application and singletons cleared of earlier
 * tests' screens, and closes the database afterwards. Its helpers build screens through setup(),
 * drain the paused main looper, and read the next started intent from the application. They also
 * reach list rows and views' text, open the app's named preferences, and feed a made-up purchase
 * into InAppManager by reflection.
 */
package com.dorrinia.rememberton_template.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.activity.MainActivity;
import com.dorrinia.rememberton_template.helpers.Constants;
import com.dorrinia.rememberton_template.inapp.InAppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public abstract class HomeTest {

    protected Application app;

    @Before
    public void forgetOtherTestsScreens() {
        app = RuntimeEnvironment.getApplication();
        // Static fields can still hold objects from an earlier test; clearing them means each
        // test's screens build their own.
        InAppManager.instance = null;
        Constants.getInstance().mainActivity = null;
    }

    @After
    public void closeDatabase() {
        ApplicationClass.appDatabase.close();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(getMainLooper()).idle();
    }

    protected Intent next() {
        // Runs pending work first, so starts that were posted rather than made at once are also
        // seen. Returns null when nothing started.
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    protected String nextScreen() {
        return next().getComponent().getClassName();
    }

    /** The next started screen is a new home screen in a cleared task. */
    protected Intent homeRestart() {
        Intent restart = next();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Masking tests only the CLEAR_TASK bit, so any other flags on the intent do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return restart;
    }

    protected static View row(RecyclerView list, int position) {
        // Idling first lets RecyclerView lay out its rows. Without that,
        // findViewHolderForAdapterPosition gives null and .itemView throws.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected SharedPreferences prefs(String suffix) {
        // Opens the preferences file named by the package name followed by the suffix, so ".App"
        // gives "<package>.App".
        return app.getSharedPreferences(app.getPackageName() + suffix, Context.MODE_PRIVATE);
    }

    /** Hands the app's purchase handling a purchase made here, the only way anything is owned. */
    protected static void purchase(String sku, boolean owned) throws Exception {
        Purchase purchase = new Purchase() {
            @Override
            public int getPurchaseState() {
                // Any state other than PURCHASED is reported as 0.
                return owned ? PurchaseState.PURCHASED : 0;
            }

            @Override
            public String getSku() {
                return sku;
            }

            @Override
            public String getPurchaseToken() {
                return "test-token";
            }
        };
        // updateSP is private, so it is reached by reflection. Any exception it throws comes back
        // wrapped in InvocationTargetException.
        Method updateSP = InAppManager.class.getDeclaredMethod("updateSP", Purchase.class);
        updateSP.setAccessible(true);
        updateSP.invoke(InAppManager.getInstance(), purchase);
    }
}
