/*
 * Single-method test that decides whether a given value matches.
 */
package app.core;

public interface PredicateCheck {
  boolean test(Object value);
}
