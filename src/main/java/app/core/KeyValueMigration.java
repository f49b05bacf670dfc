/*
 * Runs a one-time move of three timestamp values from the main activity's own preferences into the
 * shared settings preferences. A boolean flag in the settings store marks the migration as done,
 * so later calls return at once. Each run logs its start and reports how many values it moved.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnofen.drive.lifecycle.MainActivity;
import com.garnofen.drive.mpp.util.log.Axe;

import java.util.Arrays;

import kotlin.Pair;

public final class KeyValueMigration {

    public static final KeyValueMigration INSTANCE = new KeyValueMigration();

    public final KeyValueStorage getStore(Context context) {
        return SettingsStore.INSTANCE.createKeyValueStorage(context);
    }

    public final SharedPreferences getPreferences(Context context) {
        return SettingsStore.INSTANCE.getSettingsPreferences(context);
    }

    public final void migrateV015(MainActivity mainActivity) {
        int movedCount = 0;
        SharedPreferences settingsPreferences = getPreferences(mainActivity);
        // The flag is written in the same edit as the moved values, so a run that stops before
        // apply is repeated on the next call.
        if (settingsPreferences.getBoolean("MIGRATION_V0_15_IS_RUN", false)) {
            return;
        }
        Axe.INSTANCE.log("KV-Migration_v0_15-executing", "");
        SharedPreferences oldPrefs = mainActivity.getPreferences(0);
        SharedPreferences.Editor edit = settingsPreferences.edit();
        for (String key : Arrays.asList("LARGE_ROUTE_INSTRUCTION_LAST_SHOW_AT", "AUTO_OPTIMISATION_INSTRUCTION_LAST_SHOWN_AT", "START_ROUTE_BUTTON_INSTRUCTION_LAST_SHOWN_AT")) {
            // -1 stands for a missing key; any value of 0 or below is treated as absent and not
            // copied.
            long value = oldPrefs.getLong(key, -1L);
            if (value > 0) {
                edit.putLong(key, value);
                movedCount++;
            }
        }
        edit.putBoolean("MIGRATION_V0_15_IS_RUN", true);
        // apply persists asynchronously, so the event below can be logged before the values reach
        // disk.
        edit.apply();
        // Example: if only two of the keys hold positive values, movedValueCount is sent as "2".
        EventTracker.INSTANCE.logAuto("KeyValueMigration_v0_15", Analytics.Companion.fromPairs(new Pair<>("movedValueCount", String.valueOf(movedCount))));
    }
}
