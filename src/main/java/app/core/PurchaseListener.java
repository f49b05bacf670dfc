/*
 * Callback receiving a billing result and an untyped list.
 */
package app.core;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface PurchaseListener {
    public void onPurchasesUpdated(BillingResult billingResult, List list);
}
