/*
 * Shows a list of Favourite entries as rows in a ListView-style BaseAdapter, each with a remote
 * image, a title and a district name. The adapter keeps a reference to the list it is given, so
 * the count and rows follow whatever that list holds when the view asks for them. Each image
 * address is built by putting Network.URL_DOMAIN in front of the entry's ImageUrl, and Picasso
 * loads it into the row without blocking.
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

import dorlalin.ahmed.data.entity.Favourite;
import dorlalin.ahmed.travelbd.R;
import dorlalin.ahmed.utility.Network;

public class FavouriteAdapter extends BaseAdapter {
    private final Activity _context;
    private List<Favourite> _favouriteList;

    public FavouriteAdapter(Activity context, List<Favourite> favouriteList) {
        this._context = context;
        this._favouriteList = favouriteList;
    }

    @Override
    public int getCount() {
        return _favouriteList.size();
    }

    @Override
    public Object getItem(int position) {
        return _favouriteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entity's Id field, not the position in the list.
        return _favouriteList.get(position).Id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = _context.getLayoutInflater();
        // A new row is inflated on every call and has no parent, so the view argument is never
        // reused.
        View rowView = inflater.inflate(R.layout.adapter_favourite_list, null, true);

        ImageView ivImage = (ImageView) rowView.findViewById(R.id.ivImage_FavouriteListAdapter);
        Picasso.with(_context).load(Network.URL_DOMAIN + _favouriteList.get(position).ImageUrl).into(ivImage);

        TextView tvPlaceName = (TextView) rowView.findViewById(R.id.tvPlaceName_FavouriteListAdapter);
        tvPlaceName.setText(_favouriteList.get(position).Title);

        TextView tvDistrictName = (TextView) rowView.findViewById(R.id.tvDistrictName_FavouriteListAdapter);
        tvDistrictName.setText(_favouriteList.get(position).DistrictName);

        return rowView;
    }
}
