package com.albelor.mpaisa.ui.redeem;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Navigation arguments for a reward group's list: title, a required non-null String naming the
 * group, and userCoins, the required int coin balance.
 */
public class RedeemDetailsSubListFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private RedeemDetailsSubListFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RedeemDetailsSubListFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RedeemDetailsSubListFragmentArgs __result = new RedeemDetailsSubListFragmentArgs();
    bundle.setClassLoader(RedeemDetailsSubListFragmentArgs.class.getClassLoader());
    // Arguments are checked in declaration order, so the exception names the first bad one.
    if (bundle.containsKey("title")) {
      String title;
      title = bundle.getString("title");
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("title", title);
    } else {
      throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("userCoins")) {
      int userCoins;
      userCoins = bundle.getInt("userCoins");
      __result.arguments.put("userCoins", userCoins);
    } else {
      throw new IllegalArgumentException("Required argument \"userCoins\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTitle() {
    return (String) arguments.get("title");
  }

  @SuppressWarnings("unchecked")
  public int getUserCoins() {
    return (int) arguments.get("userCoins");
  }
}
