/*
 * Six shared Symbol marker constants, each a single static instance created once at class load and
 * labelled with its own name, so a check can compare by reference.
 */
package app.core;

import kotlinx.coroutines.internal.Symbol;

/**
 * Named marker values.
 */
public abstract class ChannelResults {

    public static final Symbol EMPTY = new Symbol("EMPTY");
    public static final Symbol OFFER_SUCCESS = new Symbol("OFFER_SUCCESS");
    public static final Symbol OFFER_FAILED = new Symbol("OFFER_FAILED");
    public static final Symbol POLL_FAILED = new Symbol("POLL_FAILED");
    public static final Symbol ENQUEUE_FAILED = new Symbol("ENQUEUE_FAILED");
    public static final Symbol ON_CLOSE_HANDLER_INVOKED = new Symbol("ON_CLOSE_HANDLER_INVOKED");

}
