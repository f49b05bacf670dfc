/*
 * Exposes two focus queries, isFocused and getHasFocus, as separate booleans.
 */
package app.core;

public interface FocusState2 {
   boolean isFocused();

   boolean getHasFocus();
}
