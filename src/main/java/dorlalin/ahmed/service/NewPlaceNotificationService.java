/*
 * Each start request runs a background task that calls GetData and then ShowNotification in that
 * order, passing the text through the _notificationMessage field. GetData reads a stored place id
 * from the Config table and requests a message for it, or uses a fixed prompt when offline. Once
 * the task finishes, stopSelf ends the service.
 */
package dorlalin.ahmed.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import org.json.JSONObject;

import dorlalin.ahmed.data.entity.Config;
import dorlalin.ahmed.travelbd.MainActivity;
import dorlalin.ahmed.travelbd.R;
import dorlalin.ahmed.utility.AppUtility;
import dorlalin.ahmed.utility.Network;
import dorlalin.ahmed.utility.Utility;

/**
 * Each start request fetches a message in a background task and posts it as a notification; the
 * service then stops itself.
 */
public class NewPlaceNotificationService extends Service {
    private NotificationManager _notificationManager;
    /**
     * GetData writes this field and ShowNotification reads it, both on the task's worker thread.
     * Calling ShowNotification first would post a null message.
     */
    private String _notificationMessage;

    public NewPlaceNotificationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Each start request gets its own task, so two quick broadcasts lead to two fetches and
        // two notify calls.
        LoadNotificationMessageTask task = new LoadNotificationMessageTask();
        task.execute();
    }

    private void GetData(){
        int maxPlaceId = 0;
        // Offline, the fixed prompt in the else branch is used instead of a server message.
        if (AppUtility.IsNetworkAvailable(getApplicationContext(), false)) {
            Config config = new Config();
            config.Key = "pa_travelbd_max_place_id_20170907";
            config = config.GetByKey(getApplicationContext());
            // A missing or empty stored value leaves maxPlaceId at 0.
            if (config.Value != null && !config.Value.isEmpty()) {
                maxPlaceId = Utility.ParseInt(config.Value);
            }
            Network n = new Network();
            // For example, a stored "57" gives "T_API_Home/NotificationMessage?previousMaxId=57",
            // and no stored value gives "...previousMaxId=0".
            String url = "T_API_Home/NotificationMessage?previousMaxId=" + maxPlaceId;
            String jsonData = n.Get(url);
            try {
                JSONObject obj = new JSONObject(jsonData);
                _notificationMessage = obj.getString("Message");
            } catch (Exception e) {
                e.printStackTrace();
                _notificationMessage = "";
            }
        }
        else {
            _notificationMessage = "Thinking about a tour ... Visit Travel BD to find out a nearby tourist spot.";
        }
    }

    private void ShowNotification(){
        _notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        Notification notification = new Notification(R.drawable.ico_logo, _notificationMessage, System.currentTimeMillis());
        // CLEAR_TOP with SINGLE_TOP makes a tap bring an existing MainActivity to the front
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each run reuse and update one
        // PendingIntent rather than creating a new one.
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setAutoCancel(true);
        builder.setTicker("Ticker");
        builder.setContentTitle(_notificationMessage);
        builder.setSmallIcon(R.drawable.ico_logo);
        builder.setContentIntent(pendingNotificationIntent);
        builder.setOngoing(true);
        builder.build();

        // The builder's notification replaces the one created above
        notification = builder.getNotification();
        // The fixed id 0 makes each new notification replace the previous one instead of adding
        // another.
        _notificationManager.notify(0, notification);
    }

    private class LoadNotificationMessageTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... param) {
            // Runs on a worker thread. GetData completes before ShowNotification reads the message
            // it set.
            GetData();
            ShowNotification();
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            super.onPostExecute(result);
            // onPostExecute runs on the main thread only after doInBackground returns, so the
            // service stops after the notification is posted.
            stopSelf();
        }
    }
}
