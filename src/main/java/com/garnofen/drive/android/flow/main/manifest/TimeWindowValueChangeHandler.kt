/*
 * An empty handler for time window text changes that ignores its input.
 */
package com.garnofen.drive.android.flow.main.manifest

private object TimeWindowValueChangeHandler : (String) -> Unit {
    override fun invoke(value: String) {}
}
