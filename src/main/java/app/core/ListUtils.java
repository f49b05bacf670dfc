/*
 * Builds read-only lists, picking the empty, singleton or array-backed form by item count.
 */
package app.core;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class ListUtils {

  @NonNull
  public static <T> List<T> empty() {
    return Collections.emptyList();
  }

  @NonNull
  public static <T> List<T> singleton(@NonNull T item) {
    return Collections.singletonList(item);
  }

  @NonNull
  public static List of(@NonNull Object... items) {
    switch (items.length) {
      case 0:
        return empty();
      case 1:
        return singleton(items[0]);
      default:
        // Two or more items give an unmodifiable view over the array; writes to a caller-passed
        // array still show through it.
        return Collections.unmodifiableList(Arrays.asList(items));
    }
  }
}
