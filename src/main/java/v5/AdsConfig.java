package v5;

/** Global ad switch: when true the Mobile Ads SDK is not initialised. */
public class AdsConfig {
    public static boolean disabled = false;
}
