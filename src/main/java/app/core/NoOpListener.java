package app.core;

/**
 * A {@link DataListener} that adds no behaviour of its own.
 */
public final class NoOpListener implements DataListener {

  /**
   * Has no fields or methods of its own. Behaviour comes only from DataListener.
   */
  public NoOpListener() {
    // Public empty constructor.
  }
}
