/*
 * Starts NewPlaceNotificationService for every broadcast received. The incoming intent's action
 * and extras are ignored, so each delivery triggers one fetch-and-notify run.
 */
package dorlalin.ahmed.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dorlalin.ahmed.service.NewPlaceNotificationService;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent serviceIntent) {
        Intent service = new Intent(context, NewPlaceNotificationService.class);
        context.startService(service);
    }
}
