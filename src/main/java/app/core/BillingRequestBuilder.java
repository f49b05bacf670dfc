/*
 * Fluent builder for a play_billing r message: the base is constructed with r.y(), and each setter
 * writes one field into the message in e through a static r method, returning this so calls chain.
 */
package app.core;

import com.google.android.gms.internal.play_billing.r;

public final class BillingRequestBuilder extends com.google.android.gms.internal.play_billing.e implements BillingRequestOwner {
    public BillingRequestBuilder(BillingConfig billingConfig) {
        super(r.y());
    }

    public final BillingRequestBuilder setPrice(com.google.android.gms.internal.play_billing.l price) {
        // Each of the four setters calls i() before its write; keep that order in any new setter.
        i();
        r.B((r) this.e, price);
        return this;
    }

    public final BillingRequestBuilder setDuration(com.google.android.gms.internal.play_billing.m duration) {
        i();
        r.w((r) this.e, duration);
        return this;
    }

    public final BillingRequestBuilder setCurrency(com.google.android.gms.internal.play_billing.o_2 currency) {
        i();
        r.A((r) this.e, currency);
        return this;
    }

    public final BillingRequestBuilder setPeriod(com.google.android.gms.internal.play_billing.s period) {
        i();
        r.z((r) this.e, period);
        return this;
    }
}
