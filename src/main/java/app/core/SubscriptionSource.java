/*
 * Gives the current subscription account state and an observable of later changes.
 */
package app.core;

import com.garnofen.drive.mpp.scaffold.rx.CommonObservable;

public interface SubscriptionSource {
    SubscriptionAccountState currentState();
    CommonObservable subscriptionChanges();
}
