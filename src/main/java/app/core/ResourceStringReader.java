/*
 * Looks up string resources by name at run time within the package that owns a known Play services
 * string resource. getStringByName returns null when getIdentifier yields 0, meaning no such
 * string.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import com.google.android.gms.common.internal.Preconditions;

public class ResourceStringReader {
   public final Resources resources;
   public final String packageName;

   public ResourceStringReader(Context context) {
      Preconditions.checkNotNull(context);
      this.resources = context.getResources();
      this.packageName = this.resources.getResourcePackageName(com.google.android.gms.common.R.string.common_google_play_services_unknown_issue);
   }

   public String getStringByName(String name) {
      int identifier = this.resources.getIdentifier(name, "string", this.packageName);
      return identifier == 0 ? null : this.resources.getString(identifier);
   }
}
