package dorlalin.ahmed.travelbd;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import dorlalin.ahmed.adapter.PlaceListRecyclerAdapter;
import dorlalin.ahmed.data.view.HomeDataView;
import dorlalin.ahmed.utility.Configuration;
import dorlalin.ahmed.utility.Network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
    public void ALaterPageThatFindsNoNetworkOrFailsIsAskedForAgain() throws Exception {
        final String stub = Network.URL_DOMAIN;
        final AtomicInteger failures = new AtomicInteger(1);
        HttpServer server = Serve(exchange -> {
            String path = exchange.getRequestURI().toString().substring(1);
            boolean fail = path.contains("pageNo=1") && failures.getAndDecrement() > 0;
            byte[] body = fail ? new byte[0] : new URL(stub + path).openStream().readAllBytes();
            exchange.sendResponseHeaders(fail ? 500 : 200, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            final RecyclerView list = HomeTest.OpenList(List(HomeDataView.PlaceListTypes.Latest, 0, "", 0, ""));
            ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivityManager.getActiveNetworkInfo();
            shadowOf(connectivityManager).setActiveNetworkInfo(null);
            list.scrollToPosition(4);
            final long waited = System.currentTimeMillis() + 1000;
            Wait.Until(() -> System.currentTimeMillis() > waited);
            assertEquals("no loading row is left offline", 5, list.getAdapter().getItemCount());

            shadowOf(connectivityManager).setActiveNetworkInfo(network);
            final int[] scrolls = {0};
            Wait.Until(() -> {
                list.scrollToPosition(scrolls[0]++ % 2 == 0 ? 0 : list.getAdapter().getItemCount() - 1);
                return list.getAdapter().getItemCount() >= 10;
            });
            list.scrollToPosition(5);
            // The task fills the list before its onPostExecute refreshes the rows, so the count
            // can reach 10 while row 5 is still the loading row.
            Wait.Until(() -> list.findViewHolderForAdapterPosition(5) instanceof PlaceListRecyclerAdapter.PlaceViewHolder);
            assertEquals("the failed page is not skipped", "Hanging Bridge", HomeTest.PlaceName(list, 5));
        } finally {
            server.stop(0);
        }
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
