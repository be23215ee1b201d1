package com.albelor.mpaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.albelor.mpaisa.bottomsheets.DialogBottomSheet;
import com.albelor.mpaisa.bottomsheets.PlayToEarnBottomSheet;
import com.albelor.mpaisa.bottomsheets.WatchAdsBottomSheet;
import com.parse.ParseUser;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import standin.WallActivity;

/**
 * Jobs 8 and 9: play now through the playtime checks to the adjoe wall, and the Ludo card through
 * the rewarded ad and playLudo to the game; then the order of the playtime checks and the Ludo
 * countdown.
 */
public class HomeGamesTest extends HostTest {

    static void usageAccess(int mode) {
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), mode);
    }

    /** Whether the text shows anywhere in the view (a snackbar, a dialog). */
    private static Intent playNow(MainActivity home) {
        HomeWallsTest.forgetStarted(home);
        home.findViewById(R.id.play_now_button).performClick();
        idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void playNowLeadsThroughUsageAccessAndLockedSheetToAdjoeWall() throws Exception {
        MainActivity home = signIn("home-playtime");
        String userId = ParseUser.getCurrentUser().getObjectId();
        preferences().edit().putString(app().getString(R.string.pref_playtime_type), "advance").commit();
        usageAccess(AppOpsManager.MODE_DEFAULT);

        assertNull(playNow(home));
        DialogBottomSheet usage = find(home, DialogBottomSheet.class);
        assertEquals(app().getString(R.string.permission_required), usage.binding.title.getText().toString());
        usage.binding.closeIcon.performClick();
        idle();
        assertEquals(1, preferences().getInt(app().getString(R.string.pref_playtime_count), 0));
        HomeWallsTest.forgetStarted(home);
        find(home, PlayToEarnBottomSheet.class).binding.positiveButton.performClick();
        Intent wall = shadowOf(home).getNextStartedActivity();
        assertEquals(WallActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("adjoe", wall.getStringExtra("wall"));
        assertEquals(userId, wall.getStringExtra("userId"));

        // With access granted the locked sheet comes straight away, three times in all.
        usageAccess(AppOpsManager.MODE_ALLOWED);
        for (int count = 2; count <= 3; count++) {
            assertNull(playNow(home));
            assertEquals(count, preferences().getInt(app().getString(R.string.pref_playtime_count), 0));
            find(home, PlayToEarnBottomSheet.class).binding.closeIcon.performClick();
            idle();
        }
        assertEquals("adjoe", playNow(home).getStringExtra("wall"));
        assertNull(find(home, PlayToEarnBottomSheet.class));
    }

    /**
     * VPN first (a dialog whose button closes the app), then the server's test mode, then usage
     * access, then the maintenance message when playtime is off.
     */
    @Test
    public void playtimeChecksRunInOrder() throws Exception {
        signIn("home-playtime-order");
        preferences().edit().putString(app().getString(R.string.pref_playtime_type), "advance").commit();
        usageAccess(AppOpsManager.MODE_DEFAULT);
        ConnectivityManager connectivity = app().getSystemService(ConnectivityManager.class);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), vpn);
        try {
            HomeWallsTest.switches("{\"isTestMode\":true,\"isPlaytimeShow\":false}");
            MainActivity home = HomeWallsTest.relaunch();
            assertNull(playNow(home));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(shows(dialog.getWindow().getDecorView(), app().getString(R.string.access_denied)));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(home.isFinishing());

            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
            assertEquals("https://cl2.games-test.example", playNow(HomeWallsTest.relaunch()).getDataString());

            HomeWallsTest.switches("{\"isTestMode\":false}");
            MainActivity again = HomeWallsTest.relaunch();
            assertNull(playNow(again));
            find(again, DialogBottomSheet.class).binding.closeIcon.performClick();
            idle();
            assertTrue(shows(again.getWindow().getDecorView(), "Under maintenance, available soon."));
            assertNull(find(again, PlayToEarnBottomSheet.class));
        } finally {
            HomeWallsTest.switches("{\"isTestMode\":false,\"isPlaytimeShow\":true}");
        }
    }

    /** Taps the Ludo card; the watch-ads sheet, when it comes, is confirmed. */
    private static void playLudo(MainActivity home, boolean sheet) {
        HomeWallsTest.forgetStarted(home);
        home.findViewById(R.id.leaderboard).performClick();
        idle();
        assertEquals(sheet, find(home, WatchAdsBottomSheet.class) != null);
        if (sheet) find(home, WatchAdsBottomSheet.class).binding.positiveButton.performClick();
    }

    /** Seconds from now to the next UTC midnight. */
    private static long toUtcMidnight() {
        long day = 24 * 60 * 60 * 1000L;
        return (day - System.currentTimeMillis() % day) / 1000;
    }

    private static long shownSeconds(TextView text) {
        String[] parts = text.getText().toString().replace("Next games in ", "").split(":");
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
    }

    /**
     * Games left: the watch-ads sheet (the first three times), the ad, playLudo spends a game and
     * the game starts with its token. None left: the countdown to UTC midnight. The server's 401
     * (no games left after all) and 404 (Ludo off) answers.
     */
    @Test
    public void ludoCardPlaysAfterTheAdAndCountsDown() throws Exception {
        MainActivity home = signIn("home-ludo");
        String userId = ParseUser.getCurrentUser().getObjectId();
        HomeWallsTest.unlock(userId);
        TextView games = home.findViewById(R.id.ludoValueText);
        View card = home.findViewById(R.id.leaderboard);
        assertTrue(until(() -> "3 games left".equals(games.getText().toString())));

        playLudo(home, true);
        assertTrue(until(() -> shadowOf(home).peekNextStartedActivity() != null));
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        JSONObject row = userRow(userId);
        assertEquals(2, row.getInt("ludoLeft"));
        assertEquals(row.getString("ludoToken"), game.getStringExtra("token"));
        assertEquals(userId, game.getStringExtra("userid"));
        assertTrue(until(() -> "2 games left".equals(games.getText().toString())));

        // Ludo switched off on the server: 404 hides the card.
        try {
            HomeWallsTest.switches("{\"isLudoAvailable\":false}");
            playLudo(home, true);
            assertTrue(until(() -> card.getVisibility() == View.GONE));
        } finally {
            HomeWallsTest.switches("{\"isLudoAvailable\":true}");
        }
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(2, userRow(userId).getInt("ludoLeft"));

        // The server has no games left by the time the app plays: 401, then the countdown.
        admin("PUT", "/users/" + userId, "{\"ludoLeft\":1}");
        assertTrue(until(() -> card.getVisibility() == View.VISIBLE && "1 games left".equals(games.getText().toString())));
        Object offers = AppRepository.getInstance(app()).getTopOffers().getValue();
        HomeWallsTest.forgetStarted(home);
        card.performClick();
        idle();
        admin("PUT", "/users/" + userId, "{\"ludoLeft\":0}");
        find(home, WatchAdsBottomSheet.class).binding.positiveButton.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(until(() -> !loading.isShowing()));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(until(() -> games.getText().toString().startsWith("Next games in ")));
        assertTrue(Math.abs(shownSeconds(games) - toUtcMidnight()) <= 2);
        card.performClick();
        idle();
        assertEquals("No games available", ShadowToast.getTextOfLatestToast());
        // the 401 fetches the user row again; the top offers follow that fetch, so once they are
        // new the row has landed and the next change is not overwritten
        assertTrue(until(() -> AppRepository.getInstance(app()).getTopOffers().getValue() != offers));

        // After three sheets the ad comes straight away.
        admin("PUT", "/users/" + userId, "{\"ludoLeft\":1}");
        assertTrue(until(() -> "1 games left".equals(games.getText().toString())));
        playLudo(home, false);
        assertTrue(until(() -> shadowOf(home).peekNextStartedActivity() != null));
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, userRow(userId).getInt("ludoLeft"));
    }
}
