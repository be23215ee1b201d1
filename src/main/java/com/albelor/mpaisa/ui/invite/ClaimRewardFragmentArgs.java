/*
 * Holds the claim screen's four required string arguments in a raw HashMap and converts them to
 * and from Bundle and SavedStateHandle. fromBundle and fromSavedStateHandle read rewardId,
 * rewardTitle, rewardSubtitle and rewardImage in that order and throw IllegalArgumentException at
 * the first one that is missing or null, so a returned instance holds all four. Builder copies a
 * map, replaces values one at a time under the same null checks, and build() copies that map again
 * into a new instance. equals, hashCode and toString each cover all four values.
 */
package com.albelor.mpaisa.ui.invite;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ClaimRewardFragmentArgs implements NavArgs {
  /**
   * Keys are the argument names and values are Strings; because the map type is raw, every getter
   * casts and the methods suppress unchecked warnings.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Creates an empty instance that the two static factories fill in place.
   */
  @SuppressWarnings("unchecked")
  private ClaimRewardFragmentArgs() {
  }

  /**
   * Used by Builder.build(); putAll copies the entries, so later builder edits do not reach an
   * instance that was already built.
   */
  @SuppressWarnings("unchecked")
  private ClaimRewardFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Each key is checked twice: a missing key and a key present with a null value both throw, but
   * with different messages.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static ClaimRewardFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ClaimRewardFragmentArgs __result = new ClaimRewardFragmentArgs();
    // Sets the class loader that the Bundle uses when it unparcels its values, before any value is
    // read.
    bundle.setClassLoader(ClaimRewardFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("rewardId")) {
      String rewardId;
      rewardId = bundle.getString("rewardId");
      if (rewardId == null) {
        throw new IllegalArgumentException("Argument \"rewardId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("rewardId", rewardId);
    } else {
      throw new IllegalArgumentException("Required argument \"rewardId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("rewardTitle")) {
      String rewardTitle;
      rewardTitle = bundle.getString("rewardTitle");
      if (rewardTitle == null) {
        throw new IllegalArgumentException("Argument \"rewardTitle\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("rewardTitle", rewardTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"rewardTitle\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("rewardSubtitle")) {
      String rewardSubtitle;
      rewardSubtitle = bundle.getString("rewardSubtitle");
      if (rewardSubtitle == null) {
        throw new IllegalArgumentException("Argument \"rewardSubtitle\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("rewardSubtitle", rewardSubtitle);
    } else {
      throw new IllegalArgumentException("Required argument \"rewardSubtitle\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("rewardImage")) {
      String rewardImage;
      rewardImage = bundle.getString("rewardImage");
      if (rewardImage == null) {
        throw new IllegalArgumentException("Argument \"rewardImage\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("rewardImage", rewardImage);
    } else {
      throw new IllegalArgumentException("Required argument \"rewardImage\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Applies the same checks as fromBundle to a SavedStateHandle; contains() separates a missing
   * key from a key explicitly set to null.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static ClaimRewardFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ClaimRewardFragmentArgs __result = new ClaimRewardFragmentArgs();
    if (savedStateHandle.contains("rewardId")) {
      String rewardId;
      rewardId = savedStateHandle.get("rewardId");
      if (rewardId == null) {
        throw new IllegalArgumentException("Argument \"rewardId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("rewardId", rewardId);
    } else {
      throw new IllegalArgumentException("Required argument \"rewardId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("rewardTitle")) {
      String rewardTitle;
      rewardTitle = savedStateHandle.get("rewardTitle");
      if (rewardTitle == null) {
        throw new IllegalArgumentException("Argument \"rewardTitle\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("rewardTitle", rewardTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"rewardTitle\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("rewardSubtitle")) {
      String rewardSubtitle;
      rewardSubtitle = savedStateHandle.get("rewardSubtitle");
      if (rewardSubtitle == null) {
        throw new IllegalArgumentException("Argument \"rewardSubtitle\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("rewardSubtitle", rewardSubtitle);
    } else {
      throw new IllegalArgumentException("Required argument \"rewardSubtitle\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("rewardImage")) {
      String rewardImage;
      rewardImage = savedStateHandle.get("rewardImage");
      if (rewardImage == null) {
        throw new IllegalArgumentException("Argument \"rewardImage\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("rewardImage", rewardImage);
    } else {
      throw new IllegalArgumentException("Required argument \"rewardImage\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Casts the stored value from the raw map; it returns null only for a key that was never stored,
   * and the factories and Builder store all four keys.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public String getRewardId() {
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

  /**
   * Writes each stored value back under the same key; an absent key would simply be skipped, but
   * every path that creates an instance stores all four.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("rewardId")) {
      String rewardId = (String) arguments.get("rewardId");
      __result.putString("rewardId", rewardId);
    }
    if (arguments.containsKey("rewardTitle")) {
      String rewardTitle = (String) arguments.get("rewardTitle");
      __result.putString("rewardTitle", rewardTitle);
    }
    if (arguments.containsKey("rewardSubtitle")) {
      String rewardSubtitle = (String) arguments.get("rewardSubtitle");
      __result.putString("rewardSubtitle", rewardSubtitle);
    }
    if (arguments.containsKey("rewardImage")) {
      String rewardImage = (String) arguments.get("rewardImage");
      __result.putString("rewardImage", rewardImage);
    }
    return __result;
  }

  /**
   * Returns a new SavedStateHandle on each call, holding the same keys and values that toBundle
   * writes.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("rewardId")) {
      String rewardId = (String) arguments.get("rewardId");
      __result.set("rewardId", rewardId);
    }
    if (arguments.containsKey("rewardTitle")) {
      String rewardTitle = (String) arguments.get("rewardTitle");
      __result.set("rewardTitle", rewardTitle);
    }
    if (arguments.containsKey("rewardSubtitle")) {
      String rewardSubtitle = (String) arguments.get("rewardSubtitle");
      __result.set("rewardSubtitle", rewardSubtitle);
    }
    if (arguments.containsKey("rewardImage")) {
      String rewardImage = (String) arguments.get("rewardImage");
      __result.set("rewardImage", rewardImage);
    }
    return __result;
  }

  /**
   * For each key, compares presence first and then the value. The getClass comparison means that
   * an instance of a subclass never equals an instance of this class.
   */
  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ClaimRewardFragmentArgs that = (ClaimRewardFragmentArgs) object;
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
    return true;
  }

  /**
   * Folds the four values in a fixed order, counting a null as 0: starting from 1, the result
   * after rewardId is 31 + h(rewardId), and after rewardTitle it is 31 * (31 + h(rewardId)) +
   * h(rewardTitle), and so on. Equal instances give equal hashes because equals compares the same
   * four values.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getRewardId() != null ? getRewardId().hashCode() : 0);
    result = 31 * result + (getRewardTitle() != null ? getRewardTitle().hashCode() : 0);
    result = 31 * result + (getRewardSubtitle() != null ? getRewardSubtitle().hashCode() : 0);
    result = 31 * result + (getRewardImage() != null ? getRewardImage().hashCode() : 0);
    return result;
  }

  /**
   * Prints all four values, with each string shown as given.
   */
  @Override
  public String toString() {
    return "ClaimRewardFragmentArgs{"
        + "rewardId=" + getRewardId()
        + ", rewardTitle=" + getRewardTitle()
        + ", rewardSubtitle=" + getRewardSubtitle()
        + ", rewardImage=" + getRewardImage()
        + "}";
  }

  /**
   * Mutable holder for building a changed or new instance, started either from an existing
   * instance or from all four values.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * putAll copies the original's entries, so setters on this builder leave the original
     * unchanged.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull ClaimRewardFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Checks run in parameter order, and each value is stored before the next is checked; the
     * first null argument throws.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull String rewardId, @NonNull String rewardTitle,
        @NonNull String rewardSubtitle, @NonNull String rewardImage) {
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

    /**
     * Each call builds from a fresh copy of the current map, so one builder can produce several
     * independent instances.
     */
    @NonNull
    public ClaimRewardFragmentArgs build() {
      ClaimRewardFragmentArgs result = new ClaimRewardFragmentArgs(arguments);
      return result;
    }

    /**
     * Replaces one value after the same non-null check and returns this builder for chaining, e.g.
     * new Builder(args).setRewardTitle(title).build().
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setRewardId(@NonNull String rewardId) {
      if (rewardId == null) {
        throw new IllegalArgumentException("Argument \"rewardId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("rewardId", rewardId);
      return this;
    }

    /**
     * Same pattern as setRewardId, applied to the title.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setRewardTitle(@NonNull String rewardTitle) {
      if (rewardTitle == null) {
        throw new IllegalArgumentException("Argument \"rewardTitle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("rewardTitle", rewardTitle);
      return this;
    }

    /**
     * Same pattern as setRewardId, applied to the subtitle.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setRewardSubtitle(@NonNull String rewardSubtitle) {
      if (rewardSubtitle == null) {
        throw new IllegalArgumentException("Argument \"rewardSubtitle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("rewardSubtitle", rewardSubtitle);
      return this;
    }

    /**
     * Same pattern as setRewardId, applied to the image string.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setRewardImage(@NonNull String rewardImage) {
      if (rewardImage == null) {
        throw new IllegalArgumentException("Argument \"rewardImage\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("rewardImage", rewardImage);
      return this;
    }

    /**
     * Returns the builder's current value, including any setter calls made so far.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public String getRewardId() {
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
  }
}
