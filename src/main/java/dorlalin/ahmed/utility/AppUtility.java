/*
 * Static helpers that the screens call directly. They cover a connectivity check that can toast
 * the user, runtime location-permission requests, intents that open or share the store page built
 * from STORE_URL plus the package name, an update prompt, and a daily alarm aimed at
 * AlarmBroadcastReceiver. The class holds no state beyond constants, so the calls have no required
 * order. The update prompt's button reuses RateApp to reach the store.
 */
package dorlalin.ahmed.utility;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import dorlalin.ahmed.receiver.AlarmBroadcastReceiver;

public class AppUtility {
    /**
     * Matches versionCode in the manifest; the server's LatestVersionNo is compared with it.
     */
    public static final int CURRENT_APP_VERSION = 1;
    /**
     * Bangladesh.
     */
    public static final String COUNTRY_CODE = "BD";

    /**
     * The package name is appended to this as is, and RateApp and ShareApp both build the store
     * link this way.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Tells the user when offline only if showMessage is set.
     */
    public static boolean IsNetworkAvailable(Context context, boolean showMessage) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so the null test must
        // come first. A network that is present but not connected also counts as unavailable.
        boolean isAvailable = networkInfo != null && networkInfo.isConnected();

        if (!isAvailable && showMessage) {
            Message.ShowToast(context, "No internet connection. Please connect and try again.");
        }

        return isAvailable;
    }

    /**
     * This form always toasts when offline.
     */
    public static boolean IsNetworkAvailable(Context context) {
        return IsNetworkAvailable(context, true);
    }

    public static void CheckPermission_CoarseLocation(Activity activity) {
        CheckPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void CheckPermission_FineLocation(Activity activity) {
        CheckPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void CheckPermission(Activity activity, String permission) {
        // The request is made only while the permission is missing. The answer arrives in the
        // activity's onRequestPermissionsResult with request code 0, which both location checks
        // share.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
        }
    }

    /**
     * Opens the app's store page.
     */
    public static void RateApp(Context context) {
        // ACTION_VIEW on the store link lets the system choose the handler, such as the store app
        // or a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + context.getPackageName()));
        context.startActivity(intent);
    }

    public static void ShareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Find tourist spots in Bangladesh with Travel BD: " + STORE_URL + context.getPackageName());
        // Wrapping the send intent in a chooser shows the picker each time instead of a remembered
        // default. HomeTest reads the inner intent back from the chooser's EXTRA_INTENT.
        context.startActivity(Intent.createChooser(intent, "Share Travel BD via"));
    }

    /**
     * The update button opens the store page and leaves the dialog up. A mandatory update can't be
     * cancelled and has no other button, so the dialog can't be dismissed.
     */
    public static void AskUserToUpdate(final Context context, boolean mandatory) {
        // The positive button's listener is null here because a builder listener would dismiss the
        // dialog after the click. The real listener is attached after show instead.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Update available")
                .setMessage(mandatory
                        ? "This version is no longer supported. Please update the app to continue."
                        : "A new version of the app is available. Would you like to update?")
                .setCancelable(!mandatory)
                .setPositiveButton("Update", null);
        // Only the optional prompt gets the Later button, which just dismisses.
        if (!mandatory) {
            builder.setNegativeButton("Later", null);
        }

        // getButton gives null until the dialog is shown, so show() must run before the listener
        // is attached.
        AlertDialog dialog = builder.show();
        // Setting the button's own click listener replaces the dialog's dismiss-on-click handling,
        // which is why the prompt stays up after the store opens.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateApp(context);
            }
        });
    }

    /**
     * Sets a daily repeating alarm, first due a day from now, whose broadcast reaches
     * AlarmBroadcastReceiver. Setting it again replaces the earlier one.
     */
    public static void SetNotificationTime(Activity activity) {
        Intent intent = new Intent(activity, AlarmBroadcastReceiver.class);
        // The same request code and the same explicit intent yield the same PendingIntent on each
        // call, and FLAG_UPDATE_CURRENT refreshes its extras. setRepeating with an equal
        // PendingIntent drops the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device. The first trigger is now plus
        // INTERVAL_DAY (86,400,000 ms), and each later trigger follows after another INTERVAL_DAY.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
