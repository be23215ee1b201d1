/*
 * Checks the rewards history screen against rows created directly on the server. Rows are posted
 * through admin calls between visits, and the screen is reopened each time so it fetches the list
 * again. The checks cover row order, the status label shown for each stored status, the
 * copy-on-tap fields and a status change picked up on return. The tall screen qualifier keeps all
 * rows laid out, so getChildAt indexes match list positions.
 */
package com.albelor.mpaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.ui.redeem.RewardsHistoryFragment;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Job 20: rewards history shows the empty view, then the user's redemptions from the server,
 * newest first, each status as the adapter names it; a paid entry's code and pin copy on tap. The
 * screen is tall enough to show every row.
 */
@Config(qualifiers = "h1000dp")
public class RewardsHistoryTest extends HostTest {

    private static View openHistory(MainActivity activity) {
        ProfileTest.openMenu(activity, "My Rewards");
        // Waits for the view as well as the fragment, because requireView throws until the view
        // exists.
        assertTrue(until(() -> find(activity, RewardsHistoryFragment.class) != null && find(activity, RewardsHistoryFragment.class).getView() != null));
        return find(activity, RewardsHistoryFragment.class).requireView();
    }

    @Test
    public void historyListsRedemptionsNewestFirst() throws Exception {
        MainActivity activity = signIn("rewards-");
        String uid = ParseUser.getCurrentUser().getObjectId();
        ProfileTest.openProfile(activity);
        View empty = openHistory(activity);
        // No rows exist yet, so the empty view is the first state checked.
        assertTrue(until(() -> empty.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));

        // Only Pending gets an account and only Paid gets a code and pin, so later checks can tell
        // the rows apart; each ACL lets only this user read the row.
        for (String status : new String[]{"Pending", "Paid", "Refund", "Rejected"}) {
            admin("POST", "/classes/RewardsHistory", new JSONObject().put("user", uid).put("name", status + " card").put("status", status)
                    .put("game", "Store").put("icon", "").put("note", status + " note").put("account", status.equals("Pending") ? "upi@bank" : "")
                    .put("isAccountRequired", false).put("code", status.equals("Paid") ? "CODE-7" : "").put("pin", status.equals("Paid") ? "PIN-7" : "")
                    .put("ACL", new JSONObject().put(uid, new JSONObject().put("read", true))).toString());
        }
        // Leaves the screen and opens it again so the fragment fetches the four rows posted while
        // it was showing.
        nav(activity).popBackStack();
        idle();
        View screen = openHistory(activity);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // With h1000dp all four rows are laid out, so child index equals adapter position below.
        assertTrue(until(() -> list.getChildCount() == 4));
        assertEquals(View.GONE, screen.findViewById(R.id.empty_view).getVisibility());
        // Expected titles are the reverse of the posting order (Pending, Paid, Refund, Rejected),
        // which is how newest-first shows here.
        assertEquals(Arrays.asList("Rejected card", "Refund card", "Paid card", "Pending card"), texts(list, R.id.title));
        // The adapter renames two statuses: Refund becomes "Refunded" and Pending becomes
        // "Processing".
        assertEquals(Arrays.asList("Rejected", "Refunded", "Paid", "Processing"), texts(list, R.id.status));
        assertEquals(Arrays.asList("Rejected note", "Refund note"), texts(list, R.id.info).subList(0, 2));
        // Child 3 is the Pending row, the only one posted with an account.
        assertEquals("Acc: upi@bank", ((TextView) list.getChildAt(3).findViewById(R.id.transaction_id)).getText().toString());

        // Child 2 is the Paid row; only it shows the code and pin area.
        View paid = list.getChildAt(2);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.app_details).getVisibility());
        paid.findViewById(R.id.redeem_layout).performClick();
        assertEquals("CODE-7", clipboard());
        paid.findViewById(R.id.pin_layout).performClick();
        assertEquals("PIN-7", clipboard());
        // Child 1 is the Refund row, which has no code, so its details are hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.app_details).getVisibility());

        // an entry with no code or pin yet, paid later, shows its new status when the list comes again
        String waiting = admin("POST", "/classes/RewardsHistory", new JSONObject().put("user", uid).put("name", "Waiting card").put("status", "Pending")
                .put("game", "Store").put("icon", "").put("note", "").put("account", "").put("isAccountRequired", false)
                .put("ACL", new JSONObject().put(uid, new JSONObject().put("read", true))).toString()).getString("objectId");
        // The list is reread on return; the new Pending row is newest, so it is expected at
        // position 0.
        leaveAndReturn();
        assertTrue(until(() -> list.getChildCount() == 5 && texts(list, R.id.status).get(0).equals("Processing")));
        // Only the status changes on the server, so the next visit shows "Paid" at the top.
        admin("PUT", "/classes/RewardsHistory/" + waiting, "{\"status\":\"Paid\"}");
        leaveAndReturn();
        assertTrue(until(() -> texts(list, R.id.status).get(0).equals("Paid")));
    }
}
