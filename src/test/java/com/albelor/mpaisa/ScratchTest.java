/*
 * Tests the scratch tab end to end and then ScratchAdapter alone. In the first test, cards are
 * seeded on the server and the list and nav badge are read through rows and badge. Cards are
 * scratched through the dialog's ScratchView, and the server's coin total and CoinsHistory rows
 * show each card was claimed once. The second test feeds cards straight into the adapter inside a
 * fixed, very tall RecyclerView. This checks ordering, de-duplication by id and date formatting
 * without the server.
 */
package com.albelor.mpaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.adapters.ScratchAdapter;
import com.albelor.mpaisa.callbacks.OnStreakCallback;
import com.albelor.mpaisa.models.Scratch;
import com.albelor.mpaisa.ui.scratch.ScratchFragment;
import com.anupkumarpanwar.scratchview.ScratchView;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Job 21: the scratch tab keeps the user's cards live, the tab's badge counts the unscratched ones,
 * and scratching a card claims its coins once; then the list rules of ScratchAdapter.
 */
public class ScratchTest extends HostTest {

    @Test
    public void scratchTabKeepsCardsLiveAndClaimsEachOnce() throws Exception {
        signIn("scratch-");
        String user = ParseUser.getCurrentUser().getObjectId();
        // One collected 40-coin card and one uncollected 50-coin card, so the uncollected one must
        // sort first and only it counts toward the badge.
        card(user, 40, true);
        card(user, 50, false);
        // the user opens the app again in the same process: the cards are fetched once more
        MainActivity home = launch();
        assertTrue(until(() -> destination(home) == R.id.navigation_home));
        home.findViewById(R.id.navigation_scratch).performClick();
        assertTrue(until(() -> find(home, ScratchFragment.class) != null));
        RecyclerView list = find(home, ScratchFragment.class).requireView().findViewById(R.id.recyclerView);
        BottomNavigationView navView = home.findViewById(R.id.nav_view);
        // "50 40*" means the uncollected 50 card is first and covered, and the collected 40 card
        // is uncovered; one uncollected card gives badge 1.
        assertTrue(until(() -> "50 40*".equals(rows(list)) && badge(navView) == 1));

        // a card the server grants while the app runs (today's streak) shows up by itself
        AppRepository.getInstance(app()).completeTodayStreak(new OnStreakCallback() {
            public void isProgressing(boolean isProgressing) {
            }

            public void onSuccess(String code, String message) {
            }

            public void onFailed(String code, String message) {
            }
        });
        // The streak grants a 5-coin uncollected card, which goes on top and raises the badge to
        // 2.
        assertTrue(until(() -> "5 50 40*".equals(rows(list)) && badge(navView) == 2));

        // Position 0 is the new 5-coin card.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ScratchView surface = dialog.findViewById(R.id.scratch_view);
        // Strokes run every 20 px from top to bottom so the whole surface is scratched and the
        // reveal fires.
        for (int y = 0; y <= surface.getHeight(); y += 20) stroke(surface, y);
        // The claim adds 5 coins on the server, the 5 card drops below the remaining uncollected
        // 50 card, and the badge falls to 1.
        assertTrue(until(() -> serverCoins(user) == 5 && "50 5* 40*".equals(rows(list)) && badge(navView) == 1));
        assertFalse("a revealed surface takes no more touches", surface.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0)));
        dialog.dismiss();

        // a collected card opens nothing; the last one scratched hides the badge
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card).performClick();
        idle();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card).performClick();
        idle();
        ScratchView last = ShadowDialog.getLatestDialog().findViewById(R.id.scratch_view);
        // reveal is called twice on purpose; the coin total and history count below show that only
        // one claim counts.
        last.reveal();
        last.reveal();
        // 55 is the earlier 5 plus this card's 50; with nothing left uncollected the badge is 0.
        assertTrue(until(() -> serverCoins(user) == 55 && "5* 50* 40*".equals(rows(list)) && badge(navView) == 0));
        String where = URLEncoder.encode("{\"user\":\"" + user + "\",\"title\":\"Scratch card\"}", StandardCharsets.UTF_8.name());
        // Two CoinsHistory rows, one per claimed card; the second reveal added none.
        assertEquals(2, admin("GET", "/classes/CoinsHistory?where=" + where, null).getJSONArray("results").length());
    }

    @Test
    public void adapterKeepsTheFirstSortedCardPerIdAndDatesItsCards() {
        // unscratched newest first, then de-duplicated: for each id the card that sorts first stays
        RecyclerView list = adapterList(Arrays.asList(
                new Scratch("a", 10, date(2024, Calendar.JANUARY, 5), true),
                new Scratch("b", 20, date(2024, Calendar.FEBRUARY, 5), false),
                new Scratch("a", 11, date(2023, Calendar.JANUARY, 5), false),
                new Scratch("c", 30, date(2024, Calendar.MARCH, 5), true),
                new Scratch("b", 21, date(2024, Calendar.APRIL, 5), true)));
        // The unscratched cards come first, b (Feb 2024, 20) before a (2023, 11). The later b and
        // a cards are then dropped as duplicates, leaving only c (30) among the scratched.
        assertEquals("20 11 30*", rows(list));

        // Each pair is {day, Calendar month index}, so 11 is December. The days cover the st, nd,
        // rd and th suffixes, including the 11th to 13th and the 21st to 23rd and 31st.
        int[][] days = {{31, 11}, {23, 10}, {22, 9}, {21, 8}, {13, 7}, {12, 6}, {11, 5}, {3, 4}, {2, 3}, {1, 2}, {4, 1}, {30, 0}};
        List<Scratch> cards = new ArrayList<>();
        for (int[] day : days) cards.add(new Scratch("id" + day[1], 1, date(2024, day[1], day[0]), false));
        list = adapterList(cards);
        StringBuilder dates = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) dates.append(((TextView) list.getChildAt(i).findViewById(R.id.date)).getText()).append('|');
        assertEquals("31st Dec 2024|23rd Nov 2024|22nd Oct 2024|21st Sep 2024|13th Aug 2024|12th Jul 2024|11th Jun 2024|"
                + "3rd May 2024|2nd Apr 2024|1st Mar 2024|4th Feb 2024|30th Jan 2024|", dates.toString());
    }

    /**
     * Posts a card readable only by that user, like the app's own cards.
     */
    private static void card(String user, int coins, boolean collected) throws Exception {
        admin("POST", "/classes/ScratchCard", "{\"user\":\"" + user + "\",\"coins\":" + coins + ",\"isCollected\":" + collected
                + ",\"ACL\":{\"" + user + "\":{\"read\":true}}}");
    }

    /**
     * Any failure reading the row gives -1, which never matches, so until keeps polling instead of
     * throwing.
     */
    static int serverCoins(String user) {
        try {
            return userRow(user).getInt("coins");
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * A missing or hidden badge counts as 0, which is how "no uncollected cards" shows.
     */
    private static int badge(BottomNavigationView navView) {
        BadgeDrawable badge = navView.getBadge(R.id.navigation_scratch);
        return badge == null || !badge.isVisible() ? 0 : badge.getNumber();
    }

    private static MotionEvent event(int action, float x, float y) {
        // Down time, event time and meta state are all 0; the surface only needs the action and
        // the position.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /** A finger drawn across the surface at height y. */
    private static void stroke(ScratchView surface, float y) {
        // Each stroke goes from the left edge to the full width at height y.
        surface.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, y));
        surface.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, surface.getWidth(), y));
        surface.dispatchTouchEvent(event(MotionEvent.ACTION_UP, surface.getWidth(), y));
    }

    /** The listed cards' coins in order, a star marking each card shown uncovered. */
    private static String rows(RecyclerView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A row not yet bound returns null, so the string comparison fails and the calling
            // until retries.
            if (holder == null) return null;
            // A card counts as uncovered whenever its cover view is not VISIBLE, whether GONE or
            // INVISIBLE.
            boolean uncovered = holder.itemView.findViewById(R.id.coverup).getVisibility() != View.VISIBLE;
            text.append(i > 0 ? " " : "").append(((TextView) holder.itemView.findViewById(R.id.coins)).getText())
                    .append(uncovered ? "*" : "");
        }
        return text.toString();
    }

    /** The adapter given the cards, bound in a list tall enough to show them all. */
    private static RecyclerView adapterList(List<Scratch> cards) {
        // The app theme is applied so the item layouts can resolve their themed attributes outside
        // an activity.
        ContextThemeWrapper context = new ContextThemeWrapper(app(), R.style.Theme_MPaisa);
        ScratchAdapter adapter = new ScratchAdapter(context);
        adapter.submitList(cards);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        FrameLayout parent = new FrameLayout(context);
        parent.addView(list);
        // Measuring 400 by 10000 px exactly lays out every row at once, so getChildAt reaches them
        // all without scrolling.
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 10000);
        return list;
    }

    private static Date date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time's fields, so each date is exact: noon on the given day with
        // zero seconds and milliseconds.
        calendar.clear();
        calendar.set(year, month, day, 12, 0);
        return calendar.getTime();
    }
}
