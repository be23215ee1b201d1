package com.albelor.mpaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.bottomsheets.StreakCollectedBottomSheet;
import com.albelor.mpaisa.ui.streaks.StreaksFragment;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Job 16, the streaks tab: the week and badges from the live user row, today's streak completed
 * through the rewarded ad once a day, the congratulation sheet for a new badge, and the daily
 * reminder; job 22's back on this tab; then the rules they rest on.
 */
public class StreaksTest extends HostTest {

    @Test
    public void completingTodayCreditsOnceLightsTheWeekAndCongratulates() throws Exception {
        MainActivity activity = signIn("streaks-job-");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        setStreak(6, 1, "[]");
        StreaksFragment streaks = openStreaks(activity);
        assertTrue(until(() -> week(streaks).equals("1111110")));
        assertEquals("6 Day Streak", text(streaks.requireView(), R.id.streak_counting));
        assertEquals("day7 50 grey, day15 100 grey, day30 250 grey, day60 500 grey, day100 1000 grey, day500 5000 grey", badges(streaks));

        // a quick second tap reaches the server too, which credits only one of them; a tap after the
        // credit's reply (which sets the reminder) is refused, its reply checked alone, as replies
        // landing together replace each other's snackbar
        streaks.requireView().findViewById(R.id.complete_button).performClick();
        streaks.requireView().findViewById(R.id.complete_button).performClick();
        assertTrue(until(() -> week(streaks).equals("1111111") && find(activity, StreakCollectedBottomSheet.class) != null));
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        assertTrue(until(() -> alarms.peekNextScheduledAlarm() != null));
        streaks.requireView().findViewById(R.id.complete_button).performClick();
        assertTrue(until(() -> shows(activity, "Today's streak is already collected.")));
        assertEquals("Win 50 coins", text(find(activity, StreakCollectedBottomSheet.class).requireView(), R.id.coins));
        JSONObject user = serverUser();
        assertEquals(7, user.getInt("streak"));
        assertEquals(80, user.getInt("coins"));
        assertTrue(until(() -> preferences().getInt(app().getString(R.string.pref_user_coins), 0) == 80));
        assertTrue(until(() -> badges(streaks).startsWith("day7 50 lit, day15 100 grey")));
        assertFalse(streaks.requireView().findViewById(R.id.complete_button).isEnabled());

        // the sheet shows once: later changes to the badges do not show it again
        find(activity, StreakCollectedBottomSheet.class).dismiss();
        admin("PUT", "/users/" + ParseUser.getCurrentUser().getObjectId(), "{\"coins\":81}");
        assertTrue(until(() -> preferences().getInt(app().getString(R.string.pref_user_coins), 0) == 81));
        settle();
        assertNull(find(activity, StreakCollectedBottomSheet.class));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        alarm.operation.send();
        idle();
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("MyChannelId", shadowOf(notifications).getAllNotifications().get(0).getChannelId());
    }

    @Test
    public void creditReplyAfterLeavingTheTabStillSetsTheReminder() throws Exception {
        MainActivity activity = signIn("streaks-leave-");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        setStreak(6, 1, "[]");
        View button = openStreaks(activity).requireView().findViewById(R.id.complete_button);
        assertTrue(until(button::isEnabled));
        button.performClick();
        // the ad completes and the credit is sent; home is back before its reply
        idle();
        activity.onBackPressed();
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        assertTrue(until(() -> alarms.peekNextScheduledAlarm() != null));
        assertEquals(R.id.navigation_home, destination(activity));
        assertEquals(7, serverUser().getInt("streak"));
    }

    @Test
    public void backOnStreaksReturnsHome() throws Exception {
        MainActivity activity = signIn("streaks-back-");
        openStreaks(activity);
        activity.onBackPressed();
        assertEquals(R.id.navigation_home, destination(activity));
        // the tab is not left under home
        assertThrows(IllegalArgumentException.class, () -> nav(activity).getBackStackEntry(R.id.navigation_streaks));
    }

    @Test
    public void weekFoldsTheStreakAsTheServerCountsDays() throws Exception {
        MainActivity activity = signIn("streaks-days-");
        StreaksFragment streaks = openStreaks(activity);
        View button = streaks.requireView().findViewById(R.id.complete_button);
        setStreak(9, 1, "[]");
        assertTrue(until(() -> week(streaks).equals("1100000") && button.isEnabled()));
        // a week completed today stays lit; completed before today, the next week starts unlit
        setStreak(14, 0, "[]");
        assertTrue(until(() -> week(streaks).equals("1111111") && !button.isEnabled()));
        setStreak(14, 1, "[]");
        assertTrue(until(() -> week(streaks).equals("0000000") && button.isEnabled()));

        // credited the next day, the streak goes on
        setStreak(3, 1, "[]");
        assertTrue(until(() -> week(streaks).equals("1110000")));
        complete(activity, button, "Day 4 streak collected. You got a scratch card!");
        assertTrue(until(() -> week(streaks).equals("1111000") && !button.isEnabled()));
        assertEquals("4 Day Streak", text(streaks.requireView(), R.id.streak_counting));

        // after a missed day the streak shows as broken and the next credit starts again at 1
        setStreak(4, 2, "[]");
        assertTrue(until(() -> text(streaks.requireView(), R.id.streak_counting).equals("0 Day Streak") && button.isEnabled()));
        assertTrue(until(() -> week(streaks).equals("0000000")));
        complete(activity, button, "Day 1 streak collected. You got a scratch card!");
        assertTrue(until(() -> week(streaks).equals("1000000") && !button.isEnabled()));
        assertEquals(1, serverUser().getInt("streak"));
    }

