/*
 * Builds the navigation actions that leave the invite screen: a claim-reward action with four
 * required strings, an argument-free action to invite history and an FAQ action with an optional
 * type. Each action class keeps its arguments in a HashMap, checks values for null on entry and
 * turns them into a Bundle in getArguments; the navigation library reads that Bundle together with
 * getActionId. equals and hashCode cover the stored arguments and the action id, so two actions
 * holding the same values compare equal.
 */
package com.albelor.mpaisa.ui.invite;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.albelor.mpaisa.R;

import java.util.HashMap;

/**
 * Offers only static factories; the private constructor prevents instances of the holder itself.
 */
public class ReferEarnFragmentDirections {
  private ReferEarnFragmentDirections() {
  }

  @NonNull
  public static ActionNavigationInviteToClaimRewardFragment actionNavigationInviteToClaimRewardFragment(
      @NonNull String rewardId, @NonNull String rewardTitle, @NonNull String rewardSubtitle,
      @NonNull String rewardImage) {
    return new ActionNavigationInviteToClaimRewardFragment(rewardId, rewardTitle, rewardSubtitle, rewardImage);
  }

  @NonNull
  public static NavDirections actionNavigationInviteToInviteHistoryFragment() {
    // Carries no arguments, so the shared ActionOnlyNavDirections type is enough.
    return new ActionOnlyNavDirections(R.id.action_navigation_invite_to_inviteHistoryFragment);
  }

  @NonNull
  public static ActionNavigationInviteToFaqFragment actionNavigationInviteToFaqFragment() {
    return new ActionNavigationInviteToFaqFragment();
  }

