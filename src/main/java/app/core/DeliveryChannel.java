/*
 * A coroutine channel whose offer does not stop at a failed direct offer: it queues the element as
 * a buffered send instead. When the channel closes, it hands any pending buffered elements to the
 * undelivered-element callback and resumes every other pending send with the close.
 */
package app.core;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.channels.AbstractChannel;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;
import kotlinx.coroutines.internal.UndeliveredElementException;

public class DeliveryChannel extends AbstractChannel {
    public DeliveryChannel(Function1 onUndeliveredElement) {
        super(onUndeliveredElement);
    }

    @Override
    public final boolean I() {
        return true;
    }

    @Override
    public final boolean J() {
        return true;
    }

    @Override
    public final boolean u() {
        return false;
    }

    @Override
    public Object x(Object element) {
        Object offerResult;
        // Repeats until the offer succeeds, the element is queued, or the channel turns out to be
        // closed. Any other non-null result from z goes back to the top and tries the offer again.
        while(true) {
            offerResult = super.x(element);
            Symbol OFFER_SUCCESS = ChannelResults.OFFER_SUCCESS;
            if(offerResult == OFFER_SUCCESS) {
                return OFFER_SUCCESS;
            }
            // A result that is neither success nor failure leaves the loop, and the check below
            // requires it to be a ClosedChannel.
            if(offerResult != ChannelResults.OFFER_FAILED) {
                break;
            }

            // The element could not be offered directly, so it is queued as a buffered send.
            ChannelNode sendResult = this.z(element);
            // A null result from z is reported to the caller as a successful offer.
            if(sendResult == null) {
                return OFFER_SUCCESS;
            }

            if(sendResult instanceof ClosedChannel) {
                return sendResult;
            }
        }
        if(!(offerResult instanceof ClosedChannel)) {
            // Any other result breaks the channel's internal contract, so it fails at once.
            throw new IllegalStateException(("Invalid offerInternal result " + offerResult).toString());
        }
        return offerResult;
    }

    @Override
    public final boolean v() {
        return false;
    }

    @Override
    public void M(Object pending, ClosedChannel closed) {
        // pending is either null, a single PendingSend, or an ArrayList of them. Buffered sends
        // give their element to the callback b; all other sends are resumed with the close.
        UndeliveredElementException undelivered = null;
        if(pending != null) {
            if(!(pending instanceof ArrayList)) {
                PendingSend send = (PendingSend)pending;
                if(send instanceof ChannelBase.SendBuffered) {
                    Function1 onUndelivered = this.b;
                    if(onUndelivered != null) {
                        undelivered = OnUndeliveredElementKt.callUndeliveredElementCatchingException(onUndelivered, ((ChannelBase.SendBuffered)send).element, null);
                    }
                }
                else {
                    send.resumeClosed(closed);
                }
            }
            else {
                ArrayList sends = (ArrayList)pending;
                undelivered = null;
                // Walks the list from the last entry to the first. Each callback failure is added
                // to the exception collected so far, so one failing element does not stop delivery
                // of the rest.
                for(int index = sends.size() - 1; -1 < index; --index) {
                    PendingSend send = (PendingSend)sends.get(index);
                    if(send instanceof ChannelBase.SendBuffered) {
                        Function1 onUndelivered = this.b;
                        if(onUndelivered != null) {
                            undelivered = OnUndeliveredElementKt.callUndeliveredElementCatchingException(onUndelivered, ((ChannelBase.SendBuffered)send).element, undelivered);
                        }
                        else {
                            undelivered = null;
                        }
                    }
                    else {
                        send.resumeClosed(closed);
                    }
                }
            }
        }
        // The collected exception is thrown only after every pending send has been handled.
        if(undelivered != null) {
            throw undelivered;
        }
    }
}
