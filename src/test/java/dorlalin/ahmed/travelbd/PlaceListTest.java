package dorlalin.ahmed.travelbd;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import dorlalin.ahmed.data.view.HomeDataView;
import dorlalin.ahmed.utility.Configuration;

import static org.junit.Assert.assertEquals;

public class PlaceListTest extends AppTest {
    static Intent List(HomeDataView.PlaceListTypes type, int districtId, String districtName, int placeTypeId, String placeTypeName) {
        return new Intent().putExtra(Configuration.PA_INTENT_PLACE_LIST_TYPE, type.ordinal())
                .putExtra(Configuration.PA_INTENT_PLACE_SEARCH_QUERY, "")
                .putExtra(Configuration.PA_INTENT_DISTRICT_ID, districtId)
                .putExtra(Configuration.PA_INTENT_DISTRICT_NAME, districtName)
                .putExtra(Configuration.PA_INTENT_PLACE_TYPE_ID, placeTypeId)
                .putExtra(Configuration.PA_INTENT_PLACE_TYPE_NAME, placeTypeName);
    }

    @Test
    public void ScrollingToTheEndLoadsTheNextPageUntilTheLast() {
        final RecyclerView list = HomeTest.OpenList(List(HomeDataView.PlaceListTypes.Latest, 0, "", 0, ""));
        Wait.Until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() >= 25;
        });
        final long settled = System.currentTimeMillis() + 1500;
        Wait.Until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return System.currentTimeMillis() > settled;
        });
        assertEquals("five pages of five, no more", 25, list.getAdapter().getItemCount());
        assertEquals("Lalbagh Fort", HomeTest.PlaceName(list, 24));
    }

    @Test
    public void FindPlacesTitleAndListFollowTheChosenFilters() {
        RecyclerView list = HomeTest.OpenList(List(HomeDataView.PlaceListTypes.Normal, 0, "", 0, ""));
        assertEquals("Tourist spot(s) in Bangladesh", HomeTest.Title(list));
        assertEquals("Lalbagh Fort", HomeTest.PlaceName(list, 0));

        list = HomeTest.OpenList(List(HomeDataView.PlaceListTypes.Normal, 4, "Sylhet", 0, ""));
        assertEquals("Place(s) in Sylhet", HomeTest.Title(list));
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Ratargul Swamp Forest", HomeTest.PlaceName(list, 0));

        list = HomeTest.OpenList(List(HomeDataView.PlaceListTypes.Normal, 0, "", 5, "Forest"));
        assertEquals("Forest(s) in Bangladesh", HomeTest.Title(list));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("National Botanical Garden", HomeTest.PlaceName(list, 0));
    }
}
