package dorlalin.ahmed.travelbd;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import dorlalin.ahmed.data.entity.Favourite;
import dorlalin.ahmed.data.entity.History;
import dorlalin.ahmed.data.view.PlaceView;
import dorlalin.ahmed.utility.Configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoredListTest extends AppTest {
    static PlaceView Place(int id, String name) {
        PlaceView place = new PlaceView();
        place.Id = id;
        place.Name = name;
        place.DistrictName = "Khulna";
        place.ImageUrl = "images/teal.png";
        return place;
    }

    /** Opens the list screen; its newest row comes first, a tap opens that place, trash clears all. */
    static void CheckList(Class<? extends Activity> screen, int listId, int nameId) {
        Activity activity = Start(screen, new Intent());
        final RecyclerView list = (RecyclerView) activity.findViewById(listId);
        Wait.Until(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sixty Dome Mosque", ((TextView) row.findViewById(nameId)).getText().toString());

        row.performClick();
        assertEquals(18, Started(activity, PlaceDetailsActivity.class).getIntExtra(Configuration.PA_INTENT_PLACE_ID, 0));

        shadowOf(activity).clickMenuItem(R.id.action_trash);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void FavouritesListNewestFirstOpensAndClears() {
        Place(17, "Sundarbans").ConvertToFavourite().Insert(RuntimeEnvironment.getApplication());
        Place(18, "Sixty Dome Mosque").ConvertToFavourite().Insert(RuntimeEnvironment.getApplication());
        CheckList(FavouriteListActivity.class, R.id.rvFavouriteList_FavouriteListActivity, R.id.tvPlaceName_FavouriteListAdapter);
        assertEquals(0, new Favourite().Find(RuntimeEnvironment.getApplication(), "", "").size());
    }

    @Test
    public void HistoryListNewestFirstOpensAndClears() {
        Place(17, "Sundarbans").ConvertToHistory().InsertHistory(RuntimeEnvironment.getApplication());
        Place(18, "Sixty Dome Mosque").ConvertToHistory().InsertHistory(RuntimeEnvironment.getApplication());
        CheckList(HistoryListActivity.class, R.id.rvHistoryList_HistoryListActivity, R.id.tvPlaceName_HistoryListAdapter);
        assertEquals(0, new History().Find(RuntimeEnvironment.getApplication(), "", "").size());
    }
}
