/*
 * Signs in test users through the shared base, writes their invite counts and claim history
 * straight to the server with master-key calls, then drives the rewards timeline, the claim form
 * and the order sheets in the live activity. Two tests instead host TimelineRewardAdapter or
 * ClaimRewardFragment on their own to pin down the rules: which reward is next, which rows take
 * taps, and when the form enables its button or looks up a pincode. The server's rows outlive a
 * run, so each subject gets the run suffix that signIn adds, and each assertion reads back only
 * this user's rows.
 */
package com.albelor.mpaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.adapters.TimelineRewardAdapter;
import com.albelor.mpaisa.bottomsheets.ConfirmDetailsBottomSheet;
import com.albelor.mpaisa.bottomsheets.OrderStatusBottomSheet;
import com.albelor.mpaisa.bottomsheets.RedeemStatusBottomSheet;
import com.albelor.mpaisa.models.TimelineReward;
import com.albelor.mpaisa.ui.invite.ClaimRewardFragment;
import com.albelor.mpaisa.ui.invite.RewardsFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 18: the invite reward timeline, coin claims, and product claims through the claim form and
 * the order sheets; then the rules they rest on: which reward is next and unlocked, and what the
 * claim form requires.
 */
public class InviteRewardsTest extends HostTest {

    /**
     * Reaches the rewards page's list through InviteTest's helpers. The product test relies on its
     * positions following the rewards ordered by invites: position 2 is the delivered product and
     * position 4 the watch at 20 invites.
     */
    private static View timeline(MainActivity home, int position) {
        return InviteTest.row(InviteTest.page(home, RewardsFragment.class), R.id.recyclerView, position);
    }

    /**
     * Sends the where object as Parse's URL-encoded REST query. The master key lets it read
     * history rows whatever their ACL, and the result is an empty array when none match.
     */
    private static JSONArray claims(JSONObject where) throws Exception {
        return admin("GET", "/classes/RewardsTimelineHistory?where=" + URLEncoder.encode(where.toString(), "UTF-8"), null).getJSONArray("results");
    }

    /**
     * The form's ids name TextInputLayouts, so the text lives in their inner EditText.
     */
    private static EditText field(View form, int id) {
        return ((TextInputLayout) form.findViewById(id)).getEditText();
    }

    /**
     * The error sits on the layout, and it reads null once the field is valid again, as the
     * pincode checks assert.
     */
    private static CharSequence error(View form, int id) {
        return ((TextInputLayout) form.findViewById(id)).getError();
    }

    @Test
    public void nextUnlockedCoinRewardIsClaimed() throws Exception {
        MainActivity home = signIn("rewards-coins");
        String id = ParseUser.getCurrentUser().getObjectId();
        // The count is set on the server only, so the page can show 3 only by following the live
        // user row.
        admin("PUT", "/users/" + id, "{\"referCount\":3}");
        TextView count = InviteTest.rewardsPage(home).findViewById(R.id.referCoinsText);
        assertTrue(until(() -> "3".contentEquals(count.getText())));
        // the user has been to another app and back before claiming
        leaveAndReturn();
        // coins_layout marks the next reward. Before any claim it shows on row 0 alone.
        assertEquals(View.VISIBLE, timeline(home, 0).findViewById(R.id.coins_layout).getVisibility());
        assertEquals(View.GONE, timeline(home, 1).findViewById(R.id.coins_layout).getVisibility());

        timeline(home, 0).performClick();
        // The claim's reply comes back through the main looper, so the test polls for the sheet.
        // The server must then hold 50 coins and exactly one claimed history row for this user.
        assertTrue(until(() -> find(home, RedeemStatusBottomSheet.class) != null));
        assertEquals("Claim Successful", find(home, RedeemStatusBottomSheet.class).binding.title.getText().toString());
        assertEquals(50, userRow(id).getInt("coins"));
        assertEquals(1, claims(new JSONObject().put("user", id).put("isClaimed", true)).length());
        // The marker moves to row 1 and row 0 turns claimed only after the reply, hence until
        // rather than a direct check.
        assertTrue(until(() -> timeline(home, 1).findViewById(R.id.coins_layout).getVisibility() == View.VISIBLE
                && timeline(home, 0).findViewById(R.id.claimed_view).getVisibility() == View.VISIBLE));

        // the user leaves for home while the next claim is on its way: its reply shows nothing
        find(home, RedeemStatusBottomSheet.class).dismiss();
        idle();
        timeline(home, 1).performClick();
        home.onBackPressed();
        // The second claim still lands on the server: 200 minus the first 50 leaves 150 for row 1.
        // The extra 500 ms lets any late reply run before the checks that home is kept and no
        // sheet opened.
        assertTrue(until(() -> ScratchTest.serverCoins(id) == 200));
        idleFor(500);
        assertEquals(R.id.navigation_home, destination(home));
        assertNull(find(home, RedeemStatusBottomSheet.class));
    }

