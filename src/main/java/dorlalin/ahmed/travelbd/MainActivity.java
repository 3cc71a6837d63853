/*
 * Builds the home screen of a place-browsing app: it sets up the toolbar and navigation drawer,
 * asks for location permissions, and loads home data from the server. With a network,
 * LoadHomeDataTask shows a blocking progress dialog and calls GetData off the UI thread; GetData
 * parses one JSON object into the district, place type, latest and top place lists plus ad and
 * version fields. onPostExecute then compares versions and either asks for an update or calls
 * PopulateData, which fills the spinners and lists, restores saved selections and attaches
 * listeners. The selected district and place type are shared by the spinner listeners, the search
 * dialog, SavePreference and OpenPlaceList, which forwards them as intent extras.
 */
package dorlalin.ahmed.travelbd;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import dorlalin.ahmed.adapter.DistrictSpinnerAdapter;
import dorlalin.ahmed.adapter.HomeLatestPlaceListAdapter;
import dorlalin.ahmed.adapter.HomeTopPlaceListAdapter;
import dorlalin.ahmed.adapter.PlaceTypeSpinnerAdapter;
import dorlalin.ahmed.data.entity.Config;
import dorlalin.ahmed.data.view.DistrictView;
import dorlalin.ahmed.data.view.HomeDataView;
import dorlalin.ahmed.data.view.PlaceTypeView;
import dorlalin.ahmed.data.view.PlaceView;
import dorlalin.ahmed.utility.AppUtility;
import dorlalin.ahmed.utility.Configuration;
import dorlalin.ahmed.utility.Log;
import dorlalin.ahmed.utility.Message;
import dorlalin.ahmed.utility.Network;
import dorlalin.ahmed.utility.SPManager;
import dorlalin.ahmed.utility.StartAppUtility;
import dorlalin.ahmed.utility.Utility;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener
{
    //region Variables
    private List<DistrictView> _districtList;
    /**
     * Place types, with an id 0 "All Type" entry at index 0 after a successful parse; spinner
     * positions index straight into it.
     */
    private List<PlaceTypeView> _placeTypeList;
    /**
     * List view click positions index directly into this list, and SetNotification stores the Id
     * of its first entry.
     */
    private List<PlaceView> _latestPlaceList;
    /**
     * Backs the top places list view; click positions index into it.
     */
    private List<PlaceView> _topPlaceList;
    /**
     * Holds the last non-empty text submitted from the search dialog.
     */
    private String _searchQuery;
    /**
     * Set to the index 0 entry by GetData and then by the district spinner listener; null until a
     * parse succeeds.
     */
    private DistrictView _selectedDistrict;
    /**
     * Set to the index 0 entry by GetData and then by the place type spinner listener; null until
     * a parse succeeds.
     */
    private PlaceTypeView _selectedPlaceType;

    // Version check related
    private int _latestAppVersion;
    /**
     * Together with the latest and minimum version fields, this is read only in onPostExecute.
     */
    private boolean _isMandatoryUpdate;
    /**
     * Stays 0 until the server supplies it, and is consulted only when the latest version is newer
     * than the running one.
     */
    private int _minimumVersionRequired;

    // UI related objects
    private Spinner _spnDistrictList;
    private Spinner _spnPlaceTypeList;
    private ListView _lvLatestPlaces;
    private ListView _lvTopPlaces;
    /**
     * These three sections are hidden when there is no network or when their data is empty.
     */
    private LinearLayout _layoutFindPlace;
    private LinearLayout _layoutRecentPlace;
    private LinearLayout _layoutTopPlace;
    private ScrollView _svHome;
    //endregion


    /*region ### Overriding events ###*/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        _startAppUtility = new StartAppUtility(_activity);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Find the objects
        _svHome = (ScrollView) findViewById(R.id.svHome_MainActivity);
        _spnDistrictList = (Spinner) findViewById(R.id.spnDistrictList_MainActivity);
        _spnPlaceTypeList = (Spinner) findViewById(R.id.spnPlaceTypeList_MainActivity);
        _lvLatestPlaces = (ListView) findViewById(R.id.lvLatestPlaces_MainActivity);
        _lvTopPlaces = (ListView) findViewById(R.id.lvTopPlaces_MainActivity);
        _layoutFindPlace = (LinearLayout) findViewById(R.id.layoutFindPlace_MainActivity);
        _layoutRecentPlace = (LinearLayout) findViewById(R.id.layoutRecentPlace_MainActivity);
        _layoutTopPlace = (LinearLayout) findViewById(R.id.layoutTopPlace_MainActivity);

        // Variable initialization
        _searchQuery = "";
        // Lists start empty so the size checks in PopulateData and OpenSearchDialog work even if
        // the fetch or parse fails.
        _districtList = new ArrayList<DistrictView>();
        _placeTypeList = new ArrayList<PlaceTypeView>();
        _latestPlaceList = new ArrayList<PlaceView>();
        _topPlaceList = new ArrayList<PlaceView>();
        // Starting equal to the running version means a failed fetch makes onPostExecute skip the
        // update prompt and go straight to PopulateData.
        _latestAppVersion = AppUtility.CURRENT_APP_VERSION;
        _isMandatoryUpdate = false;

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar icon to the drawer; syncState after the listener is set
        // makes the icon match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Check permissions
        AppUtility.CheckPermission_CoarseLocation(this);
        AppUtility.CheckPermission_FineLocation(this);

        // Finally load other data
        LoadData();
    }

    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A first back press only closes an open drawer; the interstitial is shown and the
        // activity finishes only when the drawer is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            ShowInterstitialAd(true);
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Refresh reruns the whole load, including the version check; the result still comes from
        // super for every item.
        if (id == R.id.action_search)
        {
            OpenSearchDialog();
        }
        else if (id == R.id.action_refresh)
        {
            LoadData();
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Only About Us checks the network first; the other items start their screen or action
        // without checking.
        if (id == R.id.nav_favourite)
        {
            Intent intent = new Intent(_activity, FavouriteListActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_history)
        {
            Intent intent = new Intent(_activity, HistoryListActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_about_us)
        {
            if (AppUtility.IsNetworkAvailable(_context))
            {
                Intent intent = new Intent(_activity, AboutUsActivity.class);
                startActivity(intent);
            }
        }
        else if (id == R.id.nav_feedback)
        {
            Intent intent = new Intent(_activity, FeedbackActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_rate_app)
        {
            AppUtility.RateApp(_context);
        }
        else if (id == R.id.nav_share_app)
        {
            AppUtility.ShareApp(_context);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes after any item, and returning true marks the item as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /*endregion*/


    /*region ### Private methods ###*/
    public void btnFindPlace_MainActivity_Click(View v)
    {
        // Layout click handler that passes the current spinner ids; the "All" entries have id 0,
        // so OpenPlaceList sends empty names for them.
        if(AppUtility.IsNetworkAvailable(_context))
        {
            OpenPlaceList(HomeDataView.PlaceListTypes.Normal, "", _selectedDistrict.Id, _selectedPlaceType.Id);
        }
    }
    public void btnLatestPlace_MainActivity_Click(View v)
    {
        if(AppUtility.IsNetworkAvailable(_context))
        {
            // Latest and Top pass 0 for both ids, so no district or type name is sent.
            OpenPlaceList(HomeDataView.PlaceListTypes.Latest, "", 0, 0);
        }
    }
    public void btnTopPlace_MainActivity_Click(View v)
    {
        if(AppUtility.IsNetworkAvailable(_context))
        {
            OpenPlaceList(HomeDataView.PlaceListTypes.Top, "", 0, 0);
        }
    }

    public void OpenPlaceList
            (
                    HomeDataView.PlaceListTypes placeListType,
                    String searchQuery,
                    int districtId,
                    int placeTypeId
            )
    {
        // The list type is sent as an ordinal, so the receiver must map it back with the same enum
        // order.
        Intent intent = new Intent(_context, PlaceListActivity.class);
        intent.putExtra(Configuration.PA_INTENT_PLACE_LIST_TYPE, placeListType.ordinal());
        intent.putExtra(Configuration.PA_INTENT_PLACE_SEARCH_QUERY, searchQuery);
        intent.putExtra(Configuration.PA_INTENT_DISTRICT_ID, districtId);
        // Names come from the current selections rather than from the ids. With the search
        // district box unchecked, districtId is 0 and the name is "". A caller passing a positive
        // id must pass the id of the selected entry.
        intent.putExtra(Configuration.PA_INTENT_DISTRICT_NAME, (districtId > 0 ? _selectedDistrict.Name : ""));
        intent.putExtra(Configuration.PA_INTENT_PLACE_TYPE_ID, placeTypeId);
        intent.putExtra(Configuration.PA_INTENT_PLACE_TYPE_NAME, (placeTypeId > 0 ? _selectedPlaceType.Name : ""));
        startActivity(intent);
    }

    private void LoadData()
    {
        // Without a network no task starts; all three sections are hidden, but the field values
        // from any earlier load remain.
        if(AppUtility.IsNetworkAvailable(_context))
        {
            new LoadHomeDataTask().execute();
        }
        else
        {
            _layoutFindPlace.setVisibility(View.GONE);
            _layoutRecentPlace.setVisibility(View.GONE);
            _layoutTopPlace.setVisibility(View.GONE);
        }
    }
    private void GetData()
    {
        // An empty response skips parsing, so every field keeps its previous value.
        String jsonData = new Network().Get( "T_API_Home/HomeData?countryCode=" + AppUtility.COUNTRY_CODE);
        if(!jsonData.isEmpty())
        {
            // Keys are read in order, so if a later key is missing the earlier fields, such as ad
            // frequency and version, keep their new values while the rest keep their old ones.
            try
            {
                // Parse the big data object
                JSONObject jsonObject = new JSONObject(jsonData);

                // Get separate JSON string for each list
                String districtData = jsonObject.getString("DistrictList");
                String placeTypeData = jsonObject.getString("PlaceTypeList");

                _interstitialAdFrequency = jsonObject.getInt("InterstitialAdFrequency");

                _latestAppVersion = jsonObject.getInt("LatestVersionNo");
                _isMandatoryUpdate = Utility.ParseBoolean(jsonObject.getString("IsMandatoryUpdate"));
                _minimumVersionRequired = jsonObject.getInt("MinimumVersionRequired");

                _districtList = DistrictView.ParseJsonArray(_context, districtData);
                _placeTypeList = PlaceTypeView.ParseJsonArray(_context, placeTypeData);
                _latestPlaceList = PlaceView.ParseJsonArray(_context, jsonObject.getString("LatestPlaceList"));
                _topPlaceList = PlaceView.ParseJsonArray(_context, jsonObject.getString("TopPlaceList"));

                // Inserting at index 0 makes "All" the default spinner entry; an id of 0 or less
                // means "no filter" to the search dialog and OpenPlaceList.
                DistrictView district = new DistrictView();
                district.Id = 0;
                district.Name = "All District";
                _districtList.add(0, district);

                PlaceTypeView placeType = new PlaceTypeView();
                placeType.Id = 0;
                placeType.Name = "All Type";
                _placeTypeList.add(0, placeType);

                // The selection is reset to the "All" entries here; PopulateData restores the
                // saved choices through spinner positions.
                _selectedDistrict = _districtList.get(0);
                _selectedPlaceType = _placeTypeList.get(0);
            }
            catch (Exception ex)
            {
                Log.PrintLog(_context, "Error occurred while parsing JSON.");
                ex.printStackTrace();
            }
        }
    }
    private void PopulateData()
    {
        // The find section needs only one list to be non-empty; after a successful parse both hold
        // at least their "All" entry.
        if(_districtList.size() > 0 || _placeTypeList.size() > 0)
        {
            _layoutFindPlace.setVisibility(View.VISIBLE);

            // Set adapter and get shared preferences
            _spnDistrictList.setAdapter(new DistrictSpinnerAdapter(_activity, _districtList));
            _spnPlaceTypeList.setAdapter(new PlaceTypeSpinnerAdapter(_activity, _placeTypeList));
            // Saved ids are turned back into positions with GetPositionById, so a saved choice
            // survives the list order changing between loads.
            int selectedDistrictId = SPManager.ReadInt(_activity, "pa_travelbd_district_id_20170630");
            int selectedPlaceTypeId = SPManager.ReadInt(_activity, "pa_travelbd_type_id_20170630");
            _spnDistrictList.setSelection(DistrictView.GetPositionById(_districtList, selectedDistrictId));
            _spnPlaceTypeList.setSelection(PlaceTypeView.GetPositionById(_placeTypeList, selectedPlaceTypeId));
        }
        else
        {
            _layoutFindPlace.setVisibility(View.GONE);
        }

        if(_latestPlaceList.size() > 0)
        {
            _layoutRecentPlace.setVisibility(View.VISIBLE);

            _lvLatestPlaces.setAdapter(new HomeLatestPlaceListAdapter(_activity, _latestPlaceList));
            // These list views sit inside a ScrollView, so their heights are set to fit every row
            // rather than scrolling on their own.
            Utility.SetListViewHeightBasedOnChildren(_lvLatestPlaces);
        }
        else
        {
            _layoutRecentPlace.setVisibility(View.GONE);
        }

        if(_topPlaceList.size() > 0)
        {
            _layoutTopPlace.setVisibility(View.VISIBLE);

            _lvTopPlaces.setAdapter(new HomeTopPlaceListAdapter(_activity, _topPlaceList));
            Utility.SetListViewHeightBasedOnChildren(_lvTopPlaces);
        }
        else
        {
            _layoutTopPlace.setVisibility(View.GONE);
        }

        // Scrolls back to the top after the section heights have changed.
        _svHome.smoothScrollTo(0, 0);

        // Runs only on the PopulateData path, that is, after the version check lets the screen
        // fill.
        SetNotification();

        // Events
        _spnDistrictList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
            {
                // Each spinner change persists both current selections, so the other spinner's
                // stored values are also rewritten.
                _selectedDistrict = _districtList.get(position);
                SavePreference();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView)
            {
            }
        });

        _spnPlaceTypeList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
            {
                _selectedPlaceType = _placeTypeList.get(position);
                SavePreference();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView)
            {
            }
        });

        _lvLatestPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Position indexes directly into the list, which relies on the adapter being built
                // from this same list.
                _latestPlaceList.get(position).OpenPlaceDescription(_context);
            }
        });

        _lvTopPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                _topPlaceList.get(position).OpenPlaceDescription(_context);
            }
        });
    }

    private void OpenSearchDialog()
    {
        // Search needs both lists to be non-empty, which is stricter than the find section's
        // either-or check.
        if(_districtList.size() > 0 && _placeTypeList.size() > 0)
        {
            final Dialog dialog = new Dialog(_context);
            dialog.setContentView(R.layout.search_dialog);

            final CheckBox chkDistrict = (CheckBox) dialog.findViewById(R.id.chkDistrict_SearchDialog);
            final CheckBox chkPlaceType = (CheckBox) dialog.findViewById(R.id.chkPlaceType_SearchDialog);
            final EditText etSearchQuery = (EditText) dialog.findViewById(R.id.etQuery_SearchDialog);
            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel_SearchDialog);
            Button btnSearch = (Button) dialog.findViewById(R.id.btnOk_SearchDialog);

            // The filter checkbox appears only for a concrete selection with id > 0. For a place
            // type named "Park", the label reads "Parks only".
            if (_selectedDistrict.Id <= 0)
            {
                chkDistrict.setVisibility(View.GONE);
            }
            else
            {
                chkDistrict.setVisibility(View.VISIBLE);
                chkDistrict.setText("Places in " + _selectedDistrict.Name + " only");
            }

            if (_selectedPlaceType.Id <= 0)
            {
                chkPlaceType.setVisibility(View.GONE);
            }
            else
            {
                chkPlaceType.setVisibility(View.VISIBLE);
                chkPlaceType.setText(_selectedPlaceType.Name + "s only");
            }

            btnCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dialog.dismiss();
                }
            });
            btnSearch.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // An empty query shows a toast and leaves the dialog open for another try.
                    _searchQuery = etSearchQuery.getText().toString();

                    if (!_searchQuery.isEmpty())
                    {
                        // An unchecked box sends 0, which means no filter for that field.
                        int districtId = (chkDistrict.isChecked() ? _selectedDistrict.Id : 0);
                        int placeTypeId = (chkPlaceType.isChecked() ? _selectedPlaceType.Id : 0);
                        dialog.dismiss();

                        OpenPlaceList(HomeDataView.PlaceListTypes.Search, _searchQuery, districtId, placeTypeId);
                    }
                    else
                    {
                        Message.ShowToast(_context, "Please enter what you are looking for ...");
                    }
                }
            });

            dialog.show();
        }
        else
        {
            // This is reached when no load has succeeded, since a parse always leaves at least the
            // "All" entries.
            Message.ShowMessageDialog(_context, "Content not loaded properly. Please reload and try again.");
        }
    }

    /**
     * Both id and name are stored for each selection; PopulateData reads back only the two id
     * keys.
     */
    private void SavePreference()
    {
        SPManager.Save(_activity, "pa_travelbd_district_id_20170630", _selectedDistrict.Id);
        SPManager.Save(_activity, "pa_travelbd_district_name_20170630", _selectedDistrict.Name);
        SPManager.Save(_activity, "pa_travelbd_type_id_20170630", _selectedPlaceType.Id);
        SPManager.Save(_activity, "pa_travelbd_type_name_20170630", _selectedPlaceType.Name);
    }

    private void SetNotification()
    {
        // Stores the first latest place's Id as text under a fixed config key; nothing is stored
        // when the list is empty.
        if(_latestPlaceList.size() > 0)
        {
            Config config = new Config();
            config.Key = "pa_travelbd_max_place_id_20170907";
            config.Value = String.valueOf(_latestPlaceList.get(0).Id);
            config.Add(_context);
        }

        // Runs whether or not a config entry was written.
        AppUtility.SetNotificationTime(_activity);
    }
    //endregion


    /*region ### AsyncTasks ###*/
    private class LoadHomeDataTask extends AsyncTask<Void, Integer, Void>
    {
        /**
         * Shared between onPreExecute and onPostExecute so the same dialog is dismissed once
         * loading finishes.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // The dialog cannot be cancelled or dismissed by touch, so the user cannot act on
            // stale data while loading.
            dialog = new ProgressDialog(_activity, -1);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("Loading ...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // Only GetData runs off the UI thread; every view change waits for onPostExecute.
            GetData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            dialog.dismiss();

            // Example with running version 5 and latest 7: if the update is mandatory, or the
            // minimum is 6, the user is asked with true and PopulateData is skipped. With minimum
            // 4, the user is asked with false and the screen still fills. With latest 5, the
            // screen fills directly.
            if(_latestAppVersion > AppUtility.CURRENT_APP_VERSION)
            {
                if(_isMandatoryUpdate)
                {
                    AppUtility.AskUserToUpdate(_context, true);
                }
                else
                {
                    if(_minimumVersionRequired > AppUtility.CURRENT_APP_VERSION)
                    {
                        AppUtility.AskUserToUpdate(_context, true);
                    }
                    else
                    {
                        AppUtility.AskUserToUpdate(_context, false);
                        PopulateData();
                    }
                }
            }
            else
            {
                PopulateData();
            }
        }
    }
    /*endregion*/
}
