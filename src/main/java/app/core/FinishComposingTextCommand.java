/*
 * An edit command that, when applied, commits the editing buffer's current composition.
 */
package app.core;

import androidx.compose.ui.text.input.EditCommand;
import androidx.compose.ui.text.input.EditingBuffer;

import kotlin.jvm.internal.Reflection;

public final class FinishComposingTextCommand implements EditCommand {

    @Override
    public void applyTo(EditingBuffer editor) {
        editor.commitComposition$ui_text_release();
    }

    @Override
    public boolean equals(Object other) {
        // All instances compare equal, since the command carries no state.
        return other instanceof FinishComposingTextCommand;
    }

    @Override
    public int hashCode() {
        // Hashes the Kotlin class object, so every instance shares one hash, which keeps hashCode
        // consistent with equals.
        return Reflection.getOrCreateKotlinClass(FinishComposingTextCommand.class).hashCode();
    }

    public String toString() {
        return "FinishComposingTextCommand()";
    }
}
