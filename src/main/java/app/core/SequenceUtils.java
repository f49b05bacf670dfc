/*
 * Inherits the Kotlin sequence helpers unchanged and adds no members of its own.
 */
package app.core;

import kotlin.sequences.SequencesKt__SequencesKt;

public abstract class SequenceUtils extends SequencesKt__SequencesKt {
}
