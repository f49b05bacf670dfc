/*
 * Subscription period, with MONTHLY as the only declared value.
 */
package com.garnofen.drive.mpp.flow.main.appsession.subscription.overview;

public enum SubscriptionPeriod {
  MONTHLY
}
