/*
 * Marks a country code as approximate or specified by the user.
 */
package com.garnofen.drive.mpp.entity.profile.updater.country;

public enum CountryCodeAccuracy {
    APPROX,
    USER_SPECIFIED,
}
