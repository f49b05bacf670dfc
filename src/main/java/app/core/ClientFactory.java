/*
 * Builds the remote service client. buildClient first passes requestOptions to MapLayerValidator,
 * then creates a RemoteServiceClient with the given context, looper, settings and callbacks,
 * passing null for the options.
 */
package app.core;

import android.content.Context;
import android.os.Looper;

public final class ClientFactory extends ApiDefinition.ClientBuilder {

   public ClientFactory() {
      super();
   }

   @Override
   public final ApiDefinition.Client buildClient(
      Context context,
      Looper looper,
      ClientConfig clientSettings,
      Object requestOptions,
      ConnectionEvents connectionCallbacks,
      ConnectionFailureHandler connectionFailedListener
   ) {
      MapLayerValidator.validate(requestOptions);
      return new RemoteServiceClient(context, looper, clientSettings, null, connectionCallbacks, connectionFailedListener);
   }
}
