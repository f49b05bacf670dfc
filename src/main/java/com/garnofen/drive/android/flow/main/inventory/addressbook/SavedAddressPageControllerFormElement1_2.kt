/*
 * Composable content for a label. It passes the string from StringResources.b for labelTextId to
 * TextKt.b, along with bits taken from the caller's dirty value. When the masked changed value
 * equals 2 and composer.t() returns true, only composer.B() runs and TextKt.b is not called.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.annotation.StringRes
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import app.core.StringResources

internal class SavedAddressPageControllerFormElement1_2(
  @StringRes private val labelTextId: Int,
  private val dirty: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) {
    // With changed = 6, the mask gives 6 and 0xb = 2, so this branch can run. With changed = 4,
    // the mask gives 0 and the code goes to the else branch.
    if ((changed and 0x0000000b) == 0x00000002 && composer.t()) {
      composer.B()
    } else {
      if (ComposerKt.M()) {
        ComposerKt.X(
          2047655449,
          changed,
          -1,
          "com.garnofen.drive.android.flow.main.inventory.addressbook.SavedAddressPageController.FormElement.<anonymous>.<anonymous> (SavedAddressPageController.kt:445)",
        )
      }
      // The third argument to StringResources.b is (dirty shr 3) and 0xe. For dirty = 0x30 that
      // gives 6 and 0xe = 6.
      TextKt.b(
        StringResources.b(labelTextId, composer, dirty shr 0x00000003 and 0x0000000e),
        null,
        0L,
        0L,
        null,
        null,
        null,
        0L,
        null,
        null,
        0L,
        0,
        false,
        0,
        0,
        null,
        null,
        composer,
        0x00000000,
        0x00000000,
        0x0001fffe,
      )
      if (ComposerKt.M()) {
        ComposerKt.W()
      }
    }
  }
}
