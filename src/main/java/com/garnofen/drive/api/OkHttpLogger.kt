/*
 * Receives each OkHttp logging-interceptor message and prefixes it with "OkHttp: " in a
 * StringBuilder.
 */
package com.garnofen.drive.api

import okhttp3.logging.HttpLoggingInterceptor

object OkHttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        val builder = StringBuilder()
        builder.append("OkHttp: ")
        builder.append(message)
    }
}
