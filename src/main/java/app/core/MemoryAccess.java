package app.core;

import libcore.io.Memory;

public abstract class MemoryAccess {
  public static final int DEFAULT_FLAG = 0;

  static {
    // Resolves libcore's Memory class when this class is initialized.
    Class<Memory> memoryClass = Memory.class;
  }

  /**
   * Returns libcore's Memory class. Loading fails on runtimes that lack that class.
   */
  public static Class getMemoryClass() {
    return Memory.class;
  }
}
