package com.albelor.mpaisa.callbacks;

/**
 * Told when a background load starts (true) and ends (false).
 */
public interface OnProgressUpdateCallback {
    void isProgressing(boolean isProgressing);
}
