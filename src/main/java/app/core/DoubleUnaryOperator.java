/*
 * Single-method contract for mapping one double to another, usable as a lambda target.
 */
package app.core;

public interface DoubleUnaryOperator {
  double apply(double d);
}
