/*
 * Two ways to tell the user something: a long toast, and a modal dialog whose single OK button
 * only closes it. The dialog needs a context that can host windows, such as an activity.
 */
package dorlalin.ahmed.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class Message {
    public static void ShowToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void ShowMessageDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
