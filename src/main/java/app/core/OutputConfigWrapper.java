/*
 * Wraps a camera2 output configuration behind an implementation chosen by the running API level:
 * one for 28 and up, one for 26 and up, and a base one below that. Every getter and setter is
 * forwarded to that implementation. Instances are built either from a Surface or from an existing
 * OutputConfiguration passed as Object. Equality and hashing defer to the wrapped implementation.
 */
package app.core;

import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;
import android.view.Surface;

public final class OutputConfigWrapper {
   public final OutputConfigImpl impl;

   public OutputConfigWrapper(Surface surface) {
      if (Build.VERSION.SDK_INT >= 28) {
         this.impl = new OutputConfigApi28Impl(surface);
      } else if (Build.VERSION.SDK_INT >= 26) {
         this.impl = new OutputConfigApi26Impl(surface);
      } else {
         this.impl = new OutputConfigBaseImpl(surface);
      }

   }

   public OutputConfigWrapper(OutputConfigImpl impl) {
      this.impl = impl;
   }

   /**
    * The argument must be an OutputConfiguration or null; null input, or a version factory that
    * returns null, yields null, and any other type fails the cast.
    */
   public static OutputConfigWrapper fromOutputConfiguration(Object config) {
      if (config == null) {
         return null;
      } else {
         // Declared as the base type, so the API 26 and API 28 factory results must be subtypes of
         // OutputConfigBaseImpl.
         OutputConfigBaseImpl impl;
         if (Build.VERSION.SDK_INT >= 28) {
            impl = OutputConfigApi28Impl.fromConfigurationApi28((OutputConfiguration)config);
         } else if (Build.VERSION.SDK_INT >= 26) {
            impl = OutputConfigApi26Impl.fromConfigurationApi26((OutputConfiguration)config);
         } else {
            impl = OutputConfigBaseImpl.fromConfiguration((OutputConfiguration)config);
         }

         return impl == null ? null : new OutputConfigWrapper(impl);
      }
   }

   public String getPhysicalCameraId() {
      return this.impl.getPhysicalCameraId();
   }

   public Surface getSurface2() {
      return this.impl.getSurface();
   }

   public void setPhysicalCameraId(String id) {
      this.impl.setPhysicalCameraId(id);
   }

   public Object getConfiguration() {
      return this.impl.getConfiguration();
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if (!(other instanceof OutputConfigWrapper)) {
         result = false;
      } else {
         result = this.impl.equals(((OutputConfigWrapper)other).impl);
      }

      return result;
   }

   @Override
   public int hashCode() {
      return this.impl.hashCode();
   }

   /**
    * Contract each version-specific implementation fulfills; getConfiguration hands back the
    * platform object typed as Object.
    */
   public interface OutputConfigImpl {
      String getPhysicalCameraId();

      Surface getSurface();

      void setPhysicalCameraId(String id);

      Object getConfiguration();
   }
}
