package app.core;

import com.garnofen.drive.mpp.location.model.CountryCodes;

/**
 * Classifies locations as United Kingdom or international.
 */
public final class LocationClassifier {

    /**
     * Classifies a location based on its country code.
     * 
     * @param countryCode country code to check
     * @return LocationStatus.TrueFlag if the code is a United Kingdom one, otherwise FalseFlag
     */
    public final LocationStatus classify(String countryCode) {
        if (CountryCodes.INSTANCE.isUnitedKingdom(countryCode)) {
            return LocationStatus.TrueFlag.INSTANCE;
        } else {
            return LocationStatus.FalseFlag.INSTANCE;
        }
    }
    // Singleton instance
    public static final LocationClassifier instance = new LocationClassifier();
}
