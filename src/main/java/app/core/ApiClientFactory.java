/*
 * Client builder for an API spec; buildClient first passes the options object to
 * MapLayerValidator.validate, then reads ClientConstants.DEFAULT_ID.
 */
package app.core;

import android.content.Context;
import android.os.Looper;

public final class ApiClientFactory extends ApiSpec.ClientBuilder {
   @Override
   public final ApiSpec.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, ApiClient.ConnectionCallbacks callbacks, ApiClient.ConnectionFailedListener failedListener) {
      MapLayerValidator.validate(options);
      int defaultId = ClientConstants.DEFAULT_ID;
      throw null;
   }
}
