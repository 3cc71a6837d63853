package dorlalin.ahmed.travelbd;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import dorlalin.ahmed.data.entity.Config;
import dorlalin.ahmed.receiver.AlarmBroadcastReceiver;
import dorlalin.ahmed.service.NewPlaceNotificationService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AppTest {
    /** Fires the alarm's receiver, runs the service it starts and returns the title it posts. */
    static String Alarm(final String previousTitle) {
        Application app = RuntimeEnvironment.getApplication();
        new AlarmBroadcastReceiver().onReceive(app, new Intent());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NewPlaceNotificationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(NewPlaceNotificationService.class, service).create().startCommand(0, 1);

        final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Wait.Until(() -> notifications.size() > 0 && !Title(notifications.getNotification(0)).equals(previousTitle));
        Notification notification = notifications.getNotification(0);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        return Title(notification);
    }

    static String Title(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void AlarmPostsThePlacesAddedSinceTheStoredIdOrTheOfflineText() {
        Config config = new Config();
        config.Key = "pa_travelbd_max_place_id_20170907";
        config.Value = "23";
        config.Add(RuntimeEnvironment.getApplication());
        String title = Alarm("");
        assertEquals("New place(s) added: Bisnakandi, Sonadia Island", title);

        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        assertEquals("Thinking about a tour ... Visit Travel BD to find out a nearby tourist spot.", Alarm(title));
    }
}
