package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * A {@link Handler} bound to a given {@link Looper}.
 */
public class LooperHandler extends Handler {

  /**
   * Constructs with the given Looper
   * @param looper the specified Looper
   */
  public LooperHandler(Looper looper) {
    // Messages posted to this handler run on the thread that owns the given Looper.
    super(looper);
  }

  /**
   * Constructs with the given Looper and Callback
   * @param looper the specified Looper
   * @param callback the specified Callback
   */
  public LooperHandler(Looper looper, Callback callback) {
    // The callback sees each message first. Returning true from it skips handleMessage.
    super(looper, callback);
  }
}
