/*
 * Shows a list of History entries as rows in a ListView-style BaseAdapter, each with a remote
 * image, a title and a district name. The adapter keeps a reference to the list it is given, so
 * the count and rows follow that list's current contents. Each image address is built by putting
 * Network.URL_DOMAIN in front of the entry's ImageUrl, and Picasso loads it into the row without
 * blocking.
 */
package dorlalin.ahmed.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import dorlalin.ahmed.data.entity.History;
import dorlalin.ahmed.travelbd.R;
import dorlalin.ahmed.utility.Network;

public class HistoryAdapter extends BaseAdapter {
    private final Activity _context;
    private final List<History> _historyList;

    public HistoryAdapter(Activity context, List<History> historyList) {
        this._context = context;
        this._historyList = historyList;
    }

    @Override
    public int getCount() {
        return _historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return _historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entity's Id field, not the position in the list.
        return _historyList.get(position).Id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = _context.getLayoutInflater();
        // A new row is inflated on every call and has no parent, so the view argument is never
        // reused.
        View rowView = inflater.inflate(R.layout.adapter_history_list, null, true);

        ImageView ivImage = (ImageView) rowView.findViewById(R.id.ivImage_HistoryListAdapter);
        Picasso.with(_context).load(Network.URL_DOMAIN + _historyList.get(position).ImageUrl).into(ivImage);

        TextView tvPlaceName = (TextView) rowView.findViewById(R.id.tvPlaceName_HistoryListAdapter);
        tvPlaceName.setText(_historyList.get(position).Title);

        TextView tvDistrictName = (TextView) rowView.findViewById(R.id.tvDistrictName_HistoryListAdapter);
        tvDistrictName.setText(_historyList.get(position).DistrictName);

        return rowView;
    }
}
