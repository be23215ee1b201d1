/*
 * Robolectric tests of the invite tab of MainActivity. inviteTab, rewardsPage and inviteHistory
 * each take a signed-in activity, move it one screen further, wait on that screen's marker view
 * and return the same activity, so they nest as inviteHistory(signIn(name)). row and page look up
 * views inside one fragment's view, because the invite pages reuse view ids. The first test covers
 * the referral link, its copy, two share rows, the info list and the FAQ link. The second signs a
 * friend in while the first user's referrer preference is set, and checks the first user's history
 * before and after.
 */
package com.albelor.mpaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.ui.invite.InviteFragment;
import com.albelor.mpaisa.ui.invite.InviteHistoryFragment;
import com.google.android.material.tabs.TabLayout;
import com.parse.ParseUser;

import org.junit.Test;

/**
 * Job 17: the invite page (referral link, share targets, info list, referral FAQ) and the invite
 * history of the friends a user brought in.
 */
public class InviteTest extends HostTest {

    /**
     * Both conditions are needed: the destination switches before the fragment's views exist, and
     * refer_url_text marks that the invite page has been inflated.
     */
    static MainActivity inviteTab(MainActivity home) {
        home.findViewById(R.id.navigation_invite).performClick();
        assertTrue(until(() -> destination(home) == R.id.navigation_invite && home.findViewById(R.id.refer_url_text) != null));
        return home;
    }

    /** The row at that position of the list with that id under root, scrolled into view. */
    static View row(View root, int list, int position) {
        RecyclerView recycler = root.findViewById(list);
        // RecyclerView binds holders only near the visible area, so the row is scrolled to first;
        // findViewHolderForAdapterPosition stays null until layout has run, hence the wait.
        recycler.scrollToPosition(position);
        assertTrue(until(() -> recycler.findViewHolderForAdapterPosition(position) != null));
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of the shown page of that type (the pages share view ids). */
    static View page(MainActivity activity, Class<? extends Fragment> type) {
        // The fragment can be found before onCreateView has given it a view, so both must be
        // present before the view is returned.
        assertTrue(until(() -> find(activity, type) != null && find(activity, type).getView() != null));
        return find(activity, type).getView();
    }

    @Test
    public void invitePageSharesTheLinkAndShowsTheInfo() throws Exception {
        MainActivity home = inviteTab(signIn("invite-page"));
        // Built from the signed-in user's objectId, so the expected link needs no fixed account.
        String link = "https://invite.example/?uid=" + ParseUser.getCurrentUser().getObjectId();
        assertEquals(link, ((TextView) home.findViewById(R.id.refer_url_text)).getText().toString());
        home.findViewById(R.id.referral_url_layout).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // WhatsApp takes the share; Telegram is not installed, so its share goes to the system's choice
        shadowOf(home.getApplication()).checkActivities(true);
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(whatsapp);
        // An implicit start only matches filters that carry CATEGORY_DEFAULT, so the filter
        // mirrors a plain-text ACTION_SEND.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(whatsapp, send);
        row(page(home, InviteFragment.class), R.id.recyclerView, 0).performClick();
        Intent shared = shadowOf(home).getNextStartedActivity();
        assertEquals("com.whatsapp", shared.getPackage());
        // endsWith allows for a message placed in front of the link.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        row(page(home, InviteFragment.class), R.id.recyclerView, 1).performClick();
        shared = shadowOf(home).getNextStartedActivity();
        // The second row's package has no registered activity, so the intent that is started
        // carries no package at all.
        assertNull(shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        TextView subtitle = row(page(home, InviteFragment.class), R.id.recyclerViewInfo, 0).findViewById(R.id.subtitle);
        assertEquals("You will get 100", subtitle.getText().toString());

        home.findViewById(R.id.referral_faq).performClick();
        idle();
        assertEquals(R.id.faqFragment, destination(home));
        // The FAQ destination receives the type argument "referral".
        assertEquals("referral", nav(home).getCurrentBackStackEntry().getArguments().getString("type"));
    }

    static MainActivity rewardsPage(MainActivity home) {
        inviteTab(home);
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertTrue(until(() -> home.findViewById(R.id.history_button) != null));
        return home;
    }

    static MainActivity inviteHistory(MainActivity home) {
        rewardsPage(home).findViewById(R.id.history_button).performClick();
        assertTrue(until(() -> destination(home) == R.id.inviteHistoryFragment));
        return home;
    }

    @Test
    public void inviteHistoryListsTheFriendsTheLinkBroughtIn() throws Exception {
        String first = "invite-referrer";
        String friend = "invite-friend";
        MainActivity alone = inviteHistory(signIn(first));
        String referrer = ParseUser.getCurrentUser().getObjectId();
        // The referrer starts with no referred friends, so the history shows its empty view.
        assertTrue(until(() -> alone.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));

        ParseUser.logOut();
        // Stored as "uid=" plus the id, the query form of the referral link, and with commit() so
        // the value is written before the friend signs in.
        preferences().edit().putString(app().getString(R.string.pref_referrer), "uid=" + referrer).commit();
        signIn(friend);
        ParseUser.logOut();
        MainActivity back = inviteHistory(signIn(first));
        // Signing in again with the same name returns the same account, so the history that is
        // read is the referrer's.
        assertEquals(referrer, ParseUser.getCurrentUser().getObjectId());
        TextView name = row(page(back, InviteHistoryFragment.class), R.id.recyclerView, 0).findViewById(R.id.name);
        assertEquals("Test " + friend + "-" + RUN, name.getText().toString());
        assertEquals(View.GONE, back.findViewById(R.id.empty_view).getVisibility());
    }
}
