/*
 * Supplies the navigation actions that lead from the home screen to the profile, leaderboard and
 * account history screens. Each factory wraps one action id that has no arguments in
 * ActionOnlyNavDirections, ready for NavController.navigate.
 */
package com.albelor.mpaisa.ui.home;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.albelor.mpaisa.R;

public class HomeFragmentDirections {
  private HomeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigationHomeToProfileFragment() {
    return new ActionOnlyNavDirections(R.id.action_navigation_home_to_profileFragment);
  }

  @NonNull
  public static NavDirections actionNavigationHomeToLeaderboardFragment() {
    return new ActionOnlyNavDirections(R.id.action_navigation_home_to_leaderboardFragment);
  }

  @NonNull
  public static NavDirections actionNavigationHomeToAccountHistoryFragment() {
    return new ActionOnlyNavDirections(R.id.action_navigation_home_to_accountHistoryFragment);
  }
}
