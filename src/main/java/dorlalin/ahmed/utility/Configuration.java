/*
 * Constant names the app relies on: the local database file and its schema version, and the keys
 * under which screens put and read intent extras. A sender and a receiver must use the same
 * constant, because a mismatched key silently reads back the getter's default.
 */
package dorlalin.ahmed.utility;

/**
 * Names shared across the app: the local database and the intent extras passed between screens.
 */
public class Configuration {
    public static final String PA_TRAVELBD_DB_NAME = "pa_travelbd.db";
    /**
     * The database helper receives this number, so raising it is what marks the schema as changed.
     */
    public static final int PA_TRAVELBD_DB_VERSION = 1;

    public static final String PA_INTENT_PLACE_LIST_TYPE = "pa_intent_place_list_type";
    public static final String PA_INTENT_PLACE_SEARCH_QUERY = "pa_intent_place_search_query";
    /**
     * HomeTest reads this extra with -1 as the default, so a missing extra can be told apart from
     * district 0, which means all districts.
     */
    public static final String PA_INTENT_DISTRICT_ID = "pa_intent_district_id";
    public static final String PA_INTENT_DISTRICT_NAME = "pa_intent_district_name";
    public static final String PA_INTENT_PLACE_TYPE_ID = "pa_intent_place_type_id";
    public static final String PA_INTENT_PLACE_TYPE_NAME = "pa_intent_place_type_name";
    /**
     * The place details screen is opened with this extra; HomeTest expects 9 for the first Cox's
     * Bazar beach.
     */
    public static final String PA_INTENT_PLACE_ID = "pa_intent_place_id";
    public static final String PA_INTENT_PLACE_NAME = "pa_intent_place_name";
    public static final String PA_INTENT_PLACE_TYPE = "pa_intent_place_type";
    public static final String PA_INTENT_IMAGE_URL = "pa_intent_image_url";
    public static final String PA_INTENT_TOTAL_IMAGE = "pa_intent_total_image";
    public static final String PA_INTENT_SEARCH_QUERY = "pa_intent_search_query";
    public static final String PA_INTENT_LATITUDE = "pa_intent_latitude";
    public static final String PA_INTENT_LOGITUDE = "pa_intent_logitude";
}
