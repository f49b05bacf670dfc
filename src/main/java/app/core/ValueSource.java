/*
 * Combines Toggleable with Reaktive's completion and error callbacks and declares nothing of its
 * own.
 */
package app.core;

import com.badoo.reaktive.base.CompleteCallback;
import com.badoo.reaktive.base.ErrorCallback;

public interface ValueSource extends Toggleable, CompleteCallback, ErrorCallback {
}
