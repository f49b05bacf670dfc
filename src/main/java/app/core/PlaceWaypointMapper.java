package app.core;

import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.garnofen.drive.mpp.entity.manifest.model.Address;
import com.garnofen.drive.mpp.entity.manifest.model.EntityId;
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint;
import com.garnofen.drive.mpp.location.places.GeocodeProvider;

import java.util.List;
import java.util.Locale;

/**
 * Converts a Google Places object into a [Waypoint].
 */
public final class PlaceWaypointMapper {

    public static final PlaceWaypointMapper INSTANCE = new PlaceWaypointMapper();

    /**
     * Every call creates a new local entity id. When the place has no country component with a
     * short name, the country comes from defaultCountryCode.
     */
    public final Waypoint toWaypoint(Place place, String defaultCountryCode) {
        // Extract postal code and country.
        List<AddressComponent> addressComponents = place.getAddressComponents().asList();
        AddressComponent country = null;
        for (Object element : addressComponents) {
            // Types are matched as lowercase enum names, so COUNTRY becomes "country". Only the
            // first matching component is used.
            if (((AddressComponent) element).getTypes().contains(Place.Type.COUNTRY.name().toLowerCase(Locale.US))) {
                country = (AddressComponent) element;
                break;
            }
        }
        AddressComponent componentPostalCode = null;
        for (Object element : addressComponents) {
            if (((AddressComponent) element).getTypes().contains(Place.Type.POSTAL_CODE.name().toLowerCase(Locale.US))) {
                componentPostalCode = (AddressComponent) element;
                break;
            }
        }

        // If we can't extract a country code for this place, we log the place details.
        if (country == null || country.getShortName() == null) {
            // Logging does not stop the mapping. The waypoint is still built, using the default
            // country.
            EventTracker.INSTANCE.logError(
                    "GooglePlace-NO_COUNTRY",
                    Analytics.FACTORY.fromPairs(
                            Core.pair("placeId", place.getId()),
                            Core.pair("placeName", place.getName()),
                            Core.pair("latLng", place.getLatLng()),
                            Core.pair("address", place.getAddress()),
                            Core.pair("country", country != null ? country.getName() : null),
                            Core.pair("defaultCountry", defaultCountryCode),
                            Core.pair("postcode", componentPostalCode != null ? componentPostalCode.getName() : null)
                    )
            );
        }

        String placeCountrySure = country != null && country.getShortName() != null ? country.getShortName() : defaultCountryCode;

        // The first two components in list order fill the street lines, whatever their types.
        // getOrNull gives null when the list is shorter.
        AddressComponent firstComponent = (AddressComponent) CollectionsUtil.getOrNull(addressComponents, 0);
        AddressComponent secondComponent = (AddressComponent) CollectionsUtil.getOrNull(addressComponents, 1);

        // Map to waypoint; mask 16 leaves the fifth address field at its default.
        return new Waypoint(
                EntityId.Companion.createLocal(),
                GeoPointNormalizer.normalize(GeoPointMapper.INSTANCE.toGeoPoint(place.getLatLng())),
                new Address(
                        placeCountrySure,
                        place.getName(),
                        firstComponent != null ? firstComponent.getName() : null,
                        secondComponent != null ? secondComponent.getName() : null,
                        null,
                        componentPostalCode != null ? componentPostalCode.getName() : null,
                        16,
                        null
                ),
                GeocodeProvider.Companion.defaultProvider(),
                place.getId()
        );
    }
}
