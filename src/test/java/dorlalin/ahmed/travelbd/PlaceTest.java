package dorlalin.ahmed.travelbd;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import dorlalin.ahmed.data.entity.Favourite;
import dorlalin.ahmed.data.entity.History;
import dorlalin.ahmed.utility.Configuration;
import dorlalin.ahmed.utility.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaceTest extends AppTest {
    /** The details of the newest place, opened by a tap on its row in Home's latest list. */
    static PlaceDetailsActivity Details() {
        MainActivity home = HomeTest.Home();
        ListView latest = (ListView) home.findViewById(R.id.lvLatestPlaces_MainActivity);
        latest.performItemClick(null, 0, 0);
        return Details(Started(home, PlaceDetailsActivity.class));
    }

    static PlaceDetailsActivity Details(Intent intent) {
        PlaceDetailsActivity details = Start(PlaceDetailsActivity.class, intent);
        final TextView description = (TextView) details.findViewById(R.id.tvPlaceDescription_PlaceDetailsActivity);
        Wait.Until(() -> description.getText().length() > 0);
        return details;
    }

    static String Text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void DetailsShowThePlaceAndAreWrittenToHistory() {
        PlaceDetailsActivity details = Details();
        View screen = details.getWindow().getDecorView();
        assertEquals("Bisnakandi", Text(screen, R.id.tvPlaceName_PlaceDetailsActivity));
        assertEquals("District: Sylhet", Text(screen, R.id.tvDistrictName_PlaceDetailsActivity));
        assertEquals("Category: Hill, Lake", Text(screen, R.id.tvPlaceType_PlaceDetailsActivity));
        assertEquals("Gallery (3 Images)", Text(screen, R.id.btnGallery_PlaceDetailsActivity));
        assertTrue(Text(screen, R.id.tvPlaceDescription_PlaceDetailsActivity).startsWith("Layers of hills"));
        final ImageView image = (ImageView) details.findViewById(R.id.ivPlaceImage_PlaceDetailsActivity);
        Wait.Until(() -> image.getDrawable() != null);

        List<History> history = new History().Find(details, "", "_id DESC");
        assertEquals(1, history.size());
        assertEquals(25, history.get(0).PlaceId);
        assertEquals("Bisnakandi", history.get(0).Title);
    }

    @Test
    public void MapButtonViewsThePlacesMapQuery() {
        PlaceDetailsActivity details = Details();
        details.findViewById(R.id.btnMap_PlaceDetailsActivity).performClick();
        Intent map = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("http://maps.google.com/maps?q=Bisnakandi, Sylhet", map.getDataString());

        Intent noQuery = new Intent().putExtra(Configuration.PA_INTENT_PLACE_ID, 20)
                .putExtra(Configuration.PA_INTENT_SEARCH_QUERY, "-").putExtra(Configuration.PA_INTENT_IMAGE_URL, "");
        assertEquals(View.GONE, Details(noQuery).findViewById(R.id.btnMap_PlaceDetailsActivity).getVisibility());
    }

    @Test
    public void GalleryStepsThroughTheImagesPreloadingEachNext() {
        PlaceDetailsActivity details = Details();
        details.findViewById(R.id.btnGallery_PlaceDetailsActivity).performClick();
        Intent intent = Started(details, PlaceImageActivity.class);
        assertEquals(25, intent.getIntExtra(Configuration.PA_INTENT_PLACE_ID, 0));
        for (String image : new String[]{"orange", "blue", "purple"}) {
            Picasso.with(details).invalidate(Network.URL_DOMAIN + "images/" + image + ".png");
        }

        final PlaceImageActivity gallery = Start(PlaceImageActivity.class, intent);
        final TextView index = (TextView) gallery.findViewById(R.id.tvImageIndex_PlaceImageActivity);
        BottomNavigationView navigation = (BottomNavigationView) gallery.findViewById(R.id.navigation);
        Wait.Until(() -> index.getText().toString().equals("Image 1 of 3"));
        for (int image = 2; image <= 3; image++) {
            final long preloaded = System.currentTimeMillis() + 2000;
            Wait.Until(() -> System.currentTimeMillis() > preloaded);
            navigation.getMenu().performIdentifierAction(R.id.navigation_next, 0);
            assertEquals("shown at once from the preload", "Image " + image + " of 3", index.getText().toString());
        }
        navigation.getMenu().performIdentifierAction(R.id.navigation_next, 0);
        assertEquals("Image 3 of 3", index.getText().toString());
        navigation.getMenu().performIdentifierAction(R.id.navigation_previous, 0);
        assertEquals("Image 2 of 3", index.getText().toString());
    }

    @Test
    public void TurningTheScreenWhileThePlaceLoadsClosesItsLoadingDialog() {
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Intent intent = new Intent().putExtra(Configuration.PA_INTENT_PLACE_ID, 20)
                .putExtra(Configuration.PA_INTENT_SEARCH_QUERY, "-").putExtra(Configuration.PA_INTENT_IMAGE_URL, "");
        ActivityController<PlaceDetailsActivity> details = Robolectric.buildActivity(PlaceDetailsActivity.class, intent).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        details.recreate();
        assertFalse(loading.isShowing());
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Text(details.get().getWindow().getDecorView(), R.id.tvPlaceDescription_PlaceDetailsActivity).startsWith("A bridge"));
    }

    static MenuItem LikeItem(PlaceDetailsActivity details) {
        Toolbar toolbar = (Toolbar) details.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return toolbar.getMenu().findItem(R.id.action_place_like);
    }

    @Test
    public void FavouriteToggleStoresThePlaceAndShowsTheState() {
        PlaceDetailsActivity details = Details();
        MenuItem like = LikeItem(details);
        assertEquals(R.drawable.ico_like_blank, shadowOf(like.getIcon()).getCreatedFromResId());

        details.onOptionsItemSelected(like);
        assertEquals(R.drawable.ico_like_filled, shadowOf(like.getIcon()).getCreatedFromResId());
        Favourite favourite = new Favourite().Get(details, "PlaceId = 25");
        assertEquals("Bisnakandi", favourite.Title);
        assertEquals("images/orange.png", favourite.ImageUrl);

        PlaceDetailsActivity again = Details(details.getIntent());
        MenuItem likeAgain = LikeItem(again);
        assertEquals(R.drawable.ico_like_filled, shadowOf(likeAgain.getIcon()).getCreatedFromResId());
        again.onOptionsItemSelected(likeAgain);
        assertEquals(R.drawable.ico_like_blank, shadowOf(likeAgain.getIcon()).getCreatedFromResId());
        assertEquals(0, new Favourite().Get(details, "PlaceId = 25").Id);
    }
}
