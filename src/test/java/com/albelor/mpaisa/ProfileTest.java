/*
 * Robolectric tests of the profile screen, run with native graphics so that bitmaps hold real
 * pixels that can be compressed and read back. openProfile taps home's photo and waits for the
 * profile's view. openMenu waits until a menu title is listed and taps its row. screenOf opens an
 * entry, records the destination and pops back, so the next call starts from the profile again.
 * The first test changes the user row on the server, then checks what the profile, its menu and
 * the details list show. The second confirms logout and checks the user, the preferences, the
 * server session and the restart.
 */
package com.albelor.mpaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.bottomsheets.ExitBottomSheet;
import com.albelor.mpaisa.ui.home.HomeFragment;
import com.albelor.mpaisa.ui.home.ProfileFragment;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Arrays;

/**
 * Job 13: the profile, reached from home's photo, shows the user row, copies the id, opens the
 * screens of its menu and lists the social links and the profile details. Job 15: logout from its
 * menu.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends HostTest {

    /** Taps home's photo and returns the profile's view. */
    static View openProfile(MainActivity activity) {
        // requireView throws if home's fragment has no view yet.
        find(activity, HomeFragment.class).requireView().findViewById(R.id.profile).performClick();
        assertTrue(until(() -> destination(activity) == R.id.profileFragment && find(activity, ProfileFragment.class).getView() != null));
        return find(activity, ProfileFragment.class).requireView();
    }

    /** Taps that entry of the profile's menu. */
    static void openMenu(MainActivity activity, String title) {
        RecyclerView menu = find(activity, ProfileFragment.class).requireView().findViewById(R.id.recycler_view_profile_menu);
        // Menu rows are bound after layout, so the test waits for the title before looking up the
        // row.
        assertTrue(until(() -> texts(menu, R.id.title).contains(title)));
        row(menu, title).performClick();
        idle();
    }

    private static int screenOf(MainActivity activity, String title) {
        openMenu(activity, title);
        // Read before popBackStack, which returns to the profile.
        int screen = destination(activity);
        nav(activity).popBackStack();
        idle();
        return screen;
    }

    @Test
    public void profileShowsTheUserAndOpensItsScreens() throws Exception {
        MainActivity activity = signIn("profile-1");
        String uid = ParseUser.getCurrentUser().getObjectId();
        // The photo_url sent below is this file's file: URI, and its red pixel shows that the
        // image displayed came from this file.
        File photo = new File(app().getCacheDir(), "photo.png");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The server row gets the photo and the age. The wait that follows holds until the
        // repository's live user shows age 27, so the profile opens on the updated row.
        admin("PUT", "/users/" + uid, new JSONObject().put("photo_url", photo.toURI().toString()).put("age", 27).toString());
        assertTrue(until(() -> AppRepository.getInstance(app()).getLiveUser().getValue().getInt("age") == 27));

        View profile = openProfile(activity);
        assertEquals("Test profile-1-" + RUN, ((TextView) profile.findViewById(R.id.fullname)).getText().toString());
        assertEquals(uid, ((TextView) profile.findViewById(R.id.userId)).getText().toString());
        ImageView dp = profile.findViewById(R.id.dp);
        assertTrue(until(() -> dp.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) dp.getDrawable()).getBitmap().getPixel(0, 0) == Color.RED));
        // Tapping the info container copies the object id to the clipboard.
        profile.findViewById(R.id.profile_info_container).performClick();
        assertEquals(uid, clipboard());
        RecyclerView social = profile.findViewById(R.id.recycler_view_social_menu);
        assertTrue(until(() -> texts(social, R.id.title).equals(Arrays.asList("Facebook", "Instagram", "Telegram", "Youtube"))));

        assertEquals(R.id.accountHistoryFragment, screenOf(activity, "Account History"));
        assertEquals(R.id.rewardsHistoryFragment, screenOf(activity, "My Rewards"));
        assertEquals(R.id.faqFragment, screenOf(activity, "Help & FAQ"));
        // Cleared so that the next started activity read is the one the Privacy entry starts.
        shadowOf(activity).clearNextStartedActivities();
        openMenu(activity, "Privacy");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_url), page.getDataString());
        // The EXTRA_SESSION extra shows the page was opened through CustomTabsIntent.
        assertTrue(page.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        // the details screen: a field the user row lacks asks for an update
        nav(activity).navigate(R.id.action_profileFragment_to_profileDetailsFragment);
        assertTrue(until(() -> find(activity, ProfileDetailsFragment.class) != null && find(activity, ProfileDetailsFragment.class).getView() != null));
        RecyclerView details = find(activity, ProfileDetailsFragment.class).requireView().findViewById(R.id.recycler_view);
        // The test waits for the row count before reading the texts, since rows are bound after
        // layout.
        assertTrue(until(() -> details.getChildCount() == 3));
        assertEquals(Arrays.asList("Name", "Age", "Gender"), texts(details, R.id.title));
        assertEquals(Arrays.asList("Test profile-1-" + RUN, "27", "Update"), texts(details, R.id.subtitle));
    }

    @Test
    public void logoutAsksThenSignsOutAndStartsAfresh() throws Exception {
        MainActivity activity = signIn("profile-2");
        // Kept now because the current user is gone after logout, and the token is needed to query
        // the server's sessions.
        String session = ParseUser.getCurrentUser().getSessionToken();
        openProfile(activity);
        openMenu(activity, "Logout");
        ExitBottomSheet sheet = find(activity, ExitBottomSheet.class);
        assertEquals(activity.getString(R.string.logout_desc), ((TextView) sheet.requireView().findViewById(R.id.subtitle)).getText().toString());
        // The user is still signed in while the sheet waits for confirmation.
        assertNotNull(ParseUser.getCurrentUser());

        sheet.requireView().findViewById(R.id.positive_button).performClick();
        // Confirming finishes the activity.
        assertTrue(until(activity::isFinishing));
        assertNull(ParseUser.getCurrentUser());
        assertTrue(preferences().getAll().isEmpty());
        // The where clause is URL-encoded JSON; zero results mean the server deleted the session.
        String where = URLEncoder.encode(new JSONObject().put("sessionToken", session).toString(), "UTF-8");
        assertEquals(0, admin("GET", "/sessions?where=" + where, null).getJSONArray("results").length());
        // the preferences cleared include the first-run flag, so the app starts as on a new install
        assertEquals(R.id.onboardingFragment, destination(restarted(activity)));
    }
}
