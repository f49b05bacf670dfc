/*
 * Holds a single IObjectWrapper, rejecting null at construction through
 * Preconditions.checkNotNull, in a final field that only a getter exposes.
 */
package app.core;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class ResultHolder2 {
   public final IObjectWrapper value;

   public ResultHolder2(IObjectWrapper value) {
      this.value = (IObjectWrapper)Preconditions.checkNotNull(value);
   }

   public final IObjectWrapper getValue() {
      return this.value;
   }
}
