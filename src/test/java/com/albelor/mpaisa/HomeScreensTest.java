/*
 * Drives signed-in home screens: the rate-us sheet with both answers, the coins history list, the
 * leaderboard with its podium, period tabs and sheets, and the exit sheet on back. Server
 * behaviour is steered with HomeWallsTest.switches and admin calls. The rate-us test puts its
 * switches back in finally. Values the app writes to the server are read back through userRow
 * inside until, because they land after the click returns.
 */
package com.albelor.mpaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.bottomsheets.ExitBottomSheet;
import com.albelor.mpaisa.bottomsheets.HowItWorksBottomSheet;
import com.albelor.mpaisa.bottomsheets.PrizePoolBottomSheet;
import com.albelor.mpaisa.bottomsheets.RateUsBottomSheet;
import com.google.android.material.appbar.MaterialToolbar;
import com.parse.ParseUser;

import org.junit.Test;

/**
 * Jobs 10, 11, 12 and 22 (second part): rate us, account history, the leaderboard, and back on
 * home.
 */
public class HomeScreensTest extends HostTest {

    /**
     * Wraps userRow's checked exception so the helper can be called inside an until lambda.
     */
    private static String reviewState(String userId) {
        try {
            return userRow(userId).optString("reviewState");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The sheet shows when getData asks for it; both answers record the time and the answer on the
     * server; rating opens the store when the server says so (the review flow needs the Play Store).
     */
    @Test
    public void rateUsRecordsTheAnswerAndOpensTheStore() throws Exception {
        // The switches are set before signIn, so the sheet comes up on the first home screen.
        try {
            HomeWallsTest.switches("{\"shouldShowReviewUI\":true,\"isRateDirect\":false}");
            MainActivity home = signIn("home-rate");
            String userId = ParseUser.getCurrentUser().getObjectId();
            String reviewTime = app().getString(R.string.pref_last_review_activity);
            long before = System.currentTimeMillis();
            // Forgets earlier started activities, so the null check below sees only what skipping
            // starts.
            HomeWallsTest.forgetStarted(home);
            find(home, RateUsBottomSheet.class).binding.negativeButton.performClick();
            idle();
            // The stored time is at least the moment before the tap, so skipping records the time
            // too.
            assertTrue(preferences().getLong(reviewTime, 0) >= before);
            assertTrue(until(() -> "skipped".equals(reviewState(userId))));
            assertNull(shadowOf(home).getNextStartedActivity());

            // With rate-direct on, the positive answer is expected to open the store; the relaunch
            // comes after the switch change.
            HomeWallsTest.switches("{\"isRateDirect\":true}");
            MainActivity again = HomeWallsTest.relaunch();
            HomeWallsTest.forgetStarted(again);
            long skipped = preferences().getLong(reviewTime, 0);
            find(again, RateUsBottomSheet.class).binding.positiveButton.performClick();
            idle();
            // The new time is strictly later than the skip time, so rating overwrote it.
            assertTrue(preferences().getLong(reviewTime, 0) > skipped);
            assertEquals("market://details?id=com.albelor.mpaisa", shadowOf(again).getNextStartedActivity().getDataString());
            assertTrue(until(() -> "rated".equals(reviewState(userId))));
        } finally {
            // Both switches are turned off again so other tests do not get the rate-us sheet.
            HomeWallsTest.switches("{\"shouldShowReviewUI\":false,\"isRateDirect\":false}");
        }
    }

    @Test
    public void accountHistoryListsCoinsNewestFirst() throws Exception {
        MainActivity home = signIn("home-history");
        String userId = ParseUser.getCurrentUser().getObjectId();
        home.findViewById(R.id.coins_container).performClick();
        assertTrue(until(() -> destination(home) == R.id.accountHistoryFragment));
        // A new user has no coins history yet, so the empty view shows first.
        assertTrue(until(() -> home.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));

        // Each row gets an ACL giving this user read access, since the rows are created through
        // admin and not by the user.
        String acl = ",\"ACL\":{\"" + userId + "\":{\"read\":true}}}";
        admin("POST", "/classes/CoinsHistory", "{\"user\":\"" + userId + "\",\"title\":\"Scratch card\",\"coins\":15" + acl);
        admin("POST", "/classes/CoinsHistory", "{\"user\":\"" + userId + "\",\"title\":\"7 Days Streak\",\"coins\":30" + acl);
        // Leaving and reopening the screen makes the list load again and pick up the two new rows.
        home.onBackPressed();
        idle();
        assertEquals(R.id.navigation_home, destination(home));
        home.findViewById(R.id.coins_container).performClick();
        idle();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        assertTrue(until(() -> list.getAdapter().getItemCount() == 2));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.empty_view).getVisibility());
        // The row posted second comes first, which shows newest-first order.
        assertEquals("7 Days Streak", ((TextView) HomeWallsTest.row(list, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("Scratch card", ((TextView) HomeWallsTest.row(list, 1).findViewById(R.id.title)).getText().toString());

        // a pause (a window over the app) leaves the list shown, with no loading started
        controller.pause();
        idle();
        assertEquals(View.VISIBLE, list.getVisibility());
        // Resumed again so the activity ends the test running.
        controller.resume();
    }

    @Test
    public void leaderboardShowsPodiumListTypesAndSheets() throws Exception {
        MainActivity home = signIn("home-leaderboard");
        nav(home).navigate(R.id.action_navigation_home_to_leaderboardFragment);
        idle();
        assertEquals("Ajay", ((TextView) home.findViewById(R.id.pos1_name)).getText().toString());
        assertEquals("Bob", ((TextView) home.findViewById(R.id.pos2_name)).getText().toString());
        assertEquals("Josh", ((TextView) home.findViewById(R.id.pos3_name)).getText().toString());
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // The list holds 31 entries once it has loaded.
        assertTrue(until(() -> list.getAdapter().getItemCount() == 31));

        View daily = home.findViewById(R.id.daily);
        View weekly = home.findViewById(R.id.weekly);
        // The selected tab must get the orange background and the other the plain one, checked by
        // the drawable resource each was built from.
        weekly.performClick();
        assertEquals(R.drawable.background_8dp_orange, shadowOf(weekly.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.background_8dp, shadowOf(daily.getBackground()).getCreatedFromResId());

        home.findViewById(R.id.pool_prize).performClick();
        idle();
        // The prize pool sheet must list five rows.
        assertEquals(5, find(home, PrizePoolBottomSheet.class).binding.recyclerView.getAdapter().getItemCount());
        MaterialToolbar bar = home.findViewById(R.id.topAppBar);
        // Triggers the toolbar menu item directly, without opening any menu.
        bar.getMenu().performIdentifierAction(R.id.menu_how_it_works, 0);
        idle();
        assertNotNull(find(home, HowItWorksBottomSheet.class));
    }

    @Test
    public void backOnHomeAsksThenExits() throws Exception {
        MainActivity home = signIn("home-back");
        // The first back press on home only opens the exit sheet; the activity finishes only once
        // the sheet is confirmed.
        home.onBackPressed();
        idle();
        ExitBottomSheet exit = find(home, ExitBottomSheet.class);
        assertEquals(app().getString(R.string.exit_title), exit.binding.title.getText().toString());
        assertFalse(home.isFinishing());
        exit.binding.positiveButton.performClick();
        assertTrue(home.isFinishing());
    }
}
