/*
 * Follows a fresh install from launch through the three onboarding pages, a rotation, and the
 * finish button back to the splash screen. Each page's title is read from the child fragment
 * tagged "f" plus its index. The finish button must be visible only on the last page. Tapping it
 * stores the first-run flag as false, after which the disclosure sheet appears.
 */
package com.albelor.mpaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.albelor.mpaisa.bottomsheets.DisclosureBottomSheet;
import com.albelor.mpaisa.ui.OnboardingFragment;

import org.junit.Test;

/**
 * Job 1: a fresh install goes from the splash screen through the three intro pages back to the
 * splash screen, which then asks for the disclosure.
 */
public class FirstRunTest extends HostTest {

    @Test
    public void onboardingLeadsBackToSplashAndDisclosure() {
        MainActivity first = launch();
        assertEquals(R.id.onboardingFragment, destination(first));

        ViewPager2 pager = first.findViewById(R.id.viewpager2);
        assertEquals(3, pager.getAdapter().getItemCount());
        String[] titles = {first.getString(R.string.onboarding_title_1), first.getString(R.string.onboarding_title_2),
                first.getString(R.string.onboarding_title_3)};
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            // Half a second lets the page fragment exist and the button visibility settle before
            // they are read.
            idleFor(500);
            assertEquals(titles[page], introTitle(first, page));
            // Index 2 is the last of the three pages and the only one where the button shows.
            assertEquals(page == 2, first.findViewById(R.id.floating_action_button).getVisibility() == View.VISIBLE);
        }

        // turning the device makes the pages again, each with its own slide
        MainActivity activity = rotate();
        idleFor(500);
        // After rotate the pages are built again, and the last page must still carry the third
        // title.
        assertEquals(titles[2], introTitle(activity, 2));
        View button = activity.findViewById(R.id.floating_action_button);
        button.performClick();
        idle();
        // Reading with a default of true means a missing key fails the check, so the flag must be
        // stored as false.
        assertFalse(preferences().getBoolean(activity.getString(R.string.pref_first_run), true));
        assertEquals(R.id.splashScreenFragment, destination(activity));
        assertTrue(until(() -> find(activity, DisclosureBottomSheet.class) != null));
        assertNotNull(find(activity, DisclosureBottomSheet.class));
    }

    private static String introTitle(MainActivity activity, int page) {
        OnboardingFragment onboarding = find(activity, OnboardingFragment.class);
        // Looks up the page fragment in the onboarding fragment's child manager by the tag "f"
        // plus the page index.
        return text(onboarding.getChildFragmentManager().findFragmentByTag("f" + page).requireView(), R.id.title);
    }
}
