/*
 * Tests Config's database reads and writes through DbUtility on Robolectric's application context,
 * plus the JSON parsers of the view classes. The first test runs insert, find, get, update, add,
 * cursor closing and delete-all in sequence on one table, so each step depends on the rows the
 * earlier ones left. The second test feeds the parsers JSON that lacks one key and checks which
 * fields survive.
 */
package dorlalin.ahmed.travelbd;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import dorlalin.ahmed.data.entity.Config;
import dorlalin.ahmed.data.view.ConfigView;
import dorlalin.ahmed.data.view.DistrictView;
import dorlalin.ahmed.data.view.PlaceView;
import dorlalin.ahmed.data.view.PlaceViewListClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DataTest extends AppTest {
    static Config NewConfig(String key, String value) {
        Config config = new Config();
        config.Key = key;
        config.Value = value;
        return config;
    }

    /** A Config that keeps each cursor that its reads query. */
    static class CursorKeepingConfig extends Config {
        /**
         * Every cursor handed back is kept, so the test can afterwards check that each read closed
         * it.
         */
        final List<Cursor> cursors = new ArrayList<>();

        @Override
        protected Cursor ExecuteQuery(Context context, String query) {
            // The real query runs unchanged, and the subclass only records its result.
            Cursor cursor = super.ExecuteQuery(context, query);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void EntitiesInsertFindGetUpdateAndDeleteThroughDbUtility() {
        Application app = RuntimeEnvironment.getApplication();
        NewConfig("a", "1").Insert(app);
        NewConfig("b", "2").Insert(app);

        // An empty where with _id DESC returns every row with the newest first, so b, inserted
        // second, comes before a.
        List<Config> newestFirst = new Config().Find(app, "", "_id DESC");
        assertEquals(2, newestFirst.size());
        assertEquals("b", newestFirst.get(0).Key);
        assertEquals("a", newestFirst.get(1).Key);
        // A where with no match gives a Config with Id 0 rather than null.
        assertEquals(0, new Config().Get(app, "[Key] = 'missing'").Id);
        // A failing query is different: Find returns null, not an empty list.
        assertNull("a failing query gives no list", new Config().Find(app, "NoSuchColumn = 1", ""));

        // Update matches on Id only, so this object's Key and Value replace those of row a while
        // row b keeps 2.
        Config update = NewConfig("a", "changed");
        update.Id = newestFirst.get(1).Id;
        update.Update(app);
        assertEquals("changed", new Config().GetById(app, update.Id).Value);
        assertEquals("2", new Config().GetById(app, newestFirst.get(0).Id).Value);

        // Add with a key that already exists replaces its value instead of adding a second row.
        // The quote in the key is matched below with SQL's doubled quote.
        NewConfig("it's", "1").Add(app);
        NewConfig("it's", "2").Add(app);
        List<Config> added = new Config().Find(app, "[Key] = 'it''s'", "");
        assertEquals(1, added.size());
        assertEquals("2", added.get(0).Value);

        // Find, Get and GetById each run exactly one query, which gives the three cursors checked
        // below.
        CursorKeepingConfig reads = new CursorKeepingConfig();
        reads.Find(app, "", "");
        reads.Get(app, "[Key] = 'a'");
        reads.GetById(app, update.Id);
        assertEquals(3, reads.cursors.size());
        for (Cursor cursor : reads.cursors) {
            assertTrue("each read closes its cursor", cursor.isClosed());
        }

        new Config().Delete(app, "");
        // Find on the emptied table gives an empty list, not null.
        assertTrue(new Config().Find(app, "", "").isEmpty());
    }

    @Test
    public void ParsersKeepTheFieldsBeforeAMissingKeyAndDefaultTheRest() {
        Application app = RuntimeEnvironment.getApplication();
        // The JSON has no Latitude key. The parser keeps the fields it read before that point,
        // Name and Description, and leaves the later Logitude and SearchQuery at 0 and empty even
        // though both are present.
        PlaceView place = PlaceView.ParseJson(app, "{\"Id\":3,\"DistrictId\":1,\"DistrictName\":\"Dhaka\",\"PlaceTypes\":\"Lake\","
                + "\"Name\":\"Hatirjheel\",\"Description\":\"A lake\",\"Logitude\":90.4,\"SearchQuery\":\"Hatirjheel\"}");
        assertEquals("Hatirjheel", place.Name);
        assertEquals("A lake", place.Description);
        assertEquals(0.0, place.Logitude, 0);
        assertEquals("", place.SearchQuery);

        // With only Id given, the place parses, and the page's TotalPage after the list stays 0.
        PlaceViewListClass page = PlaceViewListClass.ParseJson(app, "{\"PlaceList\":[{\"Id\":7}]}");
        assertEquals(7, page.PlaceList.get(0).Id);
        assertEquals(0, page.TotalPage);
        // Empty input gives an empty list rather than null or an exception.
        assertTrue(PlaceView.ParseJsonArray(app, "").isEmpty());

        // TotalPlaces is present yet comes back 0, because a missing key comes before it in the
        // parse.
        DistrictView district = DistrictView.ParseJsonArray(app, "[{\"Id\":2,\"Name\":\"Chattogram\",\"TotalPlaces\":4}]").get(0);
        assertEquals("Chattogram", district.Name);
        assertEquals(0, district.TotalPlaces);
        // With no Value key, the ValueHtml that follows is left empty.
        assertEquals("", ConfigView.ParseJson(app, "{\"Id\":1,\"Key\":\"AboutUs\",\"ValueHtml\":\"<p>x</p>\"}").ValueHtml);
    }
}
