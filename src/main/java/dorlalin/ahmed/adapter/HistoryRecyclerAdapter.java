/*
 * Binds History entries to RecyclerView rows and opens a place's description when a row is tapped.
 * Binding writes each entry's PlaceId as text into the row's tvPlaceId view. The shared click
 * listener parses that text, finds the matching position with GetByPlaceId, and turns the History
 * entry into a place view to open it. The adapter keeps a reference to the list, so edits to that
 * list appear once the adapter is notified.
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

import dorlalin.ahmed.data.entity.History;
import dorlalin.ahmed.travelbd.R;
import dorlalin.ahmed.utility.Network;
import dorlalin.ahmed.utility.Utility;

public class HistoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context _context;
    private RecyclerView _recyclerView;
    private List<History> _historyList;
    /**
     * One listener instance serves every row, because it finds the tapped item from the row's own
     * text rather than from an adapter position.
     */
    private final View.OnClickListener _onClickListener = new HistoryOnClickListener();

    public HistoryRecyclerAdapter(Context context, List<History> historyList, RecyclerView recyclerView) {
        this._context = context;
        this._historyList = historyList;
        this._recyclerView = recyclerView;
    }

    /**
     * Holds the four child views of a history row, so binding does not search the layout again
     * each time a row is reused.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tvPlaceId;
        public TextView tvPlaceName;
        public TextView tvDistrictName;

        public HistoryViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.ivImage_HistoryListAdapter);
            tvPlaceId = (TextView) view.findViewById(R.id.tvPlaceId_HistoryListAdapter);
            tvPlaceName = (TextView) view.findViewById(R.id.tvPlaceName_HistoryListAdapter);
            tvDistrictName = (TextView) view.findViewById(R.id.tvDistrictName_HistoryListAdapter);
        }
    }

    @Override
    public int getItemCount() {
        return _historyList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The row is inflated with attachToRoot false, so the XML layout params are kept and the
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_history_list, parent, false);
        view.setOnClickListener(this._onClickListener);
        viewHolder = new HistoryViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        History history = _historyList.get(position);

        // The PlaceId written below is what the click listener later parses to find out which
        // entry was tapped.
        Picasso.with(_context).load(Network.URL_DOMAIN + history.ImageUrl).into(((HistoryViewHolder) holder).ivImage);
        ((HistoryViewHolder) holder).tvPlaceId.setText(String.valueOf(history.PlaceId));
        ((HistoryViewHolder) holder).tvPlaceName.setText(history.Title);
        ((HistoryViewHolder) holder).tvDistrictName.setText(history.DistrictName);
    }

    /**
     * Scans in order for the first entry whose PlaceId equals id. It returns 0 both for a match at
     * the first entry and for no match, so an unknown id resolves to position 0.
     */
    public int GetByPlaceId(int id) {
        for (int i = 0; i < this._historyList.size(); i++) {
            if (this._historyList.get(i).PlaceId == id) {
                return i;
            }
        }
        return 0;
    }

    public class HistoryOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The row's tvPlaceId text, set in onBindViewHolder, is the only link from the tapped
            // view back to its list entry.
            int placeId = Utility.ParseInt(((TextView) view.findViewById(R.id.tvPlaceId_HistoryListAdapter)).getText().toString());
            History history = _historyList.get(GetByPlaceId(placeId));
            history.ConvertToPlaceView().OpenPlaceDescription(_context);
        }
    }
}
