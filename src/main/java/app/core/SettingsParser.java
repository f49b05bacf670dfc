/*
 * Parses a settings JSON object by reading its settings_version and passing the store and the
 * object to a handler chosen for that version.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsParser {
   public final SettingsStore2 store;

   public SettingsParser(SettingsStore2 store) {
      this.store = store;
   }

   public static SettingsHandler createSettingsHandler(int settingsVersion) {
      SettingsHandler result;
      // Only version 3 selects the V3 handler. Any other value, such as 1 or 4, falls back to the
      // legacy handler.
      if (settingsVersion == 3) {
         result = new SettingsHandlerV3();
      } else {
         result = new LegacySettingsHandler();
      }

      return result;
   }

   public ParsedSettings parseSettings(JSONObject settingsJson) throws JSONException {
      // getInt throws JSONException when the field is missing or is not a number, so no handler
      // runs in that case.
      int version = settingsJson.getInt("settings_version");
      return createSettingsHandler(version).parse(this.store, settingsJson);
   }
}
