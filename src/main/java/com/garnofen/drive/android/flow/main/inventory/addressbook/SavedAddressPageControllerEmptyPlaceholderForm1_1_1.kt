package com.garnofen.drive.android.flow.main.inventory.addressbook

/**
 * Placeholder form fields accept input but ignore it.
 */
internal object SavedAddressPageControllerEmptyPlaceholderForm1_1_1 : Function1<String, Unit> {
  override fun invoke(it: String) {
    // This space intentionally left blank
  }
}
