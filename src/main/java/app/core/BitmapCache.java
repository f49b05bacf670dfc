/*
 * Defines a bitmap cache keyed by strings, with lookup, insertion and size queries.
 */
package app.core;

import android.graphics.Bitmap;

public interface BitmapCache {
  Bitmap get(String cacheKey);
  int getMaxSize();
  int size();
  void put(String cacheKey, Bitmap bitmap);
}
