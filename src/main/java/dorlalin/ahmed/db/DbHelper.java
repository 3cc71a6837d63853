/*
 * Opens the app's SQLite database under the name and version from Configuration. On first creation
 * it runs the statements from DbQuery.GetQueryToExecute in list order to build the tables.
 */
package dorlalin.ahmed.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import dorlalin.ahmed.utility.Configuration;
import dorlalin.ahmed.utility.Log;

public class DbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = Configuration.PA_TRAVELBD_DB_NAME;
    public static final int DATABASE_VERSION = Configuration.PA_TRAVELBD_DB_VERSION;
    private Context context;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CreateDBTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Empty statements are skipped. Each statement runs in its own try, so one failing statement
     * is logged with its sequence number and the rest still execute. OperationType is not
     * consulted here: every non-empty query runs.
     */
    private void CreateDBTables(SQLiteDatabase db){
        List<DbQuery> lstQ = DbQuery.GetQueryToExecute();
        for (DbQuery q : lstQ) {
            try{
                if (!q.Query.equals("")) {
                    db.execSQL(q.Query);
                }
            }
            catch (SQLException ex){
                Log.PrintLog(this.context, "Error occurred while executing sequence no: " + q.SequenceNo);
                ex.printStackTrace();
            }
        }
    }
}
