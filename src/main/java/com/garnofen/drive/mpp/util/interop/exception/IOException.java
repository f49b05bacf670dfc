/*
 * Checked java.io.IOException that also implements ErrorSource; getThrowable returns this
 * exception itself, because the constructor stores this as the wrapped throwable.
 */
package com.garnofen.drive.mpp.util.interop.exception;

import app.core.ErrorSource;

public final class IOException extends java.io.IOException implements ErrorSource {

    private final Throwable wrappedThrowable;

    public IOException(String message) {
        super(message);
        this.wrappedThrowable = this;
    }

    @Override
    public Throwable getThrowable() {
        return wrappedThrowable;
    }
}
