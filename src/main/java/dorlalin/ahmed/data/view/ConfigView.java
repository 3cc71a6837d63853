/*
 * Parses config entries from JSON text into objects with Id, Key, Value and ValueHtml.
 * ParseJsonArray turns each array element into a string and hands it to ParseJson. Both catch
 * every exception, log the input and return what they have built, so array text that fails to
 * parse gives an empty list.
 */
package dorlalin.ahmed.data.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import dorlalin.ahmed.utility.Log;

public class ConfigView {
    public int Id = 0;
    public String Key = "";
    public String Value = "";
    public String ValueHtml = "";

    public ConfigView() {

    }

    public static List<ConfigView> ParseJsonArray(Context context, String data) {
        List<ConfigView> list = new ArrayList<ConfigView>();
        String obj = "";

        try {
            JSONArray array = new JSONArray(data);

            for (int i = 0; i < array.length(); i++) {
                obj = array.get(i).toString();
                list.add(ConfigView.ParseJson(context, obj));
            }
        } catch (Exception ex) {
            Log.PrintLog(context, "Error occurred while parsing ConfigView Array from Json. Data: "+ data);
            ex.printStackTrace();
        }

        return list;
    }

    /**
     * Keys are read in order, and getInt or getString throws on a missing key, so a missing Value
     * leaves Value and ValueHtml at their empty defaults while Id and Key are kept.
     */
    public static ConfigView ParseJson(Context context, String data) {
        ConfigView obj = new ConfigView();

        try {
            JSONObject jObject = new JSONObject(data);

            obj.Id = jObject.getInt("Id");
            obj.Key =  jObject.getString("Key");
            obj.Value =  jObject.getString("Value");
            obj.ValueHtml =  jObject.getString("ValueHtml");
        } catch (Exception ex) {
            Log.PrintLog(context, "Error occurred while parsing ConfigView from Json. Data: "+ data);
            ex.printStackTrace();
        }

        return obj;
    }
}
