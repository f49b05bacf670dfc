package app.core;

/**
 * Static convenience methods that help a method or constructor check whether it was invoked
 * correctly (that is, whether its <em>preconditions</em> were met).
 *
 */
public abstract class Preconditions {



  /**
   * Ensures the truth of an expression involving state.
   *
   * @param isValidState the precondition state of the receiver
   */
  public static void checkRemoveCalled(boolean isValidState) {
    com.google.common.base.Preconditions.checkState(
        isValidState, "no calls to next() since the last call to remove()");
  }

  /**
   * Ensures that {@code reference} is non-negative, throwing an {@code IllegalArgumentException}
   * if it is negative.
   *
   * @return {@code reference}
   * @throws IllegalArgumentException if {@code reference} is negative
   */
  public static int checkNonNegative(int reference, String errorMessage) {
  if (reference < 0) throw new IllegalArgumentException(errorMessage + " cannot be negative but was: " + reference);
    return reference;
  }

}
