package format;

/**
 * The ad types PAM keeps samples and eCPM ranges for. The names are the keys of the stored data:
 * IlarCache uses toString() as the preference key, and EcpmRangeCache reads the range JSON's keys
 * with valueOf.
 */
public enum PamAdType {
    Banner,
    Rewarded,
    Interstitial,
    RewardedInterstitial,
    Native,
    AppOpen
}
