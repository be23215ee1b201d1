// Stand-in for androidx.ads:ads-identifier (not served): a plain stand-in with only the members
// the app calls.
package androidx.ads.identifier;

import android.content.Context;

/**
 * Answers whether an Advertising ID provider is installed; this host has none.
 */
public final class AdvertisingIdClient {

    private AdvertisingIdClient() {
    }

    public static boolean isAdvertisingIdProviderAvailable(Context context) {
        return false;
    }
}
