/*
 * Builds a Waypoint from a Google Places result. It scans the address components for the first
 * country entry and the first postal-code entry, and uses the caller's default country code when
 * no country short name is found. The third and fourth Address fields come from the first two
 * components in list order, whatever their types. A missing country is logged as an error event
 * with the place's details, and mapping continues afterwards.
 */
package app.core;

import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceTypes;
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
     * Requires place to have address components and a location, because both are dereferenced
     * without null checks.
     */
    public final Waypoint toWaypoint(Place place, String defaultCountryCode) {
        // Extract postal code and country.
        List<AddressComponent> addressComponents = place.getAddressComponents().asList();
        AddressComponent country = null;
        // Only the first component tagged as country is used, and later ones are ignored; the
        // postal-code loop below works the same way.
        for (Object element : addressComponents) {
            if (((AddressComponent) element).getTypes().contains(PlaceTypes.COUNTRY)) {
                country = (AddressComponent) element;
                break;
            }
        }
        AddressComponent componentPostalCode = null;
        for (Object element : addressComponents) {
            if (((AddressComponent) element).getTypes().contains(PlaceTypes.POSTAL_CODE)) {
                componentPostalCode = (AddressComponent) element;
                break;
            }
        }

        // If we can't extract a country code for this place, we log the place details.
        if (country == null || country.getShortName() == null) {
            // Logging does not stop the mapping; the waypoint is still built using
            // defaultCountryCode.
            EventTracker.INSTANCE.logError(
                    "GooglePlace-NO_COUNTRY",
                    Analytics.FACTORY.fromPairs(
                            kotlin.TuplesKt.to("placeId", place.getId()),
                            kotlin.TuplesKt.to("placeName", place.getDisplayName()),
                            kotlin.TuplesKt.to("latLng", place.getLocation()),
                            kotlin.TuplesKt.to("address", place.getFormattedAddress()),
                            kotlin.TuplesKt.to("country", country != null ? country.getName() : null),
                            kotlin.TuplesKt.to("defaultCountry", defaultCountryCode),
                            kotlin.TuplesKt.to("postcode", componentPostalCode != null ? componentPostalCode.getName() : null)
                    )
            );
        }

        // For example, a country component with no short name, or no country component at all,
        // gives defaultCountryCode as the first Address field.
        String placeCountrySure = country != null && country.getShortName() != null ? country.getShortName() : defaultCountryCode;

        // getOrNull returns null when the list is shorter than needed. For example, a list with
        // one component leaves the fourth Address field null.
        AddressComponent firstComponent = (AddressComponent) kotlin.collections.CollectionsKt.getOrNull(addressComponents, 0);
        AddressComponent secondComponent = (AddressComponent) kotlin.collections.CollectionsKt.getOrNull(addressComponents, 1);

        // Map to waypoint; the fifth address field (city) stays empty.
        return new Waypoint(
                EntityId.Companion.createLocal(),
                GeoPointMapper.INSTANCE.fromCoordinates(place.getLocation().latitude, place.getLocation().longitude),
                new Address(
                        placeCountrySure,
                        place.getDisplayName(),
                        firstComponent != null ? firstComponent.getName() : null,
                        secondComponent != null ? secondComponent.getName() : null,
                        null,
                        componentPostalCode != null ? componentPostalCode.getName() : null
                ),
                GeocodeProvider.Companion.defaultProvider(),
                place.getId()
        );
    }
}
