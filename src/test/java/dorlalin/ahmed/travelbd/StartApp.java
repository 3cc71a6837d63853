package dorlalin.ahmed.travelbd;

import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dorlalin.ahmed.data.view.DistrictView;
import dorlalin.ahmed.data.view.PlaceTypeView;
import dorlalin.ahmed.data.view.PlaceView;

/**
 * The app's start here: launches MainActivity, the manifest's launcher, under Robolectric against
 * the running server (the stub from stubs/ by default) and prints what its home screen shows.
 * Not a test: run it with mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void Start() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView lvTopPlaces = (ListView) activity.findViewById(R.id.lvTopPlaces_MainActivity);
        Wait.Until(() -> lvTopPlaces.getAdapter() != null);

        StringBuilder screen = new StringBuilder("Travel BD home screen\n");
        Adapter adapter = ((Spinner) activity.findViewById(R.id.spnDistrictList_MainActivity)).getAdapter();
        screen.append("District:");
        for (int i = 0; i < adapter.getCount(); i++) {
            screen.append(i == 0 ? " " : ", ").append(((DistrictView) adapter.getItem(i)).Name);
        }
        adapter = ((Spinner) activity.findViewById(R.id.spnPlaceTypeList_MainActivity)).getAdapter();
        screen.append("\nPlace type:");
        for (int i = 0; i < adapter.getCount(); i++) {
            screen.append(i == 0 ? " " : ", ").append(((PlaceTypeView) adapter.getItem(i)).Name);
        }
        AppendPlaces(screen, "\nLatest places:", ((ListView) activity.findViewById(R.id.lvLatestPlaces_MainActivity)).getAdapter());
        AppendPlaces(screen, "\nTop places:", lvTopPlaces.getAdapter());
        System.out.println(screen);
    }

    private static void AppendPlaces(StringBuilder screen, String title, Adapter adapter) {
        screen.append(title);
        for (int i = 0; i < adapter.getCount(); i++) {
            PlaceView place = (PlaceView) adapter.getItem(i);
            screen.append("\n  ").append(place.Name).append(" (").append(place.DistrictName).append(")");
        }
    }
}
