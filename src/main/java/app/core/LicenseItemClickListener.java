/*
 * Opens OssLicensesActivity for whichever list row was tapped, passing that row's LicenseItem as
 * the "license" extra.
 */
package app.core;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.oss.licenses.OssLicensesActivity;

public final class LicenseItemClickListener implements AdapterView.OnItemClickListener {
    public final com.google.android.gms.oss.licenses.a host;

    public LicenseItemClickListener(com.google.android.gms.oss.licenses.a host) {
        this.host = host;
    }

    // Open the license detail screen for the selected library entry
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Every adapter item must be a LicenseItem, or this cast throws ClassCastException.
        LicenseItem license = (LicenseItem) item;

        // The host's field is used both to build the Intent and to call startActivity.
        Intent intent = new Intent(this.host.a, OssLicensesActivity.class);
        intent.putExtra("license", license);
        this.host.a.startActivity(intent);
    }
}
