/*
 * Shows the about-us text as HTML. On creation a background task fetches it from the server and
 * parses it into _config, and then the task fills the text view on the UI thread. A progress
 * dialog that the user cannot dismiss stays up from start to finish. LoadData and PopulateData
 * share _config, so PopulateData must run only after LoadData has finished; the task's
 * doInBackground/onPostExecute order ensures this.
 */
package dorlalin.ahmed.travelbd;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import dorlalin.ahmed.data.view.ConfigView;
import dorlalin.ahmed.utility.Log;
import dorlalin.ahmed.utility.Network;

public class AboutUsActivity extends BaseActivity
{
    private TextView _tvAboutUs;

    /**
     * Stays null if parsing throws, because the assignment never happens; PopulateData then leaves
     * the text view unchanged.
     */
    private ConfigView _config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        _tvAboutUs = (TextView) findViewById(R.id.tvAboutUs_AboutUsActivity);

        new LoadAboutUsTask().execute();
    }

    private void LoadData()
    {
        // Called from doInBackground, so this blocking network call runs off the UI thread.
        String jsonData = new Network().Get("T_API_About/AboutUs");
        try {
            _config = ConfigView.ParseJson(_context, jsonData);
        } catch (Exception ex) {
            Log.PrintLog(_context, "Error occurred while parsing JSON.");
            ex.printStackTrace();
        }
    }

    private void PopulateData()
    {
        // Nothing to show when loading or parsing failed
        if (_config == null) {
            return;
        }
        _tvAboutUs.setText(Html.fromHtml(_config.ValueHtml));
    }

    private class LoadAboutUsTask extends AsyncTask<Void, Integer, Void>
    {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(_activity, -1);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("Loading ...");
            // Not cancelable, so the dialog goes away only when onPostExecute dismisses it.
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
