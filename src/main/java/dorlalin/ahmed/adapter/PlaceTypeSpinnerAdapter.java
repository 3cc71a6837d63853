/*
 * Shows a caller-supplied list of PlaceTypeView items in a spinner, one platform dropdown row per
 * type with its Name in the row's text1 view. Positions map straight onto the list, and a row's id
 * is the type's Id. Because BaseAdapter's getDropDownView defaults to getView, the closed spinner
 * and its dropdown draw identical rows.
 */
package dorlalin.ahmed.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import dorlalin.ahmed.data.view.PlaceTypeView;

/**
 * Spinner adapter over the caller's place type list, showing each type's name.
 */
public class PlaceTypeSpinnerAdapter extends BaseAdapter {
    private final Activity _context;
    private final List<PlaceTypeView> _placeTypeList;

    public PlaceTypeSpinnerAdapter(Activity context, List<PlaceTypeView> placeTypeList) {
        this._context = context;
        // The field references the caller's list itself, so entries added or removed there change
        // what getCount reports.
        this._placeTypeList = placeTypeList;
    }

    @Override
    public int getCount() {
        return _placeTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return _placeTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Gives the type's database Id, so getSelectedItemId on the spinner yields the type Id
        // directly.
        return _placeTypeList.get(position).Id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = _context.getLayoutInflater();
        // A row is inflated anew each call, with no reuse of the view passed in. A null root means
        // the inflated row is returned with no parent layout params.
        View rowView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, null, true);

        TextView tvName = (TextView) rowView.findViewById(android.R.id.text1);
        tvName.setText(_placeTypeList.get(position).Name);

        return rowView;
    }
}
