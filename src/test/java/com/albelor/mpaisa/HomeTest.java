package com.albelor.mpaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseUser;

import org.junit.Test;

/**
 * Job 4: home follows the live user row: coins, photo, and the status that unlocks the top section
 * (its tabs and lock are in HomeWallsTest).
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

        admin("PUT", user, "{\"coins\":750,\"status\":\"playtime\"}");
        assertTrue(until(() -> "750".contentEquals(coins.getText()) && locked.getVisibility() == View.GONE));
    }
}
