/*
 * Reads country codes from the default locale and from the telephony network.
 */
package app.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class LocaleInfo {
    public static final LocaleInfo instance = new LocaleInfo();

    public final String getCountry2() {
        String country = Locale.getDefault().getCountry();
        if (country == null) {
            country = "gb";
        }
        return country;
    }

    public final String getNetworkCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        // Null when the telephony service is unavailable; otherwise the network's ISO country code
        // as reported.
        if (tm != null) {
            return tm.getNetworkCountryIso();
        }
        return null;
    }
}
