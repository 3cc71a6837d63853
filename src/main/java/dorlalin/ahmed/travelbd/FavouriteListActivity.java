/*
 * Lists stored favourites in a recycler view and offers a trash action. A background task reads
 * the records while a progress dialog that cannot be dismissed is shown, then on the UI thread
 * either binds an adapter or shows a toast when nothing was found. The task is started in onCreate
 * and again in onResume. Android calls onResume right after onCreate, so the list is loaded twice
 * when the screen first opens and is reloaded each time the user returns to it.
 */
package dorlalin.ahmed.travelbd;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import dorlalin.ahmed.adapter.FavouriteRecyclerAdapter;
import dorlalin.ahmed.data.entity.Favourite;
import dorlalin.ahmed.utility.Log;
import dorlalin.ahmed.utility.Message;

public class FavouriteListActivity extends BaseActivity {
    private List<Favourite> _favouriteList;

    private RecyclerView _rvFavouriteList;
    private RecyclerView.LayoutManager _rvLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_list);

        _favouriteList = new ArrayList<>();
        _rvFavouriteList = (RecyclerView) findViewById(R.id.rvFavouriteList_FavouriteListActivity);

        new LoadFavouriteListTask().execute();
    }

    private void LoadData() {
        // Sorted by _id descending; the result replaces the empty list created in onCreate and may
        // be null.
        _favouriteList = new Favourite().Find(_context, "", "_id DESC");
    }

    private void PopulateData() {
        // Null and empty both lead to the toast. On a reload, any adapter set by an earlier load
        // is left in place.
        if (_favouriteList != null && _favouriteList.size() > 0) {
            _rvFavouriteList.setHasFixedSize(true);
            _rvLayoutManager = new LinearLayoutManager(_activity);
            _rvFavouriteList.setLayoutManager(_rvLayoutManager);
            _rvFavouriteList.setAdapter(new FavouriteRecyclerAdapter(_activity, _favouriteList, _rvFavouriteList));
        } else {
            Message.ShowToast(_context, "No favourite item found.");
        }
    }

    private void ClearFavourite() {
        Favourite favourite = new Favourite();
        // Calls Delete with an empty condition, then finishes the activity, so the list is never
        // redrawn after clearing.
        favourite.Delete(_context, "");

        Log.PrintLog(_context, "Favourite list cleared.");
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_trash, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_trash) {
            ClearFavourite();
        }

        // Every item, the trash action included, is still passed to the base handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new LoadFavouriteListTask().execute();
    }

    private class LoadFavouriteListTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // _activity is set in BaseActivity.onCreate, which runs before either start of this
            // task.
            dialog = new ProgressDialog(_activity, -1);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("Loading ...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            LoadData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            PopulateData();
            dialog.dismiss();
        }
    }
}
