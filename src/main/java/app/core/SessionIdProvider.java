/*
 * Contract exposing a service level, an action function and a close operation.
 */
package app.core;

import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel;

import kotlin.jvm.functions.Function0;

public interface SessionIdProvider {
    ProductServiceLevel getServiceLevel();
    Function0 getAction();
    void close();
}
