/*
 * Parses district entries from JSON and finds a district's index in a list. ParseJsonArray turns
 * each array element into a string and parses it with ParseJson, so a malformed element still adds
 * an object with defaults, while array text that fails to parse gives an empty list. Each failure
 * is logged with its input. GetPositionById scans a list in order for a matching Id.
 */
package dorlalin.ahmed.data.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import dorlalin.ahmed.utility.Log;

public class DistrictView {
    public int Id = 0;
    public String Name = "";
    public String Remarks = "";
    public int TotalPlaces = 0;

    public DistrictView() {

    }

    /**
     * Returns the index of the first matching Id, or 0 (the "All District" entry that
     * GetData puts first) if none matches. For example, with Ids [5, 7, 9], id 7 gives 1 and id 4
     * gives 0.
     */
    public static int GetPositionById(List<DistrictView> list, int districtId){
        int position = 0;

        for (DistrictView district : list) {
            if (district.Id == districtId){
                return position;
            }

            position++;
        }

        return 0;
    }

    public static List<DistrictView> ParseJsonArray(Context context, String data) {
        List<DistrictView> list = new ArrayList<DistrictView>();
        String obj = "";

        try {
            JSONArray array = new JSONArray(data);

            for (int i = 0; i < array.length(); i++) {
                obj = array.get(i).toString();
                list.add(DistrictView.ParseJson(context, obj));
            }
        } catch (Exception ex) {
            Log.PrintLog(context, "Error occurred while parsing DistrictView Array from Json. Data: "+ data);
            ex.printStackTrace();
        }

        return list;
    }

    /**
     * Fields are read in order, and a missing key, or an Id or TotalPlaces that is not a number,
     * throws and leaves that field and all later ones at their defaults; for example, without
     * Remarks, Id and Name are set while Remarks stays empty and TotalPlaces stays 0.
     */
    public static DistrictView ParseJson(Context context, String data) {
        DistrictView obj = new DistrictView();

        try {
            JSONObject jObject = new JSONObject(data);

            obj.Id = jObject.getInt("Id");
            obj.Name = jObject.getString("Name");
            obj.Remarks = jObject.getString("Remarks");
            obj.TotalPlaces = jObject.getInt("TotalPlaces");
        } catch (Exception ex) {
            Log.PrintLog(context, "Error occurred while parsing DistrictView from Json. Data: "+ data);
            ex.printStackTrace();
        }

        return obj;
    }
}
