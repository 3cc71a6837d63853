/*
 * Parses image entries from JSON, each linking an image URL to a place and a district.
 * ParseJsonArray passes each element's text to ParseJson. Every exception is caught and logged
 * with its input, so array text that fails to parse gives an empty list, and a bad element still
 * adds an object holding defaults.
 */
package dorlalin.ahmed.data.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import dorlalin.ahmed.utility.Log;

public class PlaceImageView {
    public int Id = 0;
    public int PlaceId = 0;
    public String PlaceName = "";
    public int DistrictId = 0;
    public String DistrictName = "";
    public String ImageUrl = "";
    public String Remarks = "";

    public PlaceImageView() {

    }

    public static List<PlaceImageView> ParseJsonArray(Context context, String data) {
        List<PlaceImageView> list = new ArrayList<PlaceImageView>();
        String obj = "";

        try {
            JSONArray array = new JSONArray(data);

            for (int i = 0; i < array.length(); i++) {
                obj = array.get(i).toString();
                list.add(PlaceImageView.ParseJson(context, obj));
            }
        } catch (Exception ex) {
            Log.PrintLog(context, "Error occurred while parsing PlaceImageView Array from Json. Data: "+ data);
            ex.printStackTrace();
        }

        return list;
    }

    /**
     * Keys are read in order, and a missing one throws, so every field from that key on keeps its
     * default; for example, without ImageUrl, the Id, place and district fields are set but
     * ImageUrl and Remarks stay empty.
     */
    public static PlaceImageView ParseJson(Context context, String data) {
        PlaceImageView obj = new PlaceImageView();

        try {
            JSONObject jObject = new JSONObject(data);

            obj.Id = jObject.getInt("Id");
            obj.PlaceId = jObject.getInt("PlaceId");
            obj.PlaceName = jObject.getString("PlaceName");
            obj.DistrictId = jObject.getInt("DistrictId");
            obj.DistrictName = jObject.getString("DistrictName");
            obj.ImageUrl = jObject.getString("ImageUrl");
            obj.Remarks = jObject.getString("Remarks");
        } catch (Exception ex) {
            Log.PrintLog(context, "Error occurred while parsing PlaceImageView from Json. Data: "+ data);
            ex.printStackTrace();
        }

        return obj;
    }
}