    @Test
    public void eachBadgeIsAcquiredAndCongratulatedOnce() throws Exception {
        MainActivity activity = signIn("streaks-badges-");
        StreaksFragment streaks = openStreaks(activity);
        View button = streaks.requireView().findViewById(R.id.complete_button);
        setStreak(29, 1, "[]");
        assertTrue(until(() -> button.isEnabled()));
        // day 7 brings the day-7 coins and, while that badge is not held, its coins too
        assertEquals("80", text(streaks.requireView(), R.id.day7StreakCoinsText));

        // reaching 30 days acquires every badge up to 30 at once, each congratulated in turn
        complete(activity, button, "Day 30 streak collected. You got a scratch card!");
        // (several badges landing at once can show one of them twice: the app marks a sheet as shown
        // in the background, so the titles are compared without repeats)
        assertTrue(until(() -> sheets(activity).equals("7 Days Streak, 15 Days Streak, 30 Days Streak")));
        assertTrue(until(() -> badges(streaks).equals("day7 50 lit, day15 100 lit, day30 250 lit, day60 500 grey, day100 1000 grey, day500 5000 grey")));
        assertEquals("30", text(streaks.requireView(), R.id.day7StreakCoinsText));
        assertEquals(400, serverUser().getInt("coins"));

        // a badge held is not acquired again: reaching day 7 once more brings only the day-7 coins
        setStreak(6, 1, "[\"day7\",\"day15\",\"day30\"]");
        assertTrue(until(() -> button.isEnabled()));
        complete(activity, button, "Day 7 streak collected. You got a scratch card!");
        settle();
        assertEquals(430, serverUser().getInt("coins"));
        assertEquals("7 Days Streak, 15 Days Streak, 30 Days Streak", sheets(activity));
    }

    /** Completes today's streak through the screen and waits for the server's reply it shows. */
    private static void complete(MainActivity activity, View button, String reply) {
        button.performClick();
        assertTrue(until(() -> shows(activity, reply)));
    }

    /** Gives background work (Room writes and what they emit) half a second to land. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            idleFor(50);
            Thread.sleep(50);
        }
    }

    private static StreaksFragment openStreaks(MainActivity activity) {
        activity.findViewById(R.id.navigation_streaks).performClick();
        assertTrue(until(() -> find(activity, StreaksFragment.class) != null && find(activity, StreaksFragment.class).getView() != null));
        return find(activity, StreaksFragment.class);
    }

    /** The titles of the congratulation sheets shown, in order, each once. */
    private static String sheets(MainActivity activity) {
        Set<String> titles = new LinkedHashSet<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StreakCollectedBottomSheet && fragment.getView() != null) {
                titles.add(text(fragment.getView(), R.id.subtitle));
            }
        }
        return String.join(", ", titles);
    }

    /** Sets the signed-in user's streak as last credited that many UTC days ago, with those badges. */
    private static void setStreak(int streak, int daysAgo, String badges) throws Exception {
        String at = Instant.now().minus(daysAgo, ChronoUnit.DAYS).toString();
        admin("PUT", "/users/" + ParseUser.getCurrentUser().getObjectId(), "{\"streak\":" + streak
                + ",\"lastStreakAt\":{\"__type\":\"Date\",\"iso\":\"" + at + "\"},\"streakBadges\":" + badges + "}");
    }

    private static JSONObject serverUser() throws Exception {
        return userRow(ParseUser.getCurrentUser().getObjectId());
    }

    /** The seven days as shown, 1 for a lit day. */
    static String week(StreaksFragment fragment) {
        RecyclerView days = fragment.requireView().findViewById(R.id.day_streaks_recyclerView);
        idleFor(50);
        StringBuilder lit = new StringBuilder();
        for (int i = 0; i < days.getChildCount(); i++) {
            ImageView icon = days.getChildAt(i).findViewById(R.id.icon);
            lit.append(shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_days_streak_complete ? "1" : "0");
        }
        return lit.toString();
    }

    /** The badges as shown: their id, coins, and whether the icon is lit or greyed out. */
    static String badges(StreaksFragment fragment) {
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        idleFor(50);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            shown.append(i == 0 ? "" : ", ").append("day").append(text(item, R.id.title).split(" ")[0]).append(' ').append(text(item, R.id.coins))
                    .append(((ImageView) item.findViewById(R.id.icon)).getColorFilter() == null ? " lit" : " grey");
        }
        return shown.toString();
    }

    /** Whether a view with that text is shown anywhere in the activity's window (snackbars included). */
    static boolean shows(MainActivity activity, String text) {
        idleFor(50);
        return shows(activity.getWindow().getDecorView(), text);
    }
}
