package core

import androidx.lifecycle.LiveData

/** This live data as its read-only type, so a view model can expose it without its setters. */
fun <T> LiveData<T>.readOnly(): LiveData<T> = this
