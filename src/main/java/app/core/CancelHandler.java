/*
 * Adapts a Throwable-taking Kotlin function into a cancel handler: invoking it forwards the cause
 * to onCancel, which runs the block, and toString names the block's class with a hex identity.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CancelHandler extends CancelHandlerBase {
  public final Function1<? super Throwable, Unit> block;

  public CancelHandler(Function1<? super Throwable, Unit> block) {
    this.block = block;
  }

  @Override
  public void onCancel(Throwable cause) {
    this.block.invoke(cause);
  }

  @Override
  public Object invoke(Object object) {
    this.onCancel((Throwable) object);
    return Unit.INSTANCE;
  }

  @Override
  public String toString() {
    return "InvokeOnCancel[" + DebugStrings.getClassSimpleName(this.block) + "@" + DebugStrings.getHexAddress(this) + ']';
  }
}
