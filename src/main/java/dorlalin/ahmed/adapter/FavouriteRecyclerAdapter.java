/*
 * Binds Favourite entries to RecyclerView rows and opens a place's description when a row is
 * tapped. Binding writes each favourite's PlaceId as text into the row's tvPlaceId view. The
 * shared click listener reads that text back, finds the matching list position with GetByPlaceId,
 * and turns the found Favourite into a place view before opening it. The adapter keeps a reference
 * to the list, so edits to that list appear once the adapter is notified.
 */
package dorlalin.ahmed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import dorlalin.ahmed.data.entity.Favourite;
import dorlalin.ahmed.travelbd.R;
import dorlalin.ahmed.utility.Network;
import dorlalin.ahmed.utility.Utility;

public class FavouriteRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context _context;
    private RecyclerView _recyclerView;
    private List<Favourite> _favouriteList;
    /**
     * One listener instance serves every row, because it finds the tapped item from the row's own
     * text rather than from an adapter position.
     */
    private final View.OnClickListener _onClickListener = new FavouriteOnClickListener();

    public FavouriteRecyclerAdapter(Context context, List<Favourite> favouriteList, RecyclerView recyclerView) {
        this._context = context;
        this._favouriteList = favouriteList;
        this._recyclerView = recyclerView;
    }

    /**
     * Holds the four child views of a favourite row, so binding does not search the layout again
     * each time a row is reused.
     */
    public static class FavouriteViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tvPlaceId;
        public TextView tvPlaceName;
        public TextView tvDistrictName;

        public FavouriteViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.ivImage_FavouriteListAdapter);
            tvPlaceId = (TextView) view.findViewById(R.id.tvPlaceId_FavouriteListAdapter);
            tvPlaceName = (TextView) view.findViewById(R.id.tvPlaceName_FavouriteListAdapter);
            tvDistrictName = (TextView) view.findViewById(R.id.tvDistrictName_FavouriteListAdapter);
        }
    }

    @Override
    public int getItemCount() {
        return _favouriteList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The row is inflated against the parent with attachToRoot false, so the XML layout params
        // are kept and the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_favourite_list, parent, false);
        view.setOnClickListener(this._onClickListener);
        viewHolder = new FavouriteViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Favourite favourite = _favouriteList.get(position);


        // The PlaceId written below is what the click listener later parses to find out which
        // favourite was tapped.
        Picasso.with(_context).load(Network.URL_DOMAIN + favourite.ImageUrl).into(((FavouriteViewHolder) holder).ivImage);
        ((FavouriteViewHolder) holder).tvPlaceId.setText(String.valueOf(favourite.PlaceId));
        ((FavouriteViewHolder) holder).tvPlaceName.setText(favourite.Title);
        ((FavouriteViewHolder) holder).tvDistrictName.setText(favourite.DistrictName);
    }

    /**
     * Scans in order for the first favourite whose PlaceId equals id. It returns 0 both when the
     * first entry matches and when nothing matches, so an unknown id resolves to position 0.
     */
    public int GetByPlaceId(int id) {
        for (int i = 0; i < this._favouriteList.size(); i++) {
            if (this._favouriteList.get(i).PlaceId == id) {
                return i;
            }
        }
        return 0;
    }

    public class FavouriteOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The row's tvPlaceId text, set in onBindViewHolder, is the only link from the tapped
            // view back to its list entry.
            int placeId = Utility.ParseInt(((TextView) view.findViewById(R.id.tvPlaceId_FavouriteListAdapter)).getText().toString());
            Favourite favourite = _favouriteList.get(GetByPlaceId(placeId));
            // The Favourite is converted to a place view first, because opening the description is
            // done from that type.
            favourite.ConvertToPlaceView().OpenPlaceDescription(_context);
        }
    }
}
