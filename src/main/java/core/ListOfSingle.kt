package core

/** A list of just this element. */
fun <T> T.listOfSingle(): List<T> = java.util.Collections.singletonList(this)
