/*
 * An empty handler that takes a text value and ignores it.
 */
package com.garnofen.drive.android.flow.main.manifest

private object AddressRowValueChange : (String) -> Unit {
    override fun invoke(value: String) {}
}
