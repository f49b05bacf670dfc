package app.core;

import android.app.Activity;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface BillingClientWrapper extends Cancellable {
    Function1 getPurchaseListener();

    void launchBillingFlow(Activity activity, com.android.billingclient.api.b flowParams);

    /**
     * Both queries suspend: they take a Continuation and may finish after returning.
     */
    Object queryProductDetails(ProductDetailsRequest request, Continuation continuation);

    Object queryPurchases(com.android.billingclient.api.e params, Continuation continuation);

    void setConnectionListener(Function1 listener);

    void setErrorListener(Function1 listener);
}
