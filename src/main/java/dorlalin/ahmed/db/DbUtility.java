package dorlalin.ahmed.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import dorlalin.ahmed.utility.Log;

/**
 * Runs the entities' reads and writes against the app's database.
 */
public class DbUtility {
    private Context _context;
    private DbHelper _dbHelper;

    public DbUtility(Context context) {
        this._context = context;
        this._dbHelper = new DbHelper(context);
    }

    public void Insert(String table, ContentValues cv) {
        _dbHelper.getWritableDatabase().insert(table, null, cv);
    }

    public void Update(String table, int id, ContentValues cv) {
        _dbHelper.getWritableDatabase().update(table, cv, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * where is raw SQL used as given; an empty one deletes every row.
     */
    public void Delete(String table, String where) {
        _dbHelper.getWritableDatabase().delete(table, where, null);
    }

    /**
     * Returns the cursor placed on its first row (after the last when there is none), or null
     * when the query fails.
     */
    public Cursor GetResultFromQuery(String query) {
        try {
            Cursor cursor = _dbHelper.getReadableDatabase().rawQuery(query, null);
            cursor.moveToFirst();
            return cursor;
        } catch (Exception ex) {
            Log.PrintLog(_context, "Error occurred while running query: " + query);
            ex.printStackTrace();
            return null;
        }
    }
}
