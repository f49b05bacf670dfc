package com.garnofen.drive.android.flow.main.inventory.addressbook

/**
 * Second ignored-input callback for the placeholder form.
 */
internal object SavedAddressPageControllerEmptyPlaceholderForm1_1_2 : Function1<String, Unit> {
  override fun invoke(it: String) {
    // This space intentionally left blank
  }
}
