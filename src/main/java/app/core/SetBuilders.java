/*
 * Offers set helpers: an immutable one-element set, plus creating and finishing a Kotlin
 * SetBuilder. build needs a set made by createSetBuilder, or its cast fails.
 */
package app.core;

import java.util.Collections;
import java.util.Set;

import kotlin.collections.builders.SetBuilder;

public abstract class SetBuilders {
   public static final Set setOf(Object element) {
      Set singleton = Collections.singleton(element);
      return singleton;
   }

   public static final Set build(Set builder) {
      return ((SetBuilder)builder).build();
   }

   public static final Set createSetBuilder(int size) {
      return new SetBuilder<>(size);
   }
}
