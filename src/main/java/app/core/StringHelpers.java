/*
 * Abstract class that adds no members; all its behaviour is inherited from the Kotlin string
 * helpers it extends.
 */
package app.core;

import kotlin.text.StringsKt__StringsKt;

public abstract class StringHelpers extends StringsKt__StringsKt {
}
