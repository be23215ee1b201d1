package com.albelor.mpaisa.callbacks;

/**
 * Result of a server call whose only outcome is success or failure.
 */
public interface OnServerCallback {
    void isProgressing(boolean isProgressing);

    void onSuccess();

    void onFailed();
}
