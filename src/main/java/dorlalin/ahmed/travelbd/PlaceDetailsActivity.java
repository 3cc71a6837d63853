/*
 * Shows one place's details. Values passed in the launching intent fill the header, image, gallery
 * label and map button at once, and record a history entry. LoadPlaceTask then fetches the full
 * record by id in the background and fills in the description. The options menu shows a like icon
 * whose state comes from a stored Favourite row, and tapping it inserts or deletes that row. The
 * map and gallery buttons leave this screen only when a network is available.
 */
package dorlalin.ahmed.travelbd;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dorlalin.ahmed.data.entity.Favourite;
import dorlalin.ahmed.data.view.PlaceView;
import dorlalin.ahmed.utility.AppUtility;
import dorlalin.ahmed.utility.Configuration;
import dorlalin.ahmed.utility.Log;
import dorlalin.ahmed.utility.Network;

public class PlaceDetailsActivity extends BaseActivity {

    private TextView _tvPlaceName;
    private TextView _tvDistrictName;
    private TextView _tvPlaceType;
    private TextView _tvPlaceDescription;
    private ImageView _ivPlaceImage;
    private Button _btnMap;
    private Button _btnGallery;

    private PlaceView _place;
    private boolean _isFavourite;
    private LoadPlaceTask _loadPlaceTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_place_details);

        // _place is filled first from the intent extras. LoadData then replaces it with the server
        // record, so later favourite and gallery actions use the parsed values. Missing extras
        // keys read as 0 or null from the Bundle getters.
        _place = new PlaceView();
        _isFavourite = false;

        _tvPlaceName = (TextView) findViewById(R.id.tvPlaceName_PlaceDetailsActivity);
        _tvDistrictName = (TextView) findViewById(R.id.tvDistrictName_PlaceDetailsActivity);
        _tvPlaceType = (TextView) findViewById(R.id.tvPlaceType_PlaceDetailsActivity);
        _tvPlaceDescription = (TextView) findViewById(R.id.tvPlaceDescription_PlaceDetailsActivity);
        _ivPlaceImage = (ImageView) findViewById(R.id.ivPlaceImage_PlaceDetailsActivity);
        _btnMap = (Button) findViewById(R.id.btnMap_PlaceDetailsActivity);
        _btnGallery = (Button) findViewById(R.id.btnGallery_PlaceDetailsActivity);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            _place.Id = extras.getInt(Configuration.PA_INTENT_PLACE_ID);
            _place.Name = extras.getString(Configuration.PA_INTENT_PLACE_NAME);
            _place.DistrictId = extras.getInt(Configuration.PA_INTENT_DISTRICT_ID);
            _place.DistrictName = extras.getString(Configuration.PA_INTENT_DISTRICT_NAME);
            _place.PlaceTypes = extras.getString(Configuration.PA_INTENT_PLACE_TYPE);
            _place.ImageUrl = extras.getString(Configuration.PA_INTENT_IMAGE_URL);
            _place.SearchQuery = extras.getString(Configuration.PA_INTENT_SEARCH_QUERY);
            _place.TotalImages = extras.getInt(Configuration.PA_INTENT_TOTAL_IMAGE);
            _place.Latitude = extras.getDouble(Configuration.PA_INTENT_LATITUDE);
            _place.Logitude = extras.getDouble(Configuration.PA_INTENT_LOGITUDE);

            // A history entry is written from the intent values alone, each time the screen opens
            // with extras, before any network load.
            _place.ConvertToHistory().InsertHistory(_context);
        }

        _tvPlaceName.setText(_place.Name);
        _tvDistrictName.setText("District: " + _place.DistrictName);
        _tvPlaceType.setText("Category: " + _place.PlaceTypes);

        // Example: TotalImages 3 gives "Gallery (3 Images)", while 1 or 0 gives the singular, as
        // in "Gallery (0 Image)".
        _btnGallery.setText("Gallery (" + _place.TotalImages + " " + (_place.TotalImages > 1 ? "Images" : "Image") + ")");

        // An empty relative URL hides the image. Otherwise Picasso loads domain plus path
        // asynchronously into the view.
        if (_place.ImageUrl.equals("")) {
            _ivPlaceImage.setVisibility(View.GONE);
        } else {
            _ivPlaceImage.setVisibility(View.VISIBLE);
            Picasso.with(_context).load(Network.URL_DOMAIN + _place.ImageUrl).into(_ivPlaceImage);
        }

        // The map button is shown only for a query that is neither empty nor a lone "-".
        if (_place.SearchQuery.equals("") || _place.SearchQuery.equals("-")) {
            _btnMap.setVisibility(View.GONE);
        } else {
            _btnMap.setVisibility(View.VISIBLE);
        }

        // The task is kept in a field so that onDestroy can cancel it and close its dialog.
        _loadPlaceTask = new LoadPlaceTask();
        _loadPlaceTask.execute();
    }

    /**
     * The search query is appended unencoded to a maps URL. ACTION_VIEW hands it to whichever app
     * handles that link, and the intent is sent only when IsNetworkAvailable returns true.
     */
    public void btnMap_PlaceDetailsActivity_Click(View v) {
        if (AppUtility.IsNetworkAvailable(_context)) {
            String query = "http://maps.google.com/maps?q=" + _place.SearchQuery;
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(query));

            startActivity(intent);
        }
    }

    /**
     * Only the place id is passed, because PlaceImageActivity fetches the image list itself.
     */
    public void btnGallery_PlaceDetailsActivity_Click(View v) {
        if (AppUtility.IsNetworkAvailable(_context)) {
            Intent intent = new Intent(_activity, PlaceImageActivity.class);
            intent.putExtra(Configuration.PA_INTENT_PLACE_ID, _place.Id);

            startActivity(intent);
        }
    }

    /**
     * Runs on the background thread of LoadPlaceTask. If parsing throws, _place keeps the values
     * taken from the intent.
     */
    private void LoadData() {
        String jsonData = new Network().Get("T_API_Place/PlaceById?placeId=" + _place.Id);

        try {
            _place = PlaceView.ParseJson(_context, jsonData);
        } catch (Exception ex) {
            Log.PrintLog(_context, "Error occurred while parsing JSON.");
            ex.printStackTrace();
        }
    }

    private void PopulateData() {
        // Runs on the UI thread from onPostExecute. Html.fromHtml turns the markup in Description
        // into styled text.
        _tvPlaceDescription.setText(Html.fromHtml(_place.Description));
    }

    /**
     * Toggles from _isFavourite, which onCreateOptionsMenu set, without querying the store again.
     * The delete matches rows by a PlaceId where-clause, and the insert builds its row from the
     * current _place.
     */
    private void SetFavourite(MenuItem item) {
        if (_isFavourite) {
            new Favourite().Delete(_context, "PlaceId = " + _place.Id);

            _isFavourite = false;
            item.setIcon(R.drawable.ico_like_blank);
        } else {
            _place.ConvertToFavourite().Insert(_context);

            _isFavourite = true;
            item.setIcon(R.drawable.ico_like_filled);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_place_details, menu);

        // A stored row with Id above 0 counts as a favourite. The result sets both _isFavourite
        // and the icon of the first menu item.
        Favourite favourite = new Favourite().Get(_context, "PlaceId = " + _place.Id);
        if (favourite != null && favourite.Id > 0) {
            _isFavourite = true;
            menu.getItem(0).setIcon(R.drawable.ico_like_filled);
        }
        else {
            _isFavourite = false;
            menu.getItem(0).setIcon(R.drawable.ico_like_blank);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the like item is handled here. Every item, this one included, is still passed on to
        // the base class.
        if (id == R.id.action_place_like) {
            SetFavourite(item);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        ShowInterstitialAd(false);
        super.onBackPressed();
    }

    /**
     * A load still running when the screen goes, as on rotation, is cancelled and its dialog
     * closed, so the old screen is neither kept nor updated.
     */
    @Override
    protected void onDestroy() {
        _loadPlaceTask.cancel(false);
        _loadPlaceTask.dialog.dismiss();
        super.onDestroy();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs LoadData off
     * it, so the view is only touched after the fetch.
     */
    private class LoadPlaceTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog dialog;

        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute, or until the screen is destroyed.
            dialog = new ProgressDialog(_activity, -1);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("Loading ...");
            dialog.setCancelable(false);

            dialog.show();
        }

        protected Void doInBackground(Void... params) {
            LoadData();

            return null;
        }

        protected void onPostExecute(Void param) {
            super.onPostExecute(param);

            PopulateData();
            dialog.dismiss();
        }
    }
}
