// Stand-in for androidx.ads:ads-identifier (not served): a plain stand-in with only the members
// the app calls.
package androidx.ads.identifier;

/**
 * The Advertising ID a provider reports.
 */
public interface AdvertisingIdInfo {

    String getId();

    String getProviderPackageName();

    boolean isLimitAdTrackingEnabled();
}
