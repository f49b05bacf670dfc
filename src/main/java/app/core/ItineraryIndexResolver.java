/*
 * Turns a stop's unique id into its one-based position in the manifest's current itinerary,
 * returning null when there is no itinerary or findPosition finds no match.
 */
package app.core;

import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary;
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager;

public final class ItineraryIndexResolver implements StopIndexResolver {
	public final ManifestManager manifestManager;

	public ItineraryIndexResolver(ManifestManager manifestManager) {
		this.manifestManager = manifestManager;
	}

	@Override
	public Integer resolve(String uniqueId) {
		Itinerary itinerary = manifestManager.getItinerary();
		if (itinerary == null) return null;

		Number indexNumber = itinerary.findPosition(uniqueId);
		if (indexNumber == null) return null;

		int index = indexNumber.intValue();
		// The found position is shifted up by one, so 0 resolves to 1 and 4 resolves to 5.
		return Integer.valueOf(index + 1);
	}
}
