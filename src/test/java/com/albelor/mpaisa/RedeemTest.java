package com.albelor.mpaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.bottomsheets.ConfirmRewardBottomSheet;
import com.albelor.mpaisa.bottomsheets.InsufficientCoinsBottomSheet;
import com.albelor.mpaisa.bottomsheets.RedeemBottomSheet;
import com.albelor.mpaisa.bottomsheets.RedeemStatusBottomSheet;
import com.albelor.mpaisa.models.Redeem;
import com.albelor.mpaisa.ui.redeem.RedeemDetailsSubListFragment;
import com.albelor.mpaisa.ui.redeem.RedeemFragment;
import com.albelor.mpaisa.ui.redeem.RewardsHistoryFragment;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Job 19: the redeem tab's groups, a group's rewards, the redeem form and the redemption on the
 * server; then the form's input rules and the grouping of the catalogue. A phone-sized screen
 * shows every group and reward at once.
 */
@Config(qualifiers = "w411dp-h891dp")
public class RedeemTest extends HostTest {

    private static RecyclerView list(MainActivity activity, Class<? extends Fragment> screen) {
        assertTrue(until(() -> find(activity, screen) != null && find(activity, screen).getView() != null));
        return find(activity, screen).requireView().findViewById(R.id.recycler_view);
    }

    /** Opens the first group (Paytm Cash) and taps its reward at that position (cheapest first). */
    private static void tapReward(MainActivity activity, int position) {
        RecyclerView groups = list(activity, RedeemFragment.class);
        assertTrue(until(() -> groups.getChildCount() == 4));
        groups.getChildAt(0).performClick();
        RecyclerView rewards = list(activity, RedeemDetailsSubListFragment.class);
        assertTrue(until(() -> rewards.getChildCount() == 3));
        rewards.getChildAt(position).performClick();
        idle();
    }

    /** Confirms the form and its confirmation sheet; returns the result sheet. */
    private static RedeemStatusBottomSheet confirm(MainActivity activity, RedeemBottomSheet form) {
        form.binding.positiveButton.performClick();
        idle();
        find(activity, ConfirmRewardBottomSheet.class).binding.positiveButton.performClick();
        assertTrue(until(() -> find(activity, RedeemStatusBottomSheet.class) != null));
        return find(activity, RedeemStatusBottomSheet.class);
    }

    @Test
    public void redeemingDebitsTheServerAndShowsInHistory() throws Exception {
        // a new user each run: paytm_1 can be redeemed once only
        MainActivity home = signIn("redeem-flow-");
        String user = "/users/" + ParseUser.getCurrentUser().getObjectId();
        admin("PUT", user, "{\"coins\":1200}");
        AppRepository repository = AppRepository.getInstance(app());
        assertTrue(until(() -> repository.getUserLocalCoins() == 1200));

        home.findViewById(R.id.navigation_redeem).performClick();
        RecyclerView groups = list(home, RedeemFragment.class);
        assertTrue(until(() -> groups.getChildCount() == 4));
        assertEquals("1200", text(find(home, RedeemFragment.class).requireView(), R.id.coins_textview));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 4; i++) titles.add(text(groups.getChildAt(i), R.id.title));
        assertEquals(Arrays.asList("Paytm Cash", "UPI Transfer", "Amazon Pay", "Google Play"), titles);

        tapReward(home, 2);
        assertTrue(text(find(home, InsufficientCoinsBottomSheet.class).binding.getRoot(), R.id.subtitle).contains("3800"));
        find(home, InsufficientCoinsBottomSheet.class).dismiss();

        list(home, RedeemDetailsSubListFragment.class).getChildAt(0).performClick();
        idle();
        RedeemBottomSheet form = find(home, RedeemBottomSheet.class);
        assertFalse(form.binding.positiveButton.isEnabled());
        form.binding.userInput.getEditText().setText("98765");
        assertFalse(form.binding.positiveButton.isEnabled());
        form.binding.userInput.getEditText().setText("9876543210");
        RedeemStatusBottomSheet done = confirm(home, form);
        assertEquals(app().getString(R.string.request_submitted), done.binding.title.getText().toString());
        assertEquals(1100, admin("GET", user, null).getInt("coins"));

        done.binding.positiveButton.performClick();
        RecyclerView history = list(home, RewardsHistoryFragment.class);
        assertTrue(until(() -> history.getChildCount() == 1));
        assertEquals("Processing", text(history.getChildAt(0), R.id.status));

