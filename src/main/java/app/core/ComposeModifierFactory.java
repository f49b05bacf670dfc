package app.core;

public interface ComposeModifierFactory {
    ModifierResult create(ModifierSpec context, androidx.compose.runtime.a composer, int flags);
}
