/*
 * Wraps one private SharedPreferences file, pa_travelbd_preferences, holding int and string
 * values. Every call looks that file up again by name through the context it is given, so no state
 * is kept between calls.
 */
package dorlalin.ahmed.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's shared preferences.
 */
public class SPManager {
    private static final String PREFERENCE_NAME = "pa_travelbd_preferences";

    private static SharedPreferences GetPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when the key was never saved.
     */
    public static int ReadInt(Context context, String key) {
        return GetPreferences(context).getInt(key, 0);
    }

    public static void Save(Context context, String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // ReadInt right after the save already sees the new value.
        GetPreferences(context).edit().putInt(key, value).apply();
    }

    public static void Save(Context context, String key, String value) {
        GetPreferences(context).edit().putString(key, value).apply();
    }
}
