package com.albelor.mpaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.adapters.TopOffersAdapter;
import com.albelor.mpaisa.bottomsheets.OffersBottomSheet;
import com.albelor.mpaisa.bottomsheets.TopOfferDetailBottomSheet;
import com.albelor.mpaisa.bottomsheets.WarningBottomSheet;
import com.albelor.mpaisa.models.TopOffers;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.WallActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 5, 6 and 7: the survey and task sheets of an unlocked user list their walls and each row
 * opens its wall with the user's id; a top offer opens its URL. Then the top section's tabs and
 * lock.
 */
public class HomeWallsTest extends HostTest {

    /** Sets the server's switches (shared by everybody: restore them). */
    static void switches(String params) throws Exception {
        admin("PUT", "/config", "{\"params\":" + params + "}");
    }

    /** A new launch of the signed-in app, back on home with the server's current switches. */
    static MainActivity relaunch() {
        MainActivity home = launch();
        assertTrue("home reached", until(() -> destination(home) == R.id.navigation_home));
        return home;
    }

    /** The user's status turns playtime on the server; the live user row unlocks home. */
    static void unlock(String userId) throws Exception {
        admin("PUT", "/users/" + userId, "{\"status\":\"playtime\"}");
        assertTrue("unlocked", until(() -> AppRepository.getInstance(app()).isPlaytime()));
    }

