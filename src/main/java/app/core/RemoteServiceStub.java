package app.core;

import android.os.Binder;
import android.os.IInterface;

/**
 * Declares nothing itself; concrete subclasses must still supply asBinder, which IInterface
 * requires.
 */
public abstract class RemoteServiceStub extends Binder implements IInterface {
}
