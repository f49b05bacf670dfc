/*
 * Forwarding map that also forwards the four ConcurrentMap operations to a ConcurrentMap delegate,
 * so their atomicity is whatever that delegate provides.
 */
package app.core;

import com.google.common.collect.ForwardingMap;
import java.util.concurrent.ConcurrentMap;

public abstract class ForwardingConcurrentMap extends ForwardingMap implements ConcurrentMap {
   /**
    * Narrows delegate to ConcurrentMap so the atomic calls below can forward to it.
    */
   public abstract ConcurrentMap delegate();

   @Override
   public Object putIfAbsent(Object key, Object value) {
      return this.delegate().putIfAbsent(key, value);
   }

   @Override
   public boolean remove(Object key, Object value) {
      return this.delegate().remove(key, value);
   }

   @Override
   public Object replace(Object key, Object value) {
      return this.delegate().replace(key, value);
   }

   @Override
   public boolean replace(Object key, Object oldValue, Object newValue) {
      return this.delegate().replace(key, oldValue, newValue);
   }
}
