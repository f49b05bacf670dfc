package app.core;

import java.util.List;

/**
 * Singleton supplier. Each get returns whatever ListFactory.create builds.
 */
public final class EmptyListSupplier implements ValueSupplier {
   public static final EmptyListSupplier INSTANCE = new EmptyListSupplier();

   @Override
   public final Object get() {
      // Reading the field makes sure ProcessConfig is loaded.
      List defaults = ProcessConfig.DEFAULTS;
      return ListFactory.create();
   }
}
