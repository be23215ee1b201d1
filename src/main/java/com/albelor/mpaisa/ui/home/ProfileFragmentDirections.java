/*
 * Builds the navigation actions that lead out of the profile screen. Three of the destinations
 * take no arguments and are returned as ActionOnlyNavDirections. The FAQ action carries an
 * optional type string in a map, and getArguments turns that map into a Bundle, supplying general
 * when setType was never called. Value equality lets two FAQ actions with the same id and type
 * compare equal.
 */
package com.albelor.mpaisa.ui.home;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.albelor.mpaisa.R;

import java.util.HashMap;

public class ProfileFragmentDirections {
  private ProfileFragmentDirections() {
  }

  @NonNull
  public static ActionProfileFragmentToFaqFragment actionProfileFragmentToFaqFragment() {
    return new ActionProfileFragmentToFaqFragment();
  }

  @NonNull
  public static NavDirections actionProfileFragmentToAccountHistoryFragment() {
    return new ActionOnlyNavDirections(R.id.action_profileFragment_to_accountHistoryFragment);
  }

  @NonNull
  public static NavDirections actionProfileFragmentToProfileDetailsFragment() {
    return new ActionOnlyNavDirections(R.id.action_profileFragment_to_profileDetailsFragment);
  }

  @NonNull
  public static NavDirections actionProfileFragmentToRewardsHistoryFragment() {
    return new ActionOnlyNavDirections(R.id.action_profileFragment_to_rewardsHistoryFragment);
  }

  public static class ActionProfileFragmentToFaqFragment implements NavDirections {
    /**
     * Holds only the arguments that were set explicitly; whether the key is present, not its
     * value, decides whether the default applies.
     */
    private final HashMap arguments = new HashMap();

    private ActionProfileFragmentToFaqFragment() {
    }

    @NonNull
    public ActionProfileFragmentToFaqFragment setType(@NonNull String type) {
      // @NonNull is only a hint to tools, so a Java caller can still pass null; this check rejects
      // it at runtime.
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("type", type);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // A fresh action yields type=general, while setType("payments") yields type=payments.
      if (arguments.containsKey("type")) {
        String type = (String) arguments.get("type");
        __result.putString("type", type);
      } else {
        __result.putString("type", "general");
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_profileFragment_to_faqFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getType() {
      // Returns null, not general, when setType was never called, even though getArguments would
      // send general.
      return (String) arguments.get("type");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionProfileFragmentToFaqFragment that = (ActionProfileFragmentToFaqFragment) object;
      // An action whose type is unset is not equal to one set to general, even though both produce
      // the same Bundle.
      if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
        return false;
      }
      if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // This stays consistent with equals: an unset type hashes as 0, so equal actions share a
      // hash, and a collision between an unset type and general is still separated by equals.
      result = 31 * result + (getType() != null ? getType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionProfileFragmentToFaqFragment(actionId=" + getActionId() + "){"
          + "type=" + getType()
          + "}";
    }
  }
}
