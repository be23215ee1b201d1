package com.albelor.mpaisa.ui.home;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Navigation arguments for the FAQ screen: type, a non-null String that is "general" when the
 * bundle does not carry it.
 */
public class FaqFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private FaqFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FaqFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FaqFragmentArgs __result = new FaqFragmentArgs();
    bundle.setClassLoader(FaqFragmentArgs.class.getClassLoader());
    // A missing key takes the default; a key mapped to null throws.
    if (bundle.containsKey("type")) {
      String type;
      type = bundle.getString("type");
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("type", type);
    } else {
      __result.arguments.put("type", "general");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getType() {
    return (String) arguments.get("type");
  }
}
