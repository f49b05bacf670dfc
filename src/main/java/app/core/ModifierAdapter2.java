package app.core;

/**
 * Both methods take and return androidx.compose.ui.b modifiers.
 */
public interface ModifierAdapter2 {
   androidx.compose.ui.b withModifier(androidx.compose.ui.b modifier);

   androidx.compose.ui.b withModifierAndCompose(androidx.compose.ui.b modifier, Alignment2 alignment);
}
