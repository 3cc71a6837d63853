/*
 * Shows PlaceView entries as rows of the latest-places list in a BaseAdapter, each with a remote
 * image, a place name and a district name. The adapter keeps a reference to the list it is given,
 * so the count and rows follow that list's current contents. Each image address is built by
 * putting Network.URL_DOMAIN in front of the entry's ImageUrl, and Picasso loads it into the row
 * without blocking.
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

import dorlalin.ahmed.data.view.PlaceView;
import dorlalin.ahmed.travelbd.R;
import dorlalin.ahmed.utility.Network;

public class HomeLatestPlaceListAdapter extends BaseAdapter {
    private final Activity _context;
    private final List<PlaceView> _placeList;

    public HomeLatestPlaceListAdapter(Activity context, List<PlaceView> placeList) {
        this._context = context;
        this._placeList = placeList;
    }

    @Override
    public int getCount() {
        return _placeList.size();
    }

    @Override
    public Object getItem(int position) {
        return _placeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the place's Id field, not the position in the list.
        return _placeList.get(position).Id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = _context.getLayoutInflater();
        // A new row is inflated on every call and has no parent, so the view argument is never
        // reused.
        View rowView = inflater.inflate(R.layout.adapter_latest_place, null, true);

        ImageView ivImage = (ImageView) rowView.findViewById(R.id.ivImage_LatestPlaceAdapter);
        Picasso.with(_context).load(Network.URL_DOMAIN + _placeList.get(position).ImageUrl).into(ivImage);

        TextView tvPlaceName = (TextView) rowView.findViewById(R.id.tvPlaceName_LatestPlaceAdapter);
        tvPlaceName.setText(_placeList.get(position).Name);

        TextView tvDistrictName = (TextView) rowView.findViewById(R.id.tvDistrictName_LatestPlaceAdapter);
        tvDistrictName.setText(_placeList.get(position).DistrictName);

        return rowView;
    }
}
