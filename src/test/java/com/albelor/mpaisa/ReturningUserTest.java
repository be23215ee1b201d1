/*
 * Drives a returning user's launch against the server and checks what the app does with each
 * getData outcome. Before each launch, the tests change the server config, the user row or the
 * user's session through admin calls, then wait on the repository, the shown bottom sheet or the
 * navigation destination. The second test edits the shared config and user row in order, restoring
 * each one before the next step that depends on it. Its finally block puts the config back so
 * later tests start from the default.
 */
package com.albelor.mpaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.albelor.mpaisa.bottomsheets.DialogBottomSheet;
import com.albelor.mpaisa.bottomsheets.MaintenanceBottomSheet;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;

import java.net.URLEncoder;
import java.util.List;

/**
 * Job 3: a returning user's getData answers. 200 applies the init data, subscribes the user and
 * loads the lists before home; 201, 402, 410 and unknown codes show their sheets; an invalid
 * session logs out and signs in again.
 */
public class ReturningUserTest extends HostTest {

    @Test
    public void initDataAndListsAreLoadedBeforeHome() throws Exception {
        signIn("returning-1");
        AppRepository repository = AppRepository.getInstance(app());
        String id = ParseUser.getCurrentUser().getObjectId();
        JSONObject row = userRow(id);
        // The token is compared with the server's own user row, so it must have come from the init
        // data rather than a local default.
        assertEquals(row.getString("ludoToken"), repository.getLudoToken());
        assertEquals(50, (int) repository.badgesMap.get("day7"));
        assertEquals("100", repository.inviteInfoMap.get("me"));
        // The status LiveData already holds the server value after sign-in, so it is read directly
        // and not awaited.
        assertEquals("active", repository.getUserStatusLiveData().getValue());
        assertEquals(id, preferences().getString(app().getString(R.string.pref_user_id), null));
        // Scratch cards, rewards timeline and redeem list load after home, so this is polled
        // through until instead of asserted once; the redeem list must also be non-empty.
        assertTrue(until(() -> repository.getScratchCards().getValue() != null && repository.getRewardsTimeline().getValue() != null
                && repository.getRedeemList().getValue() != null && !repository.getRedeemList().getValue().isEmpty()));
        // A one-element array lets the observer lambda store the list, because a lambda can only
        // capture effectively final locals.
        List<?>[] faqs = new List<?>[1];
        repository.getLocalFAQs("all").observeForever(list -> faqs[0] = list);
        assertTrue(until(() -> faqs[0] != null && !faqs[0].isEmpty()));
    }

    /**
     * Throws NullPointerException if no DialogBottomSheet is showing, so every caller waits for
     * the sheet with until first.
     */
    private static String title(MainActivity activity) {
        return find(activity, DialogBottomSheet.class).binding.title.getText().toString();
    }

    @Test
    public void getDataCodesShowTheirSheets() throws Exception {
        signIn("returning-codes");
        String user = "/users/" + ParseUser.getCurrentUser().getObjectId();
        try {
            // A minimum version of 100 is expected to produce the update sheet; the later steps
            // put it back to 10 so the remaining codes can be reached.
            admin("PUT", "/config", "{\"params\":{\"minVersion\":100}}");
            MainActivity update = launch();
            assertTrue(until(() -> find(update, DialogBottomSheet.class) != null));
            assertEquals("Update Available", title(update));

            admin("PUT", "/config", "{\"params\":{\"minVersion\":10,\"maintenance\":true}}");
            MainActivity maintenance = launch();
            assertTrue(until(() -> find(maintenance, MaintenanceBottomSheet.class) != null));

            // Maintenance is switched off before the status change, otherwise the next launch
            // would show the maintenance sheet again.
            admin("PUT", "/config", "{\"params\":{\"maintenance\":false}}");
            admin("PUT", user, "{\"status\":\"restricted\"}");
            MainActivity restricted = launch();
            assertTrue(until(() -> find(restricted, DialogBottomSheet.class) != null));
            assertEquals("Account Restricted!", title(restricted));
            // On the restricted sheet, the positive button finishes the activity instead of
            // retrying.
            find(restricted, DialogBottomSheet.class).binding.positiveButton.performClick();
            assertTrue(restricted.isFinishing());

            // "banned" has no sheet of its own, so it is expected to fall through to the generic
            // "Failed!" sheet.
            admin("PUT", user, "{\"status\":\"banned\"}");
            MainActivity unknown = launch();
            assertTrue(until(() -> find(unknown, DialogBottomSheet.class) != null));
            assertEquals("Failed!", title(unknown));
            // The status is restored before tapping retry; tapping first would fetch "banned"
            // again and show the same sheet.
            admin("PUT", user, "{\"status\":\"active\"}");
            find(unknown, DialogBottomSheet.class).binding.positiveButton.performClick();
            assertTrue(until(() -> destination(unknown) == R.id.navigation_home));

            // the user's row cannot be read after getData: the failure is shown, and retry goes on
            admin("PUT", user, "{\"ACL\":{}}");
            // An empty ACL makes the row unreadable to the user, which is expected to surface as
            // the same "Failed!" sheet.
            MainActivity unreadable = launch();
            assertTrue(until(() -> find(unreadable, DialogBottomSheet.class) != null));
            assertEquals("Failed!", title(unreadable));
            String id = ParseUser.getCurrentUser().getObjectId();
            // Read and write are granted back to this user only, which is enough for the retry to
            // load the row and reach home.
            admin("PUT", user, new JSONObject().put("ACL", new JSONObject().put(id, new JSONObject().put("read", true).put("write", true))).toString());
            find(unreadable, DialogBottomSheet.class).binding.positiveButton.performClick();
            assertTrue(until(() -> destination(unreadable) == R.id.navigation_home));
        } finally {
            // Resets both config keys whatever happened above, because the config is server-wide
            // and shared with every other test.
            admin("PUT", "/config", "{\"params\":{\"minVersion\":10,\"maintenance\":false}}");
        }
    }

    @Test
    public void invalidSessionSignsOutAndSignsInAgain() throws Exception {
        signIn("returning-209");
        // Finds the server session by its token; the where clause is JSON and must be URL-encoded
        // to go in the query string.
        String where = URLEncoder.encode(new JSONObject().put("sessionToken", ParseUser.getCurrentUser().getSessionToken()).toString(), "UTF-8");
        String session = admin("GET", "/sessions?where=" + where, null).getJSONArray("results").getJSONObject(0).getString("objectId");
        // Deleting the session server-side leaves the client holding a token the server now
        // rejects.
        admin("DELETE", "/sessions/" + session, null);

        MainActivity again = restarted(launch());
        assertNull(ParseUser.getCurrentUser());
        // After sign-out the app starts an activity for result, which the test takes as the
        // sign-in flow starting again.
        assertTrue(until(() -> shadowOf(again).peekNextStartedActivityForResult() != null));
        assertNotNull(shadowOf(again).getNextStartedActivityForResult().intent.getComponent());
    }
}
