/*
 * Opens the in-app shop and checks its list against the app's string arrays, then what buying and
 * owning do to each row. While the billing stub never connects, buying item 2 must end in a
 * connection-failed toast and leave the no-ads flag false. After purchase() marks the first
 * product owned, only that row's buy button is hidden.
 */
package com.dorrinia.rememberton_template.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.inapp.ShopActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends HomeTest {

    @Test
    public void listsTheItemsAndBuyingWithoutBillingSaysTheConnectionFailed() {
        RecyclerView list = start(ShopActivity.class).findViewById(R.id.shopRV);
        String[] titles = app.getResources().getStringArray(R.array.inApp_titles);
        String[] texts = app.getResources().getStringArray(R.array.inApp_desc);
        // Exactly three products; each row must show its title, description, an icon and a visible
        // price holder.
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            View item = row(list, i);
            assertEquals(titles[i], text(item.findViewById(R.id.inAppTitle)));
            assertEquals(texts[i], text(item.findViewById(R.id.inAppDesc)));
            assertNotNull(((ImageView) item.findViewById(R.id.iconImg)).getDrawable());
            assertEquals(View.VISIBLE, item.findViewById(R.id.priceHolder).getVisibility());
        }
        // Row 1 shows the best-deal label.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.bestDealText).getVisibility());

        row(list, 2).findViewById(R.id.priceHolder).performClick();
        assertEquals(app.getString(R.string.inapp_connection_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs(app.getString(R.string.inapp_shared_pref_name)).getBoolean(app.getString(R.string.no_ads_id), false));
    }

    @Test
    public void ownedItemsHideTheirBuyButton() throws Exception {
        start(ShopActivity.class);
        purchase(app.getResources().getStringArray(R.array.in_app_ids)[0], true);
        // A new shop screen is started so its rows are read after the purchase.
        RecyclerView list = start(ShopActivity.class).findViewById(R.id.shopRV);
        // INVISIBLE, not GONE: the owned row keeps its layout space.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.priceHolder).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.priceHolder).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.priceHolder).getVisibility());
    }
}