        // paytm_1 is once only: the form comes prefilled, and the server's refusal is shown.
        assertTrue(until(() -> repository.getUserLocalCoins() == 1100));
        nav(home).popBackStack();
        idle();
        assertEquals("1100", text(find(home, RedeemFragment.class).requireView(), R.id.coins_textview));
        tapReward(home, 0);
        form = find(home, RedeemBottomSheet.class);
        assertEquals("9876543210", form.binding.userInput.getEditText().getText().toString());
        assertTrue(form.binding.positiveButton.isEnabled());
        assertEquals("This reward can be redeemed only once.", confirm(home, form).binding.subtitle.getText().toString());
        assertEquals(1100, admin("GET", user, null).getInt("coins"));
    }

    /** The form's button for each input type, with its length bounds (max 0 or -1: no upper bound). */
    @Test
    public void formButtonFollowsTheInputRules() {
        MainActivity activity = launch();
        assertEquals("ffff", accepted(activity, "email", 5, 0, "user@mail", "a b@mail.com") + accepted(activity, "upi", 3, 0, "name@", "a b@bank"));
        assertEquals("tt", accepted(activity, "email", 5, 0, "user@mail.com") + accepted(activity, "upi", 3, 0, "name@ok-bank.in"));
        assertEquals("ftf", accepted(activity, "phone", 10, 10, "987654321", "9876543210", "98765432101"));
        assertEquals("ftt", accepted(activity, "text", 3, 0, "ab", "abc", "an-account-name-with-no-upper-bound"));
        assertEquals("ft", accepted(activity, "number", 4, -1, "123", "123456789012"));

        // without a type or prefilled text the form still opens and checks the length
        Bundle bare = new Bundle();
        bare.putBoolean("isAccountRequired", true);
        bare.putInt("input_length_min", 3);
        RedeemBottomSheet form = open(activity, bare);
        assertFalse(form.binding.positiveButton.isEnabled());
        form.binding.userInput.getEditText().setText("abc");
        assertTrue(form.binding.positiveButton.isEnabled());
        form.dismiss();

        // with no account to enter there is nothing to fill in, so the form can redeem at once
        Bundle code = new Bundle();
        code.putString("input_type", "text");
        code.putInt("input_length_min", 3);
        code.putString("input_data", "");
        form = open(activity, code);
        assertTrue(form.binding.positiveButton.isEnabled());
        form.dismiss();

        // an e-mail is typed on a text keyboard for addresses
        Bundle email = new Bundle();
        email.putString("input_type", "email");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, open(activity, email).binding.userInput.getEditText().getInputType());
    }

    private static RedeemBottomSheet open(MainActivity activity, Bundle arguments) {
        RedeemBottomSheet form = new RedeemBottomSheet();
        form.setArguments(arguments);
        form.show(activity.getSupportFragmentManager(), "form");
        idle();
        return form;
    }

    /** For each value typed into a form of that type, t when the button is enabled, f when not. */
    private static String accepted(MainActivity activity, String type, int min, int max, String... values) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAccountRequired", true);
        bundle.putString("input_type", type);
        bundle.putInt("input_length_min", min);
        bundle.putInt("input_length_max", max);
        bundle.putString("input_data", "");
        RedeemBottomSheet form = open(activity, bundle);
        StringBuilder result = new StringBuilder();
        for (String value : values) {
            form.binding.userInput.getEditText().setText(value);
            result.append(form.binding.positiveButton.isEnabled() ? "t" : "f");
        }
        form.dismiss();
        idle();
        return result.toString();
    }

    /**
     * The catalogue's six rewards make one group per game, each filtering back to its rewards; the
     * tab orders groups by priority whatever order they come in.
     */
    @Test
    public void catalogueGroupsByGameInPriorityOrder() throws Exception {
        MainActivity home = signIn("redeem-groups");
        AppRepository repository = AppRepository.getInstance(app());
        assertTrue(until(() -> repository.getRedeemList().getValue() != null && repository.rewardListLiveData.getValue() != null));
        List<Redeem> groups = repository.getRedeemList().getValue();
        List<String> seen = new ArrayList<>();
        for (Redeem group : groups) {
            repository.getPaytmList(group.getTitle());
            idle();
            seen.add(group.getTitle() + ":" + group.getSubtitle() + ":" + repository.paytmListLiveData.getValue().size());
        }
        assertEquals(Arrays.asList("Paytm Cash:Instant wallet transfer:3", "UPI Transfer:Any bank UPI id:1",
                "Amazon Pay:Gift card by e-mail:1", "Google Play:Redeem code:1"), seen);

        List<Redeem> reversed = new ArrayList<>(groups);
        Collections.reverse(reversed);
        repository.redeemListLiveData.setValue(reversed);
        home.findViewById(R.id.navigation_redeem).performClick();
        RecyclerView rows = list(home, RedeemFragment.class);
        assertTrue(until(() -> rows.getChildCount() == 4));
        assertEquals("Paytm Cash", text(rows.getChildAt(0), R.id.title));
        assertEquals("Google Play", text(rows.getChildAt(3), R.id.title));
    }
}
