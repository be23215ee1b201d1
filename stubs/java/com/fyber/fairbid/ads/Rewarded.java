// Stand-in for the FairBid SDK (the served one has another RewardedListener): a plain stand-in
// with only the members the app calls.
package com.fyber.fairbid.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fyber.fairbid.ads.rewarded.RewardedListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Rewarded ads: a requested placement becomes available; showing it reports show, completion
 * (rewarded) and hide, in that order. Listener events are posted on the main looper.
 */
public final class Rewarded {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> requested = new HashSet<>();
    private static RewardedListener listener;

    private Rewarded() {
    }

    public static void request(String placementId) {
        requested.add(placementId);
        handler.post(() -> {
            if (listener != null) {
                listener.onRequestStart(placementId);
                listener.onAvailable(placementId);
            }
        });
    }

    public static boolean isAvailable(String placementId) {
        return requested.contains(placementId);
    }

    public static void setRewardedListener(RewardedListener rewardedListener) {
        listener = rewardedListener;
    }

    public static void show(String placementId, Activity activity) {
        boolean available = isAvailable(placementId);
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (!available) {
                listener.onShowFailure(placementId, new ImpressionData());
                return;
            }
            listener.onShow(placementId, new ImpressionData());
            listener.onCompletion(placementId, true);
            listener.onHide(placementId);
        });
    }
}