    @Test
    public void productRewardIsClaimedThroughTheFormAndShowsItsOrders() throws Exception {
        MainActivity home = signIn("rewards-product");
        String id = ParseUser.getCurrentUser().getObjectId();
        // the rewards up to 10 invites are claimed, the first product delivered; the watch at 20 is next
        JSONArray rewards = admin("GET", "/classes/RewardsTimeline?order=invites", null).getJSONArray("results");
        // Fills claimed history for the first four rewards by invites. Product rows get Delivered
        // and a name, and coin rows get claimed with no name, since org.json drops a key put with
        // null. The ACL grants read to the user alone, so the app's own query can see these rows.
        for (int i = 0; i < 4; i++) {
            boolean product = rewards.getJSONObject(i).getString("rewardType").equals("product");
            admin("POST", "/classes/RewardsTimelineHistory", new JSONObject().put("user", id).put("reward", rewards.getJSONObject(i).getString("objectId"))
                    .put("isClaimed", true).put("status", product ? "Delivered" : "claimed").put("name", product ? "Asha" : null)
                    .put("ACL", new JSONObject().put(id, new JSONObject().put("read", true))).toString());
        }
        // With 20 invites and the last claim at 10, the reward at 20 (row 4) is the one to claim.
        admin("PUT", "/users/" + id, "{\"referCount\":20,\"lastInviteClaimed\":10}");
        InviteTest.rewardsPage(home);
        assertTrue(until(() -> "Claim Now".contentEquals(((TextView) timeline(home, 4).findViewById(R.id.positive_button)).getText())));
        timeline(home, 4).findViewById(R.id.positive_button).performClick();
        assertTrue(until(() -> destination(home) == R.id.claimRewardFragment));

        View form = InviteTest.page(home, ClaimRewardFragment.class);
        View claim = form.findViewById(R.id.positive_button);
        // The button stays disabled until every required field is filled.
        assertFalse(claim.isEnabled());
        field(form, R.id.name_field).setText("Ravi");
        field(form, R.id.mobile_field).setText("9876543210");
        field(form, R.id.shipping_field).setText("12 Marine Drive");
        field(form, R.id.pincode_field).setText("999999");
        // 999999 is six digits, so it is looked up, and the lookup's answer sets the error
        // asynchronously.
        assertTrue(until(() -> "Invalid pincode".equals(String.valueOf(error(form, R.id.pincode_field)))));
        field(form, R.id.pincode_field).setText("400001");
        assertNull(error(form, R.id.pincode_field));
        // A valid pincode fills city and state from the lookup, which completes the form and
        // enables the button.
        assertTrue(until(() -> "Mumbai".contentEquals(field(form, R.id.city_field).getText())));
        assertEquals("Maharashtra", field(form, R.id.state_field).getText().toString());
        assertTrue(claim.isEnabled());

        claim.performClick();
        idle();
        // The form opens a confirm sheet first; only its positive button submits the claim.
        find(home, ConfirmDetailsBottomSheet.class).binding.positiveButton.performClick();
        assertTrue(until(() -> find(home, RedeemStatusBottomSheet.class) != null));
        assertEquals("Claim Submitted", find(home, RedeemStatusBottomSheet.class).binding.title.getText().toString());
        // The submitted order is a history row with status pending that carries the form's values.
        JSONObject order = claims(new JSONObject().put("user", id).put("status", "pending")).getJSONObject(0);
        assertEquals("Ravi", order.getString("name"));
        assertEquals("Mumbai", order.getString("city"));

        // back on the timeline: the pending watch offers a complaint e-mail, the delivered product its order
        find(home, RedeemStatusBottomSheet.class).binding.positiveButton.performClick();
        InviteTest.rewardsPage(home);
        timeline(home, 4).findViewById(R.id.positive_button).performClick();
        idle();
        find(home, OrderStatusBottomSheet.class).binding.positiveButton.performClick();
        // The pending watch's sheet starts an intent that wraps the mail intent under
        // EXTRA_INTENT. Its body must name the product.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals("support@mpaisa.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Smart Watch"));

        idle();
        // Row 2 is the product seeded as Delivered, so its sheet only acknowledges ("Got it") and
        // lists the seeded recipient.
        timeline(home, 2).findViewById(R.id.positive_button).performClick();
        idle();
        OrderStatusBottomSheet paid = find(home, OrderStatusBottomSheet.class);
        assertEquals("Got it", paid.binding.positiveButton.getText().toString());
        assertEquals("Asha", ((TextView) InviteTest.row(paid.binding.recyclerView, R.id.recyclerView, 0).findViewById(R.id.subtitle)).getText().toString());

        // turning the device with the order open makes the sheet again
        assertNotNull(find(rotate(), OrderStatusBottomSheet.class));
    }

