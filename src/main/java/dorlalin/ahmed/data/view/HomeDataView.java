/*
 * Plain data holder with no logic: version and update numbers, a message, an ad frequency, and
 * lists of districts, place types and places, plus four kinds of place list.
 */
package dorlalin.ahmed.data.view;

import java.util.List;

public class HomeDataView {
    public enum PlaceListTypes {
        Normal ,
        Search ,
        Latest ,
        Top
    }

    public int LatestVersionNo;
    public int MinimumVersionRequired;
    public String MessageToUser;
    public int IsMandatoryUpdate;
    public int InterstitialAdFrequency;
    public List<DistrictView> DistrictList;
    public List<PlaceTypeView> PlaceTypeList;
    public List<PlaceView> TopPlaceList;
    public List<PlaceView> LatestPlaceList;
}
