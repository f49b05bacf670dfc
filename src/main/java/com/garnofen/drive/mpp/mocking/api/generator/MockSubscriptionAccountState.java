/*
 * Five mock subscription states: pro active, warning or expired, and free trial active or expired.
 */
package com.garnofen.drive.mpp.mocking.api.generator;

public enum MockSubscriptionAccountState {
    PRO_ACTIVE,
    PRO_WARNING,
    PRO_EXPIRED,
    FREE_TRIAL_ACTIVE,
    FREE_TRIAL_EXPIRED,
    ;
}
