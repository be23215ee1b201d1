package com.albelor.mpaisa.callbacks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Result of completing today's streak: progress first, then onSuccess with code "200" or
 * onFailed with the failure code and message.
 */
public interface OnStreakCallback {
    void isProgressing(boolean isProgressing);

    void onSuccess(@NonNull String code, @Nullable String message);

    void onFailed(@NonNull String code, @Nullable String message);
}
