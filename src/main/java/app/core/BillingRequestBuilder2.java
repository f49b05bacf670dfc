/*
 * A builder that starts from o_2.x() and sets two strings by passing its field e, cast to o_2, to
 * the static methods z and y on o_2. Each setter calls i() before writing and returns this, so
 * calls can be chained.
 */
package app.core;

public final class BillingRequestBuilder2 extends com.google.android.gms.internal.play_billing.e implements BillingRequestOwner {
    public BillingRequestBuilder2(BillingConfig config2) {
        super(com.google.android.gms.internal.play_billing.o_2.x());
    }

    public final BillingRequestBuilder2 setSku(String value) {
        i();
        com.google.android.gms.internal.play_billing.o_2.z((com.google.android.gms.internal.play_billing.o_2) e, value);
        return this;
    }

    public final BillingRequestBuilder2 setProductId(String value) {
        i();
        com.google.android.gms.internal.play_billing.o_2.y((com.google.android.gms.internal.play_billing.o_2) e, value);
        return this;
    }
}
