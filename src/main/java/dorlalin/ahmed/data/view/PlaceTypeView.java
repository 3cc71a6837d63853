/*
 * Parses place-type entries from JSON and finds a type's index in a list. ParseJsonArray turns
 * each array element into text for ParseJson, so a malformed element still yields an object with
 * defaults, while array text that fails to parse yields an empty list. Every failure is logged
 * with its input. GetPositionById scans the list in order.
 */
package dorlalin.ahmed.data.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import dorlalin.ahmed.utility.Log;

public class PlaceTypeView {
    public int Id = 0;
    public String Name = "";
    public String Description = "";

    public PlaceTypeView() {

    }

    /**
     * Returns the index of the first Id equal to placeId, or 0 (the "All Type" entry that GetData
     * puts first) if none matches. For example, with Ids [2, 4], id 4 gives 1 and id 3 gives 0.
     */
    public static int GetPositionById(List<PlaceTypeView> list, int placeId){
        int position = 0;

        for (PlaceTypeView placeType : list) {
            if (placeType.Id == placeId){
                return position;
            }

            position++;
        }

        return 0;
    }

    public static List<PlaceTypeView> ParseJsonArray(Context context, String data) {
        List<PlaceTypeView> list = new ArrayList<PlaceTypeView>();
        String obj = "";

        try {
            JSONArray array = new JSONArray(data);

            for (int i = 0; i < array.length(); i++) {
                obj = array.get(i).toString();
                list.add(PlaceTypeView.ParseJson(context, obj));
            }
        } catch (Exception ex) {
            Log.PrintLog(context, "Error occurred while parsing PlaceTypeView Array from Json. Data: "+ data);
            ex.printStackTrace();
        }

        return list;
    }

    /**
     * Id is read first, so if it is missing or not a number, the object keeps Id 0 and an empty
     * Name and Description; a missing Description alone leaves only that field empty.
     */
    public static PlaceTypeView ParseJson(Context context, String data) {
        PlaceTypeView obj = new PlaceTypeView();

        try {
            JSONObject jObject = new JSONObject(data);

            obj.Id = jObject.getInt("Id");
            obj.Name = jObject.getString("Name");
            obj.Description = jObject.getString("Description");
        } catch (Exception ex) {
            Log.PrintLog(context, "Error occurred while parsing PlaceTypeView from Json. Data: "+ data);
            ex.printStackTrace();
        }

        return obj;
    }
}
