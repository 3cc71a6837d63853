/*
 * Shows stored browsing history in a recycler view, with a trash action. A background task reads
 * the records while a progress dialog that cannot be dismissed is shown, then on the UI thread
 * either binds an adapter or shows a toast when nothing was found. The task is started only in
 * onCreate, so the list is not reloaded when the user comes back to this screen.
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

import dorlalin.ahmed.adapter.HistoryRecyclerAdapter;
import dorlalin.ahmed.data.entity.History;
import dorlalin.ahmed.utility.Message;

public class HistoryListActivity extends BaseActivity {
    private List<History> _historyList;

    private RecyclerView _rvHistoryList;
    private RecyclerView.LayoutManager _rvLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_list);

        _historyList = new ArrayList<>();
        _rvHistoryList = (RecyclerView) findViewById(R.id.rvHistoryList_HistoryListActivity);

        new LoadHistoryListTask().execute();
    }

    private void LoadData() {
        // Sorted by _id descending; the result replaces the empty list created in onCreate and may
        // be null.
        _historyList = new History().Find(_context, "", "_id DESC");
    }

    private void PopulateData() {
        // A null result and an empty result both lead to the toast instead of an adapter.
        if (_historyList != null && _historyList.size() > 0) {
            _rvHistoryList.setHasFixedSize(true);
            _rvLayoutManager = new LinearLayoutManager(_activity);
            _rvHistoryList.setLayoutManager(_rvLayoutManager);
            _rvHistoryList.setAdapter(new HistoryRecyclerAdapter(_activity, _historyList, _rvHistoryList));
        } else {
            Message.ShowToast(_context, "No browsing history found.");
        }
    }

    private void ClearHistory() {
        History history = new History();
        // Calls Delete with an empty condition, then shows a toast and finishes, so the cleared
        // list is never drawn.
        history.Delete(_context, "");

        Message.ShowToast(_context, "History cleared.");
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
            ClearHistory();
        }

        // The trash item is passed on to the base handler as well, after the activity has started
        // finishing.
        return super.onOptionsItemSelected(item);
    }

    private class LoadHistoryListTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // _activity is set in BaseActivity.onCreate, which runs before this task is started.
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
