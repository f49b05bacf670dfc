/*
 * Contract for an object that reports whether it is enabled and accepts a Disposable listener.
 */
package app.core;

import com.badoo.reaktive.disposable.Disposable;

public interface Toggleable   {

   void setListener(Disposable listener);

   boolean isEnabled();
}
