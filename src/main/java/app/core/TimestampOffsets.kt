package app.core

/** This instant moved by [seconds] (negative moves it back). */
fun Timestamp.offset(seconds: Long): Timestamp = plusSeconds(seconds)

/** This instant moved by [millis] milliseconds. */
fun Timestamp.offsetMillis(millis: Long): Timestamp = plusMillis(millis)
