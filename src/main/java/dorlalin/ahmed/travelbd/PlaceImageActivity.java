/*
 * Steps through a place's images one at a time. A background task fetches the image list by place
 * id and shows the first image. The bottom navigation's previous and next items then move _index
 * and reload through Picasso, but only when a network is available. The navigation handlers and
 * Picasso callbacks all read and change _index and _placeImageList. After each successful display,
 * the following image is prefetched into Picasso's cache when requested.
 */
package dorlalin.ahmed.travelbd;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import dorlalin.ahmed.data.view.PlaceImageView;
import dorlalin.ahmed.utility.AppUtility;
import dorlalin.ahmed.utility.Configuration;
import dorlalin.ahmed.utility.Log;
import dorlalin.ahmed.utility.Message;
import dorlalin.ahmed.utility.Network;

public class PlaceImageActivity extends BaseActivity {
    private int _placeId;
    private List<PlaceImageView> _placeImageList;
    private int _index;

    private ImageView _ivImage;
    private TextView _tvImageIndex;

    /**
     * Both items return true whether or not the network check passes, so the tap is consumed even
     * when the image does not change.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_previous:
                    if (AppUtility.IsNetworkAvailable(_context)) {
                        PreviousImage();
                    }
                    return true;
                case R.id.navigation_next:
                    if (AppUtility.IsNetworkAvailable(_context)) {
                        NextImage();
                    }
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_place_image);

        // Starting with an empty list means a failed fetch leaves nothing to show, rather than a
        // null list.
        _index = 0;
        _placeImageList = new ArrayList<PlaceImageView>();

        _ivImage = (ImageView) findViewById(R.id.ivImage_PlaceImageActivity);
        _tvImageIndex = (TextView) findViewById(R.id.tvImageIndex_PlaceImageActivity);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            _placeId = extras.getInt(Configuration.PA_INTENT_PLACE_ID);
        }

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        new LoadPlaceTask().execute();
    }

    /**
     * Runs on the background task's thread. SetImage posts its work through runOnUiThread, so
     * calling it from here is allowed.
     */
    public void LoadData () {
        boolean hasMore = true;
        String jsonData = new Network().Get("T_API_Place/PlaceImages?placeId=" + _placeId);

        // If parsing throws, _placeImageList keeps its earlier value, the empty list from
        // onCreate, and no image is shown.
        try {
            _placeImageList = PlaceImageView.ParseJsonArray(_context, jsonData);
        } catch (Exception ex) {
            Log.PrintLog(_context, "Error occurred while parsing JSON.");
            ex.printStackTrace();
        }

        _index = 0;
        if (_placeImageList.size() > 0) {
            // Example: one image gives hasMore false, so nothing is prefetched, while 2 or more
            // prefetch index 1.
            hasMore = _placeImageList.size() > 1;

            SetImage(hasMore);
        }
    }

    /**
     * Moving back never asks for a prefetch. At index 0 the call does nothing.
     */
    private void PreviousImage() {
        if (_index > 0) {
            _index--;
            SetImage(false);
        }
    }

    private void NextImage() {
        if (_index < _placeImageList.size() - 1) {
            _index++;
            // The next image is preloaded while one exists after _index. With 4 images, moving to
            // index 2 preloads index 3, while moving to index 3 preloads nothing.
            SetImage(_index < _placeImageList.size() - 1);
        }
    }

    /**
     * Sets the label to "Loading ... " until Picasso reports success. The success callback reads
     * _index at that moment to build "Image n of m" and to find the image to prefetch.
     */
    public void SetImage(final boolean loadNext) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _tvImageIndex.setText("Loading ... ");
                Picasso.with(_context).load(Network.URL_DOMAIN + _placeImageList.get(_index).ImageUrl).into(_ivImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        _tvImageIndex.setText("Image " + (_index + 1) + " of " + _placeImageList.size());
                        if (loadNext) {
                            // Preload the next image into the cache
                            Picasso.with(_context).load(Network.URL_DOMAIN + _placeImageList.get(_index + 1).ImageUrl).fetch();
                        }
                    }

                    @Override
                    public void onError() {
                        Message.ShowToast(_context, "Error occurred while loading image. Please try again.");

                        // On failure, the screen falls back one image and tries again without a
                        // prefetch. Example: a failure at index 2 tries index 1, then index 0, and
                        // stops there, because index 0 never falls back.
                        if (_placeImageList.size() > 0 && _index > 0) {
                            _index--;
                            SetImage(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * The dialog closes once the list has been fetched, not when the first image arrives, so the
     * index label carries the wait after that.
     */
    private class LoadPlaceTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog dialog;

        protected void onPreExecute() {
            super.onPreExecute();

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

            dialog.dismiss();
        }
    }
}
