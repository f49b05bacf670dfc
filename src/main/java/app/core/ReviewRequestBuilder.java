/*
 * Builder whose setReviewId stores the value on the underlying instance. If the builder was
 * already marked built, it first calls copyOnWrite and clears that flag before writing.
 */
package app.core;

public final class ReviewRequestBuilder extends AbstractMessageBuilder implements BuilderContract {
    public ReviewRequestBuilder(BuilderTag tag) {
        super(com.google.android.gms.internal.measurement.c.w());
    }

    public final ReviewRequestBuilder setReviewId(String value) {
        if (((AbstractMessageBuilder)this).isBuilt) {
            ((AbstractMessageBuilder)this).copyOnWrite();
            ((AbstractMessageBuilder)this).isBuilt = false;
        }

        com.google.android.gms.internal.measurement.c.C((com.google.android.gms.internal.measurement.c)((AbstractMessageBuilder)this).instance, value);
        return this;
    }
}