    /** A row of a list, laid out as the screen would. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1 << 16, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drops the activities started so far, so the next one is the tap's. */
    static void forgetStarted(MainActivity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) ;
    }

    /** Taps the card, then the sheet's row, and returns what the tap started. */
    private static Intent openRow(MainActivity home, int card, int position, int rows) {
        home.findViewById(card).performClick();
        idle();
        OffersBottomSheet sheet = find(home, OffersBottomSheet.class);
        assertEquals(card == R.id.survey_offers ? "Survey Offers" : "App Task", sheet.binding.title.getText().toString());
        assertEquals(rows, sheet.binding.recyclerView.getAdapter().getItemCount());
        forgetStarted(home);
        row(sheet.binding.recyclerView, position).performClick();
        idle();
        assertNull(find(home, OffersBottomSheet.class));
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertWall(Intent intent, String wall, String userId) {
        assertNotNull(wall, intent);
        assertEquals(WallActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(wall, intent.getStringExtra("wall"));
        assertEquals(userId, intent.getStringExtra("userId"));
    }

    @Test
    public void surveySheetOpensEachOfItsSixWalls() throws Exception {
        MainActivity home = signIn("home-surveys");
        String userId = ParseUser.getCurrentUser().getObjectId();
        unlock(userId);
        String[] walls = {"BitLabs", "TheoremReach", "TapResearch", "CPX Research", "inBrain", "Pollfish"};
        for (int i = 0; i < walls.length; i++) {
            assertWall(openRow(home, R.id.survey_offers, i, 6), walls[i], userId);
        }

        // turning the device with the sheet open makes it again
        home.findViewById(R.id.survey_offers).performClick();
        idle();
        assertNotNull(find(rotate(), OffersBottomSheet.class));
    }

    @Test
    public void taskSheetOpensEachOfItsEightWalls() throws Exception {
        String subject = "home-tasks";
        MainActivity home = signIn(subject);
        String userId = ParseUser.getCurrentUser().getObjectId();
        unlock(userId);
        assertWall(openRow(home, R.id.app_task, 0, 8), "Fyber", userId);
        assertWall(openRow(home, R.id.app_task, 1, 8), "PubScale", userId);
        assertWall(openRow(home, R.id.app_task, 2, 8), "ayeT", userId);
        assertEquals("https://wall.make-money.top/?p=488&u=" + userId, openRow(home, R.id.app_task, 3, 8).getDataString());
        assertWall(openRow(home, R.id.app_task, 4, 8), "Youmi", userId);
        assertEquals("https://predict.example/prediction?name=Test%20" + subject + "-" + RUN + "&userId=" + userId, openRow(home, R.id.app_task, 5, 8).getDataString());
        assertEquals("https://7893.sports.quizzop.com/", openRow(home, R.id.app_task, 6, 8).getDataString());
        assertWall(openRow(home, R.id.app_task, 7, 8), "AdGate", userId);
    }

    @Test
    public void topOfferDetailOpensTheOfferUrl() throws Exception {
        signIn("home-top-offers");
        String userId = ParseUser.getCurrentUser().getObjectId();
        // The offers API answers app offers for a device with an advertising id; the app fetches
        // them with the user row, so the next launch has them.
        // The device model has spaces, which the query carries encoded.
        admin("PUT", "/users/" + userId, "{\"advertisingId\":\"38400000-8cf0-11bd-b23e-10b96e40000d\",\"model\":\"Pixel 7 Pro\"}");
        MainActivity home = relaunch();
        RecyclerView offers = home.findViewById(R.id.topOffersRecyclerView);
        assertTrue(until(() -> offers.getAdapter().getItemCount() == 3));
        home.findViewById(R.id.topOffersBtn).performClick();
        assertEquals(View.VISIBLE, offers.getVisibility());
        // The device has a browser.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, web);

        row(offers, 0).performClick();
        idle();
        TopOfferDetailBottomSheet detail = find(home, TopOfferDetailBottomSheet.class);
        assertEquals("Farm Town", detail.binding.title.getText().toString());
        forgetStarted(home);
        detail.binding.negativeButton.performClick();
        idle();
        assertNull(find(home, TopOfferDetailBottomSheet.class));
        assertNull(shadowOf(home).getNextStartedActivity());

        row(offers, 0).performClick();
        idle();
        find(home, TopOfferDetailBottomSheet.class).binding.positiveButton.performClick();
        idle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://track.offers.example/click/1102?uid=" + userId + "&gaid=38400000-8cf0-11bd-b23e-10b96e40000d", opened.getDataString());
    }

    /** Only the first and the last offer keep an edge margin, whichever holder shows them. */
    @Test
    public void topOffersKeepEdgeMarginsAtTheEdgesOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Theme_MPaisa);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        TopOffersAdapter adapter = new TopOffersAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 300));
        List<TopOffers> offers = new ArrayList<>();
        for (int i = 0; i < 12; i++) offers.add(new TopOffers("o" + i, "Offer " + i, 10, "", "", ""));
        adapter.submitList(offers);
        int edge = activity.getResources().getDimensionPixelSize(R.dimen.horizontal_margin);
        for (int position : new int[]{11, 0, 6}) {
            list.scrollToPosition(position);
            idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                int at = list.getChildAdapterPosition(child);
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                assertEquals("left of " + at, at == 0 ? edge : 0, margins.leftMargin);
                assertEquals("right of " + at, at == 11 ? edge : 0, margins.rightMargin);
            }
        }
    }

    /**
     * The top section: surveys first, the offers tab shows the empty layout without offers, and
     * the lock covers it until the user is unlocked; the cards ask locked users to unlock.
     */
    @Test
    public void topSectionTabsAndLocks() throws Exception {
        MainActivity home = signIn("home-top-section");
        View cpx = home.findViewById(R.id.cpx_container);
        View offers = home.findViewById(R.id.topOffersRecyclerView);
        View noOffers = home.findViewById(R.id.noOffersLayout);
        View lock = home.findViewById(R.id.lockedTopView);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(View.VISIBLE, cpx.getVisibility());
        assertTrue(((ViewGroup) cpx).getChildCount() > 0);

        home.findViewById(R.id.topOffersBtn).performClick();
        assertEquals(View.GONE, cpx.getVisibility());
        assertEquals(View.GONE, offers.getVisibility());
        assertEquals(View.VISIBLE, noOffers.getVisibility());

        home.findViewById(R.id.survey_offers).performClick();
        idle();
        assertEquals("Locked", find(home, WarningBottomSheet.class).binding.title.getText().toString());
        assertNull(find(home, OffersBottomSheet.class));

        unlock(ParseUser.getCurrentUser().getObjectId());
        assertEquals(View.GONE, lock.getVisibility());
        home.findViewById(R.id.topSurveysBtn).performClick();
        assertEquals(View.VISIBLE, cpx.getVisibility());
        assertEquals(View.GONE, noOffers.getVisibility());
    }
}
