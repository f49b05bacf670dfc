package app.core;

import java.security.MessageDigest;

/**
 * A cache key wrapping an object; equality, hash code and digest all come from that object.
 */
public final class ObjectKey implements com.bumptech.glide.load.Key {

  public final Object value;

  public ObjectKey(Object object) {
    // Null is rejected here, so equals and hashCode need no null checks.
    value = com.bumptech.glide.util.Preconditions.checkNotNull(object);
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + value + '}';
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // The digest comes from toString(), so equal objects with different text yield different
    // digests.
    messageDigest.update(value.toString().getBytes(CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return value.equals(other.value);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }
}
