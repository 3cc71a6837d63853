package dorlalin.ahmed.utility;

import android.app.Activity;

/**
 * Stand-in for the StartApp ad SDK, which can't be had here: it shows no ad, and only logs each
 * call where the interstitial ad would show.
 */
public class StartAppUtility {
    private final Activity _activity;

    public StartAppUtility(Activity activity) {
        this._activity = activity;
    }

    public void ShowInterstitialAd() {
        Log.PrintLog(_activity, "Interstitial ad requested; the ad SDK's stand-in shows none.");
    }
}
