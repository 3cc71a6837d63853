/*
 * Stores key/value settings as rows through the reflection-based persistence inherited from
 * EntityBase. Add looks a row up by Key, deletes it when one is found, then inserts the current
 * Key and Value, so adding the same Key again replaces the old row instead of duplicating it.
 */
package dorlalin.ahmed.data.entity;

import android.content.Context;
import android.database.Cursor;

public class Config extends EntityBase<Config> {
    public int Id;
    public String Key;
    public String Value;

    @Override
    protected String EntityName() {
        return "Config";
    }

    @Override
    protected Config Map(Cursor cursor) {
        Config record = new Config();

        if (cursor != null && cursor.getCount() > 0) {
            record.Id = cursor.getInt(0);
            record.Key = cursor.getString(1);
            record.Value = cursor.getString(2);
        }

        return record;
    }

    public void Add(Context context) {
        //get Config by Key
        Config config = GetByKey(context);

        //delete existing key before adding
        if (config != null && config.Id > 0){
            // Single quotes in Key are doubled to keep the SQL literal intact, and a null Key
            // becomes the text null.
            Delete(context, "[Key] = '" + String.valueOf(Key).replace("'", "''") + "'");
        }

        //add new key
        Insert(context);
    }

    public Config GetByKey(Context context){
        return Get(context, "[Key] = '" + String.valueOf(Key).replace("'", "''") + "'");
    }
}