  /**
   * All four arguments are set in the constructor, so every key is present for the object's
   * lifetime and getArguments always writes four strings.
   */
  public static class ActionNavigationInviteToClaimRewardFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionNavigationInviteToClaimRewardFragment(@NonNull String rewardId,
        @NonNull String rewardTitle, @NonNull String rewardSubtitle, @NonNull String rewardImage) {
      if (rewardId == null) {
        throw new IllegalArgumentException("Argument \"rewardId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("rewardId", rewardId);
      if (rewardTitle == null) {
        throw new IllegalArgumentException("Argument \"rewardTitle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("rewardTitle", rewardTitle);
      if (rewardSubtitle == null) {
        throw new IllegalArgumentException("Argument \"rewardSubtitle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("rewardSubtitle", rewardSubtitle);
      if (rewardImage == null) {
        throw new IllegalArgumentException("Argument \"rewardImage\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("rewardImage", rewardImage);
    }

    @NonNull
    public ActionNavigationInviteToClaimRewardFragment setRewardId(@NonNull String rewardId) {
      if (rewardId == null) {
        throw new IllegalArgumentException("Argument \"rewardId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("rewardId", rewardId);
      return this;
    }

    @NonNull
    public ActionNavigationInviteToClaimRewardFragment setRewardTitle(@NonNull String rewardTitle) {
      if (rewardTitle == null) {
        throw new IllegalArgumentException("Argument \"rewardTitle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("rewardTitle", rewardTitle);
      return this;
    }

    @NonNull
    public ActionNavigationInviteToClaimRewardFragment setRewardSubtitle(
        @NonNull String rewardSubtitle) {
      if (rewardSubtitle == null) {
        throw new IllegalArgumentException("Argument \"rewardSubtitle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("rewardSubtitle", rewardSubtitle);
      return this;
    }

    @NonNull
    public ActionNavigationInviteToClaimRewardFragment setRewardImage(@NonNull String rewardImage) {
      if (rewardImage == null) {
        throw new IllegalArgumentException("Argument \"rewardImage\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("rewardImage", rewardImage);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("rewardId")) {
        String rewardId = (String) arguments.get("rewardId");
        __outBundle.putString("rewardId", rewardId);
      }
      if (arguments.containsKey("rewardTitle")) {
        String rewardTitle = (String) arguments.get("rewardTitle");
        __outBundle.putString("rewardTitle", rewardTitle);
      }
      if (arguments.containsKey("rewardSubtitle")) {
        String rewardSubtitle = (String) arguments.get("rewardSubtitle");
        __outBundle.putString("rewardSubtitle", rewardSubtitle);
      }
      if (arguments.containsKey("rewardImage")) {
        String rewardImage = (String) arguments.get("rewardImage");
        __outBundle.putString("rewardImage", rewardImage);
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getRewardId() {
      // Casts from the raw HashMap, hence the unchecked suppression. The value is non-null because
      // every path that stores it checks first.
      return (String) arguments.get("rewardId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getRewardTitle() {
      return (String) arguments.get("rewardTitle");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getRewardSubtitle() {
      return (String) arguments.get("rewardSubtitle");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getRewardImage() {
      return (String) arguments.get("rewardImage");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavigationInviteToClaimRewardFragment that = (ActionNavigationInviteToClaimRewardFragment) object;
      // For each argument, key presence must match first, and then the two values must be equal or
      // both null; the action id is compared last.
      if (arguments.containsKey("rewardId") != that.arguments.containsKey("rewardId")) {
        return false;
      }
      if (getRewardId() != null ? !getRewardId().equals(that.getRewardId()) : that.getRewardId() != null) {
        return false;
      }
      if (arguments.containsKey("rewardTitle") != that.arguments.containsKey("rewardTitle")) {
        return false;
      }
      if (getRewardTitle() != null ? !getRewardTitle().equals(that.getRewardTitle()) : that.getRewardTitle() != null) {
        return false;
      }
      if (arguments.containsKey("rewardSubtitle") != that.arguments.containsKey("rewardSubtitle")) {
        return false;
      }
      if (getRewardSubtitle() != null ? !getRewardSubtitle().equals(that.getRewardSubtitle()) : that.getRewardSubtitle() != null) {
        return false;
      }
      if (arguments.containsKey("rewardImage") != that.arguments.containsKey("rewardImage")) {
        return false;
      }
      if (getRewardImage() != null ? !getRewardImage().equals(that.getRewardImage()) : that.getRewardImage() != null) {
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
      result = 31 * result + (getRewardId() != null ? getRewardId().hashCode() : 0);
      result = 31 * result + (getRewardTitle() != null ? getRewardTitle().hashCode() : 0);
      result = 31 * result + (getRewardSubtitle() != null ? getRewardSubtitle().hashCode() : 0);
      result = 31 * result + (getRewardImage() != null ? getRewardImage().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Lists the action id, followed by every argument value.
      return "ActionNavigationInviteToClaimRewardFragment(actionId=" + getActionId() + "){"
          + "rewardId=" + getRewardId()
          + ", rewardTitle=" + getRewardTitle()
          + ", rewardSubtitle=" + getRewardSubtitle()
          + ", rewardImage=" + getRewardImage()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_navigation_invite_to_claimRewardFragment;
    }
  }

  /**
   * The type argument is optional: getArguments writes "referral" when setType was never called.
   * getType reads the map alone, so it returns null in that case.
   */
  public static class ActionNavigationInviteToFaqFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Private, so instances come only from the actionNavigationInviteToFaqFragment factory, which
     * sets no type.
     */
    private ActionNavigationInviteToFaqFragment() {
    }

    @NonNull
    public ActionNavigationInviteToFaqFragment setType(@NonNull String type) {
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
      // Unlike the claim-reward action, a missing key is filled with a default instead of being
      // left out, so the destination always receives a type.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("type")) {
        String type = (String) arguments.get("type");
        __outBundle.putString("type", type);
      } else {
        __outBundle.putString("type", "referral");
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getType() {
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
      ActionNavigationInviteToFaqFragment that = (ActionNavigationInviteToFaqFragment) object;
      // Compares key presence before the value. An action left on the default and one set
      // explicitly to "referral" are therefore not equal, even though their Bundles match.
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
      // With no type set: 31*1 + 0 = 31, then 31*31 + action id = 961 + action id. A set type adds
      // its string hash at the first step instead of 0.
      int result = 1;
      result = 31 * result + (getType() != null ? getType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavigationInviteToFaqFragment(actionId=" + getActionId() + "){"
          + "type=" + getType()
          + "}";
    }

    @Override
    public int getActionId() {
      // Resource id of the navigation action; equals and hashCode both include it.
      return R.id.action_navigation_invite_to_faqFragment;
    }
  }
}
