/*
 * Turns geocoding results into Waypoint objects tagged with the country code given to the parser.
 * A result becomes a waypoint only when its point has exactly two coordinates. Its address lines
 * come from the comma-split label or, without a label, from the place's own fields, and only the
 * first three are kept. The place id is built from scaled coordinates and the normalized label, or
 * is a random UUID when either the label or the point is missing.
 */
package app.core;

import com.garnofen.drive.mpp.entity.manifest.model.Address;
import com.garnofen.drive.mpp.entity.manifest.model.EntityId;
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint;
import com.garnofen.drive.mpp.location.geocode.aws.api.AwsGeocodeResponse;
import com.garnofen.drive.mpp.location.geocode.aws.api.AwsGeocodeResultJson;
import com.garnofen.drive.mpp.location.geocode.aws.api.AwsPlaceJson;
import com.garnofen.drive.mpp.location.model.GeoPoint;
import com.garnofen.drive.mpp.location.places.GeocodeProvider;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class ResponseParser {
    public final String countryCode;

    public ResponseParser(String countryCode) {
        this.countryCode = countryCode;
    }

    // Builds an id from the coordinates scaled by 10000 and the normalized label.
    public final String toPlaceId(AwsPlaceJson json) {
        String placeId = "";

        if (hasCoordinates(json)) {
            List<Double> coordinates = json.getGeometry().getPoint();
            // Index 1 comes first, and the int cast truncates toward zero: point [13.40495,
            // 52.52001] gives "525200_134049_".
            placeId += ((int) (coordinates.get(1) * 10_000)) + "_" + ((int) (coordinates.get(0) * 10_000)) + "_";
        }

        // Only a null point is checked here, so a point of the wrong size still gives a label-only
        // id; the label "Main St, Berlin" becomes "mainst.berlin".
        if (json.getLabel() != null && json.getGeometry().getPoint() != null) {
            String label = StringsKt.replace(json.getLabel(), " ", "", false);
            label = StringsKt.replace(label, ",", ".", false).toLowerCase();

            return placeId + label;
        } else {
            // Without a label or a point, the id is random and differs on each call.
            return EntityId.Companion.generateUuid();
        }
    }

    public final Waypoint toWaypoint(AwsGeocodeResultJson result) {
        AwsPlaceJson place = result.getPlace();

        List<Double> coordinates = place.getGeometry().getPoint();
        // Without a two-value point no waypoint is built and null is returned, which toWaypoints
        // skips.
        if (coordinates != null && hasCoordinates(place)) {
            GeoPoint location = new GeoPoint(coordinates.get(1), coordinates.get(0));

            List<String> addressLines;

            if (place.getLabel() != null) {
                // Each comma part is trimmed; "12 High St, Springfield, 62701, USA" gives four
                // lines, and "USA" is dropped below because only three are used.
                Iterable<String> split = StringsKt.split(place.getLabel(), new String[]{","}, false, 0);
                addressLines = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(split, 10));

                for (String item : split) {
                    addressLines.add(StringsKt.trim((CharSequence) item).toString());
                }
            } else {
                addressLines = buildAddressLines(place);
            }

            String line1 = kotlin.collections.CollectionsKt.getOrNull(addressLines, 0);
            String line2 = kotlin.collections.CollectionsKt.getOrNull(addressLines, 1);
            String line3 = kotlin.collections.CollectionsKt.getOrNull(addressLines, 2);

            String municipality = place.getMunicipality();
            String postalCode = place.getPostalCode();

            // The country is the parser's own code, not one taken from the place.
            Address address = new Address(countryCode, line1, line2, line3, municipality, postalCode);

            return new Waypoint(EntityId.Companion.createLocal(), location, address, GeocodeProvider.AWS, toPlaceId(place));
        }
        return null;
    }

    public final List<Waypoint> toWaypoints(AwsGeocodeResponse response) {
        Iterable<AwsGeocodeResultJson> result = response.getResults();

        ArrayList<Waypoint> waypoints = new ArrayList<>();

        for (AwsGeocodeResultJson it : result) {
            Waypoint w = ResponseParser.this.toWaypoint(it);
            if (w != null) {
                waypoints.add(w);
            }
        }

        return waypoints;
    }

    public final boolean hasCoordinates(AwsPlaceJson place) {
        return place.getGeometry().getPoint() != null &&
                place.getGeometry().getPoint().size() == 2;
    }

    public final List<String> buildAddressLines(AwsPlaceJson place) {
        ArrayList<String> result = new ArrayList<>();

        // The order is street (prefixed by its number when present), neighbourhood, municipality,
        // sub-region, region, then postal code, with nulls skipped. Municipality and postal code
        // still reach the Address separately when they are cut from the lines.
        if (place.getStreet() != null) {
            if (place.getAddressNumber() != null) {
                result.add(place.getAddressNumber() + " " + place.getStreet());
            } else {
                result.add(place.getStreet());
            }
        }

        if (place.getNeighborhood() != null) {
            result.add(place.getNeighborhood());
        }

        if (place.getMunicipality() != null) {
            result.add(place.getMunicipality());
        }

        if (place.getSubRegion() != null) {
            result.add(place.getSubRegion());
        }

        if (place.getRegion() != null) {
            result.add(place.getRegion());
        }

        if (place.getPostalCode() != null) {
            result.add(place.getPostalCode());
        }

        return result;
    }
}
