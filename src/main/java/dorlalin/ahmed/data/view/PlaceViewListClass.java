/*
 * Decodes one page of place results: a "PlaceList" array handed to PlaceView.ParseJsonArray, plus
 * a "TotalPage" count. On failure it logs the input and keeps the defaults of an empty list and
 * zero pages.
 */
package dorlalin.ahmed.data.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import dorlalin.ahmed.utility.Log;

public class PlaceViewListClass {
    public List<PlaceView> PlaceList;
    public int TotalPage = 0;

    public PlaceViewListClass(){
        PlaceList = new ArrayList<PlaceView>();
        TotalPage = 0;
    }

    public static PlaceViewListClass ParseJson(Context context, String jsonData){
        PlaceViewListClass v = new PlaceViewListClass();
        try {
            JSONObject jObject = new JSONObject(jsonData);
            // The array is read back as its JSON text so that ParseJsonArray can parse it. If this
            // line fails, TotalPage is never read and stays 0.
            v.PlaceList = PlaceView.ParseJsonArray(context, jObject.getString("PlaceList"));
            v.TotalPage = jObject.getInt("TotalPage");
        }
        catch (Exception ex){
            Log.PrintLog(context, "Error occurred while parsing PlaceView from Json. Data: " + jsonData);
            ex.printStackTrace();
        }
        return v;
    }
}
