/*
 * Singleton that opens the settings SharedPreferences under one fixed file name in private mode
 * (0) and wraps it in a key-value storage. Every storage it creates therefore sits on the same
 * file.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnofen.drive.androidcore.storage.SharedPreferencesKeyValueStorage;

public final class SettingsStore {
    public static final SettingsStore INSTANCE = new SettingsStore();

    public final SharedPreferencesKeyValueStorage createKeyValueStorage(Context context) {
        return new SharedPreferencesKeyValueStorage(getSettingsPreferences(context));
    }

    public final SharedPreferences getSettingsPreferences(Context context) {
        return context.getSharedPreferences("com.garnofen.drive.settings", 0);
    }
}
