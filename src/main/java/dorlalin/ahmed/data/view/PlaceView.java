/*
 * Holds one place record decoded from JSON. It can open the place's details screen with the fields
 * passed as intent extras, or copy them into History and Favourite entities for storage. ParseJson
 * fills the fields key by key. On any failure it logs the input and returns whatever was filled so
 * far. ParseJsonArray applies ParseJson to each element of a JSON array.
 */
package dorlalin.ahmed.data.view;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import dorlalin.ahmed.data.entity.Favourite;
import dorlalin.ahmed.data.entity.History;
import dorlalin.ahmed.travelbd.PlaceDetailsActivity;
import dorlalin.ahmed.utility.AppUtility;
import dorlalin.ahmed.utility.Configuration;
import dorlalin.ahmed.utility.Log;

public class PlaceView {
    public int Id;
    public int DistrictId;
    public String DistrictName;
    public String PlaceTypes;
    public String Name;
    public String Description;
    public double Latitude;
    /**
     * The JSON key, the intent key constant and the History/Favourite table columns all use this
     * spelling. Renaming the field is harmless, but the key strings must stay in step with the
     * server and schema.
     */
    public double Logitude;
    public String SearchQuery;
    public String ImageUrl;
    public int TotalImages;
    public String LastUpdated;
    public int HitCount;
    public String Msg;
    public int MsgType;

    /**
     * Every string starts empty and every number at zero. Fields that a failed parse never reaches
     * are therefore never null.
     */
    public PlaceView() {
        Id = 0;
        DistrictId = 0;
        DistrictName = "";
        PlaceTypes = "";
        Name = "";
        Description = "";
        Latitude = 0.0d;
        Logitude = 0.0d;
        SearchQuery = "";
        ImageUrl = "";
        TotalImages = 0;
        LastUpdated = "";
        HitCount = 0;
        Msg = "";
        MsgType = 0;
    }

    public void OpenPlaceDescription(Context context) {
        // When no network is reported, nothing is started and the method returns silently.
        if (AppUtility.IsNetworkAvailable(context)) {
            Intent intent = new Intent(context, PlaceDetailsActivity.class);
            intent.putExtra(Configuration.PA_INTENT_PLACE_ID, Id);
            intent.putExtra(Configuration.PA_INTENT_PLACE_NAME, Name);
            intent.putExtra(Configuration.PA_INTENT_DISTRICT_ID, DistrictId);
            intent.putExtra(Configuration.PA_INTENT_DISTRICT_NAME, DistrictName);
            intent.putExtra(Configuration.PA_INTENT_PLACE_TYPE, PlaceTypes);
            intent.putExtra(Configuration.PA_INTENT_IMAGE_URL, ImageUrl);
            intent.putExtra(Configuration.PA_INTENT_TOTAL_IMAGE, TotalImages);
            intent.putExtra(Configuration.PA_INTENT_SEARCH_QUERY, SearchQuery);
            intent.putExtra(Configuration.PA_INTENT_LATITUDE, Latitude);
            intent.putExtra(Configuration.PA_INTENT_LOGITUDE, Logitude);
            context.startActivity(intent);
        }
    }

    /**
     * A malformed array yields an empty list. Each element is turned back into text and reparsed
     * by ParseJson, which catches its own errors. A bad element therefore does not stop the loop;
     * it is added as a partly filled PlaceView.
     */
    public static List<PlaceView> ParseJsonArray(Context context, String jsonData){
        List<PlaceView> placeList = new ArrayList<PlaceView>();
        try{
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                placeList.add(PlaceView.ParseJson(context, jsonArray.get(i).toString()));
            }
        }
        catch (Exception ex){
            Log.PrintLog(context, "Error occurred while parsing PlaceView Array from Json. Data: " + jsonData);
            ex.printStackTrace();
        }
        return placeList;
    }

    /**
     * Keys are read in this order, and the first missing or wrongly typed key jumps to the catch.
     * For example, if "Description" is absent, Id through Name are set while Description and every
     * later field keep their constructor defaults.
     */
    public static PlaceView ParseJson(Context context, String jsonData){
        PlaceView v = new PlaceView();
        try {
            JSONObject jObject = new JSONObject(jsonData);
            v.Id = jObject.getInt("Id");
            v.DistrictId = jObject.getInt("DistrictId");
            v.DistrictName = jObject.getString("DistrictName");
            v.PlaceTypes = jObject.getString("PlaceTypes");
            v.Name = jObject.getString("Name");
            v.Description = jObject.getString("Description");
            v.Latitude = jObject.getDouble("Latitude");
            v.Logitude = jObject.getDouble("Logitude");
            v.SearchQuery = jObject.getString("SearchQuery");
            v.ImageUrl = jObject.getString("ImageUrl");
            v.TotalImages = jObject.getInt("TotalImages");
            v.LastUpdated = jObject.getString("LastUpdated");
            v.HitCount = jObject.getInt("HitCount");
            v.Msg = jObject.getString("Msg");
            v.MsgType = jObject.getInt("MsgType");
        }
        catch (Exception ex){
            Log.PrintLog(context, "Error occurred while parsing PlaceView from Json. Data: " + jsonData);
            ex.printStackTrace();
        }
        return v;
    }

    /**
     * Copies eleven fields, with Id becoming PlaceId and Name becoming Title. LastUpdated,
     * HitCount, Msg and MsgType are not carried over.
     */
    public History ConvertToHistory(){
        History h = new History();
        h.PlaceId = Id;
        h.Title = Name;
        h.DistrictId = DistrictId;
        h.DistrictName = DistrictName;
        h.PlaceTypes = PlaceTypes;
        h.Description = Description;
        h.ImageUrl = ImageUrl;
        h.TotalImages = TotalImages;
        h.SearchQuery = SearchQuery;
        h.Latitude = Latitude;
        h.Logitude = Logitude;
        return h;
    }

    /**
     * Same field mapping as ConvertToHistory, so both entities line up with the identical History
     * and Favourite table layouts.
     */
    public Favourite ConvertToFavourite(){
        Favourite f = new Favourite();
        f.PlaceId = Id;
        f.Title = Name;
        f.DistrictId = DistrictId;
        f.DistrictName = DistrictName;
        f.PlaceTypes = PlaceTypes;
        f.Description = Description;
        f.ImageUrl = ImageUrl;
        f.TotalImages = TotalImages;
        f.SearchQuery = SearchQuery;
        f.Latitude = Latitude;
        f.Logitude = Logitude;
        return f;
    }
}
