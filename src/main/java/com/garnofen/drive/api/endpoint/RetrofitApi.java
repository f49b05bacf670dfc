package com.garnofen.drive.api.endpoint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/***
 * Marks class that is used by Retrofit to generate API code.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RetrofitApi {}
