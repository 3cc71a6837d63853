/*
 * Backs a spinner with the caller's list of DistrictView items, which the adapter reads directly
 * rather than copying. Count, item and id all come straight from that list. Each row is a new
 * platform dropdown row whose text1 view shows the district's Name. BaseAdapter's default
 * getDropDownView calls getView, so the same row serves both the closed spinner and its open list.
 */
package dorlalin.ahmed.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import dorlalin.ahmed.data.view.DistrictView;

/**
 * Spinner adapter over the caller's district list, showing each district's name.
 */
public class DistrictSpinnerAdapter extends BaseAdapter {
    private final Activity _context;
    private final List<DistrictView> _districtList;

    /**
     * The list is kept by reference, so later changes to it show on the next redraw.
     */
    public DistrictSpinnerAdapter(Activity context, List<DistrictView> districtList) {
        this._context = context;
        this._districtList = districtList;
    }

    @Override
    public int getCount() {
        return _districtList.size();
    }

    @Override
    public Object getItem(int position) {
        return _districtList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is the district's own Id rather than its position, so spinner id lookups
        // return database ids.
        return _districtList.get(position).Id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = _context.getLayoutInflater();
        // A new row is inflated on every call and the recycled view argument is not used. With a
        // null root the attach flag does nothing, and the inflated row itself comes back.
        View rowView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, null, true);

        TextView tvName = (TextView) rowView.findViewById(android.R.id.text1);
        tvName.setText(_districtList.get(position).Name);

        return rowView;
    }
}
