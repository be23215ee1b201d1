package com.albelor.mpaisa.callbacks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Result of a server call that answers with a code and a message: progress first, then exactly
 * one of onSuccess or onFailed.
 */
public interface OnResponseCallback {
    void isProgressing(boolean isProgressing);

    void onSuccess(@NonNull String code, @Nullable String message);

    void onFailed(@NonNull String code, @Nullable String message);
}
