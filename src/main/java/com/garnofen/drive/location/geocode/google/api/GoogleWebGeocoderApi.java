/*
 * Marker annotation with no members, kept at runtime so reflection can see it.
 */
package com.garnofen.drive.location.geocode.google.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GoogleWebGeocoderApi { }
