/*
 * Persists place data as rows of the Favourite table and turns a row back into a PlaceView. Map
 * takes Id from column 0 and every other field from the column of the same name. EntityBase's
 * Insert and Update write the fields under those same names, so each field and its column must
 * keep matching spelling. ConvertToPlaceView copies the stored place data into a new view.
 */
package dorlalin.ahmed.data.entity;

import android.database.Cursor;

import dorlalin.ahmed.data.view.PlaceView;

public class Favourite extends EntityBase<Favourite> {
    public int Id;
    public int PlaceId;
    public String Title;
    public int DistrictId;
    public String DistrictName;
    public String Description;
    public String PlaceTypes;
    public String ImageUrl;
    public int TotalImages;
    public String SearchQuery;
    public double Latitude;
    public double Logitude;

    @Override
    protected String EntityName() {
        return "Favourite";
    }

    @Override
    protected Favourite Map(Cursor cursor) {
        Favourite record = new Favourite();

        // A null or empty cursor yields a Favourite with default values and Id 0, not null.
        if (cursor != null && cursor.getCount() > 0) {
            record.Id = cursor.getInt(0);
            record.PlaceId = cursor.getInt(cursor.getColumnIndex("PlaceId"));
            record.Title = cursor.getString(cursor.getColumnIndex("Title"));
            record.DistrictId = cursor.getInt(cursor.getColumnIndex("DistrictId"));
            record.DistrictName = cursor.getString(cursor.getColumnIndex("DistrictName"));
            record.Description = cursor.getString(cursor.getColumnIndex("Description"));
            record.PlaceTypes = cursor.getString(cursor.getColumnIndex("PlaceTypes"));
            record.ImageUrl = cursor.getString(cursor.getColumnIndex("ImageUrl"));
            record.TotalImages = cursor.getInt(cursor.getColumnIndex("TotalImages"));
            record.SearchQuery = cursor.getString(cursor.getColumnIndex("SearchQuery"));
            record.Latitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));
            record.Logitude = cursor.getDouble(cursor.getColumnIndex("Logitude"));
        }

        return record;
    }

    public PlaceView ConvertToPlaceView(){
        PlaceView obj = new PlaceView();
        // The view gets the place's own PlaceId and takes Title as its Name; this row's Id is not
        // carried over.
        obj.Id = PlaceId;
        obj.Name = Title;
        obj.DistrictId = DistrictId;
        obj.DistrictName = DistrictName;
        obj.Description = Description;
        obj.PlaceTypes = PlaceTypes;
        obj.ImageUrl = ImageUrl;
        obj.TotalImages = TotalImages;
        obj.SearchQuery = SearchQuery;
        obj.Latitude = Latitude;
        obj.Logitude = Logitude;

        return obj;
    }
}
