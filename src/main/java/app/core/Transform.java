/*
 * Single-method function from one object to another, with no type constraints.
 */
package app.core;

public interface Transform {
  Object apply(Object obj);
}
