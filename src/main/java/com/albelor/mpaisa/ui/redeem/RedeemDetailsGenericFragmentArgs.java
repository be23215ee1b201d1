/*
 * Holds one required string argument, rewardNumber, in a private map and converts it to and from a
 * Bundle or a SavedStateHandle, with a Builder for creating or copying it. Both readers reject a
 * missing or null value with IllegalArgumentException. The Builder constructors also insist on a
 * value, so every instance made through the public paths carries a non-null rewardNumber.
 */
package com.albelor.mpaisa.ui.redeem;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class RedeemDetailsGenericFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; rewardNumber is its only entry.
   */
  private final HashMap arguments = new HashMap();

  private RedeemDetailsGenericFragmentArgs() {
  }

  private RedeemDetailsGenericFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RedeemDetailsGenericFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RedeemDetailsGenericFragmentArgs __result = new RedeemDetailsGenericFragmentArgs();
    // Set so the bundle unpacks with this class's loader before any value is read.
    bundle.setClassLoader(RedeemDetailsGenericFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("rewardNumber")) {
      String rewardNumber;
      rewardNumber = bundle.getString("rewardNumber");
      if (rewardNumber == null) {
        throw new IllegalArgumentException("Argument \"rewardNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("rewardNumber", rewardNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"rewardNumber\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  @SuppressWarnings("unchecked")
  public static RedeemDetailsGenericFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    RedeemDetailsGenericFragmentArgs __result = new RedeemDetailsGenericFragmentArgs();
    // Applies the same missing and null checks as fromBundle, reading from the saved state
    // instead.
    if (savedStateHandle.contains("rewardNumber")) {
      String rewardNumber;
      rewardNumber = savedStateHandle.get("rewardNumber");
      if (rewardNumber == null) {
        throw new IllegalArgumentException("Argument \"rewardNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("rewardNumber", rewardNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"rewardNumber\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public String getRewardNumber() {
    return (String) arguments.get("rewardNumber");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key check only guards against an absent entry; instances from the public paths always
    // have it.
    if (arguments.containsKey("rewardNumber")) {
      String rewardNumber = (String) arguments.get("rewardNumber");
      __result.putString("rewardNumber", rewardNumber);
    }
    return __result;
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("rewardNumber")) {
      String rewardNumber = (String) arguments.get("rewardNumber");
      __result.set("rewardNumber", rewardNumber);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    RedeemDetailsGenericFragmentArgs that = (RedeemDetailsGenericFragmentArgs) object;
    // Equality needs the key present in both or in neither, then equal values, with two nulls
    // counting as equal.
    if (arguments.containsKey("rewardNumber") != that.arguments.containsKey("rewardNumber")) {
      return false;
    }
    if (getRewardNumber() != null ? !getRewardNumber().equals(that.getRewardNumber()) : that.getRewardNumber() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts from 1, so a null value gives 31 and a value with hash h gives 31 + h.
    result = 31 * result + (getRewardNumber() != null ? getRewardNumber().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "RedeemDetailsGenericFragmentArgs{"
        + "rewardNumber=" + getRewardNumber()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's map, so setters on this builder leave the original unchanged.
     */
    public Builder(RedeemDetailsGenericFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String rewardNumber) {
      // The NonNull annotation is not checked at run time, which is why this explicit test is
      // here.
      if (rewardNumber == null) {
        throw new IllegalArgumentException("Argument \"rewardNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("rewardNumber", rewardNumber);
    }

    @NonNull
    public RedeemDetailsGenericFragmentArgs build() {
      // The private constructor copies the map, so later setRewardNumber calls on this builder do
      // not change instances already built.
      RedeemDetailsGenericFragmentArgs result = new RedeemDetailsGenericFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setRewardNumber(@NonNull String rewardNumber) {
      if (rewardNumber == null) {
        throw new IllegalArgumentException("Argument \"rewardNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("rewardNumber", rewardNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getRewardNumber() {
      return (String) arguments.get("rewardNumber");
    }
  }
}
