package com.albelor.mpaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.bottomsheets.WarningBottomSheet;
import com.parse.ParseUser;

import org.junit.Test;

/**
 * Job 4: home shows the live user row (coins, photo, status) and its top section, whose tabs show
 * the CPX cards or the top offers from the offers API.
 */
public class HomeTest extends HostTest {

    @Test
    public void homeFollowsTheLiveUserRow() throws Exception {
        MainActivity home = signIn("home-live");
        String user = "/users/" + ParseUser.getCurrentUser().getObjectId();
        TextView coins = home.findViewById(R.id.coins_textview);
        View locked = home.findViewById(R.id.lockedTopView);
        assertTrue(until(() -> "0".contentEquals(coins.getText())));
        assertNotNull(((ImageView) home.findViewById(R.id.profile)).getDrawable());
        assertEquals(View.VISIBLE, locked.getVisibility());

        home.findViewById(R.id.app_task).performClick();
        idle();
        assertNotNull(find(home, WarningBottomSheet.class));

        admin("PUT", user, "{\"coins\":750,\"status\":\"playtime\"}");
        assertTrue(until(() -> "750".contentEquals(coins.getText()) && locked.getVisibility() == View.GONE));
    }

    @Test
    public void topSectionTabsShowCpxCardsOrTopOffers() throws Exception {
        MainActivity first = signIn("home-offers");
        ViewGroup cpx = first.findViewById(R.id.cpx_container);
        assertTrue(until(() -> cpx.getVisibility() == View.VISIBLE && cpx.getChildCount() > 0));
        first.findViewById(R.id.topOffersBtn).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.noOffersLayout).getVisibility());
        assertEquals(View.GONE, cpx.getVisibility());

        admin("PUT", "/users/" + ParseUser.getCurrentUser().getObjectId(), "{\"advertisingId\":\"gaid-home\"}");
        MainActivity home = launch();
        assertTrue(until(() -> destination(home) == R.id.navigation_home));
        RecyclerView offers = home.findViewById(R.id.topOffersRecyclerView);
        assertTrue(until(() -> offers.getAdapter().getItemCount() == 3));
        home.findViewById(R.id.topOffersBtn).performClick();
        assertEquals(View.VISIBLE, offers.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.noOffersLayout).getVisibility());
    }
}
