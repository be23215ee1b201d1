package com.albelor.mpaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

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
        MainActivity activity = launch();
        assertEquals(R.id.onboardingFragment, destination(activity));

        ViewPager2 pager = activity.findViewById(R.id.viewpager2);
        View button = activity.findViewById(R.id.floating_action_button);
        assertEquals(3, pager.getAdapter().getItemCount());
        String[] titles = {activity.getString(R.string.onboarding_title_1), activity.getString(R.string.onboarding_title_2),
                activity.getString(R.string.onboarding_title_3)};
        OnboardingFragment onboarding = find(activity, OnboardingFragment.class);
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            idleFor(500);
            View intro = onboarding.getChildFragmentManager().findFragmentByTag("f" + page).requireView();
            assertEquals(titles[page], ((TextView) intro.findViewById(R.id.title)).getText().toString());
            assertEquals(page == 2, button.getVisibility() == View.VISIBLE);
        }

        button.performClick();
        idle();
        assertFalse(preferences().getBoolean(activity.getString(R.string.pref_first_run), true));
        assertEquals(R.id.splashScreenFragment, destination(activity));
        assertTrue(until(() -> find(activity, DisclosureBottomSheet.class) != null));
        assertNotNull(find(activity, DisclosureBottomSheet.class));
    }
}
