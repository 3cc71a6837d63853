/*
 * Keeps place data as rows of the History table, mirroring Favourite field for field. Map reads Id
 * from column 0 and every other field by column name, and EntityBase writes the fields under their
 * own names, so each field name must match its column. InsertHistory deletes any rows with the
 * same PlaceId before inserting, so a place appears once and its newest entry replaces the older
 * one. ConvertToPlaceView turns a row back into a PlaceView.
 */
package dorlalin.ahmed.data.entity;

import android.content.Context;
import android.database.Cursor;

import dorlalin.ahmed.data.view.PlaceView;

public class History extends EntityBase<History> {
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
        return "History";
    }

    @Override
    protected History Map(Cursor cursor) {
        History record = new History();

        // A null or empty cursor yields a History with default values and Id 0, not null.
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

    /**
     * PlaceId is an int, so the where clause needs no quoting; for example, PlaceId 12 gives
     * PlaceId = 12.
     */
    public void InsertHistory(Context ctx){
        //Delete if already exists with same PlaceId
        Delete(ctx, "PlaceId = " + PlaceId);

        //Insert
        Insert(ctx);
    }
}
