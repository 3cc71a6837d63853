/*
 * Base for the app's screens. It stores the activity as both _activity and _context for
 * subclasses, and it rations interstitial ads through counters that are static and so shared by
 * every screen.
 */
package dorlalin.ahmed.travelbd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import dorlalin.ahmed.utility.StartAppUtility;

public class BaseActivity extends AppCompatActivity
{
    protected Activity _activity;
    protected Context _context;

    protected static StartAppUtility _startAppUtility;
    protected static int _interstitialAdFrequency = 0;
    protected static int _interstitialAdCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _activity = this;
        _context = this;
    }

    /**
     * mustShow skips the counter. Otherwise, with frequency 2, the first two calls only raise the
     * counter to 1 and then 2, and the third shows the ad and resets it to 0. With the default
     * frequency of 0, every call shows an ad.
     */
    protected void ShowInterstitialAd(boolean mustShow)
    {
        if (mustShow)
        {
            _startAppUtility.ShowInterstitialAd();
        }
        else if (_interstitialAdCounter >= _interstitialAdFrequency)
        {
            _startAppUtility.ShowInterstitialAd();
            _interstitialAdCounter = 0;
        }
        else
        {
            _interstitialAdCounter++;
        }
    }
}
