/*
 * Merges the Reaktive single observer, success callback and error callback contracts into one
 * type.
 */
package app.core;

import com.badoo.reaktive.base.ErrorCallback;
import com.badoo.reaktive.base.SuccessCallback;
import com.badoo.reaktive.single.SingleObserver;

public interface CombinedCallback extends SingleObserver, SuccessCallback, ErrorCallback {
}
