/*
 * Lists places page by page from one of four server endpoints, chosen by the list type in the
 * intent: search, latest, top, or a district and place-type filter. The same type also builds the
 * title. LoadPlaceListTask fetches each page in the background. The first page shows a blocking
 * dialog and sets up the RecyclerView. For later pages, the adapter's load-more listener appends a
 * null loading row, increments _pageNo and starts another task. Every page is added to
 * _placeViewListClass.PlaceList, the one list the adapter shows.
 */
package dorlalin.ahmed.travelbd;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import dorlalin.ahmed.adapter.PlaceListRecyclerAdapter;
import dorlalin.ahmed.data.view.HomeDataView;
import dorlalin.ahmed.data.view.PlaceViewListClass;
import dorlalin.ahmed.listener.PlaceListScrollListener;
import dorlalin.ahmed.utility.AppUtility;
import dorlalin.ahmed.utility.Configuration;
import dorlalin.ahmed.utility.Log;
import dorlalin.ahmed.utility.Message;
import dorlalin.ahmed.utility.Network;

public class PlaceListActivity extends BaseActivity {

    private TextView _tvTitle;
    private RecyclerView _rvPlaceList;
    private RecyclerView.Adapter _rvAdapter;
    private RecyclerView.LayoutManager _rvLayoutManager;

    /**
     * Holds every page loaded so far, and the TotalPage count from the last successful page.
     */
    private PlaceViewListClass _placeViewListClass;
    private PlaceListRecyclerAdapter _placeListAdapter;
    /**
     * Zero-based page index, sent in each request and used to tell the first page from later ones.
     */
    private int _pageNo;
    protected Handler _handler;

