/*
 * Exposes the values of a MapBuilder as a live collection: size, lookup, iteration, removal and
 * clear all act on the builder itself, while add and addAll throw because a value cannot be added
 * without a key.
 */
package app.core;

import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.builders.MapBuilder;

public final class MapValuesView extends SizedCollection {
  public final MapBuilder builder;

  public MapValuesView(MapBuilder builder) {
    this.builder = builder;
  }

  @Override public boolean add(Object element) {
    throw new UnsupportedOperationException();
  }

  @Override public boolean addAll(Collection collection) {
    throw new UnsupportedOperationException();
  }

  /**
   * Counts one per entry, so a value stored under two keys counts twice.
   */
  @Override public int getCount() {
    return this.builder.size();
  }

  @Override public void clear() {
    this.builder.clear();
  }

  @Override public boolean contains(Object element) {
    return this.builder.containsValue(element);
  }

  @Override public boolean isEmpty() {
    return this.builder.isEmpty();
  }

  @Override public Iterator iterator() {
    return this.builder.valuesIterator$kotlin_stdlib();
  }

  @Override public boolean remove(Object element) {
    return this.builder.removeValue$kotlin_stdlib(element);
  }

  @Override public boolean removeAll(Collection elements) {
    // Checks mutability first, so a read-only builder throws even when elements matches nothing,
    // before the inherited bulk removal runs.
    this.builder.checkIsMutable$kotlin_stdlib();
    return super.removeAll(elements);
  }

  @Override public boolean retainAll(Collection elements) {
    this.builder.checkIsMutable$kotlin_stdlib();
    return super.retainAll(elements);
  }
}
