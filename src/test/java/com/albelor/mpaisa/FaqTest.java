/*
 * Checks the help and FAQ screen and the repository's filter over stored FAQs. The first test
 * signs in, opens Help & FAQ from the profile, and waits until the list titles match three general
 * questions. It then expands one row and taps the support button to inspect the e-mail intent. The
 * second test fetches FAQs into local storage and reads them back by type through faqIds, which
 * takes the first list a LiveData emits.
 */
package com.albelor.mpaisa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.models.FAQ;
import com.albelor.mpaisa.ui.home.FaqFragment;
import com.parse.ParseUser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Job 14: help and FAQ lists the general FAQs the app stored at start and e-mails support with
 * the user's details; and the type filter of the stored FAQs.
 */
public class FaqTest extends HostTest {

    @Test
    public void helpListsGeneralFaqsAndEmailsSupport() throws Exception {
        MainActivity activity = signIn("faq-1");
        ProfileTest.openProfile(activity);
        ProfileTest.openMenu(activity, "Help & FAQ");
        View screen = find(activity, FaqFragment.class).requireView();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Compared as sets, so the test does not depend on the row order.
        assertTrue(until(() -> new HashSet<>(texts(list, R.id.title)).equals(new HashSet<>(Arrays.asList(
                "How do I earn coins?", "How do I redeem coins?", "How long does a redemption take?")))));
        list.getChildAt(0).performClick();
        // Tapping a row must reveal its answer view.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.subtitle).getVisibility());

        // Clears earlier activity starts, so the next started activity is the one from this click.
        shadowOf(activity).clearNextStartedActivities();
        screen.findViewById(R.id.positive_button).performClick();
        // The started intent wraps the e-mail intent, which is read from its EXTRA_INTENT.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[]{"support@mpaisa.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("App Version: "));
        // RUN makes the user name unique per run, and the fields are matched between newlines so
        // that a neighbouring field cannot satisfy the check.
        assertTrue(body, body.contains("\nName: Test faq-1-" + RUN + "\nUID: " + ParseUser.getCurrentUser().getObjectId() + "\n"));
    }

    @Test
    public void storedFaqsFilterByType() {
        AppRepository repository = AppRepository.getInstance(app());
        repository.getFAQs();
        // Six rows across all types show the fetch has finished before any type is filtered.
        assertTrue(until(() -> faqIds(repository.getLocalFAQs("all")).size() == 6));
        assertEquals(new HashSet<>(Arrays.asList("g1", "g2", "g3")), faqIds(repository.getLocalFAQs("general")));
        assertEquals(new HashSet<>(Arrays.asList("r1", "r2", "r3")), faqIds(repository.getLocalFAQs("referral")));
        // An unknown type gives an empty set, not all rows.
        assertEquals(new HashSet<>(), faqIds(repository.getLocalFAQs("other")));
    }

    private static Set<String> faqIds(LiveData<List<FAQ>> faqs) {
        List<List<FAQ>> seen = new ArrayList<>();
        faqs.observeForever(seen::add);
        // The result of until is ignored; if nothing is emitted, get(0) below throws instead.
        until(() -> !seen.isEmpty());
        return seen.get(0).stream().map(FAQ::getFaqId).collect(Collectors.toSet());
    }
}