    private int _placeListType;
    private String _searchQuery;
    private int _selectedDistrictId;
    private int _selectedPlaceTypeId;
    private String _selectedDistrictName;
    private String _selectedPlaceTypeName;
    private StringBuilder _strTitle;
    private String _url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_place_list);

        _placeViewListClass = new PlaceViewListClass();
        _pageNo = 0;
        _searchQuery = "";
        // Without extras, the list falls back to the district and place-type filter, with both ids
        // at 0.
        _placeListType = HomeDataView.PlaceListTypes.Normal.ordinal();
        _strTitle = new StringBuilder();
        _url = "";

        _tvTitle = (TextView) findViewById(R.id.tvTitle_PlaceListActivity);
        _rvPlaceList = (RecyclerView) findViewById(R.id.rvPlaceList_PlaceListActivity);
        _handler = new Handler();

        Bundle extras = getIntent().getExtras();
        // Missing keys read as 0 or null from the Bundle getters, so a missing district or type id
        // means no filter.
        if (extras != null) {
            _placeListType = extras.getInt(Configuration.PA_INTENT_PLACE_LIST_TYPE);
            _searchQuery = extras.getString(Configuration.PA_INTENT_PLACE_SEARCH_QUERY);
            _selectedDistrictId = extras.getInt(Configuration.PA_INTENT_DISTRICT_ID);
            _selectedDistrictName = extras.getString(Configuration.PA_INTENT_DISTRICT_NAME);
            _selectedPlaceTypeId = extras.getInt(Configuration.PA_INTENT_PLACE_TYPE_ID);
            _selectedPlaceTypeName = extras.getString(Configuration.PA_INTENT_PLACE_TYPE_NAME);
        }

        SetTitle();

        // Offline at start, no task runs: the title shows, but the list stays empty and no message
        // appears.
        if (AppUtility.IsNetworkAvailable(_context)) {
            new LoadPlaceListTask().execute();
        }
    }

    /**
     * Example: a Normal list with type id 3 named "Beach" and district id 0 gives "Beach(s) in
     * Bangladesh". Both ids at 0 give the nationwide title.
     */
    private void SetTitle() {
        if (_placeListType == HomeDataView.PlaceListTypes.Search.ordinal()) {
            _strTitle.append("Search Result");
        } else {
            if (_placeListType == HomeDataView.PlaceListTypes.Latest.ordinal()) {
                _strTitle.append("Last Added Places");
            } else if (_placeListType == HomeDataView.PlaceListTypes.Top.ordinal()) {
                _strTitle.append("Most Popular Places");
            } else {
                if (_selectedDistrictId == 0 && _selectedPlaceTypeId == 0) {
                    _strTitle.append("Tourist spot(s) in Bangladesh");
                } else {
                    _strTitle.append(_selectedPlaceTypeId > 0 ? _selectedPlaceTypeName + "(s) in " : "Place(s) in ");
                    _strTitle.append(_selectedDistrictId > 0 ? _selectedDistrictName : "Bangladesh");
                }
            }
        }

        _tvTitle.setText(_strTitle.toString());
    }

    /**
     * The URL embeds _pageNo, so it is rebuilt for every request. The search query is encoded, so
     * a '&' or '=' in it stays part of the query.
     */
    private void SetUrl() {
        if (_placeListType == HomeDataView.PlaceListTypes.Search.ordinal()) {
            _url = "T_API_Place/SearchPlaces?query=" + Uri.encode(_searchQuery) + "&countryCode=" + AppUtility.COUNTRY_CODE + "&districtId=" + _selectedDistrictId + "&placeTypeId=" + _selectedPlaceTypeId + "&pageNo=" + _pageNo;
        } else {
            if (_placeListType == HomeDataView.PlaceListTypes.Latest.ordinal()) {
                _url = "T_API_Place/LatestPlaces?countryCode=" + AppUtility.COUNTRY_CODE + "&pageNo=" + _pageNo;
            } else if (_placeListType == HomeDataView.PlaceListTypes.Top.ordinal()) {
                _url = "T_API_Place/TopPlaces?countryCode=" + AppUtility.COUNTRY_CODE + "&pageNo=" + _pageNo;
            } else {
                _url = "T_API_Place/PlaceList?districtId=" + _selectedDistrictId + "&placeTypeId=" + _selectedPlaceTypeId + "&pageNo=" + _pageNo;
            }
        }
    }

    /**
     * Runs on the background thread. SetUrl must come first, because _pageNo may have just been
     * incremented by the load-more handler.
     */
    private void LoadData() {
        SetUrl();

        String jsonData = new Network().Get(_url);

        try {
            PlaceViewListClass pvlc = PlaceViewListClass.ParseJson(_context, jsonData);

            // This removes the null placeholder row added by onLoadMore. ParseJson does not
            // throw: a page that fails to load comes back empty with TotalPage 0.
            _placeViewListClass.PlaceList.remove(null);
            if (_pageNo > 0 && pvlc.TotalPage == 0) {
                // A later page that failed keeps the page count and is asked for again.
                _pageNo--;
                return;
            }
            // On success, TotalPage is refreshed and the new rows go after the existing ones,
            // keeping the earlier pages.
            _placeViewListClass.TotalPage = pvlc.TotalPage;
            _placeViewListClass.PlaceList.addAll(pvlc.PlaceList);
        } catch (Exception ex) {
            Log.PrintLog(_context, "Error occurred while parsing JSON.");
            ex.printStackTrace();
        }
    }

    private void PopulateData() {
        // Only an empty list overall triggers the toast. That includes a first page that failed to
        // parse.
        if (_placeViewListClass.PlaceList.size() <= 0) {
            Message.ShowToast(_context, "No place found.");
        } else {
            if (_pageNo == 0) {
                _rvPlaceList.setHasFixedSize(true);

                _rvLayoutManager = new LinearLayoutManager(this);
                _rvPlaceList.setLayoutManager(_rvLayoutManager);
            }

            // The adapter wraps the same list object, so rows appended later appear through notify
            // calls without a new adapter.
            _placeListAdapter = new PlaceListRecyclerAdapter(_context, _placeViewListClass.PlaceList, _rvPlaceList);
            _rvPlaceList.setAdapter(_placeListAdapter);

            // The load-more listener is attached only when the first page reports more than one
            // page.
            if (_pageNo == 0 && _placeViewListClass.TotalPage > 1) {
                _placeListAdapter.SetOnMoreListener(new PlaceListScrollListener() {
                    @Override
                    public void onLoadMore() {
                        // Pages are zero-based: with TotalPage 3, requests go up to _pageNo 2, and
                        // at 2 the condition stops further loads.
                        if (_pageNo < _placeViewListClass.TotalPage - 1) {
                            // The null row is the adapter's loading indicator. LoadData removes it
                            // when the next page returns.
                            _placeViewListClass.PlaceList.add(null);

                            _placeListAdapter.notifyItemInserted(_placeViewListClass.PlaceList.size() - 1);

                            // The fetch starts 500 ms after the loading row is inserted.
                            _handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (AppUtility.IsNetworkAvailable(_context)) {
                                        _pageNo++;
                                        new LoadPlaceListTask().execute();
                                    } else {
                                        // Offline, the loading row goes and a later scroll asks
                                        // again.
                                        _placeViewListClass.PlaceList.remove(null);
                                        PopulateMoreData();
                                        _placeListAdapter.SetLoadingStatus(false);
                                    }
                                }
                            }, 500);
                        }
                    }
                });
            }
        }
    }

    private void PopulateMoreData() {
        // A full refresh, since a page may have added many rows or only removed the loading row.
        _placeListAdapter.notifyDataSetChanged();
    }

    private class LoadPlaceListTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog dialog;

        protected void onPreExecute () {
            super.onPreExecute();

            // The dialog exists only when _pageNo <= 0, and onPostExecute takes the first page's
            // branch only when it exists: _pageNo goes back to 0 after a failed second page.
            if (_pageNo <= 0) {
                dialog = new ProgressDialog(_activity, -1);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage("Loading ...");
                dialog.setCancelable(false);

                dialog.show();
            }
            else {
                _placeListAdapter.SetLoadingStatus(true);
            }
        }

        protected Void doInBackground(Void... params) {
            LoadData();

            return null;
        }

        /**
         * Runs on the UI thread. A first-page task builds the list, while a later-page task only
         * refreshes it and clears the adapter's loading flag.
         */
        protected void onPostExecute (Void param) {
            super.onPostExecute(param);

            if (dialog != null) {
                PopulateData();
                dialog.dismiss();
            }
            else {
                PopulateMoreData();
                _placeListAdapter.SetLoadingStatus(false);
            }
        }
    }
}
