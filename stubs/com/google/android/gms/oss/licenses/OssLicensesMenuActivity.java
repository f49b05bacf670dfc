// Stands for Play services' open-source licences screen (play-services-oss-licenses, not served
// here): lists the libraries that the app bundles, a row each, from res/raw/third_party_license_metadata,
// which the build writes (build/prep.py) as the library's build plugin writes it.
package com.google.android.gms.oss.licenses;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OssLicensesMenuActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> libraries = new ArrayList<>();
        int metadata = getResources().getIdentifier("third_party_license_metadata", "raw", getPackageName());
        try (BufferedReader in = new BufferedReader(new InputStreamReader(getResources().openRawResource(metadata), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                libraries.add(line);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // In this stub a tapped row does nothing, unlike the library's menu, where tapping a row
        // opens that library's licence.
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, libraries));
    }
}
