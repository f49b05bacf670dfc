/*
 * Turns an IBinder into a BillingService: a null binder gives null, an in-process object that
 * already implements the interface is returned as is, and any other binder is wrapped in a proxy.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BillingServiceStub extends RemoteServiceStub implements BillingService {
   public static BillingService asInterface(IBinder binder) {
      if (binder == null) {
         return null;
      } else {
         IInterface localInterface = binder.queryLocalInterface("com.android.vending.billing.IInAppBillingService");
         return (BillingService)(localInterface instanceof BillingService ? (BillingService)localInterface : new BillingServiceProxy(binder));
      }
   }
}
