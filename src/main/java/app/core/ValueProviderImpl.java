/*
 * Singleton supplier whose get() returns the result of DefaultValueFactory.create().
 */
package app.core;

import java.util.List;

public final class ValueProviderImpl implements ValueSupplier {
   public static final ValueProviderImpl INSTANCE = new ValueProviderImpl();

   public final Object get() {
      List entries = ProcessConfig.entries;
      return DefaultValueFactory.create();
   }
}
