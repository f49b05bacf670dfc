package app.core;

import kotlin.jvm.internal.Reflection;

public final class FinishComposingTextCommand implements EditCommand {

    @Override
    public void execute(EditingBuffer editor) {
        editor.commitComposition();
    }

    /**
     * Holds no state, so every instance equals every other and all share the Kotlin class hash
     * code.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof FinishComposingTextCommand;
    }

    @Override
    public int hashCode() {
        return Reflection.getOrCreateKotlinClass(FinishComposingTextCommand.class).hashCode();
    }

    public String toString() {
        return "FinishComposingTextCommand()";
    }
}
