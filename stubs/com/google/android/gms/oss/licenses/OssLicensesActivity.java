// Stands for Play services' open-source licences screen (play-services-oss-licenses, not served
// here): a plain activity, so that the app's "licences" entry opens a screen.
package com.google.android.gms.oss.licenses;

import android.app.Activity;

/**
 * An empty screen in this stub, unlike the library's, which shows a licence text.
 */
public class OssLicensesActivity extends Activity {
}
