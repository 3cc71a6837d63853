/*
 * Models a schema statement as a sequence number, an operation type and SQL text. It also supplies
 * the fixed list that DbHelper runs when the database is first created.
 */
package dorlalin.ahmed.db;

import java.util.ArrayList;
import java.util.List;

public class DbQuery {
    public int SequenceNo;
    public DbOperationTypes OperationType;
    public String Query;

    /**
     * Defaults to FRESH with an empty query, which DbHelper skips.
     */
    public DbQuery(){
        SequenceNo = 0;
        OperationType = DbOperationTypes.FRESH;
        Query = "";
    }

    public DbQuery(int seqNo, DbOperationTypes operationType, String query){
        SequenceNo = seqNo;
        OperationType = operationType;
        Query = query;
    }

    /**
     * List order is execution order; sequence numbers only label entries in error logs. A new
     * statement must be placed where it should run, for example after the CREATE of any table it
     * depends on.
     */
    public static List<DbQuery> GetQueryToExecute(){

        List<DbQuery> arrQuery = new ArrayList<DbQuery>();
        // Generic text key/value store; both columns are NOT NULL.
        arrQuery.add(new DbQuery(1, DbOperationTypes.FRESH, "CREATE TABLE [Config] (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [Key] TEXT NOT NULL, [Value] TEXT NOT NULL)"));
        // History and Favourite have identical columns matching the fields copied by PlaceView's
        // ConvertToHistory and ConvertToFavourite. Latitude and Logitude are the only nullable
        // columns.
        arrQuery.add(new DbQuery(2, DbOperationTypes.FRESH, "CREATE TABLE [History] (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [PlaceId] INTEGER NOT NULL, [Title] TEXT NOT NULL, [DistrictId] INTEGER NOT NULL, [DistrictName] TEXT NOT NULL, [PlaceTypes] TEXT NOT NULL, [Description] TEXT NOT NULL, [ImageUrl] TEXT NOT NULL, [TotalImages] INTEGER NOT NULL, [SearchQuery] TEXT NOT NULL, [Latitude] FLOAT NULL, [Logitude] FLOAT NULL)"));
        arrQuery.add(new DbQuery(3, DbOperationTypes.FRESH, "CREATE TABLE [Favourite] (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [PlaceId] INTEGER NOT NULL, [Title] TEXT NOT NULL, [DistrictId] INTEGER NOT NULL, [DistrictName] TEXT NOT NULL, [PlaceTypes] TEXT NOT NULL, [Description] TEXT NOT NULL, [ImageUrl] TEXT NOT NULL, [TotalImages] INTEGER NOT NULL, [SearchQuery] TEXT NOT NULL, [Latitude] FLOAT NULL, [Logitude] FLOAT NULL)"));
        // Numbers 4 to 10 hold empty text, so DbHelper executes nothing for them.
        arrQuery.add(new DbQuery(4, DbOperationTypes.FRESH, ""));
        arrQuery.add(new DbQuery(5, DbOperationTypes.FRESH, ""));
        arrQuery.add(new DbQuery(6, DbOperationTypes.FRESH, ""));
        arrQuery.add(new DbQuery(7, DbOperationTypes.FRESH, ""));
        arrQuery.add(new DbQuery(8, DbOperationTypes.FRESH, ""));
        arrQuery.add(new DbQuery(9, DbOperationTypes.FRESH, ""));
        arrQuery.add(new DbQuery(10, DbOperationTypes.FRESH, ""));

        // These entries also have empty text and are skipped like the rest.
        arrQuery.add(new DbQuery(1001, DbOperationTypes.BOTH, ""));
        arrQuery.add(new DbQuery(2001, DbOperationTypes.ALWAYS, ""));
        arrQuery.add(new DbQuery(4001, DbOperationTypes.BOTH, ""));

        return arrQuery;
    }

    public enum DbOperationTypes{
        FRESH, BOTH, ALWAYS, UPGRADE
    }
}