    private static TimelineReward reward(String id, int invites, String type) {
        // Coins are invites times 50, so reward b at 3 invites is worth 150. The title is "Reward
        // " plus the id.
        return new TimelineReward(id, invites, type, invites * 50, "", "Reward " + id, "");
    }

    private static View row(RecyclerView list, int position) {
        return InviteTest.row(list, R.id.recyclerView, position);
    }

    @Test
    public void nextRewardAndUnlockStateFollowTheCounts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Theme_MPaisa);
        RecyclerView list = new RecyclerView(activity);
        list.setId(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter runs without a server. The test passes submitList an invite count and the
        // invites of the last claim, as the pairs below show.
        TimelineRewardAdapter adapter = new TimelineRewardAdapter(activity, 0, 0);
        list.setAdapter(adapter);
        // each row is rebound in its own holder, as a scrolled list reuses one
        list.setItemAnimator(null);
        activity.setContentView(list);
        List<String> taps = new ArrayList<>();
        // Records each tap as id plus the next flag, so "btrue" means b was tapped as the next
        // reward.
        adapter.setOnItemClickListener((item, next) -> taps.add(item.getId() + next));
        List<TimelineReward> rewards = Arrays.asList(reward("a", 1, "coins"), reward("b", 3, "coins"), reward("c", 5, "product"),
                reward("d", 10, "coins"), reward("e", 20, "product"));

        // nothing claimed: the first reward is next, but locked below its invites
        adapter.submitList(rewards, 0, 0);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.coins_layout).getVisibility());
        row(list, 0).performClick();
        assertTrue(taps.isEmpty());

        // the reward after the last claimed one is next; claimed and locked rows take no taps
        rewards.get(0).setClaimed(true);
        // With 4 invites and the last claim at 1, b (3 invites) is next and unlocked, while c (5)
        // stays locked with its button invisible. Only the tap on b is recorded.
        adapter.submitList(rewards, 4, 1);
        assertTrue(until(() -> row(list, 1).findViewById(R.id.coins_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.claimed_view).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.positive_button).getVisibility());
        row(list, 0).performClick();
        row(list, 1).performClick();
        assertEquals(Arrays.asList("btrue"), taps);

        // a product passed by the last claim is unlocked for its details; the next one is to claim
        rewards.get(2).setStatus("Delivered");
        // With 20 invites and the last claim at 10, e (20) becomes Claim Now. c (5) lies below the
        // last claim, so it shows its status and opens its details with next false.
        adapter.submitList(rewards, 20, 10);
        assertTrue(until(() -> "Claim Now".contentEquals(((TextView) row(list, 4).findViewById(R.id.positive_button)).getText())));
        assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.positive_button).getVisibility());
        assertEquals("View Details", ((TextView) row(list, 2).findViewById(R.id.positive_button)).getText().toString());
        assertEquals("Delivered", text(row(list, 2), R.id.textView56));
        row(list, 2).findViewById(R.id.positive_button).performClick();
        assertEquals(Arrays.asList("btrue", "cfalse"), taps);

        // the last reward claimed leaves none to claim
        adapter.submitList(rewards, 20, 20);
        assertTrue(until(() -> "View Details".contentEquals(((TextView) row(list, 4).findViewById(R.id.positive_button)).getText())));

        // a count no reward has matches nothing, so the first reward is next again, unclaimed
        rewards.get(0).setClaimed(false);
        // 7 is no reward's invite count, so the first reward is next again, and with its flag
        // cleared it shows unclaimed.
        adapter.submitList(rewards, 20, 7);
        assertTrue(until(() -> row(list, 0).findViewById(R.id.coins_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.claimed_view).getVisibility());

        // a locked product shows no status
        adapter.submitList(rewards, 4, 1);
        assertTrue(until(() -> row(list, 2).findViewById(R.id.positive_button).getVisibility() == View.INVISIBLE));
        assertEquals("", text(row(list, 2), R.id.textView56));
    }

    @Test
    public void claimFormNeedsSixFieldsAndLooksUpOnlyFullPincodes() throws Exception {
        // Launched without signing in, with empty strings for the arguments the form reads, so
        // only its own rules are tested.
        MainActivity activity = launch();
        Bundle args = new Bundle();
        for (String key : new String[]{"rewardId", "rewardTitle", "rewardSubtitle", "rewardImage"}) args.putString(key, "");
        nav(activity).navigate(R.id.claimRewardFragment, args);
        View form = InviteTest.page(activity, ClaimRewardFragment.class);
        View claim = form.findViewById(R.id.positive_button);
        field(form, R.id.name_field).setText("Ravi");
        field(form, R.id.mobile_field).setText("9876543210");
        field(form, R.id.shipping_field).setText("12 Marine Drive");
        // A five-digit pincode opens no lookup dialog and sets no error on the state field.
        field(form, R.id.pincode_field).setText("40000");
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(error(form, R.id.state_field));

        // state and city typed by hand count; the alternate number is optional; an emptied field is required again
        field(form, R.id.state_field).setText("Goa");
        field(form, R.id.city_field).setText("Panaji");
        assertTrue(claim.isEnabled());
        field(form, R.id.city_field).setText("");
        assertFalse(claim.isEnabled());
        assertEquals("Required!", error(form, R.id.city_field));

        // A six-digit pincode opens the lookup dialog, and the button waits for its reply.
        field(form, R.id.pincode_field).setText("400001");
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(until(claim::isEnabled));

        // leaving while a lookup is on its way closes its dialog, and its late reply is dropped
        field(form, R.id.pincode_field).setText("999999");
        Dialog lookup = ShadowDialog.getLatestDialog();
        assertTrue(lookup.isShowing());
        // Popping the form and running the nav host's pending transactions destroys it at once.
        // The open lookup dialog must close with it before its reply arrives.
        nav(activity).popBackStack();
        activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main).getChildFragmentManager().executePendingTransactions();
        assertFalse(lookup.isShowing());
        StreaksTest.settle();
    }
}
