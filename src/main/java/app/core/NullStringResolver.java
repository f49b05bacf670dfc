/*
 * Shared StringResolver instance that ignores both arguments and answers every lookup with null.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NullStringResolver implements StringResolver {

  public static final NullStringResolver INSTANCE = new NullStringResolver();

  @Nullable
  @Override
  public final String resolve(@NonNull String languageString, @Nullable String languageKey) {
    return null;
  }
}
