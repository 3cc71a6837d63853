/*
 * Binds PlaceView entries to RecyclerView rows and asks for more data as the user nears the end of
 * the list. A null entry in the list stands for a loading row: getItemViewType maps it to
 * VIEW_PROG, and onCreateViewHolder then inflates a progress bar instead of a place row. When the
 * RecyclerView uses a LinearLayoutManager, a scroll listener fires the registered
 * PlaceListScrollListener's onLoadMore once. It fires no more until the caller clears the flag
 * with SetLoadingStatus(false). Tapping a place row parses the place Id stored in the row and
 * opens that place's description.
 */
package dorlalin.ahmed.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import dorlalin.ahmed.data.view.PlaceView;
import dorlalin.ahmed.listener.PlaceListScrollListener;
import dorlalin.ahmed.travelbd.R;
import dorlalin.ahmed.utility.Network;
import dorlalin.ahmed.utility.Utility;

public class PlaceListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a real place row; VIEW_PROG marks the loading row that a null list entry
     * produces.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    // The minimum amount of items to have below your current scroll position before loading more.
    private int _visibleThreshold = 5;
    /**
     * Both are refreshed from the layout manager on each scroll event and are read only inside the
     * scroll listener.
     */
    private int _lastVisibleItem, _totalItemCount;
    /**
     * True from the moment onLoadMore is fired until the caller passes false to SetLoadingStatus;
     * while it is true, scrolling requests nothing.
     */
    private boolean _isLoading;
    private PlaceListScrollListener _onPlaceListScroll;

    private Context _context;
    private RecyclerView _recyclerView;
    private List<PlaceView> _placeList;
    private final View.OnClickListener _onClickListener = new PlaceListOnClickListener();

    public PlaceListRecyclerAdapter(Context context, List<PlaceView> placeList, RecyclerView recyclerView) {
        this._context = context;
        this._placeList = placeList;
        this._recyclerView = recyclerView;

        // GridLayoutManager extends LinearLayoutManager, so it passes this check too. With any
        // other layout manager no scroll listener is added and onLoadMore is never called.
        if (_recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) _recyclerView
                    .getLayoutManager();

            _recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            _totalItemCount = linearLayoutManager.getItemCount();
                            _lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                            // More is requested once the last visible position is within the
                            // threshold of the end. With 20 items, a threshold of 5 and last
                            // visible position 15, the test 20 <= 15 + 5 holds and a load starts.
                            // At position 14 it is 20 <= 19, which fails.
                            if (!_isLoading && _totalItemCount <= (_lastVisibleItem + _visibleThreshold)) {
                                // The flag is set before the callback, so a
                                // SetLoadingStatus(false) made inside onLoadMore stands.
                                if (_onPlaceListScroll != null) {
                                    _isLoading = true;
                                    _onPlaceListScroll.onLoadMore();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects the progress row, and any non-null PlaceView selects a normal place
        // row.
        return _placeList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.pbLoading);
        }
    }

    public static class PlaceViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tvPlaceId;
        public TextView tvPlaceName;
        public TextView tvDistrictName;
        public TextView tvDescription;

        public PlaceViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.ivImage_PlaceListAdapter);
            tvPlaceId = (TextView) view.findViewById(R.id.tvPlaceId_PlaceListAdapter);
            tvPlaceName = (TextView) view.findViewById(R.id.tvPlaceName_PlaceListAdapter);
            tvDistrictName = (TextView) view.findViewById(R.id.tvDistrictName_PlaceListAdapter);
            tvDescription = (TextView) view.findViewById(R.id.tvDescription_PlaceListAdapter);
        }
    }

    @Override
    public int getItemCount() {
        return _placeList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any type other than VIEW_ITEM gets the progress layout, which has no click listener
        // attached.
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_place_list, parent, false);
            view.setOnClickListener(this._onClickListener);
            viewHolder = new PlaceViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class matches the view type chosen in onCreateViewHolder, so a null entry
        // never reaches the PlaceView branch.
        if (holder instanceof PlaceViewHolder) {
            PlaceView placeView = _placeList.get(position);
            // The Id is written into tvPlaceId so that PlaceListOnClickListener can parse it back
            // to find the tapped place. The description below is parsed as HTML.
            Picasso.with(_context).load(Network.URL_DOMAIN + placeView.ImageUrl).into(((PlaceViewHolder) holder).ivImage);
            ((PlaceViewHolder) holder).tvPlaceId.setText(String.valueOf(placeView.Id));
            ((PlaceViewHolder) holder).tvPlaceName.setText(placeView.Name);
            ((PlaceViewHolder) holder).tvDistrictName.setText(placeView.DistrictName);
            ((PlaceViewHolder) holder).tvDescription.setText(Html.fromHtml(placeView.Description));
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Callers pass false when a load has finished, which lets the scroll trigger fire again;
     * passing true suppresses it.
     */
    public void SetLoadingStatus(boolean isLoading) {
        this._isLoading = isLoading;
    }

    /**
     * Replaces any earlier listener. With none set, scrolling leaves the loading flag alone.
     */
    public void SetOnMoreListener(PlaceListScrollListener onMoreListener) {
        this._onPlaceListScroll = onMoreListener;
    }

    /**
     * Scans in order for the first place whose Id matches. It returns 0 both for a match at the
     * first position and for no match, so an unknown id opens the first place.
     */
    public int GetPlaceViewById(int placeId) {
        for (int i = 0; i < this._placeList.size(); i++) {
            if (this._placeList.get(i).Id == placeId) {
                return i;
            }
        }
        return 0;
    }

    public class PlaceListOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The row's tvPlaceId text, set in onBindViewHolder, is the only link from the tapped
            // view back to its list entry.
            int placeId = Utility.ParseInt(((TextView) view.findViewById(R.id.tvPlaceId_PlaceListAdapter)).getText().toString());
            PlaceView placeView = _placeList.get(GetPlaceViewById(placeId));
            placeView.OpenPlaceDescription(_context);
        }
    }
}
