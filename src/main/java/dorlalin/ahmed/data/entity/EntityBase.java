/*
 * Generic SQLite persistence for entity classes, built on DbUtility. Insert and Update read the
 * subclass's own fields by reflection and use each field name as the column name. Get, GetById and
 * Find build SELECT text from EntityName and pass each cursor to the subclass's Map. Subclasses
 * supply only EntityName and Map, and each field name must match its column exactly. Every call
 * opens a new DbUtility, and where and orderBy clauses are taken as raw SQL.
 */
package dorlalin.ahmed.data.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import dorlalin.ahmed.db.DbUtility;
import dorlalin.ahmed.utility.Log;
import dorlalin.ahmed.utility.Utility;

public abstract class EntityBase<T> {
    protected abstract String EntityName();

    /**
     * Config, Favourite and History fill one record from the cursor's current row, and return an
     * object with default values and Id 0, not null, when the cursor has no rows.
     */
    protected abstract T Map(Cursor cursor);

    public void Insert(Context context) {
        // getDeclaredFields returns only fields declared on the runtime subclass, not inherited
        // ones, so every persisted column must be a field of the entity class itself.
        Field[] fieldList = this.getClass().getDeclaredFields();
        ContentValues cv  = new ContentValues();
        String type;

        try {
            for(Field field:fieldList) {
                if (field.getName().equals("Id")) {
                    continue;
                }

                // Types are matched by simple name, so only String, int, boolean, double and Date
                // fields are written; any other type, such as Integer or long, is skipped.
                type = field.getType().getSimpleName();

                if(type.equals("String")){
                    // A null String is stored as an empty string rather than SQL NULL.
                    cv.put(field.getName(), (field.get(this) != null? field.get(this).toString() : ""));
                }
                //Integer and boolean and double values
                else if(type.equals("int")) {
                    cv.put(field.getName(), Utility.ParseInt(field.get(this).toString()));
                }
                else if (type.equals("boolean")) {
                    cv.put(field.getName(),  Utility.ParseBoolean(field.get(this).toString()));
                }
                else if (type.equals("double")) {
                    cv.put(field.getName(),  Utility.ParseDouble(field.get(this).toString()));
                }
                //Date values
                else if(type.equals("Date")){
                    String data = "";

                    // A null Date throws on toString, which is caught here, so that column is left
                    // out of the row instead of being written.
                    try {
                        data = field.get(this).toString();
                    }
                    catch (Exception ex){
                        data = "";
                    }

                    if (!data.equals("")) {
                        cv.put(field.getName(), data);
                    }
                }
            }

            // Inserting row in DB
            new DbUtility(context).Insert(EntityName(), cv);
            Log.PrintLog(context, "Inserted into "+ EntityName() );
        } catch (Exception ex) {
            // Failures in the field loop or in the insert call land here. Only the exception class
            // is logged, and a failure in the loop means no insert is made.
            Log.PrintLog(context, "Error occurred while inserting data into "+ EntityName() +". Details: "+ex.getClass());
            ex.printStackTrace();
        }
    }

    public void Update(Context context) {
        Field[] fieldList = this.getClass().getDeclaredFields();
        ContentValues cv  = new ContentValues();
        String type;
        int id = 0;

        try {
            for(Field field:fieldList) {
                if (field.getName().equals("Id")) {
                    // Id only selects the row to update and is never put in the column values, so
                    // Update cannot change it.
                    id = Integer.parseInt(field.get(this).toString());
                    continue;
                }

                type = field.getType().getSimpleName();

                if(type.equals("String")){
                    cv.put(field.getName(), (field.get(this) != null? field.get(this).toString() : ""));
                }
                //Integer and boolean and double values
                else if(type.equals("int")) {
                    cv.put(field.getName(), Utility.ParseInt(field.get(this).toString()));
                }
                else if (type.equals("boolean")) {
                    cv.put(field.getName(),  Utility.ParseBoolean(field.get(this).toString()));
                }
                else if (type.equals("double")) {
                    cv.put(field.getName(),  Utility.ParseDouble(field.get(this).toString()));
                }
                //Date values
                else if(type.equals("Date")){
                    String data = "";

                    try {
                        data = field.get(this).toString();
                    }
                    catch (Exception ex){
                        data = "";
                    }

                    if (!data.equals("")) {
                        cv.put(field.getName(), data);
                    }
                }
            }

        } catch (Exception ex) {
            Log.PrintLog(context, "Error occurred while updating data of "+ EntityName() +". Details: "+ex.getClass());
            ex.printStackTrace();
            // Dumps every field's name, type and value so the log shows the object's full state;
            // if the dump itself fails, only ERROR is logged.
            try{
                String data = "";
                for (Field f : fieldList) {
                    data += f.getName() + "["+f.getType().getSimpleName()+"]" + "[" + f.get(this) + "]---";
                }

                Log.PrintLog(context, "Class: "+ EntityName()+ "-Field Count: " + fieldList.length + "-Data: "+ data) ;
            }
            catch (Exception e){
                Log.PrintLog(context, "ERROR");
            }
        }

        // 0 is the int default, which Map also leaves when the cursor had no rows, so such an
        // object is never updated.
        if(id != 0){
            // Updating row in DB
            DbUtility dbUtility = new DbUtility(context);
            dbUtility.Update(EntityName(), id, cv);
        }
    }

    public void Delete(Context context, String where) {
        new DbUtility(context).Delete(EntityName(), where);
    }

    /**
     * where is raw SQL, such as "[Key] = 'a'". An empty string means no WHERE clause, and a null
     * one throws. Map reads only the row the cursor is on, and the cursor is closed after it.
     */
    public T Get(Context context, String where){
        String query = "SELECT * FROM [" + EntityName() + "]";
        query += (where.equals("")? "" : " WHERE " + where);

        Cursor cursor = ExecuteQuery(context, query);

        return MapAndClose(cursor);
    }

    public T GetById(Context context, int id){
        String query = "SELECT * FROM [" + EntityName() + "] WHERE _id=" + id;

        Cursor cursor = ExecuteQuery(context, query);

        return MapAndClose(cursor);
    }

    /**
     * Maps the row the cursor is on, then closes the cursor. No cursor gives null.
     */
    private T MapAndClose(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        T record = Map(cursor);
        cursor.close();

        return record;
    }

    public List<T> Find(Context context, String where, String orderBy){
        String query = "SELECT * FROM [" + EntityName() + "]";
        // An empty where or orderBy leaves that clause out, and null for either throws.
        query += (where.equals("")? "" : " WHERE " + where);
        query += (orderBy.equals("")? "" : " ORDER BY " + orderBy);

        Cursor cursor = ExecuteQuery(context, query);

        // A null cursor gives null, not an empty list, so callers must check for both.
        if(cursor == null){
            return  null;
        }
        else {
            List<T> recordList = new ArrayList<T>();
            T record;

            // The loop starts wherever the returned cursor is positioned and maps each row until
            // it passes the last one; an empty cursor reports isAfterLast at once, giving an empty
            // list.
            while (!cursor.isAfterLast()) {
                record = Map(cursor);
                recordList.add(record);
                cursor.moveToNext();
            }
            cursor.close();

            return recordList;
        }
    }

    protected Cursor ExecuteQuery(Context context, String query){
        DbUtility dbUtility = new DbUtility(context);

        return dbUtility.GetResultFromQuery(query);
    }
}
