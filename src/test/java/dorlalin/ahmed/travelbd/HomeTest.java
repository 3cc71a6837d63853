/*
 * Robolectric tests of the home screen and the screens it opens, run against the stub server's
 * data, such as district 3 being Cox's Bazar and 25 being the newest place id. Helpers start an
 * activity, wait for its background load, and read its spinners, lists and RecyclerView rows.
 * Preferences saved before start decide which district and type Home restores. Later tests use
 * Serve to send an empty HomeData with chosen version numbers, or clear the active network to
 * check that Home stops offline.
 */
package dorlalin.ahmed.travelbd;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import dorlalin.ahmed.data.entity.Config;
import dorlalin.ahmed.data.view.DistrictView;
import dorlalin.ahmed.data.view.HomeDataView;
import dorlalin.ahmed.data.view.PlaceTypeView;
import dorlalin.ahmed.data.view.PlaceView;
import dorlalin.ahmed.receiver.AlarmBroadcastReceiver;
import dorlalin.ahmed.utility.Configuration;
import dorlalin.ahmed.utility.SPManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {
    /** Home, started as the launcher starts it, once its data has loaded and shown. */
    static MainActivity Home() {
        // Start only creates and resumes, and the data comes later. The top-places adapter being
        // set marks the end of the load.
        MainActivity home = Start(MainActivity.class, new Intent());
        final ListView lvTopPlaces = (ListView) home.findViewById(R.id.lvTopPlaces_MainActivity);
        Wait.Until(() -> lvTopPlaces.getAdapter() != null);
        return home;
    }

    static void SaveChoice(int districtId, int placeTypeId) {
        // These are the keys Home reads to restore the last district and type. The strings must
        // match the app's exactly, or the saved choice is ignored.
        SPManager.Save(RuntimeEnvironment.getApplication(), "pa_travelbd_district_id_20170630", districtId);
        SPManager.Save(RuntimeEnvironment.getApplication(), "pa_travelbd_type_id_20170630", placeTypeId);
    }

    /** The place list screen that the intent opens, once its first page is shown. */
    static RecyclerView OpenList(Intent intent) {
        PlaceListActivity list = Start(PlaceListActivity.class, intent);
        final RecyclerView rvPlaceList = (RecyclerView) list.findViewById(R.id.rvPlaceList_PlaceListActivity);
        // The test waits for a laid-out first row as well as the adapter, because PlaceName reads
        // a row through its view holder.
        Wait.Until(() -> rvPlaceList.getAdapter() != null && rvPlaceList.findViewHolderForAdapterPosition(0) != null);
        return rvPlaceList;
    }

    static String Title(RecyclerView rvPlaceList) {
        // The title is a sibling of the RecyclerView, so it is found through their shared parent.
        return ((TextView) ((View) rvPlaceList.getParent()).findViewById(R.id.tvTitle_PlaceListActivity)).getText().toString();
    }

    static String PlaceName(RecyclerView rvPlaceList, int position) {
        // findViewHolderForAdapterPosition gives null for rows not laid out, so only the first
        // visible positions can be read this way.
        View row = rvPlaceList.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tvPlaceName_PlaceListAdapter)).getText().toString();
    }

    @Test
    public void HomeShowsTheServersDataAndRestoresTheChoices() {
        // The saved district 3 and type 1 are what the stub lists as Cox's Bazar and Beach.
        SaveChoice(3, 1);
        MainActivity home = Home();

        Spinner districts = (Spinner) home.findViewById(R.id.spnDistrictList_MainActivity);
        Spinner placeTypes = (Spinner) home.findViewById(R.id.spnPlaceTypeList_MainActivity);
        // Seven entries, with the All District choice at position 0.
        assertEquals(7, districts.getCount());
        assertEquals("All District", ((DistrictView) districts.getItemAtPosition(0)).Name);
        assertEquals("Cox's Bazar", ((DistrictView) districts.getSelectedItem()).Name);
        assertEquals("All Type", ((PlaceTypeView) placeTypes.getItemAtPosition(0)).Name);
        assertEquals("Beach", ((PlaceTypeView) placeTypes.getSelectedItem()).Name);
        ListView latest = (ListView) home.findViewById(R.id.lvLatestPlaces_MainActivity);
        ListView top = (ListView) home.findViewById(R.id.lvTopPlaces_MainActivity);
        assertEquals("Bisnakandi", ((PlaceView) latest.getItemAtPosition(0)).Name);
        assertEquals("Cox's Bazar Sea Beach", ((PlaceView) top.getItemAtPosition(0)).Name);
        // A positive height shows that the latest list was sized to its rows.
        assertTrue(latest.getLayoutParams().height > 0);
        // ProgressDialog is an AlertDialog, so if the newest one is still the loading dialog, no
        // update prompt followed it.
        assertTrue("no update prompt for the current version", ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

        // Refresh reloads the data: a new progress dialog shows, and the test waits for it to
        // close.
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        Wait.Until(() -> !loading.isShowing());
    }

    @Test
    public void AChoiceTheServerNoLongerListsFallsBackToAll() {
        // Neither id appears in the server's lists.
        SaveChoice(99, 99);
        MainActivity home = Home();
        assertEquals("All District", ((DistrictView) ((Spinner) home.findViewById(R.id.spnDistrictList_MainActivity)).getSelectedItem()).Name);
        assertEquals("All Type", ((PlaceTypeView) ((Spinner) home.findViewById(R.id.spnPlaceTypeList_MainActivity)).getSelectedItem()).Name);
        // With All chosen, the latest list still shows places.
        assertTrue(((ListView) home.findViewById(R.id.lvLatestPlaces_MainActivity)).getCount() > 0);
    }

    @Test
    public void DrawerOpensEachScreenAndRatesAndSharesTheApp() {
        MainActivity home = Home();
        NavigationView navigation = (NavigationView) home.findViewById(R.id.nav_view);
        // items and screens are paired by index. Started consumes one started intent per drawer
        // item and checks that it opened the matching screen.
        int[] items = {R.id.nav_favourite, R.id.nav_history, R.id.nav_about_us, R.id.nav_feedback};
        Class<?>[] screens = {FavouriteListActivity.class, HistoryListActivity.class, AboutUsActivity.class, FeedbackActivity.class};
        for (int i = 0; i < items.length; i++) {
            navigation.getMenu().performIdentifierAction(items[i], 0);
            Started(home, screens[i]);
        }

        navigation.getMenu().performIdentifierAction(R.id.nav_rate_app, 0);
        // getNextStartedActivity removes the intent it returns, so each check reads the intent
        // from its own click.
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("details?id=dorlalin.ahmed.travelbd"));

        navigation.getMenu().performIdentifierAction(R.id.nav_share_app, 0);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=dorlalin.ahmed.travelbd"));
    }

    @Test
    public void FindPlacesListsTheChosenDistrictAndType() {
        SaveChoice(3, 1);
        MainActivity home = Home();
        home.btnFindPlace_MainActivity_Click(null);

        RecyclerView list = OpenList(Started(home, PlaceListActivity.class));
        // The title joins the chosen type and district names, here Beach and Cox's Bazar.
        assertEquals("Beach(s) in Cox's Bazar", Title(list));
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Cox's Bazar Sea Beach", PlaceName(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The list's context is the place list screen, so the details launch shows up there. The
        // first row carries place id 9.
        Intent details = Started((Activity) list.getContext(), PlaceDetailsActivity.class);
        assertEquals(9, details.getIntExtra(Configuration.PA_INTENT_PLACE_ID, 0));
    }

    @Test
    public void LatestAndTopPlacesOpenTheirLists() {
        MainActivity home = Home();
        home.btnLatestPlace_MainActivity_Click(null);
        RecyclerView latest = OpenList(Started(home, PlaceListActivity.class));
        assertEquals("Last Added Places", Title(latest));
        // Latest places come newest first: Bisnakandi, then Sonadia Island.
        assertEquals("Bisnakandi", PlaceName(latest, 0));
        assertEquals("Sonadia Island", PlaceName(latest, 1));

        home.btnTopPlace_MainActivity_Click(null);
        RecyclerView top = OpenList(Started(home, PlaceListActivity.class));
        assertEquals("Most Popular Places", Title(top));
        assertEquals("Cox's Bazar Sea Beach", PlaceName(top, 0));
        assertEquals("Sundarbans", PlaceName(top, 1));
    }

    @Test
    public void SearchAsksForAQueryAndNarrowsToTheTickedDistrict() {
        // Type 0 is All, so the search dialog hides the type checkbox and offers only the district
        // one, labelled with the saved district's name.
        SaveChoice(3, 0);
        MainActivity home = Home();
        shadowOf(home).clickMenuItem(R.id.action_search);
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckBox chkDistrict = (CheckBox) dialog.findViewById(R.id.chkDistrict_SearchDialog);
        assertEquals("Places in Cox's Bazar only", chkDistrict.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.chkPlaceType_SearchDialog).getVisibility());

        // An empty query gives a toast and leaves the dialog open.
        dialog.findViewById(R.id.btnOk_SearchDialog).performClick();
        assertEquals("Please enter what you are looking for ...", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.etQuery_SearchDialog)).setText("sea beach");
        chkDistrict.setChecked(true);
        dialog.findViewById(R.id.btnOk_SearchDialog).performClick();
        assertFalse(dialog.isShowing());

        Intent intent = Started(home, PlaceListActivity.class);
        // The ticked district passes its id 3. The -1 default tells a missing extra apart from 0.
        assertEquals(3, intent.getIntExtra(Configuration.PA_INTENT_DISTRICT_ID, -1));
        RecyclerView list = OpenList(intent);
        assertEquals("Search Result", Title(list));
        // Only one place in Cox's Bazar matches sea beach.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Cox's Bazar Sea Beach", PlaceName(list, 0));

        // This search query contains an ampersand. A single match, Jaflong, shows that the query
        // reached the server whole rather than being cut at the &.
        RecyclerView whole = OpenList(PlaceListTest.List(HomeDataView.PlaceListTypes.Search, 0, "", 0, "")
                .putExtra(Configuration.PA_INTENT_PLACE_SEARCH_QUERY, "river & the hills"));
        assertEquals("the query is sent whole", 1, whole.getAdapter().getItemCount());
        assertEquals("Jaflong", PlaceName(whole, 0));
    }

    @Test
    public void HomeStoresTheNewestPlaceAndSetsTheDailyAlarm() {
        MainActivity home = Home();
        Config config = new Config();
        // Home stores the highest place id it has seen in a Config row under this key, and
        // GetByKey finds the row by that Key. The stub's newest place is 25.
        config.Key = "pa_travelbd_max_place_id_20170907";
        assertEquals("25", config.GetByKey(home).Value);

        AlarmManager alarmManager = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        // This is the alarm SetNotificationTime registered, repeating daily and aimed at
        // AlarmBroadcastReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void BackShowsTheInterstitialAd() {
        MainActivity home = Home();
        // Back requests the interstitial ad, which here only logs under the TravelBD tag, and then
        // finishes Home.
        home.onBackPressed();
        assertTrue(ShadowLog.getLogsForTag("TravelBD").stream()
                .anyMatch(log -> log.msg.startsWith("Interstitial ad requested")));
        assertTrue(home.isFinishing());
    }

    @Test
    public void HomeAsksForLocationAndOfflineTellsTheUserAndDoesNothing() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes IsNetworkAvailable return false.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        MainActivity home = Start(MainActivity.class, new Intent());

        // The location permission is requested even when offline.
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals("No internet connection. Please connect and try again.", ShadowToast.getTextOfLatestToast());
        // Offline, the find and top-places sections stay hidden.
        assertEquals(View.GONE, home.findViewById(R.id.layoutFindPlace_MainActivity).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layoutTopPlace_MainActivity).getVisibility());
        // Each call consumes one started intent, so the loop empties the queue. Afterwards, a null
        // result means the button started nothing.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the permission requests
        }
        home.btnTopPlace_MainActivity_Click(null);
        // Offline, the top-places button opens nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Home against a server whose HomeData reports the given version figures. */
    static MainActivity HomeWithVersion(String latest, String mandatory, String minimum) throws Exception {
        // Empty lists and an ad frequency of 0 leave only the version check to act.
        // IsMandatoryUpdate goes as a quoted string, while the version numbers are bare.
        final byte[] body = ("{\"DistrictList\":[],\"PlaceTypeList\":[],\"LatestPlaceList\":[],\"TopPlaceList\":[],"
                + "\"InterstitialAdFrequency\":0,\"LatestVersionNo\":" + latest + ",\"IsMandatoryUpdate\":\"" + mandatory
                + "\",\"MinimumVersionRequired\":" + minimum + "}").getBytes(StandardCharsets.UTF_8);
        // Every request, whatever its path, gets this same body.
        HttpServer server = Serve(exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            MainActivity home = Start(MainActivity.class, new Intent());
            // The helper returns once a dialog other than the loading one is newest, which means
            // the version check has shown its prompt. The server is stopped after that in finally.
            Wait.Until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
            return home;
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void VersionCheckAsksOptionallyOrForcesTheUpdate() throws Exception {
        // Latest 2 is above CURRENT_APP_VERSION 1, the update is not mandatory and minimum 1 is
        // met. That gives the optional prompt: cancelable, with Later, and the data still shown.
        MainActivity home = HomeWithVersion("2", "false", "1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertNotNull("the data is still shown", ((Spinner) home.findViewById(R.id.spnDistrictList_MainActivity)).getAdapter());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Update opens the store page.
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());

        // Each pair is IsMandatoryUpdate and MinimumVersionRequired. The first forces the update
        // by the flag, the second because minimum 2 is above current 1.
        for (String[] mandatory : new String[][]{{"true", "1"}, {"false", "2"}}) {
            // Clearing the previous prompt matters because otherwise it would satisfy
            // HomeWithVersion's wait at once and be read here.
            ShadowAlertDialog.reset();
            home = HomeWithVersion("2", mandatory[0], mandatory[1]);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertFalse(shadowOf(dialog).isCancelable());
            // No Later button was set, so its slot is hidden.
            assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue("the prompt stays up", dialog.isShowing());
            // A forced update leaves Home without data, so the district spinner never gets an
            // adapter.
            assertNull("no data is shown", ((Spinner) home.findViewById(R.id.spnDistrictList_MainActivity)).getAdapter());
        }
    }
}
