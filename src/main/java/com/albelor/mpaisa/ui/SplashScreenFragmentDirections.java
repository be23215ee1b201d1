/*
 * Static factories for the two navigation actions from the splash screen, to onboarding or to
 * home. Each returns only an action id with no arguments, and the private constructor prevents
 * instances.
 */
package com.albelor.mpaisa.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.albelor.mpaisa.R;

public class SplashScreenFragmentDirections {
  private SplashScreenFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSplashScreenFragmentToOnboardingFragment() {
    return new ActionOnlyNavDirections(R.id.action_splashScreenFragment_to_onboardingFragment);
  }

  @NonNull
  public static NavDirections actionSplashScreenFragmentToNavigationHome() {
    return new ActionOnlyNavDirections(R.id.action_splashScreenFragment_to_navigation_home);
  }
}
