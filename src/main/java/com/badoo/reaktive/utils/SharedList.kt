/*
 * An ArrayList whose initial capacity defaults to eight.
 */
package com.badoo.reaktive.utils

internal class SharedList<T>(initialCapacity: Int = 8) : ArrayList<T>(initialCapacity)
